/*
 * Lists the dashboard's service shortcuts and routes a tap to the indent history screen or the
 * digital order list. Rows are built from a caller-owned DashboardItem list, and each tap re-reads
 * the entry at the row's current position and matches its name, ignoring case, against two
 * localized labels. Any other name just appears in a toast.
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
import com.nornetix.app.android.captain.core.model.DashboardItem;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;

import java.util.ArrayList;

public class AdapterDashboardServices extends RecyclerView.Adapter<AdapterDashboardServices.viewHolder> {
    /**
     * Used for the inflater only.
     */
    Context context;
    /**
     * Not copied, so the caller's later edits affect what the adapter shows.
     */
    ArrayList<DashboardItem> arrayList;

    public AdapterDashboardServices(Context context, ArrayList<DashboardItem> arrayList) {
        this.context = context ;
        this.arrayList = arrayList ;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Leaves the row unattached so RecyclerView can place it inside the parent.
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.row_services, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, int position) {

        holder.iconName.setText(arrayList.get(position).getName());
        holder.icon.setImageResource(arrayList.get(position).getImage());

        // Rebound each time so a recycled holder does not keep its old item's listener.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Current position at tap time, not the one passed to this bind.
                int position = holder.getAdapterPosition();

                String name = arrayList.get(position).getName();

                // Only two labels are recognised; a name equal to either in any letter case opens
                // that screen.
                if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.digital_indent))) {

                    Intent i = new Intent(v.getContext(), ListIndentHistoryActivity.class);
                    v.getContext().startActivity(i);

                }else if(name.equalsIgnoreCase(v.getContext().getResources().getString(R.string.online_order))) {

                    Intent i = new Intent(v.getContext(), ListDigitalOrderActivity.class);
                    v.getContext().startActivity(i);

                }else {

                    // Fallback for names matching neither label.
                    Toast.makeText(v.getContext(),name,Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Keeps the container, icon and label views found once when the row is created.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        LinearLayout list_item;
        TextView iconName;
        ImageView icon;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            list_item = itemView.findViewById(R.id.row_services);
            icon = itemView.findViewById(R.id.icon) ;
            iconName = itemView.findViewById(R.id.icon_name) ;
        }
    }
}
