/*
 * Holds the list of pages that Gson maps to the JSON key learn_english_pages.
 */
package com.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearnEnglish {

    /**
     * Stays null until set or deserialized, so readers must handle a missing key.
     */
    @SerializedName("learn_english_pages")
    @Expose
    private List<LearnEnglishPage> learnEnglishPages = null;


    /**
     * 
     * @return
     *     The learnEnglishPages
     */
    public List<LearnEnglishPage> getLearnEnglishPages() {
        // Returns the stored reference directly, which may be null.
        return this.learnEnglishPages;
    }

    /**
     * 
     * @param learnEnglishPages
     *     The learn_english_pages
     */
    public void setLearnEnglishPages(List<LearnEnglishPage> learnEnglishPages) {
        this.learnEnglishPages = learnEnglishPages;
    }

}
