/*
 * Checks, under Robolectric, the intents started by the about screen's rate, share, developer-page
 * and policy rows, and that its back control finishes it. It also checks that the ad slot opens a
 * link only once Temp.bannerStaticAdView holds an entry, and that offline taps only toast. Each
 * test builds a fresh activity through about(). Taps go through StartActivityTest.pastDebounce so
 * a click handler's debounce window has passed, and STORE and assertChooserShares also come from
 * StartActivityTest.
 */
package com.pi.whatsdirect.dashboard;

import static com.pi.whatsdirect.dashboard.StartActivityTest.STORE;
import static com.pi.whatsdirect.dashboard.StartActivityTest.assertChooserShares;
import static com.pi.whatsdirect.dashboard.StartActivityTest.pastDebounce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.util.Temp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTest {

    /**
     * Runs the activity through setup() and then idle(), so that work it posted while starting has
     * run before any click.
     */
    private static AboutActivity about() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        return about;
    }

    /**
     * Returns the data URI of the intent the tap started, or null when it started nothing, so
     * callers can assert either outcome.
     */
    private static String clickFor(AboutActivity about, int id) {
        pastDebounce();
        about.findViewById(id).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void entriesOpenTheirPagesAndBackFinishes() {
        assertEntriesOpenTheirPages(about());
    }

    @Test
    public void entriesStillActWhenAdsAreOffThoughAnInterstitialIsLoaded() {
        // A no-op InterstitialAd in SplashActivity.interstitialAd makes an ad look loaded; the
        // rows are expected to behave exactly as without one.
        SplashActivity.interstitialAd = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
            public void show(Activity activity) {}
        };
        assertEntriesOpenTheirPages(about());
    }

    /**
     * Each getNextStartedActivity call takes the next queued intent, so every tap's result is read
     * before the next tap.
     */
    private static void assertEntriesOpenTheirPages(AboutActivity about) {
        assertEquals(STORE, clickFor(about, R.id.ll_rate_app));
        // The share row is clicked directly, not through clickFor, because its result is a chooser
        // with no data URI, so the debounce wait is repeated here.
        pastDebounce();
        about.findViewById(R.id.ll_share_app).performClick();
        assertChooserShares(shadowOf(about).getNextStartedActivity());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", clickFor(about, R.id.ll_moreapp));
        assertEquals("https://sites.google.com/view/example-privacy-policy/home", clickFor(about, R.id.ll_policy));
        // Back is tapped without a debounce wait and is still expected to finish the activity.
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void staticAdTapOpensItsStoreLinkAndAnEmptyListIgnoresIt() {
        AboutActivity about = about();
        // With Temp.bannerStaticAdView empty, the ad tap starts nothing; once one ad is added, the
        // same tap opens that ad's store URL.
        assertNull(clickFor(about, R.id.ad_container));
        BannerStaticAd ad = new BannerStaticAd();
        ad.setAppStoreURL("https://play.google.com/store/apps/details?id=example.app");
        Temp.bannerStaticAdView.add(ad);
        assertEquals(ad.getAppStoreURL(), clickFor(about, R.id.ad_container));
    }

    @Test
    public void offlineEntriesOnlyToast() {
        setOffline();
        AboutActivity about = about();
        // One debounced tap per row gives four taps, hence the four toasts expected, while no
        // activity is started.
        for (int id : new int[] {R.id.ll_rate_app, R.id.ll_share_app, R.id.ll_moreapp, R.id.ll_policy}) {
            pastDebounce();
            about.findViewById(id).performClick();
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(about.getString(R.string.text_connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
