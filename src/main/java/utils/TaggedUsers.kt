package utils

import au.com.dortelio.entity.UserEntity

/**
 * The children tagged in the post being written, shared by the post form, the media editor and the
 * child picker (each screen reads and replaces the list).
 */
object TaggedUsers {
    @JvmStatic
    var users: ArrayList<UserEntity> = ArrayList()
}
