/*
 * Records which story and chapter was read, and when. All three fields are static, so every
 * instance and the static accessors share a single set of values.
 */
package weldetor.com.potboiler.model;

import java.io.Serializable;

public class ReadStoryData implements Serializable {

    private static final long serialVersionUID = 1L;
    public static String storyId;
    public static  String chapterId;
    public static  String readDate;

    /**
     * Writes the shared static fields, so it replaces the values seen through every instance; the
     * no-arg constructor below leaves the last values in place. Java serialization skips static
     * fields, so a serialized instance carries none of these three.
     */
    public ReadStoryData(String storyId, String chapterId, String readDate) {
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.readDate = readDate;
    }

    public ReadStoryData() {

    }

    public static String getStoryId() {
        return storyId;
    }

    public static void setStoryId(String storyId) {
        ReadStoryData.storyId = storyId;
    }

    public static String getChapterId() {
        return chapterId;
    }

    public static void setChapterId(String chapterId) {
        ReadStoryData.chapterId = chapterId;
    }

    public static String getReadDate() {
        return readDate;
    }

    public static void setReadDate(String readDate) {
        ReadStoryData.readDate = readDate;
    }
}
