/*
 * A mutable holder of seven public String fields, each with a getter and setter. No field is
 * validated, and each starts as null.
 */
package weldetor.com.potboiler.model;

/**
 * One competition result; all values are Strings.
 */
public class Competition_Results {

    public String competitor_name;
    /**
     * The age is text, not a number, so no range is checked.
     */
    public String age;
    public String school_college_place;
    public String class_year_designation;
    public String story_title;
    /**
     * Holds the whole story text as one String, not a reference to it.
     */
    public String story_content;
    /**
     * The category is stored by name rather than by id.
     */
    public String cat_name;

    public String getCompetitor_name() {
        return competitor_name;
    }

    public void setCompetitor_name(String competitor_name) {
        this.competitor_name = competitor_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSchool_college_place() {
        return school_college_place;
    }

    public void setSchool_college_place(String school_college_place) {
        this.school_college_place = school_college_place;
    }

    public String getClass_year_designation() {
        return class_year_designation;
    }

    public void setClass_year_designation(String class_year_designation) {
        this.class_year_designation = class_year_designation;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getStory_content() {
        return story_content;
    }

    public void setStory_content(String story_content) {
        this.story_content = story_content;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
