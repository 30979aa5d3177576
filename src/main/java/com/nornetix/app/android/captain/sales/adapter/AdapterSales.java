/*
 * Lists sales entries in a RecyclerView, one row per SalesEntry, showing its invoice number,
 * customer id, net pay amount with two decimals and date. Rows are inflated from xtra_row_sales,
 * and each holder looks up its text views once.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.model.SalesEntry;

import java.util.ArrayList;

public class AdapterSales extends RecyclerView.Adapter<AdapterSales.ViewHolder>{

    /**
     * Entries behind the rows, indexed by position in onBindViewHolder.
     */
    private ArrayList<SalesEntry> list;
    private Context pContext;

    public AdapterSales(ArrayList<SalesEntry> list, Context pContext) {
        this.list = list;
        this.pContext = pContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xtra_row_sales,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tvInvoiceNo.setText(list.get(position).getInvoice_number());
        // String.valueOf turns the id into text; if it is numeric, passing it to setText directly
        // would be taken as a string resource id.
        viewHolder.tvCustomerId.setText(String.valueOf(list.get(position).getCustomer_id()));
        // Uses the default locale, so 1234.5 shows as 1234.50 in English locales but may use a
        // comma elsewhere.
        viewHolder.tvNetPayAmount.setText(String.format("%.2f",list.get(position).getNet_pay_amount()));
        viewHolder.tvDate.setText(list.get(position).getDate());

        // The handler reads the holder's current adapter position at click time.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.getAdapterPosition();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size.
        return list.size();
    }

    /**
     * Fields map to the ids in xtra_row_sales; findViewById returns null for an id the layout
     * lacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //views
        private LinearLayout list_item;
        private TextView tvInvoiceNo, tvCustomerId, tvNetPayAmount, tvDate;

        //initializing views
        public ViewHolder(View itemView) {
            super(itemView);

            list_item = (LinearLayout) itemView.findViewById(R.id.sales_list_row);
            tvInvoiceNo = (TextView) itemView.findViewById(R.id.textViewSalesInvoiceNumber);
            tvCustomerId = (TextView) itemView.findViewById(R.id.textViewSalesCustomerId);
            tvNetPayAmount = (TextView) itemView.findViewById(R.id.textViewSalesNetPayAmount);
            tvDate = (TextView) itemView.findViewById(R.id.textViewSalesDate);
        }
    }
}
