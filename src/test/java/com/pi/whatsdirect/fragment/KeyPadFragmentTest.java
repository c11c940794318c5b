/*
 * Tests the keypad fragment that MainActivity shows first. Keys edit tv_number_call, and send
 * stores a history row and opens a chat URI when a messaging package is installed. A lookup
 * answered by StandInServers sets the country picker, and window focus offers clipboard text as a
 * number to paste. history() reads the database on AppExecutors' disk executor. offer() compares
 * the newest dialog before and after a focus change to detect a new paste prompt.
 */
package com.pi.whatsdirect.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.database.AppExecutors;
import com.pi.whatsdirect.model.History;
import com.pi.whatsdirect.standin.StandInServers;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class KeyPadFragmentTest extends AppTest {

    private static KeyPadFragment keypad(MainActivity main) {
        // The generic shown() is bound to KeyPadFragment here, which holds only while the keypad
        // tab is current.
        return shown(main);
    }

    private static String number(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_number_call)).getText().toString();
    }

    private static void type(MainActivity main, String keys) {
        // '*' and '#' map to named ids, and every other character maps to the resource id "btn_"
        // plus that character, so only digits and those two symbols are typeable.
        for (char c : keys.toCharArray()) {
            int id = c == '*' ? R.id.btn_asterisk : c == '#' ? R.id.btn_hashtag
                    : main.getResources().getIdentifier("btn_" + c, "id", main.getPackageName());
            main.findViewById(id).performClick();
        }
    }

    /**
     * Taps send, runs idle(), and returns the chat URI or null when nothing started.
     */
    private static String send(MainActivity main) {
        main.findViewById(R.id.btn_send).performClick();
        idle();
        android.content.Intent chat = shadowOf(main).getNextStartedActivity();
        return chat == null ? null : chat.getDataString();
    }

    private static List<History> history() throws Exception {
        // The query runs in a FutureTask on the disk executor's thread, and get() blocks until it
        // completes, rethrowing any failure wrapped in an ExecutionException.
        FutureTask<List<History>> query = new FutureTask<>(() -> AppDatabase.getInstance(context()).historyDao().loadAllHistory());
        AppExecutors.getInstance().diskIO().execute(query);
        return query.get();
    }

    /** The paste dialog the window focus opened for this clipboard text, or null. */
    private static AlertDialog offer(MainActivity main, String clip) {
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clip));
        // Remembers the previous newest dialog so one left from an earlier step is not mistaken
        // for a new offer.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onWindowFocusChanged(true);
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest.isShowing() ? (AlertDialog) latest : null;
    }

    @Test
    public void keysEditTheNumber() {
        MainActivity main = startMain();
        type(main, "1234567890*#");
        assertEquals("1234567890*#", number(main));
        // After the full twelve-key entry, one cancel tap and one delete tap together remove the
        // two trailing symbols; a long press on 0 appends '+', and a long press on delete clears
        // everything.
        main.findViewById(R.id.btn_cancel).performClick();
        main.findViewById(R.id.btn_delete).performClick();
        assertEquals("1234567890", number(main));
        main.findViewById(R.id.btn_0).performLongClick();
        assertEquals("1234567890+", number(main));
        main.findViewById(R.id.btn_delete).performLongClick();
        assertEquals("", number(main));
    }

    @Test
    public void sendStoresHistoryAndOpensChat() throws Exception {
        installPackage("com.whatsapp");
        MainActivity main = startMain();
        // Reads the picker's code so the expected URI and history row do not depend on its
        // starting country.
        String code = keypad(main).cpp.getSelectedCountryCode();
        type(main, "9876543210");
        assertEquals("whatsapp://send?phone=" + code + "9876543210", send(main));
        List<History> rows = history();
        assertEquals(1, rows.size());
        // The history row keeps the country code and the number joined, with nothing between them.
        assertEquals(code + "9876543210", rows.get(0).getqrText());
    }

    @Test
    public void sendNeedsNumberAndWhatsApp() throws Exception {
        MainActivity main = startMain();
        // With nothing typed, send starts nothing and shows a dialog with the dial prompt as its
        // message.
        assertNull(send(main));
        Dialog blank = ShadowDialog.getLatestDialog();
        assertTrue(blank.isShowing());
        assertEquals("Please dial WhatsApp number to start chat!",
                ((TextView) blank.findViewById(android.R.id.message)).getText().toString());

        type(main, "9876543210");
        // A number with no messaging package gives a toast and writes no history row; installing
        // "com.whatsapp.w4b" alone is then enough to send.
        assertNull(send(main));
        assertEquals("App is not installed on your device", ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());

        installPackage("com.whatsapp.w4b");
        assertTrue(send(main).endsWith("9876543210"));
    }

    @Test
    public void countryComesFromLookupService() throws Exception {
        StandInServers.start();
        try {
            installPackage("com.whatsapp");
            // Only create() runs here, so the lifecycle callback is registered before the
            // fragment's view exists.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
            // Runs on the main thread right after the lookup is sent, before its answer can be delivered.
            controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                            ((KeyPadFragment) f).cpp.setCountryForNameCode("US");
                        }
                    }, false);
            // Finishing the lifecycle lets the lookup answer arrive; waitFor expects it to replace
            // the forced "US" with "IN", and the sent URI then carries that country's code.
            MainActivity main = controller.start().postCreate(null).resume().visible().get();
            assertTrue(waitFor(() -> "IN".equals(keypad(main).cpp.getSelectedCountryNameCode())));
            type(main, "9876543210");
            assertEquals("whatsapp://send?phone=919876543210", send(main));
        } finally {
            StandInServers.stop();
        }
    }

    @Test
    public void focusOffersClipboardNumber() {
        MainActivity main = startMain();
        // The dialog title shows the clipboard text and the message asks to paste it; a second
        // clip offered while this dialog is still open produces no new dialog.
        AlertDialog dialog = offer(main, "9876543210");
        assertEquals("9876543210", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Do you want to paste this?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(offer(main, "1234567890"));
        // The positive button copies the offered number into tv_number_call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9876543210", number(main));
    }

    @Test
    public void pasteOfferFiltersText() {
        MainActivity main = startMain();
        // "+919876543210" is offered as "9876543210", with the leading "+91" dropped.
        AlertDialog dialog = offer(main, "+919876543210");
        assertEquals("9876543210", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.cancel();
        // Text containing letters, and the short "+9876543", are not offered at all.
        assertNull(offer(main, "98765abc"));
        assertNull(offer(main, "+9876543"));

        // On the recent tab, focus offers nothing even for a valid number.
        openTab(main, R.id.navigation_recent);
        assertNull(offer(main, "9876543210"));
    }
}
