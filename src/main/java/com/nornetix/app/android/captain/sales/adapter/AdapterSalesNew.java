/*
 * Shows sales records as rows of a RecyclerView, one row per SalesNew in the list passed to the
 * constructor. Each row is inflated from row_sales_new, and its views are looked up once in
 * ViewHolder. onBindViewHolder then fills them with the invoice number, the date and the money
 * amounts formatted to two decimals. Tapping a row opens SalesDetailsActivity for that row's
 * invoice number. The list is kept by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesNew;
import com.nornetix.app.android.captain.sales.model.SalesNew;

import java.util.ArrayList;

public class AdapterSalesNew extends RecyclerView.Adapter<AdapterSalesNew.ViewHolder> {
    /**
     * Shares the caller's list object rather than a copy. It may be null, which getItemCount
     * treats as an empty list.
     */
    private ArrayList<SalesNew> list;
    private Context pContext;

    public AdapterSalesNew( ArrayList<SalesNew> list, Context context, FragmentSalesNew activity ){
        this.list = list;
        this.pContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot must be false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        viewHolder.tvInvoiceNumber.setText(list.get(position).getInvoice_number());

        // The due amount is shown without its sign, so -150.5 and 150.5 both display as 150.50.
        // Only the display changes, not the stored value.
        double dbl_due = list.get(position).getDue_amount();
        if (dbl_due < 0) {
            viewHolder.tvDueAmount.setText(String.format("%.2f", (dbl_due * -1)));
        } else {
            viewHolder.tvDueAmount.setText(String.format("%.2f", (dbl_due)));
        }

        // Keeps the text before the first space, which drops anything after it. A value without a
        // space is shown whole.
        String date = (list.get(position).getDate().split(" "))[0];
        viewHolder.tvDate.setText(date);

        // The previous due is also shown as an unsigned value, in the same way as the due amount
        // above.
        double dbl_previous_due = list.get(position).getPrevious_due();
        if (dbl_previous_due < 0)
            dbl_previous_due = (dbl_previous_due * -1);

        // String.format without a locale uses the device's default format locale, so some devices
        // may show a comma as the decimal separator.
        viewHolder.tvTotalAmount.setText(String.format("%.2f", (list.get(position).getTotal_amount())));
        viewHolder.tvDiscountAmount.setText(String.format("%.2f", (list.get(position).getDiscount())));
        viewHolder.tvNetAmount.setText(String.format("%.2f", (list.get(position).getNet_amount())));
        viewHolder.tvPreviousDue.setText(String.format("%.2f", (dbl_previous_due)));
        viewHolder.tvNetPayAmount.setText(String.format("%.2f", (list.get(position).getNet_pay_amount())));
        viewHolder.tvCustomerPayAmount.setText(String.format("%.2f", (list.get(position).getCustomer_pay_amount())));
        viewHolder.tvPaidAmount.setText(String.format("%.2f", (list.get(position).getPaid_amount())));
        // A new listener is attached on every bind and replaces the one left on the recycled row.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, because rows
                // can shift after binding. NO_POSITION means the row is being removed or laid out
                // again, so the click is ignored.
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.tvInvoiceNumber.setText(list.get(pos).getInvoice_number());

                // The details screen gets only the invoice number, under the key invoice_number.
                Intent intentDetails = new Intent(v.getContext(), SalesDetailsActivity.class);
                intentDetails.putExtra("invoice_number", list.get(pos).getInvoice_number());
                v.getContext().startActivity(intentDetails);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView can query the count before any list is
        // supplied.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;

        private TextView tvInvoiceNumber;
        private TextView tvDueAmount;
        private TextView tvDate;
        private TextView tvTotalAmount;
        private TextView tvDiscountAmount;
        private TextView tvNetAmount;
        private TextView tvPreviousDue;
        private TextView tvNetPayAmount;
        private TextView tvCustomerPayAmount;
        private TextView tvPaidAmount;

        /**
         * Each lookup runs once per inflated row and is reused on every rebind. Each id must exist
         * in row_sales_new, or that field stays null and binding fails.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            list_item = itemView.findViewById(R.id.due_sales_entry_list_row);
            tvInvoiceNumber = itemView.findViewById(R.id.textViewDueSalesEntryInvoiceNumber);
            tvDueAmount = itemView.findViewById(R.id.textViewDueSalesEntryDue);

            tvDate = itemView.findViewById(R.id.textViewDueSalesEntryDate);
            tvTotalAmount = itemView.findViewById(R.id.textViewDueSalesEntryTotalAmount);
            tvDiscountAmount = itemView.findViewById(R.id.textViewDueSalesEntryDiscount);
            tvNetAmount = itemView.findViewById(R.id.textViewDueSalesEntryNetAmount);

            tvPreviousDue = itemView.findViewById(R.id.textViewDueSalesEntryPreviousDue);
            tvCustomerPayAmount = itemView.findViewById(R.id.textViewDueSalesEntryCustomerPayAmount);
            tvNetPayAmount = itemView.findViewById(R.id.textViewDueSalesEntryNetPayAmount);
            tvPaidAmount = itemView.findViewById(R.id.textViewDueSalesEntryPaidAmount);

        }
    }
}
