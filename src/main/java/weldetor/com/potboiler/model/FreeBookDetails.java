/*
 * Serializable holder for one free book's listing details. Each field is a public String with a
 * matching getter and setter, so callers may use either style. Values are kept exactly as given,
 * with no checks, so price, ids and date stay text until a caller parses them.
 */
package weldetor.com.potboiler.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * renaming fields changes it, and copies serialized before the change no longer read back.
 */
public class FreeBookDetails implements Serializable {

    public String story_title;
    public String author;
    public String plot;
    public String cover_Image;
    public String date_created;
    public String storyid;
    /**
     * Text like every other field here; parse it before any arithmetic, and expect
     * NumberFormatException on non-numeric input.
     */
    public String storyprice;
    public String categoryid;
    public String freebookname;

    public String getStoryid() {
        return storyid;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCover_Image() {
        return cover_Image;
    }

    public void setCover_Image(String cover_Image) {
        this.cover_Image = cover_Image;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getStoryprice() {
        return storyprice;
    }

    public void setStoryprice(String storyprice) {
        this.storyprice = storyprice;
    }

    public String getFreebookname() {
        return freebookname;
    }

    public void setFreebookname(String freebookname) {
        this.freebookname = freebookname;
    }
}
