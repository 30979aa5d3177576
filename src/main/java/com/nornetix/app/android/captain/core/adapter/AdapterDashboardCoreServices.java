/*
 * Fills a dashboard grid of core actions from a list of DashboardItem entries and turns a tap on a
 * row into a screen launch. RecyclerView asks for rows through onCreateViewHolder, fills them in
 * onBindViewHolder and sizes itself from getItemCount, and all three read the same list the caller
 * passed in. On a tap, the listener looks up the entry again, compares its display name with
 * localized string resources and starts the matching activity. When no label matches, it shows the
 * name in a toast, so item names must use the same text as those resources for navigation to work.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.model.DashboardItem;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.sales.activity.details.TodaysSellActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

import java.util.ArrayList;

public class AdapterDashboardCoreServices extends RecyclerView.Adapter<AdapterDashboardCoreServices.viewHolder> {
    /**
     * Used only to get a LayoutInflater; taps take their context from the tapped view instead.
     */
    Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up here once the adapter is
     * notified of them.
     */
    ArrayList<DashboardItem> arrayList;

    public AdapterDashboardCoreServices(Context context, ArrayList<DashboardItem> arrayList) {
        this.context = context ;
        this.arrayList = arrayList ;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // because RecyclerView attaches rows itself.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.row_dashboard_core, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, int position) {

        holder.iconName.setText(arrayList.get(position).getName());
        holder.icon.setImageResource(arrayList.get(position).getImage());

        // A new listener is set on every bind and replaces the one left by whichever item last
        // used this recycled holder.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the holder's position at tap time rather than the bound position, so the
                // lookup follows the item now shown even after inserts or removals moved it.
                int position = holder.getAdapterPosition();

                String name = arrayList.get(position).getName();

                // Checks run top to bottom and the first label equal to the name, ignoring case,
                // wins; the sell_from_stock text written in upper case still opens the sales list.
                if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.sell_from_stock))) {

                    Intent i = new Intent(v.getContext(), ListSalesItemActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.sell_without_stock))) {

                    Intent i = new Intent(v.getContext(), PostCashRegisterActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.due_to_customer))) {

                    Intent i = new Intent(v.getContext(), ListCustomerDueActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.expense))) {

                    Intent i = new Intent(v.getContext(), PostExpenseRegisterActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.purchase))) {

                    Intent i = new Intent(v.getContext(), ListStockItemActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.add_new_product))) {

                    Intent i = new Intent(v.getContext(), AddProductActivityNew.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.supplier_due_book))) {

                    Intent i = new Intent(v.getContext(), ListSupplierDueActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.todays_sell))) {

                    Intent i = new Intent(v.getContext(), TodaysSellActivity.class);
                    v.getContext().startActivity(i);

                }else {

                    // Reached by any name that matches none of the labels above, for example a
                    // name stored in another language than the current resources.
                    Toast.makeText(v.getContext(),name,Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so an empty list shows no rows.
        return arrayList.size();
    }

    /**
     * Finds the three child views once per inflated row so that each bind can reuse them.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        LinearLayout list_item;
        TextView iconName;
        ImageView icon;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids must exist in row_dashboard_core; findViewById returns null otherwise and
            // binding would then fail on that field.
            list_item = itemView.findViewById(R.id.row_core);
            icon = itemView.findViewById(R.id.icon) ;
            iconName = itemView.findViewById(R.id.icon_name) ;
        }
    }
}
