/*
 * Shows one row per supplier due summary and opens that supplier's individual due ledger when a
 * row is tapped. onCreateViewHolder inflates a row whose views the ViewHolder looks up once, and
 * onBindViewHolder fills them from the item at the bound position. The click handler re-reads the
 * item at the holder's current adapter position before building the Intent. The list passed to the
 * constructor is held by reference, so the row count and bound data follow whatever that list
 * holds.
 */
package com.nornetix.app.android.captain.duebook.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.supplier.list.ListIndividualSupplierDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.model.AllSupplierDue;

import java.util.ArrayList;

public class AdapterAllSupplierDue extends RecyclerView.Adapter<AdapterAllSupplierDue.ViewHolder> {

    private Context pContext;
    /**
     * Source rows; the indexes used by onBindViewHolder and the click handler read straight from
     * this list, so it must not shrink without the adapter being notified.
     */
    private ArrayList<AllSupplierDue> list;

    public AdapterAllSupplierDue(ArrayList<AllSupplierDue> list, Context context) {
        this.pContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_due_ledger_all, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tvSupplierId.setText(String.valueOf(list.get(i).getSupplier_id()));
        viewHolder.tvSupplierName.setText(list.get(i).getSupplier_name());
        // An empty phone, email or address falls back to n/a so the row never shows a blank field;
        // the click handler passes on the raw value, not n/a.
        String num = list.get(i).getPhone_number();
        if (num.equalsIgnoreCase("")) num = "n/a";
        String email = list.get(i).getEmail();
        if (email.equalsIgnoreCase("")) email = "n/a";
        String address = list.get(i).getAddress();
        if (address.equalsIgnoreCase("")) address = "n/a";
        viewHolder.tvPhone.setText(num);
        viewHolder.tvEmail.setText(email);
        viewHolder.tvAddress.setText(address);
        // The sign of the due picks the label and colour: a due of -250.5 shows 250.50 under You
        // will get, while zero or a positive due such as 100 shows 100.00 under You will give.
        double amount = list.get(i).getDue();
        if (amount < 0) {
            amount = amount * -1;
            viewHolder.tvAmount.setText(String.format("%.2f", amount));
            viewHolder.tvLedgerLabel.setText("You will get");
            viewHolder.tvAmount.setTextColor(Color.parseColor("#1CBA72"));
        } else {
            viewHolder.tvAmount.setText(String.format("%.2f", amount));
            viewHolder.tvLedgerLabel.setText("You will give");
            viewHolder.tvAmount.setTextColor(Color.parseColor("#F78914"));
        }


        viewHolder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind argument,
                // since rows may have moved since binding; NO_POSITION means the holder is being
                // removed, so the click is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                viewHolder.tvSupplierId.setText(String.valueOf(list.get(position).getSupplier_id()));
                viewHolder.tvSupplierName.setText(list.get(position).getSupplier_name());
                // The supplier name is also stored in GlobalData before the ledger screen starts.
                GlobalData.setDueLedgerCustomerName(list.get(position).getSupplier_name());
                Intent intent = new Intent(view.getContext(), ListIndividualSupplierDueActivity.class);
                intent.putExtra("source_id", list.get(position).getId());
                intent.putExtra("supplier_id", list.get(position).getSupplier_id());
                intent.putExtra("supplier_name", list.get(position).getSupplier_name());
                intent.putExtra("supplier_phone", list.get(position).getPhone_number());
                intent.putExtra("supplier_email", list.get(position).getEmail());
                intent.putExtra("supplier_address", list.get(position).getAddress());
                intent.putExtra("amount", list.get(position).getDue());
                // The label is read back from the row, so the next screen gets the same You will
                // get or You will give that the due's sign selected in onBindViewHolder.
                intent.putExtra("ledger_label", viewHolder.tvLedgerLabel.getText().toString());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows instead of an exception.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder built for one
        // position is only reused for that same position.
        return position;
    }

    /**
     * Holds the row's views, looked up once per inflation, so binding makes no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutListItem;
        private TextView tvSupplierId;
        private TextView tvSupplierName;
        private TextView tvPhone;
        private TextView tvEmail;
        private TextView tvAddress;
        private TextView tvAmount;
        private TextView tvLedgerLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            this.linearLayoutListItem = itemView.findViewById(R.id.list_due_ledger_row);
            this.tvSupplierId = (TextView) itemView.findViewById(R.id.textViewDueLedgerCustomerId);
            this.tvSupplierName = (TextView) itemView.findViewById(R.id.textViewDueLedgerCustomerName);
            this.tvPhone = (TextView) itemView.findViewById(R.id.textViewDueLedgerCustomerPhone);
            this.tvEmail = (TextView) itemView.findViewById(R.id.textViewDueLedgerCustomerEmail);
            this.tvAddress = (TextView) itemView.findViewById(R.id.textViewDueLedgerCustomerAddress);
            this.tvAmount = (TextView) itemView.findViewById(R.id.textViewDueLedgerAmount);
            this.tvLedgerLabel = (TextView) itemView.findViewById(R.id.textViewDueLedgerLabel);
        }
    }
}
