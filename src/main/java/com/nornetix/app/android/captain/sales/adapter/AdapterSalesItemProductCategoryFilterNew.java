/*
 * Shows product category names as tappable cards with a single highlighted selection, like the
 * category filter, but with no link to a search screen. Tapping the card or its text only stores
 * that row's index and redraws every row so the highlight moves. Selection lives only in this
 * adapter's row_index field.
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
import com.nornetix.app.android.captain.sales.model.SalesItemProductCategory;

import java.util.ArrayList;

public class AdapterSalesItemProductCategoryFilterNew extends RecyclerView.Adapter<AdapterSalesItemProductCategoryFilterNew.ViewHolder> {
    /**
     * Index of the highlighted row; -1 means no card is highlighted yet.
     */
    private int row_index = -1;
    private Context context;
    private ArrayList<SalesItemProductCategory> list;

    public AdapterSalesItemProductCategoryFilterNew(ArrayList<SalesItemProductCategory> list, Context context) {
        this.list = list;
        this.context = context;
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
                    // Storing the index before notifyDataSetChanged is needed, because the
                    // rebinding reads row_index to choose each card's colour.
                    row_index = position;
                    notifyDataSetChanged();
                    list.get(position).getCategory_name().equalsIgnoreCase("All");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    row_index = position;
                    notifyDataSetChanged();
                    list.get(position).getCategory_name().equalsIgnoreCase("All");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both branches set the colours so a recycled holder drops a previous highlight. Only the
        // background differs between the two states.
        if (row_index == position) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#047f91"));
            holder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#05cdeb"));
            holder.textViewCategoryName.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return list.size();
    }
}
