/*
 * Lists sale entries with due amounts in a RecyclerView and lets the user search them by invoice
 * number or date. list holds every entry and listFiltered the currently shown subset; both start
 * as the same list, and the Filter from getFilter replaces listFiltered, after which every
 * binding, count and click reads listFiltered. onBindViewHolder fills a row_sales_entry row with
 * amounts rounded to two decimals and wires the row layout to open SalesDetailsActivity for the
 * clicked entry, while a click on the whole item view reports the entry to the AdapterListener.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.list.ListTotalCustomerDueActivity;
import com.nornetix.app.android.captain.sales.model.SalesEntry;

import java.util.ArrayList;

public class AdapterSalesEntryDue extends RecyclerView.Adapter<AdapterSalesEntryDue.ViewHolder> implements Filterable {
    private Context pContext;
    private ArrayList<SalesEntry> list;
    /**
     * Starts as the same object as list, so until a filter result is published both fields show
     * the caller's entries.
     */
    private ArrayList<SalesEntry> listFiltered;
    private ListTotalCustomerDueActivity activity;
    /**
     * Receives the tapped SalesEntry; click positions are resolved against listFiltered, so it
     * gets the entry as shown on screen, not by index into the full list.
     */
    private AdapterSalesEntryDue.AdapterListener listener;
    private  String invoice_number;
    public AdapterSalesEntryDue(ArrayList<SalesEntry> list, Context pContext, AdapterListener adapterListener, ListTotalCustomerDueActivity activity) {
        this.pContext = pContext;
        this.listener = adapterListener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    /**
     * Callback through which the hosting screen learns which entry was tapped.
     */
    public interface AdapterListener {
        void onContactSelected(SalesEntry salesEntry);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInvoiceNumber;
        private TextView tvDueAmount;
        private TextView tvDate;
        private TextView tvTotalAmount;
        private TextView tvDiscountAmount;
        private TextView tvNetAmount;
        private TextView tvPreviousDueAmount;
        private TextView tvNetPayAmount;
        private TextView tvPaidAmount;
        private LinearLayout list_item;

        public ViewHolder(View itemView) {
            super(itemView);
            list_item = (LinearLayout) itemView.findViewById(R.id.due_sales_entry_list_row);
            tvInvoiceNumber = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryInvoiceNumber);
            tvDueAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryDue);
            tvDate = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryDate);
            tvTotalAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryTotalAmount);
            tvDiscountAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryDiscount);
            tvNetAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryNetAmount);
            tvPreviousDueAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryPreviousDue);
            tvNetPayAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryNetPayAmount);
            tvPaidAmount = (TextView) itemView.findViewById(R.id.textViewDueSalesEntryPaidAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, and
                    // NO_POSITION, reported while the row is being removed or data changes are
                    // pending layout, is ignored so no wrong entry is sent.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }


    @Override
    public AdapterSalesEntryDue.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_entry, parent, false);
        return new AdapterSalesEntryDue.ViewHolder(view);
    }

    public void onBindViewHolder(final AdapterSalesEntryDue.ViewHolder viewHolder, final int position) {
        viewHolder.tvInvoiceNumber.setText(listFiltered.get(position).getInvoice_number());
        double due_amount = listFiltered.get(position).getDue_amount();
        // Negative dues are shown as their magnitude, e.g. -150.5 becomes "150.50", so the sign
        // does not appear in the row.
        if(due_amount < 0){
            viewHolder.tvDueAmount.setText(String.format("%.2f", (due_amount * -1)));
        }else{
            viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount));
        }
        // Keeps the text before the first space, dropping any time part; a value with no space is
        // shown whole.
        String datetime[] = listFiltered.get(position).getDate().split(" ");
        String date = datetime[0];
        viewHolder.tvDate.setText(date);
        viewHolder.tvTotalAmount.setText(String.format("%.2f", listFiltered.get(position).getTotal_amount()));
        viewHolder.tvDiscountAmount.setText(String.format("%.2f", listFiltered.get(position).getDiscount()));
        viewHolder.tvNetAmount.setText(String.format("%.2f", listFiltered.get(position).getNet_amount()));
        double previous_due = listFiltered.get(position).getPrevious_due();
        if(previous_due < 0){
            viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", (previous_due * -1)));
        }else{
            viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", previous_due));
        }

        viewHolder.tvNetPayAmount.setText(String.format("%.2f", listFiltered.get(position).getNet_pay_amount()));
        viewHolder.tvPaidAmount.setText(String.format("%.2f", listFiltered.get(position).getPaid_amount()));
        //onClick of Row List
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is set on every bind, replacing the previous one on this view, and
                // it looks up the position when clicked so a recycled or moved row opens the entry
                // it shows now.
                final int sales_entry_id_position = viewHolder.getAdapterPosition();
                if (sales_entry_id_position == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.tvInvoiceNumber.setText(listFiltered.get(sales_entry_id_position).getInvoice_number());
                Intent intent = new Intent(view.getContext(), SalesDetailsActivity.class);
                // The id is sent as a String extra with the invoice number beside it, so
                // SalesDetailsActivity must read "id" as a string.
                intent.putExtra("id",String.valueOf(listFiltered.get(sales_entry_id_position).getId()));
                intent.putExtra("invoice_number",listFiltered.get(sales_entry_id_position).getInvoice_number());
                view.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null listFiltered, which the constructor accepts, counts as zero rows.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; what performFiltering returns is applied in
        // publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so it only builds the result;
                // publishResults assigns listFiltered on the main thread.
                String charString = charSequence.toString();
                ArrayList<SalesEntry> result;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<SalesEntry> filteredList = new ArrayList<>();
                    for (SalesEntry row : list) {
                        // The invoice match ignores case, so "ab" finds "xAB1", while the date is
                        // matched against the raw query with case kept; matching rows keep their
                        // order from list.
                        if (row.getInvoice_number().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getDate().contains(charSequence)) {
                            filteredList.add(row);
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
                listFiltered = (ArrayList<SalesEntry>) filterResults.values;
                // Every row is rebound because the new list may differ anywhere from the old one.
                notifyDataSetChanged();
            }
        };
    }

}
