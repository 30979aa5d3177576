/*
 * Lists suppliers with the amount owed to each and filters them by name. The adapter keeps the
 * full list and a separate list of rows currently shown. Binding, counting and item clicks all
 * read the shown list. The filter builds a new shown list in performFiltering and swaps it in
 * publishResults, then rebinds every row. A tapped row's supplier is handed to the listener given
 * to the constructor.
 */
package com.nornetix.app.android.captain.purchase.adapter;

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
import com.nornetix.app.android.captain.purchase.list.ListPurchaseDueActivity;
import com.nornetix.app.android.captain.purchase.model.SupplierDue;

import java.util.ArrayList;

public class AdapterSupplierDue extends RecyclerView.Adapter<AdapterSupplierDue.ViewHolder> implements Filterable {

    /**
     * Receives the supplier whose row was tapped; it is called from the item view's click handler
     * in ViewHolder.
     */
    private AdapterListener listener;
    /**
     * listFiltered starts as the same object as list, becomes a new list after a non-empty search,
     * and points back to list when the search is cleared.
     */
    private ArrayList<SupplierDue> list, listFiltered;
    private Context pContext;
    private ListPurchaseDueActivity activity;

    public AdapterSupplierDue(ArrayList<SupplierDue> list, Context pContext, AdapterListener listener,ListPurchaseDueActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    public interface AdapterListener {
        void onContactSelected(SupplierDue supplierDue);
    }

    @Override
    public AdapterSupplierDue.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_due_supplier, parent, false);

        return new AdapterSupplierDue.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AdapterSupplierDue.ViewHolder holder, final int position) {

        holder.tvSupplierId.setText(String.valueOf(listFiltered.get(position).getSupplier_id()));
        holder.tvSupplierName.setText(listFiltered.get(position).getSupplier_name());

        String strPhone = listFiltered.get(position).getPhone_number();
        String strEmail = listFiltered.get(position).getEmail();
        String strAddress = listFiltered.get(position).getAddress();

        // Only exactly empty strings become "n/a"; a value of spaces is shown as it is.
        if(strPhone.equalsIgnoreCase("")){
            strPhone = "n/a";
        }
        if(strEmail.equalsIgnoreCase("")){
            strEmail = "n/a";
        }
        if(strAddress.equalsIgnoreCase("")){
            strAddress = "n/a";
        }

        holder.tvPhone.setText(strPhone);
        holder.tvEmail.setText(strEmail);
        holder.tvAddress.setText(strAddress);
        // The stored due is negated for display and formatted to two decimals, e.g. -125.5 shows
        // as "125.50"; String.format uses the default locale, so the decimal mark may be a comma.
        double dueTmp = listFiltered.get(position).getDue() * -1;
        holder.tvDue.setText(String.format("%.2f", dueTmp));

        holder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {

        // Returns 0 when no shown list is set, so the view draws no rows.
        return listFiltered == null ? 0 : listFiltered.size();

    }

    @Override
    public Filter getFilter() {
        // A fresh Filter is built on each call, holding no state of its own; it reads list and
        // writes listFiltered of this adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<SupplierDue> result;
                if (charString.isEmpty()) {
                    // The full list is only handed back here; publishResults assigns
                    // listFiltered on the main thread.
                    result = list;
                } else {
                    ArrayList<SupplierDue> filteredList = new ArrayList<>();
                    for (SupplierDue row : list) {
                        // Case-insensitive substring match anywhere in the name, e.g. "ac" matches
                        // "Acme" and "Pacific".
                        if (row.getSupplier_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // Filter calls publishResults on the main thread, so the shown list is replaced
                // and rows rebound on the same thread that binds them.
                listFiltered = (ArrayList<SupplierDue>) filterResults.values;

                notifyDataSetChanged();
            }
        };

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayoutListItem;
        private TextView tvSupplierId,
                tvSupplierName,
                tvPhone,
                tvEmail,
                tvAddress,
                tvDue;


        public ViewHolder(View itemView) {
            super(itemView);

            linearLayoutListItem = itemView.findViewById(R.id.row_supplier_due_list);

            tvSupplierId = itemView.findViewById(R.id.textViewDueSupplierId);
            tvSupplierName = itemView.findViewById(R.id.textViewDueSupplierName);
            tvPhone = itemView.findViewById(R.id.textViewDueSupplierPhone);
            tvEmail = itemView.findViewById(R.id.textViewDueSupplierEmail);
            tvAddress = itemView.findViewById(R.id.textViewDueSupplierAddress);
            tvDue = itemView.findViewById(R.id.textViewDueSupplierDueAmount);

            // Position is looked up at click time rather than captured at bind time, so it matches
            // the row's current place in listFiltered.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back while the row is being removed or before a pending
                    // layout runs; the tap is ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });

        }
    }

}
