package com.belvovel.belvovel.AppUtils;

import android.content.Context;

/**
 * Holds the runtime permissions a screen works with, for the context that asks for them.
 */
public class PermissionUtility {
    private Context context;
    private String[] permissions;

    public PermissionUtility(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }
}
