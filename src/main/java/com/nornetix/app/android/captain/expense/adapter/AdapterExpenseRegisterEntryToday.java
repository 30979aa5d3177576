/*
 * Binds cash register entries to rows, each with a picture read from the app's private "captain"
 * directory using the entry's file name plus ".jpg". The list is kept by reference and read on
 * every bind; nothing here changes it. A tap opens DialogCashRegisterDetailsActivity with the
 * entry's fields, the directory path and the bare file name.
 */
package com.nornetix.app.android.captain.expense.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.DialogCashRegisterDetailsActivity;
import com.nornetix.app.android.captain.expense.model.ExpenseRegisterEntryToday;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AdapterExpenseRegisterEntryToday extends RecyclerView.Adapter<AdapterExpenseRegisterEntryToday.ViewHolder> {
    //create a context for showing this in layout
    private Context pContext;
    //it is a array list of arrays that contains all the values that want to show on list
    private ArrayList<ExpenseRegisterEntryToday> list;

    //constructor
    public AdapterExpenseRegisterEntryToday(ArrayList<ExpenseRegisterEntryToday> list, Context pContext) {
        this.pContext = pContext;
        // The list is stored as given, so the caller must notify this adapter after changing it.
        this.list = list;
    }

    @NonNull
    @Override
    public AdapterExpenseRegisterEntryToday.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expense_entry_today, parent, false);
        return new AdapterExpenseRegisterEntryToday.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterExpenseRegisterEntryToday.ViewHolder viewHolder, int i) {
        //Display image from local storage and set to image to the image view
        try {
            // The image file is decoded on every bind, so a row scrolled back into view reads its
            // file again.
            String strFileName = list.get(i).getStrFileName();
            // getDir creates the private directory if it is missing. The stored name has no
            // extension, so a name of "r12" resolves to r12.jpg inside that directory.
            File mypath  = new File(pContext.getDir("captain", Context.MODE_PRIVATE), strFileName + ".jpg");

            // decodeStream returns null for a file it cannot decode, and setImageBitmap then shows
            // no image.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(mypath));

            viewHolder.imgViewAttachFile.setImageBitmap(bitmap);

        } catch (FileNotFoundException e)   {
            e.printStackTrace();
            // Clearing the image keeps a recycled holder from showing the previous row's picture
            // when this entry's file is missing.
            viewHolder.imgViewAttachFile.setImageBitmap(null);
        }

        //put the text to the layout that have taken from array list
        viewHolder.textViewCashRegisterId.setText(String.valueOf(list.get(i).getIntCashRegisterId()));
        viewHolder.textViewAccountHeadCode.setText(list.get(i).getStrAccountHeadCode());
        viewHolder.textViewAccountHeadName.setText(list.get(i).getStrAccountHeadName());
        viewHolder.textViewDate.setText(list.get(i).getStrDate());
        viewHolder.textViewNote.setText(list.get(i).getStrNote());
        // Two decimals in the default locale, so 80 shows as "80.00".
        viewHolder.textViewAmount.setText(String.format("%.2f", list.get(i).getDoubleAmount()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because rows can move after binding;
                // NO_POSITION means the holder is leaving or the data was just reset.
                final int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent intent;
                intent = new Intent(view.getContext(), DialogCashRegisterDetailsActivity.class);
                //putting the cash register entry details into next activity
                intent.putExtra("cash_register_id", list.get(adapterPosition).getIntCashRegisterId());
                intent.putExtra("date", list.get(adapterPosition).getStrDate());
                intent.putExtra("amount",list.get(adapterPosition).getDoubleAmount());
                intent.putExtra("account_head_code", list.get(adapterPosition).getStrAccountHeadCode());
                intent.putExtra("account_head_name", list.get(adapterPosition).getStrAccountHeadName());
                intent.putExtra("note", list.get(adapterPosition).getStrNote());
                // The directory and the bare file name are sent separately, matching how the image
                // path is built in the bind above.
                intent.putExtra("image_path", pContext.getDir("captain", Context.MODE_PRIVATE).getAbsolutePath());
                intent.putExtra("file_name", list.get(adapterPosition).getStrFileName());
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * A null list is reported as zero rows.
     */
    @Override
    public int getItemCount() {
        //check array list is null or not
        return (list == null) ? 0 : list.size();
    }

    /**
     * Looks up each row's views once, so binding only assigns values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //create objects for getting the values of the layout what have you created
        private LinearLayout list_item;
        private ImageView imgViewAttachFile;
        private TextView textViewCashRegisterId, textViewDate, textViewAccountHeadCode, textViewAccountHeadName,textViewNote,textViewAmount;

        public ViewHolder(final View itemView) {
            super(itemView);
            //connect with layout which you have created
            list_item = itemView.findViewById(R.id.row_expense_entry);
            imgViewAttachFile = itemView.findViewById(R.id.imageViewAttachFile);
            textViewCashRegisterId = itemView.findViewById(R.id.textViewCashRegisterId);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            textViewAccountHeadCode = itemView.findViewById(R.id.textViewAccountHeadCode);
            textViewAccountHeadName = itemView.findViewById(R.id.textViewAccountHeadName);
            textViewNote = itemView.findViewById(R.id.textViewNote);
            textViewAmount = itemView.findViewById(R.id.textViewAmount);

        }

    }
}
