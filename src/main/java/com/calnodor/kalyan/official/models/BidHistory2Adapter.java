/*
 * Binds a list of BidHistoryModel entries to rows inflated from item_cart_bids2. It shows market
 * and session, game type, number, amount, date and an upper-cased status. The status picks a win,
 * loss or pending background. Apart from the layout, the binding matches BidHistoryAdapter.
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

public class BidHistory2Adapter extends RecyclerView.Adapter<BidHistory2Adapter.ViewHolder> {

    /**
     * The list passed in is kept, not copied, so callers that change it must notify the adapter
     * themselves.
     */
    private List<BidHistoryModel> list;

    public BidHistory2Adapter(List<BidHistoryModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 🔥 Yahan item_cart_bids2 use kiya hai
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart_bids2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BidHistoryModel model = list.get(position);

        // Set Market Name and Session
        String session = (model.getMarketOpenClose() != null) ? " (" + model.getMarketOpenClose() + ")" : "";
        holder.marketName.setText(model.getMarketName() + session);

        holder.gameType.setText(model.getGameType());
        holder.digit.setText(model.getNumber());
        // An amount of 50 shows as "₹ 50".
        holder.points.setText("₹ " + model.getAmount());
        holder.date.setText(model.getCreatedAt());

        // Status Update and Color Logic
        String status = model.getStatus() == null ? "" : model.getStatus().toUpperCase(Locale.ROOT);
        holder.status.setText(status);

        // Two spellings each count as a win or a loss. Any other text, including empty, gets the
        // pending background. A background is set on every path, so a recycled row never keeps the
        // previous row's colour.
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
        // The list must not be null, since size is called on it directly.
        return list.size();
    }

    /**
     * Looks up the six text views once per inflated row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView marketName, status, gameType, digit, points, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Wahi IDs jo item_cart_bids2.xml me hain
            marketName = itemView.findViewById(R.id.marketName);
            status = itemView.findViewById(R.id.status);
            gameType = itemView.findViewById(R.id.gameType);
            digit = itemView.findViewById(R.id.digit);
            points = itemView.findViewById(R.id.points);
            date = itemView.findViewById(R.id.date);
        }
    }
}
