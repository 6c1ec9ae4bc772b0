/*
 * Carries one notification's values as Strings exactly as they were set, and each getter returns
 * its field unchanged with no parsing or checks. Every field is public, so code may read or write
 * a field directly instead of going through the accessors.
 */
package weldetor.com.potboiler.model;

/**
 * One push notification item; date_created holds date and time separated by a space.
 * category_id has no setter; it is set through the public field.
 */
public class Notification {

    /**
     * Ids are kept as text, so comparing two of them needs equals rather than ==.
     */
    public String id;
    public String chapter_id;
    public String story_id;
    /**
     * Free text; this class gives no meaning to particular values.
     */
    public String notification_type;
    public String message;
    public String date_created;
    public String category_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getCategory_id() {
        return category_id;
    }
}
