package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

// Stand-in for the Mobile Ads SDK's InterstitialAd, which no registry here serves: no ad service is
// reached, so a loaded ad is a plain dialog, and closing it tells the listener.
public final class InterstitialAd {
    static final String TAG = "InterstitialAd";

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd " + mAdUnitId + ": " + request);
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        AlertDialog ad = new AlertDialog.Builder(mContext).setMessage("Ad").setPositiveButton("Close", null).create();
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) mListener.onAdClosed();
            }
        });
        ad.show();
    }
}
