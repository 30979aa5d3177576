package com.sunmi.printerhelper.bean;

/**
 * Stand-in for the table row of the Sunmi built-in printer helper library (com.sunmi.printerhelper),
 * device code that no registry serves: one printed row of columns, here item, quantity, price and
 * total. Only what the app calls.
 */
public class TableItem {
    public String[] text;

    public TableItem(String item, String quantity, String price, String total) {
        text = new String[]{item, quantity, price, total};
    }
}
