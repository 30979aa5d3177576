/*
 * Lists device contacts, filters them by name, and turns a tapped contact into a new local
 * supplier whose due ledger opens right away. A tap normalises the phone number, and
 * addNewSupplier then checks through checkSupplierIsPresent that no active supplier has that
 * number. It inserts the supplier through SQLiteHelper and hands off to
 * goToIndividualSupplierDueLedger to start the ledger screen. list keeps every contact and
 * listFiltered holds the rows shown; the Filter from getFilter rebuilds listFiltered from list,
 * and every bind and click indexes listFiltered. A tap on a row's root view instead reports the
 * contact to the AdapterListener.
 */
package com.nornetix.app.android.captain.duebook.supplier.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.Contact;
import com.nornetix.app.android.captain.duebook.supplier.list.ListContactForSupplierActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListIndividualSupplierDueActivity;

import java.util.ArrayList;

public class AdapterContactForSupplier extends RecyclerView.Adapter<AdapterContactForSupplier.ViewHolder> implements Filterable {

    private AdapterListener listener;
    /**
     * Full contact set; the filter always searches this list, never listFiltered, so clearing the
     * query brings back every contact.
     */
    private ArrayList<Contact> list;
    /**
     * Rows on screen; this starts as the very same list object and is replaced, not edited, each
     * time a filter result is published.
     */
    private ArrayList<Contact> listFiltered;
    private Context pContext;
    private ListContactForSupplierActivity activity;

    public AdapterContactForSupplier(ArrayList<Contact> list, Context context,
                                     AdapterListener listener,
                                     ListContactForSupplierActivity activity) {
        this.pContext = context;
        this.listener = listener;
        this.list = list;
        this.listFiltered = list;
        this.activity = activity;
    }

    @Override
    public AdapterContactForSupplier.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contact_for_supplier, parent, false);

        return new AdapterContactForSupplier.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterContactForSupplier.ViewHolder holder,
                                 final int position) {

        // Data comes from listFiltered because positions refer to the filtered rows, not the full
        // list.
        final String name = listFiltered.get(position).getName();
        final String mobile_number = listFiltered.get(position).getPhone();

        holder.bgLetter.setBackgroundColor(Color.parseColor("#05cdeb"));
        // The avatar shows the name's first character upper-cased on a fixed background colour, so
        // a name like anna gives A.
        String letter = String.valueOf(name.charAt(0)).toUpperCase();

        holder.tvLetter.setText(letter);
        holder.tvName.setText(name);
        holder.tvMobileNumber.setText(mobile_number);

        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Plus signs, hyphens and spaces are stripped before the length check, so +12
                // 34567-890123 becomes 1234567890123.
                String num = listFiltered.get(position).getPhone();
                num = num.replace("+", "");
                num = num.replace("-", "");
                num = num.replace(" ", "");
                // Eleven characters are kept. A longer number keeps its last 11, so 1234567890123
                // becomes 34567890123. Exactly 11 is used as is, and a shorter number only shows a
                // toast and adds nothing.
                if (num.length() > 11) {
                    num = num.substring(num.length() - 11);
                    addNewSupplier(view, listFiltered.get(position).getName(), num);
                } else if (num.length() == 11) {
                    addNewSupplier(view, listFiltered.get(position).getName(), num);
                } else {
                    Toast.makeText(view.getContext(), "Mobile Number is to correct", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Adds the contact as a supplier only when checkSupplierIsPresent reports no active supplier
     * with that phone, and otherwise shows a duplicate toast. Any exception from the queries or
     * the insert is printed and ends the method, so no ledger screen opens.
     */
    public void addNewSupplier(View view, String supplier_name, String supplier_phone) {
        try {
            boolean result = this.checkSupplierIsPresent(supplier_phone);
            if (result) {
                int supplier_id = -1;
                String sql = "SELECT supplier_id FROM supplier";
                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);

                // New local suppliers get negative ids, counting down from -1. With no supplier
                // stored at all the id is -1. Otherwise it is one below the current
                // minimum, e.g. a minimum of -3 gives -4, or -1 when the minimum is positive.
                if (cursor.getCount() <= 0) {
                    supplier_id = -1;
                    cursor.close();
                } else {
                    cursor.close();
                    int min_id_supplier = SQLiteHelper.sqLiteHelper.min_id_supplier();
                    if (min_id_supplier <= 0) {
                        supplier_id = min_id_supplier - 1;
                    } else {
                        supplier_id = -1;
                    }
                }

                //create supplier
                SQLiteHelper.sqLiteHelper.insert_supplier(
                        supplier_id, supplier_name, supplier_phone,
                        "", "", 0,
                        "app", 0,
                        GlobalData.getUserId(), GlobalData.getBranchId(), 1, GlobalData.getUserName(),
                        DateAndTime.getCurrentDateAndTime(), "", "");
                // The ledger screen starts only after the insert returns, with the same negative
                // id that was stored.
                this.goToIndividualSupplierDueLedger(view, supplier_id, supplier_name, supplier_phone);
            } else {
                Toast.makeText(view.getContext(), "Duplicate Supplier...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the ledger for a supplier just created, which has no email, address or balance yet.
     * Amount is 0 and the label is You will give, the same label AdapterAllSupplierDue picks for a
     * zero due.
     */
    public void goToIndividualSupplierDueLedger(View view, int supplier_id, String supplier_name, String supplier_phone) {
        // source_id is whatever max_supplier_id returns at this moment, which is after the insert
        // in addNewSupplier.
        int source_id = SQLiteHelper.sqLiteHelper.max_supplier_id();
        Intent intent = new Intent(view.getContext(), ListIndividualSupplierDueActivity.class);
        intent.putExtra("source_id", source_id);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("supplier_name", supplier_name);
        intent.putExtra("supplier_phone", supplier_phone);
        intent.putExtra("supplier_email", "");
        intent.putExtra("supplier_address", "");
        intent.putExtra("amount", 0d);
        intent.putExtra("ledger_label", "You will give");
        view.getContext().startActivity(intent);
    }

    /**
     * Returns true when no active supplier (active_status=1) has this phone and false when one
     * does, so true means the supplier may be added. sqlEscapeString quotes the phone, and LIMIT 1
     * is enough because only existence matters.
     */
    public boolean checkSupplierIsPresent(String phone) {
        String sql = "SELECT * FROM  supplier WHERE active_status=1 AND phone_number="
                + DatabaseUtils.sqlEscapeString(String.valueOf(phone)) + " LIMIT 1";
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    @Override
    public int getItemCount() {
        if (listFiltered == null) {
            return 0;
        }
        return listFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on the Filter's worker thread and only builds a result
                // list; it never changes the adapter's fields.
                String charString = charSequence.toString();
                ArrayList<Contact> resultList;
                // An empty query returns the full list object itself. Otherwise names are matched
                // case-insensitively by substring, so an matches both Anna and Dan.
                if (charString.isEmpty()) {
                    resultList = list;
                } else {
                    ArrayList<Contact> filteredList = new ArrayList<>();
                    for (Contact row : list) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result is assigned only here, on the main thread. This
                // assignment is the one published to the view.
                listFiltered = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for a contact picked by a tap on a row's root view.
     */
    public interface AdapterListener {
        void onContactSelected(Contact contact);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout list_item, bgLetter;
        public TextView tvLetter, tvName, tvMobileNumber;

        public ViewHolder(View view) {
            super(view);
            list_item = (LinearLayout) itemView.findViewById(R.id.list_contact);
            bgLetter = (LinearLayout) itemView.findViewById(R.id.bgLetter);
            tvLetter = (TextView) itemView.findViewById(R.id.letter);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvMobileNumber = (TextView) itemView.findViewById(R.id.mobileNumber);

            // This root-view listener passes the contact at the current filtered position to the
            // AdapterListener; NO_POSITION, seen while the holder is being removed, is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(listFiltered.get(position));
                }
            });
        }
    }
}
