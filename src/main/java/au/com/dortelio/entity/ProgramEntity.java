/*
 * Holds a curriculum parsed by Gson: its title, its description and a list of nested Program
 * entries, each with a category id, group title and title. Program is a static nested class, so
 * Gson can build it without an enclosing instance.
 */
package au.com.dortelio.entity;

/** A curriculum program with its details. */
public class ProgramEntity extends BaseEntity {

    /** One program of a curriculum. */
    public static class Program extends BaseEntity {
        @com.google.gson.annotations.SerializedName("CategoryId")
        private String categoryId;
        @com.google.gson.annotations.SerializedName("GroupTitle")
        private String groupTitle;
        @com.google.gson.annotations.SerializedName("Title")
        private String title;

        public String getCategoryId() {
            return categoryId;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public String getTitle() {
            return title;
        }
    }

    @com.google.gson.annotations.SerializedName("Title")
    private String title;
    @com.google.gson.annotations.SerializedName("Description")
    private String description;
    /**
     * Programs in JSON order; null when the key is absent, so check before iterating.
     */
    @com.google.gson.annotations.SerializedName("Programs")
    private java.util.List<Program> programs;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public java.util.List<Program> getPrograms() {
        return programs;
    }
}
