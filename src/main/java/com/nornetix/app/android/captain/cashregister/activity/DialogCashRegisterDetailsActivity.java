/*
 * Shows the details of one cash register entry. All values arrive as intent extras, so nothing is
 * read from the database. onCreate copies the extras into fields, then initUi binds them to the
 * text views and tries to load an attached JPEG from disk. The close button finishes the activity.
 * When extras are missing, the id and amount fall back to 0 and the strings are null.
 */
package com.nornetix.app.android.captain.cashregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DialogCashRegisterDetailsActivity extends Activity {

    private int mIntCashRegisterId;
    private String mStrDate;
    private double mDoubleAmount;
    private String mStrAccountHeadCode;
    private String mStrAccountHeadName;
    private String mStrNote;


    /**
     * The image path is a directory, and the file name has no extension; initUi adds ".jpg".
     */
    private String mStrImagePath;       private String mStrFileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_register_details);


        //## Get data from intent
        Intent intent= getIntent();
        mIntCashRegisterId = intent.getIntExtra("cash_register_id", 0);
        mStrDate = intent.getStringExtra("date");
        mDoubleAmount= intent.getDoubleExtra("amount", 0);
        mStrAccountHeadCode = intent.getStringExtra("account_head_code");
        mStrAccountHeadName = intent.getStringExtra("account_head_name");
        mStrNote = intent.getStringExtra("note");

        mStrImagePath = intent.getStringExtra("image_path");             mStrFileName = intent.getStringExtra("file_name");

        initUi();

    }



    private void initUi(){


        ImageView imageViewAttachFile = findViewById(R.id.imageViewAttachFile);
        try {
            // A file is read only when a non-empty name was passed, for example "dir" with "abc"
            // opens dir/abc.jpg. A missing file raises FileNotFoundException, which is printed,
            // and the view is left without the default image. Without a name, the default drawable
            // is set as the background.
            if (mStrFileName != null && !mStrFileName.isEmpty()) {
                File mypath = new File(mStrImagePath, mStrFileName + ".jpg");
                FileInputStream fis = new FileInputStream(mypath);
                Bitmap bm = BitmapFactory.decodeStream(fis);
                imageViewAttachFile.setImageBitmap(bm);

            } else {
                imageViewAttachFile.setBackgroundResource(R.drawable.ic_icon_default_image);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }






        TextView textViewCashRegisterId = findViewById(R.id.textViewCashRegisterId);
        TextView textViewAccountHeadCode = findViewById(R.id.textViewAccountHeadCode);
        TextView textViewDate = findViewById(R.id.textViewDate);
        TextView textViewAccountHeadCodeAndName = findViewById(R.id.textViewAccountHeadCodeAndName);
        TextView textViewNote = findViewById(R.id.textViewNote);
        TextView textViewAmount = findViewById(R.id.textViewAmount);

        textViewCashRegisterId.setText(String.valueOf(mIntCashRegisterId));
        textViewAccountHeadCode.setText(mStrAccountHeadCode);
        textViewDate.setText(mStrDate);
        // For example, code "101" and name "Sales" give "101 - Sales". A missing extra shows as
        // the text "null" through string concatenation.
        textViewAccountHeadCodeAndName.setText(mStrAccountHeadCode+" - "+mStrAccountHeadName);
        textViewNote.setText(mStrNote);
        // The double uses Java's default formatting, so 1500 shows as "Amount: 1500.0 TK".
        textViewAmount.setText("Amount: "+mDoubleAmount+" TK");



        Button buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and returns to the calling screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same as the close button, the default back behaviour finishes the activity.
        super.onBackPressed();
    }



}
