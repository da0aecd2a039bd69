/*
 * A titled group of status videos, filled through setters. StatusAdapter shows the title and hands
 * the video list to a horizontal inner list.
 */
package com.bravidor.stickersmsg.model;

import java.util.List;

public class StatusDataModel {
    private int id;
    private String title;
    private String image;
    private List<StatusVideoModel> status;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<StatusVideoModel> getStatus() {
        return status;
    }

    public void setStatus(List<StatusVideoModel> status) {
        this.status = status;
    }
}
