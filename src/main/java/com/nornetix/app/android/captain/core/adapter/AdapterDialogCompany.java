/*
 * Shows company records as a searchable list inside a dialog and passes the name of the tapped
 * company back to the screen that opened it. Each of the five constructors stores the shared
 * source list and one calling screen, leaving the other screen fields null. Binding fills each row
 * from listFiltered. A tap reads GlobalData.getActivity() to choose which of three stored screens
 * receives selectCompany. getFilter replaces listFiltered with a subset matched by name and
 * redraws, so every read after a filter goes through listFiltered.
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
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivity;
import com.nornetix.app.android.captain.core.activity.edit.EditProductActivityNew;
import com.nornetix.app.android.captain.core.model.Settings;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class AdapterDialogCompany extends RecyclerView.Adapter< AdapterDialogCompany.ViewHolder > implements Filterable {
    /**
     * Full, unfiltered company list. Every filter pass reads from it, so an empty query restores
     * all rows.
     */
    private ArrayList< Settings > list;
    /**
     * Rows currently shown. It begins as the same object as list and is swapped for each published
     * filter result.
     */
    private ArrayList< Settings > listFiltered;
    private Context context;
    /**
     * Only the screen passed to the constructor that was used is non-null.
     */
    private AddProductActivity addProductActivity;
    private AddProductActivityNew addProductActivityNew;
    private AddProductFromPurchaseActivity addProductFromPurchaseActivity;
    private EditProductActivity editProductActivity;
    private EditProductActivityNew editProductActivityNew;
    /**
     * Both list fields alias the caller's ArrayList, so before any filter is published the adapter
     * reflects that list directly.
     */
    public AdapterDialogCompany( ArrayList< Settings > list, Context context, AddProductActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductActivity = activity;
    }
    public AdapterDialogCompany( ArrayList<Settings> list, Context context, AddProductActivityNew activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductActivityNew = activity;
    }
    public AdapterDialogCompany( ArrayList<Settings> list, Context context, AddProductFromPurchaseActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.addProductFromPurchaseActivity = activity;
    }
    public AdapterDialogCompany( ArrayList < Settings > list, Context context, EditProductActivity activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.editProductActivity = activity;
    }
    public AdapterDialogCompany( ArrayList < Settings > list, Context context, EditProductActivityNew activity ) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
        this.editProductActivityNew = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.row_product_company, parent, false );
        return new ViewHolder( view );
    }

    @Override
    public void onBindViewHolder( @NonNull ViewHolder holder, final int position ) {
        // position indexes listFiltered, keeping it within the range given by getItemCount.
        holder.textViewId.setText( String.valueOf( listFiltered.get( position ).getId() ) );
        holder.textViewCompanyName.setText( listFiltered.get( position ).getName() );
        // The contact-number view is filled from the record's key_type value.
        holder.textViewCompanyContactNumber.setText( listFiltered.get( position ).getKey_type() );
        holder.textViewActiveStatus.setText( String.valueOf( listFiltered.get( position ).getActive_status() ) );
        holder.textViewCreatedBy.setText( listFiltered.get( position ).getCreated_by() );
        holder.textViewDateCreated.setText( listFiltered.get( position ).getDate_created() );
        holder.textViewLastUpdated.setText( listFiltered.get( position ).getLast_updated() );
        holder.textViewUpdatedBy.setText( listFiltered.get( position ).getUpdated_by() );
        holder.list_item.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The holder's current position is read when the click happens, because the
                // bind-time position can be stale after a filter. NO_POSITION drops the click.
                int position = holder.getAdapterPosition();
                if( position == RecyclerView.NO_POSITION ) {
                    return;
                }
                // Writes the tapped name into the row before passing it on.
                holder.textViewCompanyName.setText( listFiltered.get( position ).getName() );
                // Hand the chosen company to the screen that opened this dialog
                if( GlobalData.getActivity().equalsIgnoreCase( "Add Product" ) ) {
                    // The label match is case-insensitive. "Add Product" uses the
                    // AddProductActivityNew field, so this branch relies on that constructor
                    // having been used.
                    addProductActivityNew.selectCompany( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Add Product From Stock List" ) ) {
                    addProductFromPurchaseActivity.selectCompany( listFiltered.get( position ).getName() );
                }
                else if( GlobalData.getActivity().equalsIgnoreCase( "Edit Product" ) ) {
                    // Any other GlobalData.getActivity() value leaves the selection in the row
                    // only, with no screen notified.
                    editProductActivityNew.selectCompany( listFiltered.get( position ).getName() );
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        // Follows listFiltered, so the count reflects the current query.
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering( CharSequence charSequence ) {
                String charString = charSequence.toString();
                ArrayList < Settings > result;
                // An empty query publishes the source list itself, undoing any earlier filter.
                if( charString.isEmpty() ) {
                    result = list;
                }
                else {
                    ArrayList < Settings > filteredList = new ArrayList<>();
                    for( Settings items : list ) {
                        // The match is a case-insensitive substring test on the name. For example,
                        // "co" keeps "Acme Corp" and "Cocoa Ltd" in their source order.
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
                // The cast matches what performFiltering stores. The full notifyDataSetChanged
                // rebinds every visible row.
                listFiltered = (ArrayList < Settings >) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views once, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout list_item;
        private TextView textViewCompanyId;
        private TextView textViewId, textViewCompanyName, textViewCompanyContactNumber, textViewCompanyAddress, textViewActiveStatus, textViewCreatedBy, textViewDateCreated, textViewLastUpdated, textViewUpdatedBy;
        public ViewHolder( View view ) {
            super( view );
            // The ids must exist in row_product_company, or findViewById returns null and binding
            // that field fails.
            list_item = view.findViewById( R.id.company_list_row );
            textViewId = view.findViewById( R.id.textViewCompanyId );
            textViewCompanyName = view.findViewById( R.id.textViewCompanyCompanyName );
            textViewCompanyContactNumber = view.findViewById( R.id.textViewCompanyContactNumber );
            textViewCompanyAddress = view.findViewById( R.id.textViewCompanyAddress );
            textViewActiveStatus = view.findViewById( R.id.textViewCompanyActiveStatus );
            textViewCreatedBy = view.findViewById( R.id.textViewCompanyCreatedBy );
            textViewDateCreated = view.findViewById( R.id.textViewCompanyDateCreated );
            textViewLastUpdated = view.findViewById( R.id.textViewCompanyLastUpdated );
            textViewUpdatedBy = view.findViewById( R.id.textViewCompanyUpdatedBy );
        }
    }
}
