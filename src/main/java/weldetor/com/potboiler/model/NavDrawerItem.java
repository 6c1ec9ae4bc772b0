package weldetor.com.potboiler.model;

/**
 * One row of the navigation drawer: its title and the drawable resource id of its icon. The
 * fields are public and set directly.
 */
public class NavDrawerItem {

    /**
     * Nothing validates these fields; a null title or an unset id is returned as it was stored.
     */
    public String title;
    public int imageId;

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
