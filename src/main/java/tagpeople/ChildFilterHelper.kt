package tagpeople

import android.content.Context
import api.ApiClient
import app.api.BaseCallback
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.editmedia.EditMediaView
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * Loads what a child-tagging screen filters by: the centre's children (setAllUsers), the focus
 * group (setUsers), the rooms with "All" (and "Focus group" when there is one) in front
 * (setRooms), and marks the children tagged before. matches tells whether a child carries one of
 * the chosen tags.
 */
class ChildFilterHelper : BasePresenter<EditMediaView>() {

    private var children: List<UserEntity> = emptyList()

    private fun centreId() = AppPrefs.getString("pref_centre_id", "")
    private fun userId() = AppPrefs.getString("pref_user_id", "")
    private fun token() = AppPrefs.getString("pref_user_tkn", "")

    /**
     * The centre's children, then the focus group. No request names the signed-in educator's own
     * group, so every child with a child id stands in it.
     */
    fun loadData() {
        ApiClient().service.getChildren(centreId(), userId(), token())
            .enqueue(object : BaseCallback<List<UserEntity>>() {
                override fun onResponse(call: Call<List<UserEntity>>, response: Response<List<UserEntity>>) {
                    children = response.body() ?: emptyList()
                    val v = view ?: return
                    v.setAllUsers(children)
                    v.setUsers(children.filter { !it.childId.isNullOrEmpty() })
                }

                override fun onFailure(call: Call<List<UserEntity>>, t: Throwable) {
                    super.onFailure(call, t)
                    view?.hideLoading()
                    view?.showError(t.message ?: "")
                }
            })
    }

    /** The centre's rooms with the "All" entry first and, when hasFocus, "Focus group" second. */
    fun loadRooms(context: Context, hasFocus: Boolean) {
        ApiClient().service.getCentreRooms(centreId(), userId(), token())
            .enqueue(object : BaseCallback<ResponseBody>() {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val rooms = ArrayList<RoomEntity>()
                    rooms.add(sentinel(context.getString(R.string.all)))
                    if (hasFocus) rooms.add(sentinel(context.getString(R.string.focus_group)))
                    rooms.addAll(parseRooms(response.body()?.string()))
                    view?.setRooms(rooms)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    super.onFailure(call, t)
                    view?.showError(t.message ?: "")
                }
            })
    }

    /** Children tagged before come back checked in the full list. */
    fun loadTaggedUsers(tagged: List<UserEntity>?) {
        val ids = tagged?.mapNotNull { it.id }?.toSet() ?: emptySet()
        children.forEach { it.isChecked = ids.contains(it.id) }
        view?.setAllUsers(children)
    }

    /** True when the child carries one of the tag ids. */
    fun matches(child: UserEntity, tagIds: List<String>): Boolean {
        return child.tags?.any { tagIds.contains(it.id) } == true
    }

    private fun sentinel(label: String): RoomEntity {
        val room = RoomEntity()
        room.id = "" // an entry that is no room: the filter's room checks skip empty ids
        room.roomId = label
        room.roomName = label
        return room
    }

    private fun parseRooms(body: String?): List<RoomEntity> {
        if (body.isNullOrEmpty()) return emptyList()
        return try {
            val element = JsonParser.parseString(body)
            val array = when {
                element.isJsonArray -> element.asJsonArray
                element.isJsonObject && element.asJsonObject.has("Rooms") -> element.asJsonObject.getAsJsonArray("Rooms")
                else -> return emptyList()
            }
            array.map { Gson().fromJson(it, RoomEntity::class.java) }
        } catch (e: RuntimeException) {
            emptyList()
        }
    }
}
