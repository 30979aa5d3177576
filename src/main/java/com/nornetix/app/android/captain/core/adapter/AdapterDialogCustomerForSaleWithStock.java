/*
 * Shows customers in a RecyclerView, narrows them by a typed query, and reports the tapped
 * customer to an OrderSalesActivity. The constructor makes the full list and the displayed list
 * the same object. The Filter from getFilter later replaces the displayed list with either that
 * full list or a new subset. onBindViewHolder, getItemCount and the click handler read only the
 * displayed list. Each row shows the due figure as a non-negative amount with a label chosen by
 * its sign, and a tap passes the row's id and name to collectCustomerInfo.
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
import com.nornetix.app.android.captain.core.model.Customer;
import com.nornetix.app.android.captain.sales.activity.order.OrderSalesActivity;

import java.util.ArrayList;

public class AdapterDialogCustomerForSaleWithStock extends  RecyclerView.Adapter<AdapterDialogCustomerForSaleWithStock.ViewHolder>  implements Filterable  {

    /**
     * Full source list; the filter loops over it to build subsets but never adds to or removes
     * from it.
     */
    private ArrayList<Customer> list;
    /**
     * Rows currently shown; it starts as the same reference as list, so changes to list appear
     * directly until a non-empty query swaps in a separate ArrayList.
     */
    private ArrayList<Customer> listFiltered;
    private Context pContext;
    private OrderSalesActivity orderSalesActivity;


    /**
     * Looks up the row's views once per inflated layout, so each later bind needs only setText
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;

        private TextView textViewId, textViewCustomerId, textViewCustomerName,
                textViewPhoneNumber, textViewEmail, textViewAddress,
                textViewBalanceLabel, textViewBalanceAmount, textViewActiveStatus,
                textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;

        public ViewHolder(View view) {
            super(view);

            list_item = view.findViewById(R.id.customer_list_row);
            textViewId = view.findViewById(R.id.textViewCustomerId);
            textViewCustomerId = view.findViewById(R.id.textViewCustomerCustomerId);
            textViewCustomerName = view.findViewById(R.id.textViewCustomerCustomerName);
            textViewPhoneNumber = view.findViewById(R.id.textViewCustomerPhoneNumber);
            textViewEmail = view.findViewById(R.id.textViewCustomerEmail);
            textViewAddress = view.findViewById(R.id.textViewCustomerAddress);
            textViewBalanceLabel = view.findViewById(R.id.textViewCustomerCustomerBalanceLabel);
            textViewBalanceAmount = view.findViewById(R.id.textViewCustomerCustomerBalanceAmount);
            textViewActiveStatus = view.findViewById(R.id.textViewCustomerActiveStatus);
            textViewCreatedBy = view.findViewById(R.id.textViewCustomerCreatedBy);
            textViewDateCreated = view.findViewById(R.id.textViewCustomerDateCreated);
            textViewLastUpdated = view.findViewById(R.id.textViewCustomerLastUpdated);
            textViewUpdatedBy = view.findViewById(R.id.textViewCustomerUpdatedBy);
        }
    }

    public AdapterDialogCustomerForSaleWithStock(ArrayList<Customer> list, Context pContext, OrderSalesActivity orderSalesActivity) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.orderSalesActivity = orderSalesActivity;
    }

    @Override
    public AdapterDialogCustomerForSaleWithStock.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customer, parent, false);
        AdapterDialogCustomerForSaleWithStock.ViewHolder viewHolder = new AdapterDialogCustomerForSaleWithStock.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterDialogCustomerForSaleWithStock.ViewHolder viewHolder, final int position) {

        // Numeric ids go through String.valueOf because an int passed straight to setText is taken
        // as a string resource id.
        viewHolder.textViewId.setText(String.valueOf( listFiltered.get(position).getId()));
        viewHolder.textViewCustomerId.setText(String.valueOf( listFiltered.get(position).getCustomer_id()));
        viewHolder.textViewCustomerName.setText(listFiltered.get(position).getCustomer_name());
        viewHolder.textViewEmail.setText(listFiltered.get(position).getEmail());
        viewHolder.textViewAddress.setText(listFiltered.get(position).getAddress());

        // An empty phone string is shown as n/a; any other value is shown unchanged.
        String phoneNumber = listFiltered.get(position).getPhone_number();
        if (phoneNumber.equalsIgnoreCase("")) phoneNumber = "n/a";
        viewHolder.textViewPhoneNumber.setText(phoneNumber);
        double balance = listFiltered.get(position).getDue();

        // A negative due is labelled Due with its sign removed, a positive one Advance, and zero
        // Balance; for example -150.5 gives Due and 150.50, and 42 gives Advance and 42.00.
        if(balance<0){
            viewHolder.textViewBalanceLabel.setText("Due");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance*-1));
        }
        else if (balance >0) {
            viewHolder.textViewBalanceLabel.setText("Advance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));
        }
        else {
            viewHolder.textViewBalanceLabel.setText("Balance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));
        }

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time because the bound position goes stale
                // once filtering shifts rows; NO_POSITION means the holder is no longer tied to an
                // item, so the tap is ignored.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                orderSalesActivity.collectCustomerInfo(listFiltered.get(position).getId(), listFiltered.get(position).getCustomer_name());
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

                // Runs on the Filter's worker thread and builds its answer only in locals, so the
                // list the UI reads is not touched here.
                String charString = constraint.toString();
                ArrayList<Customer> result;

                if (charString.isEmpty()) {

                    // The full list is handed back as the result; publishResults assigns it to
                    // listFiltered on the main thread.
                    result = list;
                } else {

                    ArrayList<Customer> filteredList = new ArrayList<>();

                    // Original order is kept; the name test lowercases both sides, while the phone
                    // test uses the raw constraint, so typing 017 keeps any row whose phone
                    // contains 017.
                    for (Customer row : list) {

                        // here we are looking for name or phone number match

                        if (row.getCustomer_name().toLowerCase().contains(charString.toLowerCase()) || row.getPhone_number().contains(constraint)) {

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
                // Runs on the main thread; swapping the reference and then calling
                // notifyDataSetChanged redraws every visible row from the new list and updates
                // getItemCount.
                listFiltered = (ArrayList<Customer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
