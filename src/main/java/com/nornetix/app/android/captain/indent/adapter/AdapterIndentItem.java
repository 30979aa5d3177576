/*
 * Lists products in rows of row_indent_item, with a name search through getFilter and a tap that
 * opens DialogEditQuantity. The full set stays in list and the shown subset in listFiltered; every
 * bind and click indexes listFiltered. Each bind queries the local indent_cart table by the
 * product's fixed id to show the quantity already in the cart. When there is no cart row, it falls
 * back to the quantity text the row layout was inflated with. A tap sends the product's ids, name,
 * image URL, sell price, VAT, per-unit discount, minimum buy quantity, measure unit and shown
 * quantity to the dialog.
 */
package com.nornetix.app.android.captain.indent.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.indent.dialog.DialogEditQuantity;
import com.nornetix.app.android.captain.indent.list.ListIndentItemActivity;
import com.nornetix.app.android.captain.indent.model.IndentItem;

import java.util.ArrayList;

public class AdapterIndentItem extends RecyclerView.Adapter<AdapterIndentItem.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<IndentItem> list;
    private ArrayList<IndentItem> listFiltered;
    private ListIndentItemActivity activity;

    private AdapterListener listener;

    public interface AdapterListener {
        void onContactSelected(IndentItem indent);
    }

    public AdapterIndentItem(ArrayList<IndentItem> list, Context context, AdapterListener listener, ListIndentItemActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public AdapterIndentItem.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_indent_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The product notes value is used as the image URL here, and is sent as product_url on
        // tap.
        String strUrl = listFiltered.get(i).getProductNotes();

        // A non-empty string starts a Glide load that bypasses both the disk and memory caches, so
        // the image is fetched again on every bind; an empty string skips the load.
        if(strUrl.length() > 0)
            Glide.with(context)
                    .load(strUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.imgViewProduct);

        viewHolder.tvName.setText(listFiltered.get(i).getProductName());
        viewHolder.tvMinimumOrderQuantity.setText(String.valueOf(listFiltered.get(i).getMinBuyQuantity()));
        viewHolder.tvUnitPrice.setText(String.format("%.2f", listFiltered.get(i).getSellPrice()));
        viewHolder.tvMeasureUnit.setText(listFiltered.get(i).getMeasureUnit());

        // The cart is keyed by the product's fixed id, quoted by sqlEscapeString (17 becomes
        // '17'); the same fixed id is sent to the dialog as product_id.
        Cursor data = SQLiteHelper.sqLiteHelper.getData("SELECT quantity FROM indent_cart WHERE product_id="
                + DatabaseUtils.sqlEscapeString(String.valueOf(listFiltered.get(i).getFixedId())));

        // With no cart row tvQuantity shows its layout text, which the click handler then parses
        // as a number.
        viewHolder.tvQuantity.setText(viewHolder.defaultQuantity);
        // With no matching row the default text stays; with several rows the last one's quantity
        // is shown.
        while (data.moveToNext()) {
            double quantity = data.getDouble(0);
            viewHolder.tvQuantity.setText(String.valueOf(quantity));
        }

        data.close();

        viewHolder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The price is read from the item itself, not from the "%.2f" display text.
                double unitPrice = listFiltered.get(position).getSellPrice();
                // Parses whatever tvQuantity shows, either a double read from the cart or the
                // layout's default text.
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                Intent intent = new Intent(v.getContext(), DialogEditQuantity.class);
                intent.putExtra("id", listFiltered.get(position).getId());
                intent.putExtra("product_id", listFiltered.get(position).getFixedId());
                intent.putExtra("product_code", listFiltered.get(position).getProductCode());
                intent.putExtra("product_name", listFiltered.get(position).getProductName());
                intent.putExtra("product_url", listFiltered.get(position).getProductNotes());

                intent.putExtra("quantity", quantity);
                intent.putExtra("unit_price", unitPrice);
                intent.putExtra("unit_vat", listFiltered.get(position).getSellVat());
                // This discount goes out under the same discount_per_unit key that the cart
                // adapter uses for its unit discount.
                intent.putExtra("discount_per_unit", listFiltered.get(position).getDiscountBuyPerUnit());
                // Of the two adapters that open this dialog, only this one sends min_buy_quantity
                // and product_url.
                intent.putExtra("min_buy_quantity", listFiltered.get(position).getMinBuyQuantity());
                intent.putExtra("measure_unit", listFiltered.get(position).getMeasureUnit());

                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence CharSequenceQuery) {
                String charOfString = CharSequenceQuery.toString();
                ArrayList<IndentItem> resultList;
                // An empty query hands back the full list reference itself, so clearing the search
                // shows every product again.
                if (charOfString.isEmpty()) {
                    resultList = list;
                } else {
                    ArrayList<IndentItem> filteredList = new ArrayList<>();
                    // For example, the query "rice" keeps a product named "Basmati Rice".
                    for (IndentItem item : list) {
                        // case-insensitive match on the product name
                        if (item.getProductName().toLowerCase().contains(charOfString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches performFiltering, which only stores an ArrayList of items in
                // values.
                listFiltered = (ArrayList<IndentItem>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so the same product gets a different id once the filter changes
        // the shown subset.
        return i;
    }

    // every position gets its own view type, so rows are not recycled across positions
    @Override
    public int getItemViewType(int i) {
        // With n rows there are n view types, so onCreateViewHolder runs at least once per
        // position, and its i argument then equals that position.
        return i;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutListItem;
        private TextView tvId;
        private TextView tvName;
        private TextView tvMinimumOrderQuantity;
        private TextView tvUnitPrice;
        private TextView tvMeasureUnit;

        private ImageView imgViewProduct;
        private ImageView imgViewCurrency;
        private TextView tvQuantity;
        /**
         * Captured from the inflated layout before any bind, so each rebind can reset the row to
         * it before the cart lookup.
         */
        private CharSequence defaultQuantity;

        public ViewHolder(View view) {
            super(view);

            linearLayoutListItem = view.findViewById(R.id.IndentItem);
            tvId = view.findViewById(R.id.indentProductId);
            tvName = view.findViewById(R.id.indentProductName);
            tvMinimumOrderQuantity = view.findViewById(R.id.indentMinOrderQuantity);
            tvUnitPrice = view.findViewById(R.id.indentUnitPrice);
            tvMeasureUnit = view.findViewById(R.id.indentUnit);

            imgViewProduct = view.findViewById(R.id.imageViewProduct);

            tvQuantity = view.findViewById(R.id.indentQuantity);
            defaultQuantity = tvQuantity.getText();
        }
    }
}
