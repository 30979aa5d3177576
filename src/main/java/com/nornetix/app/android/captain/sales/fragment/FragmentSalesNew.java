/*
 * Lists locally saved sales entries that are active, not yet synced and belong to the current
 * branch, newest first, and lets the user start a new sale from the floating button. load_data
 * reads the sell_entry table through SQLiteHelper into mArrayList, which the adapter shares, and
 * toggles the no-data image. It runs in onCreateView and again in onResume, so the list is rebuilt
 * when the user returns from ListSalesItemActivity. On first display it therefore runs twice.
 */
package com.nornetix.app.android.captain.sales.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesNew;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;
import com.nornetix.app.android.captain.sales.model.SalesNew;

import java.util.ArrayList;

public class FragmentSalesNew extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ArrayList<SalesNew> mArrayList;
    private AdapterSalesNew mAdapter;
    private ImageView mImgViewNoDateFound;
    private FloatingActionButton mFloatingActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_sales_new, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mImgViewNoDateFound = (ImageView) view.findViewById(R.id.imageViewNoDataFound);
        mFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);

        mFloatingActionButton.setOnClickListener(this);

        // The list object lives as long as the view and is refilled in place by every load_data
        // call.
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterSalesNew(mArrayList, getContext(),this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        load_data();

        return view;
    }




    /**
     * Rebuilds the list from the database on each call. The branch id is placed in the query text
     * as a quoted string, and rows are ordered by id, highest first.
     */
    public void load_data()
    {
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM sell_entry WHERE active_status=1 AND sync_status=0 AND branch_id='"+ GlobalData.getBranchId()+"' ORDER BY id DESC");
        mArrayList.clear();

        // The cursor is closed in both branches once its rows have been read.
        if (cursor.getCount() > 0)
        {
            mImgViewNoDateFound.setVisibility(View.GONE);

            while (cursor.moveToNext())
            {
                // Columns are read by position, so this depends on sell_entry's column order
                // matching indexes 0 to 27. A reordered or inserted column would shift every later
                // value into the wrong field.
                int id = cursor.getInt(0);
                String invoice_number = cursor.getString(1);
                String date = cursor.getString(2);
                int customer_id = cursor.getInt(3);
                double total_amount = cursor.getDouble(4);
                double total_vat = cursor.getDouble(5);
                double total_included_vat = cursor.getDouble(6);
                double net_amount = cursor.getDouble(7);
                double discount = cursor.getDouble(8);
                double net_pay_amount = cursor.getDouble(9);
                double previous_due = cursor.getDouble(10);
                double customer_pay_amount = cursor.getDouble(11);
                double paid_amount = cursor.getDouble(12);
                double due_amount = cursor.getDouble(13);
                double change_amount = cursor.getDouble(14);
                double advance_amount = cursor.getDouble(15);
                String payment_type = cursor.getString(16);
                int sync_status = cursor.getInt(17);
                int user_id = cursor.getInt(18);
                int branch_id = cursor.getInt(19);
                int company_id = cursor.getInt(20);
                int business_id = cursor.getInt(21);
                int warehouse_id = cursor.getInt(22);
                int active_status = cursor.getInt(23);
                String created_by = cursor.getString(24);
                String date_created = cursor.getString(25);
                String last_updated = cursor.getString(26);
                String updated_by = cursor.getString(27);

                SalesNew salesNew = new SalesNew(id,invoice_number,date,customer_id,total_amount,total_vat,total_included_vat,net_amount,discount,net_pay_amount,previous_due,customer_pay_amount,paid_amount,due_amount,change_amount,advance_amount,payment_type,sync_status,user_id,branch_id,company_id,business_id,warehouse_id,active_status,created_by,date_created,last_updated,updated_by);
                mArrayList.add(salesNew);
                mAdapter.notifyDataSetChanged();
            }

            cursor.close();

            // The adapter is attached only when rows exist. With none, the notify below updates
            // the cleared list on whatever adapter was attached by an earlier load, if any.
            mRecyclerView.setAdapter(mAdapter);
        }
        else
        {
            cursor.close();
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {

        if (v == mFloatingActionButton)
        {
            // The slide animation applies to the transition into ListSalesItemActivity.
            startActivity(new Intent(getActivity(), ListSalesItemActivity.class));
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from another screen, such as ListSalesItemActivity, so newly
        // saved entries appear and entries that are now synced or inactive drop out.
        load_data();
    }
}
