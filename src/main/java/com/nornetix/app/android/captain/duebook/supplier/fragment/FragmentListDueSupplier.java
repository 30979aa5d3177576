/*
 * Lists the current branch's active suppliers who still have a positive due, sorted by name, and
 * shows two branch totals above the list. onCreateView creates the list, its adapter and the
 * views. Then onResume runs load_data to query the supplier table, refill the list and read the
 * totals again, so each return to the screen shows fresh data. The help button opens a help page,
 * and the add button opens the contact list for picking a new supplier.
 */
package com.nornetix.app.android.captain.duebook.supplier.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.supplier.adapter.AdapterAllSupplierDue;
import com.nornetix.app.android.captain.duebook.supplier.list.ListContactForSupplierActivity;
import com.nornetix.app.android.captain.duebook.supplier.model.AllSupplierDue;

import java.util.ArrayList;

public class FragmentListDueSupplier extends Fragment implements View.OnClickListener {
    /**
     * The adapter holds this same list object, and load_data changes it in place so the adapter
     * sees each reload.
     */
    private ArrayList<AllSupplierDue> mArrayList;
    private AdapterAllSupplierDue mAdapter;
    private RecyclerView mRecyclerView;
    private Button mButtonHelp,mButtonAddSupplier;
    private TextView mTextViewSeeReport;
    private ImageView mImgViewMenu,mImgViewViewPdf,mImgViewNoDateFound;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_due_supplier, container, false);

        mArrayList = new ArrayList<>();
        // The adapter starts empty; its data comes only from load_data in onResume.
        mAdapter = new AdapterAllSupplierDue(mArrayList, getActivity());



        mTextViewSeeReport = view.findViewById(R.id.textViewDueLedgerSeeReport);
        mImgViewMenu = view.findViewById(R.id.imageViewDueLedgerMenu);
        mImgViewViewPdf = view.findViewById(R.id.imageViewDueLedgerViewPdf);
        mTextViewSeeReport.setOnClickListener(this);
        mImgViewMenu.setOnClickListener(this);
        mImgViewViewPdf.setOnClickListener(this);

        mImgViewNoDateFound = view.findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mButtonHelp = view.findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        mButtonAddSupplier = view.findViewById(R.id.floatingActionButtonAdd);
        mButtonAddSupplier.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);


        return view;
    }
    /**
     * Needs onCreateView to have run first, because it uses the list, the adapter and the no-data
     * image set there. Columns are read by position, in the order id, supplier_id, name, phone,
     * email, address, due.
     */
    public void load_data() {
        // The due > 0 condition drops suppliers whose due is zero or negative, so a supplier with
        // a due of 0 or -150 is not listed here even though it is active.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status = 1 AND branch_id='"+ GlobalData.getBranchId() +"' AND due > 0 ORDER BY supplier_name ASC");
        // Clearing before the reload keeps rows from being duplicated across resumes.
        mArrayList.clear();
        // Empty result: the no-data image is shown, and the notify removes rows shown before.
        if (cursor.getCount() <= 0) {

            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();
        } else {

            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int supplier_id = cursor.getInt(1);
                String supplier_name = cursor.getString(2);
                String supplier_mobile = cursor.getString(3);
                String supplier_email = cursor.getString(4);
                String supplier_address = cursor.getString(5);
                // Column 6 is the due, which the query guarantees is above zero.
                double amount = cursor.getDouble(6);
                mArrayList.add(new AllSupplierDue(id, supplier_id, supplier_name,supplier_mobile,supplier_email, supplier_address,amount));
                mAdapter.notifyDataSetChanged();
            }
            cursor.close();
            // The adapter is attached only once a load returns rows.
            mRecyclerView.setAdapter(mAdapter);
        }


    }
    @Override
    public void onResume() {
        super.onResume();
        load_data();
        // The totals are read again with the list on each resume, so they follow it.
        int branch_id = GlobalData.getBranchId();
        // "%.2f" rounds to two decimals in the default locale, for example 99.999 shows as
        // "100.00".
        String due_amount = String.format("%.2f", SQLiteHelper.sqLiteHelper.get_amount_from_supplier(branch_id));
        String advance_amount = String.format("%.2f",SQLiteHelper.sqLiteHelper.give_amount_to_supplier(branch_id));
        // getView() is the view returned by onCreateView, which is present during onResume.
        TextView textViewDueAmount = getView().findViewById(R.id.textViewDueLedgerDueAmount);
        TextView textViewAdvanceAmount = getView().findViewById(R.id.textViewDueLedgerAdvanceAmount);
        textViewDueAmount.setText(due_amount);
        textViewAdvanceAmount.setText(advance_amount);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields assigned in onCreateView.
        if(view == mButtonHelp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=c6OdPdCUaGc&feature=youtu.be"));
            startActivity(intent);
        }
        if(view == mButtonAddSupplier) {
          // After returning, onResume reloads the list; a newly added supplier shows here only
          // once their due is above zero.
          startActivity(new Intent(getActivity(), ListContactForSupplierActivity.class));
        }
    }
}
