/*
 * Paymode's cash form: nothing to fill in, the amount is taken on the payment screen.
 */
package com.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galteren.websoftex.R;

public class Cashfrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash, container, false);
    }
}
