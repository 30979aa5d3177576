/*
 * Shows the report shortcuts on the dashboard and opens a report screen when one is tapped. The
 * adapter inflates row_reports for each DashboardItem, sets its label and icon, and attaches a
 * click listener. The listener matches the tapped item's name, ignoring case, against localized
 * report titles in a fixed order and starts the first matching activity, otherwise showing a toast
 * with the name.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.model.DashboardItem;
import com.nornetix.app.android.captain.report.list.ReportCurrentStockActivity;
import com.nornetix.app.android.captain.report.list.ReportExpenseActivity;
import com.nornetix.app.android.captain.report.list.ReportProfitLossActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByInvoiceActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByProductActivity;

import java.util.ArrayList;

public class AdapterDashboardReport extends RecyclerView.Adapter<AdapterDashboardReport.viewHolder> {
    /**
     * Only used for inflating rows; taps use the view's own context.
     */
    Context context;
    /**
     * Same list object the caller created, so it must not be replaced behind the adapter without
     * notifying it.
     */
    ArrayList<DashboardItem> arrayList;

    public AdapterDashboardReport(Context context, ArrayList<DashboardItem> arrayList) {
        this.context = context ;
        this.arrayList = arrayList ;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The false flag keeps the row unattached so RecyclerView can add it itself.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.row_reports, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, int position) {

        holder.iconName.setText(arrayList.get(position).getName());
        holder.icon.setImageResource(arrayList.get(position).getImage());

        // Replaced on every bind because the holder may have shown a different report entry
        // before.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position read when tapped, so it reflects the entry currently in this row.
                int position = holder.getAdapterPosition();

                int image = arrayList.get(position).getImage();
                String name = arrayList.get(position).getName();

            // Labels come from resources at tap time, so matching follows the device locale as
            // long as item names were built from the same strings.
            if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.report_sales_product_wise))) {

                Intent i = new Intent(v.getContext(), ReportSalesByProductActivity.class);
                v.getContext().startActivity(i);

            }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.report_sales_invoice_wise))) {

                Intent i = new Intent(v.getContext(), ReportSalesByInvoiceActivity.class);
                v.getContext().startActivity(i);

            }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.report_expenses))) {

                Intent i = new Intent(v.getContext(), ReportExpenseActivity.class);
                v.getContext().startActivity(i);

            }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.report_profit_loss))) {

                Intent i = new Intent(v.getContext(), ReportProfitLossActivity.class);
                v.getContext().startActivity(i);

            }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.report_current_stock))) {

                Intent i = new Intent(v.getContext(), ReportCurrentStockActivity.class);
                v.getContext().startActivity(i);

            }else {

                // Any report name outside the five titles above only gets echoed back in a toast.
                Toast.makeText(v.getContext(),name,Toast.LENGTH_SHORT).show();

            }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Size of the shared list at the moment RecyclerView asks.
        return arrayList.size();
    }

    /**
     * Caches the container, icon and label views of one row_reports row.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        LinearLayout list_item;
        TextView iconName;
        ImageView icon;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            // row_reports must be the clickable container's id in that layout for the listener to
            // be attached.
            list_item = itemView.findViewById(R.id.row_reports);
            icon = itemView.findViewById(R.id.icon) ;
            iconName = itemView.findViewById(R.id.icon_name) ;
        }
    }
}
