/*
 * Binds DepositHistoryModel entries to item_deposit_history rows showing amount, payment method,
 * status, transaction id and date. The status is upper-cased first, and statusBackground maps it
 * to the win, loss or pending badge.
 */
package com.calnodor.kalyan.official.models;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;

import java.util.List;
import java.util.Locale;

public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the owner must notify after changing it.
     */
    private List<DepositHistoryModel> list;

    public DepositHistoryAdapter(List<DepositHistoryModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Deposit history layout load kar rahe hain
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_deposit_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepositHistoryModel model = list.get(position);

        // 1. Amount aur Payment Method set karein
        holder.amount.setText("₹ " + model.getAmount());
        holder.mode.setText(model.getPaymentMethod());
        // A null status becomes empty, and Locale.ROOT keeps the upper-casing the same on every
        // device.
        String status = model.getStatus() == null ? "" : model.getStatus().toUpperCase(Locale.ROOT);
        holder.status.setText(status);

        // 2. Transaction ID aur Date set karein
        holder.transactionId.setText("TXN: " + model.getTransactionId());
        holder.date.setText(model.getCreatedAt());

        // 3. Status ke hisab se background change karein
        holder.status.setBackgroundResource(statusBackground(status));
    }

    /**
     * The background for an upper-cased status; WithdrawHistoryAdapter colours its rows alike.
     */
    static int statusBackground(String status) {
        // A null argument would throw. The match is case-sensitive, so "success" or "PENDING" or
        // empty all give the pending badge, which is why the caller upper-cases first.
        if (status.equals("SUCCESS") || status.equals("COMPLETED")) {
            return R.drawable.status_win_bg;
        } else if (status.equals("REJECTED") || status.equals("FAILED")) {
            return R.drawable.status_loss_bg;
        } else {
            return R.drawable.status_pending_bg;
        }
    }

    @Override
    public int getItemCount() {
        // A null list would throw here.
        return list.size();
    }

    /**
     * Finds the five text views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, status, mode, transactionId, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // yahan wahi IDs hongi jo item_deposit_history.xml mein hain
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            mode = itemView.findViewById(R.id.mode);
            transactionId = itemView.findViewById(R.id.transactionId);
            date = itemView.findViewById(R.id.date);
        }
    }
}
