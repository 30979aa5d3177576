/*
 * Lists service entries, held as Product objects in the shared row_product layout, with name,
 * measure unit, price, an optional discounted price and an optional category line, and filters
 * them by name. The full list and the visible listFiltered start as the same object. The Filter
 * from getFilter replaces listFiltered, and binding, item counting and both click handlers index
 * that replacement. A tap on the row container opens the service edit dialog with id, name and
 * sync status, and a tap on the holder's item view passes the Product to the AdapterListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditServiceActivity;
import com.nornetix.app.android.captain.core.activity.list.ListServiceActivity;
import com.nornetix.app.android.captain.core.model.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterService extends RecyclerView.Adapter<AdapterService.ViewHolder> implements Filterable {

    private Context context;
    private AdapterListener listener;
    /**
     * Full set of services, always the source the filter searches.
     */
    private ArrayList<Product> list;
    /**
     * Visible services; only publishResults swaps it for a new list.
     */
    private ArrayList<Product> listFiltered;
    private DecimalFormat df;
    private ListServiceActivity activity;

    /**
     * The caller's ArrayList is stored, not copied, as both the full and the visible list.
     */
    public AdapterService(ArrayList<Product> list, Context context, AdapterListener listener, ListServiceActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // row_product is inflated without attaching, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // A failure on any field read is printed and stops the remaining field updates for this
        // bind only; the click listener below is still set.
        try {
            viewHolder.textViewProductName.setText(listFiltered.get(i).getProduct_name());
            viewHolder.textViewMeasureUnit.setText(listFiltered.get(i).getMeasure_unit());
            // Two decimals in the default locale, e.g. 7 shows as "7.00".
            viewHolder.textViewSellPrice.setText(String.format("%.2f", listFiltered.get(i).getSell_price()));

            double sellPrice = listFiltered.get(i).getSell_price();
            double discount = listFiltered.get(i).getDiscount();

            // A positive discount is subtracted as an amount: a price of 30.00 with a discount of
            // 4.50 shows "25.50" as the discounted price.
            if (discount > 0) {
                viewHolder.textViewNow.setVisibility(View.VISIBLE);
                viewHolder.imgViewCurrency.setVisibility(View.VISIBLE);
                viewHolder.textViewSellPriceAfterDiscount.setVisibility(View.VISIBLE);

                viewHolder.textViewSellPriceAfterDiscount.setText(String.format("%.2f", (sellPrice - discount)));
            } else {
                // Recycled holders may have shown a discount before, so the extra price views are
                // hidden on each bind without one.
                viewHolder.textViewNow.setVisibility(View.GONE);
                viewHolder.imgViewCurrency.setVisibility(View.GONE);
                viewHolder.textViewSellPriceAfterDiscount.setVisibility(View.GONE);
            }

            // A null or empty category hides the category line.
            if (listFiltered.get(i).getCategory_name() != null && !listFiltered.get(i).getCategory_name().isEmpty()) {
                viewHolder.linearLayoutProductCategory.setVisibility(View.VISIBLE);
                viewHolder.textViewCategoryName.setText(listFiltered.get(i).getCategory_name());
            } else {
                viewHolder.linearLayoutProductCategory.setVisibility(View.GONE);
                // The text is still set while the line is hidden, so a reused row does not keep
                // the previous service's category.
                viewHolder.textViewCategoryName.setText(listFiltered.get(i).getCategory_name());
            }

        } catch (Exception e){
            e.printStackTrace();
        }


        // This listener is bound each time and reads the position when clicked, so it always opens
        // the service shown in the current filtered list.
        viewHolder.linearLayoutListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the row no longer maps to an item, for example right after
                // notifyDataSetChanged; indexing with it would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent intent = new Intent(view.getContext(), DialogEditServiceActivity.class);
                intent.putExtra("product_id", listFiltered.get(position).getProduct_id());
                intent.putExtra("product_name", listFiltered.get(position).getProduct_name());
                intent.putExtra("sync_status", listFiltered.get(position).getSync_status());
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutListItem;
        private LinearLayout linearLayoutProductCategory;
        private TextView textViewProductName;
        private TextView textViewMeasureUnit;
        private TextView textViewCategoryName;
        private TextView textViewSellPrice;
        private TextView textViewNow;
        private TextView textViewSellPriceAfterDiscount;
        private ImageView imgViewCurrency;

        public ViewHolder(View itemView) {
            super(itemView);

            linearLayoutListItem = (LinearLayout) itemView.findViewById(R.id.productListRow);
            linearLayoutProductCategory = (LinearLayout) itemView.findViewById(R.id.linearLayoutProductListProductCategory);
            textViewProductName = (TextView) itemView.findViewById(R.id.textViewProductListProductName);
            textViewMeasureUnit = (TextView) itemView.findViewById(R.id.textViewProductListMeasureUnit);
            textViewCategoryName = (TextView) itemView.findViewById(R.id.textViewProductListCategoryName);
            textViewSellPrice = (TextView) itemView.findViewById(R.id.textViewProductListSellPrice);
            textViewNow =  (TextView) itemView.findViewById(R.id.textViewProductListNow);
            textViewSellPriceAfterDiscount =  (TextView) itemView.findViewById(R.id.textViewProductListSellPriceAfterDiscount);
            imgViewCurrency =  (ImageView) itemView.findViewById(R.id.imgViewProductListCurrency);

            // Attached once per holder; it passes the Product at the current position to the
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
                // An empty query restores the complete list reference.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();

                    for (Product contact : list) {

                        // Case-insensitive substring match on the name only: "wash" keeps "Car
                        // Wash" and "Washing" and leaves out "Polish". Matches keep their order
                        // from list.
                        if (contact.getProduct_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(contact);
                        }

                    }

                    // Handed to publishResults, which assigns it on the UI thread.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast relies on performFiltering storing only ArrayList<Product>. The full
                // rebind follows because the whole list was replaced.
                listFiltered = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
