/*
 * Shows each product of the sales cart as a row in a RecyclerView and lets the user change its
 * quantity in place. Binding reads the product's current quantity and unit price from the cart
 * table through SQLiteHelper. When no cart row exists, it falls back to the Cart model's price and
 * a quantity of 0.0. The plus and minus controls parse the shown quantity and price back out of
 * the row's text views, recompute VAT, discount and line totals, then insert, update or delete the
 * cart row and call the activity's update_list. Tapping a row whose quantity is above zero opens
 * the edit dialog activity with the item's fields as extras.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.sales.dialog.DialogSalesCartEditPriceAndQuantityActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesCartActivity;
import com.nornetix.app.android.captain.sales.model.Cart;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The quantity and unit price text views double as each row's working state: the click handlers
 * read them back with Double parsing, so whatever binding writes there must stay a plain decimal
 * that Double.parseDouble accepts.
 */
public class AdapterCart extends RecyclerView.Adapter<AdapterCart.ViewHolder>{

    /**
     * Items behind the rows; getItemCount returns its size, and every handler indexes it by the
     * holder's adapter position at click time.
     */
    private ArrayList<Cart> list;
    private Context context;
    /**
     * Activity whose update_list is called after each cart insert, update or delete made from a
     * row.
     */
    private ListSalesCartActivity mActivity;



    //getting the context and product list with constructor
    public AdapterCart(ArrayList<Cart> list, Context context, ListSalesCartActivity pActivity) {
        this.list = list;
        this.context = context;
        this.mActivity = pActivity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of row_cart_sales apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_sales,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        //getting the product of the specified position
        viewHolder.tvProductName.setText(list.get(position).getProduct_name());
        viewHolder.tvMeasureUnit.setText(list.get(position).getMeasure_unit());
        try {
            // Looks up this product's row in the cart table; the id is quoted through
            // sqlEscapeString before it is joined into the SQL text.
            Cursor cursor_check_qty = SQLiteHelper.sqLiteHelper.getData("SELECT quantity, unit_sell_price FROM cart " +
                    "WHERE product_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(position).getProduct_id())));
            // A cart row exists, so the minus control is shown and the stored quantity and price
            // replace the model's values; if several rows match, the loop leaves the last one on
            // screen.
            if (cursor_check_qty != null && cursor_check_qty.getCount() > 0) {
                viewHolder.minus.setVisibility(View.VISIBLE);
                while (cursor_check_qty.moveToNext()) {
                    double quantity = cursor_check_qty.getDouble(0);
                    Double unit_sell_price = cursor_check_qty.getDouble(1);
                    viewHolder.tvQuantity.setText(String.valueOf(quantity));
                    // Locale.US keeps a dot as the decimal separator, so the plus and minus
                    // handlers can parse this text back with Double.valueOf.
                    viewHolder.tvUnitSellPrice.setText(String.format(Locale.US, "%.2f", unit_sell_price));
                    // The per-unit discount is subtracted from the stored price; for example 50.00
                    // with a discount of 5 shows 45.00 next to the "now" label and currency icon.
                    if (list.get(position).getDiscount() > 0) {
                        //HAS DISCOUNT
                        double unit_sell_price_after_discount = unit_sell_price - list.get(position).getDiscount();
                        viewHolder.tvNow.setVisibility(View.VISIBLE);
                        viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                        viewHolder.tvUnitSellPriceAfterDiscount.setVisibility(View.VISIBLE);
                        viewHolder.tvUnitSellPriceAfterDiscount.setText(String.format("%.2f", unit_sell_price_after_discount));
                    } else {
                        //NO DISCOUNT
                        viewHolder.tvNow.setVisibility(View.GONE);
                        // These views are hidden explicitly because a recycled holder may still
                        // show them from an earlier discounted item.
                        viewHolder.imgViewCurrency.setVisibility(View.GONE);
                        viewHolder.tvUnitSellPriceAfterDiscount.setVisibility(View.GONE);
                    }

                }
            } else {
                // No cart row: a quantity of 0.0 is what the plus handler treats as the first add,
                // and the price comes from the Cart model instead of the table.
                viewHolder.tvQuantity.setText("0.0");
                viewHolder.tvUnitSellPrice.setText(String.format(Locale.US, "%.2f", list.get(position).getUnit_sell_price()));

                if (list.get(position).getDiscount() > 0) {
                    //HAS DISCOUNT
                    Double unit_sell_price_after_discount = list.get(position).getUnit_sell_price() - list.get(position).getDiscount();
                    viewHolder.tvNow.setVisibility(View.VISIBLE);
                    viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                    viewHolder.tvUnitSellPriceAfterDiscount.setVisibility(View.VISIBLE);
                    viewHolder.tvUnitSellPriceAfterDiscount.setText(String.format("%.2f", unit_sell_price_after_discount));
                } else {
                    //NO DISCOUNT
                    viewHolder.tvNow.setVisibility(View.GONE);
                    viewHolder.imgViewCurrency.setVisibility(View.GONE);
                    viewHolder.tvUnitSellPriceAfterDiscount.setVisibility(View.GONE);
                }
            }
            // Releases the cursor once its rows have been copied into the views.
            cursor_check_qty.close();
        }catch (Exception e){
            // Any failure in the lookup or binding leaves the quantity at 0.0, so the row acts as
            // not yet in the cart; other views keep whatever they last held.
            viewHolder.tvQuantity.setText("0.0");
        }

        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, because items may have moved since
                // binding; NO_POSITION means the holder is being removed or the data is
                // mid-change.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.tvProductName.setText(String.valueOf(list.get(position).getProduct_name()));
                // The quantity comes from the text view, so only items already in the cart (above
                // zero) open the edit dialog.
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                if (quantity > 0) {
                    // The extras carry the model's fields under the keys the dialog reads, but the
                    // quantity sent is the one shown on the row.
                    Intent dialogSalesCartQtyPriceEdit = new Intent(v.getContext(), DialogSalesCartEditPriceAndQuantityActivity.class);
                    dialogSalesCartQtyPriceEdit.putExtra("id", list.get(position).getId());
                    dialogSalesCartQtyPriceEdit.putExtra("product_id", list.get(position).getProduct_id());
                    dialogSalesCartQtyPriceEdit.putExtra("product_code", list.get(position).getProduct_code());
                    dialogSalesCartQtyPriceEdit.putExtra("product_name", list.get(position).getProduct_name());
                    dialogSalesCartQtyPriceEdit.putExtra("unit_sell_price", list.get(position).getUnit_sell_price());
                    dialogSalesCartQtyPriceEdit.putExtra("unit_sell_vat_percentage", list.get(position).getUnit_sell_vat_percentage());
                    dialogSalesCartQtyPriceEdit.putExtra("is_sell_included_vat", list.get(position).getIs_sale_vat_included());
                    dialogSalesCartQtyPriceEdit.putExtra("measure_unit", list.get(position).getMeasure_unit());
                    dialogSalesCartQtyPriceEdit.putExtra("discount", list.get(position).getDiscount());
                    dialogSalesCartQtyPriceEdit.putExtra("quantity", quantity);
                    v.getContext().startActivity(dialogSalesCartQtyPriceEdit);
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
                // Both values are parsed from the row's text, which binding filled from the cart
                // table or from the model.
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                Double unit_sell_price = Double.valueOf(viewHolder.tvUnitSellPrice.getText().toString());
                // A quantity of 0 means there is no cart row yet, so a new one is inserted with
                // quantity 1; any other value updates the existing row.
                if (quantity == 0) {
                    viewHolder.minus.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantity.setText("1.0");
                    double quantity_after_plus = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                    double unit_sell_total_vat_percentage = list.get(position).getUnit_sell_vat_percentage();
                    double unit_sell_vat_included = 0.0;
                    double unit_sell_vat_excluded = 0.0;
                    if (list.get(position).getIs_sale_vat_included().equalsIgnoreCase("1")) {
                        // With a price of 100 and 15 percent VAT this gives 100 × 15 / 115 = 13.04.
                        unit_sell_vat_included = (unit_sell_price * unit_sell_total_vat_percentage) / (100 + unit_sell_total_vat_percentage);
                    } else {
                        // With VAT added on top, a price of 100 and 15 percent gives 15.00 per
                        // unit; exactly one of the included and excluded amounts is non-zero.
                        unit_sell_vat_excluded = (unit_sell_price * unit_sell_total_vat_percentage) / 100;
                    }
                    double discount_amount = list.get(position).getDiscount();
                    // The per-unit payable is the price plus any added VAT minus the discount: 100
                    // with 15 percent added and a discount of 5 gives 110, while with VAT already
                    // included it gives 95.
                    double after_discount = (unit_sell_price + unit_sell_vat_excluded) - discount_amount;
                    try {
                        // Per-unit values and their totals for quantity 1 are stored, so each
                        // total here equals its unit value.
                        SQLiteHelper.sqLiteHelper.insert_cart(
                                list.get(position).getProduct_id(),
                                list.get(position).getProduct_code(),
                                list.get(position).getProduct_name(),
                                quantity_after_plus,
                                unit_sell_price,
                                unit_sell_price * quantity_after_plus,
                                unit_sell_total_vat_percentage,
                                list.get(position).getIs_sale_vat_included(),
                                unit_sell_vat_excluded,
                                unit_sell_vat_excluded * quantity_after_plus,
                                unit_sell_vat_included,
                                unit_sell_vat_included * quantity_after_plus,
                                discount_amount,
                                discount_amount * quantity_after_plus,
                                after_discount,
                                after_discount * quantity_after_plus,
                                list.get(position).getMeasure_unit());

                        // The list is rebuilt from the database so the row shows what was stored.
                        mActivity.update_list();
                    } catch (Exception e) {
                        // Errors from the insert are only logged, and update_list is skipped.
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.minus.setVisibility(View.VISIBLE);
                    // The new quantity is written to the view and parsed back, so
                    // quantity_after_plus equals the incremented value.
                    quantity += 1.0;
                    viewHolder.tvQuantity.setText(String.valueOf(quantity));
                    double quantity_after_plus = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                    // The price is parsed again from the same text view, giving the value read at
                    // the start of the click.
                    unit_sell_price = Double.valueOf(viewHolder.tvUnitSellPrice.getText().toString());
                    double unit_sell_total_vat_percentage = list.get(position).getUnit_sell_vat_percentage();
                    double unit_sell_vat_included = 0.0;
                    double unit_sell_vat_excluded = 0.0;
                    if (list.get(position).getIs_sale_vat_included().equalsIgnoreCase("1")) {

                        unit_sell_vat_included = (unit_sell_price * unit_sell_total_vat_percentage) / (100 + unit_sell_total_vat_percentage);
                    } else {
                        unit_sell_vat_excluded = (unit_sell_price * unit_sell_total_vat_percentage) / 100;
                    }
                    double discount_amount = list.get(position).getDiscount();
                    double after_discount = (unit_sell_price + unit_sell_vat_excluded) - discount_amount;
                    // update_cart receives the new quantity and each unit value times it: 2 units
                    // at 100 with 15 percent added VAT and a discount of 5 give totals 200, 30, 0,
                    // 10 and 220.
                    SQLiteHelper.sqLiteHelper.update_cart(list.get(position).getProduct_id(), quantity,
                            unit_sell_price * quantity_after_plus,
                            unit_sell_vat_excluded * quantity_after_plus,
                            unit_sell_vat_included * quantity_after_plus,
                            discount_amount * quantity_after_plus,
                            after_discount * quantity_after_plus);

                    // The list is rebuilt from the database after the update.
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
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                double unit_sell_price = Double.valueOf(viewHolder.tvUnitSellPrice.getText().toString()).doubleValue();

                // A quantity of 0 means the item is not in the cart, so the click does nothing.
                if (quantity != 0) {
                    quantity = quantity - 1.0;
                    // A quantity still above zero after the decrement updates the row's totals for
                    // the remaining units, using the same VAT and discount steps as the plus
                    // handler.
                    if (quantity > 0) {
                        viewHolder.minus.setVisibility(View.VISIBLE);
                        viewHolder.tvQuantity.setText(String.valueOf(quantity));
                        double quantity_after_minus = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                        unit_sell_price = Double.valueOf(viewHolder.tvUnitSellPrice.getText().toString());
                        double unit_sell_total_vat_percentage = list.get(position).getUnit_sell_vat_percentage();
                        double unit_sell_vat_included = 0.0;
                        double unit_sell_vat_excluded = 0.0;
                        if (list.get(position).getIs_sale_vat_included().equalsIgnoreCase("1")) {

                            unit_sell_vat_included = (unit_sell_price * unit_sell_total_vat_percentage) / (100 + unit_sell_total_vat_percentage);
                        } else {
                            unit_sell_vat_excluded = (unit_sell_price * unit_sell_total_vat_percentage) / 100;
                        }
                        double discount_amount = list.get(position).getDiscount();
                        double after_discount = (unit_sell_price + unit_sell_vat_excluded) - discount_amount;
                        // Totals are unit values times the reduced quantity: going from 3 to 2 at
                        // 100 with no VAT and no discount stores 200 as both price total and
                        // payable total.
                        SQLiteHelper.sqLiteHelper.update_cart(list.get(position).getProduct_id(), quantity,
                                unit_sell_price * quantity_after_minus,
                                unit_sell_vat_excluded * quantity_after_minus,
                                unit_sell_vat_included * quantity_after_minus,
                                discount_amount * quantity_after_minus,
                                after_discount * quantity_after_minus);

                        mActivity.update_list();

                    } else {
                        // Reaching zero removes the product's cart row; INVISIBLE hides the minus
                        // control but keeps its space, so the row layout does not shift.
                        viewHolder.minus.setVisibility(View.INVISIBLE);
                        viewHolder.tvQuantity.setText("0.0");
                        // delete from cart and update
                        SQLiteHelper.sqLiteHelper.delete_product_from_cart(list.get(position).getProduct_id());
                        // The list is rebuilt from the database after the row is deleted.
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
     * Each view is found once when a row is inflated, so binding does not repeat the lookups;
     * minus, plus and listItem are layouts used as click targets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //views
        private LinearLayout listItem;
        private TextView tvProductName;
        private TextView tvMeasureUnit;
        private LinearLayout linearLayoutProductCategoryName;
        private LinearLayout linearLayoutProductCompanyName;
        private TextView tvProductCategoryName;
        private TextView tvProductCompanyName;
        private TextView tvUnitSellPrice;
        private TextView tvNow;
        private ImageView imgViewCurrency;
        private TextView tvUnitSellPriceAfterDiscount;
        private LinearLayout minus;
        private TextView tvQuantity;
        private LinearLayout plus;


        //initializing views
        public ViewHolder(View itemView) {
            super(itemView);
            listItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartSalesItemRow);
            tvProductName = (TextView) itemView.findViewById(R.id.textViewCartSalesItemName);
            tvMeasureUnit = (TextView) itemView.findViewById(R.id.textViewCartSalesItemMeasureUnit);
            linearLayoutProductCategoryName = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartSalesItemProductCategoryName);
            linearLayoutProductCompanyName = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartSalesItemProductCompanyName);
            tvProductCategoryName = (TextView) itemView.findViewById(R.id.textViewCartSalesItemProductCategoryName);
            tvProductCompanyName = (TextView) itemView.findViewById(R.id.textViewCartSalesItemProductCompanyName);
            tvUnitSellPrice = (TextView) itemView.findViewById(R.id.textViewCartSalesItemSellPrice);
            tvNow = (TextView) itemView.findViewById(R.id.textViewCartSalesItemNow);
            imgViewCurrency = (ImageView) itemView.findViewById(R.id.imgViewCartSalesItemCurrency);
            tvUnitSellPriceAfterDiscount = (TextView) itemView.findViewById(R.id.textViewCartSalesItemSellPriceAfterDiscount);
            minus = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartSalesItemMinus);
            tvQuantity = (TextView) itemView.findViewById(R.id.textViewCartSalesItemNumberOfItem);
            plus = (LinearLayout) itemView.findViewById(R.id.linearLayoutCartSalesItemPlus);
        }
    }
}
