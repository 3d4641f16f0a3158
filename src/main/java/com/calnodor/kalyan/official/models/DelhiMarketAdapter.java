/*
 * Lists markets in item_delhi_games rows with name, close time and result. For a status of exactly
 * RUNNING the row shows an open icon and "PLAY NOW". Otherwise it shows a closed icon, dims the
 * row and disables it. A tap on an enabled row opens DelhiGamesActivity with the market's id, name
 * and times as extras.
 */
package com.calnodor.kalyan.official.models;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.activitys.DelhiGamesActivity;

import java.util.List;

public class DelhiMarketAdapter extends RecyclerView.Adapter<DelhiMarketAdapter.ViewHolder> {

    private List<MarketUIModel> list;

    public DelhiMarketAdapter(List<MarketUIModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Matches the XML for Delhi
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_delhi_games, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MarketUIModel model = list.get(position);

        // 1. Set Basic Details
        holder.marketName.setText(model.getName());
        // A null close time shows as "Close: N/A" rather than "Close: null".
        String displayTime = "Close: " + (model.getCloseTime() != null ? model.getCloseTime() : "N/A");
        holder.time.setText(displayTime);
        holder.result.setText(model.getResult());

        // 2. Dynamic Status based on "RUNNING" or not
        if ("RUNNING".equals(model.getStatus())) {
            holder.statusIcon.setImageResource(R.drawable.market_open);
            holder.statusText.setText("PLAY NOW");
            // Enabled state, alpha and result visibility are set in both branches because a
            // recycled row would otherwise keep a closed row's dimming or hidden result.
            holder.itemView.setEnabled(true);
            holder.itemView.setAlpha(1.0f);
            holder.result.setVisibility(View.GONE); // running → result hide
        } else {
            holder.statusIcon.setImageResource(R.drawable.market_close);
            holder.statusText.setText("CLOSED");
            holder.itemView.setEnabled(false); // Disable click for closed markets
            holder.itemView.setAlpha(0.7f);    // Visual feedback
            holder.result.setVisibility(View.VISIBLE); // closed → result show
        }

        // 3. Click Listener to open DelhiGamesActivity
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), DelhiGamesActivity.class);
            // The id goes in as an int, so the receiver must read it with getIntExtra.
            intent.putExtra("market_id", model.getMarketId());
            intent.putExtra("market_name", model.getName());
            intent.putExtra("open_time", model.getOpenTime());
            intent.putExtra("close_time", model.getCloseTime());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Throws if constructed with a null list.
        return list.size();
    }

    /**
     * Caches the four text views and the status icon found once per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView marketName, time, result, statusText;
        ImageView statusIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Matches the IDs in item_delhi_games.xml
            marketName = itemView.findViewById(R.id.marketName);
            time = itemView.findViewById(R.id.time);
            result = itemView.findViewById(R.id.result);
            statusText = itemView.findViewById(R.id.statusText);
            statusIcon = itemView.findViewById(R.id.statusIcon);
        }
    }
}
