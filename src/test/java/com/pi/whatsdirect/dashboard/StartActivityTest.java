/*
 * Tests the launch path and the start screen: the launcher activity hands off to StartActivity and
 * finishes, and the start button opens MainActivity on the keypad tab. Rate and share open the
 * store link and a share chooser, offline taps only toast, and back asks before exiting. STORE,
 * pastDebounce and assertChooserShares are package-visible, so AboutActivityTest reuses them.
 */
package com.pi.whatsdirect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.fragment.KeyPadFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTest {

    /**
     * The store link expected from rate taps and inside the shared text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.pi.whatsdirect";

    private static StartActivity startActivity() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return start;
    }

    static void pastDebounce() {
        // Advances the main looper clock by a full 1000 ms, twice MainActivityTest's step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Expects an ACTION_CHOOSER wrapping an ACTION_SEND whose text is "Direct Chat \n" followed by
     * STORE; no other extras are checked.
     */
    static void assertChooserShares(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Direct Chat \n" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launcherOpensDashboard() throws Exception {
        // Resolves the launcher activity from the manifest through the package manager instead of
        // naming a class, so the test follows whichever activity is declared for launch.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensMainOnKeypad() {
        StartActivity start = startActivity();
        start.findViewById(R.id.iv_start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds MainActivity from the very intent StartActivity produced, so any extras it
        // carries reach the new activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(MainActivity.navigation.getMenu().getItem(0).isChecked());
        assertTrue(shown(main) instanceof KeyPadFragment);
    }

    @Test
    public void rateOpensStoreAndShareOpensChooserAfterDebounce() {
        StartActivity start = startActivity();
        // Rate acts right after setup, but share tapped at once after it starts nothing; only
        // after pastDebounce does share open the chooser.
        start.findViewById(R.id.iv_rate).performClick();
        assertEquals(STORE, shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.iv_share).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        pastDebounce();
        start.findViewById(R.id.iv_share).performClick();
        assertChooserShares(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void offlineRateAndShareOnlyToast() {
        setOffline();
        StartActivity start = startActivity();
        start.findViewById(R.id.iv_rate).performClick();
        pastDebounce();
        start.findViewById(R.id.iv_share).performClick();
        // One toast per tap: rate, then share after the debounce wait.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(start.getString(R.string.text_connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExit() {
        StartActivity start = startActivity();
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel hides the dialog without finishing; the next back press shows that same dialog
        // instance again, and close then finishes.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(start.isFinishing());
    }
}
