/*
 * Fills a RecyclerView with profit-and-loss report rows, one per entry of the list handed in. Each
 * bind writes the entry's id and name as text, and five figures with two fixed decimals. Nothing
 * in this adapter filters or reorders the list, so adapter positions are plain list indices.
 */
package com.nornetix.app.android.captain.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.report.model.ReportProfitLoss;

import java.util.ArrayList;

public class AdapterReportProfitLoss extends RecyclerView.Adapter<AdapterReportProfitLoss.ViewHolder> {
    private ArrayList<ReportProfitLoss> list;
    private Context pContext;

    public AdapterReportProfitLoss(ArrayList<ReportProfitLoss> list, Context pContext) {
        this.list = list;
        this.pContext = pContext;
    }

    @Override
    public AdapterReportProfitLoss.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: RecyclerView adds the row to parent itself, and parent is passed
        // only so layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_profit_loss, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final AdapterReportProfitLoss.ViewHolder viewHolder, final int position) {
        // String.valueOf gives the id's plain text form, whatever its numeric or object type.
        viewHolder.textViewId.setText(String.valueOf(list.get(position).getId()));
        viewHolder.textViewName.setText(list.get(position).getName());

        // Quantity, sell price, buy price, discount and the profit or loss figure all use %.2f in
        // the default locale, so 3.456 prints as 3.46 and a loss of -4.5 as -4.50.
        viewHolder.textViewQuantity.setText(String.format("%.2f", list.get(position).getQuantity()));
        viewHolder.textViewSellPrice.setText(String.format("%.2f", list.get(position).getSellPrice()));
        viewHolder.textViewBuyPrice.setText(String.format("%.2f", list.get(position).getBuyPrice()));
        viewHolder.textViewDiscount.setText(String.format("%.2f", list.get(position).getDiscount()));
        viewHolder.textViewProfitLossAmount.setText(String.format("%.2f", list.get(position).getProfitLossAmount()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is fetched at click time because the bind-time value can be stale
                // after the data set changes.
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION is returned when the holder has no current row, such as during
                // removal.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        try {
            return list.size();
        } catch (Exception e) {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId,
                textViewName,
                textViewQuantity,
                textViewSellPrice,
                textViewBuyPrice,
                textViewDiscount,
                textViewProfitLossAmount;

        public ViewHolder(View itemView) {

            super(itemView);

            // All lookups happen once per inflated row; binds only set text on the stored views.
            list_item = itemView.findViewById(R.id.row_list_report_profit_loss);
            textViewId = itemView.findViewById(R.id.textViewReportProfitLossId);
            textViewName = itemView.findViewById(R.id.textViewReportProfitLossName);
            textViewQuantity = itemView.findViewById(R.id.textViewReportProfitLossQuantity);
            textViewSellPrice = itemView.findViewById(R.id.textViewReportProfitLossSellPrice);
            textViewBuyPrice = itemView.findViewById(R.id.textViewReportProfitLossBuyPrice);
            textViewDiscount = itemView.findViewById(R.id.textViewReportProfitLossDiscount);
            textViewProfitLossAmount = itemView.findViewById(R.id.textViewReportProfitLossAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
