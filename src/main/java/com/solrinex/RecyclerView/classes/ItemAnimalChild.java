/*
 * Holds a date, a summary and five numbered pairs of title and content strings for one entry. The
 * constructor sets every field once, each field has its own getter, and there are no setters, so
 * values never change after construction.
 */
package com.solrinex.RecyclerView.classes;

public class ItemAnimalChild {

    private String date;
    private String summary;
    /**
     * titie_N and content_N pair by their shared number, and the constructor takes them
     * interleaved in that order, titie_1 then content_1 up to titie_5 then content_5, so swapping
     * two arguments silently moves text into the wrong slot.
     */
    private String titie_1;
    private String content_1;
    private String titie_2;
    private String content_2;
    private String titie_3;
    private String content_3;
    private String titie_4;
    private String content_4;
    private String titie_5;
    private String content_5;


    /**
     * Each argument is stored as given with no checks, so null or empty strings reach the getters
     * unchanged.
     */
    public ItemAnimalChild(String date, String summary,
                           String titie_1, String content_1,
                           String titie_2, String content_2,
                           String titie_3, String content_3,
                           String titie_4, String content_4,
                           String titie_5, String content_5) {
        this.date = date;
        this.summary = summary;
        this.titie_1 = titie_1;
        this.content_1 = content_1;
        this.titie_2 = titie_2;
        this.content_2 = content_2;
        this.titie_3 = titie_3;
        this.content_3 = content_3;
        this.titie_4 = titie_4;
        this.content_4 = content_4;
        this.titie_5 = titie_5;
        this.content_5 = content_5;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitie_1() {
        return titie_1;
    }

    public String getContent_1() {
        return content_1;
    }

    public String getTitie_2() {
        return titie_2;
    }

    public String getContent_2() {
        return content_2;
    }

    public String getTitie_3() {
        return titie_3;
    }

    public String getContent_3() {
        return content_3;
    }

    public String getTitie_4() {
        return titie_4;
    }

    public String getContent_4() {
        return content_4;
    }

    public String getTitie_5() {
        return titie_5;
    }

    public String getContent_5() {
        return content_5;
    }

}
