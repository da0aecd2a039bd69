/*
 * One sticker of a pack: thumbnail and full-image URLs, a local file name and its emojis.
 * StickerAdapter reads only the thumbnail.
 */
package com.bravidor.stickersmsg.model;

import java.util.List;

public class Sticker {
    String thumbUrl;
    String imageUrl;
    String localFileName;
    List<String> emojis;

    public Sticker(String thumbUrl, String imageUrl, String localFileName, List<String> emojis) {
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.localFileName = localFileName;
        this.emojis = emojis;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
