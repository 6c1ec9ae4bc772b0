package weldetor.com.potboiler.model;

/**
 * One story category (or, in the author filter, one author name); all values are Strings.
 */
public class BookCategory {

    public String id;
    public String name;
    /**
     * date_create has only a setter; nothing in this class reads it back.
     */
    public String date_create;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }
}
