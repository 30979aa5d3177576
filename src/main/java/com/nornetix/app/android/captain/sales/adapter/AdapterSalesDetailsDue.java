/*
 * Shows sale line items from SalesDetails models, using the same row_sales_detail layout as
 * AdapterSalesDetails but filling only product name, quantity, unit price and total. The total
 * comes from the model's getTotal_price instead of being computed from price and quantity.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.model.SalesDetails;

import java.util.ArrayList;

public class AdapterSalesDetailsDue extends RecyclerView.Adapter<AdapterSalesDetailsDue.ViewHolder>{

    /**
     * Line items behind the rows, indexed by position in onBindViewHolder.
     */
    private ArrayList<SalesDetails> list;
    private Context pContext;

    public AdapterSalesDetailsDue(ArrayList<SalesDetails> list, Context pContext, SalesDetailsActivity pActivity) {
        this.list = list;
        this.pContext = pContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textViewProductName.setText(list.get(position).getProduct_name());
        holder.textViewQuantity.setText(String.valueOf(list.get(position).getQuantity()));
        holder.textViewUnitSellPrice.setText(String.format("%.2f",list.get(position).getUnit_sell_price()));
        // The stored total is shown with two decimals in the default locale, whatever discount or
        // VAT went into it.
        holder.textViewTotalPrice.setText(String.format("%.2f",list.get(position).getTotal_price()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size.
        return list.size();
    }

    /**
     * Only four views of the shared layout are looked up, so the layout's other views keep their
     * inflated defaults.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //views

        private TextView textViewProductName;
        private TextView textViewQuantity;
        private TextView textViewUnitSellPrice;
        private TextView textViewTotalPrice;

        //initializing views
        public ViewHolder(View itemView) {
            super(itemView);

            textViewProductName = (TextView) itemView.findViewById(R.id.textViewSalesDetailsProductName);
            textViewQuantity = (TextView) itemView.findViewById(R.id.textViewSalesDetailsQuantity);
            textViewUnitSellPrice = (TextView) itemView.findViewById(R.id.textViewSalesDetailsUnitSellPrice);
            textViewTotalPrice = (TextView) itemView.findViewById(R.id.textViewSalesDetailsTotalPrice);
        }
    }

}
