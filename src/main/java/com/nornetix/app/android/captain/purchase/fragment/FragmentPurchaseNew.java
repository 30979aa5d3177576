package com.nornetix.app.android.captain.purchase.fragment;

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
import com.nornetix.app.android.captain.purchase.adapter.AdapterPurchaseNew;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.purchase.model.PurchaseNew;

import java.util.ArrayList;

/**
 * Lists local stock entries that are active, not yet synced and belong to the current branch. The
 * list reloads on every resume, so entries added in the stock item screen show up when the user
 * returns.
 */
public class FragmentPurchaseNew extends Fragment implements View.OnClickListener {

    private RecyclerView                    mRecyclerView;
    private AdapterPurchaseNew              mAdapter;
    private ArrayList<PurchaseNew>          mArrayList;

    private ImageView                       mImgViewNoDateFound;
    private FloatingActionButton            mFloatingActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_purchase_new, container, false);

        mRecyclerView                   = (RecyclerView) view.findViewById(R.id.recyclerView);
        mImgViewNoDateFound             = (ImageView) view.findViewById(R.id.imageViewNoDataFound);
        mFloatingActionButton           = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);

        mFloatingActionButton.setOnClickListener(this);

        mArrayList                      = new ArrayList<PurchaseNew>();

        mAdapter                        = new AdapterPurchaseNew(mArrayList, getContext(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // This load is followed by another in onResume, so the query runs twice on first display.
        load_data();

        return view;
    }

    /**
     * Rebuilds the list from SQLite. When no rows match, the no-data image is shown and the
     * adapter is left unset.
     */
    public void load_data() {

        // The branch id is joined into the SQL text as a quoted string rather than bound as a
        // parameter. Invoices are sorted newest-number first, compared as the column's stored
        // type.
        String query                    = "SELECT * FROM stock_entry WHERE active_status = 1 AND sync_status=0 AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY invoice_number DESC";
        Cursor cursor                   = SQLiteHelper.sqLiteHelper.getData(query);

        mArrayList.clear();

        // The cursor is closed on both paths. Clearing happens first, so the empty path still
        // removes stale rows.
        if (cursor.getCount() <= 0) {

            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();

        } else {

            mImgViewNoDateFound.setVisibility(View.GONE);

            while (cursor.moveToNext()) {

                // Columns are read by position, so this mapping depends on the stock_entry column
                // order from SELECT *. Columns 0 through 34 must line up with the PurchaseNew
                // constructor order below, and adding or reordering a table column shifts every
                // later field.
                int iFld_id                     = cursor.getInt(0);
                String sFld_invoice_number      = cursor.getString(1);
                String sFld_invoice_date        = cursor.getString(2);
                int iFld_supplier_id            = cursor.getInt(3);
                String sFld_supplier_name       = cursor.getString(4);
                double dFld_sub_total           = cursor.getDouble(5);
                double dFld_vat                 = cursor.getDouble(6);
                double dFld_discount            = cursor.getDouble(7);
                double dFld_grand_total         = cursor.getDouble(8);
                double dFld_paid_amount         = cursor.getDouble(9);
                double dFld_due_amount          = cursor.getDouble(10);
                double dFld_misc_cost           = cursor.getDouble(11);
                double dFld_recovery            = cursor.getDouble(12);
                double dFld_season_dis          = cursor.getDouble(13);
                double dFld_spl_dis             = cursor.getDouble(14);
                double dFld_cash_dis            = cursor.getDouble(15);
                String sFld_remarks             = cursor.getString(16);
                String sFld_status              = cursor.getString(17);
                String sFld_created_by          = cursor.getString(18);
                String sFld_updated_by          = cursor.getString(19);
                int iFld_syncStatus             = cursor.getInt(20);
                String sFld_refNo               = cursor.getString(21);
                double dFld_exchange_rate       = cursor.getDouble(22);
                String sFld_exchange_note       = cursor.getString(23);
                int iFld_branchID               = cursor.getInt(24);
                int iFld_locationID             = cursor.getInt(25);
                int iFld_lastSyncID             = cursor.getInt(26);
                int iFld_serverID               = cursor.getInt(27);
                int iFld_activeStatus           = cursor.getInt(28);
                int iFld_version                = cursor.getInt(29);
                int iFld_accountID              = cursor.getInt(30);
                String sFld_uid                 = cursor.getString(31);
                String sFld_deviceID            = cursor.getString(32);
                String sFld_updatedAt           = cursor.getString(33);
                String sFld_dumpValue           = cursor.getString(34);

                mArrayList.add(new PurchaseNew(
                        iFld_id,
                        sFld_invoice_number,
                        sFld_invoice_date,
                        iFld_supplier_id,
                        sFld_supplier_name,
                        dFld_sub_total,
                        dFld_vat,
                        dFld_discount,
                        dFld_grand_total,
                        dFld_paid_amount,
                        dFld_due_amount,
                        dFld_misc_cost,
                        dFld_recovery,
                        dFld_season_dis,
                        dFld_spl_dis,
                        dFld_cash_dis,
                        sFld_remarks,
                        sFld_status,
                        sFld_created_by,
                        sFld_updated_by,
                        iFld_syncStatus,
                        sFld_refNo,
                        dFld_exchange_rate,
                        sFld_exchange_note,
                        iFld_branchID,
                        iFld_locationID,
                        iFld_lastSyncID,
                        iFld_serverID,
                        iFld_activeStatus,
                        iFld_version,
                        iFld_accountID,
                        sFld_uid,
                        sFld_deviceID,
                        sFld_updatedAt,
                        sFld_dumpValue
                ));

                mAdapter.notifyDataSetChanged();
            }

            cursor.close();

            // The adapter is attached only when at least one row exists.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mFloatingActionButton) {

            Intent intent = new Intent(getActivity(), ListStockItemActivity.class);
            startActivity(intent);

            // Called after startActivity so that it applies to the transition just started.
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the list current after returning from the stock item screen, where new entries are
        // created.
        load_data();
    }
}
