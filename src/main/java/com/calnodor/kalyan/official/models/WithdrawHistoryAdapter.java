/*
 * Turns each withdrawal into one item_withdraw_history row showing amount, payment mode, status
 * and date. The status text is upper-cased and its background is picked by
 * DepositHistoryAdapter.statusBackground, so both histories share one colour rule.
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

/**
 * Lists withdrawals and colours the status the same way deposits are coloured.
 */
public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {

    /**
     * Used as given; it must not be null, since getItemCount calls size() on it.
     */
    private List<WithdrawHistoryResponse.WithdrawalModel> list;

    public WithdrawHistoryAdapter(List<WithdrawHistoryResponse.WithdrawalModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdraw_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithdrawHistoryResponse.WithdrawalModel model = list.get(position);

        // The double amount prints as Java formats it, e.g. 500 gives "₹ 500.0".
        holder.amount.setText("₹ " + model.getAmount());
        holder.mode.setText(model.getPaymentMode());
        // A null status becomes empty. Locale.ROOT keeps the upper-casing the same in every device
        // language, e.g. "pending" becomes "PENDING".
        String status = model.getStatus() == null ? "" : model.getStatus().toUpperCase(Locale.ROOT);
        holder.status.setText(status);
        holder.status.setBackgroundResource(DepositHistoryAdapter.statusBackground(status));
        holder.date.setText(model.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, status, mode, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            mode = itemView.findViewById(R.id.mode);
            date = itemView.findViewById(R.id.date);
        }
    }
}
