/*
 * Lists stock entries stored on the device that have active_status 1 and sync_status 0 for the
 * current branch, highest invoice number first. The floating button opens ListStockItemActivity.
 * load_data queries the local SQLite table through the shared SQLiteHelper, rebuilds the list
 * handed to the adapter and toggles the no-data image. It runs from both onCreateView and
 * onResume, so the list is rebuilt whenever the fragment comes back into view, for example after
 * returning from the opened activity. Clearing the list first keeps rows from doubling.
 */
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

public class FragmentPurchaseNew extends Fragment implements View.OnClickListener {

    private RecyclerView                    mRecyclerView;
    private AdapterPurchaseNew              mAdapter;
    /**
     * Handed to the adapter once in onCreateView; load_data clears and refills this same list.
     */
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

        load_data();

        return view;
    }

    /**
     * Public; it relies on onCreateView having already set the views, list and adapter it uses.
     */
    public void load_data() {

        // The branch id from GlobalData is placed into the SQL text between single quotes.
        String query                    = "SELECT * FROM stock_entry WHERE active_status = 1 AND sync_status=0 AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY invoice_number DESC";
        Cursor cursor                   = SQLiteHelper.sqLiteHelper.getData(query);

        mArrayList.clear();

        // getCount is 0 when no rows match, so the no-data image shows. Notifying here makes an
        // adapter already attached by an earlier load drop its old rows.
        if (cursor.getCount() <= 0) {

            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();

        } else {

            mImgViewNoDateFound.setVisibility(View.GONE);

            while (cursor.moveToNext()) {

                // Columns are read by position from SELECT *, so indexes 0 to 34 must follow the
                // table's column order. Adding or reordering columns there shifts every value read
                // after that point.
                int iFld_id                     = cursor.getInt(0);
                String sFld_invoice_number      = cursor.getString(1);
                String sFld_invoice_date        = cursor.getString(2);
                int iFld_supplier_id            = cursor.getInt(3);
                String sFld_comment             = cursor.getString(4);
                double dFld_total_amount        = cursor.getDouble(5);
                double dFld_total_vat           = cursor.getDouble(6);
                double dFld_net_amount          = cursor.getDouble(7);
                double dFld_total_discount      = cursor.getDouble(8);
                double dFld_net_pay_amount      = cursor.getDouble(9);
                double dFld_previous_due_amount = cursor.getDouble(10);
                double dFld_supplier_pay_amount = cursor.getDouble(11);
                double dFld_paid_amount         = cursor.getDouble(12);
                double dFld_change_amount       = cursor.getDouble(13);
                double dFld_due_amount          = cursor.getDouble(14);
                double dFld_advance_amount      = cursor.getDouble(15);
                String sFld_entry_type          = cursor.getString(16);
                String sFld_purchase_type       = cursor.getString(17);
                String sFld_cheque_date         = cursor.getString(18);
                String sFld_payment_type        = cursor.getString(19);
                int iFld_payment_account_id     = cursor.getInt(20);
                String sFld_account_number      = cursor.getString(21);
                double dFld_previous_payable    = cursor.getDouble(22);
                String sFld_transaction_number  = cursor.getString(23);
                int iFld_sync_status            = cursor.getInt(24);
                int iFld_user_id                = cursor.getInt(25);
                int iFld_branch_id              = cursor.getInt(26);
                int iFld_company_id             = cursor.getInt(27);
                int iFld_business_id            = cursor.getInt(28);
                int iFld_warehouse_id           = cursor.getInt(29);
                int iFld_active_status          = cursor.getInt(30);
                String sFld_date_created        = cursor.getString(31);
                String sFld_created_by          = cursor.getString(32);
                String sFld_last_updated        = cursor.getString(33);
                String sFld_updated_by          = cursor.getString(34);

                mArrayList.add(new PurchaseNew(
                        iFld_id,
                        sFld_invoice_number,
                        sFld_invoice_date,
                        iFld_supplier_id,
                        sFld_comment,
                        dFld_total_amount,
                        dFld_total_vat,
                        dFld_net_amount,
                        dFld_total_discount,
                        dFld_net_pay_amount,
                        dFld_previous_due_amount,
                        dFld_supplier_pay_amount,
                        dFld_paid_amount,
                        dFld_change_amount,
                        dFld_due_amount,
                        dFld_advance_amount,
                        sFld_entry_type,
                        sFld_purchase_type,
                        sFld_cheque_date,
                        sFld_payment_type,
                        iFld_payment_account_id,
                        sFld_account_number,
                        dFld_previous_payable,
                        sFld_transaction_number,
                        iFld_sync_status,
                        iFld_user_id,
                        iFld_branch_id,
                        iFld_company_id,
                        iFld_business_id,
                        iFld_warehouse_id,
                        iFld_active_status,
                        sFld_date_created,
                        sFld_created_by,
                        sFld_last_updated,
                        sFld_updated_by
                ));

                mAdapter.notifyDataSetChanged();
            }

            // The cursor is closed on both paths once it has been read.
            cursor.close();

            // The adapter is attached only when at least one row was found.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mFloatingActionButton) {

            Intent intent = new Intent(getActivity(), ListStockItemActivity.class);
            startActivity(intent);

            // Called right after startActivity, so the slide animation applies to this switch of
            // screens.
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreateView has already
        // loaded once.
        load_data();
    }
}
