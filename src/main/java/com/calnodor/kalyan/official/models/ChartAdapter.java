/*
 * Shows chart rows as date, open, jodi and close boxes. It gets the three results by splitting
 * ChartModel.getFullResult on dashes, and falls back to putting the whole text in the open box
 * when that fails.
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

public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ViewHolder> {

    private List<ChartModel> list;

    public ChartAdapter(List<ChartModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chart_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChartModel model = list.get(position);

        holder.date.setText(model.getDate());

        // Result ko split karke alag-alag boxes me daalna
        String fullResult = model.getFullResult();
        if (fullResult != null && fullResult.contains("-")) {
            // String.split drops trailing empty pieces. "235-14-460" gives three parts. "-14-460"
            // gives three, with an empty open. "235-14-" gives only two, so it takes the fallback
            // below.
            String[] parts = fullResult.split("-");
            if (parts.length >= 3) {
                holder.open.setText(parts[0]);
                holder.jodi.setText(parts[1]);
                holder.close.setText(parts[2]);
            } else {
                // Agar format sahi na ho toh fallback
                holder.open.setText(fullResult);
                // The unsplit text goes to the open box so nothing is lost; the other boxes show a
                // dash.
                holder.jodi.setText("-");
                holder.close.setText("-");
            }
        } else {
            // Agar result hi na ho toh dash dikhao
            holder.open.setText(fullResult != null ? fullResult : "-");
            holder.jodi.setText("-");
            holder.close.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        // A null list would throw here.
        return list.size();
    }

    /**
     * Finds the date and three result boxes once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, open, jodi, close;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ye IDs item_chart_row.xml se match honi chahiye
            date = itemView.findViewById(R.id.chart_date);
            open = itemView.findViewById(R.id.chart_open);
            jodi = itemView.findViewById(R.id.chart_jodi);
            close = itemView.findViewById(R.id.chart_close);
        }
    }
}
