package weldetor.com.potboiler.model;

/**
 * One chapter line of a cart order; the fields are public and set directly.
 */
public class ChapterCartDetail {

    public String story_id;
    public String book_price;
    public String chapter_id;
    public String chapter_price;

    public String getStory_id() {
        return story_id;
    }

    public String getBook_price() {
        return book_price;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_price() {
        return chapter_price;
    }
}
