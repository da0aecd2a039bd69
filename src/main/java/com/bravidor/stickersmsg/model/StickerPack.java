/*
 * A sticker pack held as plain string fields, plus an optional sticker list and a view type. The
 * view type tells StickerAdapter whether the entry is a pack row or an ad row. The no-argument
 * constructor gives an empty entry. Combined with setViewType(6), it can serve as an ad
 * placeholder, because ad rows read no pack fields.
 */
package com.bravidor.stickersmsg.model;

import java.util.List;

public class StickerPack {
    String identifier, name, publisher, trayImageFile, trayImageUrl, size, downloads, premium, trusted,
            created, user, userimage, userid, publisherEmail, publisherWebsite, privacyPolicyWebsite,
            licenseAgreementWebsite, animated, telegram, signal, whatsapp, signalurl, telegramurl;
    List<Sticker> stickers;
    /**
     * 1 means a pack row; 6 is the only other value StickerAdapter handles differently.
     */
    int viewType = 1;

    public StickerPack() {
    }

    /**
     * The arguments are positional strings in the same order as the fields, so swapping two of
     * them still compiles but stores them in the wrong fields. The sticker list is not set here
     * and stays null until setStickers is called.
     */
    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String size, String downloads, String premium, String trusted, String created, String user,
                       String userimage, String userid, String publisherEmail, String publisherWebsite,
                       String privacyPolicyWebsite, String licenseAgreementWebsite, String animated, String telegram,
                       String signal, String whatsapp, String signalurl, String telegramurl) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.trayImageUrl = trayImageUrl;
        this.size = size;
        this.downloads = downloads;
        this.premium = premium;
        this.trusted = trusted;
        this.created = created;
        this.user = user;
        this.userimage = userimage;
        this.userid = userid;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.animated = animated;
        this.telegram = telegram;
        this.signal = signal;
        this.whatsapp = whatsapp;
        this.signalurl = signalurl;
        this.telegramurl = telegramurl;
    }

    /**
     * Returns this so that a new entry can be typed in one expression, for example new
     * StickerPack().setViewType(6).
     */
    public StickerPack setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * A null list is allowed; StickerAdapter then hides all four thumbnails.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public String getName() {
        return name;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTrayImageUrl() {
        return trayImageUrl;
    }
}
