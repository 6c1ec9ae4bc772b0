package weldetor.com.potboiler.model;

/**
 * One story of a filter result; all values, price included, are Strings.
 */
public class FilterBookDetail {

    public String id;
    public String story_title;
    public String author;
    public String plot;
    public String coverimage;
    public String category_id;
    public String storyprice;
    public String datecreated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setStoryprice(String storyprice) {
        this.storyprice = storyprice;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
    }
}
