package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One of the centre's feature settings (centres/get): its key, kept by the app under
 * "PREF_CONFIG_" + key, and its value ("true"/"false" for a switch, else a text such as a URL).
 */
public class ConfigEntity extends BaseEntity {
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
