/*
 * Shows new purchase entries as invoice rows in a RecyclerView, one row per element of the
 * caller's list. Binding writes each amount with two decimals, shows due and previous due amounts
 * without their sign, and keeps only the part of the invoice date before the first space. A tap on
 * a row's list_item reads the row's current adapter position and opens StockDetailsActivity with
 * that invoice number. Unlike the total adapter, this one has no filter and no listener callback.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.purchase.activity.details.StockDetailsActivity;
import com.nornetix.app.android.captain.purchase.fragment.FragmentPurchaseNew;
import com.nornetix.app.android.captain.purchase.model.PurchaseNew;

import java.util.ArrayList;

    public class AdapterPurchaseNew extends RecyclerView.Adapter<AdapterPurchaseNew.ViewHolder>{
        /**
         * Held by reference and indexed directly by adapter position.
         */
        private ArrayList<PurchaseNew> list;
        private Context pContext;
        private String invoice_number;

        public AdapterPurchaseNew(ArrayList<PurchaseNew> list, Context pContext, FragmentPurchaseNew fragmentPurchaseNew) {
            this.pContext = pContext;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the inflated row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_purchase_new, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int pos) {
            viewHolder.tvInvoiceNumber.setText(list.get(pos).getInvoice_number());

            double due_amount = list.get(pos).getDue_amount();
            // The sign is dropped, so -40 and 40 both show as "40.00".
            if (due_amount < 0) {
                viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount * -1));
            } else {
                viewHolder.tvDueAmount.setText(String.format("%.2f", due_amount));
            }

            // Keeps the text before the first space; a date with no space is shown whole.
            String date = list.get(pos).getInvoice_date().split(" ")[0];
            viewHolder.tvDate.setText(date);

            // String.format without a Locale follows the device default for the decimal separator.
            viewHolder.tvTotalAmount.setText(String.format("%.2f", list.get(pos).getTotal_amount()));
            viewHolder.tvDiscountAmount.setText(String.format("%.2f", list.get(pos).getTotal_discount()));
            viewHolder.tvNetAmount.setText(String.format("%.2f", list.get(pos).getNet_amount()));

            double previous_due_amount = list.get(pos).getPrevious_due_amount();
            // A negative previous due is also shown as its magnitude.
            if (previous_due_amount < 0) {
                viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", previous_due_amount * -1));
            } else {
                viewHolder.tvPreviousDueAmount.setText(String.format("%.2f", previous_due_amount));
            }

            viewHolder.tvNetPayAmount.setText(String.format("%.2f", list.get(pos).getNet_pay_amount()));
            viewHolder.tvPaidAmount.setText(String.format("%.2f", list.get(pos).getPaid_amount()));

            // Replaced on each bind, so a recycled holder never keeps a stale handler.
            viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is resolved at click time; NO_POSITION means the row is leaving
                    // the list, so the tap does nothing.
                    int i = viewHolder.getAdapterPosition();
                    if (i == RecyclerView.NO_POSITION) {
                        return;
                    }

                    viewHolder.tvInvoiceNumber.setText(list.get(i).getInvoice_number());

                    // The invoice number is passed under the extra key "invoice_number", and the
                    // row's own context starts the activity.
                    Intent intent = new Intent(view.getContext(), StockDetailsActivity.class);
                    intent.putExtra("invoice_number", list.get(i).getInvoice_number());
                    view.getContext().startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return (list == null) ? 0 : list.size();
        }

        /**
         * Only list_item gets a click handler, and it is set during binding, not here.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout list_item;
            private TextView tvInvoiceNumber, tvDueAmount, tvDate, tvTotalAmount, tvDiscountAmount, tvNetAmount,
                    tvPreviousDueAmount, tvNetPayAmount, tvPaidAmount;

            public ViewHolder(View view) {
                super(view);

                // row_purchase_new must define these same ids. findViewById returns null for a
                // missing id, and binding would then throw on the first setText.
                list_item = (LinearLayout) view.findViewById(R.id.due_sales_entry_list_row);
                tvInvoiceNumber = (TextView) view.findViewById(R.id.textViewDueSalesEntryInvoiceNumber);
                tvDueAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryDue);
                tvDate = (TextView) view.findViewById(R.id.textViewDueSalesEntryDate);
                tvTotalAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryTotalAmount);
                tvDiscountAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryDiscount);
                tvNetAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryNetAmount);
                tvPreviousDueAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryPreviousDue);
                tvNetPayAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryNetPayAmount);
                tvPaidAmount = (TextView) view.findViewById(R.id.textViewDueSalesEntryPaidAmount);

            }

        }

    }
