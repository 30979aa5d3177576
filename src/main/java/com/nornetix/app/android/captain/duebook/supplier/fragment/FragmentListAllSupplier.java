/*
 * Shows the current branch's active suppliers in a RecyclerView list, sorted by name, with two
 * branch totals shown above the list. onCreateView builds an empty list, its adapter and the view
 * references. Then onResume calls load_data to refill the list from the supplier table and reads
 * both totals from SQLiteHelper, so the data is fetched again each time the screen returns. The
 * help button opens a help page with an ACTION_VIEW intent, and the add button opens the contact
 * list for picking a new supplier.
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

public class FragmentListAllSupplier extends Fragment implements View.OnClickListener {
    /**
     * Rows shown by mAdapter, which holds this same list object, so load_data clears and refills
     * it instead of replacing it.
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
        View view = inflater.inflate(R.layout.fragment_list_all_supplier, container, false);

        mArrayList = new ArrayList<>();
        // The adapter starts empty; rows arrive only when onResume calls load_data.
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
     * Rebuilds mArrayList for the branch from GlobalData.getBranchId(), keeping only rows with
     * active_status 1. It needs onCreateView to have run first, because it uses the list, the
     * adapter, the RecyclerView and the no-data image set there; otherwise it would throw a
     * NullPointerException.
     */
    public void load_data() {
        // Columns are read by position below, so the supplier table's column order must stay id,
        // supplier_id, supplier_name, phone_number, email, address, due.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status = 1 AND branch_id='"+ GlobalData.getBranchId() +"' ORDER BY supplier_name");
        // Clearing first means a reload never duplicates rows, and on an empty result the notify
        // below removes rows left from the previous load.
        mArrayList.clear();
        // With no matching supplier, for example when every supplier of the branch is inactive,
        // the no-data image is shown instead of rows.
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
               double amount = cursor.getDouble(6);
               mArrayList.add(new AllSupplierDue(id, supplier_id, supplier_name,supplier_mobile,supplier_email, supplier_address,amount));
               mAdapter.notifyDataSetChanged();
            }
           cursor.close();
           // The adapter is attached here, after the first non-empty load; later loads set the
           // same adapter again.
           mRecyclerView.setAdapter(mAdapter);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        load_data();
        // The totals are read again with the list on each resume.
        int branch_id = GlobalData.getBranchId();
        // Both totals are formatted to two decimals in the default locale, for example 1250.5
        // becomes "1250.50".
        String due_amount = String.format("%.2f", SQLiteHelper.sqLiteHelper.get_amount_from_supplier(branch_id));
        String advance_amount = String.format("%.2f",SQLiteHelper.sqLiteHelper.give_amount_to_supplier(branch_id));
        // getView() returns the view built in onCreateView, which exists by the time onResume
        // runs.
        TextView textViewDueAmount = getView().findViewById(R.id.textViewDueLedgerDueAmount);
        TextView textViewAdvanceAmount = getView().findViewById(R.id.textViewDueLedgerAdvanceAmount);
        textViewDueAmount.setText(due_amount);
        textViewAdvanceAmount.setText(advance_amount);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields set in onCreateView.
        if(view == mButtonHelp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=c6OdPdCUaGc&feature=youtu.be"));
            startActivity(intent);
        }
        if(view == mButtonAddSupplier) {
         // Coming back from that screen triggers onResume, which reloads the list so a newly added
         // supplier appears.
         startActivity(new Intent(getActivity(), ListContactForSupplierActivity.class));
        }
    }
}
