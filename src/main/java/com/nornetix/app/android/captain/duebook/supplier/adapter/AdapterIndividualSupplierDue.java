/*
 * Shows the entries of one supplier's due ledger, one card per entry, and opens an entry's details
 * screen when its card is tapped. Each bind writes the voucher date, the GL header and detail ids
 * and the note. It also writes the amount into one of two columns, chosen by the sign of the
 * balance. The click handler re-reads the entry at the holder's current position to build the
 * Intent.
 */
package com.nornetix.app.android.captain.duebook.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.duebook.supplier.activity.SupplierDueEntryDetailsActivity;
import com.nornetix.app.android.captain.duebook.supplier.model.IndividualSupplierDue;

import java.util.List;

public class AdapterIndividualSupplierDue extends RecyclerView.Adapter<AdapterIndividualSupplierDue.ViewHolder> {

    private Context context;
    private List<IndividualSupplierDue> list;

    public AdapterIndividualSupplierDue(Context context, List<IndividualSupplierDue> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflation uses the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.row_due_ledger_individual, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tvVoucherDate.setText(list.get(i).getVoucherDate());

        // A negative balance goes in the "got" column as its absolute value, and anything else
        // goes in "gave". Only one of the two holds an amount per row; the other is cleared so a
        // recycled holder shows nothing from its previous row.
        if (list.get(i).getBalance() < 0) {
            // A balance of -75 shows 75.00 in got, 40 shows 40.00 in gave, and 0 shows 0.00 in
            // gave.
            viewHolder.tvYouGot.setText(String.format("%.2f", list.get(i).getBalance() * -1));
            viewHolder.tvYouGave.setText("");
        } else {
            viewHolder.tvYouGave.setText(String.format("%.2f", list.get(i).getBalance()));
            viewHolder.tvYouGot.setText("");
        }
        viewHolder.tvGlHeadId.setText(String.valueOf(list.get(i).getGlHeaderId()));
        viewHolder.tvGlDetailId.setText(String.valueOf(list.get(i).getGlDetailId()));
        viewHolder.tvNote.setText(list.get(i).getNote());

        viewHolder.list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken from the bind, so a moved row
                // still opens the right entry; NO_POSITION is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent intent = new Intent(view.getContext(), SupplierDueEntryDetailsActivity.class);
                intent.putExtra("date_time", list.get(position).getVoucherDate());
                // The raw signed balance is passed on, not the formatted absolute value shown in
                // the row.
                intent.putExtra("balance", list.get(position).getBalance());
                intent.putExtra("note", list.get(position).getNote());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }


    /**
     * Caches the card and its text views once per inflation; the card field named list receives
     * the row's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView list;
        private TextView tvGlHeadId;
        private TextView tvGlDetailId;
        private TextView tvVoucherDate;
        private TextView tvYouGave;
        private TextView tvYouGot;
        private TextView tvNote;

        private ViewHolder(View view) {
            super(view);
            this.list = (CardView) view.findViewById(R.id.row_due_ledger_entry_details);
            this.tvGlHeadId = (TextView) view.findViewById(R.id.textViewGlHeadId);
            this.tvGlDetailId = (TextView) view.findViewById(R.id.textViewGlDetailId);
            this.tvVoucherDate = (TextView) view.findViewById(R.id.textViewVoucherDate);
            this.tvYouGave = (TextView) view.findViewById(R.id.youGave);
            this.tvYouGot = (TextView) view.findViewById(R.id.youGot);
            this.tvNote = (TextView) view.findViewById(R.id.textViewNote);
        }
    }
}
