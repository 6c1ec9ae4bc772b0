/*
 * Holds one story's values as Strings, with a getter and setter for each field and no conversion
 * or validation in either direction. The fields are public, so assigning one directly has the same
 * effect as calling its setter.
 */
package weldetor.com.potboiler.model;

/**
 * One story submitted to a competition; date_create holds date and time separated by a space.
 */
public class StoryList {

    /**
     * The story's body text, kept whole; nothing here shortens or formats it.
     */
    public String content;
    public String story_title;
    public String id;
    public String category_id;
    public String date_create;
    /**
     * Kept as text; this class gives no meaning to particular values.
     */
    public String status;
    public String compt_regid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getDate_create() {
        return date_create;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompt_regid() {
        return compt_regid;
    }

    public void setCompt_regid(String compt_regid) {
        this.compt_regid = compt_regid;
    }
}
