/*
 * Holds one medication record as parsed by Gson: the medication's name, reason and expiry, a
 * completed flag, parent and staff names, a parent signature, authorisation details, and a list of
 * doses to be given. Each dose is an Administered object with dosage, time and method strings. The
 * record's own fields are read-only, and only the dose fields have setters.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/** A medication record of a child. */
public class MedicationEntity extends BaseEntity {
    /**
     * Primitive flag; a missing key reads as false.
     */
    @SerializedName("Completed")
    private boolean completed;
    @SerializedName("ParentSignature")
    private String parentSignature;

    /** One dose to be given: dosage, time and method. */
    public class Administered implements Serializable {
        /**
         * Administered is a non-static inner class, so code that builds one directly needs an
         * enclosing record, as in medication.new Administered().
         */
        @SerializedName("Dosage")
        private String dosage;
        @SerializedName("Time")
        private String time;
        @SerializedName("Method")
        private String method;

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getParentSignature() {
        return parentSignature;
    }

    @SerializedName("MedicationName")
    private String medicationName;
    @SerializedName("MedicationReason")
    private String medicationReason;
    @SerializedName("ExpiryDate")
    private String expiryDate;

    public String getMedicationName() {
        return medicationName;
    }

    public String getMedicationReason() {
        return medicationReason;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Doses in the order the JSON lists them; null when the key is absent.
     */
    @SerializedName("ToBeAdministered")
    private List<Administered> toBeAdministered;
    /**
     * The field and its key both keep the spelling Recieved; the Java name can be changed freely,
     * but the SerializedName value must still match the server's key.
     */
    @SerializedName("AuthorisationRecieved")
    private List<String> authorisationRecieved;
    @SerializedName("ParentName")
    private String parentName;
    @SerializedName("ContactedDate")
    private String contactedDate;
    @SerializedName("AuthorisationComments")
    private String authorisationComments;
    @SerializedName("StaffName")
    private String staffName;
    @SerializedName("Parent")
    private String parent;

    public List<Administered> getToBeAdministered() {
        return toBeAdministered;
    }

    public List<String> getAuthorisationRecieved() {
        return authorisationRecieved;
    }

    public String getParentName() {
        return parentName;
    }

    public String getContactedDate() {
        return contactedDate;
    }

    public String getAuthorisationComments() {
        return authorisationComments;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getParent() {
        return parent;
    }
}
