/*
 * Binds expense report rows to a RecyclerView, one inflated row per entry of the list given at
 * construction. onBindViewHolder reads the entry at the bound position and writes its id, date,
 * invoice number, name and paid amount into the row's text views. There is no filtering; the list
 * passed in is displayed as it stands.
 */
package com.nornetix.app.android.captain.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.report.model.ReportExpense;

import java.util.ArrayList;

public class AdapterReportExpense extends RecyclerView.Adapter<AdapterReportExpense.ViewHolder> {
    private ArrayList<ReportExpense> list;
    private Context pContext;

    public AdapterReportExpense(ArrayList<ReportExpense> list, Context pContext) {
        this.list = list;
        this.pContext = pContext;
    }

    @Override
    public AdapterReportExpense.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView itself attaches rows to parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_expense, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final AdapterReportExpense.ViewHolder viewHolder, final int position) {
        // String.valueOf turns each field into text whatever its type; an object reference that is
        // null appears as the word null.
        viewHolder.textViewId.setText(String.valueOf(list.get(position).getId()));
        viewHolder.textViewDate.setText(String.valueOf(list.get(position).getDate()));
        viewHolder.textViewInvoiceNumber.setText(String.valueOf(list.get(position).getInvoiceNumber()));
        viewHolder.textViewName.setText(String.valueOf(list.get(position).getName()));

        // Only the paid amount gets two fixed decimals in the default locale, e.g. 250.0 becomes
        // 250.00.
        viewHolder.textViewPaidAmount.setText(String.format("%.2f", list.get(position).getPaidAmount()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The holder's position is read when the click happens, not taken from the
                // bind-time parameter, since later inserts or removals can leave that parameter
                // out of date.
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row, for example while it is
                // being removed.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        try {
            return list.size();
        } catch (Exception e) {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId,
                textViewDate,
                textViewInvoiceNumber,
                textViewName,
                textViewPaidAmount;

        public ViewHolder(View itemView) {

            super(itemView);

            // Each view is found once here and reused whenever the holder is rebound.
            list_item = itemView.findViewById(R.id.row_list_report_expense);
            textViewId = itemView.findViewById(R.id.textViewExpenseId);
            textViewDate = itemView.findViewById(R.id.textViewExpenseDate);
            textViewInvoiceNumber = itemView.findViewById(R.id.textViewExpenseInvoiceNumber);
            textViewName = itemView.findViewById(R.id.textViewExpenseName);
            textViewPaidAmount = itemView.findViewById(R.id.textViewExpenseAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
