/*
 * Shows the digital-order cart as a RecyclerView list and lets the user change each product's
 * quantity in place. Each row is bound from a CartDigitalOrder in the list. The plus and minus
 * buttons read the current quantity back from the row's quantity text and change it. They then
 * write the new value to the row's views, to the list item and to the database through the
 * SQLiteHelper.sqLiteHelper instance. A plus on a zero quantity inserts a cart row, and later
 * presses update that row by product id. Tapping a row whose quantity is positive opens
 * DialogAddDeleteProductFromDigitalOrderListActivity for that product.
 */
package com.nornetix.app.android.captain.digitalorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.digitalorder.activity.DialogAddDeleteProductFromDigitalOrderListActivity;
import com.nornetix.app.android.captain.digitalorder.model.CartDigitalOrder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The list is held by reference, so quantity changes made by the buttons are made on the caller's
 * own list objects.
 */
public class AdapterCartDigitalOrder extends RecyclerView.Adapter<AdapterCartDigitalOrder.ViewHolder> {

    private Context context;
    private ArrayList<CartDigitalOrder> list;

    /**
     * The list may be null, in which case getItemCount reports 0 and nothing is bound.
     */
    public AdapterCartDigitalOrder(ArrayList<CartDigitalOrder> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Looks up the row's views once per inflated row, so binding and the click handlers need no
     * further lookups. textViewNumberOfItem and textViewQuantity both show the quantity and are
     * always set together.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout listItem;
        private TextView textViewId, textViewProductId,textViewProductName, textViewNumberOfItem, textViewUnitPrice, textViewTotalPrice, textViewQuantity;
        private LinearLayout plus, minus;

        public ViewHolder(View itemView) {
            super(itemView);

            listItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartDigitalOrderRow);
            textViewId = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderId);
            textViewProductId = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderProductId);
            textViewProductName = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderProductName);
            textViewNumberOfItem = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderNumberOfItem);
            textViewUnitPrice = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderUnitPrice);
            textViewTotalPrice = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderTotalPrice);
            minus = (LinearLayout) itemView.findViewById(R.id.minus);
            textViewQuantity = (TextView) itemView.findViewById(R.id.textViewCardDigitalOrderQuantity);
            plus = (LinearLayout) itemView.findViewById(R.id.plus);
        }
    }

    @Override
    public AdapterCartDigitalOrder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cart_digital_order, viewGroup, false);
        AdapterCartDigitalOrder.ViewHolder viewHolder = new AdapterCartDigitalOrder.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterCartDigitalOrder.ViewHolder viewHolder, int i) {
        // Texts and all three listeners are reassigned on every bind, so a recycled holder shows
        // and acts on its new row.
        viewHolder.textViewId.setText(String.valueOf(list.get(i).getId()));
        viewHolder.textViewProductId.setText(list.get(i).getProductId());
        viewHolder.textViewProductName.setText(list.get(i).getProductName());
        viewHolder.textViewNumberOfItem.setText(String.valueOf(list.get(i).getQuantity()));
        // The unit price is shown with two decimals, and the plus handler uses that same rounded
        // value, so the price it stores is the rounded one.
        viewHolder.textViewUnitPrice.setText(String.format("%.2f",list.get(i).getUnitPrice()));
        // The total uses the unrounded unit price. For example, 3.0 × 2.499 gives 7.497, which is
        // shown as 7.50.
        double totalPrice = (list.get(i).getQuantity() * list.get(i).getUnitPrice());
        viewHolder.textViewTotalPrice.setText(String.format("%.2f",totalPrice));
        viewHolder.textViewQuantity.setText(String.valueOf(list.get(i).getQuantity()));

        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured from i, because the
                // holder may have moved since binding. NO_POSITION means the row has no current
                // place in the adapter, so the click is dropped.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.textViewProductName.setText(list.get(position).getProductName());

                // The quantity is parsed from the displayed text, which holds a double's string
                // form such as 2.0, so the view rather than the list item is what gets read here.
                double quantity = Double.parseDouble(viewHolder.textViewQuantity.getText().toString());
                // Only rows with a positive quantity open the dialog, and they pass their product
                // id and name as extras.
                if (quantity > 0){
                    Intent intent = new Intent(view.getContext(), DialogAddDeleteProductFromDigitalOrderListActivity.class);
                    intent.putExtra("product_id", list.get(position).getProductId());
                    intent.putExtra("product_name", list.get(position).getProductName());
                    view.getContext().startActivity(intent);
                }
            }
        });

        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // As with the row click, the current quantity comes from the view's text and not
                // from the list item.
                double quantity = Double.parseDouble(viewHolder.textViewQuantity.getText().toString());
                // Formatting with Locale.US keeps a decimal point, so Double.valueOf can parse the
                // result whatever the device locale is. For example, 4.567 becomes 4.57 before it
                // is stored.
                double singleUnitPrice = Double.valueOf(String.format(Locale.US, "%.2f", list.get(position).getUnitPrice()));
                // A quantity of zero takes the insert path. Any other quantity takes the update
                // path, keyed by product id.
                if (quantity == 0){
                    // Add data in cart
                    viewHolder.minus.setVisibility(View.VISIBLE);
                    viewHolder.textViewNumberOfItem.setText("1.0");
                    viewHolder.textViewQuantity.setText("1.0");

                    // Reading back the text just set gives 1.0, and that value goes to both the
                    // list item and the insert.
                    double quantityAfterPlus = Double.parseDouble(viewHolder.textViewQuantity.getText().toString());
                    list.get(position).setQuantity(quantityAfterPlus);
                    // A failed insert is only logged. By this point the view and the list item
                    // already show 1.0, so they stay changed.
                    try {
                        String productId = list.get(position).getProductId();
                        String productName = list.get(position).getProductName();
                        SQLiteHelper.sqLiteHelper.insert_cart_digital_order(productId, productName, singleUnitPrice, quantityAfterPlus);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Update cart
                    viewHolder.minus.setVisibility(View.VISIBLE);
                    // For example, 2.0 becomes 3.0. The total shown here is unitPrice × quantity
                    // as plain double text, not formatted to two decimals as in binding.
                    quantity = quantity+1;
                    viewHolder.textViewNumberOfItem.setText(String.valueOf(quantity));
                    viewHolder.textViewQuantity.setText(String.valueOf(quantity));
                    double totalPrice = list.get(position).getUnitPrice() * quantity;
                    viewHolder.textViewTotalPrice.setText(String.valueOf(totalPrice));
                    list.get(position).setQuantity(quantity);
                    SQLiteHelper.sqLiteHelper.update_cart_digital_order(list.get(position).getProductId(), quantity);
                }
            }
        });

        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                double quantity = Double.parseDouble(viewHolder.textViewQuantity.getText().toString());
                // A zero quantity makes minus do nothing. A quantity that is positive but not
                // above 1 shows a toast instead, so minus never takes a quantity below 1.0 and
                // never deletes the cart row.
                if (quantity != 0){
                    if (quantity > 1){
                        // For example, 3.0 becomes 2.0, and the database row for the product id is
                        // updated to match.
                        quantity = quantity -1;
                        viewHolder.minus.setVisibility(View.VISIBLE);
                        viewHolder.textViewNumberOfItem.setText(String.valueOf(quantity));
                        viewHolder.textViewQuantity.setText(String.valueOf(quantity));
                        double totalPrice = list.get(position).getUnitPrice() * quantity;
                        viewHolder.textViewTotalPrice.setText(String.valueOf(totalPrice));
                        list.get(position).setQuantity(quantity);
                        SQLiteHelper.sqLiteHelper.update_cart_digital_order(list.get(position).getProductId(), quantity);

                    } else {
                        Toast.makeText(view.getContext(), "Quantity not less than 1.0", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (list == null) ? 0 : list.size();
    }
}
