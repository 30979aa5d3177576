/*
 * Shows category records, held as Settings objects, in a RecyclerView and narrows them with a
 * case-insensitive substring match on the name. The full set lives in list and the shown subset in
 * listFiltered. Binding, the item count and both click handlers index listFiltered, so every
 * position refers to the filtered view. The Filter computes a new subset off the main thread, and
 * publishResults swaps it in and redraws. Two click handlers are set: one on the row LinearLayout
 * opens DialogEditCategoryActivity with the record's name and sync status, and one on the holder's
 * root view reports the record through AdapterListener.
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
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditCategoryActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCategoryActivity;
import com.nornetix.app.android.captain.core.model.Settings;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> implements Filterable {

    private Context pContext;
    private ListCategoryActivity activity;
    /**
     * list is assigned only in the constructor and is the source that every filter pass searches;
     * listFiltered holds what is on screen.
     */
    private ArrayList<Settings> list, listFiltered;
    private AdapterListener listener;

    public AdapterCategory(ArrayList<Settings> list, Context pContext, AdapterListener listener, ListCategoryActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        // Both fields start as the same list object, so every record is shown until a filter is
        // applied.
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The id and active status are wrapped in String.valueOf so that setText does not read
        // them as resource ids. The description view shows the key type.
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
                // The position is read when the click happens, because the bound position can be
                // stale after filtering. NO_POSITION drops the click.
                int i = viewHolder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent newIntnt = new Intent(v.getContext(), DialogEditCategoryActivity.class);
                // Only the name and sync status are put on the intent; no id is passed.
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
                String charString = charSequence.toString();
                ArrayList<Settings> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    // The full list is handed to publishResults, which assigns listFiltered later
                    // on the main thread.
                    filteredList = list;
                } else {
                    // Each pass scans the full list, not the current subset, so shortening a query
                    // works. For example, after "tea" narrows the rows, changing it to "te" brings
                    // back names that contain "te" but not "tea".
                    for (Settings row : list) {
                        // Both sides are lowercased, so the query "TEA" matches the name "Green
                        // Tea".
                        if( row.getName().toLowerCase().contains( charString.toLowerCase() ) ) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores an ArrayList
                // of Settings in values. The whole data set is refreshed because any number of
                // rows may have appeared or disappeared.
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

            list_item = (LinearLayout) view.findViewById(R.id.category_list_row);
            textViewId = (TextView) view.findViewById(R.id.textViewCategoryId);
            textViewCategoryName = (TextView) view.findViewById(R.id.textViewCategoryCategoryName);
            textViewDescription = (TextView) view.findViewById(R.id.textViewCategoryDescription);
            textViewActiveStatus = (TextView) view.findViewById(R.id.textViewCategoryActiveStatus);
            textViewCreatedBy = (TextView) view.findViewById(R.id.textViewCategoryCreatedBy);
            textViewDateCreated = (TextView) view.findViewById(R.id.textViewCategoryDateCreated);
            textViewLastUpdated = (TextView) view.findViewById(R.id.textViewCategoryLastUpdated);
            textViewUpdatedBy = (TextView) view.findViewById(R.id.textViewCategoryUpdatedBy);

            // Set once per holder. The position is looked up in listFiltered at click time, so the
            // listener receives the record actually shown in that row.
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
     * Implemented by the owner to receive the record whose row was tapped.
     */
    public interface AdapterListener {
        void onContactSelected(Settings contact);
    }
}
