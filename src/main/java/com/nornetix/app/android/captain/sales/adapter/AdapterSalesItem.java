/*
 * Binds a list of products to rows that show the name, unit, company, price and a cart quantity
 * read from the SQLite cart table. The plus and minus buttons insert, update or delete that
 * product's cart row and then ask ListSalesItemActivity to recompute its totals. Tapping a row
 * whose quantity is above zero opens the price and quantity dialog. Binding and every click
 * handler read products from listFiltered at the current adapter position, so positions always
 * refer to the rows on screen. The quantity and price text views double as state: the handlers
 * parse them back to decide what to write.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.sales.dialog.DialogSalesItemEditPriceAndQuantityActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterSalesItem extends RecyclerView.Adapter<AdapterSalesItem.ViewHolder> implements Filterable {
    /**
     * Only used by the constructor; inflation takes its context from the parent view instead.
     */
    private Context context;
    private AdapterListener listener;
    /**
     * Unfiltered source list that the filter searches; it is never modified here.
     */
    private ArrayList<Product> list;
    /**
     * Rows currently shown; getItemCount, binding and every click read from this list, and
     * publishResults replaces it.
     */
    private ArrayList<Product> listFiltered;
    /**
     * Called back after each cart write so the screen's totals follow the cart table.
     */
    private ListSalesItemActivity activity;

    /**
     * listFiltered is assigned the same ArrayList reference as list, so until a filter result is
     * published both names point at the caller's list.
     */
    public AdapterSalesItem(ArrayList<Product> list, Context context, AdapterListener listener, ListSalesItemActivity listSalesItemActivity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = listSalesItemActivity;
    }



    /**
     * Caches the row's views once per inflated row. A tap on the row's root view reports the
     * product at the holder's current position to the AdapterListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout listItem;
        private TextView tvProductName, tvSellPrice, tvQuantity, tvSellPriceAfterDiscount,tvMeasureUnit;
        private TextView tvProductCompanyName,tvNow;
        private LinearLayout plus, minus,productCompanyName;
        private ImageView imgViewCurrency;

        public ViewHolder(View view) {
            super(view);
            listItem = view.findViewById(R.id.rowSalesItem);
            tvProductName = view.findViewById(R.id.textViewProductName);
            tvMeasureUnit = view.findViewById(R.id.textViewMeasureUnit);
            productCompanyName = view.findViewById(R.id.linearLayoutProductCompanyName);
            tvProductCompanyName = view.findViewById(R.id.textViewProductCompanyName);
            tvSellPrice = view.findViewById(R.id.textViewProductSellPrice);
            tvNow = view.findViewById(R.id.textViewNow);
            imgViewCurrency = view.findViewById(R.id.imageViewCurrency);
            tvSellPriceAfterDiscount = view.findViewById(R.id.textViewSellPriceAfterDiscount);
            minus = view.findViewById(R.id.minus);
            tvQuantity = view.findViewById(R.id.textViewQuantity);
            plus = view.findViewById(R.id.plus);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the row is being removed or a
                    // layout is pending; returning early avoids listFiltered.get(-1).
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvProductName.setText(listFiltered.get(position).getProduct_name());
        holder.tvMeasureUnit.setText(listFiltered.get(position).getMeasure_unit());

        // Set on every bind so a recycled holder never keeps a hidden company line.
        holder.productCompanyName.setVisibility(View.VISIBLE);
        holder.tvProductCompanyName.setText(listFiltered.get(position).getCompany_name());

        try {
            // The product id is turned into a string and each single quote is doubled, so an id
            // O'1 is written as 'O''1' inside the SQL literal.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT quantity, unit_sell_price FROM cart WHERE product_id='" + String.valueOf(listFiltered.get(position).getProduct_id()).replace("'", "''") + "'");
            if (cursor != null && cursor.getCount() > 0) {

                // If the cart held several rows for one product, each pass overwrites the views,
                // so the last row read is the one shown.
                while (cursor.moveToNext()) {
                    double qty = cursor.getDouble(0);
                    double sell_price = cursor.getDouble(1);

                    holder.tvSellPrice.setText(String.format(Locale.US, "%.2f", sell_price));
                    holder.tvQuantity.setText(String.valueOf(qty));
                    holder.minus.setVisibility(View.VISIBLE);

                    if (listFiltered.get(position).getDiscount() > 0) {
                        double new_sell_price = sell_price-listFiltered.get(position).getDiscount();
                        holder.tvNow.setVisibility(View.VISIBLE);
                        holder.imgViewCurrency.setVisibility(View.VISIBLE);
                        holder.tvSellPriceAfterDiscount.setVisibility(View.VISIBLE);
                        holder.tvSellPriceAfterDiscount.setText(String.format("%.2f", new_sell_price));
                    } else {
                        holder.tvNow.setVisibility(View.GONE);
                        holder.imgViewCurrency.setVisibility(View.GONE);
                        holder.tvSellPriceAfterDiscount.setVisibility(View.GONE);
                    }
                }

            } else {
                // Written as "0.0" to match what String.valueOf(double) produces, so the plus
                // handler parses it and its qty == 0 test picks the insert path.
                holder.tvQuantity.setText("0.0");
                // Locale.US keeps a dot as the decimal separator, so Double.valueOf in the click
                // handlers can read this text back.
                holder.tvSellPrice.setText(String.format(Locale.US, "%.2f", listFiltered.get(position).getSell_price()));
                holder.minus.setVisibility(View.INVISIBLE);
                if (listFiltered.get(position).getDiscount() > 0) {
                    double new_sell_price = listFiltered.get(position).getSell_price()-listFiltered.get(position).getDiscount();
                    holder.tvNow.setVisibility(View.VISIBLE);
                    holder.imgViewCurrency.setVisibility(View.VISIBLE);
                    holder.tvSellPriceAfterDiscount.setVisibility(View.VISIBLE);
                    holder.tvSellPriceAfterDiscount.setText(String.format("%.2f", new_sell_price));
                } else {
                    holder.tvNow.setVisibility(View.GONE);
                    holder.imgViewCurrency.setVisibility(View.GONE);
                    holder.tvSellPriceAfterDiscount.setVisibility(View.GONE);
                }
            }
            cursor.close();
        } catch (Exception e) {
            holder.tvQuantity.setText("0.0");
        }

        // A new listener is set on every bind and captures the holder, not the bind position, so
        // it reads the position the row has when tapped.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                holder.tvProductName.setText(String.valueOf(listFiltered.get(pos).getProduct_name()));
                // Price and quantity are parsed back from the text views, so the binding above
                // writes the price with Locale.US, whatever the device's decimal separator.
                double sell_price = Double.valueOf(holder.tvSellPrice.getText().toString().trim());
                double qty = Double.parseDouble(holder.tvQuantity.getText().toString());
                // Only products already in the cart open the dialog; a tap on a row showing 0.0
                // does nothing after resetting the name.
                if (qty > 0) {
                    Intent intent = new Intent(view.getContext(), DialogSalesItemEditPriceAndQuantityActivity.class);
                    // The dialog receives these values under these extra keys, so a renamed key is
                    // lost on the receiving side.
                    intent.putExtra("id", listFiltered.get(pos).getId());
                    intent.putExtra("product_id", listFiltered.get(pos).getProduct_id());
                    intent.putExtra("product_code", listFiltered.get(pos).getProduct_code());
                    intent.putExtra("product_name", listFiltered.get(pos).getProduct_name());
                    // The price passed is the one on screen, which is the cart's stored unit price
                    // when the product is in the cart, not the product's list price.
                    intent.putExtra("unit_sell_price", sell_price);
                    intent.putExtra("unit_sell_vat_percentage", listFiltered.get(pos).getSell_vat_percentage());
                    intent.putExtra("is_sell_included_vat", listFiltered.get(pos).getIs_sale_vat_included());
                    intent.putExtra("measure_unit", listFiltered.get(pos).getMeasure_unit());
                    intent.putExtra("discount", listFiltered.get(pos).getDiscount());
                    intent.putExtra("quantity", qty);
                    view.getContext().startActivity(intent);
                }
            }
        });

        // At quantity 0 the product is not yet in the cart, so a new row is inserted with quantity
        // 1. Otherwise the quantity goes up by one and the existing row is updated. Both paths
        // refresh the activity's totals after the write.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                double qty = Double.parseDouble(holder.tvQuantity.getText().toString());
                double unit_sell_price = Double.valueOf(holder.tvSellPrice.getText().toString());
                // Worked example for the included case: price 115 at 15% with flag "1" gives
                // included VAT 15 × 115 / 115 = 15 and excluded VAT 0, so with discount 5 the
                // price after discount is 115 + 0 − 5 = 110.
                if (qty == 0) {
                    holder.minus.setVisibility(View.VISIBLE);
                    holder.tvQuantity.setText("1.0");
                    // The quantity is read back from the text just written, so the value stored is
                    // exactly the one displayed.
                    double qty_after_plus = Double.parseDouble(holder.tvQuantity.getText().toString());
                    double unit_sell_vat_p = 0.0, unit_sell_price_excluded_vat = 0.0, unit_sell_price_included_vat = 0.0;
                    unit_sell_vat_p = listFiltered.get(pos).getSell_vat_percentage();
                    // When the flag is "1" the price holds the VAT, price times percentage over
                    // 100 plus the percentage, kept in the "included" column; otherwise the VAT
                    // is price times percentage over 100, in the "excluded" column. Only the
                    // excluded amount is added to the price after discount, e.g. 100 at 15%
                    // excluded with discount 5 gives 110.
                    if (listFiltered.get(pos).getIs_sale_vat_included().equals("1")) {
                        unit_sell_price_included_vat = unit_sell_vat_p * unit_sell_price / (100 + unit_sell_vat_p);
                    } else {
                        unit_sell_price_excluded_vat = unit_sell_vat_p * unit_sell_price / 100;
                    }
                    double unit_discount = listFiltered.get(pos).getDiscount();
                    double unit_sell_price_after_discount = (unit_sell_price + unit_sell_price_excluded_vat) - unit_discount;

                    try {
                        // Each unit amount is passed next to its line total, the quantity times
                        // that amount. At quantity 1 every total equals its unit value.
                        SQLiteHelper.sqLiteHelper.insert_cart(listFiltered.get(pos).getProduct_id(), listFiltered.get(pos).getProduct_code(), listFiltered.get(pos).getProduct_name(), qty_after_plus, unit_sell_price, qty_after_plus * unit_sell_price, unit_sell_vat_p, listFiltered.get(pos).getIs_sale_vat_included(), unit_sell_price_excluded_vat, qty_after_plus * unit_sell_price_excluded_vat, unit_sell_price_included_vat, qty_after_plus * unit_sell_price_included_vat, unit_discount, qty_after_plus * unit_discount, unit_sell_price_after_discount, qty_after_plus * unit_sell_price_after_discount, listFiltered.get(pos).getMeasure_unit());
                        activity.update_total_amount_and_quantity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    holder.minus.setVisibility(View.VISIBLE);
                    // E.g. a shown "2.0" becomes 3.0 and is written back as "3.0" before being
                    // parsed again.
                    qty = qty + 1;
                    holder.tvQuantity.setText(String.valueOf(qty));
                    double qty_after_plus = Double.parseDouble(holder.tvQuantity.getText().toString());
                    double unit_sell_price1 = Double.valueOf(holder.tvSellPrice.getText().toString());
                    double unit_sell_vat_p = 0.0, unit_sell_price_excluded_vat = 0.0, unit_sell_price_included_vat = 0.0;
                    unit_sell_vat_p = listFiltered.get(pos).getSell_vat_percentage();
                    if (listFiltered.get(pos).getIs_sale_vat_included().equals("1")) {
                        unit_sell_price_included_vat = unit_sell_vat_p * unit_sell_price1 / (100 + unit_sell_vat_p);
                    } else {
                        unit_sell_price_excluded_vat = unit_sell_vat_p * unit_sell_price1 / 100;
                    }
                    double unit_discount = listFiltered.get(pos).getDiscount();
                    double unit_sell_price_after_discount = (unit_sell_price1 + unit_sell_price_excluded_vat) - unit_discount;
                    // Every total is recomputed from the new quantity rather than adjusted by one
                    // unit. E.g. quantity 3 at price 100, VAT 15% excluded and discount 5 stores
                    // 300, 45, 0, 15 and 330 as the line totals.
                    SQLiteHelper.sqLiteHelper.update_cart(listFiltered.get(pos).getProduct_id(), qty, qty_after_plus * unit_sell_price1, qty_after_plus * unit_sell_price_excluded_vat, qty_after_plus * unit_sell_price_included_vat, qty_after_plus * unit_discount, qty_after_plus * unit_sell_price_after_discount);
                    activity.update_total_amount_and_quantity();
                }
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                double qty = Double.parseDouble(holder.tvQuantity.getText().toString());
                double unit_sell_price = Double.valueOf(holder.tvSellPrice.getText().toString());
                // A quantity of 0 means the product is not in the cart, so a tap on minus makes no
                // change.
                if (qty != 0) {
                    qty = qty - 1;
                    // Going from 1 to 0 deletes the cart row and hides minus, so the next plus
                    // takes the insert path. Any higher quantity is updated in the same way as the
                    // plus handler.
                    if (qty > 0) {
                        holder.minus.setVisibility(View.VISIBLE);
                        holder.tvQuantity.setText(String.valueOf(qty));
                        double qty_after_minus = Double.parseDouble(holder.tvQuantity.getText().toString());
                        double unit_sell_price1 = Double.valueOf(holder.tvSellPrice.getText().toString());
                        double unit_sell_vat_p = 0.0, unit_sell_price_excluded_vat = 0.0, unit_sell_price_included_vat = 0.0;
                        unit_sell_vat_p = listFiltered.get(pos).getSell_vat_percentage();
                        if (listFiltered.get(pos).getIs_sale_vat_included().equals("1")) {
                            unit_sell_price_included_vat = unit_sell_vat_p * unit_sell_price1 / (100 + unit_sell_vat_p);
                        } else {
                            unit_sell_price_excluded_vat = unit_sell_vat_p * unit_sell_price1 / 100;
                        }
                        double unit_discount = listFiltered.get(pos).getDiscount();
                        double unit_sell_price_after_discount = (unit_sell_price1 + unit_sell_price_excluded_vat) - unit_discount;
                        SQLiteHelper.sqLiteHelper.update_cart(listFiltered.get(pos).getProduct_id(), qty, qty_after_minus * unit_sell_price1, qty_after_minus * unit_sell_price_excluded_vat, qty_after_minus * unit_sell_price_included_vat, qty_after_minus * unit_discount, qty_after_minus * unit_sell_price_after_discount);
                        activity.update_total_amount_and_quantity();
                    } else {
                        holder.minus.setVisibility(View.INVISIBLE);
                        holder.tvQuantity.setText("0.0");
                        SQLiteHelper.sqLiteHelper.delete_product_from_cart(listFiltered.get(pos).getProduct_id());
                        activity.update_total_amount_and_quantity();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter whose two callbacks share no state except the adapter's
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A row matches when its product name holds the query or its category is the query
                // (a category chip), both ignoring case; an empty query restores the full list.
                String charString = charSequence.toString();
                ArrayList<Product> result;
                if (charString.isEmpty()) {
                    // Both branches only build the result here, on the filter's worker thread;
                    // publishResults assigns listFiltered on the main thread.
                    result = list;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();
                    for (Product row : list) {
                        // Examples: "cola" matches a product named "Coca-Cola 1L", and "Drinks"
                        // matches the category "drinks" but not "Soft Drinks". A null product name
                        // throws here. A null category only fails the second test, because
                        // equalsIgnoreCase(null) returns false.
                        if (row.getProduct_name().toLowerCase().contains(charString.toLowerCase()) || charString.equalsIgnoreCase(row.getCategory_name())) {
                            filteredList.add(row);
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
                // The cast holds because performFiltering only ever stores an ArrayList<Product>
                // in values. notifyDataSetChanged then rebinds every row against the new list.
                listFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the screen that hosts the list; it receives the product whose row was tapped.
     */
    public interface AdapterListener {
        void onContactSelected(Product contact);
    }
}
