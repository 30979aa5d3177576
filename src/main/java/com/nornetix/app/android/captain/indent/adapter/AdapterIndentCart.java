/*
 * Binds cart entries to rows of row_indent_cart and opens the DialogEditQuantity screen when a row
 * is tapped. For each row, the quantity and unit price come from the local indent_cart table,
 * looked up by the entry's product id. The discount per unit comes from the in-memory entry. If
 * the table has no matching row, the entry's own unit price is shown with a quantity of 0.0. The
 * tap handler reads the quantity and price back from the row's text views. It passes them, along
 * with the entry's identifiers, VAT, discount and measure unit, to the dialog as extras.
 */
package com.nornetix.app.android.captain.indent.adapter;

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

import com.bumptech.glide.Glide;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.indent.dialog.DialogEditQuantity;
import com.nornetix.app.android.captain.indent.list.ListIndentCartActivity;
import com.nornetix.app.android.captain.indent.model.IndentCart;

import java.util.ArrayList;

public class AdapterIndentCart extends RecyclerView.Adapter<AdapterIndentCart.ViewHolder> {

    private Context context;
    /**
     * The backing list is indexed directly by adapter position and held by reference, so the count
     * and the binds follow whatever the caller puts in it.
     */
    private ArrayList<IndentCart> list;
    private ListIndentCartActivity mActivity;

    /**
     * Caches the row's child views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutListItem;
        private TextView tvId;
        private TextView tvName;
        private TextView tvMinimumOrderQuantity;
        private TextView tvUnitPrice;
        private TextView tvMeasureUnit;
        private TextView tvNow;
        private ImageView imgViewProduct;
        private ImageView imgViewCurrency;
        private TextView tvPriceAfterDiscount;
        private TextView tvQuantity;

        public ViewHolder(View view) {
            super(view);

            linearLayoutListItem = view.findViewById(R.id.IndentCartItem);
            tvId = view.findViewById(R.id.indentProductId);
            tvName = view.findViewById(R.id.indentProductName);
            tvMinimumOrderQuantity = view.findViewById(R.id.indentMinOrderQuantity);
            tvUnitPrice = view.findViewById(R.id.indentUnitPrice);
            tvMeasureUnit = view.findViewById(R.id.indentUnit);
            tvNow = view.findViewById(R.id.indentNow);
            imgViewProduct = view.findViewById(R.id.imageViewProduct);
            imgViewCurrency = view.findViewById(R.id.indentCurrencyIcon);
            tvPriceAfterDiscount = view.findViewById(R.id.indentUnitPriceAfterDiscount);
            tvQuantity = view.findViewById(R.id.indentQuantity);
        }
    }

    public AdapterIndentCart(ArrayList<IndentCart> list, Context context, ListIndentCartActivity activity) {
        this.list = list;
        this.context = context;
        mActivity = activity;
    }


    @Override
    public AdapterIndentCart.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_indent_cart, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // A load starts only when the URL has non-blank text; a null or whitespace-only URL starts
        // no load.
        if (list.get(i).getProductUrl() != null && !list.get(i).getProductUrl().trim().isEmpty()) {
            Glide.with(context)
                    .load(list.get(i).getProductUrl())
                    .into(viewHolder.imgViewProduct);
        }

        viewHolder.tvName.setText(list.get(i).getProductName());
        viewHolder.tvMeasureUnit.setText(list.get(i).getMeasureUnit());

        try {
            // sqlEscapeString wraps the id in single quotes, so the query compares product_id
            // against a string literal; for example, id 42 becomes product_id='42'.
            Cursor data = SQLiteHelper.sqLiteHelper.getData("SELECT quantity, unit_price FROM indent_cart WHERE product_id="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getProductId())));

            if (data != null && data.getCount() > 0) {
                // If several rows match, each pass overwrites the same views, so the last row's
                // values are the ones shown.
                while (data.moveToNext()) {
                    double quantity = data.getDouble(0);
                    double unitPrice = data.getDouble(1);

                    viewHolder.tvQuantity.setText(String.valueOf(quantity));
                    // %.2f formats with the default locale, for example 7.5 shows as 7.50, or as
                    // 7,50 where the decimal separator is a comma.
                    viewHolder.tvUnitPrice.setText(String.format("%.2f", unitPrice));

                    if(list.get(i).getUnitDiscount() > 0.00){
                        // The discount is a flat amount per unit subtracted from the stored price;
                        // for example, 100.00 minus 15.00 shows 85.00.
                        double afterDiscountPrice = unitPrice - list.get(i).getUnitDiscount();
                        viewHolder.tvNow.setVisibility(View.VISIBLE);
                        viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                        viewHolder.tvPriceAfterDiscount.setVisibility(View.VISIBLE);
                        viewHolder.tvPriceAfterDiscount.setText(String.format("%.2f", afterDiscountPrice));
                    } else {
                        // Hiding the views in this branch is needed because rows are recycled; a
                        // row that once showed a discount would otherwise keep the three views
                        // visible.
                        viewHolder.tvNow.setVisibility(View.GONE);
                        viewHolder.imgViewCurrency.setVisibility(View.GONE);
                        viewHolder.tvPriceAfterDiscount.setVisibility(View.GONE);
                    }
                }

            }  else {
                // With no cart row, the quantity shows 0.0 and the price falls back to the entry's
                // unit price, with the same discount rule applied.
                viewHolder.tvQuantity.setText("0.0");
                viewHolder.tvUnitPrice.setText(String.format("%.2f", list.get(i).getUnitPrice()));

                if (list.get(i).getUnitDiscount() > 0.00) {
                    Double afterDiscountPrice = list.get(i).getUnitPrice() - list.get(i).getUnitDiscount();
                    viewHolder.tvNow.setVisibility(View.VISIBLE);
                    viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                    viewHolder.tvPriceAfterDiscount.setVisibility(View.VISIBLE);
                    viewHolder.tvPriceAfterDiscount.setText(String.format("%.2f", afterDiscountPrice));
                } else {
                    viewHolder.tvNow.setVisibility(View.GONE);
                    viewHolder.imgViewCurrency.setVisibility(View.GONE);
                    viewHolder.tvPriceAfterDiscount.setVisibility(View.GONE);
                }

            }
            data.close();
        } catch (Exception e) {
            // Any failure in the lookup or binding leaves the quantity at 0.0, so the tap handler
            // still finds a parseable number in tvQuantity.
            viewHolder.tvQuantity.setText("0.0");
        }

        viewHolder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than from the bound index i, because
                // the row may have moved since binding; NO_POSITION means the row has no current
                // adapter position.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The price is parsed back from the displayed text, which was formatted "%.2f"
                // with the default locale; a comma decimal separator is turned back into a point
                // before parsing.
                double unitPrice = Double.valueOf(viewHolder.tvUnitPrice.getText().toString().trim().replace(',', '.'));
                // Every bind path writes either String.valueOf of a double or the literal 0.0
                // here, which is what Double.parseDouble expects.
                double quantity = Double.parseDouble(viewHolder.tvQuantity.getText().toString());

                Intent intent = new Intent(v.getContext(), DialogEditQuantity.class);
                // The cart entry's own id and its product id travel as separate extras.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("product_id", list.get(position).getProductId());
                intent.putExtra("product_code", list.get(position).getProductCode());
                intent.putExtra("product_name", list.get(position).getProductName());

                intent.putExtra("quantity", quantity);
                intent.putExtra("unit_price", unitPrice);
                intent.putExtra("unit_vat", list.get(position).getUnitVat());
                intent.putExtra("discount_per_unit", list.get(position).getUnitDiscount());
                intent.putExtra("measure_unit", list.get(position).getMeasureUnit());



                v.getContext().startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
