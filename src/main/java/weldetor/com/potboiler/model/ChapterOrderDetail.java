package weldetor.com.potboiler.model;

/**
 * Plain holder for one chapter line of an order. Every field, price included, is a String, so
 * callers must parse chapter_price before doing arithmetic on it.
 */
public class ChapterOrderDetail {

    public String chapter_title;
    public String chapter_id;
    public String chapter_image;
    public String chapter_price;
    public String cover_image;
    public String story_id;
    public String author;
    public String storytitle;


    /**
     * Fields are public as well as wrapped by accessors, so values can be set either way; the
     * accessors add no checks.
     */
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

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getChapter_price() {
        return chapter_price;
    }

    public void setChapter_price(String chapter_price) {
        this.chapter_price = chapter_price;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }



    public String getChapter_image() {
        return chapter_image;
    }

    public void setChapter_image(String chapter_image) {
        this.chapter_image = chapter_image;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }
}
