package evacuation;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The Gson type of a list of people, for the evacuation list. */
public final class UserListType extends TypeToken<List<UserEntity>> {
}
