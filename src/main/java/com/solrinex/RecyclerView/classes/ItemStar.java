/*
 * Holds a name, a date, a keyword and an image for one entry, all kept as strings and set only in
 * the constructor.
 */
package com.solrinex.RecyclerView.classes;

public class ItemStar {

    private String name;
    private String date;
    private String keyword;
    /**
     * Unlike the Drawable fields of ItemInfo, image is a String, so readers get text rather than a
     * loaded picture.
     */
    private String image;


    public ItemStar(String name, String date, String keyword, String image) {
        this.name = name;
        this.date = date;
        this.keyword = keyword;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }
}
