package com.solrinex.RecyclerView.classes;

/**
 * One animal in the grid: the image value picks drawable ic_my_animal_<image>, and the name is its
 * label.
 */
public class ItemAnimalParent {

    private String image;
    private String name;


    public ItemAnimalParent(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
