package weldetor.com.potboiler.model;

/**
 * One reader review; the fields are public, so whoever fills it sets them directly.
 * date_created holds date and time separated by a space.
 */
public class UserReview {

    public String comment;
    public String name;
    public String chapter_title;
    public String story_title;
    public String date_created;

    /**
     * The getters only read; with no setters or constructor, a field nobody assigned comes back
     * null.
     */
    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getStory_title() {
        return story_title;
    }

    public String getDate_created() {
        return date_created;
    }
}
