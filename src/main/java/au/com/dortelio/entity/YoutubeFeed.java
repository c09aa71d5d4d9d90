package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A YouTube channel feed (schooling-online videos, Atom XML turned into JSON) or one of its entries. */
public class YoutubeFeed extends BaseEntity {
    @SerializedName(value = "feed", alternate = {"Feed"})
    private YoutubeFeed feed;
    @SerializedName(value = "entry", alternate = {"Entry"})
    private List<YoutubeFeed> entry;
    @SerializedName(value = "yt:videoId", alternate = {"videoId", "VideoId"})
    private String videoId;

    public YoutubeFeed getFeed() {
        return feed;
    }

    public List<YoutubeFeed> getEntry() {
        return entry;
    }

    public String getVideoId() {
        return videoId;
    }
}
