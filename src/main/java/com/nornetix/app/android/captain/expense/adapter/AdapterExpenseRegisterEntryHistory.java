package com.nornetix.app.android.captain.expense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.expense.model.ExpenseRegisterEntryHistory;

import java.util.ArrayList;

/**
 * Read-only list of expense entry history rows; it has no filtering or row navigation.
 */
public class AdapterExpenseRegisterEntryHistory extends RecyclerView.Adapter<AdapterExpenseRegisterEntryHistory.ViewHolder> {
    //create a context for showing this in layout
    private Context pContext;
    //it is a array list of arrays that contains all the values that want to show on list
    private ArrayList<ExpenseRegisterEntryHistory> list;

    //constructor
    public AdapterExpenseRegisterEntryHistory(ArrayList<ExpenseRegisterEntryHistory> list, Context pContext) {
        this.pContext = pContext;
        this.list = list;
    }

    @NonNull
    @Override
    public AdapterExpenseRegisterEntryHistory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expense_register_entry_history, parent, false);
        return new AdapterExpenseRegisterEntryHistory.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterExpenseRegisterEntryHistory.ViewHolder viewHolder, int i) {

        //put the text to the layout that have taken from array list
        viewHolder.tvGlHeaderId.setText(String.valueOf(list.get(i).getIntGlHeaderId()));
        viewHolder.tvGlDetailId.setText(String.valueOf(list.get(i).getIntGlDetailId()));
        viewHolder.tvVoucherDate.setText(list.get(i).getStrVoucherDate());
        // String.valueOf turns a null note into the text "null" instead of an empty field.
        viewHolder.tvNote.setText(String.valueOf(list.get(i).getStrNote()));
        // Balance is always shown with two decimals; for example, 1234.5 appears as "1234.50" (the
        // number format follows the default locale).
        viewHolder.tvBalance.setText(String.format("%.2f", list.get(i).getDoubleBalance()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read and discarded, so tapping a row has no visible effect.
                viewHolder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        //check array list is null or not
        return (list == null) ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //create objects for getting the values of the layout what have you created
        private LinearLayout list_item;
        private TextView tvGlHeaderId, tvGlDetailId, tvVoucherDate, tvNote,tvBalance;

        public ViewHolder(final View itemView) {
            super(itemView);
            //connect with layout which you have created
            list_item = itemView.findViewById(R.id.row_expense_register_entry_history);
            tvGlHeaderId = itemView.findViewById(R.id.textViewGlHeaderId);
            tvGlDetailId = itemView.findViewById(R.id.textViewGlDetailId);
            tvVoucherDate = itemView.findViewById(R.id.textViewVoucherDate);
            tvNote = itemView.findViewById(R.id.textViewNote);
            tvBalance = itemView.findViewById(R.id.textViewBalance);

        }

    }
}
