/*
 * One status video with its id and a video reference, both filled through setters.
 */
package com.bravidor.stickersmsg.model;

public class StatusVideoModel {
    private int id;
    private String video;

    public void setId(int id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
