/*
 * Binds expense account heads to rows and narrows them by name. list holds the full set and
 * listFiltered holds the rows on screen; both start as the caller's list. The Filter swaps
 * listFiltered for a new list, or back to list. Binding, counting and clicks all read
 * listFiltered, so positions refer to filtered rows. A tap on a row's list_item opens
 * PostExpenseRegisterActivity with that head's fields and finishes the activity passed in.
 */
package com.nornetix.app.android.captain.expense.adapter;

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
import com.nornetix.app.android.captain.expense.activity.AddExpenseRegisterActivity;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;
import com.nornetix.app.android.captain.expense.model.AddExpenseRegister;

import java.util.ArrayList;

public class AdapterAddExpenseRegister extends RecyclerView.Adapter<AdapterAddExpenseRegister.ViewHolder> implements Filterable {
    //create a context for showing this in layout
    private Context pContext;
    //it is a array list of arrays that contains all the values that want to show on list
    private ArrayList<AddExpenseRegister> list;
    private ArrayList<AddExpenseRegister> listFiltered;
    /**
     * Kept so a row tap can finish it after starting the next screen.
     */
    private AddExpenseRegisterActivity activity;

    private AdapterListener listener;

    //constructor
    public AdapterAddExpenseRegister(ArrayList<AddExpenseRegister> list, Context pContext, AdapterListener listener, AddExpenseRegisterActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // While listFiltered is the caller's list, rows the caller adds appear after a notify.
        // Once a non-empty query is published, listFiltered is a separate list, and later changes
        // to list show only after filtering again.
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_expense, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        //put the text to the layout that have taken from array list
        viewHolder.textViewId.setText(String.valueOf(listFiltered.get(i).getId()));
        viewHolder.textViewAccountHeadId.setText(String.valueOf(listFiltered.get(i).getAccountHeadId()));
        viewHolder.textViewAccountHeadCode.setText(String.valueOf(listFiltered.get(i).getAccountHeadCode()));
        viewHolder.textViewAccountHeadName.setText(listFiltered.get(i).getAccountHeadName());
        viewHolder.textViewAccountHeadType.setText(listFiltered.get(i).getAccountHeadType());
        // Two decimals in the default locale, so 1234.5 shows as "1234.50".
        viewHolder.textViewTotalAmount.setText(String.format("%.2f", listFiltered.get(i).getTotalAmount()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from i, because rows can
                // move after binding; NO_POSITION means the holder is being removed or the data
                // was just reset.
                final int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(view.getContext(), PostExpenseRegisterActivity.class);
                //putting the account head details into next activity
                intent.putExtra("account_head_id", listFiltered.get(adapterPosition).getAccountHeadId());
                intent.putExtra("account_head_code", listFiltered.get(adapterPosition).getAccountHeadCode());
                intent.putExtra("account_head_name", listFiltered.get(adapterPosition).getAccountHeadName());
                intent.putExtra("account_head_type", listFiltered.get(adapterPosition).getAccountHeadType());
                intent.putExtra("total_amount", listFiltered.get(adapterPosition).getTotalAmount());
                view.getContext().startActivity(intent);
                // Because this screen is finished, going back from the posting screen does not
                // return here.
                AdapterAddExpenseRegister.this.activity.finish();
            }
        });


    }


    /**
     * Counts only filtered rows, so the count shrinks while a search is active.
     */
    @Override
    public int getItemCount() {
        //check array list is null or not
        return (listFiltered == null) ? 0 : listFiltered.size();

    }


    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<AddExpenseRegister> result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    // The query "ren" keeps "Office Rent" but drops "Fuel". The match is a
                    // substring test on the name only, not on code or type.
                    ArrayList<AddExpenseRegister> filteredList = new ArrayList<>();
                    for (AddExpenseRegister row : list) {

                        // case-insensitive match on the account head name
                        if (row.getAccountHeadName().toLowerCase().contains(charString.toLowerCase())) {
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
                // Swaps the list being read and redraws every row, since no per-item changes are
                // computed.
                listFiltered = (ArrayList<AddExpenseRegister>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Each holder looks up its row's views once, so binding only assigns values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //create objects for getting the values of the layout what have you created
        private LinearLayout list_item;
        private TextView textViewId, textViewAccountHeadId, textViewAccountHeadCode, textViewAccountHeadName, textViewAccountHeadType,
                textViewTotalAmount;

        public ViewHolder(final View itemView) {
            super(itemView);
            //connect with layout which you have created
            list_item = itemView.findViewById(R.id.row_list_account_head);
            textViewId = itemView.findViewById(R.id.textViewId);
            textViewAccountHeadId = itemView.findViewById(R.id.textViewAccountHeadId);
            textViewAccountHeadCode = itemView.findViewById(R.id.textViewAccountHeadCode);
            textViewAccountHeadName = itemView.findViewById(R.id.textViewAccountHeadName);
            textViewAccountHeadType = itemView.findViewById(R.id.textViewAccountHeadType);
            textViewTotalAmount = itemView.findViewById(R.id.textViewTotalAmount);


            // The row-level listener reports the tapped head to listener; taps on list_item go to
            // the listener set in onBindViewHolder instead.
            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Implemented by the hosting activity to receive heads tapped through the row-level listener.
     */
    public interface AdapterListener {
        void onContactSelected(AddExpenseRegister contact);
    }
}
