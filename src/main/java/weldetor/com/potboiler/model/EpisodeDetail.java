/*
 * A mutable holder whose public fields also have accessors. date_update and content have setters
 * only and are read through the fields. Being Serializable, every field is carried whole when a
 * list of these is put into an Intent.
 */
package weldetor.com.potboiler.model;

import java.io.Serializable;

/**
 * One chapter (episode) of a story. Serializable, as lists of it travel as the Intent extra
 * EPISODE_LIST; isSelected marks the chapters picked for the cart.
 */
public class EpisodeDetail implements Serializable {

    /**
     * A fixed id, so deserializing does not depend on an id computed from the class, which would
     * change with edits to its members.
     */
    private static final long serialVersionUID = 1L;
    public String chapter_title;
    public String chapterid;
    public String chapter_price;
    public String story_id;
    public String date_update;
    /**
     * Chapter text is serialized along with the rest, so Intents carrying long chapters grow with
     * it.
     */
    public String content;
    /**
     * The field is named isSelected while its accessors are isSelected() and setSelected; it
     * defaults to false.
     */
    public boolean isSelected;

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChapter_price() {
        return chapter_price;
    }

    public void setChapter_price(String chapter_price) {
        this.chapter_price = chapter_price;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public void setDate_update(String date_update) {
        this.date_update = date_update;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
