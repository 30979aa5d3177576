/*
 * Lists the active expense account heads of the current branch and lets the user add one or open a
 * help video. onCreateView creates an empty list, an adapter over it, the layout manager and the
 * button listeners. load_data, run from onResume, queries the account_head table, refills the list
 * and toggles a no-data image. Because loading happens on every resume, the list is read again
 * each time the user comes back, for example from the add screen.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddAccountHeadActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterAccountHead;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.AccountHead;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class FragmentListExpenseAccountHead extends Fragment implements View.OnClickListener{

    /**
     * Filled only by load_data and passed to the adapter in onCreateView.
     */
    private ArrayList<AccountHead> mArrayList;
    private AdapterAccountHead mAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Shown only when the query returns no rows.
     */
    private ImageView mImgViewNoDateFound;

    private Button mButtonHelp, mButtonAddAccountHead;

    //Constructor
    public FragmentListExpenseAccountHead() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_list_expense_account_head, container, false);

        mArrayList = new ArrayList<>();
        // The adapter is attached to the RecyclerView later, in load_data, and only when rows
        // exist.
        mAdapter = new AdapterAccountHead(mArrayList, getActivity());

        mImgViewNoDateFound = (ImageView) rootView.findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        mButtonHelp = (Button) rootView.findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        mButtonAddAccountHead = (Button) rootView.findViewById(R.id.floatingActionButtonAdd);
        // The add button's label is set in code here, not taken from the layout.
        mButtonAddAccountHead.setText(getString(R.string.add_new_account_head));
        mButtonAddAccountHead.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) tells RecyclerView that item changes do not alter its own size, so
        // it can skip relayout on updates.
        mRecyclerView.setHasFixedSize(true);


        return rootView;
    }

    public void load_data(){

        // sqlEscapeString wraps the branch id in single quotes and doubles any quote inside, e.g.
        // branch 3 becomes '3'. Only rows with active_status 1 and type EXPENSE are kept, sorted
        // by name.
        String sql = "SELECT\n" +
                " id, account_head_id, code, name, type, sync_status\n" +
                " FROM account_head\n" +
                " WHERE active_status=1 AND type='EXPENSE' AND branch_id="+DatabaseUtils.sqlEscapeString(String.valueOf(GlobalData.getBranchId()))+"\n" +
                " ORDER BY name ASC";

        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
        // Clearing first keeps rows from piling up, since this runs on every resume.
        mArrayList.clear();

        // With no rows, the notify clears heads shown by an earlier load; the adapter is not
        // attached in this branch.
        if(cursor.getCount()<=0){
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();
        }else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                int id, account_head_id,code,syncStatus;
                String name,type;

                // Indices follow the SELECT order: 0 id, 1 account_head_id, 2 code, 3 name, 4
                // type, 5 sync_status; changing the SELECT means changing these.
                id  = cursor.getInt(0);
                account_head_id  = cursor.getInt(1);
                code  = cursor.getInt(2);
                name  = cursor.getString(3);
                type  = cursor.getString(4);
                syncStatus  = cursor.getInt(5);

                mArrayList.add(new AccountHead(id, account_head_id, code, name, type,syncStatus));
                mAdapter.notifyDataSetChanged();
            }
            // The cursor is closed in both branches once it has been read.
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the views and adapter exist when load_data uses
        // them.
        load_data();
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonHelp){
            Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be"));
            startActivity(videoIntent);
        }
        if (view == mButtonAddAccountHead){
            Intent intentAddAccountHead = new Intent(getActivity(), AddAccountHeadActivity.class);
            // The extra carries the same type string the query filters on.
            intentAddAccountHead.putExtra("account_head_type","EXPENSE");
            startActivity(intentAddAccountHead);
        }
    }
}
