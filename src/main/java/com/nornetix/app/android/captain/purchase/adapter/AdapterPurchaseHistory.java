/*
 * Shows purchase history records in a RecyclerView, one row per record, with each field written
 * into its own TextView. The adapter keeps the caller's list by reference and reads it only while
 * binding, so changes to that list appear once the caller notifies the adapter. Binding writes
 * amounts with two decimals and text fields as they are, and this adapter adds no click handling
 * or filtering.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.purchase.fragment.FragmentPurchaseHistory;
import com.nornetix.app.android.captain.purchase.model.PurchaseHistory;

import java.util.ArrayList;

public class AdapterPurchaseHistory extends RecyclerView.Adapter<AdapterPurchaseHistory.ViewHolder> {

    /**
     * Held by reference and only read here; getItemCount treats null as empty.
     */
    private ArrayList<PurchaseHistory> list;
    private Context pContext;

    public AdapterPurchaseHistory(ArrayList<PurchaseHistory> list, Context pContext, FragmentPurchaseHistory fragmentPurchaseHistory) {
        this.pContext = pContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_purchase_history, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        // The id is turned into text first. TextView.setText with an int would treat the number as
        // a string resource id.
        holder.textViewId.setText(String.valueOf(list.get(pos).getId()));
        // The date is shown whole, unlike the entry adapters, which cut it at the first space.
        holder.textViewInvoiceDate.setText(list.get(pos).getInvoiceDate());
        holder.textViewInvoiceNumber.setText(list.get(pos).getInvoiceNumber());
        holder.textViewSupplierName.setText(list.get(pos).getSupplierName());
        holder.textViewSupplierMobile.setText(list.get(pos).getSupplierMobile());
        // Amounts keep their sign here. String.format without a Locale follows the device default
        // for the decimal separator.
        holder.textViewPreviousDue.setText(String.format("%.2f", list.get(pos).getPreviousDue()));
        holder.textViewTotalAmount.setText(String.format("%.2f", list.get(pos).getTotalAmount()));
        holder.textViewVatAmount.setText(String.format("%.2f", list.get(pos).getVatAmount()));
        holder.textViewNetPayAmount.setText(String.format("%.2f", list.get(pos).getNetPayAmount()));
        holder.textViewDiscount.setText(String.format("%.2f", list.get(pos).getDiscount()));
        holder.textViewPaidAmount.setText(String.format("%.2f", list.get(pos).getPaidAmount()));
        holder.textViewDueAmount.setText(String.format("%.2f", list.get(pos).getDueAmount()));
        holder.textViewPaymentType.setText(list.get(pos).getPaymentType());
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up every field view once per inflated row, so binding never has to search the view
     * tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId, textViewInvoiceDate, textViewInvoiceNumber, textViewSupplierName,
                textViewSupplierMobile, textViewPreviousDue, textViewTotalAmount, textViewVatAmount,
                textViewNetPayAmount, textViewDiscount, textViewPaidAmount,
                textViewDueAmount, textViewPaymentType;

        public ViewHolder(View view) {
            super(view);

            // This view is looked up, but this adapter sets no listener on it.
            list_item = (LinearLayout) view.findViewById(R.id.row_list_purchase_history);
            textViewId = (TextView) view.findViewById(R.id.textViewInvoiceId);
            textViewInvoiceDate = (TextView) view.findViewById(R.id.textViewInvoiceDate);
            textViewInvoiceNumber = (TextView) view.findViewById(R.id.textViewInvoiceNumber);
            textViewSupplierName = (TextView) view.findViewById(R.id.textViewSupplierName);
            textViewSupplierMobile = (TextView) view.findViewById(R.id.textViewSupplierMobile);
            textViewPreviousDue = (TextView) view.findViewById(R.id.textViewPreviousDue);
            textViewTotalAmount = (TextView) view.findViewById(R.id.textViewTotalAmount);
            textViewVatAmount = (TextView) view.findViewById(R.id.textViewVatAmount);
            textViewNetPayAmount = (TextView) view.findViewById(R.id.textViewNetPayAmount);
            textViewDiscount = (TextView) view.findViewById(R.id.textViewDiscount);
            textViewPaidAmount = (TextView) view.findViewById(R.id.textViewPaidAmount);
            textViewDueAmount = (TextView) view.findViewById(R.id.textViewDueAmount);
            textViewPaymentType = (TextView) view.findViewById(R.id.textViewPaymentType);
        }
    }

}
