/*
 * Lists the active customers of the current branch whose due is below zero, sorted by name, along
 * with the branch's total due and advance amounts. It follows the same steps as the all-customer
 * list: onCreateView builds the views and an AdapterAllCustomerDue over an empty list, and
 * onResume calls load_data to refill that list and then writes the totals. It differs in its
 * layout, the due filter and the help video it opens; the add button opens
 * ListContactForCustomerActivity in both.
 */
package com.nornetix.app.android.captain.duebook.customer.fragment;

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
import com.nornetix.app.android.captain.duebook.customer.adapter.AdapterAllCustomerDue;
import com.nornetix.app.android.captain.duebook.customer.list.ListContactForCustomerActivity;
import com.nornetix.app.android.captain.duebook.customer.model.AllCustomerDue;

import java.util.ArrayList;

public class FragmentListDueCustomer extends Fragment implements View.OnClickListener {

    private Button mButtonHelp;
    private TextView mTextViewSeeReport;
    private ImageView mImgViewMenu,mImgViewViewPdf,mImgViewNoDateFound;
    private Button mFloatingActionButton;
    /**
     * The adapter holds this same instance, so load_data only clears and refills it and never
     * assigns a new list.
     */
    private ArrayList<AllCustomerDue> mArrayList;
    private RecyclerView mRecyclerView;
    private AdapterAllCustomerDue mAdapter;

    public FragmentListDueCustomer() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       View view = inflater.inflate(R.layout.fragment_list_due_customer, container, false);

        mArrayList = new ArrayList<AllCustomerDue>();
        mAdapter = new AdapterAllCustomerDue(mArrayList,getActivity());


        //widget ids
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
        mFloatingActionButton = view.findViewById(R.id.floatingActionButtonAdd);
        mFloatingActionButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The recycler's size is fixed relative to its content, so item changes don't make it
        // measure itself again.
        mRecyclerView.setHasFixedSize(true);

        return view;
    }

    public void load_data(){

        // A customer whose due is exactly 0 or above is left out; for example, due -20 is listed
        // and due 0 is not.
        String query = "SELECT * FROM customer WHERE active_status = 1 AND branch_id='"+GlobalData.getBranchId()+"' AND due < 0  ORDER BY customer_name ASC";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(query);

        // The list is emptied first, so a query with no rows also removes whatever the previous
        // load showed.
        mArrayList.clear();
        int row_count = cursor.getCount();
        if(row_count<=0){

            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            // This notify lets the adapter drop the rows removed by the clear above.
            mAdapter.notifyDataSetChanged();
            cursor.close();
        }
        else{
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()){

                // Values are taken by column index, so the customer table's first seven columns
                // must be id, customer id, name, number, email, address and due amount, in that
                // order.
                int id = cursor.getInt(0);
                int customer_id = cursor.getInt(1);
                String customer_name = cursor.getString(2);
                String customer_number = cursor.getString(3);
                String customer_email = cursor.getString(4);
                String customer_address = cursor.getString(5);
                double due_amount = cursor.getDouble(6);

                mArrayList.add(new AllCustomerDue(id, customer_id, customer_name, customer_number, customer_email, customer_address,due_amount));
                mAdapter.notifyDataSetChanged();
            }
            cursor.close();

            // Set only on a load that found rows; each call hands over the same adapter instance.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    //Fragment life cycle
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means customers whose due changed on another screen appear or
        // drop out on return.
        load_data();
        int branchId = GlobalData.getBranchId();

        // These totals come from helper calls that take only the branch id, not the due filter
        // used for the list, and are shown with two decimals.
        String due = String.format("%.2f",SQLiteHelper.sqLiteHelper.get_amount_from_customer(branchId));
        String advance = String.format("%.2f",SQLiteHelper.sqLiteHelper.give_amount_to_customer(branchId));

        // getView is available here because onResume runs after onCreateView has returned the
        // inflated view.
        TextView textViewDue = getView().findViewById(R.id.textViewDueLedgerDueAmount);
        TextView textViewAdvance = getView().findViewById(R.id.textViewDueLedgerAdvanceAmount);
        textViewDue.setText(due);
        textViewAdvance.setText(advance);
    }

    @Override
    public void onClick(View view) {
        // The two independent checks compare the clicked view by identity with the help button,
        // which opens a video, and the add button, which opens the contact list for adding a
        // customer.
        if (view == mButtonHelp) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=Kj0XKOIbrYk&feature=youtu.be"));
            startActivity(intent);
        }
        if (view == mFloatingActionButton) {
            Intent intent = new Intent(getActivity(), ListContactForCustomerActivity.class);
            startActivity(intent);

        }
    }
}
