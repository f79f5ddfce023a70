package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

// Stand-in for Google Play services' GoogleApiAvailability, which no registry here serves: a plain
// dialog for the errors a user fixes on Play services itself.
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String fix;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: fix = "Install"; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: fix = "Update"; break;
            case ConnectionResult.SERVICE_DISABLED: fix = "Enable"; break;
            default: return null;
        }
        return new AlertDialog.Builder(activity).setMessage(fix + " Google Play services to sign in.")
            .setNeutralButton(android.R.string.ok, null).create();
    }
}
