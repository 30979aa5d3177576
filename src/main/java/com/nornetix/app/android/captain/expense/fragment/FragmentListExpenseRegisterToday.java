/*
 * Lists the branch's active expense ('buy') entries that are not yet synced, read from the local
 * SQLite database, and opens the add-entry screen from a floating button. onCreateView only sets
 * up the views, an empty list and the adapter. load_data runs from onResume, so the list is
 * rebuilt each time the fragment returns to the foreground, including after the add screen closes.
 */
package com.nornetix.app.android.captain.expense.fragment;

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
import com.nornetix.app.android.captain.expense.activity.AddExpenseRegisterActivity;
import com.nornetix.app.android.captain.expense.adapter.AdapterExpenseRegisterEntryToday;
import com.nornetix.app.android.captain.expense.model.ExpenseRegisterEntryToday;

import java.util.ArrayList;

public class FragmentListExpenseRegisterToday extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ImageView mImgViewNoDateFound;
    private FloatingActionButton mFloatingActionButton;
    /**
     * Created in onCreateView and passed to the adapter; load_data clears and refills it.
     */
    private ArrayList<ExpenseRegisterEntryToday> mArrayList;
    private AdapterExpenseRegisterEntryToday mAdapter;

    public FragmentListExpenseRegisterToday() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_expense_register_today, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mImgViewNoDateFound = view.findViewById(R.id.imageViewNoDataFound);
        mFloatingActionButton = view.findViewById(R.id.floatingActionButton);
        mFloatingActionButton.setOnClickListener(this);

        mArrayList = new ArrayList<>();
        // The adapter is not attached to mRecyclerView here; load_data attaches it only when the
        // query returns rows.
        mAdapter = new AdapterExpenseRegisterEntryToday(mArrayList, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    public void load_data() {
        double total_amount;
        int cashRegisterId;
        String date, fileName, account_head_code, account_head_name, note;
        // The column order fixes the cursor indexes 0 to 6 read below, so any change to the SELECT
        // list must change those reads too. The LEFT JOIN keeps entries whose account_head_id
        // matches no account head, and for those the code and name come back null. Rows come
        // newest first by id.
        String sqlQuery = "Select c.cash_register_id, c.date, c.file_name, a.code, a.name, c.note, c.total_amount\n" +
                " FROM cash_register c\n" +
                " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                " WHERE c.active_status=1" +
                " AND c.sync_status=0" +
                " AND c.transaction_type='buy'" +
                " AND c.branch_id=" + GlobalData.getBranchId() +
                " ORDER BY c.cash_register_id DESC";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sqlQuery);
        mArrayList.clear();
        // Both branches close the cursor. An empty result shows the no-data image and only
        // notifies the adapter, which leaves in place any adapter set by an earlier load.
        if (cursor.getCount() > 0) {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                cashRegisterId = cursor.getInt(0);
                date = cursor.getString(1);
                fileName = cursor.getString(2);
                account_head_code = cursor.getString(3);
                account_head_name = cursor.getString(4);
                note = cursor.getString(5);
                total_amount = cursor.getDouble(6);

                mArrayList.add(new ExpenseRegisterEntryToday(cashRegisterId, date, fileName, account_head_code, account_head_name, note, total_amount));
                mAdapter.notifyDataSetChanged();
            }
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            cursor.close();
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The check compares by reference, so only the floating button opens the add screen; the
        // slide animation is applied right after startActivity.
        if (view == mFloatingActionButton) {
            Intent intent = new Intent(getActivity(), AddExpenseRegisterActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        load_data();
    }
}
