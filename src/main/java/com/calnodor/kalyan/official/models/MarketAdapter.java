/*
 * Binds MarketUIModel entries to rows inflated from activity_result, showing name, result, open
 * and close times and raw status text. A status of exactly RUNNING picks the open icon and lets
 * the play button open GamesActivity with the market's details. HOLIDAY and every other status
 * only show a toast. The chart icon and, if the layout has one, the chart area both open
 * ChartHistoryActivity for the same market.
 */
package com.calnodor.kalyan.official.models;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.activitys.ChartHistoryActivity;
import com.calnodor.kalyan.official.activitys.GamesActivity;

import java.util.List;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.ViewHolder> {

    private List<MarketUIModel> list;

    public MarketAdapter(List<MarketUIModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MarketUIModel model = list.get(position);

        // 1. Data Binding
        holder.name.setText(model.getName());
        holder.result.setText(model.getResult());
        holder.openTime.setText(model.getOpenTime());
        holder.closeTime.setText(model.getCloseTime());
        // The status text is shown exactly as received; only the icon and taps react to its value.
        holder.status.setText(model.getStatus());

        // 2. Image Logic based on RUNNING/CLOSED status
        if ("RUNNING".equals(model.getStatus())) {
            holder.marketIcon.setImageResource(R.drawable.market_open);
        } else {
            holder.marketIcon.setImageResource(R.drawable.market_close);
        }

        // 3. Chart Click Listener
        View.OnClickListener chartListener = v -> {
            Intent intent = new Intent(v.getContext(), ChartHistoryActivity.class);
            intent.putExtra("market_id", String.valueOf(model.getMarketId()));
            intent.putExtra("market_name", model.getName());
            v.getContext().startActivity(intent);
        };
        holder.chartIcon.setOnClickListener(chartListener);
        // findViewById gives null when the inflated layout has no chart_layout, so the listener is
        // attached only if it exists.
        if (holder.chartLayout != null) {
            holder.chartLayout.setOnClickListener(chartListener);
        }

        // The status is read from the model captured at this bind, not fetched again at tap time.
        holder.playGame.setOnClickListener(v -> {
            // Check karein ki market "RUNNING" hai ya nahi
            if ("RUNNING".equals(model.getStatus())) {

                // 1. Pehle Context nikal lein
                Context context = v.getContext();

                // 2. GamesActivity ka Intent
                Intent intent = new Intent(context, GamesActivity.class);

                // 3. Saari details extras mein daal rahe hain
                intent.putExtra("market_id", model.getMarketId());
                // All extras come from the same model, so the id, name and times stay consistent
                // with the row that was tapped.
                intent.putExtra("market_name", model.getName());
                intent.putExtra("open_time", model.getOpenTime());
                intent.putExtra("close_time", model.getCloseTime());
                // Always RUNNING at this point, since only that branch starts the screen.
                intent.putExtra("status", model.getStatus());

                // 4. New screen start karein
                context.startActivity(intent);

            } else if ("HOLIDAY".equals(model.getStatus())) {
                // HOLIDAY must match exactly; any other non-RUNNING value, including null, falls
                // to the closed toast.
                Toast.makeText(v.getContext(), "Market is Closed today due to Holiday!", Toast.LENGTH_SHORT).show();
            } else {
                // Agar status "RUNNING" ya "HOLIDAY" nahi hai (matlab Closed hai)
                Toast.makeText(v.getContext(), "Market is Closed now!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, so onBindViewHolder is never reached
        // for it.
        return list != null ? list.size() : 0;
    }

    /**
     * chartLayout is a plain View and may be null; the other fields are expected in the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, result, openTime, closeTime, status;
        RelativeLayout playGame;
        ImageView marketIcon, chartIcon;
        View chartLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            result = itemView.findViewById(R.id.result);
            openTime = itemView.findViewById(R.id.open_time);
            closeTime = itemView.findViewById(R.id.close_time);
            status = itemView.findViewById(R.id.status);
            playGame = itemView.findViewById(R.id.play_game);
            marketIcon = itemView.findViewById(R.id.market_icon);
            chartIcon = itemView.findViewById(R.id.chart);
            chartLayout = itemView.findViewById(R.id.chart_layout);
        }
    }
}
