package weldetor.com.potboiler.model;

/**
 * One line of the cart, a book or a chapter: the order line (ChapterOrderDetail, which holds the
 * story fields of StoryOrderDetail) plus the cart id. story_title is storytitle and coverimage is
 * cover_image.
 */
public class CartItem extends ChapterOrderDetail {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These accessors read and write the inherited storytitle and cover_image, so both names
     * always see the same value.
     */
    public String getStory_title() {
        return storytitle;
    }

    public void setStory_title(String story_title) {
        this.storytitle = story_title;
    }

    public String getCoverimage() {
        return cover_image;
    }

    public void setCoverimage(String coverimage) {
        this.cover_image = coverimage;
    }
}
