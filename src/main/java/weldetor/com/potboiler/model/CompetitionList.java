/*
 * A mutable holder of ten public String fields, each with a getter and setter. Nothing is
 * validated, and every field starts as null.
 */
package weldetor.com.potboiler.model;

/**
 * One competition registration; all values are Strings.
 */
public class CompetitionList {

    /**
     * The fee is kept as text; summing or comparing fees needs parsing first.
     */
    public String fee_amount;
    /**
     * id and cmp_regid are separate values, and nothing in this class ties one to the other.
     */
    public String id;
    public String date_create;
    public String class_year;
    public String status;
    /**
     * Held as a String, not a number, so no range is enforced.
     */
    public String age;
    public String name;
    /**
     * The user id is stored as given; no check links it to a logged-in user.
     */
    public String userid;
    public String school_college;
    public String cmp_regid;

    public String getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(String fee_amount) {
        this.fee_amount = fee_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate_create() {
        return date_create;
    }

    public void setDate_create(String date_create) {
        this.date_create = date_create;
    }

    public String getClass_year() {
        return class_year;
    }

    public void setClass_year(String class_year) {
        this.class_year = class_year;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSchool_college() {
        return school_college;
    }

    public void setSchool_college(String school_college) {
        this.school_college = school_college;
    }

    public String getCmp_regid() {
        return cmp_regid;
    }

    public void setCmp_regid(String cmp_regid) {
        this.cmp_regid = cmp_regid;
    }
}
