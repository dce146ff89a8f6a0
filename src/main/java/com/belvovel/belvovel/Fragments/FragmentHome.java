package com.belvovel.belvovel.Fragments;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;

/**
 * The home screen. Its repayment list hands it the amount to pay when Pay Now is tapped.
 */
public class FragmentHome extends Fragment {

    /**
     * Shows the gateway selector for an amount in paise, as EMIRepaymentAdapter computes it; the
     * user sees it in rupees, so "125000" shows as "₹1250.00".
     */
    public void showGatewaySelectorForEMI(String amount) {
        String rupees = new BigDecimal(amount).movePointLeft(2).toPlainString();
        new AlertDialog.Builder(requireContext())
                .setTitle("Select Payment Gateway")
                .setMessage("Amount to pay: \u20b9" + rupees)
                .setNegativeButton("Cancel", null)
                .show();
    }
}
