/*
 * Shows today's cash register totals and a list of sell entries stored in the local SQLite
 * database. onCreateView fills the total, paid and due amounts from SQLiteHelper for the current
 * date and builds an empty list and adapter. onResume then calls load_data, which rereads the
 * unsynced entries each time the fragment resumes. load_data depends on mArrayList, mAdapter and
 * mImgViewNoDateFound, which exist only after onCreateView has run.
 */
package com.nornetix.app.android.captain.cashregister.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.adapter.AdapterCashRegisterEntryToday;
import com.nornetix.app.android.captain.cashregister.model.CashRegisterEntryToday;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class FragmentListCashRegisterToday extends Fragment {

	private TextView mTextViewTotalAmount;
	private TextView mTextViewPaidAmount;
	private TextView mTextViewDueAmount;

	private ImageView mImgViewNoDateFound;

	private RecyclerView mRecyclerView;
	private AdapterCashRegisterEntryToday mAdapter;
	private ArrayList<CashRegisterEntryToday> mArrayList;

	public FragmentListCashRegisterToday() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_cash_register_today, container, false);

		// Find Components
		mTextViewTotalAmount = rootView.findViewById(R.id.textViewTotalAmount);
		mTextViewPaidAmount = rootView.findViewById(R.id.textViewPaidAmount);
		mTextViewDueAmount = rootView.findViewById(R.id.textViewDueAmount);
		// The totals are computed once per view creation, before the list views are looked up, and
		// onResume does not refresh them.
		loadData();

		mRecyclerView = rootView.findViewById(R.id.recyclerView);

		mImgViewNoDateFound = rootView.findViewById(R.id.imageViewNoDataFound);

		mArrayList = new ArrayList<>();
		// The adapter is not attached here; load_data attaches it only when the query returns at
		// least one row.
		mAdapter = new AdapterCashRegisterEntryToday(mArrayList, getContext());

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setHasFixedSize(true);

		return rootView;
	}

	private void loadData() {
		String strCurrentDate = DateAndTime.getCurrentDate();

		mTextViewTotalAmount.setText(String.valueOf(SQLiteHelper.sqLiteHelper.total_cash_register_amount(strCurrentDate)));
		mTextViewPaidAmount.setText(String.valueOf(SQLiteHelper.sqLiteHelper.paid_cash_register_amount(strCurrentDate)));
		mTextViewDueAmount.setText(String.valueOf(SQLiteHelper.sqLiteHelper.due_cash_register_amount(strCurrentDate)));
	}

	public void load_data() {
		// Selects rows that are active (1), unsynced (0) and of type sell for the current branch,
		// newest id first. The LEFT JOIN keeps rows that have no matching account head; their code
		// and name come back null.
		String query = "Select c.cash_register_id, c.date, c.file_name, a.code, a.name, c.note, c.total_amount\n" +
				" FROM cash_register c\n" +
				" LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
				" WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='sell' AND c.branch_id="
				+ GlobalData.getBranchId() + " ORDER BY c.cash_register_id DESC";

		Cursor cursor = SQLiteHelper.sqLiteHelper.getData(query);
		mArrayList.clear();

		// With no rows, the cursor is closed and the empty image is shown; the adapter is notified
		// even though it may not yet be attached to the RecyclerView.
		if(cursor.getCount() <= 0) {
			cursor.close();
			mImgViewNoDateFound.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		} else {
			mImgViewNoDateFound.setVisibility(View.GONE);
			while (cursor.moveToNext()) {
				// Column indexes 0 to 6 follow the SELECT order, so adding or reordering selected
				// columns requires changing these reads to match.
				int intCashRegisterId = cursor.getInt(0);
				String strDate = cursor.getString(1);
				String strFileName = cursor.getString(2);
				String strAccountHeadCode = cursor.getString(3);
				String strAccountHeadName = cursor.getString(4);
				String strNote = cursor.getString(5);
				double doubleAmount = cursor.getDouble(6);

				mArrayList.add(new CashRegisterEntryToday(
						intCashRegisterId,
						strDate,
						strFileName,
						strAccountHeadCode,
						strAccountHeadName,
						strNote,
						doubleAmount
				));

				mAdapter.notifyDataSetChanged();
			}

			cursor.close();
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//Refresh Data Here
		load_data();
	}

}
