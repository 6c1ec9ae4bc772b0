/*
 * A mutable holder in which every field is public and also has accessors, so callers may use
 * either form. date has a setter only and is read through the field.
 */
package weldetor.com.potboiler.model;

/**
 * One story of the shop lists; image is the cover image and selected marks the stories picked
 * for the cart.
 */
public class BookDetail {

    /**
     * Named with a trailing underscore; its accessors are getId_ and setId_.
     */
    public String id_;
    public String story_title;
    /**
     * The price is held as a String, so any arithmetic must parse it first.
     */
    public String story_price;
    public String category_id;
    public String image;
    public String bookauthor;
    public String plot;
    public String date;
    /**
     * Defaults to false, so a new story starts unpicked.
     */
    public boolean selected;

    public String getId_() {
        return id_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getStory_price() {
        return story_price;
    }

    public void setStory_price(String story_price) {
        this.story_price = story_price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBookauthor() {
        return bookauthor;
    }

    public void setBookauthor(String bookauthor) {
        this.bookauthor = bookauthor;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
