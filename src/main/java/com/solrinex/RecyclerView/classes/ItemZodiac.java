package com.solrinex.RecyclerView.classes;

/**
 * One star sign in the grid: the image value picks drawable ic_zodiac_<image>, with the sign's
 * name and date range as labels.
 */
public class ItemZodiac {

    private String image;
    private String name;
    private String date;


    public ItemZodiac(String image, String name, String date) {
        this.image = image;
        this.name = name;
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
