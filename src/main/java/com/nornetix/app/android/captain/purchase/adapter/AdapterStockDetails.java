/*
 * Shows each StockDetails line as a read-only row with product name, quantity, unit price and
 * total price; no clicks or database access are handled here.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.purchase.activity.details.StockDetailsActivity;
import com.nornetix.app.android.captain.purchase.model.StockDetails;

import java.util.ArrayList;

public class AdapterStockDetails extends RecyclerView.Adapter<AdapterStockDetails.ViewHolder> {

    private Context pContext;
    private ArrayList<StockDetails> list;

    /**
     * The third argument is not stored; rows come only from the given list, which is kept by
     * reference.
     */
    public AdapterStockDetails(ArrayList<StockDetails> aList, Context pContext, StockDetailsActivity pStockDetailsActivity){

        list = aList;
        this.pContext = pContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_stock_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        holder.textViewProductName.setText(list.get(i).getProductName());
        holder.textViewQuantity.setText(String.valueOf(list.get(i).getQuantity()));
        // Prices are shown with two decimals, e.g. 7.5 as "7.50", and the decimal separator
        // follows the device's default locale.
        holder.textViewUnitPrice.setText(String.format("%.2f", list.get(i).getUnitPrice()));
        holder.textViewTotalPrice.setText(String.format("%.2f", list.get(i).getTotalPrice()));
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Caches the four text views of row_stock_detail so that each binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewProductName, textViewQuantity, textViewUnitPrice, textViewTotalPrice;

        public ViewHolder(View view) {
            super(view);

            textViewProductName = (TextView)view.findViewById(R.id.textViewStockDetailsProductName);
            textViewQuantity = (TextView)view.findViewById(R.id.textViewStockDetailsQuantity);
            textViewUnitPrice = (TextView)view.findViewById(R.id.textViewStockDetailsUnitSellPrice);
            textViewTotalPrice = (TextView)view.findViewById(R.id.textViewStockDetailsTotalPrice);
        }
    }
}
