package weldetor.com.potboiler.model;

/**
 * One story of a filter result: the same record as FreeBookDetails, under the names the filter
 * screen uses. id is storyid, coverimage is cover_Image, category_id is categoryid and datecreated
 * is date_created.
 */
public class FilterBookDetail extends FreeBookDetails {

    /**
     * These accessors alias inherited fields: setId writes storyid, so the FreeBookDetails name
     * and this one always agree.
     */
    public String getId() {
        return storyid;
    }

    public void setId(String id) {
        this.storyid = id;
    }

    public String getCoverimage() {
        return cover_Image;
    }

    public void setCoverimage(String coverimage) {
        this.cover_Image = coverimage;
    }

    public void setCategory_id(String category_id) {
        this.categoryid = category_id;
    }

    public void setDatecreated(String datecreated) {
        this.date_created = datecreated;
    }
}
