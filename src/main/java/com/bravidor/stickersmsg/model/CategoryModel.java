/*
 * A mutable category with an id, a name and an image, filled field by field through setters after
 * construction.
 */
package com.bravidor.stickersmsg.model;

public class CategoryModel {
    private int id;
    private String name;
    private String image;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
