/*
 * Shows product categories as tappable chips and turns a tap into a search on the stock item list
 * screen. The tapped row's position is stored as the one selected index. All rows are then rebound
 * so only that row is drawn in the darker color. The category name is passed to searchQuery, or an
 * empty query when the name is "All" in any letter case. The card and its label carry identical
 * click handling, so a tap on either has the same effect.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.purchase.model.StockItemProductCategory;

import java.util.ArrayList;

public class AdapterStockItemProductCategoryFilter extends RecyclerView.Adapter<AdapterStockItemProductCategoryFilter.ViewHolder> {

    /**
     * Index of the highlighted row, shared by every bind; -1 means nothing is selected, so all
     * rows start in the lighter color until the first tap.
     */
    private int row_index=-1;
    private ArrayList<StockItemProductCategory> list;
    private Context pContext;
    private ListStockItemActivity listStockItemActivity;

    public AdapterStockItemProductCategoryFilter(ArrayList<StockItemProductCategory> list, Context pContext, ListStockItemActivity listStockItemActivity) {
        this.list = list;
        this.pContext = pContext;
        this.listStockItemActivity = listStockItemActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category,parent,false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.textViewCategoryName.setText(list.get(position).getCategory_name());

        // Same steps as the card listener below, so selection works whether the tap lands on the
        // text or on the card around it.
        viewHolder.textViewCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    row_index=position;
                    // Rebinding every row lets the previously selected row fall back to the
                    // lighter color; updating only the tapped row would leave two rows
                    // highlighted.
                    AdapterStockItemProductCategoryFilter.this.notifyDataSetChanged();
                    // "All", "ALL" or "all" clear the filter by sending an empty query instead of
                    // the name.
                    if(list.get(position).getCategory_name().equalsIgnoreCase("All")) {
                        listStockItemActivity.searchQuery("");
                    }else{
                        // The label text was set from this same item's name during binding, so
                        // this sends the category name.
                        listStockItemActivity.searchQuery(viewHolder.textViewCategoryName.getText().toString());
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    row_index=position;
                    AdapterStockItemProductCategoryFilter.this.notifyDataSetChanged();

                    if(list.get(position).getCategory_name().equalsIgnoreCase("All")) {
                        listStockItemActivity.searchQuery("");
                    }else{
                        listStockItemActivity.searchQuery(viewHolder.textViewCategoryName.getText().toString());
                    }

                }catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Both branches set colors because holders are recycled; a reused holder would otherwise
        // keep the highlight from the row it showed before.
        if(row_index==position){
            viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#047f91"));
            viewHolder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        }
        else
        {
            viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#05cdeb"));
            viewHolder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Holds the card and label looked up once per inflated row, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView textViewCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cardViewProductCategorySalesItem);

            textViewCategoryName = (TextView) itemView.findViewById(R.id.textViewFilterCategory);

        }
    }


}
