package au.com.dortelio.entity;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the backend's records: the record id and the "Result" string that POST answers carry;
 * checked and childList are local state (selection, and the entries grouped under this one).
 */
public class BaseEntity implements Serializable, Cloneable {

    /** A shallow copy (the tag filter edits copies of rooms and tags, not the screen's own list). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @SerializedName("Id")
    private String id;

    @SerializedName("Result")
    private String result;

    private boolean checked;

    private ArrayList<BaseEntity> childList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<BaseEntity> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<BaseEntity> childList) {
        this.childList = childList;
    }

    /**
     * A point in time in milliseconds. The backend writes dates as milliseconds, as "/Date(ms)/"
     * or as an ISO-8601 date-time (local time when no zone is given).
     */
    @JsonAdapter(DateAdapter.class)
    public class DateEntity implements Serializable {

        private final long date;

        public DateEntity(long date) {
            this.date = date;
        }

        public long getDate() {
            return date;
        }

        /** The date formatted with the given SimpleDateFormat pattern, in the default zone. */
        public String getDateString(String pattern) {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(date));
        }
    }

    static final class DateAdapter extends TypeAdapter<DateEntity> {

        private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
        private static final String[] ISO = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

        @Override
        public void write(JsonWriter out, DateEntity value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getDate());
            }
        }

        @Override
        public DateEntity read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) {
                return new BaseEntity().new DateEntity(in.nextLong());
            }
            if (token == JsonToken.BEGIN_OBJECT) {
                long date = 0;
                in.beginObject();
                while (in.hasNext()) {
                    if (in.nextName().equalsIgnoreCase("date")) {
                        date = in.nextLong();
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
                return new BaseEntity().new DateEntity(date);
            }
            String text = in.nextString();
            Matcher net = NET_DATE.matcher(text);
            if (net.matches()) {
                return new BaseEntity().new DateEntity(Long.parseLong(net.group(1)));
            }
            for (String pattern : ISO) {
                try {
                    return new BaseEntity().new DateEntity(new SimpleDateFormat(pattern, Locale.US).parse(text).getTime());
                } catch (ParseException ignored) {
                    // try the next form
                }
            }
            throw new IOException("Not a date: " + text);
        }
    }
}
