/*
 * Fills rows inflated from item_bid_history with a list of BidHistoryModel entries. Each row gets
 * the market name with its session in brackets, game type, number, amount, date and status. The
 * status is upper-cased and sets the badge background to win, loss or pending.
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

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.ViewHolder> {

    /**
     * Kept by reference, so any change made to this list afterwards needs a notify call from its
     * owner.
     */
    private List<BidHistoryModel> list;

    public BidHistoryAdapter(List<BidHistoryModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bid_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BidHistoryModel model = list.get(position);

        // Market Name ke saath session add kiya hai
        String session = (model.getMarketOpenClose() != null) ? " (" + model.getMarketOpenClose() + ")" : "";
        holder.marketName.setText(model.getMarketName() + session);

        holder.gameType.setText(model.getGameType());
        holder.digit.setText(model.getNumber());
        // The int amount is joined after the rupee sign, so 100 reads "₹ 100".
        holder.points.setText("₹ " + model.getAmount());
        holder.date.setText(model.getCreatedAt());

        // Status logic
        String status = model.getStatus() == null ? "" : model.getStatus().toUpperCase(Locale.ROOT);
        holder.status.setText(status);

        // Accepts both WON and WIN, and both LOST and LOSS. Everything else, even empty, falls to
        // pending. Each branch sets a background so recycled rows are always repainted.
        if (status.equals("WON") || status.equals("WIN")) {
            holder.status.setBackgroundResource(R.drawable.status_win_bg);
        } else if (status.equals("LOST") || status.equals("LOSS")) {
            holder.status.setBackgroundResource(R.drawable.status_loss_bg);
        } else {
            holder.status.setBackgroundResource(R.drawable.status_pending_bg);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if constructed with a null list.
        return list.size();
    }

    /**
     * Holds the six status and detail views, found once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView marketName, status, gameType, digit, points, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // IDs yahan wahi hone chahiye jo item_bid_history.xml mein hain
            marketName = itemView.findViewById(R.id.marketName);
            status = itemView.findViewById(R.id.status);
            gameType = itemView.findViewById(R.id.gameType);
            digit = itemView.findViewById(R.id.digit);
            points = itemView.findViewById(R.id.points);
            date = itemView.findViewById(R.id.date);
        }
    }
}
