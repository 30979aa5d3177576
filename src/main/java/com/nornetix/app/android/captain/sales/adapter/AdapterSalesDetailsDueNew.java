/*
 * Shows sale line items in a RecyclerView, one row_sales_detail row per SalesDetails entry with
 * product name, quantity, unit sell price and total price. RecyclerView calls onCreateViewHolder
 * to inflate a row and cache its four text views in a ViewHolder, then onBindViewHolder to fill
 * them from the entry at that position, with getItemCount bounding the positions it asks for.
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
import com.nornetix.app.android.captain.sales.model.SalesDetails;

import java.util.ArrayList;

public class AdapterSalesDetailsDueNew extends RecyclerView.Adapter<AdapterSalesDetailsDueNew.ViewHolder> {
    private Context pContext;
    private ArrayList<SalesDetails> list = new ArrayList<>();

    /**
     * This constructor leaves list at its empty initial value, so the adapter starts with no rows.
     */
    public AdapterSalesDetailsDueNew() {
    }

    /**
     * Looks up the four text views once when the row is created, so rebinding a recycled row only
     * calls setText on the cached views.
     */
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
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView itself attaches the row when it is shown.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_detail, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewProductName.setText(list.get(position).getProduct_name());
        holder.textViewQuantity.setText(String.valueOf(list.get(position).getQuantity()));
        // "%.2f" rounds to two decimals in the default locale, so 3.456 shows as "3.46" and 5 as
        // "5.00".
        holder.textViewUnitSellPrice.setText(String.format("%.2f",list.get(position).getUnit_sell_price()));
        holder.textViewTotalPrice.setText(String.format("%.2f",list.get(position).getTotal_price()));

    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike the history adapter; list starts out empty, so the
        // count is never taken from null.
        return list.size();
    }
}
