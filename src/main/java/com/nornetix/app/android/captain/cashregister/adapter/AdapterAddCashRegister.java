/*
 * Shows cash-register account heads in a RecyclerView and narrows them by name through a Filter.
 * The constructor points list and listFiltered at the same list. getFilter swaps listFiltered for
 * a matching subset, and binding, click handling and getItemCount all read listFiltered, so a
 * position always refers to a row currently on screen. Tapping a row's list_item starts
 * PostCashRegisterActivity with that row's account-head fields and total, then finishes the owning
 * activity, while a tap on the row view itself is reported to the AdapterListener.
 */
package com.nornetix.app.android.captain.cashregister.adapter;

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
import com.nornetix.app.android.captain.cashregister.activity.AddCashRegisterActivity;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.cashregister.model.AddCashRegister;

import java.util.ArrayList;

public class AdapterAddCashRegister extends RecyclerView.Adapter<AdapterAddCashRegister.ViewHolder> implements Filterable {

    private Context pContext;
    /**
     * list holds every row and is never replaced; listFiltered is what is displayed and starts out
     * as the very same object.
     */
    private ArrayList<AddCashRegister> list, listFiltered;
    private AdapterListener listener;
    private AddCashRegisterActivity activity;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android's Filter runs this on a worker thread; the whole query is matched as one
                // substring, so "petty cash" only matches names containing that exact phrase,
                // space included.
                String charString = constraint.toString();
                ArrayList<AddCashRegister> result;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself rather than a copy, so
                    // listFiltered becomes the same object as list again.
                    result = list;
                } else {
                    ArrayList<AddCashRegister> filteredList = new ArrayList<>();
                    // Rows are tested in list order, so matches keep their original order; for
                    // example "pet" keeps "Petty Cash" and "Carpet Fund" but drops "Bank".
                    for (AddCashRegister row : list) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the main thread, and notifyDataSetChanged redraws every visible row
                // because no finer change events are computed.
                listFiltered = (ArrayList<AddCashRegister>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface AdapterListener {
        void onContactSelected(AddCashRegister addCashRegister);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewId, textViewAccountHeadId, textViewAccountHeadCode,
            textViewAccountHeadName, textViewAccountHeadType, textViewTotalAmount;
        private LinearLayout list_item;

        public ViewHolder(View view) {
            super(view);
            list_item = view.findViewById(R.id.row_list_account_head);
            textViewId = view.findViewById(R.id.textViewId);
            textViewAccountHeadId = view.findViewById(R.id.textViewAccountHeadId);
            textViewAccountHeadCode = view.findViewById(R.id.textViewAccountHeadCode);
            textViewAccountHeadName = view.findViewById(R.id.textViewAccountHeadName);
            textViewAccountHeadType = view.findViewById(R.id.textViewAccountHeadType);
            textViewTotalAmount = view.findViewById(R.id.textViewTotalAmount);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION (-1) while the holder is being removed
                    // or the data is mid-update, and listFiltered.get(-1) would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The row comes from listFiltered, not list, because the position counts only
                    // the rows left after filtering.
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }

    public AdapterAddCashRegister(ArrayList<AddCashRegister> list, Context pContext, AdapterListener listener, AddCashRegisterActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_cash_register, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Every field is read from listFiltered at the bind position, so the row matches the
        // current filter.
        viewHolder.textViewId.setText(String.valueOf(listFiltered.get(position).getId()));
        viewHolder.textViewAccountHeadId.setText(String.valueOf(listFiltered.get(position).getAccountHeadId()));
        viewHolder.textViewAccountHeadCode.setText(String.valueOf(listFiltered.get(position).getAccountHeadCode()));
        viewHolder.textViewAccountHeadName.setText(listFiltered.get(position).getAccountHeadName());
        viewHolder.textViewAccountHeadType.setText(listFiltered.get(position).getAccountHeadType());
        // The total is rounded to two decimals using the default locale, so 1234.5 shows as
        // "1234.50" with that locale's decimal separator.
        viewHolder.textViewTotalAmount.setText(String.format("%.2f", listFiltered.get(position).getTotalAmount()));

        // A new listener is set on each bind; it reads the position again at click time instead of
        // using the bind-time position, which may be stale after filtering.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(view.getContext(), PostCashRegisterActivity.class);
                intent.putExtra("account_head_id", listFiltered.get(position).getAccountHeadId());
                intent.putExtra("account_head_code", listFiltered.get(position).getAccountHeadCode());
                intent.putExtra("account_head_name", listFiltered.get(position).getAccountHeadName());
                intent.putExtra("account_head_type", listFiltered.get(position).getAccountHeadType());
                intent.putExtra("total_amount", listFiltered.get(position).getTotalAmount());
                view.getContext().startActivity(intent);
                // finish runs right after startActivity, so AddCashRegisterActivity leaves the
                // back stack and pressing back from the new screen skips this list.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return listFiltered == null ? 0 : listFiltered.size();
    }
}
