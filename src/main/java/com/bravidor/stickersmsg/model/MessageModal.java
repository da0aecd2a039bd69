package com.bravidor.stickersmsg.model;

/**
 * One saved message: its row id, its text and the date it was saved on.
 */
public class MessageModal {

    int id;
    String message;
    String date;

    public MessageModal(int id, String message, String date) {
        this.id = id;
        this.message = message;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
