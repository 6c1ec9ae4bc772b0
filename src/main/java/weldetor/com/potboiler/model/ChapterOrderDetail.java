package weldetor.com.potboiler.model;

/**
 * Plain holder for one chapter line of an order. Every field, price included, is a String, so
 * callers must parse chapter_price before doing arithmetic on it. The story fields (story_id,
 * storytitle, author, cover_image) come from StoryOrderDetail.
 */
public class ChapterOrderDetail extends StoryOrderDetail {

    public String chapter_title;
    public String chapter_id;
    public String chapter_image;
    public String chapter_price;


    /**
     * Fields are public as well as wrapped by accessors, so values can be set either way; the
     * accessors add no checks.
     */
    public String getChapter_price() {
        return chapter_price;
    }

    public void setChapter_price(String chapter_price) {
        this.chapter_price = chapter_price;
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
