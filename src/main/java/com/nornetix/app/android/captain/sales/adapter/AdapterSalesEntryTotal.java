/*
 * Shows sale entries for the total-sales screen in a RecyclerView, with a search over invoice
 * number and date. The full set lives in list and the shown subset in listFiltered; they begin as
 * one object until getFilter's Filter publishes a new listFiltered, and from then on binding,
 * counting and clicks all index into listFiltered. Each row_sales_entry row gets amounts rounded
 * to two decimals; tapping the row layout opens SalesDetailsActivity for that entry, and tapping
 * the item view passes the entry to the AdapterListener.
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
import com.nornetix.app.android.captain.sales.list.ListTotalSaleActivity;
import com.nornetix.app.android.captain.sales.model.SalesEntry;

import java.util.ArrayList;

public class AdapterSalesEntryTotal extends RecyclerView.Adapter<AdapterSalesEntryTotal.ViewHolder> implements Filterable {
    private Context pContext;
    private ArrayList<SalesEntry> list;
    /**
     * Shares the caller's list object until a filter result replaces it, so both fields show the
     * same entries at first.
     */
    private ArrayList<SalesEntry> listFiltered;
    private ListTotalSaleActivity activity;
    /**
     * Gets the SalesEntry under an item-view click, taken from listFiltered so it matches what the
     * user sees.
     */
    private AdapterSalesEntryTotal.AdapterListener  listener;
    public AdapterSalesEntryTotal(ArrayList<SalesEntry> list, Context pContext, AdapterListener adapterListener, ListTotalSaleActivity activity) {
        this.pContext = pContext;
        this.listener = adapterListener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    /**
     * Lets the hosting screen react to the entry the user tapped.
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
                    // Resolved when clicked, not at bind time; NO_POSITION means the row is
                    // leaving or a data change is not yet laid out, so the click is dropped rather
                    // than sending a wrong entry.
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
    public AdapterSalesEntryTotal.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_entry, parent, false);
        return new AdapterSalesEntryTotal.ViewHolder(view);
    }

    public void onBindViewHolder(final AdapterSalesEntryTotal.ViewHolder viewHolder, final int position) {
        viewHolder.tvInvoiceNumber.setText(listFiltered.get(position).getInvoice_number());
        // The boxed Double is unboxed for the comparison and the multiply; a negative due such as
        // -40 is shown as "40.00".
        Double due_amount = listFiltered.get(position).getDue_amount();
        if(due_amount < 0){
            viewHolder.tvDueAmount.setText(String.format("%.2f", (due_amount * -1)));
        }else{
            viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount));
        }
        // Only the text before the first space is shown, so any time part is dropped; a value
        // without a space is shown as is.
        String datetime[] = listFiltered.get(position).getDate().split(" ");
        String date = datetime[0];
        viewHolder.tvDate.setText(date);
        viewHolder.tvTotalAmount.setText(String.format("%.2f", listFiltered.get(position).getTotal_amount()));
        viewHolder.tvDiscountAmount.setText(String.format("%.2f", listFiltered.get(position).getDiscount()));
        viewHolder.tvNetAmount.setText(String.format("%.2f", listFiltered.get(position).getNet_amount()));
        // As with the due amount, a negative previous due is shown by magnitude, e.g. -7.25 as
        // "7.25".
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
                // Set anew on each bind, replacing the earlier listener on this view; the position
                // is fetched at click time so a recycled row opens the entry it currently shows.
                final int sales_entry_id_position = viewHolder.getAdapterPosition();
                if (sales_entry_id_position == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.tvInvoiceNumber.setText(listFiltered.get(sales_entry_id_position).getInvoice_number());
                Intent intent = new Intent(view.getContext(), SalesDetailsActivity.class);
                // The id travels as a String extra, so SalesDetailsActivity has to read "id" as a
                // string; the invoice number goes alongside it.
                intent.putExtra("id",String.valueOf(listFiltered.get(sales_entry_id_position).getId()));
                intent.putExtra("invoice_number",listFiltered.get(sales_entry_id_position).getInvoice_number());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts a null listFiltered as zero rows, since the constructor does not reject a null
        // list.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter; performFiltering computes the rows and publishResults
        // installs them.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The filter runs off the main thread, so it only builds the result;
                // publishResults assigns listFiltered on the main thread.
                String charString = charSequence.toString();
                ArrayList<SalesEntry> result;
                // An empty query hands back the full list object itself.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<SalesEntry> filteredList = new ArrayList<>();
                    for (SalesEntry row : list) {
                        // Invoice numbers match without regard to case, so "ab" matches "xAB1";
                        // dates match the raw query case-sensitively, and matches keep their order
                        // from list.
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
                // Rebinds all rows, since the published list may differ at any position.
                notifyDataSetChanged();
            }
        };
    }
}
