package weldetor.com.potboiler.model;

/**
 * Element type of the about lists (ReviewInstructions, Who_and_What); no member of it is read.
 */
public class AboutDetail {
}
