/*
 * Shows suppliers in a RecyclerView, narrows them by a typed name or phone query, and reports the
 * tapped supplier to an OrderStockActivity. The constructor sets the full list and the displayed
 * list to one object. The Filter from getFilter later replaces the displayed list, which is the
 * only list that binding, counting and clicks read. The balance label is chosen by the sign of the
 * due value, and a tap passes the row's id and supplier name to collectSupplierInfo.
 */
package com.nornetix.app.android.captain.core.adapter;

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
import com.nornetix.app.android.captain.core.model.Supplier;
import com.nornetix.app.android.captain.purchase.activity.order.OrderStockActivity;

import java.util.ArrayList;

public class AdapterDialogSupplier extends  RecyclerView.Adapter<AdapterDialogSupplier.ViewHolder>  implements Filterable  {

    /**
     * Full source list; the filter reads it to build subsets and never alters it.
     */
    private ArrayList<Supplier> list;
    /**
     * Rows currently shown; it starts as the same reference as list until a non-empty query
     * replaces it with a separate ArrayList.
     */
    private ArrayList<Supplier> listFiltered;
    private Context pContext;
    private OrderStockActivity orderStockActivity;


    /**
     * Caches the row's views once per inflated layout so that rebinding a recycled row only sets
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;

        private TextView textViewId, textViewSupplierId, textViewSupplierName,
                textViewPhoneNumber, textViewEmail, textViewAddress,
                textViewBalanceLabel, textViewBalanceAmount, textViewActiveStatus,
                textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;

        public ViewHolder(View view) {
            super(view);

            list_item = view.findViewById(R.id.supplier_list_row);
            textViewId = view.findViewById(R.id.textViewSupplierId);
            textViewSupplierId = view.findViewById(R.id.textViewSupplierSupplierId);
            textViewSupplierName = view.findViewById(R.id.textViewSupplierSupplierName);
            textViewPhoneNumber = view.findViewById(R.id.textViewSupplierPhoneNumber);
            textViewEmail = view.findViewById(R.id.textViewSupplierEmail);
            textViewAddress = view.findViewById(R.id.textViewSupplierAddress);
            textViewBalanceLabel = view.findViewById(R.id.textViewSupplierSupplierBalanceLabel);
            textViewBalanceAmount = view.findViewById(R.id.textViewSupplierSupplierBalanceAmount);
            textViewActiveStatus = view.findViewById(R.id.textViewSupplierActiveStatus);
            textViewCreatedBy = view.findViewById(R.id.textViewSupplierCreatedBy);
            textViewDateCreated = view.findViewById(R.id.textViewSupplierDateCreated);
            textViewLastUpdated = view.findViewById(R.id.textViewSupplierLastUpdated);
            textViewUpdatedBy = view.findViewById(R.id.textViewSupplierUpdatedBy);
        }
    }

    public AdapterDialogSupplier(ArrayList<Supplier> list, Context pContext, OrderStockActivity orderStockActivity) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.orderStockActivity = orderStockActivity;
    }

    @Override
    public AdapterDialogSupplier.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_supplier, parent, false);
        AdapterDialogSupplier.ViewHolder viewHolder = new AdapterDialogSupplier.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterDialogSupplier.ViewHolder viewHolder, final int position) {

        // Numbers are turned into strings first because setText with an int would treat it as a
        // resource id.
        viewHolder.textViewId.setText(String.valueOf( listFiltered.get(position).getId()));
        viewHolder.textViewSupplierId.setText(String.valueOf( listFiltered.get(position).getSupplierId()));
        viewHolder.textViewSupplierName.setText(listFiltered.get(position).getSupplierName());
        viewHolder.textViewEmail.setText(listFiltered.get(position).getEmail());
        viewHolder.textViewAddress.setText(listFiltered.get(position).getAddress());

        // An empty phone string is displayed as n/a; other values pass through as they are.
        String phoneNumber = listFiltered.get(position).getPhoneNumber();
        if (phoneNumber.equalsIgnoreCase("")) phoneNumber = "n/a";
        viewHolder.textViewPhoneNumber.setText(phoneNumber);
        double balance = listFiltered.get(position).getDue();

        // Signs read the other way from the customer list: a negative due is labelled Advance with
        // its sign removed, and a positive one Due. For example, -20 gives Advance 20.00, 75.5
        // gives Due 75.50, and 0 gives Balance 0.00.
        if(balance<0){
            viewHolder.textViewBalanceLabel.setText("Advance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance*-1));
        }
        else if (balance>0){
            viewHolder.textViewBalanceLabel.setText("Due");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));
        }
        else {
            viewHolder.textViewBalanceLabel.setText("Balance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));
        }

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fetched when the tap happens because filtering can move rows
                // after binding; a row with NO_POSITION is ignored.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                orderStockActivity.collectSupplierInfo(listFiltered.get(position).getId(), listFiltered.get(position).getSupplierName());
            }
        });

    }


    @Override
    public int getItemCount() {
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Runs on the Filter's worker thread and writes only locals, leaving listFiltered
                // for publishResults to set.
                String charString = constraint.toString();
                ArrayList<Supplier> result;

                if (charString.isEmpty()) {

                    // Chosen on the filter thread; publishResults assigns it to listFiltered on
                    // the main thread.
                    result = list;
                } else {

                    ArrayList<Supplier> filteredList = new ArrayList<>();

                    // Keeps source order; the name is matched ignoring case, while the phone is
                    // matched against the constraint exactly as typed.
                    for (Supplier row : list) {

                        // here we are looking for name or phone number match

                        if (row.getSupplierName().toLowerCase().contains(charString.toLowerCase()) || row.getPhoneNumber().contains(constraint)) {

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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the reference swap followed by notifyDataSetChanged
                // redraws all visible rows and updates the item count.
                listFiltered = (ArrayList<Supplier>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
