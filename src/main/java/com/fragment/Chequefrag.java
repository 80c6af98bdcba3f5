/*
 * Paymode's cheque form. Paymode reads its fields itself; the company bank spinner lists
 * Paymode.arrbankname, so a row's position is also its index in Paymode.arrbankcode.
 */
package com.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galteren.websoftex.Paymode;
import com.galteren.websoftex.R;

public class Chequefrag extends Fragment {
    /** The form and its company bank spinner; Transferfrag sets its own. */
    int form = R.layout.fragment_cheque;
    int companyBankSpinner = R.id.edittext_cheque_company_bank_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(form, container, false);
        Spinner companyBank = (Spinner) view.findViewById(companyBankSpinner);
        companyBank.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, Paymode.arrbankname));
        return view;
    }
}
