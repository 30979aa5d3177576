/*
 * Lists the active income account heads of the current branch and lets the user add one or open a
 * help video. onCreateView sets up an empty list, an adapter over it, the layout manager and the
 * button listeners. load_data, called from onResume, queries the account_head table, refills the
 * list and shows or hides a no-data image. Loading on every resume means the list is read again
 * whenever the user returns, for example from the add screen.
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

public class FragmentListIncomeAccountHead extends Fragment implements View.OnClickListener{

    /**
     * Filled only by load_data and handed to the adapter in onCreateView.
     */
    private ArrayList<AccountHead> mArrayList;
    private AdapterAccountHead mAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Visible only when the query finds no rows.
     */
    private ImageView mImgViewNoDateFound;
    private Button mButtonHelp, mButtonAddAccountHead;

    //Constructor
    public FragmentListIncomeAccountHead() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_list_income_account_head, container, false);

        mArrayList = new ArrayList<>();
        // The adapter is set on the RecyclerView later, in load_data, and only when rows exist.
        mAdapter = new AdapterAccountHead(mArrayList, getActivity());

        mImgViewNoDateFound = (ImageView) rootView.findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        mButtonHelp = (Button) rootView.findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        mButtonAddAccountHead = (Button) rootView.findViewById(R.id.floatingActionButtonAdd);
        // The add button's text is set here in code rather than in the layout.
        mButtonAddAccountHead.setText(getString(R.string.add_new_account_head));
        mButtonAddAccountHead.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) tells RecyclerView its size does not depend on item changes,
        // letting it skip relayout on updates.
        mRecyclerView.setHasFixedSize(true);


        return rootView;
    }

    public void load_data(){
        // sqlEscapeString quotes the branch id and doubles any quote inside, so branch 3 becomes
        // '3'. The filter keeps active rows of type INCOME only, ordered by name.
        String sql = "SELECT\n" +
                " id, account_head_id, code, name, type, sync_status\n" +
                " FROM account_head\n" +
                " WHERE active_status=1 AND type='INCOME' AND branch_id="+DatabaseUtils.sqlEscapeString(String.valueOf(GlobalData.getBranchId()))+"\n" +
                " ORDER BY name ASC";

        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
        // Cleared first because this runs on every resume; otherwise each visit would append the
        // same rows again.
        mArrayList.clear();

        // With no rows, notifying clears heads left from a previous load; the adapter is not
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

                // Indices match the SELECT order: 0 id, 1 account_head_id, 2 code, 3 name, 4 type,
                // 5 sync_status; a change to the SELECT needs these changed too.
                id  = cursor.getInt(0);
                account_head_id  = cursor.getInt(1);
                code  = cursor.getInt(2);
                name  = cursor.getString(3);
                type  = cursor.getString(4);
                syncStatus  = cursor.getInt(5);

                mArrayList.add(new AccountHead(id, account_head_id, code, name, type,syncStatus));
                mAdapter.notifyDataSetChanged();
            }
            // The cursor is closed on both paths after reading.
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the views and adapter are ready when load_data runs.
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
            // The extra passes the same type string that load_data filters on.
            intentAddAccountHead.putExtra("account_head_type","INCOME");
            startActivity(intentAddAccountHead);
        }
    }

}
