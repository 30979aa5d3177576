/*
 * Shows measure units, held as Settings records, in a RecyclerView, narrows them by a typed name
 * query, and passes the tapped unit's name to a product screen. Each of the five constructors
 * stores the list as both the full and the displayed list and keeps the one activity it was given.
 * Binding, counting and clicks read only the displayed list, which the Filter from getFilter
 * replaces. On a tap, the screen to call is chosen from the string that GlobalData.getActivity()
 * returns at that moment, not from which constructor was used.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivity;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.activity.add.AddProductFromPurchaseActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivityNew;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class AdapterDialogMeasureUnit extends RecyclerView.Adapter<AdapterDialogMeasureUnit.ViewHolder> implements Filterable {
    /**
     * Full source list; filtering reads it to build subsets and never changes its contents.
     */
    private ArrayList<Settings> list;
    /**
     * Rows currently shown; it begins as the same object as list and is replaced only in
     * publishResults.
     */
    private ArrayList<Settings> listFiltered;
    private Context pContext;
    /**
     * Only the activity field that matches the constructor called is assigned; the others keep
     * their default null.
     */
    private AddProductActivity addProductActivity;
    private AddProductActivityNew addProductActivityNew;
    private AddProductFromPurchaseActivity addProductFromPurchaseActivity;
    private EditProductActivity editProductActivity;
    private EditProductActivityNew editProductActivityNew;

    /**
     * Looks up the row's views once per inflated layout so that binding is limited to setText
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;

        private TextView textViewId, textViewUnitName, textViewDescription,
                textViewActiveStatus,
                textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;

        public ViewHolder(View view) {
            super(view);

            list_item = view.findViewById(R.id.measure_unit_list_row);
            textViewId = view.findViewById(R.id.textViewMeasureUnitId);
            textViewUnitName = view.findViewById(R.id.textViewMeasureUnitName);
            textViewDescription = view.findViewById(R.id.textViewMeasureUnitDescription);
            textViewActiveStatus = view.findViewById(R.id.textViewMeasureUnitActiveStatus);
            textViewCreatedBy = view.findViewById(R.id.textViewMeasureUnitCreatedBy);
            textViewDateCreated = view.findViewById(R.id.textViewMeasureUnitDateCreated);
            textViewLastUpdated = view.findViewById(R.id.textViewMeasureUnitLastUpdated);
            textViewUpdatedBy = view.findViewById(R.id.textViewMeasureUnitUpdatedBy);
        }
    }

    /**
     * The overloads differ only in which activity field they fill; Java picks one from the static
     * type of the third argument.
     */
    public AdapterDialogMeasureUnit(ArrayList<Settings> list, Context pContext, AddProductActivity addProductActivity) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.addProductActivity = addProductActivity;
    }

    public AdapterDialogMeasureUnit(ArrayList<Settings> list, Context pContext, AddProductActivityNew addProductActivityNew) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.addProductActivityNew = addProductActivityNew;
    }

    public AdapterDialogMeasureUnit(ArrayList<Settings> list, Context pContext, AddProductFromPurchaseActivity addProductFromPurchaseActivity) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.addProductFromPurchaseActivity = addProductFromPurchaseActivity;
    }

    public AdapterDialogMeasureUnit(ArrayList<Settings> list, Context pContext, EditProductActivity editProductActivity) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.editProductActivity = editProductActivity;
    }

    public AdapterDialogMeasureUnit(ArrayList<Settings> list, Context pContext, EditProductActivityNew editProductActivityNew) {
        this.list = list;
        this.listFiltered = list;
        this.pContext = pContext;
        this.editProductActivityNew = editProductActivityNew;
    }

    @Override
    public AdapterDialogMeasureUnit.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_measure_unit, parent, false);
        AdapterDialogMeasureUnit.ViewHolder viewHolder = new AdapterDialogMeasureUnit.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterDialogMeasureUnit.ViewHolder viewHolder, final int position) {

        // String.valueOf is needed because setText with an int would look the number up as a
        // string resource id.
        viewHolder.textViewId.setText(String.valueOf( listFiltered.get(position).getId()));
        viewHolder.textViewUnitName.setText(listFiltered.get(position).getName());
        // The description column shows the record's key type.
        viewHolder.textViewDescription.setText(listFiltered.get(position).getKey_type());

        // Converted to text for the same reason as the id, so the value is displayed rather than
        // treated as a resource id.
        viewHolder.textViewActiveStatus.setText(String.valueOf(listFiltered.get(position).getActive_status()));
        viewHolder.textViewCreatedBy.setText(listFiltered.get(position).getCreated_by());
        viewHolder.textViewDateCreated.setText(listFiltered.get(position).getDate_created());
        viewHolder.textViewLastUpdated.setText(listFiltered.get(position).getLast_updated());
        viewHolder.textViewUpdatedBy.setText(listFiltered.get(position).getUpdated_by());

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the position at click time since filtering can move rows after binding;
                // NO_POSITION means the holder is detached or awaiting layout, so the tap does
                // nothing.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The tapped row's own name view is rewritten with the unit name before the screen
                // is told.
                viewHolder.textViewUnitName.setText(listFiltered.get(position).getName());
                // Exact, case-insensitive match: Add Product calls the AddProductActivityNew
                // field, Add Product From Stock List calls the AddProductFromPurchaseActivity
                // field, and Edit Product calls the EditProductActivityNew field. Any other value
                // ends the tap without a callback.
                if(GlobalData.getActivity().equalsIgnoreCase("Add Product")){
                    addProductActivityNew.selectMeasureUnit(listFiltered.get(position).getName());
                }
                else if(GlobalData.getActivity().equalsIgnoreCase("Add Product From Stock List")){
                    addProductFromPurchaseActivity.selectMeasureUnit(listFiltered.get(position).getName());
                }
                else if(GlobalData.getActivity().equalsIgnoreCase("Edit Product")){
                    editProductActivityNew.selectMeasureUnit(listFiltered.get(position).getName());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                // Runs on the Filter's worker thread and sets only locals, so the displayed list
                // cannot change mid-bind.
                String charString = constraint.toString();
                ArrayList<Settings> resultList;

                if (charString.isEmpty()) {

                    // Only a local is set on the worker thread; publishResults assigns it on the
                    // main thread.
                    resultList = list;
                } else {

                    ArrayList<Settings> filteredList = new ArrayList<>();

                    // Keeps list order and compares lowercased names; for example, the query kg
                    // keeps names KG and Pack 5kg but not Gram.
                    for (Settings row : list) {

                        // here we are looking for name match

                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = resultList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Runs on the main thread; the new reference replaces the old one, and
                // notifyDataSetChanged makes RecyclerView re-query getItemCount and rebind every
                // visible row.
                listFiltered = (ArrayList<Settings>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
