package com.pi.whatsdirect.model;

/**
 * A saved quick reply: its row id in DatabaseHelper's replies table and its text.
 */
public class Reply {
    private long id;
    private String note;

    public Reply(long id, String note) {
        this.id = id;
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
