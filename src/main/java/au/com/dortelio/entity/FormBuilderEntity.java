package au.com.dortelio.entity;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/** A dynamic form: its title and its fields ({Tag, Label, Type, Required, Options}, as FormDetailsActivity builds them). */
public class FormBuilderEntity extends BaseEntity {
    @SerializedName("Title")
    private String title;
    @SerializedName("Fields")
    private JsonArray fields;

    public String getTitle() {
        return title;
    }

    public JsonArray getFields() {
        return fields;
    }
}
