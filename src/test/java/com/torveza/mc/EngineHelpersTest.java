/*
 * Checks the static helpers of GL2JNIActivity against the activity GameTestBase hosts under
 * Robolectric: saved strings, the language code, leaving to the home screen, the rating page, and
 * sounds in the activity's SoundPool. Each test calls a static method, then reads its effect back
 * through a shadow: the next started intent, the stored preference or the pool's recorded
 * playbacks.
 */
package com.torveza.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

public class EngineHelpersTest extends GameTestBase {
    /**
     * The text has non-ASCII characters and runs past sixteen bytes, so the round trip is checked
     * on more than short ASCII input.
     */
    @Test public void savedStringsComeBackAndAreNotStoredPlain() {
        String text = "Höhenrekord 世界一 over sixteen bytes";
        GL2JNIActivity.writeString("best", text);
        assertEquals(text, GL2JNIActivity.readString("best"));
        // The raw preference must differ from the text, so the value is not kept as given.
        assertNotEquals(text, GL2JNIActivity.preference.getString("best", null));
        // A key never written must read back as null, not as an empty string.
        assertNull(GL2JNIActivity.readString("never written"));
    }

    @Test public void preferredLanguageIsChsForAnyChineseLocale() {
        Locale given = Locale.getDefault();
        try {
            // Simplified, Traditional and Hong Kong Chinese locales must all give chs.
            for (Locale chinese : new Locale[] {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, new Locale("zh", "HK")}) {
                Locale.setDefault(chinese);
                assertEquals("chs", GL2JNIActivity.preferredLanguage());
            }
            // Japan stands for any non-Chinese locale, which must give eng.
            Locale.setDefault(Locale.JAPAN);
            assertEquals("eng", GL2JNIActivity.preferredLanguage());
        } finally {
            // The default locale is shared by the whole JVM, so it is restored for the tests that
            // run after this one.
            Locale.setDefault(given);
        }
    }

    @Test public void returnHomeStartsTheHomeScreenInANewTask() {
        GL2JNIActivity.returnHome();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals on getFlags requires NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // The activity is only sent behind the home screen; it must not be finishing.
        assertFalse(activity.isFinishing());
    }

    @Test public void showRateOpensTheMarketOrElseTheStorePage() {
        GL2JNIActivity.showRate();
        // Robolectric records any started intent by default, so the market link is the one taken
        // first.
        assertEquals(Uri.parse("market://details?id=com.torveza.mc"), shadowOf(activity).getNextStartedActivity().getData());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torveza.mc"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
        // With checkActivities on, starting an intent that nothing resolves throws; only the https
        // page resolves, to the browser registered above, so showRate must fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        GL2JNIActivity.showRate();
        assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test public void soundsLoadPlayAndUnloadByName() {
        int click = activity.getResources().getIdentifier("click", "raw", activity.getPackageName());
        // getIdentifier gives 0 when no raw resource is named click, so the test stops here if the
        // sound is absent.
        assertNotEquals(0, click);
        GL2JNIActivity.loadSound("click");
        GL2JNIActivity.playSound("click", 0.5f, 1.5f);
        // Playbacks are grouped by resource id; the first one for click is the one playSound made.
        ShadowSoundPool.Playback played = shadowOf(activity.mSoundPool).getResourcePlaybacks(click).get(0);
        // The single volume 0.5 goes to both channels, and 1.5 becomes the playback rate.
        assertEquals(0.5f, played.leftVolume, 0);
        assertEquals(0.5f, played.rightVolume, 0);
        assertEquals(1.5f, played.rate, 0);
        GL2JNIActivity.unloadSound("click");
        assertFalse(activity.mSoundMap.containsKey("click"));

        controller.pause().stop().destroy();
        // Destroying the activity must release the pool; its private mState field is read through
        // reflection.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(activity.mSoundPool, "mState"));
    }
}
