/*
 * Binds a list of AccountHead records to a RecyclerView, one inflated row per record, and shows
 * each record's id, account head id, code, name and type as text. Each bind also sets a click
 * handler on the row that opens DialogEditAccountHeadActivity, passing that record's account head
 * id, name and sync status as intent extras. The adapter keeps a reference to the caller's list,
 * so changes to that list appear only after the owner calls one of the notify methods.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.dialog.DialogEditAccountHeadActivity;
import com.nornetix.app.android.captain.core.model.AccountHead;

import java.util.ArrayList;

public class AdapterAccountHead extends RecyclerView.Adapter<AdapterAccountHead.ViewHolder> {

    private Context pContext;
    private ArrayList<AccountHead> list;

    public AdapterAccountHead(ArrayList<AccountHead> list, Context pContext) {
        this.pContext = pContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row keep the layout params from its XML,
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Numeric values go through String.valueOf because setText with an int would treat the
        // number as a string resource id.
        viewHolder.textViewId.setText( String.valueOf(list.get(position).getId()) );
        viewHolder.textViewAccountHeadId.setText( String.valueOf(list.get(position).getIntAccountHeadId()) );
        viewHolder.textViewAccountHeadCode.setText( String.valueOf(list.get(position).getIntAccountHeadCode()) );
        viewHolder.textViewAccountHeadName.setText(list.get(position).getStrAccountHeadName() );
        viewHolder.textViewAccountHeadType.setText( String.valueOf(list.get(position).getStrAccountHeadType()) );

        // Every bind sets a new listener, which replaces the one a recycled holder kept from its
        // previous record.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because items
                // may have moved since then. NO_POSITION means the item was removed or the data is
                // waiting for a layout pass, so the click is ignored.
                int i = viewHolder.getAdapterPosition();
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent newIntnt = new Intent(v.getContext(), DialogEditAccountHeadActivity.class);
                // The extras are keyed by plain strings, so renaming a key here also requires
                // changing it where the intent is read.
                newIntnt.putExtra("account_head_id", list.get(i).getIntAccountHeadId() );
                newIntnt.putExtra("name", list.get(i).getStrAccountHeadName() );
                newIntnt.putExtra("sync_status", list.get(i).getIntSyncStatus() );
                v.getContext().startActivity(newIntnt);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so that binding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout list_item;
        private TextView textViewId;
        private TextView textViewAccountHeadId;
        private TextView textViewAccountHeadCode;
        private TextView textViewAccountHeadName;
        private TextView textViewAccountHeadType;
        private TextView textViewSyncStatus;

        public ViewHolder(View view) {
            super(view);

            list_item = (LinearLayout) view.findViewById(R.id.row_list_account_head);
            textViewId = (TextView) view.findViewById(R.id.textViewId);
            textViewAccountHeadId = (TextView) view.findViewById(R.id.textViewAccountHeadId);
            textViewAccountHeadCode = (TextView) view.findViewById(R.id.textViewAccountHeadCode);
            textViewAccountHeadName = (TextView) view.findViewById(R.id.textViewAccountHeadName);
            textViewAccountHeadType = (TextView) view.findViewById(R.id.textViewAccountHeadType);
            textViewSyncStatus = (TextView) view.findViewById(R.id.textViewSyncStatus);
        }
    }
}
