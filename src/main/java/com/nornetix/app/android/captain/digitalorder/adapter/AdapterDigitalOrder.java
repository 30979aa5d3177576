/*
 * Lists digital orders as RecyclerView rows, each filled from a DigitalOrder in the given list. A
 * row shows the order number, status, delivery time, payment amounts and shopper details. The
 * status text also picks a background drawable for the status image. Tapping a row opens
 * ListDigitalOrderDetailsActivity and passes the order's id, number, status, time, customer fields
 * and amounts as intent extras.
 */
package com.nornetix.app.android.captain.digitalorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderDetailsActivity;
import com.nornetix.app.android.captain.digitalorder.model.DigitalOrder;

import java.util.ArrayList;

/**
 * Rows are read-only here. The only action is opening the details screen for the tapped order.
 */
public class AdapterDigitalOrder extends RecyclerView.Adapter<AdapterDigitalOrder.ViewHolder> {

    private Context context;
    private ArrayList<DigitalOrder> list;

    /**
     * The list may be null, in which case getItemCount reports 0.
     */
    public AdapterDigitalOrder(ArrayList<DigitalOrder> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;
        private ImageView imgViewDeliveryStatus;
        private TextView tvOrderNumber, tvStatus, tvDeliveryTime, tvInstructions,
                tvPayToShop, tvShopperWillPay, tvDiscount, tvDeliveryFee, tvShopperName, tvShopperPhone, tvShopperAddress, tvShopperLatitude, tvShopperLongitude, tvShopId;

        public ViewHolder(View itemView) {
            super(itemView);
            list_item = (LinearLayout) itemView.findViewById(R.id.row_order) ;
            imgViewDeliveryStatus = (ImageView) itemView.findViewById(R.id.imageViewOrderStatus);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.orderNumber) ;
            tvStatus = (TextView) itemView.findViewById(R.id.status) ;
            tvDeliveryTime = (TextView) itemView.findViewById(R.id.deliveryTime);
            tvInstructions = (TextView) itemView.findViewById(R.id.instructions) ;
            tvPayToShop = (TextView) itemView.findViewById(R.id.payToShop) ;
            tvShopperWillPay = (TextView) itemView.findViewById(R.id.shopperWillPay) ;
            tvDiscount = (TextView) itemView.findViewById(R.id.discount) ;
            tvDeliveryFee = (TextView) itemView.findViewById(R.id.deliveryFee) ;
            tvShopperName = (TextView) itemView.findViewById(R.id.shopperName) ;
            tvShopperPhone = (TextView) itemView.findViewById(R.id.shopperPhone);
            tvShopperAddress = (TextView) itemView.findViewById(R.id.shopperAddress) ;
            tvShopperLatitude = (TextView) itemView.findViewById(R.id.latitude) ;
            tvShopperLongitude = (TextView) itemView.findViewById(R.id.longitude) ;
            tvShopId = (TextView) itemView.findViewById(R.id.shopId);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_digital_order, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvOrderNumber.setText(list.get(i).getOrderNumber());
        viewHolder.tvStatus.setText(list.get(i).getStatus());

        // Status is matched ignoring case, so "PENDING" and "pending" both pick the pending
        // drawable. A status outside the four handled values sets no background, so the image
        // keeps the background it already had.
        String orderStatus = list.get(i).getStatus();
        if(orderStatus.equalsIgnoreCase("Pending")){
            viewHolder.imgViewDeliveryStatus.setBackgroundResource(R.drawable.ic_bg_btn_pending);

        }else if(orderStatus.equalsIgnoreCase("OnTheWay")){
            viewHolder.imgViewDeliveryStatus.setBackgroundResource(R.drawable.ic_bg_btn_confirmed);

        }else if(orderStatus.equalsIgnoreCase("Completed")){
            viewHolder.imgViewDeliveryStatus.setBackgroundResource(R.drawable.ic_bg_btn_delivered);

        }else if(orderStatus.equalsIgnoreCase("Cancelled")){
            viewHolder.imgViewDeliveryStatus.setBackgroundResource(R.drawable.ic_bg_btn_cancelled);
        }

        viewHolder.tvDeliveryTime.setText(list.get(i).getDeliveryTime());
        viewHolder.tvInstructions.setText(list.get(i).getInstructions());
        // Pay-to-shop goes through String.valueOf, so its text follows that value's own string
        // form. The three amounts below are formatted to two decimals in the default locale; for
        // example, 12.5 shows as 12.50.
        viewHolder.tvPayToShop.setText(String.valueOf(list.get(i).getPayToShop()));
        viewHolder.tvShopperWillPay.setText(String.format("%.2f",list.get(i).getShopperWillPay()));
        viewHolder.tvDiscount.setText(String.format("%.2f",list.get(i).getDiscount()));
        viewHolder.tvDeliveryFee.setText(String.format("%.2f",list.get(i).getDeliveryFee()));
        viewHolder.tvShopperName.setText(list.get(i).getShopperName());
        viewHolder.tvShopperPhone.setText(list.get(i).getShopperPhone());
        viewHolder.tvShopperAddress.setText(list.get(i).getShopperAddress());
        viewHolder.tvShopperLatitude.setText(list.get(i).getShopperLatitude());
        viewHolder.tvShopperLongitude.setText(list.get(i).getShopperLongitude());
        viewHolder.tvShopId.setText(String.valueOf(list.get(i).getOrderId()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the holder may have moved since
                // binding. NO_POSITION means the row has no current place, so the tap is ignored.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Sets the number text again from the list before the details screen opens.
                viewHolder.tvOrderNumber.setText(list.get(position).getOrderNumber());

                // The extra keys must match the names ListDigitalOrderDetailsActivity reads.
                // Amounts are put with their getter types, so the receiver must read them with
                // getters of the same type or it gets defaults.
                Intent intent = new Intent(view.getContext(), ListDigitalOrderDetailsActivity.class);
                intent.putExtra("order_id", list.get(position).getOrderId());

                intent.putExtra("order_number", list.get(position).getOrderNumber());
                intent.putExtra("delivery_status", list.get(position).getStatus());
                intent.putExtra("delivery_time", list.get(position).getDeliveryTime());

                intent.putExtra("customer_name", list.get(position).getShopperName());
                intent.putExtra("customer_phone", list.get(position).getShopperPhone());
                intent.putExtra("customer_address", list.get(position).getShopperAddress());

                intent.putExtra("pay_to_shop", list.get(position).getPayToShop());
                intent.putExtra("delivery_fee", list.get(position).getDeliveryFee());
                intent.putExtra("shopper_will_pay", list.get(position).getShopperWillPay());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (list == null) ? 0 : list.size();
    }
}
