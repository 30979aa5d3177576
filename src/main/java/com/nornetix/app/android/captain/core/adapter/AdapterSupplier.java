/*
 * Shows suppliers in a RecyclerView, one row per Supplier, with its id, name, phone and a balance
 * whose label depends on the sign of the due amount. Rows come from listFiltered. That field
 * starts as the very list passed in and is replaced only when the Filter from getFilter publishes
 * a result narrowed by a case-insensitive name search. Tapping a row's item layout opens the
 * supplier edit screen, while a tap on the row view reports the supplier to the AdapterListener.
 * Both taps look the supplier up by the holder's current position in listFiltered.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.nornetix.app.android.captain.core.activity.list.ListSupplierActivity;
import com.nornetix.app.android.captain.core.model.Supplier;
import com.nornetix.app.android.captain.purchase.dialog.DialogEditSupplierActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterSupplier extends RecyclerView.Adapter<AdapterSupplier.ViewHolder> implements Filterable

{
    /**
     * Full, unfiltered supplier list. Every search runs over this and never over listFiltered, so
     * changing the query always starts again from all suppliers.
     */
    private ArrayList<Supplier> list;
    /**
     * Rows currently shown; getItemCount, binding and both click handlers all index into this
     * list. It is the same object as list until a non-empty search publishes a new one, and an
     * empty search makes it that same object again.
     */
    private ArrayList<Supplier> listFiltered;
    private Context context;
    private ListSupplierActivity activity;
    /**
     * Receives the supplier when a row view is tapped. It is dereferenced on each such tap without
     * a null check.
     */
    private AdapterListener listener;
    private DecimalFormat df;

    /**
     * Looks up the row's views once per inflated row, so binding only sets text instead of
     * searching the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewId, textViewSupplierId, textViewSupplierName, textViewPhoneNumber, textViewBalanceLabel, textViewBalanceAmount, textViewAddress, textViewActiveStatus, textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;
        private LinearLayout list_item, linearLayoutPhone;

        public ViewHolder(View view) {
            super(view);
            list_item = view.findViewById(R.id.supplier_list_row);
            textViewId = view.findViewById(R.id.textViewSupplierId);
            textViewSupplierId = view.findViewById(R.id.textViewSupplierSupplierId);
            textViewSupplierName = view.findViewById(R.id.textViewSupplierSupplierName);
            textViewPhoneNumber = view.findViewById(R.id.textViewSupplierPhoneNumber);
            textViewBalanceLabel = view.findViewById(R.id.textViewSupplierSupplierBalanceLabel);
            textViewBalanceAmount = view.findViewById(R.id.textViewSupplierSupplierBalanceAmount);
            textViewAddress = view.findViewById(R.id.textViewSupplierAddress);
            textViewActiveStatus = view.findViewById(R.id.textViewSupplierActiveStatus);
            textViewCreatedBy = view.findViewById(R.id.textViewSupplierCreatedBy);
            textViewDateCreated = view.findViewById(R.id.textViewSupplierDateCreated);
            textViewLastUpdated = view.findViewById(R.id.textViewSupplierLastUpdated);
            textViewUpdatedBy = view.findViewById(R.id.textViewSupplierUpdatedBy);
            linearLayoutPhone = view.findViewById(R.id.linearLayoutSupplierPhone);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, because
                    // later inserts or removals can shift it. NO_POSITION (-1) comes back while
                    // the holder is being removed or before layout, and passing it to get would
                    // throw IndexOutOfBoundsException.
                    int position = ViewHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }


    }

    public AdapterSupplier(ArrayList<Supplier> list, Context context, AdapterListener listener, ListSupplierActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        // Both fields hold the caller's ArrayList itself, not a copy. Changes the caller makes to
        // it therefore appear here too, until a search swaps listFiltered out.
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdapterSupplier.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_supplier, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterSupplier.ViewHolder viewHolder, final int position) {
        viewHolder.textViewSupplierId.setText(String.valueOf(listFiltered.get(position).getSupplierId()));
        viewHolder.textViewSupplierName.setText(listFiltered.get(position).getSupplierName());

        String phoneNumber = listFiltered.get(position).getPhoneNumber();

        // An empty phone number is shown as n/a; a null one would make equalsIgnoreCase throw
        // NullPointerException.
        if (phoneNumber.equalsIgnoreCase("")) {
            phoneNumber = "n/a";
        }

        viewHolder.textViewPhoneNumber.setText(phoneNumber);

        double balanced = listFiltered.get(position).getDue();

        // A negative due is shown as Advance with the sign removed: -150.5 shows Advance 150.50,
        // 20 shows Due 20.00 and 0 shows Balance 0.00. A tiny negative such as -0.001 still takes
        // the Advance branch yet prints 0.00. -0.0 fails both comparisons and lands in the Balance
        // branch, printing -0.00.
        if (balanced < 0) {
            viewHolder.textViewBalanceLabel.setText("Advance");
            balanced = balanced * -1;
            // %.2f rounds half-up to two places and formats with the default locale, so the
            // decimal separator can be a comma on some devices.
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balanced));
        } else if (balanced > 0) {
            viewHolder.textViewBalanceLabel.setText("Due");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balanced));
        } else {
            viewHolder.textViewBalanceLabel.setText("Balance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balanced));
        }

        // A new listener is attached on every bind, replacing the one from the previous bind of
        // this recycled holder, so only one is active at a time.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The edit screen receives the supplier's id, name and sync status as extras under
                // these three keys, which it must use to read them back.
                Intent intent = new Intent(v.getContext(), DialogEditSupplierActivity.class);
                intent.putExtra("supplier_id", listFiltered.get(position).getSupplierId());
                intent.putExtra("supplier_name", listFiltered.get(position).getSupplierName());
                intent.putExtra("sync_status", listFiltered.get(position).getSyncStatus());
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return (null != listFiltered ? listFiltered.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter. performFiltering runs on a background thread, and
        // publishResults runs afterwards on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Supplier> result;
                // An empty query hands back the full list object itself, so listFiltered and list
                // become the same object again.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<Supplier> filteredList = new ArrayList<>();
                    // Example: the query ab keeps Fab Traders and ABC Stores but drops Delta.
                    // toLowerCase uses the default locale on both sides.
                    for (Supplier row : list) {

                        // case-insensitive match on the supplier name
                        if (row.getSupplierName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // listFiltered is only assigned in publishResults. Filter runs
                    // performFiltering on a worker thread, so no write happens here off the UI
                    // thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores list or a new
                // ArrayList of Supplier in values.
                listFiltered = (ArrayList<Supplier>) filterResults.values;
                // Every row is rebound, since the filtered list can differ at any position.
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Callback for a tap on a row view, given the Supplier at that row's current position in the
     * filtered list.
     */
    public interface AdapterListener {
        void onContactSelected(Supplier contact);
    }


}
