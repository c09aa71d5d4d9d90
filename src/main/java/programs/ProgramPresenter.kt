/*
 * Loads a program's details and sends a staff evaluation for the program detail screen. Both
 * requests read the centre id, user id and token from AppPrefs, each defaulting to an empty
 * string. loadProgram uses a Retrofit callback and shows only the first program returned; it shows
 * null when the list is empty, the body is null or the request fails. submitEvaluation builds a
 * JSON body and runs an Rx call on the io scheduler, observed on the main thread.
 */
package programs

import api.ApiClient
import app.callbacks2.TaskDispatcher
import app.mvp.base.BasePresenter
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.AppPrefs

/**
 * Presenter of the program detail screen: loads one program and sends a staff evaluation of one of
 * its groups (curriculum/stafffeedback).
 */
class ProgramPresenter : BasePresenter<ProgramView>() {

    fun loadProgram(programId: String?) {
        view?.showLoading()
        ApiClient().service.getProgramDetails(
            AppPrefs.getString("pref_centre_id", ""),
            AppPrefs.getString("pref_user_id", ""),
            AppPrefs.getString("pref_user_tkn", ""),
            programId ?: ""
        ).enqueue(object : Callback<List<ProgramEntity>> {
            override fun onResponse(call: Call<List<ProgramEntity>>, response: Response<List<ProgramEntity>>) {
                view?.hideLoading()
                view?.showProgram(response.body()?.firstOrNull())
            }

            override fun onFailure(call: Call<List<ProgramEntity>>, t: Throwable) {
                view?.hideLoading()
                view?.showProgram(null)
            }
        })
    }

    /** [mediaUrl] is the comma-joined uploaded media, or null when none was attached. */
    fun submitEvaluation(programId: String?, categoryId: String?, groupTitle: String?, evaluation: String?, mediaUrl: String?) {
        view?.showLoading()
        // The fields are nested under a feedback object, as
        // {"feedback":{"Token":…,"MediaUrl":""}}. A null mediaUrl is sent as an empty string,
        // while Gson adds the other null arguments as JSON null.
        val feedback = JsonObject()
        feedback.addProperty("Token", AppPrefs.getString("pref_user_tkn", ""))
        feedback.addProperty("UserId", AppPrefs.getString("pref_user_id", ""))
        feedback.addProperty("CentreId", AppPrefs.getString("pref_centre_id", ""))
        feedback.addProperty("ProgramId", programId)
        feedback.addProperty("CategoryId", categoryId)
        feedback.addProperty("GroupTitle", groupTitle)
        feedback.addProperty("Evaluation", evaluation)
        feedback.addProperty("MediaUrl", mediaUrl ?: "")
        val body = JsonObject()
        body.add("feedback", feedback)
        // The error handler TaskDispatcher is built from the activity, so the request is sent only
        // when the view is a ProgramDetailActivity.
        val activity = view as? ProgramDetailActivity ?: return
        ApiClient().service.addStaffCurriculumFeedback(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view?.hideLoading() }
            // A failure shows the screen's error toast (TaskDispatcher kind 28).
            .subscribe({ view?.onEvaluationSubmitted() }, TaskDispatcher(activity))
    }
}
