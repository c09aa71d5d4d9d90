/*
 * Serves several lists with one type: Gson fills documents, their read tracks and their questions
 * from the backend, while the two constructors build settings rows and spinner choices inside the
 * app. It travels between Android components as a Parcelable whose whole content is written
 * through Java serialization. Every field it holds, including the UserEntity items of its track
 * list and the nested Questions, therefore has to be Serializable.
 */
package au.com.dortelio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/** A document, web link, settings row or spinner choice (id and name). */
public class SettingEntity extends BaseEntity implements Parcelable {
    @SerializedName("Name")
    private String name;
    private int res;
    @SerializedName("Title")
    private String title;
    @SerializedName("Document")
    private String document;
    @SerializedName("DocId")
    private String docId;
    @SerializedName("Track")
    private ArrayList<UserEntity> track;
    @SerializedName("Questions")
    private Questions questions;
    @SerializedName("RoomId")
    private String roomId;
    /**
     * An int, so a missing key reads as 0 unread.
     */
    @SerializedName("UnreadMessage")
    private int unreadMessage;

    public SettingEntity() {
    }

    /** A choice with an id (e.g. a room id, which the roster's filter reads as the room id) and the name shown. */
    public SettingEntity(String id, String name) {
        setId(id);
        this.roomId = id;
        this.name = name;
    }

    /** A settings row: icon resource and label. */
    public SettingEntity(int res, String name) {
        // Leaves every backend field null and unreadMessage at 0; getRes returns the resource
        // passed in.
        this.res = res;
        this.name = name;
    }

    /** The five questions a document can ask before it is acknowledged. */
    public static class Questions implements Serializable {
        @SerializedName("Question1")
        private String question1;
        @SerializedName("Question2")
        private String question2;
        @SerializedName("Question3")
        private String question3;
        @SerializedName("Question4")
        private String question4;
        @SerializedName("Question5")
        private String question5;

        public String getQuestion1() {
            return question1;
        }

        public String getQuestion2() {
            return question2;
        }

        public String getQuestion3() {
            return question3;
        }

        public String getQuestion4() {
            return question4;
        }

        public String getQuestion5() {
            return question5;
        }
    }

    /** Parcelled as its serialized form. */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Relies on the whole object, track and questions included, being Serializable; a field
        // that is not makes this write throw at runtime.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<SettingEntity> CREATOR = new Parcelable.Creator<SettingEntity>() {
        @Override
        public SettingEntity createFromParcel(Parcel source) {
            // Casts whatever writeToParcel stored, so a parcel written any other way fails the
            // cast.
            return (SettingEntity) source.readSerializable();
        }

        @Override
        public SettingEntity[] newArray(int size) {
            return new SettingEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public String getDocument() {
        return document;
    }

    public String getDocId() {
        return docId;
    }

    public ArrayList<UserEntity> getTrack() {
        return track;
    }

    public Questions getQuestions() {
        return questions;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }
}
