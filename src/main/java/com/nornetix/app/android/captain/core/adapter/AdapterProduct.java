/*
 * Lists Product records as rows that show name, measure unit, price, an optional discounted price
 * and optional category and company lines, and narrows them by a product-name search. list holds
 * the full set and listFiltered the visible one. getFilter's Filter computes a new visible list
 * and swaps it in, and binding, counting and both click handlers index listFiltered. A tap on the
 * row container opens the product edit dialog with the product's id, name and sync status, while a
 * tap on the holder's item view hands the Product to the AdapterListener.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditProductActivity;
import com.nornetix.app.android.captain.core.activity.list.ListProductActivity;
import com.nornetix.app.android.captain.core.model.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterProduct extends RecyclerView.Adapter<AdapterProduct.ViewHolder> implements Filterable {

    private Context context;
    private AdapterListener listener;
    private ArrayList<Product> list;
    private ArrayList<Product> listFiltered;
    private DecimalFormat df;
    private ListProductActivity activity;

    /**
     * No copy is made. list and listFiltered both start as the caller's ArrayList, so the first
     * search runs over exactly what was passed in.
     */
    public AdapterProduct(ArrayList<Product> list, Context context, AdapterListener listener, ListProductActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The shared row_product layout is inflated without attaching, because RecyclerView adds
        // the row to the parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // All field reads sit in one try block. If anything throws, the exception is printed and
        // the views after the failing line keep their previous binding, but the click listener
        // below is still attached.
        try {
            viewHolder.textViewProductName.setText(listFiltered.get(i).getProduct_name());
            viewHolder.textViewMeasureUnit.setText(listFiltered.get(i).getMeasure_unit());
            // "%.2f" rounds to two decimals and uses the default locale's separator, so 12.5 shows
            // as "12.50", or as "12,50" in locales that use a comma.
            viewHolder.textViewSellPrice.setText(String.format("%.2f", listFiltered.get(i).getSell_price()));

            double sellPrice = listFiltered.get(i).getSell_price();
            double discount = listFiltered.get(i).getDiscount();

            // The discount is an absolute amount taken off the price: a price of 12.50 with a
            // discount of 2.00 shows "10.50" next to the original. A discount of zero or less
            // hides all three extra views.
            if (discount > 0) {
                viewHolder.textViewNow.setVisibility(View.VISIBLE);
                viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                viewHolder.textViewSellPriceAfterDiscount.setVisibility(View.VISIBLE);

                viewHolder.textViewSellPriceAfterDiscount.setText(String.format("%.2f", (sellPrice - discount)));
            } else {
                // Hiding them on every bind matters because holders are recycled. Without it, a
                // row bound after a discounted row would keep that row's "now" price.
                viewHolder.textViewNow.setVisibility(View.GONE);
                viewHolder.imgViewCurrency.setVisibility(View.GONE);
                viewHolder.textViewSellPriceAfterDiscount.setVisibility(View.GONE);
            }

            // A null name and an empty name both hide the category line.
            if (listFiltered.get(i).getCategory_name() != null && !listFiltered.get(i).getCategory_name().isEmpty()) {
                viewHolder.linearLayoutProductCategory.setVisibility(View.VISIBLE);
                viewHolder.textViewCategoryName.setText(listFiltered.get(i).getCategory_name());
            } else {
                viewHolder.linearLayoutProductCategory.setVisibility(View.GONE);
                // The text is still set while hidden, so a recycled row drops the previous
                // product's category.
                viewHolder.textViewCategoryName.setText(listFiltered.get(i).getCategory_name());
            }

            // The company line follows the same rule: it is shown only for a non-null, non-empty
            // name.
            if (listFiltered.get(i).getCompany_name() != null && !listFiltered.get(i).getCompany_name().isEmpty()) {
                viewHolder.linearLayoutProductCompany.setVisibility(View.VISIBLE);
                viewHolder.textViewCompanyName.setText(listFiltered.get(i).getCompany_name());
            } else {
                viewHolder.linearLayoutProductCompany.setVisibility(View.GONE);
                viewHolder.textViewCompanyName.setText(listFiltered.get(i).getCompany_name());
            }

        } catch (Exception e){
            e.printStackTrace();
        }


        // This is rebound on every bind, and the position is read when clicked, so the dialog gets
        // the product shown at that moment even after a search reorders the rows.
        viewHolder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = viewHolder.getAdapterPosition();
                // Clicks that land while the row is being removed or relaid out give NO_POSITION;
                // returning avoids get(-1).
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent intent = new Intent(view.getContext(), DialogEditProductActivity.class);
                intent.putExtra("product_id", listFiltered.get(position).getProduct_id());
                intent.putExtra("product_name", listFiltered.get(position).getProduct_name());
                intent.putExtra("sync_status", listFiltered.get(position).getSync_status());
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null listFiltered means an empty list.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutListItem;
        private TextView textViewProductName;
        private TextView textViewMeasureUnit;
        private LinearLayout linearLayoutProductCategory;
        private LinearLayout linearLayoutProductCompany;
        private TextView textViewCategoryName;
        private TextView textViewCompanyName;
        private TextView textViewSellPrice;
        private TextView textViewNow;
        private ImageView imgViewCurrency;
        private TextView textViewSellPriceAfterDiscount;

        public ViewHolder(View itemView) {
            super(itemView);

            linearLayoutListItem = (LinearLayout) itemView.findViewById(R.id.productListRow);
            textViewProductName = (TextView) itemView.findViewById(R.id.textViewProductListProductName);
            textViewMeasureUnit = (TextView) itemView.findViewById(R.id.textViewProductListMeasureUnit);
            linearLayoutProductCategory = (LinearLayout) itemView.findViewById(R.id.linearLayoutProductListProductCategory);
            linearLayoutProductCompany = (LinearLayout) itemView.findViewById(R.id.linearLayoutProductListProductCompany);
            textViewCategoryName = (TextView) itemView.findViewById(R.id.textViewProductListCategoryName);
            textViewCompanyName = (TextView) itemView.findViewById(R.id.textViewProductListCompanyName);
            textViewSellPrice = (TextView) itemView.findViewById(R.id.textViewProductListSellPrice);
            textViewNow =  (TextView) itemView.findViewById(R.id.textViewProductListNow);
            imgViewCurrency =  (ImageView) itemView.findViewById(R.id.imgViewProductListCurrency);
            textViewSellPriceAfterDiscount =  (TextView) itemView.findViewById(R.id.textViewProductListSellPriceAfterDiscount);

            // This is created once per holder and passes the Product, not the position, to the
            // AdapterListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }

    public interface AdapterListener {
        void onContactSelected(Product product);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Product> result;
                // An empty query returns the full list object, which restores every row.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();

                    for (Product contact : list) {

                        // Case-insensitive substring match on product name alone: "milk" keeps
                        // "Milk 1L" and "Soy Milk" but not "Butter". Category and company are not
                        // searched.
                        if (contact.getProduct_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(contact);
                        }

                    }

                    // The new list stays local here; listFiltered is changed only in
                    // publishResults on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast is sound because performFiltering only ever stores an
                // ArrayList<Product>. notifyDataSetChanged follows because the whole list changed
                // at once.
                listFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
