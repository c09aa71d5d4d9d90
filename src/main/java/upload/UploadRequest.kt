/*
 * Listens to the file upload service's results for a post form and sends the post once its media
 * are up. Progress results are passed to the view as a percentage. A finish result either reports
 * failure or hands the media URL and type to sendPost. sendPost reads the credentials from
 * preferences, maps the form texts and chosen lists into fields and creates or updates by whether
 * id is empty; the server's answer ends the upload on the view.
 */
package upload

import android.os.Bundle
import api.ApiClient
import app.api.BaseCallback
import app.upload.PortfolioDraft
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UserEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import utils.AppPrefs

/**
 * Receives FileUploadService's results for the post form and, once the media are up, sends the
 * post: a new post (media/post) when id is empty, else an update of post id (media/post/update).
 * params holds the form texts in UploadActivity.submitPost's order:
 * 0 text, 1 child names, 2 child ids, 3 learning outcome ids, 4 portfolio, 5 NQS ids, 6 title,
 * 7 observation date, 8 start, 9 end, 10 observation, 11 evaluation, 12 where to next,
 * 13 follow-up date, 14 theorist ids, 15 milestone ids, 16 principle ids, 17 MTOP ids,
 * 18 kindy outcome ids, 19 post title, 20 related post id.
 */
class UploadRequest(
    private val presenter: PortfolioDraft,
    private val id: String?,
    private val calendar: String,
    private val isPrivate: Boolean,
    private val isAnnouncement: Boolean,
    private val isDraft: Boolean,
    private val isCommentOff: Boolean,
    private val phoenixCups: List<OutcomeEntity>?,
    private val aboriginalWays: List<OutcomeEntity>?,
    private val hashTags: List<OutcomeEntity>?,
    private val pillars: List<OutcomeEntity>?,
    private val koolKidz: List<OutcomeEntity>?,
    private val staffList: List<UserEntity>?,
    private val programs: List<DiaryEntity>?,
    private val childGoals: List<OutcomeEntity>?,
    private val params: Array<String>
) : UploadResultReceiver.Listener {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // A cancelled upload reports nothing more.
        if (presenter.isCancelled) return
        // Result codes other than 200 and 201 are ignored.
        when (resultCode) {
            // A missing bundle or key is reported as 0 percent.
            200 -> presenter.view?.onProgress(resultData?.getInt("intent_upload_service_progress", 0) ?: 0)
            201 -> {
                // A missing bundle fails the same way as a false success flag, so no post is sent.
                if (resultData?.getBoolean("intent_upload_service_success", false) != true) {
                    presenter.view?.onUploadFinished(false, null)
                    return
                }
                // A missing URL is sent as an empty string and a missing media type as "text".
                sendPost(
                    resultData.getString("intent_upload_service_media_url") ?: "",
                    resultData.getString("intent_upload_service_media_type") ?: "text"
                )
            }
        }
    }

    private fun sendPost(mediaUrl: String, mediaType: String) {
        val json = JsonObject()
        json.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        json.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        json.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        // Id is always present; an empty string goes with a new post.
        json.addProperty("Id", id ?: "")
        json.addProperty("Post", params[0])
        json.addProperty("Children", params[1])
        // Id lists go as arrays under the names a post is read back with (MediaEntity).
        json.add("ChildrenIds", split(params[2], ","))
        json.add("OutcomeIds", split(params[3], ","))
        json.addProperty("Portfolio", params[4])
        json.add("NqsId", split(params[5], ","))
        json.addProperty("Title", params[6])
        json.addProperty("ObDate", params[7])
        json.addProperty("ObStart", params[8])
        json.addProperty("ObEnd", params[9])
        json.addProperty("Observation", params[10])
        json.addProperty("Evaluation", params[11])
        json.addProperty("WhereToNext", params[12])
        json.addProperty("FollowUpDate", params[13])
        json.add("TheoristsId", split(params[14], ","))
        json.add("DevMilestonesId", split(params[15], ","))
        // Principles and kindy outcomes split on ';' only, so a comma stays inside an item: "a,
        // b;c" gives ["a, b","c"].
        json.add("Principles", split(params[16], ";"))
        json.add("MtopOutcomesId", split(params[17], ","))
        json.add("KindyOutcomes", split(params[18], ";"))
        // addProperty on an existing key replaces it, so a non-empty post title overrides the
        // Title from params[6]; an empty one keeps it.
        if (params[19].isNotEmpty()) json.addProperty("Title", params[19])
        json.addProperty("LinkTo", params[20])
        json.addProperty("MediaUrl", mediaUrl)
        json.addProperty("MediaType", mediaType)
        json.addProperty("CalendarDate", calendar)
        json.addProperty("Private", isPrivate)
        json.addProperty("Announcement", isAnnouncement)
        json.addProperty("Draft", isDraft)
        json.addProperty("NoCommenting", isCommentOff)
        // Entries whose chosen value is null are left out of these arrays, not sent as null.
        json.add("PhoenixCups", ids(phoenixCups) { it.id })
        json.add("AboriginalWay", ids(aboriginalWays) { it.id })
        // Custom tags send each entry's tag text and child goals its outcome, not its id.
        json.add("CustomTags", ids(hashTags) { it.tag })
        json.add("SevenPillars", ids(pillars) { it.id })
        json.add("Koolkidz", ids(koolKidz) { it.id })
        json.add("ChildrenGoals", ids(childGoals) { it.outcome })
        json.add("StaffIds", ids(staffList) { it.id })
        json.add("ProgramIds", ids(programs) { it.id })
        val service = ApiClient().service
        val call = if (id.isNullOrEmpty()) service.addMediaPost(json) else service.updateMediaPost(json)
        call.enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                // A success status with a null body still counts as failed, and no message is
                // passed.
                presenter.view?.onUploadFinished(response.isSuccessful && response.body() != null, null)
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                super.onFailure(call, t)
                // Network and conversion failures pass their message to the view, unlike a
                // rejected response.
                presenter.view?.onUploadFinished(false, t.message)
            }
        })
    }

    /** "a,b" gives ["a","b"]; an empty text gives []. */
    private fun split(text: String, delimiter: String): JsonArray = ids(text.split(delimiter).filter { it.isNotEmpty() }) { it }

    /**
     * Keeps the list's order; a null list gives an empty array, so every list field is sent as []
     * rather than left out.
     */
    private fun <T> ids(list: List<T>?, value: (T) -> String?): JsonArray {
        val array = JsonArray()
        list?.forEach { item -> value(item)?.let { array.add(it) } }
        return array
    }
}
