package weldetor.com.potboiler.model;

/**
 * One free story of a category: the same record as FreeBookDetails, under the names the category
 * screen uses. id is storyid, category_id is categoryid, story_price is storyprice and cover_image
 * is cover_Image.
 */
public class FreeBook_CategoryBasisDetails extends FreeBookDetails {

    public String getId() {
        return storyid;
    }

    public void setId(String id) {
        this.storyid = id;
    }

    public void setCategory_id(String category_id) {
        this.categoryid = category_id;
    }

    /**
     * The price is stored in the inherited storyprice; this class has no getter under the name
     * story_price.
     */
    public void setStory_price(String story_price) {
        this.storyprice = story_price;
    }

    public String getCover_image() {
        return cover_Image;
    }

    public void setCover_image(String cover_image) {
        this.cover_Image = cover_image;
    }
}
