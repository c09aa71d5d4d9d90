/*
 * Check-in form whose sign-in button state is recomputed by one shared ClickDispatcher, called
 * from the agreement checkbox and from the pad's signed and clear events. Tapping sign-in shows
 * progress, uploads the pad image through SignatureUploader, and then either fails or sends the
 * request with the returned URL. Every failure path goes through failed, which hides the progress
 * and shows a toast but leaves the screen open for another try.
 */
package au.com.dortelio.ui.centercheckin

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import api.ApiClient
import app.api.BaseCallback
import app.base.ClickDispatcher
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.SignatureView
import com.google.gson.JsonObject
import com.williamww.silkysignature.views.SignaturePad
import ids.ViewIds
import retrofit2.Call
import retrofit2.Response
import utils.SessionStore
import utils.SignatureUploader

/**
 * The responsible person checks in to the centre: they tick the agreement and sign; the sign-in
 * button is enabled only when both are done (ClickDispatcher kind 9, run on each tick and on each
 * stroke or clear of the pad); it uploads the signature and sends POST staff/rp/signin
 * {"staff":{Token,UserId,StaffId,CentreId,Signature}}, then closes with RESULT_OK.
 */
class CentreCheckInActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_centre_check_in

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as TextView?)?.setText(R.string.centre_check_in)
        // One instance serves the checkbox and the pad, so both re-evaluate the button the same
        // way.
        val refresh = ClickDispatcher(this)
        (findCachedViewById(ViewIds.centre_check_in_cb_agreement) as CustomCheckbox).setOnClickListener(refresh)
        val pad = findCachedViewById(ViewIds.centre_check_in_sv) as SignatureView
        pad.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            // Nothing is re-evaluated when a stroke starts, only once it ends or the pad is
            // cleared.
            override fun onStartSigning() {}
            override fun onSigned() = refresh.onClick(pad)
            override fun onClear() = refresh.onClick(pad)
        })
        val signIn = findCachedViewById(ViewIds.centre_check_in_btn_rp_sign_in) as CustomClickTextView
        // Disabled at start; only the dispatcher turns it on.
        signIn.isEnabled = false
        signIn.setOnClickListener {
            showProgressDialog()
            // A null URL ends in failed, so the request is never sent without a signature.
            SignatureUploader.uploadPad(this, findCachedViewById(ViewIds.centre_check_in_sv) as SignatureView) { url ->
                if (url == null) failed() else send(url)
            }
        }
    }

    private fun send(signature: String) {
        val staff = JsonObject()
        staff.addProperty("Token", SessionStore.getToken())
        staff.addProperty("UserId", SessionStore.getUserId())
        staff.addProperty("StaffId", SessionStore.getStaffId())
        staff.addProperty("CentreId", SessionStore.getCentreId())
        staff.addProperty("Signature", signature)
        val body = JsonObject()
        body.add("staff", staff)
        ApiClient().service.signInResponsiblePerson(body).enqueue(object : BaseCallback<BaseEntity>() {
            override fun onResponse(call: Call<BaseEntity>, response: Response<BaseEntity>) {
                // A non-success status or an empty body is treated like a network failure; the
                // return also keeps the screen from closing.
                if (!response.isSuccessful || response.body() == null) return failed()
                hideProgressDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                // The base callback runs first, then the progress is hidden and the toast is
                // shown.
                super.onFailure(call, t)
                failed()
            }
        })
    }

    private fun failed() {
        hideProgressDialog()
        showToastResource(R.string.something_went_wrong)
    }
}
