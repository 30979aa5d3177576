/*
 * Lists company records, stored as Settings objects, in a RecyclerView and narrows them by name as
 * the user types. It reuses the product category row layout and its view ids. list keeps every
 * record, while listFiltered holds what is displayed, and the bind, count and click lookups all go
 * through listFiltered. Filtering builds a new subset on a worker thread, and publishResults
 * installs it on the main thread before a full redraw. A click on the row LinearLayout opens
 * DialogEditCompanyActivity with the record's name and sync status, and a click on the holder's
 * root view hands the record to AdapterListener.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCompanyActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCompanyActivity;
import com.nornetix.app.android.captain.core.model.Settings;

import java.util.ArrayList;

public class AdapterCompany extends RecyclerView.Adapter<AdapterCompany.ViewHolder> implements Filterable {

    private Context pContext;
    private ListCompanyActivity activity;
    /**
     * list is set only in the constructor and is always the source that filtering searches;
     * listFiltered is what the adapter shows.
     */
    private ArrayList<Settings> list, listFiltered;
    private AdapterListener listener;

    public AdapterCompany(ArrayList<Settings> list, Context pContext, AdapterListener listener, ListCompanyActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // The two fields start as the same list object, so the unfiltered view needs no copy.
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The category row layout is inflated here, which is why the holder below looks up the
        // category view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // String.valueOf stops setText from reading the numeric id and active status as string
        // resource ids.
        viewHolder.textViewId.setText( String.valueOf(listFiltered.get(position).getId()) );
        viewHolder.textViewCategoryName.setText(listFiltered.get(position).getName() );
        viewHolder.textViewDescription.setText(listFiltered.get(position).getKey_type() );
        viewHolder.textViewActiveStatus.setText( String.valueOf(listFiltered.get(position).getActive_status()) );
        viewHolder.textViewCreatedBy.setText(listFiltered.get(position).getCreated_by() );
        viewHolder.textViewDateCreated.setText(listFiltered.get(position).getDate_created() );
        viewHolder.textViewLastUpdated.setText(listFiltered.get(position).getLast_updated() );
        viewHolder.textViewUpdatedBy.setText(listFiltered.get(position).getUpdated_by() );

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the holder at click time because the bound position can
                // be stale after filtering. NO_POSITION drops the click.
                int i = viewHolder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent newIntnt = new Intent(v.getContext(), DialogEditCompanyActivity.class);
                // The intent carries only the name and sync status, with no id.
                newIntnt.putExtra("name", listFiltered.get(i).getName() );
                newIntnt.putExtra("sync_status", listFiltered.get(i).getSync_status() );
                v.getContext().startActivity(newIntnt);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (listFiltered == null) ? 0 : listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread. The result is only stored in FilterResults here, and
                // listFiltered changes later in publishResults.
                String charString = charSequence.toString();
                ArrayList<Settings> filteredList = new ArrayList<>();
                ArrayList<Settings> result;
                // An empty query returns the full list object itself rather than a copy, which
                // restores every row.
                if (charString.isEmpty()) {
                    result = list;
                } else {
                    // Always searches the full list, so shortening a query brings back rows that a
                    // longer query hid.
                    for (Settings row : list) {
                        // Matching is a case-insensitive substring test, so the query "nor"
                        // matches the name "North Ltd".
                        if( row.getName().toLowerCase().contains( charString.toLowerCase() ) ) {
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
                // Assigned on the main thread. The cast is sound because result is always an
                // ArrayList of Settings, and notifyDataSetChanged is used because the set of rows
                // can change arbitrarily.
                listFiltered = (ArrayList<Settings>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId;
        private TextView textViewCategoryName;
        private TextView textViewDescription;
        private TextView textViewActiveStatus;
        private TextView textViewCreatedBy;
        private TextView textViewDateCreated;
        private TextView textViewLastUpdated;
        private TextView textViewUpdatedBy;

        public ViewHolder(View view) {
            super(view);

            // These ids belong to the category row layout inflated in onCreateViewHolder.
            list_item = (LinearLayout) view.findViewById(R.id.category_list_row);
            textViewId = (TextView) view.findViewById(R.id.textViewCategoryId);
            textViewCategoryName = (TextView) view.findViewById(R.id.textViewCategoryCategoryName);
            textViewDescription = (TextView) view.findViewById(R.id.textViewCategoryDescription);
            textViewActiveStatus = (TextView) view.findViewById(R.id.textViewCategoryActiveStatus);
            textViewCreatedBy = (TextView) view.findViewById(R.id.textViewCategoryCreatedBy);
            textViewDateCreated = (TextView) view.findViewById(R.id.textViewCategoryDateCreated);
            textViewLastUpdated = (TextView) view.findViewById(R.id.textViewCategoryLastUpdated);
            textViewUpdatedBy = (TextView) view.findViewById(R.id.textViewCategoryUpdatedBy);

            // The root-view listener passes the displayed record to the AdapterListener given to
            // the constructor, looking up its position at click time.
            view.setOnClickListener(new View.OnClickListener() {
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


    /**
     * Callback the owning screen implements to receive the tapped company record.
     */
    public interface AdapterListener {
        void onContactSelected(Settings contact);
    }
}
