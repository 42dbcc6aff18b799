package com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of learn_english_pages: a section of the book, its comma-separated
 * page indices and how many pages it has.
 */
public class LearnEnglishPage {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the raw comma-separated string; callers must split it themselves.
     */
    @SerializedName("pages")
    @Expose
    private String pages;
    /**
     * A string although it counts pages, so callers must parse it.
     */
    @SerializedName("count")
    @Expose
    private String count;

    public String getName() {
        return name;
    }

    public String getPages() {
        return pages;
    }

    public String getCount() {
        return count;
    }

}
