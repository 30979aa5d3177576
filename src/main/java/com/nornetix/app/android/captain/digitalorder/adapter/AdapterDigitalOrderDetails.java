/*
 * Shows the line items of one digital order as RecyclerView rows, each filled from a
 * DigitalOrderDetails in the list. A row gives the product id, name, pack name, unit price,
 * quantity and a line total. The total is computed as quantity times unit price and formatted to
 * two decimals. Rows are display only.
 */
package com.nornetix.app.android.captain.digitalorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderDetailsActivity;
import com.nornetix.app.android.captain.digitalorder.model.DigitalOrderDetails;

import java.util.ArrayList;

public class AdapterDigitalOrderDetails extends RecyclerView.Adapter<AdapterDigitalOrderDetails.ViewHolder> {

    private Context context;
    private ArrayList<DigitalOrderDetails> list;
    private ListDigitalOrderDetailsActivity activity;

    /**
     * The list may be null, in which case getItemCount reports 0.
     */
    public AdapterDigitalOrderDetails(ArrayList<DigitalOrderDetails> list, Context context) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    /**
     * Looks up each row view once per inflated row, so binding only sets texts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;
        private TextView tvOrderNumber, tvProductId, tvProductName, tvPackName,
                tvUnitPrice, tvQuantity, tvTotalPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            list_item = (LinearLayout) itemView.findViewById(R.id.row_order);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.orderNumber);
            tvProductId = (TextView) itemView.findViewById(R.id.productId);
            tvProductName = (TextView) itemView.findViewById(R.id.productName);
            tvPackName = (TextView) itemView.findViewById(R.id.packName);
            tvUnitPrice = (TextView) itemView.findViewById(R.id.unitPrice);
            tvQuantity = (TextView) itemView.findViewById(R.id.quantity);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.totalPrice);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_digital_order_details, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvOrderNumber.setText(list.get(i).getOrderNumber());
        viewHolder.tvProductId.setText(list.get(i).getProductId());
        viewHolder.tvProductName.setText(list.get(i).getProductName());
        viewHolder.tvPackName.setText(list.get(i).getPackName());
        // Prices use %.2f with the default locale, so the decimal separator follows the device
        // settings.
        viewHolder.tvUnitPrice.setText(String.format("%.2f",list.get(i).getUnitPrice()));
        viewHolder.tvQuantity.setText(String.valueOf(list.get(i).getQuantity()));

        // For example, quantity 3.0 and unit price 1.25 give 3.75, while 2 × 0.333 gives 0.666,
        // which is shown as 0.67.
        double totalPrice = list.get(i).getQuantity() * list.get(i).getUnitPrice();
        viewHolder.tvTotalPrice.setText(String.format("%.2f",totalPrice));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.getAdapterPosition();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (list == null) ? 0 : list.size();
    }
}
