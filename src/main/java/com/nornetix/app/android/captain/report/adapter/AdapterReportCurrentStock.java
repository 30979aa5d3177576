/*
 * Shows current-stock report rows in a RecyclerView and lets them be narrowed by a product-name
 * search. The adapter keeps two references: the full list given at construction, and listFiltered,
 * which is what getItemCount and onBindViewHolder read. The filter from getFilter builds a new
 * match list off the UI thread. publishResults then swaps that list into listFiltered and redraws
 * every row, so positions always index the filtered list. An empty query restores the full list
 * object itself rather than a copy.
 */
package com.nornetix.app.android.captain.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.report.list.ReportCurrentStockActivity;
import com.nornetix.app.android.captain.report.model.ReportCurrentStock;

import java.util.ArrayList;

public class AdapterReportCurrentStock extends RecyclerView.Adapter<AdapterReportCurrentStock.ViewHolder> implements Filterable {
    private Context pContext;
    /**
     * Full data set as passed in; the filter only reads it, so each search starts from every row.
     */
    private ArrayList<ReportCurrentStock> list;
    /**
     * Rows currently shown; starts as the same object as list and is replaced, not edited, by
     * publishResults.
     */
    private ArrayList<ReportCurrentStock> listFiltered;
    private AdapterListener listener;
    private ReportCurrentStockActivity activity;

    public AdapterReportCurrentStock(ArrayList<ReportCurrentStock> list, Context pContext, AdapterListener listener, ReportCurrentStockActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // Sharing the reference means the whole list shows until a non-empty search runs, and
        // in-place changes the caller makes to that list are visible here.
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdapterReportCurrentStock.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the row to parent; parent
        // is still passed so the row's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_current_stock, parent, false);
        return new AdapterReportCurrentStock.ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AdapterReportCurrentStock.ViewHolder holder, int position) {
        holder.textViewName.setText(listFiltered.get(position).getProductName());
        // Numbers get two fixed decimals in the default locale, e.g. 12.5 becomes 12.50 and 3.456
        // becomes 3.46.
        holder.textViewCurrentStockQuantity.setText(String.format("%.2f", listFiltered.get(position).getCurrentStockQuantity()));
        holder.textViewSellPrice.setText(String.format("%.2f", listFiltered.get(position).getSellPrice()));
        holder.textViewTotalPrice.setText(String.format("%.2f", listFiltered.get(position).getTotalPrice()));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ReportCurrentStock> result;
                if (charString.isEmpty()) {
                    // Empty text shows every row again by handing back the original list object.
                    result = list;
                } else {
                    ArrayList<ReportCurrentStock> filteredList = new ArrayList<>();
                    for (ReportCurrentStock reportCurrentStock : list) {
                        // Both sides are lower-cased, so this is a case-insensitive substring
                        // test: query ric keeps Rice and Price.
                        if (reportCurrentStock.getProductName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(reportCurrentStock);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering, so replacing the list and
                // notifying here keeps RecyclerView's count and data in step.
                listFiltered = (ArrayList<ReportCurrentStock>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface AdapterListener {
        void onContactSelected(ReportCurrentStock report);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewName, textViewCurrentStockQuantity, textViewSellPrice, textViewTotalPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on every rebind.
            textViewName = itemView.findViewById(R.id.textViewCurrentStockProductName);
            textViewCurrentStockQuantity = itemView.findViewById(R.id.textViewCurrentStockStockQuantity);
            textViewSellPrice = itemView.findViewById(R.id.textViewCurrentStockSellPrice);
            textViewTotalPrice = itemView.findViewById(R.id.textViewCurrentStockTotalValue);
        }
    }
}
