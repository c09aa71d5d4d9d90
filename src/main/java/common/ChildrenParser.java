package common;

import android.app.Activity;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Reads a children answer (a JSON list of users) and hands the children to a callback; an
 * unreadable or missing answer hands an empty list.
 */
public final class ChildrenParser {
    public static final ChildrenParser instance = new ChildrenParser();

    /** Told the parsed children. */
    public interface Callback {
        void onChildren(List<UserEntity> children);
    }

    public void parse(Activity activity, ResponseBody body, Callback callback) {
        List<UserEntity> children = null;
        try {
            if (body != null) {
                children = new Gson().fromJson(body.string(), new TypeToken<List<UserEntity>>() {
                }.getType());
            }
        } catch (Exception ignored) {
            // An unreadable answer counts as no children.
        }
        callback.onChildren(children != null ? children : new ArrayList<>());
    }
}
