/*
 * Opens the web tab of MainActivity and checks that its WebView last loaded WhatsApp Web with
 * JavaScript turned on.
 */
package com.pi.whatsdirect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.dashboard.MainActivity;

import org.junit.Test;

public class WhatsWebFragmentTest extends AppTest {

    @Test
    public void webTabLoadsWhatsAppWebWithJavaScript() {
        MainActivity main = startMain();
        WhatsWebFragment fragment = openTab(main, R.id.navigation_web);
        // The cast expects the fragment's root view to be the WebView itself.
        WebView web = (WebView) fragment.getView();
        assertEquals("https://web.whatsapp.com", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
