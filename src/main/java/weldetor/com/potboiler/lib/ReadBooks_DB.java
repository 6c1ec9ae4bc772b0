/*
 * A mutable holder of eight String fields, filled either by the full constructor or by the setters
 * after the empty constructor. Nothing is validated or converted, and any field may be null.
 */
package weldetor.com.potboiler.lib;

/**
 * One row of the books table: a chapter a user has read, with its read status, date and time.
 */
public class ReadBooks_DB {

    private String user_id;
    private String book_id;
    private String chapter_id;
    private String book_name;
    private String chapter_name;
    /**
     * Kept as free text; no set of allowed values is enforced here.
     */
    private String readStatus;
    /**
     * Date and time are stored as two separate strings, and no format is checked for either.
     */
    private String readDate;
    private String readTime;

    /**
     * Leaves every field null until the setters run.
     */
    public ReadBooks_DB() {

    }

    /**
     * All eight parameters are Strings, so arguments given in the wrong order still compile; the
     * order is user, book, chapter ids, then the two names, then status, date and time.
     */
    public ReadBooks_DB(String user_id, String book_id, String chapter_id, String book_name, String chapter_name,
                        String readStatus, String readDate, String readTime) {
        this.user_id = user_id;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.book_name = book_name;
        this.chapter_name = chapter_name;
        this.readStatus = readStatus;
        this.readDate = readDate;
        this.readTime = readTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
