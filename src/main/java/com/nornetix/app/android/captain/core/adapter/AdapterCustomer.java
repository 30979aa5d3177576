/*
 * Displays customers in a RecyclerView with their id, name and phone, plus a signed balance shown
 * as a label and an absolute amount. It filters customers by a case-insensitive substring of the
 * customer name. list keeps all customers and listFiltered the shown subset, and binding, counting
 * and both click handlers index listFiltered. The Filter runs off the main thread, and
 * publishResults swaps in the result and refreshes every row. A click on the row LinearLayout
 * opens DialogEditCustomerActivity with the id, name and sync status, while a click on the
 * holder's root view passes the Customer to AdapterListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCustomerActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCustomerActivity;
import com.nornetix.app.android.captain.core.model.Customer;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterCustomer extends RecyclerView.Adapter<AdapterCustomer.ViewHolder> implements Filterable {

    private Context context;
    private ListCustomerActivity activity;
    /**
     * list is assigned only in the constructor and is what each filter pass scans; listFiltered is
     * what the rows show.
     */
    private ArrayList<Customer> list, listFiltered;
    private AdapterListener listener;
    private DecimalFormat df;


    public AdapterCustomer(ArrayList<Customer> list, Context context, AdapterListener listener, ListCustomerActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        // Both fields start as the same list, so every customer is shown before any search.
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.textViewCustomerId.setText( String.valueOf(listFiltered.get(position).getCustomer_id()) );
        viewHolder.textViewCustomerName.setText(listFiltered.get(position).getCustomer_name() );
        // An empty phone number is shown as "n/a" so the field is never blank.
        String mobile = listFiltered.get(position).getPhone_number();
        if (mobile.equalsIgnoreCase("")){
            mobile = "n/a";
        }
        viewHolder.textViewPhoneNumber.setText( mobile );
        // The sign of getDue picks the label, and the amount is always printed as a non-negative
        // number with two decimals.
        double balance = listFiltered.get(position).getDue();

        // A negative value means due: -150.5 shows "Due" and "150.50". A value such as -0.001 also
        // lands here and prints "0.00".
        if(balance < 0) {
            viewHolder.textViewBalanceLabel.setText("Due");
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            viewHolder.textViewBalanceAmount.setText( String.format("%.2f", balance * (-1)) );

        } else if(balance > 0) {
            // A positive value means advance: 75 shows "Advance" and "75.00".
            viewHolder.textViewBalanceLabel.setText("Advance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));

        } else {
            // Only an exact zero reaches this branch and shows "Balance" with "0.00".
            viewHolder.textViewBalanceLabel.setText("Balance");
            viewHolder.textViewBalanceAmount.setText(String.format("%.2f", balance));
        }

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because filtering may have moved the row
                // since it was bound. NO_POSITION ignores the click.
                int i = viewHolder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent newIntnt = new Intent(v.getContext(), DialogEditCustomerActivity.class);
                // The customer id, name and sync status are the only fields sent to the edit
                // dialog, under plain string keys.
                newIntnt.putExtra("customer_id", listFiltered.get(i).getCustomer_id() );
                newIntnt.putExtra("customer_name", listFiltered.get(i).getCustomer_name() );
                newIntnt.putExtra("sync_status", listFiltered.get(i).getSync_status() );
                v.getContext().startActivity(newIntnt);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null filtered list yields zero rows instead of a crash.
        return (listFiltered == null) ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread. For an empty query it returns the full list object;
                // otherwise it returns a new list of matches.
                String charString = charSequence.toString();
                ArrayList<Customer> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList = list;
                } else {
                    // Scans every customer on each pass, so deleting characters from the query
                    // brings back rows a longer query hid. Both "ANN" and "ann" match the name
                    // "Joanna".
                    for (Customer row : list) {
                        if( row.getCustomer_name().toLowerCase().contains( charString.toLowerCase() ) ) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. listFiltered is replaced wholesale and every row is
                // rebound.
                listFiltered = (ArrayList<Customer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId;
        private TextView textViewCustomerId;
        private TextView textViewCustomerName;
        private TextView textViewPhoneNumber;
        private TextView textViewBalanceLabel;
        private TextView textViewBalanceAmount;
        private TextView textViewAddress;
        private TextView textViewActiveStatus;
        private TextView textViewCreatedBy;
        private TextView textViewDateCreated;
        private TextView textViewLastUpdated;
        private TextView textViewUpdatedBy;
        private LinearLayout linearLayoutPhone;

        public ViewHolder(View view) {
            super(view);

            // textViewId is bound to the view textViewCustomerId, while the field
            // textViewCustomerId is bound to textViewCustomerCustomerId, which is the one
            // onBindViewHolder fills with the id.
            list_item = (LinearLayout) view.findViewById(R.id.customer_list_row);
            textViewId = (TextView) view.findViewById(R.id.textViewCustomerId);
            textViewCustomerId = (TextView) view.findViewById(R.id.textViewCustomerCustomerId);
            textViewCustomerName = (TextView) view.findViewById(R.id.textViewCustomerCustomerName);
            textViewPhoneNumber = (TextView) view.findViewById(R.id.textViewCustomerPhoneNumber);
            textViewBalanceLabel = (TextView) view.findViewById(R.id.textViewCustomerCustomerBalanceLabel);
            textViewBalanceAmount = (TextView) view.findViewById(R.id.textViewCustomerCustomerBalanceAmount);
            textViewAddress = (TextView) view.findViewById(R.id.textViewCustomerAddress);
            textViewActiveStatus = (TextView) view.findViewById(R.id.textViewCustomerActiveStatus);
            textViewCreatedBy = (TextView) view.findViewById(R.id.textViewCustomerCreatedBy);
            textViewDateCreated = (TextView) view.findViewById(R.id.textViewCustomerDateCreated);
            textViewLastUpdated = (TextView) view.findViewById(R.id.textViewCustomerLastUpdated);
            textViewUpdatedBy = (TextView) view.findViewById(R.id.textViewCustomerUpdatedBy);
            linearLayoutPhone = (LinearLayout) view.findViewById(R.id.linearLayoutCustomerPhone);

            // Set once per holder. It looks up the position at click time and hands the listener
            // the Customer from listFiltered.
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


    /**
     * Implemented by the owning screen to receive the tapped Customer.
     */
    public interface AdapterListener {
        void onContactSelected(Customer contact);
    }
}
