/*
 * Holds one image, chapter name and price for a chapter payment in static fields, read and written
 * through static accessors.
 */
package weldetor.com.potboiler.adapter;

import java.io.Serializable;

public class Payment_chapter implements Serializable {

    /**
     * Static, so one value exists for the whole process and is shared by every instance; Java
     * serialization writes no static field, so a serialized object carries none of the three.
     */
    public static String image;
    public static String chapterName;
    public static String price;

    public static String getImage() {
        return image;
    }

    public static void setImage(String image) {
        Payment_chapter.image = image;
    }

    public static String getChapterName() {
        return chapterName;
    }

    public static void setChapterName(String chapterName) {
        Payment_chapter.chapterName = chapterName;
    }

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        Payment_chapter.price = price;
    }
}
