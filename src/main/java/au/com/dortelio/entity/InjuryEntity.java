/*
 * Holds one incident report as parsed by Gson: the child and staff member, what happened and
 * where, what was done, who was told and when, the names and signatures of those involved, a draft
 * marker and a media URL. Every field is bound to a capitalised JSON key and exposed only through
 * a getter, so instances are read-only once built. NotificationEntity nests a full instance of
 * this type as its IncidentReport.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** An injury or incident report. */
public class InjuryEntity extends BaseEntity {
    @SerializedName("StaffId")
    private String staffId;
    @SerializedName("Child")
    private String child;
    @SerializedName("ChildId")
    private String childId;
    /**
     * Each signature field is a plain string; a missing key leaves it null, so callers must check
     * before using it.
     */
    @SerializedName("ParentSignature")
    private String parentSignature;
    /**
     * The only list field, so several affected entries can be recorded at once; it is null, not an
     * empty list, when the key is absent.
     */
    @SerializedName("Affected")
    private List<String> affected;
    @SerializedName("IncidentDate")
    private String incidentDate;
    @SerializedName("Location")
    private String location;
    @SerializedName("GeneralActivity")
    private String generalActivity;
    /**
     * The injury, illness, missing and taken-or-removed entries are separate strings, so one
     * report can fill more than one of them.
     */
    @SerializedName("InjuryTrauma")
    private String injuryTrauma;
    @SerializedName("Illness")
    private String illness;
    @SerializedName("Missing")
    private String missing;
    @SerializedName("TakenOrRemoved")
    private String takenOrRemoved;
    @SerializedName("ActionTaken")
    private String actionTaken;
    @SerializedName("StepsTaken")
    private String stepsTaken;
    /**
     * Primitive flags: a missing key reads as false, so these two cannot tell "no" from "not
     * answered".
     */
    @SerializedName("EmergencyServicesAttend")
    private boolean emergencyServicesAttend;
    @SerializedName("MedicalAttention")
    private boolean medicalAttention;
    @SerializedName("ActionTakenDetails")
    private String actionTakenDetails;
    /**
     * Each notification target is a pair made of a value string and a matching DateTime string;
     * both stay as text and are not parsed into dates here.
     */
    @SerializedName("ParentNotified")
    private String parentNotified;
    @SerializedName("ParentNotifiedDateTime")
    private String parentNotifiedDateTime;
    @SerializedName("DirectorNotified")
    private String directorNotified;
    @SerializedName("DirectorNotifiedDateTime")
    private String directorNotifiedDateTime;
    @SerializedName("OtherAgency")
    private String otherAgency;
    @SerializedName("OtherAgencyDateTime")
    private String otherAgencyDateTime;
    @SerializedName("RegulatoryAuthority")
    private String regulatoryAuthority;
    @SerializedName("RegulatoryAuthorityDateTime")
    private String regulatoryAuthorityDateTime;
    @SerializedName("AdditionalNotes")
    private String additionalNotes;
    @SerializedName("WitnessName")
    private String witnessName;
    /**
     * The witness, the responsible person and the person completing the report each have a
     * signature field below, but only the witness and the responsible person have a name field.
     */
    @SerializedName("RpName")
    private String rpName;
    @SerializedName("WitnessSignature")
    private String witnessSignature;
    @SerializedName("PersonCompletingSignature")
    private String personCompletingSignature;
    @SerializedName("RpSignature")
    private String rpSignature;
    /**
     * Draft is a string here, while MediaEntity and ReflectionEntity hold their Draft keys as
     * booleans, so code comparing drafts across these types must convert.
     */
    @SerializedName("Draft")
    private String draft;
    @SerializedName("MediaUrl")
    private String mediaUrl;

    public String getStaffId() {
        return staffId;
    }

    public String getChild() {
        return child;
    }

    public String getChildId() {
        return childId;
    }

    public String getParentSignature() {
        return parentSignature;
    }

    public List<String> getAffected() {
        return affected;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getLocation() {
        return location;
    }

    public String getGeneralActivity() {
        return generalActivity;
    }

    public String getInjuryTrauma() {
        return injuryTrauma;
    }

    public String getIllness() {
        return illness;
    }

    public String getMissing() {
        return missing;
    }

    public String getTakenOrRemoved() {
        return takenOrRemoved;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public String getStepsTaken() {
        return stepsTaken;
    }

    public boolean isEmergencyServicesAttend() {
        return emergencyServicesAttend;
    }

    public boolean isMedicalAttention() {
        return medicalAttention;
    }

    public String getActionTakenDetails() {
        return actionTakenDetails;
    }

    public String getParentNotified() {
        return parentNotified;
    }

    public String getParentNotifiedDateTime() {
        return parentNotifiedDateTime;
    }

    public String getDirectorNotified() {
        return directorNotified;
    }

    public String getDirectorNotifiedDateTime() {
        return directorNotifiedDateTime;
    }

    public String getOtherAgency() {
        return otherAgency;
    }

    public String getOtherAgencyDateTime() {
        return otherAgencyDateTime;
    }

    public String getRegulatoryAuthority() {
        return regulatoryAuthority;
    }

    public String getRegulatoryAuthorityDateTime() {
        return regulatoryAuthorityDateTime;
    }

    public String getAdditionalNotes() {
        return additionalNotes;
    }

    public String getWitnessName() {
        return witnessName;
    }

    public String getRpName() {
        return rpName;
    }

    public String getWitnessSignature() {
        return witnessSignature;
    }

    public String getPersonCompletingSignature() {
        return personCompletingSignature;
    }

    public String getRpSignature() {
        return rpSignature;
    }

    public String getDraft() {
        return draft;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
