/*
 * An immutable record of one sent message, built from a row of the history table. It is
 * Serializable, so a whole record can be stored in an intent or a bundle.
 */
package com.bravidor.stickersmsg.model;

import java.io.Serializable;

/**
 * One sent message of the recent history. The type is "WA", "W4B" or "TXT".
 */
public class RecentMessageModal implements Serializable {

    int id;
    /**
     * RecentMessageAdapter compares this against "WA" and "W4B" to pick an icon; any other value
     * gets the generic icon.
     */
    String messageType;
    String mobileNumber;
    /**
     * Kept apart from the number; the list shows the code, a space, then the number.
     */
    String countryCode;
    String message;
    /**
     * The date and time are stored as separate strings exactly as given, and the list shows them
     * joined by a space.
     */
    String messageDate;
    String messageTime;

    public RecentMessageModal(int id, String messageType, String mobileNumber, String countryCode,
                              String message, String messageDate, String messageTime) {
        this.id = id;
        this.messageType = messageType;
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.message = message;
        this.messageDate = messageDate;
        this.messageTime = messageTime;
    }

    public int getId() {
        return id;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
