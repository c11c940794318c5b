/*
 * Room entity for the "history" table, storing one saved text with its date-time, time and year
 * strings. Room names each column after its field. The full constructor lets Room rebuild rows it
 * reads, and the @Ignore constructor is for creating new rows before they have an id.
 */
package com.pi.whatsdirect.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "history")
public class History {

    /**
     * With autoGenerate, inserting an entity whose id is 0 lets SQLite assign the next row id
     * instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String qrText;
    public String qrDateTime;
    public String sTime;
    public String sYear;

    public History(int id, String qrText, String qrDateTime, String sTime, String sYear) {
        this.id = id;
        this.qrText = qrText;
        this.qrDateTime = qrDateTime;
        this.sTime = sTime;
        this.sYear = sYear;
    }

    /**
     * Ignored by Room, so Room uses only the full constructor for rows. Leaving id at its default
     * 0 makes an insert generate the key.
     */
    @Ignore
    public History(String qrText, String qrDateTime, String sTime, String sYear) {
        this.qrText = qrText;
        this.qrDateTime = qrDateTime;
        this.sTime = sTime;
        this.sYear = sYear;
    }


    public int getId() {
        return id;
    }

    /**
     * Setting a non-zero id before an insert stores that exact key, and it conflicts if the row
     * already exists.
     */
    public void setId(int id) {
        this.id = id;
    }


    public String getqrText() {
        return qrText;
    }

    public void setqrText(String qrText) {
        this.qrText = qrText;
    }


    public String getqrDateTime() {
        return qrDateTime;
    }

    public void setqrDateTime(String qrDateTime) {
        this.qrDateTime = qrDateTime;
    }


    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }


    public String getsYear() {
        return sYear;
    }

    public void setsYear(String sYear) {
        this.sYear = sYear;
    }
}
