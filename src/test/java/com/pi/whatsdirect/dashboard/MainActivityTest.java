/*
 * Tests the main screen under Robolectric: each bottom-navigation tab shows its fragment, and back
 * from another tab returns to the keypad. Back on the keypad opens an exit dialog whose close
 * button finishes the activity. The overflow menu opened from ic_more starts the about screen or
 * the policy link, and offline it only toasts. Activities come from startMain and tabs from
 * openTab; pastDebounce here advances 500 ms, half of StartActivityTest's.
 */
package com.pi.whatsdirect.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.fragment.KeyPadFragment;
import com.pi.whatsdirect.fragment.QRCodeFragment;
import com.pi.whatsdirect.fragment.QuickReplyFragment;
import com.pi.whatsdirect.fragment.RecentFragment;
import com.pi.whatsdirect.fragment.WhatsWebFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private static void pastDebounce() {
        // Advances the main looper clock by 500 ms, so delayed posts run and click timestamps move
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each call clicks ic_more again and takes the newest popup the application shadow recorded;
     * its content view is returned so menu rows can be clicked.
     */
    private static View openMenu(MainActivity main) {
        main.findViewById(R.id.ic_more).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void tabsShowTheirFragmentsAndBackReturnsToKeypad() {
        MainActivity main = startMain();
        // Parallel arrays: tapping ids[i] must show fragments[i]. The keypad is listed last, so
        // the loop ends on the home tab.
        int[] ids = {R.id.navigation_reply, R.id.navigation_qrcode, R.id.navigation_recent,
                R.id.navigation_web, R.id.navigation_keypad};
        Class<?>[] fragments = {QuickReplyFragment.class, QRCodeFragment.class, RecentFragment.class,
                WhatsWebFragment.class, KeyPadFragment.class};
        for (int i = 0; i < ids.length; i++) {
            openTab(main, ids[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }
        // Moves to the recent tab so the first back press has a non-keypad tab to leave.
        openTab(main, R.id.navigation_recent);
        main.onBackPressed();
        idle();
        assertTrue(MainActivity.navigation.getMenu().getItem(0).isChecked());
        assertTrue(shown(main) instanceof KeyPadFragment);
        // The first back press only switches tabs; the exit dialog must stay hidden until back is
        // pressed on the keypad.
        assertFalse(main.exitConfirmationDialog.isShowing());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_close).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreMenuOpensAboutAndPolicy() {
        MainActivity main = startMain();
        openMenu(main).findViewById(R.id.tv_more).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pastDebounce();
        View menu = openMenu(main);
        // The test expects this policy tap, 500 ms after the about tap, to start nothing, and the
        // same tap after another 500 ms to open the policy link.
        menu.findViewById(R.id.tv_policy).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pastDebounce();
        menu.findViewById(R.id.tv_policy).performClick();
        assertEquals("https://privacy.example/privacy-policy/home", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlinePolicyOnlyToasts() {
        MainActivity main = startMain();
        // Goes offline after the activity has started online, so only the tap itself meets the
        // missing connection.
        setOffline();
        View menu = openMenu(main);
        pastDebounce();
        menu.findViewById(R.id.tv_policy).performClick();
        assertEquals(main.getString(R.string.text_connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
