/*
 * Plain mutable holder for a numbered count record. It carries a serial-number string, date-time,
 * time and year strings, and an int count, and it has no Gson or Room annotations. Fields are
 * public and also exposed through getters and setters, so both routes change the same state.
 */
package com.pi.whatsdirect.model;

public class Count {

    public String sNo;
    public String sDateTime;
    public String sTime;
    public String sYear;
    /**
     * Primitive, unlike the string fields, so it can never be null.
     */
    public int sCount;

    /**
     * This constructor is the only one, so every field must be supplied at creation, though any
     * string may be null.
     */
    public Count(String sNo, String sDateTime, String sTime, String sYear, int sCount) {
        this.sNo = sNo;
        this.sDateTime = sDateTime;
        this.sTime = sTime;
        this.sYear = sYear;
        this.sCount = sCount;
    }

    
    public int getsCount() {
        return sCount;
    }

    
    public void setsCount(int sCount) {
        this.sCount = sCount;
    }

    
    public String getsDateTime() {
        return sDateTime;
    }

    
    public void setsDateTime(String sDateTime) {
        this.sDateTime = sDateTime;
    }

    
    public String getsNo() {
        return sNo;
    }

    
    public void setsNo(String sNo) {
        this.sNo = sNo;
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
