/*
 * Binds a list of IndividualCustomerDue entries to card rows from row_due_ledger_individual, one
 * row per entry, showing its date, note, two ids and its balance in one of two amount columns
 * chosen by sign. onCreateViewHolder inflates the layout, the ViewHolder looks its views up once,
 * and onBindViewHolder fills them and sets a click handler that opens
 * CustomerDueEntryDetailsActivity for the clicked entry. The list given to the constructor is kept
 * by reference, so whoever changes it must notify the adapter afterwards.
 */
package com.nornetix.app.android.captain.duebook.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.duebook.customer.activity.CustomerDueEntryDetailsActivity;
import com.nornetix.app.android.captain.duebook.customer.model.IndividualCustomerDue;

import java.util.List;

public class AdapterIndividualCustomerDue extends RecyclerView.Adapter<AdapterIndividualCustomerDue.ViewHolder> {

    private Context context;
    private List<IndividualCustomerDue> list;

    public AdapterIndividualCustomerDue(Context context,List<IndividualCustomerDue> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_due_ledger_individual,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.tvVoucherDate.setText(list.get(position).getVoucherDate());

        // A negative balance goes to the got column as its absolute value, while zero or a
        // positive balance goes to the gave column; for -150.5 the got column shows 150.50, and
        // for 0 the gave column shows 0.00.
        if(list.get(position).getBalance()<0){
            double amount = list.get(position).getBalance()*(-1);
            // Only one of the two amount views holds an amount per row; the other is cleared so a
            // recycled holder shows nothing from its previous row.
            viewHolder.tvYouGot.setText(String.format("%.2f",amount));
            viewHolder.tvYouGave.setText("");

        }else {
            viewHolder.tvYouGave.setText(String.format("%.2f",list.get(position).getBalance()));
            viewHolder.tvYouGot.setText("");
        }


        viewHolder.tvGlHeadId.setText(String.valueOf(list.get(position).getGlHeaderId()));
        viewHolder.tvGlDetailId.setText(String.valueOf(list.get(position).getGlDetailId()));
        viewHolder.tvNote.setText(list.get(position).getNote());

        // A new listener is set on each bind and replaces the one from the holder's previous row.
        viewHolder.list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read again at click time instead of using the bound one, because
                // the row may have moved since binding; NO_POSITION means the holder no longer
                // maps to an item, so the click is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only the date, balance and note are passed, under the keys date_time, balance
                // and note; the balance goes as the signed value, not as the absolute amount shown
                // in the row.
                Intent intent = new Intent(v.getContext(), CustomerDueEntryDetailsActivity.class);
                intent.putExtra("date_time",list.get(position).getVoucherDate());
                intent.putExtra("balance",list.get(position).getBalance());
                intent.putExtra("note",list.get(position).getNote());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
    @Override
    public int getItemViewType(final int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for a row at the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The card that receives row clicks.
         */
        private CardView list;
        private TextView tvGlHeadId,tvGlDetailId,tvVoucherDate,tvNote,tvYouGave,tvYouGot;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            list = itemView.findViewById(R.id.row_due_ledger_entry_details);
            tvGlHeadId =  itemView.findViewById(R.id.textViewGlHeadId);
            tvGlDetailId =  itemView.findViewById(R.id.textViewGlDetailId);
            tvVoucherDate =  itemView.findViewById(R.id.textViewVoucherDate);
            tvYouGave =  itemView.findViewById(R.id.youGave);
            tvYouGot =  itemView.findViewById(R.id.youGot);
            tvNote =  itemView.findViewById(R.id.textViewNote);
        }
    }
}
