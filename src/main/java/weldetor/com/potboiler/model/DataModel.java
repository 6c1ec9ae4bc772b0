package weldetor.com.potboiler.model;

/**
 * Element type of an unused list in OpenBookActivity; it carries no data.
 */
public class DataModel {
}
