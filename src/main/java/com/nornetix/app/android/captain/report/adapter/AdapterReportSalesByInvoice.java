/*
 * Lists sales-by-invoice report rows in a RecyclerView and lets the user narrow them by invoice
 * number. The constructor stores the full list and points listFiltered at the same object;
 * onBindViewHolder and getItemCount read only listFiltered. The filter from getFilter collects
 * matching invoices into a new list in performFiltering. publishResults swaps that list in and
 * redraws, so the visible rows change in a single step. Clearing the query puts the original list
 * object back.
 */
package com.nornetix.app.android.captain.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.nornetix.app.android.captain.report.list.ReportSalesByInvoiceActivity;
import com.nornetix.app.android.captain.report.model.ReportSalesByInvoice;

import java.util.ArrayList;

public class AdapterReportSalesByInvoice extends RecyclerView.Adapter<AdapterReportSalesByInvoice.ViewHolder> implements Filterable {
    private Context pContext;
    /**
     * Complete data set; each search scans it afresh, so a longer query is never applied to an
     * already narrowed result.
     */
    private ArrayList<ReportSalesByInvoice> list;
    /**
     * What the RecyclerView displays; positions passed to onBindViewHolder index this list.
     */
    private ArrayList<ReportSalesByInvoice> listFiltered;
    private AdapterListener listener;
    private ReportSalesByInvoiceActivity activity;

    public AdapterReportSalesByInvoice(ArrayList<ReportSalesByInvoice> list, Context pContext, AdapterListener listener, ReportSalesByInvoiceActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // Starting with the same reference means every row is shown before any search runs.
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdapterReportSalesByInvoice.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row to parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_sales_by_invoice, parent, false);
        return new AdapterReportSalesByInvoice.ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The id goes through String.valueOf, while the date, invoice number, customer name,
        // mobile and payment type are set as returned.
        holder.textViewId.setText(String.valueOf(listFiltered.get(position).getId()));
        holder.textViewInvoiceDate.setText(listFiltered.get(position).getInvoiceDate());
        holder.textViewInvoiceNumber.setText(listFiltered.get(position).getInvoiceNumber());
        holder.textViewCustomerName.setText(listFiltered.get(position).getCustomerName());
        holder.textViewCustomerMobile.setText(listFiltered.get(position).getCustomerMobile());

        // The seven money fields use two fixed decimals in the default locale, e.g. a VAT of 15.0
        // shows 15.00 and 99.999 rounds up to 100.00.
        holder.textViewPreviousDue.setText(String.format("%.2f", listFiltered.get(position).getPreviousDue()));
        holder.textViewTotalAmount.setText(String.format("%.2f", listFiltered.get(position).getTotalAmount()));
        holder.textViewVatAmount.setText(String.format("%.2f", listFiltered.get(position).getVatAmount()));
        holder.textViewNetPayAmount.setText(String.format("%.2f", listFiltered.get(position).getNetPayAmount()));
        holder.textViewDiscount.setText(String.format("%.2f", listFiltered.get(position).getDiscount()));
        holder.textViewPaidAmount.setText(String.format("%.2f", listFiltered.get(position).getPaidAmount()));
        holder.textViewDueAmount.setText(String.format("%.2f", listFiltered.get(position).getDueAmount()));
        holder.textViewPaymentType.setText(listFiltered.get(position).getPaymentType());

        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position is taken from the holder when the click happens, since the filter can
                // rebuild listFiltered after this bind and leave the bind-time position out of
                // date.
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to a row, e.g. during a data set
                // change.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null listFiltered yields zero rows rather than an exception.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ReportSalesByInvoice> result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<ReportSalesByInvoice> filteredList = new ArrayList<>();
                    for (ReportSalesByInvoice reportSalesByInvoice : list) {
                        // Match is a case-insensitive substring test on the invoice number: query
                        // inv-01 keeps INV-0102 and inv-0150.
                        if (reportSalesByInvoice.getInvoiceNumber().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(reportSalesByInvoice);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // The list is assigned only in publishResults, on the UI thread.
                filterResults.values = result;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering stores an ArrayList of this row type in
                // values in both branches.
                listFiltered = (ArrayList<ReportSalesByInvoice>) filterResults.values;
                // A full refresh is used because the match list can differ from the old one at any
                // position.
                notifyDataSetChanged();
            }
        };
    }

    public interface AdapterListener {
        void onContactSelected(ReportSalesByInvoice report);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId,
                textViewInvoiceDate,
                textViewInvoiceNumber,
                textViewCustomerName,
                textViewCustomerMobile,
                textViewPreviousDue,
                textViewTotalAmount,
                textViewVatAmount,
                textViewNetPayAmount,
                textViewDiscount,
                textViewPaidAmount,
                textViewDueAmount,
                textViewPaymentType;

        public ViewHolder(View itemView) {

            super(itemView);

            // Each view is located once per inflated row and reused by later binds.
            list_item = itemView.findViewById(R.id.row_list_report_sales_by_invoice);

            textViewId = itemView.findViewById(R.id.textViewReportSalesByInvoiceId);
            textViewInvoiceDate = itemView.findViewById(R.id.textViewReportSalesByInvoiceInvoiceDate);
            textViewInvoiceNumber = itemView.findViewById(R.id.textViewReportSalesByInvoiceInvoiceNumber);
            textViewCustomerName = itemView.findViewById(R.id.textViewReportSalesByInvoiceCustomerName);
            textViewCustomerMobile = itemView.findViewById(R.id.textViewReportSalesByInvoiceCustomerMobile);
            textViewPreviousDue = itemView.findViewById(R.id.textViewReportSalesByInvoicePreviousDue);
            textViewTotalAmount = itemView.findViewById(R.id.textViewReportSalesByInvoiceTotalAmount);
            textViewVatAmount = itemView.findViewById(R.id.textViewReportSalesByInvoiceVatAmount);
            textViewNetPayAmount = itemView.findViewById(R.id.textViewReportSalesByInvoiceNetPayAmount);
            textViewDiscount = itemView.findViewById(R.id.textViewReportSalesByInvoiceDiscount);
            textViewPaidAmount = itemView.findViewById(R.id.textViewReportSalesByInvoicePaidAmount);
            textViewDueAmount = itemView.findViewById(R.id.textViewReportSalesByInvoiceDueAmount);
            textViewPaymentType = itemView.findViewById(R.id.textViewReportSalesByInvoicePaymentType);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
