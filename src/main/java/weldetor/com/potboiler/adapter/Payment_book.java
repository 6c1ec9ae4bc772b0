package weldetor.com.potboiler.adapter;

import java.io.Serializable;

/**
 * One book of a payment: its image, name and price, each kept and serialized per instance.
 */
public class Payment_book implements Serializable {

    public String Image;
    public String BookName;
    public String Price;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
