/*
 * Renders sales history records in a RecyclerView, one row_sales_history row per SalesHistory
 * entry showing its id, invoice date and number, customer name and mobile, several amounts and the
 * payment type. RecyclerView creates rows through onCreateViewHolder, which caches the row's views
 * in a ViewHolder, fills them in onBindViewHolder from the entry at that position, and takes the
 * row count from getItemCount. This adapter sets no click handlers and applies no filter, so rows
 * appear in the list's own order.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesHistory;
import com.nornetix.app.android.captain.sales.model.SalesHistory;

import java.util.ArrayList;

public class AdapterSalesHistory extends RecyclerView.Adapter<AdapterSalesHistory.ViewHolder> {
    private Context pContext;
    private ArrayList<SalesHistory> list;
    /**
     * Keeps the caller's list by reference; later changes appear only after the caller notifies
     * the adapter. A null list is accepted and shows zero rows.
     */
    public AdapterSalesHistory(ArrayList<SalesHistory> list, Context pContext, FragmentSalesHistory fragmentSalesHistory) {
        this.pContext = pContext;
        this.list = list;
    }

    /**
     * All views are found once when the row is created, so rebinding a recycled row only sets
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout list_item;
        private TextView textViewId;
        private TextView textViewInvoiceDate;
        private TextView textViewInvoiceNumber;
        private TextView textViewCustomerName;
        private TextView textViewCustomerMobile;
        private TextView textViewPreviousDue;
        private TextView textViewTotalAmount;
        private TextView textViewVatAmount;
        private TextView textViewNetPayAmount;
        private TextView textViewDiscount;
        private TextView textViewPaidAmount;
        private TextView textViewDueAmount;
        private TextView textViewPaymentType;

        public ViewHolder(View itemView) {
            super(itemView);
            list_item = (LinearLayout) itemView.findViewById(R.id.row_list_sales_history);
            textViewId =(TextView) itemView.findViewById(R.id.textViewInvoiceId);
            textViewInvoiceDate =(TextView) itemView.findViewById(R.id.textViewInvoiceDate);
            textViewInvoiceNumber =(TextView) itemView.findViewById(R.id.textViewInvoiceNumber);
            textViewCustomerName =(TextView) itemView.findViewById(R.id.textViewCustomerName);
            textViewCustomerMobile =(TextView) itemView.findViewById(R.id.textViewCustomerMobile);
            textViewPreviousDue =(TextView) itemView.findViewById(R.id.textViewPreviousDue);
            textViewTotalAmount =(TextView) itemView.findViewById(R.id.textViewTotalAmount);
            textViewVatAmount =(TextView) itemView.findViewById(R.id.textViewVatAmount);
            textViewNetPayAmount =(TextView) itemView.findViewById(R.id.textViewNetPayAmount);
            textViewDiscount =(TextView) itemView.findViewById(R.id.textViewDiscount);
            textViewPaidAmount =(TextView) itemView.findViewById(R.id.textViewPaidAmount);
            textViewDueAmount =(TextView) itemView.findViewById(R.id.textViewDueAmount);
            textViewPaymentType =(TextView) itemView.findViewById(R.id.textViewPaymentType);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_history, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Converting to text matters because, if the id is an int, passing it straight to setText
        // would pick the overload that treats it as a string resource id.
        holder.textViewId.setText(String.valueOf(list.get(position).getId()));
        // Date, invoice number, customer name, mobile and payment type are set exactly as stored,
        // with no trimming or reformatting.
        holder.textViewInvoiceDate.setText(list.get(position).getInvoiceDate());
        holder.textViewInvoiceNumber.setText(list.get(position).getInvoiceNumber());
        holder.textViewCustomerName.setText(list.get(position).getCustomerName());
        holder.textViewCustomerMobile.setText(list.get(position).getCustomerMobile());
        // Each amount is rounded to two decimals in the default locale, so 99.999 shows as
        // "100.00" and 3 as "3.00".
        holder.textViewPreviousDue.setText(String.format("%.2f",list.get(position).getPreviousDue()));
        holder.textViewTotalAmount.setText(String.format("%.2f",list.get(position).getTotalAmount()));
        holder.textViewVatAmount.setText(String.format("%.2f",list.get(position).getVatAmount()));
        holder.textViewNetPayAmount.setText(String.format("%.2f",list.get(position).getNetPayAmount()));
        holder.textViewDiscount.setText(String.format("%.2f",list.get(position).getDiscount()));
        holder.textViewPaidAmount.setText(String.format("%.2f",list.get(position).getPaidAmount()));
        // A negative due keeps its minus sign here, e.g. -20 shows as "-20.00".
        holder.textViewDueAmount.setText(String.format("%.2f",list.get(position).getDueAmount()));
        holder.textViewPaymentType.setText(list.get(position).getPaymentType());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position.
        return list == null ? 0 : list.size();
    }
}
