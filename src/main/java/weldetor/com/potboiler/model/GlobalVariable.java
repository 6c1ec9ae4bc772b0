/*
 * Shared app-wide state in public static fields. Any class reads and writes these directly,
 * without locking, and the values last only while the process does.
 */
package weldetor.com.potboiler.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariable {

    public static String flag = "unread";
    public static String readuserid = "";
    public static String userid = "";
    public static List<Context> listContext = new ArrayList<Context>();


    public static String login_id = "";

    public static String date;
    public static String time;

    public static String chapterId = "";

}
