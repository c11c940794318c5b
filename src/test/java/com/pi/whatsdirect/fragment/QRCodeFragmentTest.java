/*
 * Tests the QR tab. After the country lookup sets "IN", generate requests a code from
 * StandInServers' QR endpoint and shows the image with the form hidden, and that image decodes
 * back to a link built from code, number and encoded message. Share writes a PNG to the external
 * cache and shares its content URI with fixed text, and add resets the form. Refusals cover a
 * missing field, a load made while the servers are down, and offline generation. openQrTab stores
 * the activity in main so tests can read started intents, and @After stops the servers either way.
 */
package com.pi.whatsdirect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.standin.StandInServers;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QRCodeFragmentTest extends AppTest {
    private MainActivity main;

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    private QRCodeFragment openQrTab() {
        main = startMain();
        return openTab(main, R.id.navigation_qrcode);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // The ARGB pixels are copied row by row with stride w into the luminance source;
        // QRCodeReader throws when no code is found, which fails the test.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void generatesSharesAndStartsOverQrCode() throws Exception {
        StandInServers.start();
        QRCodeFragment qr = openQrTab();
        // waitFor is needed because the lookup, and later the generation, finish asynchronously.
        assertTrue(waitFor(() -> qr.cpp.getSelectedCountryNameCode().equals("IN")));
        qr.edt_no.setText("9876543210");
        qr.edt_msg.setText("Hi there");
        qr.btn_generate.performClick();
        assertTrue(waitFor(() -> qr.ll_qrView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, qr.ll_generateview.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) qr.iv_qrcode.getDrawable()).getBitmap();
        assertEquals("https://wa.me/919876543210/?text=Hi%20there", decode(bitmap));
        // At least one recorded request must start with the QR endpoint URL.
        assertTrue(StandInServers.requests().stream().anyMatch(r -> r.startsWith("https://api.qrservice.example/api/v1/mobile/qr?")));

        qr.iv_share.performClick();
        // The share writes my_images/qr_123.png under the external cache, and the shared content
        // URI names that same path under the provider authority.
        assertTrue(new File(main.getExternalCacheDir(), "my_images/qr_123.png").length() > 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.pi.whatsdirect.provider/my_images/qr_123.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Scan this QR to Open WhatsApp. Download App \n https://app.example/download", send.getStringExtra(Intent.EXTRA_TEXT));

        qr.iv_add.performClick();
        // Add clears both fields and swaps visibility back to the form.
        assertEquals("", qr.edt_no.getText().toString());
        assertEquals("", qr.edt_msg.getText().toString());
        assertEquals(View.VISIBLE, qr.ll_generateview.getVisibility());
        assertEquals(View.GONE, qr.ll_qrView.getVisibility());
    }

    @Test
    public void refusesEmptyFieldsFailedLoadAndOffline() throws Exception {
        QRCodeFragment qr = openQrTab();
        // With no ad loaded, tapping the ad container starts nothing.
        qr.adContainer.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        qr.edt_no.setText("9876543210");
        qr.btn_generate.performClick();
        assertEquals("Please input a WhatsApp no & Message to generate QR Code.", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record keeps the next assertion from passing on the earlier toast.
        ShadowToast.reset();
        qr.edt_no.setText("");
        qr.edt_msg.setText("Hi");
        qr.btn_generate.performClick();
        assertEquals("Please input a WhatsApp no & Message to generate QR Code.", ShadowToast.getTextOfLatestToast());

        // Both fields are now filled while no server runs: the progress dialog is expected to show
        // and then hide once the load ends.
        qr.edt_no.setText("9876543210");
        qr.btn_generate.performClick();
        assertTrue(qr.progressDialog.isShowing());
        assertTrue(waitFor(() -> !qr.progressDialog.isShowing()));

        // Servers restart with an empty request log, then offline generate must toast, leave no
        // progress dialog, and send no /qr request.
        StandInServers.start();
        StandInServers.clearRequests();
        setOffline();
        qr.btn_generate.performClick();
        idle();
        assertEquals("Fail to generate code !!\n check your connection !", ShadowToast.getTextOfLatestToast());
        assertFalse(qr.progressDialog.isShowing());
        assertTrue(StandInServers.requests().stream().noneMatch(r -> r.contains("/qr")));
    }
}
