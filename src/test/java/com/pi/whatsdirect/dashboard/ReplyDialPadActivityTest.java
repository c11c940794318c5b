/*
 * Tests the dial pad opened with a "quickText" extra: it shows that text, and send builds a URI
 * from the picker's country code, the typed number and the URL-encoded text. It refuses when the
 * com.whatsapp package is absent or the number is blank.
 */
package com.pi.whatsdirect.dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReplyDialPadActivityTest extends AppTest {

    private static ReplyDialPadActivity open(String quickText) {
        Intent dial = new Intent(context(), ReplyDialPadActivity.class).putExtra("quickText", quickText);
        return Robolectric.buildActivity(ReplyDialPadActivity.class, dial).setup().get();
    }

    /**
     * Types the number, taps send, runs idle(), and returns the started intent or null.
     */
    private static Intent send(ReplyDialPadActivity pad, String number) {
        ((EditText) pad.findViewById(R.id.edt_no)).setText(number);
        pad.findViewById(R.id.btn_send).performClick();
        idle();
        return shadowOf(pad).getNextStartedActivity();
    }

    @Test
    public void sendsQuickTextToNumber() {
        installPackage("com.whatsapp");
        ReplyDialPadActivity pad = open("Hi & bye");
        assertEquals("Hi & bye", ((TextView) pad.findViewById(R.id.tv_quick_text)).getText().toString());
        String code = pad.cpp.getSelectedCountryCode();
        // Example: "Hi & bye" becomes Hi%20%26%20bye, with a space as %20 and & as %26 so it
        // cannot split the query string.
        assertEquals("whatsapp://send?phone=" + code + "9876543210&text=Hi%20%26%20bye",
                send(pad, "9876543210").getDataString());
    }

    @Test
    public void refusesEmptyNumberAndMissingWhatsApp() {
        // Nothing is installed yet, so even a valid number gets the missing-app toast; after
        // installing, a lone space is refused as an empty number.
        ReplyDialPadActivity pad = open("Hi");
        assertNull(send(pad, "9876543210"));
        assertEquals("WhatsApp is not installed on your device", ShadowToast.getTextOfLatestToast());
        installPackage("com.whatsapp");
        assertNull(send(pad, " "));
        assertEquals("Please enter a WhatsApp number", ShadowToast.getTextOfLatestToast());
    }
}
