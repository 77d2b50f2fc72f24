package com.solrinex.RecyclerView.classes;

/**
 * One counsellor row: name, introduction, keywords and an image URL (empty for a text-only row).
 */
public class ItemCounsel {

    private String title;
    private String content;
    private String keyword;
    private String image;

    public ItemCounsel(String title, String content, String keyword, String image) {
        this.title = title;
        this.content = content;
        this.keyword = keyword;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }
}
