package users;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import au.com.dortelio.entity.UserEntity;
import kotlin.jvm.internal.Ref;
import util.ResponseHelper;

/** Reads a JSON list of users from an answer into the holder (left as it was when there is none). */
public final class UserListCallback implements ResponseHelper.ParseCallback {

    private final Ref.ObjectRef<Object> users;

    public UserListCallback(Ref.ObjectRef<Object> users) {
        this.users = users;
    }

    @Override
    public void onParsed(boolean hasMsg, String msg) {
        if (!hasMsg) {
            return;
        }
        try {
            List<UserEntity> list = new Gson().fromJson(msg, new TypeToken<ArrayList<UserEntity>>() {}.getType());
            if (list != null) {
                users.element = new ArrayList<>(list);
            }
        } catch (RuntimeException e) {
            // not a user list: the holder keeps its empty list
        }
    }
}
