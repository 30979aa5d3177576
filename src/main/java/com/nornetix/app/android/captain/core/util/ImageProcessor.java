/*
 * Writes a bitmap into an app-private directory named "captain" under the file name plus ".jpg".
 * It then returns the absolute path of that directory, not of the file, so a caller must rebuild
 * the file path from the same name.
 */
package com.nornetix.app.android.captain.core.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessor {
    private Context context;

    public ImageProcessor(Context context) {
        this.context = context;
    }

    public String saveImageToInternalStorage(Bitmap bitmap, String imageName){
        ContextWrapper wrapper = new ContextWrapper(context);
        // getDir creates the directory if it is missing, and MODE_PRIVATE keeps it private to the
        // app.
        File folder = wrapper.getDir("captain", Context.MODE_PRIVATE);
        // A second save under the same imageName overwrites the earlier file.
        File imagePath = new File(folder, imageName+".jpg");
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG,100, fileOutputStream);
        } catch (Exception e) {
            // Any failure is printed and swallowed, and the method still returns the folder path,
            // so the caller cannot tell whether the file was written.
            e.printStackTrace();
        }finally {
            // The stream is closed in finally, so it is released whether or not compress
            // succeeded; a failure to close is only printed.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  folder.getAbsolutePath();
    }
}
