/*
 * Plain mutable record for one countdown: an id, a title, a year, month and day, and an event
 * label, with getter and setter pairs named after the prefixed fields.
 */
package com.talmevan.app.countdown.model;

public class CountdownItem {
    private int id;
    private String title;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The event label keeps this default until setMIncident replaces it.
     */
    private String mIncident = "事件";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getMYear() { return mYear; }
    public void setMYear(int mYear) { this.mYear = mYear; }
    public int getMMonth() { return mMonth; }
    public void setMMonth(int mMonth) { this.mMonth = mMonth; }
    public int getMDay() { return mDay; }
    public void setMDay(int mDay) { this.mDay = mDay; }
    public String getMIncident() { return mIncident; }
    public void setMIncident(String mIncident) { this.mIncident = mIncident; }
}
