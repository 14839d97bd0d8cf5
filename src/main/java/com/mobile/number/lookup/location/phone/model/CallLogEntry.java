/*
 * A plain bean filled field by field through its setters; nothing here keeps date and timestamp in
 * agreement, so whoever fills an entry must set both from the same call. timestamp starts at 0 and
 * the text fields at null until set.
 */
package com.mobile.number.lookup.location.phone.model;

/**
 * One call of the call log: type is "Incoming", "Outgoing", "Missed" or null, date is the
 * formatted time, timestamp the same time in epoch milliseconds and duration in seconds.
 */
public class CallLogEntry {

    private String name;
    private String number;
    private String type;
    private String date;
    private long timestamp;
    /**
     * Held as text, so 75 seconds is stored as "75" and must be parsed before any arithmetic.
     */
    private String duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
