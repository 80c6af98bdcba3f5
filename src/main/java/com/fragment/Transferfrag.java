/*
 * Paymode's transfer form: the cheque form's behaviour with the transfer fields and their own
 * company bank spinner.
 */
package com.fragment;

import com.galteren.websoftex.R;

public class Transferfrag extends Chequefrag {

    public Transferfrag() {
        form = R.layout.fragment_transfer;
        companyBankSpinner = R.id.edittext_trans_company_bank_name;
    }
}
