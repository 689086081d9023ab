/*
 * Holds a camera's video recording status as a card status code plus a time split into separate
 * year, month, day, hour, minute and second ints, and converts it to and from JSON text. toString
 * writes all seven fields under keys spelled like the field names, and fromString reads those same
 * seven keys back, so fromString(toString()) restores every value. Both conversions print the
 * org.json error and return null instead of throwing.
 */
package com.evsalor.control.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video recording status: the card status and the recorded time, convertible to and from JSON.
 */
public class ICatchCamVideoRecordStatus {
    /**
     * Has no initializer, so like the time fields it starts at 0 until setCardStatus is called.
     */
    private int cardStatus;
    private int years = 0;
    private int months = 0;
    private int days = 0;
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;

    public ICatchCamVideoRecordStatus() {
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        // Any JSONException from building or putting skips the return below, so callers must
        // handle a null result instead of an exception.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cardStatus", cardStatus);
            jsonObject.put("years", this.years);
            jsonObject.put("months", this.months);
            jsonObject.put("days", this.days);
            jsonObject.put("hours", this.hours);
            jsonObject.put("minutes", this.minutes);
            jsonObject.put("seconds", this.seconds);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ICatchCamVideoRecordStatus fromString(String str) {
        // getInt throws JSONException when a key is missing, so text lacking any one of the seven
        // keys yields null rather than a partly filled object.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int cardStatus = jsonObject.getInt("cardStatus");
            int years = jsonObject.getInt("years");
            int months = jsonObject.getInt("months");
            int days = jsonObject.getInt("days");
            int hours = jsonObject.getInt("hours");
            int minutes = jsonObject.getInt("minutes");
            int seconds = jsonObject.getInt("seconds");
            ICatchCamVideoRecordStatus iCatchCamVideoRecordStatus = new ICatchCamVideoRecordStatus();
            iCatchCamVideoRecordStatus.setCardStatus(cardStatus);
            iCatchCamVideoRecordStatus.setYears(years);
            iCatchCamVideoRecordStatus.setMonths(months);
            iCatchCamVideoRecordStatus.setDays(days);
            iCatchCamVideoRecordStatus.setHours(hours);
            iCatchCamVideoRecordStatus.setMinutes(minutes);
            iCatchCamVideoRecordStatus.setSeconds(seconds);
            return iCatchCamVideoRecordStatus;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
