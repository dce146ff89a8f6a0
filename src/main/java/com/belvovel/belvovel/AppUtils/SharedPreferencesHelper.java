package com.belvovel.belvovel.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the values the app keeps in its shared preferences.
 */
public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "BelvovelPrefs";
    private static final String KEY_COMPANY_QR = "company_qr";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The address of the company's QR image, or null when none is stored.
     */
    public String getCompany_qr() {
        return sharedPreferences.getString(KEY_COMPANY_QR, null);
    }
}
