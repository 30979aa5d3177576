/*
 * Shows Settings records as RecyclerView rows, reusing the product-category row layout, and
 * narrows them by a name search. The constructor's list is both the full set and the first visible
 * set. getFilter builds a Filter whose result replaces listFiltered, and binding, counting and
 * both click handlers read listFiltered, so a position always refers to the current search result.
 * A tap on the row container opens the measure-unit edit dialog, while a tap on the holder's item
 * view hands the record to the AdapterListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.list.ListMeasureUnitActivity;
import com.nornetix.app.android.captain.core.model.Settings;

import java.util.ArrayList;

public class AdapterMeasureUnit extends RecyclerView.Adapter<AdapterMeasureUnit.ViewHolder> implements Filterable {

    private Context pContext;
    private AdapterListener listener;
    /**
     * Full set of records. The filter always searches this list, never the narrowed one, so
     * widening a query brings dropped rows back.
     */
    private ArrayList<Settings> list;
    /**
     * Rows currently shown. It starts as the same object as list and is replaced, never edited in
     * place, by publishResults; an empty query puts the list reference itself back.
     */
    private ArrayList<Settings> listFiltered;
    private ListMeasureUnitActivity activity;

    /**
     * Both fields keep the caller's ArrayList reference, so later changes the caller makes to it
     * show up after the next notify call.
     */
    public AdapterMeasureUnit(ArrayList<Settings> list, Context pContext, AdapterListener listener, ListMeasureUnitActivity activity) {
        this.pContext = pContext;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AdapterMeasureUnit.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMeasureUnit.ViewHolder viewHolder, int position) {

        viewHolder.textViewId.setText(String.valueOf(listFiltered.get(position).getId()));
        viewHolder.textViewCategoryName.setText(listFiltered.get(position).getName());
        // The description view shows the record's key type.
        viewHolder.textViewDescription.setText(listFiltered.get(position).getKey_type());
        viewHolder.textViewActiveStatus.setText(String.valueOf(listFiltered.get(position).getActive_status()));
        viewHolder.textViewCreatedBy.setText(listFiltered.get(position).getCreated_by());
        viewHolder.textViewDateCreated.setText(listFiltered.get(position).getDate_created());
        viewHolder.textViewLastUpdated.setText(listFiltered.get(position).getLast_updated());
        viewHolder.textViewUpdatedBy.setText(listFiltered.get(position).getUpdated_by());

        // This is set again on each bind, so a recycled holder never keeps an old listener. It
        // reads the position when clicked instead of using the bind-time position, which can be
        // stale once the filter has swapped the data.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = viewHolder.getAdapterPosition();
                // NO_POSITION (-1) comes back while the row is being removed or the data changed
                // before the next layout; indexing listFiltered with it would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only the name and sync status are sent to the dialog; the id is not.
                Intent intent = new Intent(view.getContext(), DialogEditMeasureUnitActivity.class);
                intent.putExtra("name", listFiltered.get(position).getName());
                intent.putExtra("sync_status", listFiltered.get(position).getSync_status());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return listFiltered == null ? 0 : listFiltered.size();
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

        public ViewHolder(View itemView) {
            super(itemView);

            list_item = (LinearLayout) itemView.findViewById(R.id.category_list_row);

            textViewId = (TextView) itemView.findViewById(R.id.textViewCategoryId);
            textViewCategoryName = (TextView) itemView.findViewById(R.id.textViewCategoryCategoryName);
            textViewDescription = (TextView) itemView.findViewById(R.id.textViewCategoryDescription);
            textViewActiveStatus = (TextView) itemView.findViewById(R.id.textViewCategoryActiveStatus);
            textViewCreatedBy = (TextView) itemView.findViewById(R.id.textViewCategoryCreatedBy);
            textViewDateCreated = (TextView) itemView.findViewById(R.id.textViewCategoryDateCreated);
            textViewLastUpdated = (TextView) itemView.findViewById(R.id.textViewCategoryLastUpdated);
            textViewUpdatedBy = (TextView) itemView.findViewById(R.id.textViewCategoryUpdatedBy);

            // Set once per holder when it is created; it reports the record to the AdapterListener
            // instead of opening the dialog.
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
        void onContactSelected(Settings settings);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Settings> resultList;
                // An empty query brings back the full list itself, so clearing "gr" shows every
                // record again.
                if (charString.isEmpty()) {
                    resultList = list;
                } else {
                    ArrayList<Settings> filteredList = new ArrayList<>();

                    for (Settings settings : list) {

                        // Case-insensitive substring match on the name only. The query "GRAM"
                        // keeps "Kilogram" and "gram" but not "g", and matches keep their order
                        // from list.
                        if (settings.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(settings);
                        }

                    }
                    // The result is kept local here on the filter's worker thread; listFiltered is
                    // only assigned in publishResults, right before notifyDataSetChanged runs.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only stores
                // ArrayList<Settings>; notifyDataSetChanged then rebinds every visible row against
                // the new list.
                listFiltered = (ArrayList<Settings>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
