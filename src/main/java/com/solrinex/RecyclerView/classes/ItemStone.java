package com.solrinex.RecyclerView.classes;

/**
 * One birthstone in the grid: the image value picks drawable ic_birthstone_<image>, the name is
 * the month label and the keyword the stone's name.
 */
public class ItemStone {

    private String image;
    private String name;
    private String keyword;


    public ItemStone(String image, String name, String keyword) {
        this.image = image;
        this.name = name;
        this.keyword = keyword;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }
}
