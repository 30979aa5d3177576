/*
 * Shows purchase entries as invoice rows in a RecyclerView and lets the user narrow them with a
 * text filter. The adapter holds two lists: the full source list, and listFiltered, which is what
 * is counted and bound. Filtering builds a new list from the full one off the main thread, and
 * publishResults swaps it in and redraws. Binding writes each amount with two decimals, shows due
 * amounts as magnitudes and trims the date at the first space. A tap on the row's list_item opens
 * StockDetailsActivity for that invoice, and a tap on the holder's root view passes the entry to
 * the AdapterListener.
 */
package com.nornetix.app.android.captain.purchase.adapter;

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
import com.nornetix.app.android.captain.purchase.activity.details.StockDetailsActivity;
import com.nornetix.app.android.captain.purchase.list.ListTotalPurchaseActivity;
import com.nornetix.app.android.captain.purchase.model.PurchaseEntry;

import java.util.ArrayList;

public class AdapterPurchaseEntryTotal extends RecyclerView.Adapter<AdapterPurchaseEntryTotal.ViewHolder> implements Filterable {

    /**
     * Full data set that each filter pass searches; the adapter only reads it.
     */
    private ArrayList<PurchaseEntry> list;
    /**
     * Rows currently shown; getItemCount, binding and both click handlers all index into this
     * list.
     */
    private ArrayList<PurchaseEntry> listFiltered;
    private Context pContext;
    private String invoice_number;
    private AdapterListener listener;
    private ListTotalPurchaseActivity activity;

    public AdapterPurchaseEntryTotal(ArrayList<PurchaseEntry> list, Context pContext, AdapterListener listener, ListTotalPurchaseActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // Starts as the same object as list, so before any filter runs every entry is shown.
        this.listFiltered = list;
        this.activity = activity;
    }

    /**
     * Receives the entry under the tapped row, resolved by adapter position at click time.
     */
    public interface AdapterListener {
        void onContactSelected(PurchaseEntry purchaseEntry);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_purchase_invoice, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int pos) {
        viewHolder.tvInvoiceNumber.setText(listFiltered.get(pos).getInvoice_number());

        double due_amount = listFiltered.get(pos).getDue_amount();
        // The sign is dropped, so a due of -125.5 and one of 125.5 both show as "125.50".
        if (due_amount < 0) {
            viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount * -1));
        } else {
            viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount));
        }

        // Only the text before the first space is kept, so a value with a time part after a space
        // shows just its date part; a value with no space is shown whole.
        String date = listFiltered.get(pos).getInvoice_date().split(" ")[0];
        viewHolder.tvDate.setText(date);

        // String.format without a Locale uses the device default, so the decimal separator follows
        // the device's language settings.
        viewHolder.tvTotalAmount.setText(String.format("%.2f", listFiltered.get(pos).getTotal_amount()));
        viewHolder.tvDiscountAmount.setText(String.format("%.2f", listFiltered.get(pos).getTotal_discount()));
        viewHolder.tvNetAmount.setText(String.format("%.2f", listFiltered.get(pos).getNet_amount()));

        double previous_due_amount = listFiltered.get(pos).getPrevious_due_amount();
        // Same rule as the due amount: a negative previous due is shown without its minus sign.
        if (previous_due_amount < 0) {
            viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", previous_due_amount * -1));
        } else {
            viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", previous_due_amount));
        }

        viewHolder.tvNetPayAmount.setText(String.format("%.2f", listFiltered.get(pos).getNet_pay_amount()));
        viewHolder.tvPaidAmount.setText(String.format("%.2f", listFiltered.get(pos).getPaid_amount()));

        // A new listener is set on every bind, replacing the one left by an earlier bind of this
        // recycled holder.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time, because the pos bound earlier can be stale
                // after inserts or removals; NO_POSITION means the row is being removed or laid
                // out, so the tap is ignored.
                int i = viewHolder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }

                viewHolder.tvInvoiceNumber.setText(listFiltered.get(i).getInvoice_number());

                // The tapped invoice number travels under the extra key "invoice_number", and the
                // row's own context starts the screen.
                Intent intent = new Intent(view.getContext(), StockDetailsActivity.class);
                intent.putExtra("invoice_number", listFiltered.get(i).getInvoice_number());
                view.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (listFiltered == null) ? 0 : listFiltered.size();
    }

    /**
     * An inner (non-static) class, so its click handler can reach the adapter's listFiltered and
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView tvInvoiceNumber, tvDueAmount, tvDate, tvTotalAmount, tvDiscountAmount, tvNetAmount,
                tvPreviousDueAmount, tvNetPayAmount, tvPaidAmount;

        public ViewHolder(View view) {
            super(view);
            list_item = (LinearLayout) view.findViewById(R.id.due_sales_entry_list_row);
            tvInvoiceNumber = (TextView) view.findViewById(R.id.textViewDueSalesEntryInvoiceNumber);
            tvDueAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryDue);
            tvDate = (TextView) view.findViewById(R.id.textViewDueSalesEntryDate);
            tvTotalAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryTotalAmount);
            tvDiscountAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryDiscount);
            tvNetAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryNetAmount);
            tvPreviousDueAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryPreviousDue);
            tvNetPayAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryNetPayAmount);
            tvPaidAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryPaidAmount);

            // Set once per holder. A view keeps only one click listener, so if the layout's root
            // is the same view as list_item, the listener set while binding replaces this one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
    public Filter getFilter() {
        // Filter calls performFiltering on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<PurchaseEntry> result;
                // An empty query gives back the full list itself, not a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<PurchaseEntry> filteredList = new ArrayList<>();
                    // Each query searches the full list, not the previous result, so typing a
                    // different query never leaves rows hidden by an earlier one. The date test
                    // uses the query as typed, so it is case-sensitive.
                    for (PurchaseEntry row : list) {

                        // match on invoice number (case-insensitive) or invoice date
                        if (row.getInvoice_number().toLowerCase().contains(charString.toLowerCase()) || row.getInvoice_date().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // listFiltered is assigned only in publishResults, on the main thread, before the
                // rows are redrawn; performFiltering runs off the main thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores an ArrayList of
                // PurchaseEntry in values.
                listFiltered = (ArrayList<PurchaseEntry>) filterResults.values;
                // The whole list is redrawn, since rows may have been added, removed or reordered.
                notifyDataSetChanged();
            }
        };
    }

}
