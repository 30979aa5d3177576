/*
 * Displays sales-by-product report rows in a RecyclerView with a search on product name. The full
 * list from the constructor is kept in list. listFiltered starts as that same object and is what
 * binding and the item count use. Filtering builds a fresh match list in performFiltering, and
 * publishResults installs it and redraws, so an empty query brings back the original list
 * unchanged.
 */
package com.nornetix.app.android.captain.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.report.list.ReportSalesByProductActivity;
import com.nornetix.app.android.captain.report.model.ReportSalesByProduct;

import java.util.ArrayList;

public class AdapterReportSalesByProduct extends RecyclerView.Adapter<AdapterReportSalesByProduct.ViewHolder> implements Filterable {
    private Context pContext;
    /**
     * Source for every search; the filter reads it but does not modify it.
     */
    private ArrayList<ReportSalesByProduct> list;
    /**
     * Currently shown rows, indexed by adapter position.
     */
    private ArrayList<ReportSalesByProduct> listFiltered;
    private AdapterListener listener;
    private ReportSalesByProductActivity activity;

    public AdapterReportSalesByProduct(ArrayList<ReportSalesByProduct> list, Context pContext, AdapterListener listener, ReportSalesByProductActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdapterReportSalesByProduct.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView decides when the row joins parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_sales_by_product, parent, false);
        return new AdapterReportSalesByProduct.ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.textViewId.setText(String.valueOf(listFiltered.get(position).getId()));
        holder.textViewProductName.setText(listFiltered.get(position).getProductName());
        // The VAT-included and VAT-percentage values and the total quantity use String.valueOf, so
        // they show their default text form; a double 7.5 would read 7.5, while the %.2f totals
        // below would read 7.50.
        holder.textViewSellVatIncluded.setText(String.valueOf(listFiltered.get(position).getSellVatIncluded()));
        holder.textViewSellVatPercentage.setText(String.valueOf(listFiltered.get(position).getSellVatPercentage()));
        holder.textViewTotalQuantity.setText(String.valueOf(listFiltered.get(position).getTotalQuantity()));
        // Total price and total discount are fixed to two decimals in the default locale.
        holder.textViewTotalPrice.setText(String.format("%.2f", listFiltered.get(position).getTotalPrice()));
        holder.textViewTotalDiscount.setText(String.format("%.2f", listFiltered.get(position).getTotalDiscount()));

        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time because a later filter pass can shift rows after this bind.
                int position = holder.getAdapterPosition();
                // NO_POSITION marks a holder that is not tied to any row at the moment.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when listFiltered is null.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ReportSalesByProduct> result;
                if (charString.isEmpty()) {
                    // Empty text shows everything again via the original list reference.
                    result = list;
                } else {
                    ArrayList<ReportSalesByProduct> filteredList = new ArrayList<>();
                    for (ReportSalesByProduct reportSalesByProduct : list) {
                        // Lower-casing both sides gives a case-insensitive substring match: query
                        // oil keeps Olive Oil and Soil Mix.
                        if (reportSalesByProduct.getProductName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(reportSalesByProduct);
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
                // performFiltering stores an ArrayList of this row type in both branches, which
                // this cast relies on.
                listFiltered = (ArrayList<ReportSalesByProduct>) filterResults.values;
                // A full refresh fits here since any row may have come or gone.
                notifyDataSetChanged();
            }
        };
    }

    public interface AdapterListener {
        void onContactSelected(ReportSalesByProduct reportSalesByProduct);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId,
                textViewProductName,
                textViewSellVatIncluded,
                textViewSellVatPercentage,
                textViewTotalQuantity,
                textViewTotalPrice,
                textViewTotalDiscount;

        public ViewHolder(View itemView) {

            super(itemView);

            // Looked up once per row view and reused across binds.
            list_item = itemView.findViewById(R.id.row_list_report_sales_by_product);

            textViewId = itemView.findViewById(R.id.textViewReportSalesByProductId);
            textViewProductName = itemView.findViewById(R.id.textViewReportSalesByProductProductName);
            textViewSellVatIncluded = itemView.findViewById(R.id.textViewReportSalesByProductIncludedVat);
            textViewSellVatPercentage = itemView.findViewById(R.id.textViewReportSalesByProductSellVatPercentage);
            textViewTotalQuantity = itemView.findViewById(R.id.textViewReportSalesByProductTotalQuantity);
            textViewTotalPrice = itemView.findViewById(R.id.textViewReportSalesByProductTotalPrice);
            textViewTotalDiscount = itemView.findViewById(R.id.textViewReportSalesByProductTotalDiscount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
