/*
 * Lists distributors in rows of row_indent_distributor and lets the user narrow them with a name
 * search through getFilter. Two references share the data: list holds the full set and
 * listFiltered holds what is shown. Binding, counting and clicks all index listFiltered. Tapping a
 * row stores the chosen distributor's name, business id and company id in GlobalData. It then
 * opens ListIndentItemActivity with the business id as an extra.
 */
package com.nornetix.app.android.captain.indent.adapter;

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

import com.bumptech.glide.Glide;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.list.ListIndentDistributorActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentItemActivity;
import com.nornetix.app.android.captain.indent.model.IndentDistributor;

import java.util.ArrayList;

public class AdapterIndentDistributor extends RecyclerView.Adapter<AdapterIndentDistributor.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<IndentDistributor> list;
    /**
     * Points to the same object as list until the first filter result is published, after which it
     * may be a separate, smaller list.
     */
    private ArrayList<IndentDistributor> listFiltered;
    private ListIndentDistributorActivity activity;

    private AdapterListener listener;

    public interface AdapterListener {
        void onContactSelected(IndentDistributor indentDistributor);
    }

    public AdapterIndentDistributor(ArrayList<IndentDistributor> list, Context context, AdapterListener listener, ListIndentDistributorActivity activity) {
        this.context = context;
        this.listener = listener;
        this.list = list;
        // Both references start as the same list object, and an empty query hands back that same
        // reference to restore the full set.
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public AdapterIndentDistributor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_indent_distributor, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.tvId.setText(String.valueOf(listFiltered.get(i).getBusinessId()));
        viewHolder.tvName.setText(listFiltered.get(i).getName());

        // Banner images are picked by a case-insensitive exact match on two names; any other name
        // starts no image load.
        if (listFiltered.get(i).getName().equalsIgnoreCase("DAILY NEEDS")) {
            Glide.with(context)
                    .load("https://content3.jdmagicbox.com/comp/lakhimpur_kheri/d1/9999p5872.5872.190604180128.p1d1/catalogue/daily-needs-store-lakhimpur-kheri-0wzjdhmp62.jpg")
                    .into(viewHolder.imgViewShopBanner);
        } else if (listFiltered.get(i).getName().equalsIgnoreCase("HYPHEN BD")) {
            Glide.with(context)
                    .load("https://img.freepik.com/free-photo/handsome-man-optics-shop_1157-23075.jpg?size=626&ext=jpg")
                    .into(viewHolder.imgViewShopBanner);
        }

        // Empty address text is replaced by a placeholder label; for example, an empty first
        // address shows "Address 01".
        if (listFiltered.get(i).getAddress1().equalsIgnoreCase("")) {
            viewHolder.tvAddress1.setText("Address 01");
        } else {
            viewHolder.tvAddress1.setText(listFiltered.get(i).getAddress1());
        }

        if (listFiltered.get(i).getAddress2().equalsIgnoreCase("")) {
            viewHolder.tvAddress2.setText("Address 02");
        } else {
            viewHolder.tvAddress2.setText(listFiltered.get(i).getAddress2());
        }

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time because filtering can rebind rows;
                // NO_POSITION means the row has no current adapter position.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), ListIndentItemActivity.class);

                // GlobalData is filled before the next screen starts, so the chosen dealer is
                // already set when that screen opens; the business id is also sent directly as an
                // extra.
                GlobalData.setDealerName(listFiltered.get(position).getName());
                GlobalData.setDealerBusinessId(listFiltered.get(position).getBusinessId());
                GlobalData.setDealerCompanyId(listFiltered.get(position).getCompanyId());

                intent.putExtra("business_id", listFiltered.get(position).getBusinessId());

                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts zero when listFiltered is null; publishResults replaces this reference on each
        // filter run.
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence CharSequenceQuery) {
                // The query is used whole, without trimming, so a single space keeps only names
                // that contain a space.
                String charOfString = CharSequenceQuery.toString();
                ArrayList<IndentDistributor> result;
                if (charOfString.isEmpty()) {
                    // performFiltering runs off the main thread, so only publishResults assigns
                    // listFiltered, on the main thread.
                    result = list;
                } else {
                    // For example, the query "needs" keeps "DAILY NEEDS".
                    ArrayList<IndentDistributor> filteredList = new ArrayList<>();
                    for (IndentDistributor distributor : list) {

                        // case-insensitive match on the distributor name
                        if (distributor.getName().toLowerCase().contains(charOfString.toLowerCase())) {
                            filteredList.add(distributor);
                        }
                    }

                    // The result is a new ArrayList holding the same distributor objects, so list
                    // itself is never modified by filtering.
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches performFiltering, which only ever stores an ArrayList of
                // distributors in values.
                listFiltered = (ArrayList<IndentDistributor>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the row's child views, found once at creation; list_item is the row container that
     * receives the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvId;
        private TextView tvName;
        private TextView tvAddress1;
        private TextView tvAddress2;
        private ImageView imgViewShopBanner;

        private LinearLayout list_item;

        public ViewHolder(View view) {
            super(view);

            list_item = view.findViewById(R.id.row_distributor);

            imgViewShopBanner = view.findViewById(R.id.imageViewShopBanner);
            tvId = view.findViewById(R.id.textViewIndentDistributorId);
            tvName = view.findViewById(R.id.textViewIndentDistributorName);
            tvAddress1 = view.findViewById(R.id.textViewIndentDistributorAddress1);
            tvAddress2 = view.findViewById(R.id.textViewIndentDistributorAddress2);
        }
    }
}
