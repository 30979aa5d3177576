package com.sunmi.printerhelper.utils;

import android.content.Context;

import com.sunmi.printerhelper.bean.TableItem;

import java.util.LinkedList;

/**
 * Stand-in for the Sunmi built-in printer helper library (com.sunmi.printerhelper), device code
 * that no registry serves; only the members the app calls. There is no built-in printer here, so
 * getWoyouService() answers null and the app prints over Bluetooth, unless the system property
 * "captain.builtin.printer" is "true": then the printer is present and what is printed goes to
 * standard output.
 */
public class AidlUtil {
    private static final AidlUtil instance = new AidlUtil();

    public static AidlUtil getInstance() {
        return instance;
    }

    /**
     * The printer service: null when the device has no built-in printer.
     */
    public static Object getWoyouService() {
        return Boolean.getBoolean("captain.builtin.printer") ? instance : null;
    }

    public void connectPrinterService(Context context) {
    }

    public void disconnectPrinterService(Context context) {
    }

    public void initPrinter() {
    }

    /**
     * Prints text at a size, bold or not, then feeds lines; align 0 left, 1 centre, 2 right.
     */
    public void printInfo(String text, float size, boolean bold, int feedLines, boolean underline, int align) {
        // This stub ignores size, bold, underline and align; the Sunmi helper sends them to the
        // printer with the text.
        System.out.print(text);
        for (int i = 0; i < feedLines; i++) {
            System.out.println();
        }
    }

    public void printTable(LinkedList<TableItem> items) {
        for (TableItem item : items) {
            System.out.println(String.format("%1$-20s %2$5s %3$10s %4$10s", (Object[]) item.text));
        }
    }
}
