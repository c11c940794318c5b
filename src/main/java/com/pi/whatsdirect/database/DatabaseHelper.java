package com.pi.whatsdirect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.whatsdirect.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the quick replies: one table, replies(id, note).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "replies_db";
    public static final String TABLE_NAME = "replies";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NOTE = "note";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NOTE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /** Inserts a reply and returns its row id (-1 on failure). */
    public long insertReply(String note) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, note);
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /** The reply with this row id, or null if there is none. */
    public Reply getReply(long id) {
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NOTE},
                COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? readReply(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every reply, newest first. */
    public List<Reply> getAllReplies() {
        List<Reply> replies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NOTE},
                null, null, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                replies.add(readReply(cursor));
            }
        } finally {
            cursor.close();
        }
        return replies;
    }

    /** Saves the reply's note; returns the number of rows changed. */
    public int updateReply(Reply reply) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, reply.getNote());
        return getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(reply.getId())});
    }

    /** Removes the reply's row. */
    public void deleteReply(Reply reply) {
        getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(reply.getId())});
    }

    private Reply readReply(Cursor cursor) {
        return new Reply(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTE)));
    }
}
