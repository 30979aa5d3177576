/*
 * Shows a list of IndentOrder records as RecyclerView rows and narrows them by a case-insensitive
 * substring match on the invoice id. The full data stays in list, and listFiltered holds whatever
 * is on screen. The filter reads list and builds its result, and publishResults swaps that result
 * into listFiltered and redraws. Binding and item count both read listFiltered, so an adapter
 * position always refers to the filtered view, not the full list.
 */
package com.nornetix.app.android.captain.indent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;
import com.nornetix.app.android.captain.indent.model.IndentOrder;

import java.util.ArrayList;

public class AdapterIndentOrder extends RecyclerView.Adapter<AdapterIndentOrder.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<IndentOrder> list;
    private ArrayList<IndentOrder> listFiltered;
    private AdapterListener listener;
    private ListIndentHistoryActivity activity;

    public AdapterIndentOrder(ArrayList<IndentOrder> list, Context context, AdapterListener listener, ListIndentHistoryActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        // Both fields start as the same list object, so every order is shown until a filter runs.
        listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_indent_order, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row's views are filled from the order at this position in listFiltered.
        // String.valueOf turns the id into text instead of handing setText a bare number.
        holder.tvId.setText(String.valueOf(listFiltered.get(position).getId()));
        holder.tvInvoiceId.setText(listFiltered.get(position).getInvoiceId());
        holder.tvInvoiceDate.setText(listFiltered.get(position).getInvoiceDate());
        holder.tvDeliveryDate.setText(listFiltered.get(position).getDeliveryDate());

        // "%.2f" keeps two decimals, so 12.5 shows as 12.50. Without a Locale, String.format uses
        // the device default, so the separator may be a comma.
        holder.tvOrderAmount.setText(String.format("%.2f", listFiltered.get(position).getOrderAmount()));
        holder.tvSellAmount.setText(String.format("%.2f", listFiltered.get(position).getSellAmount()));
        holder.tvPaidAmount.setText(String.format("%.2f", listFiltered.get(position).getPaidAmount()));

        holder.tvStatus.setText(listFiltered.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        // A null filtered list is treated as empty, giving zero rows.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<IndentOrder> result;

                // An empty query returns the original list object itself, which restores every
                // row.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<IndentOrder> filteredList = new ArrayList<>();

                    for (IndentOrder indentOrder : list) {
                        // Both sides are lowercased, so the query "inv" matches the invoice id
                        // "INV-102".
                        if (indentOrder.getInvoiceId().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(indentOrder);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores an
                // ArrayList<IndentOrder> in values.
                listFiltered = (ArrayList<IndentOrder>) filterResults.values;

                // The whole data set is refreshed because the filtered list may differ from the
                // old one anywhere.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type for receiving a chosen IndentOrder.
     */
    public interface AdapterListener {
        void onContactSelected(IndentOrder indentOrder);
    }

    /**
     * Looks up every row view once when a row is inflated, so binding only sets text and never
     * searches the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvId, tvInvoiceId, tvInvoiceDate, tvDeliveryDate, tvOrderAmount, tvSellAmount, tvPaidAmount, tvStatus;
        private LinearLayout list_item;

        public ViewHolder(View view) {
            super(view);

            list_item = view.findViewById(R.id.row_indent_order);

            tvId = view.findViewById(R.id.textViewIndentOrderId);
            tvInvoiceId = view.findViewById(R.id.textViewIndentOrderInvoiceId);
            tvInvoiceDate = view.findViewById(R.id.textViewIndentOrderInvoiceDate);
            tvDeliveryDate = view.findViewById(R.id.textViewIndentOrderDeliveryDate);

            tvOrderAmount = view.findViewById(R.id.textViewIndentOrderOrderAmount);
            tvSellAmount = view.findViewById(R.id.textViewIndentOrderSellAMount);
            tvPaidAmount = view.findViewById(R.id.textViewIndentOrderPaidAmount);

            tvStatus = view.findViewById(R.id.textViewIndentOrderStatus);
        }
    }
}
