/*
 * Shows product category names as tappable cards. A tap on either the card or its text records
 * that row as selected and redraws every row to move the highlight. It then asks
 * ListSalesItemActivity to search with the category name, or with an empty query when the category
 * is named All, compared ignoring case. Only one row is highlighted at a time, the one whose index
 * equals row_index.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;
import com.nornetix.app.android.captain.sales.model.SalesItemProductCategory;

import java.util.ArrayList;

public class AdapterSalesItemProductCategoryFilter extends RecyclerView.Adapter<AdapterSalesItemProductCategoryFilter.ViewHolder> {
    /**
     * Index of the highlighted row; -1 leaves every card in the unselected colour until the first
     * tap.
     */
    private int row_index = -1;
    private Context pContext;
    private ArrayList<SalesItemProductCategory> list;
    /**
     * Receives searchQuery calls for every category tap.
     */
    private ListSalesItemActivity listSalesItemActivity;

    public AdapterSalesItemProductCategoryFilter(ArrayList<SalesItemProductCategory> list, Context pContext, ListSalesItemActivity listSalesItemActivity) {
        this.list = list;
        this.pContext = pContext;
        this.listSalesItemActivity = listSalesItemActivity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewCategoryName;
        private CardView cardView;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardViewProductCategorySalesItem);
            textViewCategoryName = view.findViewById(R.id.textViewFilterCategory);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textViewCategoryName.setText(list.get(position).getCategory_name());

        holder.textViewCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    row_index=position;
                    notifyDataSetChanged();
                    // The text sent for other categories is the displayed text, which was set from
                    // the same category name during this bind.
                    if(list.get(position).getCategory_name().equalsIgnoreCase("All")){
                        listSalesItemActivity.searchQuery("");
                    }else {
                        listSalesItemActivity.searchQuery(holder.textViewCategoryName.getText().toString());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    row_index=position;
                    notifyDataSetChanged();
                    if(list.get(position).getCategory_name().equalsIgnoreCase("All")){
                        listSalesItemActivity.searchQuery("");
                    }else {
                        listSalesItemActivity.searchQuery(holder.textViewCategoryName.getText().toString());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Colours are set in both branches because holders are recycled; a holder that showed the
        // selected row must get the unselected background back. The text colour is the same in
        // both states.
        if (row_index==position){
            holder.cardView.setCardBackgroundColor(Color.parseColor("#047f91"));
            holder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#05cdeb"));
            holder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or the RecyclerView fails when it
        // asks for the count.
        return list.size();
    }
}
