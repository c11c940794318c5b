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
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.dashboard.ReplyDialPadActivity;
import com.pi.whatsdirect.database.DatabaseHelper;
import com.pi.whatsdirect.model.Reply;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuickReplyFragmentTest extends AppTest {

    private MainActivity main;

    private QuickReplyFragment openReplies() {
        main = startMain();
        return openTab(main, R.id.navigation_reply);
    }

    private static View row(QuickReplyFragment replies, int position) {
        RecyclerView rv = replies.replayRecyclerView;
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static List<Reply> saved() {
        return new DatabaseHelper(context()).getAllReplies();
    }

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
        assertEquals(View.VISIBLE, replies.noViewLayout.getVisibility());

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
        assertEquals("whatsapp://send?text=Hi%20%26%20bye", shadowOf(main).getNextStartedActivity().getDataString());
        row.findViewById(R.id.img_dialpad).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyDialPadActivity.class.getName(), dial.getComponent().getClassName());
        assertEquals("Hi & bye", dial.getStringExtra("quickText"));
    }

    @Test
    public void blankRepliesAreRefusedAndDropped() {
        QuickReplyFragment replies = openReplies();
        replies.addNewReplyButton.performClick();
        row(replies, 0).findViewById(R.id.img_done).performClick();
        assertEquals("empty view not allowed!", ShadowToast.getTextOfLatestToast());
        replies.addNewReplyButton.performClick();
        assertEquals("empty field not allowed !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());

        openTab(main, R.id.navigation_keypad);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void swipeAndTapDeletesReply() {
        DatabaseHelper db = new DatabaseHelper(context());
        db.insertReply("first");
        db.insertReply("second");
        QuickReplyFragment replies = openReplies();
        View row = row(replies, 0);
        assertEquals("second", ((TextView) row.findViewById(R.id.task_name)).getText().toString());

        RecyclerView rv = replies.replayRecyclerView;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 900; x >= 100; x -= 200) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 30, MotionEvent.ACTION_DOWN, 500, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 40, MotionEvent.ACTION_UP, 500, y, 0));
        idle();

        assertEquals("first|", notes());
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
