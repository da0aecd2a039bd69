/*
 * One feed card: its text and a view type. In the feed screen, type 1 is a joke or quote card, and
 * type 6 is an ad row with null text.
 */
package com.bravidor.stickersmsg.model;

public class JokesModel {
    private String jokes;
    private int viewType;

    public JokesModel(String jokes, int viewType) {
        this.jokes = jokes;
        this.viewType = viewType;
    }

    public String getJokes() {
        return jokes;
    }

    public int getViewType() {
        return viewType;
    }
}
