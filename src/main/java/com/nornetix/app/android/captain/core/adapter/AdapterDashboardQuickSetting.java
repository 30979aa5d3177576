/*
 * Builds the quick-settings grid on the dashboard, where each row opens a list screen for one kind
 * of master data, such as products, customers or measure units. Rows come from a caller-owned list
 * of DashboardItem values that supplies each row's label and drawable. A tap finds the current
 * entry, resolves the target activity by comparing its name with string resources in the current
 * locale, and starts it. Unknown names only produce a toast showing the name.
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
import com.nornetix.app.android.captain.core.activity.list.ListAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCategoryActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCompanyActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCustomerActivity;
import com.nornetix.app.android.captain.core.activity.list.ListMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.list.ListProductActivity;
import com.nornetix.app.android.captain.core.activity.list.ListServiceActivity;
import com.nornetix.app.android.captain.core.activity.list.ListSupplierActivity;
import com.nornetix.app.android.captain.core.model.DashboardItem;

import java.util.ArrayList;

public class AdapterDashboardQuickSetting extends RecyclerView.Adapter<AdapterDashboardQuickSetting.viewHolder> {
    /**
     * Serves only the inflater; navigation uses the context of the tapped view.
     */
    Context context;
    /**
     * Shared with the caller rather than copied; edits to it need a notify call before the grid
     * reflects them.
     */
    ArrayList<DashboardItem> arrayList;

    public AdapterDashboardQuickSetting(Context context, ArrayList<DashboardItem> arrayList) {
        this.context = context ;
        this.arrayList = arrayList ;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates row_settings without attaching it, letting RecyclerView add the row and keep
        // the parent's layout params.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.row_settings, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, int position) {

        holder.iconName.setText(arrayList.get(position).getName());
        // getImage must return a drawable resource id, since setImageResource treats the int as
        // one.
        holder.icon.setImageResource(arrayList.get(position).getImage());

        // Because holders are recycled, each bind overwrites the previous listener so a tap never
        // reaches the item bound earlier.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the live position instead of the captured parameter, which could be stale
                // after the list changes.
                int position = holder.getAdapterPosition();

                String name = arrayList.get(position).getName();

                // Matching is by visible label, ignoring case, with the first equal label winning;
                // if two labels resolved to the same text, only the earlier screen would ever
                // open.
                if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.product))) {

                    Intent i = new Intent(v.getContext(), ListProductActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.service))) {

                    Intent i = new Intent(v.getContext(), ListServiceActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.customer))) {

                    Intent i = new Intent(v.getContext(), ListCustomerActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.supplier))) {

                    Intent i = new Intent(v.getContext(), ListSupplierActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.account_head))) {

                    Intent i = new Intent(v.getContext(), ListAccountHeadActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.product_category))) {

                    Intent i = new Intent(v.getContext(), ListCategoryActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.product_company))) {

                    Intent i = new Intent(v.getContext(), ListCompanyActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.measure_unit))) {

                    Intent i = new Intent(v.getContext(), ListMeasureUnitActivity.class);
                    v.getContext().startActivity(i);

                }else {

                    // Shows the name briefly when it equals none of the eight labels above.
                    Toast.makeText(v.getContext(),name,Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return arrayList.size();
    }

    /**
     * Holds references to the row container, its icon and its label for reuse across binds.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        LinearLayout list_item;
        TextView iconName;
        ImageView icon;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            // The container id differs per layout; here it must be row_settings or list_item will
            // be null.
            list_item = itemView.findViewById(R.id.row_settings);
            icon = itemView.findViewById(R.id.icon) ;
            iconName = itemView.findViewById(R.id.icon_name) ;
        }
    }
}
