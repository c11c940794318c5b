package com.pi.whatsdirect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.pi.whatsdirect.ad.AppOpenManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the Robolectric runner, the app's static state reset after each test, small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetAppState() throws Exception {
        // Static state outlives a test in Robolectric's sandbox; the Room singleton would keep the last test's file.
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        StringUtils.isEnableAds = false;
        StringUtils.isQRCode = false;
        SplashActivity.interstitialAd = null;
        SplashActivity.appOpenAd = null;
        AppOpenManager.appOpenAd = null;
        AppOpenManager.currentActivity = null;
        Temp.FROM_CONTACTS = false;
        Temp.SELECTED_NO = "";
        Temp.isCopy = false;
        Temp.copyString = "";
        Temp.bannerStaticAdView.clear();
        MainActivity.navigation = null;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work (network, database) has brought the condition about. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    protected static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Switches MainActivity's bottom navigation to the item and returns the fragment it shows. */
    protected static <T extends Fragment> T openTab(MainActivity main, int itemId) {
        MainActivity.navigation.setSelectedItemId(itemId);
        idle();
        return shown(main);
    }

    /** The fragment MainActivity shows in its frame. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(MainActivity main) {
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Measures and lays out the list on a 1080x1920 screen, so that its rows are bound. */
    protected static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** MainActivity as StartActivity's Start button opens it: the keypad tab. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }
}
