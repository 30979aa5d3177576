/*
 * Lists the line items of one sale in a RecyclerView, mapping each SalesDetails entry to a
 * row_sales_detail row of product name, quantity, unit sell price and total price. RecyclerView
 * inflates rows through onCreateViewHolder, fills them through onBindViewHolder and sizes itself
 * from getItemCount, all reading the list handed to the constructor.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.model.SalesDetails;

import java.util.ArrayList;

public class AdapterSalesDetailsTotal extends RecyclerView.Adapter<AdapterSalesDetailsTotal.ViewHolder> {
    private Context pContext;
    private ArrayList<SalesDetails> list;

    /**
     * Stores the list reference itself, so entries the caller adds or removes later show only
     * after it notifies this adapter; the list must not be null, since getItemCount calls size()
     * on it with no guard.
     */
    public AdapterSalesDetailsTotal(ArrayList<SalesDetails> list, Context pContext, SalesDetailsActivity salesDetailsActivity) {
        this.list = list;
        this.pContext = pContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textViewProductName;
        private TextView textViewQuantity;
        private TextView textViewUnitSellPrice;
        private TextView textViewTotalPrice;
        public ViewHolder(View itemView) {
            super(itemView);
            textViewProductName =(TextView) itemView.findViewById(R.id.textViewSalesDetailsProductName);
            textViewQuantity =(TextView) itemView.findViewById(R.id.textViewSalesDetailsQuantity);
            textViewUnitSellPrice =(TextView) itemView.findViewById(R.id.textViewSalesDetailsUnitSellPrice);
            textViewTotalPrice =(TextView) itemView.findViewById(R.id.textViewSalesDetailsTotalPrice);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_detail, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewProductName.setText(list.get(position).getProduct_name());
        // Converting to text matters because, if the quantity is an int, passing it straight to
        // setText would pick the overload that treats it as a string resource id.
        holder.textViewQuantity.setText(String.valueOf(list.get(position).getQuantity()));
        // Both prices are rounded to two decimals in the default locale, e.g. 12.5 becomes
        // "12.50".
        holder.textViewUnitSellPrice.setText(String.format("%.2f",list.get(position).getUnit_sell_price()));
        holder.textViewTotalPrice.setText(String.format("%.2f",list.get(position).getTotal_price()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
