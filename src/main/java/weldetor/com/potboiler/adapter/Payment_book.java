package weldetor.com.potboiler.adapter;

import java.io.Serializable;

/**
 * Image and BookName are static, so every instance shares one value, and Java serialization writes
 * only Price.
 */
public class Payment_book implements Serializable {

    public static String Image;
    public static String BookName;
    public String Price;

    public static String getImage() {
        return Image;
    }

    public static void setImage(String image) {
        Image = image;
    }

    public static String getBookName() {
        return BookName;
    }

    public static void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
