/*
 * Tests the recent-history tab. Each test stores History rows through the app database on a worker
 * thread, starts MainActivity and opens the recent tab. It then waits until the tab has either an
 * adapter or a visible empty view, and reads the texts of the laid-out rows. The cases are tapping
 * a row, grouping repeated numbers with relative dates, the empty state, and leaving the tab while
 * the history is still queued on the disk executor.
 */
package com.pi.whatsdirect.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.adapter.RecentAdaptor;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.database.AppExecutors;
import com.pi.whatsdirect.model.History;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RecentFragmentTest extends AppTest {

    /**
     * Builds a row from one instant formatted three ways in the default locale; in English, 5
     * March 2019 15:30 gives "Mar 5, 2019", "3:30 PM" and "2019".
     */
    private static History at(String number, Calendar when) {
        return new History(number, new SimpleDateFormat("MMM d, yyyy").format(when.getTime()),
                new SimpleDateFormat("h:mm a").format(when.getTime()), new SimpleDateFormat("yyyy").format(when.getTime()));
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    /**
     * join() returns only after every row is stored, so the activity started next reads them all.
     */
    private static void insert(History... rows) throws InterruptedException {
        Thread t = new Thread(() -> {
            for (History row : rows) {
                AppDatabase.getInstance(context()).historyDao().insertHistory(row);
            }
        });
        t.start();
        t.join();
    }

    /**
     * The wait covers both ways a load can end, with an adapter set or with the empty view shown;
     * the list is then laid out because text() needs view holders.
     */
    private static RecentFragment openRecent(MainActivity main) throws InterruptedException {
        RecentFragment recent = openTab(main, R.id.navigation_recent);
        waitFor(() -> recent.adapter != null || recent.emptyView.getVisibility() == View.VISIBLE);
        layOut(recent.historyRecyclerView);
        return recent;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row without a view holder, so this throws
     * NullPointerException there.
     */
    private static String text(RecentFragment recent, int row, int id) {
        View item = recent.historyRecyclerView.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingRecentNumberOpensKeypad() throws Exception {
        insert(at("919876543210", daysAgo(0)));
        MainActivity main = startMain();
        RecentFragment recent = openRecent(main);
        assertEquals("919876543210", text(recent, 0, R.id.tv_item_mo_text));
        recent.historyRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_view).performClick();
        idle();
        assertTrue(shown(main) instanceof KeyPadFragment);
        // The list shows the stored number in full, while the keypad field receives it without its
        // leading 91.
        assertEquals("9876543210", ((TextView) main.findViewById(R.id.tv_number_call)).getText().toString());
        assertTrue(MainActivity.navigation.getMenu().findItem(R.id.navigation_keypad).isChecked());
    }

    @Test
    public void historyIsGroupedWithRelativeDates() throws Exception {
        Calendar sameYear = Calendar.getInstance();
        // Uses day 1 when that is at least three days back, so it is neither today nor yesterday;
        // on days 1 to 3 it uses day 300 of the same year, so today being day 2 gives day 300.
        sameYear.set(Calendar.DAY_OF_YEAR, sameYear.get(Calendar.DAY_OF_YEAR) > 3 ? 1 : 300);
        Calendar otherYear = Calendar.getInstance();
        otherYear.set(2019, Calendar.MARCH, 5, 15, 30);
        History today = at("+111", daysAgo(0));
        History yesterday = at("222", daysAgo(1));
        History thisYear = at("333", sameYear);
        History old = at("444", otherYear);
        insert(old, at("+111", daysAgo(5)), thisYear, yesterday, today);

        RecentFragment recent = openRecent(startMain());
        // Five rows become four items because both +111 rows collapse into one.
        assertEquals(4, recent.adapter.getItemCount());
        // Newest first: the merged row shows (2) and its latest time, yesterday gets a word, this
        // year drops the year and joins with a comma and no space, and an older year keeps the
        // full date.
        String[][] expected = {
                {"+111", " (2)", today.getsTime()},
                {"222", "", "yesterday " + yesterday.getsTime()},
                {"333", "", thisYear.getqrDateTime().split(",")[0] + "," + thisYear.getsTime()},
                {"444", "", old.getqrDateTime() + ", " + old.getsTime()}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(recent, i, R.id.tv_item_mo_text));
            assertEquals(expected[i][1], text(recent, i, R.id.tv_item_count));
            assertEquals(expected[i][2], text(recent, i, R.id.tv_item_date_text));
        }
        // A row that showed a count, reused for a number used once, shows no count.
        recent.adapter.bindViewHolder((RecentAdaptor.MyViewHolder) recent.historyRecyclerView.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", text(recent, 0, R.id.tv_item_count));
    }

    @Test
    public void emptyHistoryShowsEmptyView() throws Exception {
        MainActivity main = startMain();
        RecentFragment recent = openRecent(main);
        assertEquals(View.VISIBLE, recent.emptyView.getVisibility());
        assertEquals(View.GONE, recent.historyView.getVisibility());
        recent.adContainer.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheTabBeforeHistoryLoadsKeepsTheLoadQuiet() throws Exception {
        // While the first task waits on hold, the disk executor is busy, so the history load
        // queued by opening the tab runs only after the keypad tab has replaced it.
        CountDownLatch hold = new CountDownLatch(1);
        Thread[] workers = new Thread[2];
        AppExecutors.getInstance().diskIO().execute(() -> {
            workers[0] = Thread.currentThread();
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MainActivity main = startMain();
        openTab(main, R.id.navigation_recent);
        openTab(main, R.id.navigation_keypad);
        hold.countDown();
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().execute(() -> {
            workers[1] = Thread.currentThread();
            done.countDown();
        });
        // Fails if the executor does not reach the second task within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        idle();
        // The history load ran between the two tasks; had it thrown, a new thread would run the second.
        assertSame(workers[0], workers[1]);
    }
}
