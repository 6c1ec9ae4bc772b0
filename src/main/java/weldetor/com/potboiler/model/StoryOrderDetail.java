/*
 * Holds the story part of an order line as public String fields with getters and setters.
 * ChapterOrderDetail extends it, so chapter lines share these story fields.
 */
package weldetor.com.potboiler.model;

public class StoryOrderDetail {

    public String cover_image;
    /**
     * Kept as text, like chapter_price in the subclass; parse it before summing.
     */
    public String story_price;
    public String author;
    public String storytitle;
    public String story_id;

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getStorytitle() {
        return storytitle;
    }

    public void setStorytitle(String storytitle) {
        this.storytitle = storytitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStory_price() {
        return story_price;
    }

    public void setStory_price(String story_price) {
        this.story_price = story_price;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
