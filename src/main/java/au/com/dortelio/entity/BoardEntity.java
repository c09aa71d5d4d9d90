/*
 * One type serves both a board and one of its columns. Gson fills the board fields (name, the list
 * titles, creator, date added, staff) from JSON. The four-argument constructor builds a column
 * locally from its title, cards, board id and list key. Cards are themselves BoardEntity objects,
 * so a card uses these same fields, including description, due date and media URL.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A board, or one of its four lists (columns) with its cards. */
public class BoardEntity extends BaseEntity {
    @SerializedName("Name")
    private String name;
    @SerializedName("BoardId")
    private String boardId;
    @SerializedName("ListId")
    private String listId;
    @SerializedName("List")
    private String list;
    @SerializedName("List1")
    private String list1;
    @SerializedName("List2")
    private String list2;
    @SerializedName("List3")
    private String list3;
    @SerializedName("List4")
    private String list4;
    /**
     * Nested BoardEntity entries parsed with the same rules; null, not empty, when the key is
     * missing.
     */
    @SerializedName("Cards")
    private List<BoardEntity> cards;
    @SerializedName("Creator")
    private String creator;
    @SerializedName("CreatorId")
    private String creatorId;
    /**
     * Parsed by BaseEntity's DateAdapter, unlike dueDate below, which stays the raw text.
     */
    @SerializedName("DateAdded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("Staff")
    private List<UserEntity> staff;
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled "longId"; otherwise it stays
     * 0 until setLongId is called.
     */
    private int longId;
    // A card's text, due date (as the date picker writes it) and attachment URL (the add/edit card screen).
    @SerializedName("Description")
    private String description;
    @SerializedName("DueDate")
    private String dueDate;
    @SerializedName("MediaUrl")
    private String mediaUrl;

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public BoardEntity() {
    }

    /** One list (column) of a board: its title, its cards, the board id and the list key. */
    public BoardEntity(String name, List<BoardEntity> cards, String boardId, String listId) {
        // Fields not passed here (creator, list titles, date added, staff, card text) stay null,
        // and longId stays 0.
        this.name = name;
        this.cards = cards;
        this.boardId = boardId;
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getListId() {
        return listId;
    }

    public String getList() {
        return list;
    }

    public String getList1() {
        return list1;
    }

    public String getList2() {
        return list2;
    }

    public String getList3() {
        return list3;
    }

    public String getList4() {
        return list4;
    }

    public List<BoardEntity> getCards() {
        return cards;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public List<UserEntity> getStaff() {
        return staff;
    }

    public int getLongId() {
        return longId;
    }

    public void setLongId(int longId) {
        this.longId = longId;
    }
}
