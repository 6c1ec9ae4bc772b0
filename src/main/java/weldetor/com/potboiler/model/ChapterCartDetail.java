package weldetor.com.potboiler.model;

/**
 * One chapter line of a cart order: the same record as a book line.
 */
public class ChapterCartDetail extends BookCartDetail {
}
