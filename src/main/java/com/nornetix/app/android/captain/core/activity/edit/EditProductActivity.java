package com.nornetix.app.android.captain.core.activity.edit;

/**
 * The product editor under its older name, which the picker adapters still take: the same screen
 * as EditProductActivityNew.
 */
public class EditProductActivity extends EditProductActivityNew {
}
