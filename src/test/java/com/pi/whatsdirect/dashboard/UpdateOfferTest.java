/*
 * Tests the update offer: StartActivity and MainActivity each run a GetVersionCode task that reads
 * the listed store version from StandInServers and shows whatsNewDialog for a non-empty listed
 * version that differs from currentVersion. Before each test the AsyncTask executor is replaced
 * with a PausedExecutorService, so background work waits for runVersionCheck. There runAll runs
 * the queued doInBackground calls and idle() then delivers their results on the main thread.
 * Servers start before each test and stop after it.
 */
package com.pi.whatsdirect.dashboard;

import static com.pi.whatsdirect.dashboard.StartActivityTest.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.standin.StandInServers;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class UpdateOfferTest extends AppTest {
    /**
     * Keeps AsyncTask jobs queued, so a test can build the activity first and then choose when the
     * version fetch runs.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void startServers() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        StandInServers.start();
    }

    @After
    public void stopServers() {
        StandInServers.stop();
        tasks.shutdown();
    }

    private void runVersionCheck() {
        tasks.runAll();
        idle();
    }

    @Test
    public void startActivityOffersUpdateForDifferingStoreVersion() {
        // A listed "9.9.9" differs from the installed version, so the offer is expected.
        StandInServers.setStoreVersion("com.pi.whatsdirect", "9.9.9");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        runVersionCheck();
        assertTrue(start.whatsNewDialog.isShowing());

        start.whatsNewDialog.findViewById(R.id.bt_update).performClick();
        // Update writes "update" = true into the "updatepref" preferences and starts an
        // ACTION_VIEW for STORE at once, but the activity finishes only after 500 ms of looper
        // time.
        assertTrue(start.getSharedPreferences("updatepref", 0).getBoolean("update", false));
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertFalse(start.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(start.isFinishing());
    }

    @Test
    public void startActivityOffersNothingForInstalledVersion() {
        // With no store version set, no offer is expected.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        runVersionCheck();
        assertFalse(start.whatsNewDialog.isShowing());
    }

    @Test
    public void mainActivityOffersUpdateAndOpensStoreAfterDelay() {
        StandInServers.setStoreVersion("com.pi.whatsdirect", "9.9.9");
        MainActivity main = startMain();
        runVersionCheck();
        assertTrue(main.whatsNewDialog.isShowing());

        // In MainActivity the store intent is deferred: nothing is started after idle(), and the
        // intent appears only after 500 ms.
        main.whatsNewDialog.findViewById(R.id.bt_update).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionCompareOffersOnlyForNonEmptyDifferingVersion() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MainActivity main = startMain();
        StandInServers.setStoreVersion("com.pi.whatsdirect", "");
        // doInBackground runs directly on the test thread: an empty listed value comes back as "",
        // and once the servers stop it returns null.
        assertEquals("", start.new GetVersionCode().doInBackground());
        StandInServers.stop();
        assertNull(main.new GetVersionCode().doInBackground());

        start.currentVersion = "1.2.13-beta";
        main.currentVersion = "1.2.13-beta";
        // null, empty and a case-only difference all show nothing; "1.2.12" is older than the
        // current value yet still shows both dialogs, so any difference triggers the offer, not
        // only a newer version.
        for (String listed : new String[] {null, "", "1.2.13-BETA"}) {
            start.new GetVersionCode().onPostExecute(listed);
            main.new GetVersionCode().onPostExecute(listed);
            assertFalse(listed, start.whatsNewDialog.isShowing() || main.whatsNewDialog.isShowing());
        }
        start.new GetVersionCode().onPostExecute("1.2.12");
        main.new GetVersionCode().onPostExecute("1.2.12");
        assertTrue(start.whatsNewDialog.isShowing() && main.whatsNewDialog.isShowing());
    }
}
