/*
 * Lists customers in the cash register dialog with a search box, and passes the tapped customer's
 * id and name to PostCashRegisterActivity.collectCustomerInfo. The constructor stores the shared
 * source list and the calling screen. onBindViewHolder fills each row from listFiltered, replacing
 * an empty phone with "n/a" and turning the signed balance into a label plus a positive amount.
 * getFilter matches on name or phone number, replaces listFiltered and redraws.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.core.model.Customer;

import java.util.ArrayList;

public class AdapterDialogCustomerForCashRegister extends RecyclerView.Adapter< AdapterDialogCustomerForCashRegister.ViewHolder > implements Filterable {
    /**
     * Full customer list that every filter pass reads from. It is never changed by filtering.
     */
    private ArrayList < Customer > list;
    /**
     * Rows currently shown. It starts as the same object as list and is replaced by each published
     * filter result.
     */
    private ArrayList < Customer > listFiltered;
    private Context context;
    private PostCashRegisterActivity postCashRegisterActivity;
    public AdapterDialogCustomerForCashRegister( ArrayList < Customer > list, Context context, PostCashRegisterActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.postCashRegisterActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_customer, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position ) {
        // Binding indexes listFiltered so it agrees with getItemCount.
        holder.textViewId.setText( String.valueOf( listFiltered.get( position ).getId() ) );
        holder.textViewCustomerId.setText( String.valueOf( listFiltered.get( position ).getCustomer_id() ) );
        holder.textViewCustomerName.setText( listFiltered.get( position ).getCustomer_name() );
        holder.textViewEmail.setText( listFiltered.get( position ).getEmail() );
        holder.textViewAddress.setText( listFiltered.get( position ).getAddress() );

        String phone_number = listFiltered.get( position ).getPhone_number();
        // An empty phone number is shown as "n/a". The record itself is not changed.
        if( phone_number.equalsIgnoreCase( "" ) ) {
            phone_number = "n/a";
        }
        holder.textViewPhoneNumber.setText( phone_number );

        // Negative balance is money owed, positive is paid in advance
        double due = listFiltered.get( position ).getDue();
        // The sign picks the label, and the amount always shows without a sign to two decimals.
        // For example, due -125.5 gives "Due" and "125.50", 40 gives "Advance" and "40.00", and 0
        // gives "Balance" and "0.00". String.format uses the default locale, so the decimal
        // separator can differ between devices.
        if( due < 0 ) {
            holder.textViewBalanceLabel.setText( "Due" );
            holder.textViewBalanceAmount.setText( String.format( "%.2f", ( due * -1 ) ) );
        }
        else if( due > 0 ) {
            holder.textViewBalanceLabel.setText( "Advance" );
            holder.textViewBalanceAmount.setText( String.format( "%.2f", due ) );
        }
        else {
            holder.textViewBalanceLabel.setText( "Balance" );
            holder.textViewBalanceAmount.setText( String.format( "%.2f", due ) );
        }

        holder.list_item.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The position is read when the click happens because filtering can move rows
                // after binding. NO_POSITION ignores the tap.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Passes the record's id, the value shown in textViewId, together with the name.
                // customer_id is not passed.
                postCashRegisterActivity.collectCustomerInfo( listFiltered.get( position ).getId(), listFiltered.get( position ).getCustomer_name() );
            }
        } );
    }

    @Override
    public int getItemCount() {
        // The count follows listFiltered, so it tracks the current query.
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering( CharSequence charSequence ) {
                String charString = charSequence.toString();
                ArrayList < Customer > result;
                // An empty query publishes the source list itself, restoring every customer.
                if( charString.isEmpty() ) {
                    result = list;
                }
                else {
                    ArrayList < Customer > filteredList = new ArrayList<>();
                    for( Customer items : list ) {
                        // The name is compared in lower case, but the phone is compared against
                        // the raw query. For example, "017" keeps customers whose phone contains
                        // 017 as well as any name containing it.
                        if( items.getCustomer_name().toLowerCase().contains( charString.toLowerCase() ) ||
                            items.getPhone_number().contains( charSequence ) ) {
                            filteredList.add( items );
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults( CharSequence charSequence, FilterResults filterResults ) {
                // The cast holds because performFiltering only stores an ArrayList of Customer.
                // The full notifyDataSetChanged rebinds all visible rows.
                listFiltered = (ArrayList < Customer >) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each view of the row once, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;
        private TextView textViewId, textViewCustomerId, textViewCustomerName, textViewPhoneNumber, textViewEmail, textViewAddress,
                         textViewBalanceLabel, textViewBalanceAmount, textViewActiveStatus, textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;
        public ViewHolder( View view ) {
            super( view );
            // These ids must exist in row_customer, or findViewById returns null and binding that
            // field fails.
            list_item = view.findViewById( R.id.customer_list_row );
            textViewId = view.findViewById( R.id.textViewCustomerId );
            textViewCustomerId = view.findViewById( R.id.textViewCustomerCustomerId );
            textViewCustomerName = view.findViewById( R.id.textViewCustomerCustomerName );

            textViewPhoneNumber = view.findViewById( R.id.textViewCustomerPhoneNumber );
            textViewEmail = view.findViewById( R.id.textViewCustomerEmail );
            textViewAddress = view.findViewById( R.id.textViewCustomerAddress );

            textViewBalanceLabel = view.findViewById( R.id.textViewCustomerCustomerBalanceLabel );
            textViewBalanceAmount = view.findViewById( R.id.textViewCustomerCustomerBalanceAmount );

            textViewActiveStatus = view.findViewById( R.id.textViewCustomerActiveStatus );
            textViewCreatedBy = view.findViewById( R.id.textViewCustomerCreatedBy );
            textViewDateCreated = view.findViewById( R.id.textViewCustomerDateCreated );
            textViewLastUpdated = view.findViewById( R.id.textViewCustomerLastUpdated );
            textViewUpdatedBy = view.findViewById( R.id.textViewCustomerUpdatedBy );
        }
    }
}
