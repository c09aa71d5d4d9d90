/*
 * Holds a wait-list application that the app builds from a form and that Gson turns into a JSON
 * body, with each field written under its SerializedName key. Unlike the other entities it
 * implements Serializable directly instead of extending BaseEntity, so it carries no id of its
 * own. Every value, ages and days included, is a plain string passed on as typed; nothing here
 * checks or parses it.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A wait-list application (parent, up to two children, centre); sent as the "waitlist" JSON body. */
public class WaitListEntity implements Serializable {

    @SerializedName("ParentFirstName")
    private String parentFirstName;
    /**
     * Mapped from ParentSurName with exactly that capitalisation, so renaming the key in the
     * annotation changes the JSON the backend receives.
     */
    @SerializedName("ParentSurName")
    private String parentSurName;
    @SerializedName("Relationship")
    private String relationship;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Email")
    private String email;
    @SerializedName("Child1FirstName")
    private String child1FirstName;
    @SerializedName("Child1SurName")
    private String child1SurName;
    @SerializedName("Child1Gender")
    private String child1Gender;
    /**
     * A string, not a number, so an age such as "2 years" or "18 months" goes through unchanged.
     */
    @SerializedName("Child1Age")
    private String child1Age;
    /**
     * The days are one string rather than a list, so the chosen days have to be joined into a
     * single value before setChild1Days is called.
     */
    @SerializedName("Child1Days")
    private String child1Days;
    /**
     * The second child's fields can stay null when only one child applies; with Gson's default
     * settings a null field is left out of the JSON.
     */
    @SerializedName("Child2FirstName")
    private String child2FirstName;
    @SerializedName("Child2SurName")
    private String child2SurName;
    @SerializedName("Child2Gender")
    private String child2Gender;
    @SerializedName("Child2Age")
    private String child2Age;
    @SerializedName("Child2Days")
    private String child2Days;
    @SerializedName("AdditionalInformation")
    private String additionalInformation;
    @SerializedName("Centre")
    private String centre;
    @SerializedName("CentreId")
    private String centreId;

    public String getParentFirstName() {
        return parentFirstName;
    }

    public void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public String getParentSurName() {
        return parentSurName;
    }

    public void setParentSurName(String parentSurName) {
        this.parentSurName = parentSurName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getChild1FirstName() {
        return child1FirstName;
    }

    public void setChild1FirstName(String child1FirstName) {
        this.child1FirstName = child1FirstName;
    }

    public String getChild1SurName() {
        return child1SurName;
    }

    public void setChild1SurName(String child1SurName) {
        this.child1SurName = child1SurName;
    }

    public String getChild1Gender() {
        return child1Gender;
    }

    public void setChild1Gender(String child1Gender) {
        this.child1Gender = child1Gender;
    }

    public String getChild1Age() {
        return child1Age;
    }

    public void setChild1Age(String child1Age) {
        this.child1Age = child1Age;
    }

    public String getChild1Days() {
        return child1Days;
    }

    public void setChild1Days(String child1Days) {
        this.child1Days = child1Days;
    }

    public String getChild2FirstName() {
        return child2FirstName;
    }

    public void setChild2FirstName(String child2FirstName) {
        this.child2FirstName = child2FirstName;
    }

    public String getChild2SurName() {
        return child2SurName;
    }

    public void setChild2SurName(String child2SurName) {
        this.child2SurName = child2SurName;
    }

    public String getChild2Gender() {
        return child2Gender;
    }

    public void setChild2Gender(String child2Gender) {
        this.child2Gender = child2Gender;
    }

    public String getChild2Age() {
        return child2Age;
    }

    public void setChild2Age(String child2Age) {
        this.child2Age = child2Age;
    }

    public String getChild2Days() {
        return child2Days;
    }

    public void setChild2Days(String child2Days) {
        this.child2Days = child2Days;
    }

    /**
     * This field and the two centre fields have only setters. Gson still writes them into the JSON
     * because it reads the fields directly, but no getter exists to read them back.
     */
    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    /**
     * Sent next to the centre name; the two setters are separate, so a caller must set both to
     * keep them matching.
     */
    public void setCentreId(String centreId) {
        this.centreId = centreId;
    }
}
