package com.torveza.mc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

public class GL2JNIActivity extends Activity
                            implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static String TAG = "EJOY2D";
    /**
     * Request code for the sign-in resolution activity; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the leaderboard and achievement screens; onActivityResult ignores their
     * results because it handles only RC_SIGN_IN.
     */
    private static final int RC_UNUSED = 9002;
    /**
     * Shared by readString and writeString, and set in onCreate, so those helpers need the
     * activity to have been created.
     */
    static SharedPreferences preference = null;
    static GL2JNIActivity thisActiviy;

    GL2JNIView mView;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True only while the connect started by onStart is pending; it lets the first failure after
     * that connect launch one sign-in resolution.
     */
    private boolean mAutoSignIn = false;
    /**
     * Set while a sign-in resolution activity or dialog may be open, so a second failure does not
     * start another one.
     */
    private boolean mResolvingConnectionFailure = false;
    InterstitialAd   mInterstitialAd;
    SoundPool        mSoundPool;
    /**
     * Maps the raw resource name passed to loadSound to the sound id SoundPool returned for it, so
     * playSound and unloadSound can look sounds up by the same name.
     */
    HashMap<String, Integer> mSoundMap;

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        String data_path = getFilesDir().getAbsolutePath();
        AssetManager assetManager = getAssets();

        // preference and thisActiviy are assigned before anything else here because the static
        // helpers read them.
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        thisActiviy = this;
        // At most 64 streams play at once; when more are started, SoundPool stops lower-priority
        // streams.
        mSoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
        mSoundMap = new HashMap<>();

        mView = new GL2JNIView(getApplication());
        setContentView(mView);

        // Create the GoogleApiClient
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
            .build();

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        Log.i(TAG, "Setup AdUnitId for China build");
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as the shown one closes, so a later showAds call can
                // find a loaded ad.
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
        requestNewInterstitial();
        
        // Runs last, once the view, clients, ads and sound pool exist.
        GL2JNILib.oncreate(data_path, assetManager);
    }

    @Override protected void onStart() {
        super.onStart();
        // connect to the Games API, results in a callback to onConnected
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "GoogleApiClient was already connected on onStart()");
        }
        else {
            // Marks this connect as automatic, which lets onConnectionFailed try one sign-in
            // resolution if it fails.
            mAutoSignIn = true;
            mGoogleApiClient.connect();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        else {
            Log.i(TAG, "GoogleApiClient already disconnected on onStop()");
        }
        // Both flags are cleared so that the next onStart begins a fresh sign-in attempt.
        mAutoSignIn = false;
        mResolvingConnectionFailure = false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Native shutdown runs before the sound pool is released; after release, loadSound,
        // playSound and unloadSound can no longer use the pool.
        GL2JNILib.ondestroy();
        mSoundPool.release();
    }

    @Override public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; the native side
        // gets "BACK" and decides what to do.
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.onmsg("BACK");
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.onmsg("GOOGLEPLAY_SUCCESS");
            }
        });  
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        final int err = connectionResult.getErrorCode();
        // SUCCESS returns without notifying the native side; any other code sends
        // "GOOGLEPLAY_FAILED" before the checks below.
        if (err != ConnectionResult.SUCCESS) {
            mView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GL2JNILib.onmsg("GOOGLEPLAY_FAILED");
                }
            });
        }
        else {
            return;
        }
        // A missing Play services app ends handling after the failure message, with no dialog or
        // resolution.
        if (err == ConnectionResult.SERVICE_MISSING) {
            Log.i(TAG, "GooglePlay service missing in China build, ignore the error.");
            return;
        }
        Log.i(TAG, "GooglePlay connect failed " + String.valueOf(err));
        // Only the first failure after an onStart connect goes on to resolution; failures from
        // reconnects stop here because the flag is cleared next.
        if (!mAutoSignIn) return;
        mAutoSignIn = false;
        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }
        // Launch the sign-in flow if auto sign-in failed
        mResolvingConnectionFailure = true;

        if (connectionResult.hasResolution()) {
            try {
                // On success the resolution activity's result arrives in onActivityResult with
                // RC_SIGN_IN, which clears mResolvingConnectionFailure there.
                connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                return;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mGoogleApiClient.connect();
            }
        } else {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            Dialog dialog = googleApiAvailability.getErrorDialog(this, err, RC_SIGN_IN);
            if (dialog != null) {
                dialog.show();
            }
            else {
                showAlert(this,
                    "There was an issue with sign-in, please try again later. (" + Integer.toString(err) + ")");
            }
        }
        // Reached only when no resolution activity was started, so the flag is cleared here; with
        // mAutoSignIn already false, another resolution waits for the next onStart.
        mResolvingConnectionFailure = false;
    }

    @Override
    public void onConnectionSuspended(int i) {
        mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.onmsg("GOOGLEPLAY_FAILED");
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            mResolvingConnectionFailure = false;
            // RESULT_OK and code 10001 both reconnect; RESULT_CANCELED stops quietly; any other
            // code, for example 10002, falls through to the alert.
            switch (resultCode) {
                case RESULT_OK:
                    mGoogleApiClient.connect();
                    return;
                case RESULT_CANCELED:
                    return;
                case 10001: // reconnect required
                    mGoogleApiClient.connect();
                    return;
            }

            showAlert(this,
                    "There was an issue with sign-in, please try again later. ("
                            + Integer.toString(resultCode) + ")");
        }
    }

    void requestNewInterstitial() {
        // Emulator requests are marked as test devices; the "game" keyword is passed to ad
        // targeting.
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addKeyword("game")
            .build();

        mInterstitialAd.loadAd(adRequest);
    }

    static public void showAlert(Activity context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setMessage(message)
            .setNeutralButton(android.R.string.ok, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Tries the market: URI first; if no app handles it, retries with the web store URL, and a
     * second failure is only printed.
     */
    public static void showRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + thisActiviy.getPackageName()));
        try {
            thisActiviy.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            e.printStackTrace();
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + thisActiviy.getPackageName()));
            try {
                thisActiviy.startActivity(intent);
            }
            catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void showAds() {
        // Posted to the UI thread so callers on other threads can use it; isLoaded is checked
        // there, and nothing is shown while no ad has finished loading.
        thisActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (thisActiviy.mInterstitialAd.isLoaded()) {
                    thisActiviy.mInterstitialAd.show();
                } else {
                    Log.i(TAG, "Ads is not loaded");
                }
            }
        });
    }

    /**
     * A non-empty id is turned into a string resource name, e.g. "world1" becomes
     * "leaderboard_world1", whose value is the leaderboard id passed to Games.
     */
    public static void showLeaderboard(String lid) { // leaderboard id, empty for show all leaderboard
        GoogleApiClient apiClient = thisActiviy.mGoogleApiClient;
        // When not connected, a toast on the UI thread takes the place of the screen.
        if (apiClient == null || !apiClient.isConnected()) {
            thisActiviy.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   Toast.makeText(thisActiviy.getApplicationContext(),
                           "GooglePlay service is not signed in",
                           Toast.LENGTH_LONG).show();
               }
            });
            return;
        }
        Intent intent;
        if (lid.isEmpty()) {
            intent = Games.Leaderboards.getAllLeaderboardsIntent(apiClient);
        }
        else {
            String package_name = thisActiviy.getApplicationContext().getPackageName();
            String field = "leaderboard_" + lid;
            int resId = thisActiviy.getResources().getIdentifier(field, "string", package_name);
            String leaderboardId = thisActiviy.getString(resId);
            intent = Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId);
        }
        thisActiviy.startActivityForResult(intent, RC_UNUSED);
    }

    public static void showAchievements() {
        GoogleApiClient apiClient = thisActiviy.mGoogleApiClient;
        if (apiClient == null || !apiClient.isConnected()) {
            thisActiviy.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(thisActiviy.getApplicationContext(),
                            "GooglePlay service is not signed in",
                            Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        thisActiviy.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), RC_UNUSED);
    }

    public static void reportTime(int usedtime) {
        GoogleApiClient apiClient = thisActiviy.mGoogleApiClient;
        if (apiClient == null || !apiClient.isConnected()) return;
        String leaderboardId = thisActiviy.getString(R.string.leaderboard_time_world1);
        // The time is scaled by ten before submission, e.g. 123 becomes 1230.
        long score = usedtime * 10;
        Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
    }

    public static void reportScore(int score) {
        GoogleApiClient apiClient = thisActiviy.mGoogleApiClient;
        if (apiClient == null || !apiClient.isConnected()) return;
        String leaderboardId = thisActiviy.getString(R.string.leaderboard_score_endless1);
        Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
    }

    /**
     * As in showLeaderboard, aid names a string resource, e.g. "first_win" resolves
     * "achievement_first_win", and that resource's value is unlocked.
     */
    public static void reportAchievement(String aid) {
        GoogleApiClient apiClient = thisActiviy.mGoogleApiClient;
        if (apiClient == null || !apiClient.isConnected()) return;
        String package_name = thisActiviy.getApplicationContext().getPackageName();
        String field = "achievement_" + aid;
        int resId = thisActiviy.getResources().getIdentifier(field, "string", package_name);
        String achievementId = thisActiviy.getString(resId);
        Games.Achievements.unlock(apiClient, achievementId);
    }

    /**
     * XORs each byte with the key, starting over at the first key byte when the key runs out; with
     * a key of n bytes, byte n uses key[0] again. Applying it twice gives back the input, which is
     * how readString undoes writeString.
     */
    static byte[] xorCrypt(byte[] from) {
        String KEY = "D4HCktIL7EzlJhiK";
        byte[] to = null;
        try {
            byte[] key = KEY.getBytes("UTF-8");
            to = new byte[from.length];
            for (int i = 0, k = 0; i < from.length; i++, k++) {
                if (k >= key.length) k = 0; // reuse key
                to[i] = (byte)(from[i] ^ key[k]); // xor
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return to;
    }

    /**
     * Returns null when no value is stored under name; otherwise Base64-decodes it, XORs it with
     * xorCrypt and reads the bytes as UTF-8.
     */
    static public String readString(String name) {
        String ret = null;
        try {
            String preference_string = preference.getString(name, null);
            if (preference_string != null) {
                byte[] xorresult = Base64.decode(preference_string, Base64.DEFAULT);
                xorresult = xorCrypt(xorresult);
                if (xorresult != null) {
                    ret = new String(xorresult, "UTF-8");
                }
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reverse of readString: UTF-8 bytes are XORed, Base64-encoded and stored with apply, which
     * writes to disk in the background.
     */
    static public void writeString(String name, String result) {
        try {
            byte[] xorresult = xorCrypt(result.getBytes("UTF-8"));
            String preference_string = Base64.encodeToString(xorresult, Base64.DEFAULT);
            preference.edit().putString(name, preference_string).apply();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    static public String preferredLanguage() {
        // Only the language "zh" gives "chs"; any other language, e.g. "fr", gives "eng".
        return Locale.getDefault().getLanguage().equals("zh") ? "chs" : "eng";
    }

    static public void returnHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed to launch the home screen; this activity is not finished and stays in
        // its task.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        thisActiviy.startActivity(startMain);
    }

    static public void loadSound(String filename) {
        Resources resources = thisActiviy.getResources();
        // filename is a raw resource name without extension, e.g. "jump" resolves R.raw.jump; the
        // load runs in the background, and the id is stored at once.
        int resource_id = resources.getIdentifier(filename, "raw", thisActiviy.getPackageName());
        int sound_id = thisActiviy.mSoundPool.load(thisActiviy, resource_id, 1);
        thisActiviy.mSoundMap.put(filename, sound_id);
    }

    static public void unloadSound(String filename) {
        thisActiviy.mSoundPool.unload(thisActiviy.mSoundMap.remove(filename));
    }

    static public void playSound(String filename, float volume, float rate) {
        // Plays once (loop 0) at priority 1 with the same volume on both channels; SoundPool
        // accepts rates from 0.5 to 2.0.
        thisActiviy.mSoundPool.play(thisActiviy.mSoundMap.get(filename), volume, volume, 1, 0, rate);
    }
}
