/*
 * An immutable category with a numeric id, a display name and an image reference, all set once in
 * the constructor and read through getters.
 */
package com.bravidor.stickersmsg.model;

public class CategoryModal {
    private int id;
    private String category_name;
    private String category_image;

    public CategoryModal(int id, String category_name, String category_image) {
        this.id = id;
        this.category_name = category_name;
        this.category_image = category_image;
    }

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
