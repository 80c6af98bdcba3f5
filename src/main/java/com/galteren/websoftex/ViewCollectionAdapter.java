/*
 * Feeds the collection grid: one cell per string, in the order the list holds them (receipt,
 * group/ticket/customer code and amount for each payment, then the TOTAL row).
 */
package com.galteren.websoftex;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ViewCollectionAdapter extends ArrayAdapter<String> {

    public ViewCollectionAdapter(Context context, ArrayList<String> cells) {
        super(context, android.R.layout.simple_list_item_1, cells);
    }
}
