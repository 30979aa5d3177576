/*
 * Lists products for building a stock purchase, lets the user filter them by name or category, and
 * sets how many of each go into the stock_cart table. Binding reads from listFiltered, which
 * starts as the full list and is replaced by the Filter's results, so every position in the
 * handlers refers to the filtered list. Each bind reads the product's stored cart quantity and
 * price. Plus and minus write inserts, updates or deletes through SQLiteHelper, then ask the
 * activity to refresh its total amount and quantity. Tapping a row also reports the product to the
 * AdapterListener.
 */
package com.nornetix.app.android.captain.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.purchase.dialog.DialogStockItemEditQuantityActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStockItem extends RecyclerView.Adapter<AdapterStockItem.ViewHolder> implements Filterable{

    /**
     * The full product list; filtering reads from it in both the empty and the non-empty query
     * case, so it must hold every product.
     */
    private ArrayList<Product> list;
    /**
     * What is displayed and indexed; it starts as the same object as list and is reassigned only
     * by publishResults.
     */
    private ArrayList<Product> listFiltered;
    private Context context;
    private AdapterListener listener;
    /**
     * Called after each cart change so that the screen's totals follow the table.
     */
    private ListStockItemActivity activity;

    public AdapterStockItem(ArrayList<Product> list, Context context, AdapterListener listener, ListStockItemActivity activity){

        this.context = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_stock_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        viewHolder.tvProductName.setText(listFiltered.get(i).getProduct_name());
        viewHolder.tvMeasureUnit.setText(listFiltered.get(i).getMeasure_unit());
        viewHolder.productCompanyName.setVisibility(View.VISIBLE);
        viewHolder.tvProductCompanyName.setText(listFiltered.get(i).getCompany_name());

        try {
            // sqlEscapeString quotes the id before it is joined into the query.
            Cursor stock_cart = SQLiteHelper.sqLiteHelper.getData("SELECT quantity, unit_buy_price FROM stock_cart WHERE product_id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(listFiltered.get(i).getProduct_id())));

            if (stock_cart != null && stock_cart.getCount() > 0) {
                // With several rows for one product, the last row's values stay on screen.
                while (stock_cart.moveToNext()) {
                    double quantity = stock_cart.getDouble(0);
                    double unit_buy_price = stock_cart.getDouble(1);
                    // The price text is parsed back later, so it must not depend on the device locale
                    viewHolder.tvBuyPrice.setText(String.format(Locale.US, "%.2f", unit_buy_price));
                    viewHolder.tvQuantity.setText(String.valueOf(quantity));
                    viewHolder.minus.setVisibility(View.VISIBLE);
                }
            }else {
                // Code to be executed when the cursor is empty
                viewHolder.tvQuantity.setText("0.0");
                // With no stored row the list price is shown, e.g. 8 as "8.00", and minus is
                // hidden because there is nothing to decrease.
                viewHolder.tvBuyPrice.setText(String.format(Locale.US, "%.2f", listFiltered.get(i).getBuy_price()));
                viewHolder.minus.setVisibility(View.INVISIBLE);
            }
            stock_cart.close(); // Remember to close the cursor after use
        }catch (Exception e){
            // A failed lookup shows zero, so a later plus treats the product as not yet in the
            // cart.
            viewHolder.tvQuantity.setText("0.0");
        }

        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, because filtering or updates can move the row after binding.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.tvProductName.setText(String.valueOf(listFiltered.get(position).getProduct_name()));
                // The price sent to the dialog is the one on screen, which is the stored cart
                // price when a row exists, not the product's buy_price.
                double price = Double.valueOf(viewHolder.tvBuyPrice.getText().toString().trim());
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                // Only products already in the cart open the edit dialog.
                if (quantity > 0) {

                    Intent stockItemEditQuantityActivity = new Intent(v.getContext(), DialogStockItemEditQuantityActivity.class);
                    stockItemEditQuantityActivity.putExtra("id", listFiltered.get(position).getId());
                    stockItemEditQuantityActivity.putExtra("product_id", listFiltered.get(position).getProduct_id());
                    stockItemEditQuantityActivity.putExtra("product_code", listFiltered.get(position).getProduct_code());
                    stockItemEditQuantityActivity.putExtra("product_name", listFiltered.get(position).getProduct_name());
                    stockItemEditQuantityActivity.putExtra("unit_buy_price", price);
                    stockItemEditQuantityActivity.putExtra("measure_unit", listFiltered.get(position).getMeasure_unit());
                    stockItemEditQuantityActivity.putExtra("quantity", quantity);
                    v.getContext().startActivity(stockItemEditQuantityActivity);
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
                // Both values are parsed from the row's text, which binding formats with Locale.US
                // so that the decimal point parses.
                Double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                Double price = Double.valueOf(viewHolder.tvBuyPrice.getText().toString());

                // First add: inserts a row with quantity 1 and a total equal to the price, e.g.
                // 8.00 gives 8.0.
                if (quantity == 0) {

                    viewHolder.minus.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantity.setText("1.0");
                    Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                    try {

                        SQLiteHelper.sqLiteHelper.insert_stock_cart(
                                listFiltered.get(position).getProduct_id(),
                                listFiltered.get(position).getProduct_code(),
                                listFiltered.get(position).getProduct_name(),
                                currentQuantity,
                                price,
                                price * currentQuantity,
                                listFiltered.get(position).getMeasure_unit()
                        );

                        // Skipped if the insert throws; the error is only printed, while the row
                        // already shows 1.0.
                        activity.update_total_amount_and_quantity();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {

                    viewHolder.minus.setVisibility(View.VISIBLE);
                    // Later adds: e.g. 1.0 becomes 2.0, and a total of 2.0 × 8.0 = 16.0 is stored.
                    quantity = quantity + 1.0;
                    viewHolder.tvQuantity.setText(String.valueOf(quantity));

                    Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                    SQLiteHelper.sqLiteHelper.update_stock_cart(listFiltered.get(position).getProduct_id(), quantity, price * currentQuantity);

                    activity.update_total_amount_and_quantity();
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
                Double price = Double.valueOf(viewHolder.tvBuyPrice.getText().toString());

                // At a displayed zero nothing is stored, so minus does nothing.
                if (quantity != 0) {
                    quantity = quantity - 1;

                    // E.g. 2.0 becomes 1.0 with a total of 8.0 stored; going from 1.0 to 0 deletes
                    // the product's row and hides minus instead of storing zero.
                    if (quantity > 0) {

                        viewHolder.minus.setVisibility(View.VISIBLE);
                        viewHolder.tvQuantity.setText(String.valueOf(quantity));
                        Double currentQuantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());
                        SQLiteHelper.sqLiteHelper.update_stock_cart(listFiltered.get(position).getProduct_id(), quantity, price * currentQuantity);

                        activity.update_total_amount_and_quantity();
                    } else {

                        viewHolder.minus.setVisibility(View.INVISIBLE);
                        viewHolder.tvQuantity.setText("0.0");
                        SQLiteHelper.sqLiteHelper.delete_product_from_stock_cart(listFiltered.get(position).getProduct_id());

                        activity.update_total_amount_and_quantity();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as empty.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case and matches anywhere in the product name, or the whole
                // category (a category chip). An empty query restores the full list.
                String charString = charSequence.toString();
                ArrayList<Product> result;
                if (charString.isEmpty()) {
                    // The result is built on the filter's worker thread; only publishResults
                    // assigns listFiltered, on the main thread.
                    result = list;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();
                    for (Product item : list) {
                        // E.g. "mil" matches "Milk Powder" as a substring, while "dairy" matches
                        // only products whose category is exactly "Dairy", ignoring case.
                        if (item.getProduct_name().toLowerCase().contains(charString.toLowerCase()) || charString.equalsIgnoreCase(item.getCategory_name())) {
                            filteredList.add(item);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged rebinds every visible row,
                // which runs the stock_cart lookups again.
                listFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the product behind a tapped row; this adapter only calls it, from the ViewHolder.
     */
    public interface AdapterListener {
        void onContactSelected(Product product);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout listItem, productCompanyName, plus, minus;
        private TextView tvProductName, tvMeasureUnit, tvProductCompanyName, tvBuyPrice, tvQuantity;
        public ViewHolder(View view){
            super(view);
            listItem = (LinearLayout)view.findViewById(R.id.rowPurchaseItem);
            tvProductName = (TextView)view.findViewById(R.id.textViewProductName);
            tvMeasureUnit = (TextView)view.findViewById(R.id.textViewMeasureUnit);
            productCompanyName = (LinearLayout)view.findViewById(R.id.productCompanyName);
            tvProductCompanyName = (TextView)view.findViewById(R.id.textViewProductCompanyName);
            tvBuyPrice = (TextView)view.findViewById(R.id.textViewBuyPrice);
            minus = (LinearLayout) view.findViewById(R.id.minus);
            tvQuantity = (TextView)view.findViewById(R.id.textViewQuantity);
            plus = (LinearLayout)view.findViewById(R.id.plus);

            // A click on the whole row sends the product at the holder's current filtered position
            // to the listener, and holders with no position are skipped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }
}
