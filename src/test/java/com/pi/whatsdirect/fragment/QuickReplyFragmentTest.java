/*
 * Tests the quick-reply tab: add puts an editable row on top, done saves it, send and dial-pad
 * buttons start intents carrying its text, and a swipe then tap deletes a row. Blank replies are
 * refused and dropped when the tab is left or the activity pauses, and recycled rows leave edit
 * mode. Rows are reached through row(), which settles layout first, and DatabaseHelper reads show
 * what is stored. The tests show getAllReplies listing the newest insert first.
 */
package com.pi.whatsdirect.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.adapter.ReplyAdapter;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.dashboard.ReplyDialPadActivity;
import com.pi.whatsdirect.database.DatabaseHelper;
import com.pi.whatsdirect.model.Reply;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class QuickReplyFragmentTest extends AppTest {

    private MainActivity main;

    private QuickReplyFragment openReplies() {
        main = startMain();
        return openTab(main, R.id.navigation_reply);
    }

    /**
     * Runs idle() and layOut so pending adapter changes are bound before the holder lookup;
     * returns null for a position not laid out.
     */
    private static View row(QuickReplyFragment replies, int position) {
        RecyclerView rv = replies.replyRecyclerView;
        idle();
        layOut(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static List<Reply> saved() {
        return new DatabaseHelper(context()).getAllReplies();
    }

    /**
     * Joins each note followed by '|', in getAllReplies order; e.g. inserting "first" then
     * "second" and deleting the top row leaves "first|".
     */
    private static String notes() {
        StringBuilder s = new StringBuilder();
        for (Reply r : saved()) {
            s.append(r.getNote()).append('|');
        }
        return s.toString();
    }

    @Test
    public void addSaveSendAndDial() {
        installPackage("com.whatsapp");
        QuickReplyFragment replies = openReplies();
        // An empty list shows noViewLayout.
        assertEquals(View.VISIBLE, replies.noViewLayout.getVisibility());

        // Add opens a new top row in edit mode, prefilled with the reply_empty string; done then
        // saves the edited text.
        replies.addNewReplyButton.performClick();
        View row = row(replies, 0);
        EditText edit = row.findViewById(R.id.edt_task_name);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(main.getString(R.string.reply_empty), edit.getText().toString());
        edit.setText("Hi & bye");
        row.findViewById(R.id.img_done).performClick();
        assertEquals("Hi & bye|", notes());

        row = row(replies, 0);
        row.findViewById(R.id.img_send).performClick();
        // The send URI carries only text and no phone, while the dial-pad intent carries the raw
        // text in "quickText".
        assertEquals("whatsapp://send?text=Hi%20%26%20bye", shadowOf(main).getNextStartedActivity().getDataString());
        row.findViewById(R.id.img_dialpad).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyDialPadActivity.class.getName(), dial.getComponent().getClassName());
        assertEquals("Hi & bye", dial.getStringExtra("quickText"));
    }

    @Test
    public void blankRepliesAreRefusedAndDropped() {
        QuickReplyFragment replies = openReplies();
        // No ad is loaded, so the ad tap starts nothing.
        replies.adContainer.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        replies.addNewReplyButton.performClick();
        // Done on the untouched new row is refused, and so is a second add while it is open, yet
        // one row is already stored; leaving for the keypad tab removes it.
        row(replies, 0).findViewById(R.id.img_done).performClick();
        assertEquals("empty view not allowed!", ShadowToast.getTextOfLatestToast());
        replies.addNewReplyButton.performClick();
        assertEquals("empty field not allowed !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());

        openTab(main, R.id.navigation_keypad);
        assertTrue(saved().isEmpty());
    }

    /** Swipes the row at the position to reveal its background and taps that, as a user deletes a reply. */
    private static void swipeAndTap(QuickReplyFragment replies, int position) {
        RecyclerView rv = replies.replyRecyclerView;
        View row = row(replies, position);
        // Vertical midpoint of the row, so every event lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 1000, moves through 900, 700, 500, 300 and 100, and up at 100 make a leftward
        // swipe; a separate down and up at x 500, 30 ms later, taps what the swipe revealed.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 900; x >= 100; x -= 200) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 30, MotionEvent.ACTION_DOWN, 500, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 40, MotionEvent.ACTION_UP, 500, y, 0));
        idle();
    }

    private static String shown(View row) {
        return ((TextView) row.findViewById(R.id.task_name)).getText().toString();
    }

    @Test
    public void swipeAndTapDeletesReply() {
        DatabaseHelper db = new DatabaseHelper(context());
        db.insertReply("first");
        db.insertReply("second");
        QuickReplyFragment replies = openReplies();
        // "second" was inserted last and so heads the list.
        assertEquals("second", shown(row(replies, 0)));
        swipeAndTap(replies, 0);
        assertEquals("first|", notes());
        assertEquals(1, replies.replyRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rowsBelowADeletedReplyActOnTheReplyTheyShow() {
        installPackage("com.whatsapp");
        DatabaseHelper db = new DatabaseHelper(context());
        for (String note : new String[] {"alpha one", "bravo two", "charlie three", "delta four"}) {
            db.insertReply(note);
        }
        QuickReplyFragment replies = openReplies();
        // The rows read delta, charlie, bravo, alpha, so position 1 deletes "charlie three"; rows
        // below it must then act on the reply they now display.
        swipeAndTap(replies, 1);
        assertEquals("delta four|bravo two|alpha one|", notes());

        View row = row(replies, 1);
        assertEquals("bravo two", shown(row));
        row.findViewById(R.id.img_send).performClick();
        assertEquals("whatsapp://send?text=bravo%20two", shadowOf(main).getNextStartedActivity().getDataString());

        row = row(replies, 2);
        row.findViewById(R.id.task_name).performClick();
        ((EditText) row.findViewById(R.id.edt_task_name)).setText("alpha edited");
        row.findViewById(R.id.img_done).performClick();
        assertEquals("delta four|bravo two|alpha edited|", notes());
    }

    @Test
    public void rowScrolledOffInEditModeComesBackShown() {
        DatabaseHelper db = new DatabaseHelper(context());
        // Eighty rows let a 4000-pixel scroll move the edited first row off screen so its view is
        // recycled; every child laid out afterwards must show task_name, not the edit field.
        for (int i = 0; i < 80; i++) {
            db.insertReply("reply " + i);
        }
        QuickReplyFragment replies = openReplies();
        row(replies, 0).findViewById(R.id.task_name).performClick();
        replies.replyRecyclerView.scrollBy(0, 4000);
        RecyclerView rv = replies.replyRecyclerView;
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(View.GONE, rv.getChildAt(i).findViewById(R.id.edt_task_name).getVisibility());
            assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.task_name).getVisibility());
        }
    }

    @Test
    public void pauseDropsBlankReplyFromListAndEditMode() {
        DatabaseHelper db = new DatabaseHelper(context());
        db.insertReply("keep me 1");
        db.insertReply("keep me 2");
        // A retained controller lets the test drive pause and resume directly.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        QuickReplyFragment replies = openTab(controller.get(), R.id.navigation_reply);
        replies.addNewReplyButton.performClick();
        assertEquals(View.VISIBLE, row(replies, 0).findViewById(R.id.edt_task_name).getVisibility());

        // Pause then resume must drop the blank new row from the list and the database, clear the
        // adapter's hasFocus flag, and leave no row in edit mode.
        controller.pause().resume();
        assertEquals(2, replies.replyRecyclerView.getAdapter().getItemCount());
        View row = row(replies, 0);
        assertEquals("keep me 2", shown(row));
        assertEquals(View.GONE, row.findViewById(R.id.edt_task_name).getVisibility());
        assertFalse(((ReplyAdapter) replies.replyRecyclerView.getAdapter()).hasFocus);
        assertEquals("keep me 2|keep me 1|", notes());

        // Editing row 0 afterwards updates "keep me 2" in place, and no row stays in edit mode
        // after done.
        row.findViewById(R.id.task_name).performClick();
        ((EditText) row.findViewById(R.id.edt_task_name)).setText("typed after coming back");
        row.findViewById(R.id.img_done).performClick();
        assertEquals("typed after coming back|keep me 1|", notes());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, row(replies, i).findViewById(R.id.edt_task_name).getVisibility());
        }
    }
}
