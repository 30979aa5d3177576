/*
 * Shows category records as a searchable list inside a dialog and passes the name of the tapped
 * category back to the screen that opened it. Each of the eight constructors stores the shared
 * source list and one calling screen, and the other seven screen fields keep their default null.
 * onBindViewHolder fills each row from listFiltered. A tap reads GlobalData.getActivity() to
 * choose which stored screen receives selectCategory. getFilter replaces listFiltered with a
 * subset matched by name and calls notifyDataSetChanged, so binding, counting and click handling
 * all read listFiltered rather than list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivity;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.activity.add.AddProductFromPurchaseActivity;
import com.nornetix.app.android.captain.core.activity.add.AddServiceActivity;
import com.nornetix.app.android.captain.core.activity.add.AddServiceActivityNew;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivityNew;
import com.nornetix.app.android.captain.core.activity.edit.EditServiceActivity;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class AdapterDialogCategory extends RecyclerView.Adapter< AdapterDialogCategory.ViewHolder > implements Filterable {
    /**
     * Full, unfiltered source. Every filter pass reads from it, so clearing the query brings every
     * row back.
     */
    private ArrayList < Settings > list;
    /**
     * Rows currently shown. It starts as the same object as list, not a copy, and is replaced by
     * each published filter result.
     */
    private ArrayList < Settings > listFiltered;
    private Context context;
    /**
     * Exactly one of these screen fields is set for each instance, decided by which constructor
     * was called.
     */
    private AddProductActivity addProductActivity;
    private AddProductActivityNew addProductActivityNew;
    private AddProductFromPurchaseActivity addProductFromPurchaseActivity;
    private EditProductActivity editProductActivity;
    private EditProductActivityNew editProductActivityNew;
    private AddServiceActivity addServiceActivity;
    private AddServiceActivityNew addServiceActivityNew;
    private EditServiceActivity editServiceActivity;
    /**
     * Both list fields point at the same ArrayList, so until a filter is published the adapter
     * shows whatever the caller's list holds.
     */
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, AddProductActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductActivity = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, AddProductActivityNew activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductActivityNew = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, AddProductFromPurchaseActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductFromPurchaseActivity = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, EditProductActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.editProductActivity = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, EditProductActivityNew activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.editProductActivityNew = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, AddServiceActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addServiceActivity = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, AddServiceActivityNew activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addServiceActivityNew = activity;
    }
    public AdapterDialogCategory( ArrayList< Settings > list, Context context, EditServiceActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.editServiceActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // The parent is passed so the row's layout params resolve against the RecyclerView, and
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_product_category, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position ) {
        // position indexes listFiltered, which keeps it within the range reported by getItemCount.
        holder.textViewId.setText( String.valueOf( listFiltered.get( position ).getId() ) );
        holder.textViewCategoryName.setText( listFiltered.get( position ).getName() );
        // The description view is filled from the record's key_type value.
        holder.textViewDescription.setText( listFiltered.get( position ).getKey_type() );
        holder.textViewActiveStatus.setText( String.valueOf( listFiltered.get( position ).getActive_status() ) );
        holder.textViewCreatedBy.setText( listFiltered.get( position ).getCreated_by() );
        holder.textViewDateCreated.setText( listFiltered.get( position ).getDate_created() );
        holder.textViewLastUpdated.setText( listFiltered.get( position ).getLast_updated() );
        holder.textViewUpdatedBy.setText( listFiltered.get( position ).getUpdated_by() );
        holder.list_item.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The position captured at bind time can be stale after a filter or data change,
                // so the holder's current adapter position is read when the click happens.
                // NO_POSITION means the row has no current place in the adapter, and the click is
                // ignored.
                int position = holder.getAdapterPosition();
                if( position == RecyclerView.NO_POSITION ) {
                    return;
                }
                // Writes the tapped record's name into the row's own name view before passing it
                // on.
                holder.textViewCategoryName.setText( listFiltered.get( position ).getName() );
                // Hand the chosen category to the screen that opened this dialog
                if( GlobalData.getActivity().equalsIgnoreCase( "Add Product" ) ) {
                    // The match is case-insensitive. "Add Product" goes to the
                    // AddProductActivityNew field, so this branch relies on the adapter having
                    // been built with that constructor.
                    addProductActivityNew.selectCategory( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Add Product From Stock List" ) ) {
                    addProductFromPurchaseActivity.selectCategory( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Edit Product" ) ) {
                    editProductActivityNew.selectCategory( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Add Service" ) ) {
                    addServiceActivityNew.selectCategory( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Edit Service" ) ) {
                    // If GlobalData.getActivity() matches none of the five labels, the tap changes
                    // only the row text and nothing is passed back.
                    editServiceActivity.selectCategory( listFiltered.get( position ).getName() );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        // The count follows listFiltered, so it shrinks and grows with the current query.
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering( CharSequence charSequence ) {
                String charString = charSequence.toString();
                ArrayList < Settings > result;
                if( charString.isEmpty() ) {
                    // performFiltering runs on a worker thread, so it only builds the result and
                    // publishResults applies it to the adapter. Each call to
                    // getFilter returns a new Filter.
                    result = list;
                }
                else {
                    // A fresh list is built, so the source list is never changed by filtering.
                    ArrayList<Settings> filteredList = new ArrayList<>();
                    for( Settings items : list ) {
                        // The match is a case-insensitive substring test on the name. For example,
                        // the query "ELE" keeps "Electronics" and "Telecom" and drops "Food", and
                        // matches stay in source order.
                        if( items.getName().toLowerCase().contains( charString.toLowerCase() ) ) {
                            filteredList.add( items );
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults( CharSequence charSequence, FilterResults filterResults ) {
                // The cast holds because performFiltering only ever stores an ArrayList of
                // Settings. notifyDataSetChanged rebinds every visible row because no item-level
                // diff is computed.
                listFiltered = (ArrayList < Settings >) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;
        private TextView textViewId, textViewCategoryName, textViewDescription, textViewActiveStatus, textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;
        public ViewHolder( View view ) {
            super( view );
            // These ids must exist in row_product_category. If one is missing, findViewById
            // returns null and binding that field fails.
            list_item = view.findViewById( R.id.category_list_row );
            textViewId = view.findViewById( R.id.textViewCategoryId );
            textViewCategoryName = view.findViewById( R.id.textViewCategoryCategoryName );
            textViewDescription = view.findViewById( R.id.textViewCategoryDescription );
            textViewActiveStatus = view.findViewById( R.id.textViewCategoryActiveStatus );
            textViewCreatedBy = view.findViewById( R.id.textViewCategoryCreatedBy );
            textViewDateCreated = view.findViewById( R.id.textViewCategoryDateCreated );
            textViewLastUpdated = view.findViewById( R.id.textViewCategoryLastUpdated );
            textViewUpdatedBy = view.findViewById( R.id.textViewCategoryUpdatedBy );
        }
    }
}
