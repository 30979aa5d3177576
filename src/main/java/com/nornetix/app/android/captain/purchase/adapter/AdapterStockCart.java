/*
 * Shows each stock cart entry as a row whose quantity and unit buy price are read from the
 * stock_cart table at bind time, not from the StockCart object. The plus and minus buttons parse
 * the quantity and price text on screen and compute the new quantity and line total. They write
 * the change through SQLiteHelper as an insert, update or delete, then call the activity's
 * update_list so the list follows the table. Tapping a row whose quantity is above zero opens
 * DialogStockCartQuantityActivity with the entry's fields as intent extras.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.dialog.DialogStockCartQuantityActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockCartActivity;
import com.nornetix.app.android.captain.purchase.model.StockCart;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStockCart extends RecyclerView.Adapter<AdapterStockCart.ViewHolder> {

    private Context context;
    private ArrayList<StockCart> list;
    /**
     * The owning list screen; every plus or minus change calls its update_list after writing to
     * the database.
     */
    private ListStockCartActivity mActivity;

    /**
     * The list is kept by reference, so getItemCount and binding follow whatever the caller puts
     * in it.
     */
    public AdapterStockCart(ArrayList<StockCart> list, Context context, ListStockCartActivity mActivity){

        this.list = list;
        this.context = context;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cart_stock, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        viewHolder.tvProductName.setText(list.get(i).getProduct_name());
        viewHolder.tvMeasureUnit.setText(list.get(i).getMeasure_unit());

        try {
            // sqlEscapeString turns the product id into a quoted SQL literal before it is joined
            // into the query.
            Cursor stock_cart = SQLiteHelper.sqLiteHelper.getData("SELECT quantity, unit_buy_price FROM stock_cart" +
                    " WHERE product_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getProduct_id())));

            if (stock_cart != null && stock_cart.getCount() > 0) {
                viewHolder.minus.setVisibility(View.VISIBLE);
                // If several rows share the product id, each pass overwrites the text, so the last
                // row's values stay on screen.
                while (stock_cart.moveToNext()) {
                    double quantity = stock_cart.getDouble(0);
                    double unit_buy_price = stock_cart.getDouble(1);

                    viewHolder.tvQuantity.setText(String.valueOf(quantity));
                    // The price text is parsed back later, so it must not depend on the device locale
                    viewHolder.tvUnitBuyPrice.setText(String.format(Locale.US, "%.2f", unit_buy_price));
                }
            }else {
                // Code to be executed when the cursor is empty
                viewHolder.tvQuantity.setText("0.0");
                // With no stored row the price falls back to the list item's unit_buy_price, e.g.
                // 12.5 is shown as "12.50".
                viewHolder.tvUnitBuyPrice.setText(String.format(Locale.US, "%.2f", list.get(i).getUnit_buy_price()));
            }
            stock_cart.close(); // Remember to close the cursor after use
        }catch (Exception e){
            // A failed lookup shows zero, which the plus handler then treats as an entry not yet
            // stored.
            viewHolder.tvQuantity.setText("0.0");
        }

        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time rather than taken from i, because the row may
                // have moved since binding; NO_POSITION means the holder is not laid out for any
                // item, so nothing happens.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                viewHolder.tvProductName.setText(String.valueOf(list.get(position).getProduct_name()));
                // The edit dialog opens only when the quantity on screen is above zero.
                Double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                if (quantity > 0) {

                    // The dialog gets the entry's stored fields plus the quantity parsed from the
                    // screen, e.g. "3.0" becomes 3.0.
                    Intent stockCartQuantityActivity = new Intent(v.getContext(), DialogStockCartQuantityActivity.class);
                    stockCartQuantityActivity.putExtra("id", list.get(viewHolder.getAdapterPosition()).getId());
                    stockCartQuantityActivity.putExtra("product_id", list.get(viewHolder.getAdapterPosition()).getProduct_id());
                    stockCartQuantityActivity.putExtra("product_code", list.get(viewHolder.getAdapterPosition()).getProduct_code());
                    stockCartQuantityActivity.putExtra("product_name", list.get(viewHolder.getAdapterPosition()).getProduct_name());
                    stockCartQuantityActivity.putExtra("unit_buy_price", list.get(viewHolder.getAdapterPosition()).getUnit_buy_price());
                    stockCartQuantityActivity.putExtra("measure_unit", list.get(viewHolder.getAdapterPosition()).getMeasure_unit());
                    stockCartQuantityActivity.putExtra("quantity", quantity);

                    v.getContext().startActivity(stockCartQuantityActivity);
                }
            }
        });

        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The handler works from the displayed text, which binding and earlier clicks keep
                // in step with the table; the price text parses because binding formats it with
                // Locale.US.
                Double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                Double unit_buy_price = Double.valueOf(viewHolder.tvUnitBuyPrice.getText().toString());

                // Zero means no stored row yet, so this branch inserts one with quantity 1 and a
                // line total equal to the unit price, e.g. 12.50 gives 12.5.
                if (quantity == 0) {

                    viewHolder.minus.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantity.setText("1.0");

                    Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                    try {

                        SQLiteHelper.sqLiteHelper.insert_stock_cart(
                                list.get(position).getProduct_id(),
                                list.get(position).getProduct_code(),
                                list.get(position).getProduct_name(),
                                currentQuantity,
                                unit_buy_price,
                                currentQuantity * unit_buy_price,
                                list.get(position).getMeasure_unit()
                        );

                        // Runs only if the insert does not throw; a failure is only printed.
                        mActivity.update_list();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {

                    viewHolder.minus.setVisibility(View.VISIBLE);
                    // An existing row goes up by one and its total is recomputed, e.g. 2.0 at
                    // 12.50 becomes 3.0 with a total of 37.5.
                    quantity = quantity + 1.0;
                    viewHolder.tvQuantity.setText(String.valueOf(quantity));

                    Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                    Double unitBuyPrice = Double.valueOf(viewHolder.tvUnitBuyPrice.getText().toString());
                    SQLiteHelper.sqLiteHelper.update_stock_cart(list.get(position).getProduct_id(), quantity, currentQuantity * unitBuyPrice);

                    mActivity.update_list();
                }
            }
        });

        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                Double unit_buy_price = Double.valueOf(viewHolder.tvUnitBuyPrice.getText().toString());

                // A displayed zero means nothing is stored, so the click is ignored.
                if (quantity != 0) {
                    quantity = quantity - 1;

                    // Above zero the row is updated, e.g. 3.0 at 12.50 becomes 2.0 with a total of
                    // 25.0; reaching zero removes the product's row instead of storing zero.
                    if (quantity > 0) {

                        viewHolder.minus.setVisibility(View.VISIBLE);
                        viewHolder.tvQuantity.setText(String.valueOf(quantity));

                        Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                        Double unitBuyPrice = Double.valueOf(viewHolder.tvUnitBuyPrice.getText().toString());

                        SQLiteHelper.sqLiteHelper.update_stock_cart(list.get(position).getProduct_id(), quantity, unitBuyPrice * currentQuantity);

                        mActivity.update_list();
                    } else {

                        // Hiding minus stops further decrements until plus adds the item again.
                        viewHolder.minus.setVisibility(View.INVISIBLE);
                        viewHolder.tvQuantity.setText("0.0");
                        SQLiteHelper.sqLiteHelper.delete_product_from_stock_cart(list.get(position).getProduct_id());

                        mActivity.update_list();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Looks up the row views once per inflated layout so that binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout listItem, plus, minus;
        private TextView tvProductName, tvMeasureUnit, tvProductCompanyName, tvProductCategoryName, tvQuantity, tvUnitBuyPrice;
        private LinearLayout linearLayoutProductCompanyName, linearLayoutProductCategoryName;

        public ViewHolder(View view){
            super(view);

            listItem = (LinearLayout)view.findViewById(R.id.linearLayoutStockCartRow);
            tvProductName = (TextView)view.findViewById(R.id.textViewStockCartName);
            tvMeasureUnit = (TextView)view.findViewById(R.id.textViewStockCartMeasureUnit);
            linearLayoutProductCategoryName = (LinearLayout)view.findViewById(R.id.linearLayoutCartSalesItemProductCategoryName);
            linearLayoutProductCompanyName = (LinearLayout)view.findViewById(R.id.linearLayoutStockCartProductCompanyName);
            tvProductCategoryName = (TextView)view.findViewById(R.id.textViewStockCartProductCategoryName);
            tvProductCompanyName = (TextView)view.findViewById(R.id.textViewStockCartProductCompanyName);
            tvUnitBuyPrice = (TextView)view.findViewById(R.id.textViewStockCartBuyPrice);
            minus = (LinearLayout)view.findViewById(R.id.linearLayoutStockCartMinus);
            tvQuantity = (TextView)view.findViewById(R.id.textViewStockCartNumberOfItem);
            plus = (LinearLayout)view.findViewById(R.id.linearLayoutStockCartPlus);
        }
    }
}
