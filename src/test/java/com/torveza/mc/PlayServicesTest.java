/*
 * Checks the activity's Google Play sign-in, leaderboards, achievements and interstitial ads. Here
 * connect succeeds once the main looper runs, scores and unlocks are logged under Games, and an ad
 * is a dialog. Tests call the activity's connection callbacks directly, then count the engine's
 * onmsg lines, the client's connect lines and the dialogs and toasts shown.
 */
package com.torveza.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class PlayServicesTest extends GameTestBase {
    /**
     * SIGN_IN_REQUIRED with a PendingIntent makes hasResolution true, so this failure can be
     * resolved.
     */
    ConnectionResult resolvable() {
        Intent signIn = new Intent("sign-in");
        return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                PendingIntent.getActivity(activity, 0, signIn, PendingIntent.FLAG_IMMUTABLE));
    }

    int engineMessages(String msg) throws InterruptedException {
        return Collections.frequency(engineCalls(), "onmsg " + msg);
    }

    /**
     * Reads sign-in only through its effect: showAchievements posting no toast counts as signed
     * in; idling first lets a pending connect finish.
     */
    boolean signedIn() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        GL2JNIActivity.showAchievements();
        return ShadowToast.getTextOfLatestToast() == null;
    }

    @Test public void startSignsInAndLossesReachTheEngine() throws Exception {
        // Starting the activity has already signed in once, giving one success message.
        assertEquals(1, engineMessages("GOOGLEPLAY_SUCCESS"));
        assertTrue(signedIn());
        activity.onConnectionSuspended(0);
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SUCCESS));
        assertEquals(2, engineMessages("GOOGLEPLAY_FAILED"));
        // A missing service shows nothing.
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop();
        assertFalse(signedIn());
    }

    @Test public void onlyTheFirstFailureAfterStartIsResolved() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.onConnectionFailed(resolvable());
        // 9001 is the request code of the resolution; the shadow records the intent sender request
        // instead of sending it.
        assertEquals(9001, shadow.getLastIntentSenderRequest().requestCode);
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
        // A second failure gets neither a resolution nor a dialog, yet still gives a failure
        // message, making two.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, engineMessages("GOOGLEPLAY_FAILED"));

        // A resolution that cannot be sent connects again.
        controller.pause().stop().start();
        shadow.setThrowIntentSenderException(true);
        activity.onConnectionFailed(resolvable());
        // Three connects in all: the first start, the restart, and the retry after the resolution
        // throws.
        assertEquals(3, Collections.frequency(logged("GoogleApiClient"), "connect"));
    }

    @Test public void failureWithoutResolutionShowsTheErrorDialogOrTheAlert() {
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This code has no resolution, so the error dialog for an outdated Play services is shown.
        assertEquals("Update Google Play services to sign in.", shadowOf(dialog).getMessage());

        // Restarting makes the next failure the first after start again, so it is handled in full.
        controller.pause().stop().start();
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // getErrorDialog gives null for NETWORK_ERROR, so the activity's own alert shows, with the
        // code 7 in brackets.
        assertEquals("There was an issue with sign-in, please try again later. (7)",
                shadowOf(dialog).getMessage());
    }

    @Test public void signInResultReconnectsOrAlerts() throws Exception {
        controller.pause().stop();
        // RESULT_OK on request 9001 signs in again, even after stop.
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(signedIn());
        activity.onActivityResult(9001, 5, null);
        // Any other result code, here 5, is shown in the alert.
        assertEquals("There was an issue with sign-in, please try again later. (5)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test public void leaderboardsOpenAndTakeScores() {
        // An empty name opens all leaderboards, with no leaderboardId extra.
        GL2JNIActivity.showLeaderboard("");
        Intent all = shadowOf(activity).getNextStartedActivityForResult().intent;
        GL2JNIActivity.showLeaderboard("time_world1");
        Intent one = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(all.getAction(), one.getAction());
        assertNull(all.getStringExtra("leaderboardId"));
        // A name maps to the string resource leaderboard_ plus that name.
        assertEquals(activity.getString(R.string.leaderboard_time_world1), one.getStringExtra("leaderboardId"));

        GL2JNIActivity.reportTime(125);
        GL2JNIActivity.reportScore(300);
        // reportTime(125) submits 1250, ten times its argument, to time_world1; reportScore
        // submits 300 unchanged to score_endless1.
        assertEquals(Arrays.asList(
                "submitScore " + activity.getString(R.string.leaderboard_time_world1) + " 1250",
                "submitScore " + activity.getString(R.string.leaderboard_score_endless1) + " 300"),
                logged("Games"));

        controller.pause().stop();
        GL2JNIActivity.showLeaderboard("");
        // The toast is posted to the main looper, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GooglePlay service is not signed in", ShadowToast.getTextOfLatestToast());
    }

    @Test public void achievementsOpenAndUnlock() {
        GL2JNIActivity.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        GL2JNIActivity.reportAchievement("world1");
        // An achievement name maps to the string resource achievement_ plus that name.
        assertEquals(Collections.singletonList("unlock " + activity.getString(R.string.achievement_world1)),
                logged("Games"));
    }

    @Test public void adsShowWhenLoadedAndTheNextLoadsOnClose() {
        // Starting the activity has already loaded an ad.
        assertTrue(activity.mInterstitialAd.isLoaded());
        GL2JNIActivity.showAds();
        // showAds runs on the main looper, so the dialog appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        GL2JNIActivity.showAds();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing uses up the loaded ad, so a second show only logs under EJOY2D.
        assertTrue(logged("EJOY2D").contains("Ads is not loaded"));
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the ad calls onAdClosed, after which the next ad is loaded.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }
}
