/*
 * Shows one child's profile, daily history pager and profile-photo upload. onInitViews checks that
 * the serialized child string argument is present, shows loading and posts a ChildDetailLoader for
 * that string on the main looper after 500 ms. Child data reaches the screen only through the
 * local broadcast that childReceiver handles; the receiver is registered in onStart and
 * unregistered in onStop, so broadcasts sent while the fragment is stopped are lost.
 * onActivityResult takes picked or captured images, and request 69 starts ProfileUploadService,
 * whose outcome comes back through onUploadResult. Argument flags and whether the tablet layout
 * resolves decide toolbar and back behaviour.
 */
package au.com.dortelio.ui.childdetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import api.ApiClient
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.ProfileUploadService
import au.com.dortelio.ui.main.MainActivity
import app.base.BasePresenterFragment
import app.base.ClickDispatcher
import callbacks.ChildDetailLoader
import childdetail.ChildDetailClickListener
import childdetail.ChildDetailPresenter
import childdetail.ChildDetailView
import childdetail.HistoryAdapter
import childdetail.ReportPreviewAdapter
import childdetail.UploadCallback
import helper.IntentHelper
import kotlinx.android.synthetic.main.fragment_child_details.*
import upload.UploadResultReceiver
import utils.AppPrefs
import utils.ImageLoader
import util.InjuryResultCallback
import utils.MediaValidator
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChildDetailFragment: BasePresenterFragment<ChildDetailView, ChildDetailPresenter>(), ChildDetailView {

	/**
	 * Set only by childReceiver, so reading it before the first broadcast throws; onActivityResult
	 * guards request 69 with isInitialized.
	 */
	lateinit var child: UserEntity

	/** Sends notes typed in the child-notes dialog (app.ui.clicks.ClickDispatcher kind 3). */
	val notePresenter = childdetails.ChildNotePresenter()

	fun getPresenter(): childdetails.ChildNotePresenter = notePresenter
	private var calendar: Calendar = Calendar.getInstance()
	/**
	 * Created once by the first broadcast; refreshHistory needs it to exist.
	 */
	lateinit var historyAdapter: HistoryAdapter
	/**
	 * Each broadcast repaints the header, and a broadcast without a child closes the activity.
	 */
	private val childReceiver = object: BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			hideLoading()
			// The cast is nullable, so a missing extra ends up in the finish branch below.
			val childDetail = intent.getSerializableExtra("intent_detail_entity") as ChildDetailEntity?

			if (childDetail?.child == null) {
				baseActivity.finish()
				return
			}
			child = childDetail.child
			// The history pager: one page a day, today last (HistoryAdapter), opened on today.
			if (!::historyAdapter.isInitialized) {
				// The guard keeps later broadcasts from replacing the adapter and jumping the
				// pager back to today.
				historyAdapter = HistoryAdapter(childFragmentManager, child.id)
				child_detail_viewpager.adapter = historyAdapter
				child_detail_viewpager.currentItem = HistoryAdapter.PAGE_COUNT - 1
			}
			toolbar_txt_title.text = child.name
			// dob is shifted by three hours (10800000 ms) before formatting
			val timeInMilli = (child.dob as BaseEntity.DateEntity).date + 10800000L
			// US month names, so a date prints like "Mar 05, 2015".
			child_detail_tv_dob.text = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(timeInMilli))
			ImageLoader.loadImage(baseActivity, child_detail_imv_profile, child.id, "children", false)
			child_detail_imv_no_post.visibility = if (child.isNoPost) View.VISIBLE else View.GONE
			child_detail_imv_social.visibility = if (child.isSocialMedia) View.VISIBLE else View.GONE
			// Tags are never shown offline, even if the child has some.
			if (!ImageLoader.isOffline()) {
				val tags = child.tags
				if (!tags.isNullOrEmpty()) {
					child_detail_imv_tag.visibility = View.VISIBLE
					child_detail_tv_tags.visibility = View.VISIBLE
					// Joins tag names with ", ", e.g. tags A and B give "A, B"; the first item
					// gets the empty separator.
					var strTags = ""
					var comma = ""
					child.tags!!.forEach {
						strTags += "$comma${it.tag}"
						comma = ", "
					}
					child_detail_tv_tags.text = strTags
				} else {
					child_detail_imv_tag.visibility = View.GONE
					child_detail_tv_tags.visibility = View.GONE
				}
			} else {
				child_detail_imv_tag.visibility = View.GONE
				child_detail_tv_tags.visibility = View.GONE
			}
			val parents = childDetail.parents
			if (isParentUser()) {
				child_detail_tv_emergence.visibility = View.GONE
				child_detail_imv_emergence.visibility = View.GONE
			} else {
				child_detail_tv_emergence.visibility = View.VISIBLE
				child_detail_imv_emergence.visibility = View.VISIBLE
				// With no parents the text becomes "-" without an underline; otherwise the list is
				// kept on the view's tag and the text is underlined.
				if (parents.isNullOrEmpty()) {
					child_detail_tv_emergence.paintFlags = child_detail_tv_emergence.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
					child_detail_tv_emergence.text = "-"
				} else {
					child_detail_tv_emergence.tag = parents
					child_detail_tv_emergence.paintFlags = child_detail_tv_emergence.paintFlags or Paint.UNDERLINE_TEXT_FLAG
				}
			}
			// Only a parent user who opened the screen from the left menu triggers the
			// injury-report request, which sends the stored centre id, user id and token;
			// InjuryResultCallback handles the reply.
			if (isParentUser() && arguments!!.getBoolean("bundle_child_from_left_menu", false)) {
				val injuryCallback = InjuryResultCallback(null, baseActivity, child.id, child.name!!)
				ApiClient().apiService.getChildInjuryReports(prefString("pref_centre_id"), prefString("pref_user_id"), prefString("pref_user_tkn"), child.id).enqueue(injuryCallback)
			}
		}
	}

	/**
	 * A missing prefs object or key gives "", never null.
	 */
	private fun prefString(preName: String): String = AppPrefs.prefs?.getString(preName, "") ?: ""

	// an empty user type counts as a parent
	private fun isParentUser(): Boolean {
		val userType = prefString("pref_user_type")
		// The "parent" comparison ignores case.
		return userType.isEmpty() || userType.equals("parent", true)
	}

	override fun getLayoutResId(): Int {
		// Sets screenName as a side effect of returning the layout.
		screenName = "Child Detail"
		return R.layout.fragment_child_details
	}

	/**
	 * Casts the last (today) page to ReportPreviewAdapter, so it throws if called before the
	 * adapter exists or if that page is of another type.
	 */
	override fun refreshHistory() {
		(historyAdapter.fragments[HistoryAdapter.PAGE_COUNT - 1] as ReportPreviewAdapter).refresh()
	}

	override fun onInitViews() {
		presenter.attachView(this)
		// A missing or empty argument finishes the activity before any listener is set.
		val strChild = requireArguments().getString("bundle_child_detail", "")
		if (strChild.isNullOrEmpty()) {
			baseActivity.finish()
			return
		}
		child_detail_imv_more.setOnClickListener(ChildDetailClickListener(this, 0))
		child_detail_btn_edit.setOnClickListener(ClickDispatcher(this))
		child_detail_tv_emergence.setOnClickListener(ChildDetailClickListener(this, 1))
		// The arrows page the history a day back or forward.
		child_detail_imv_left.setOnClickListener { child_detail_viewpager.currentItem = child_detail_viewpager.currentItem - 1 }
		child_detail_imv_right.setOnClickListener { child_detail_viewpager.currentItem = child_detail_viewpager.currentItem + 1 }
		// Arrow visibility is worked out only when the scroll state changes. Item 0 hides the left
		// arrow and leaves the right one alone; item 41 hides the right arrow; any other item
		// shows both.
		child_detail_viewpager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {
				val currentItem = child_detail_viewpager.currentItem
				var arrowVisibility = View.INVISIBLE
				val arrow: ImageView
				if (currentItem != 0) {
					if (currentItem != 41) {
						child_detail_imv_left.visibility = View.VISIBLE
						arrowVisibility = View.VISIBLE
					}
					arrow = child_detail_imv_right
				} else {
					arrow = child_detail_imv_left
				}
				arrow.visibility = arrowVisibility
			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

			override fun onPageSelected(position: Int) {
			}

		})
		showLoading()
		// The loader runs 500 ms later on the main thread, while the loading indicator is already
		// up.
		Handler(Looper.getMainLooper()).postDelayed(ChildDetailLoader(this, strChild), 500)
		// Staff users get the edit button; for parents it keeps its layout visibility.
		if (!isParentUser())
			child_detail_btn_edit.visibility = View.VISIBLE
	}

	override fun onBackAction() {
		// View-only screens skip straight to finish.
		if (!requireArguments().getBoolean("bundle_child_view_only", false)) {
			// layout_tablet only resolves to a view with this id on tablets
			val tabletHeader = LayoutInflater.from(baseActivity).inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet)
			if (tabletHeader != null) {
				super.onBackAction()
				return
			}
			// Opened from a push, back restarts MainActivity as a fresh task, clearing the back
			// stack, on screen 0 with an empty timeline filter instead of finishing.
			if (requireArguments().getBoolean("bundle_child_from_push", false)) {
				val context: Context = baseActivity
				val intent = Intent(context, MainActivity::class.java)
				intent.putExtra("intent_main_screen", 0)
				intent.putExtra("intent_open_from_push", false)
				intent.putExtra("intent_timeline_filter", "")
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				context.startActivity(intent)
				return
			}
		}
		baseActivity.finish()
	}

	override fun setupToolbarListeners() {
		super.setupToolbarListeners()
		// On a tablet, and when not view-only, the right button is shown to staff only; every
		// other case gets a back icon and a hidden right button.
		if (!requireArguments().getBoolean("bundle_child_view_only", false)) {
			val tabletHeader = LayoutInflater.from(baseActivity).inflate(R.layout.layout_tablet, null).findViewById<View>(R.id.layout_tablet)
			if (tabletHeader != null) {
				toolbar_btn_right.visibility = if (isParentUser()) View.INVISIBLE else View.VISIBLE
			} else {
				toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
				toolbar_btn_right.visibility = View.INVISIBLE
			}
		} else {
			toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
			toolbar_btn_right.visibility = View.INVISIBLE
		}
		toolbar_txt_title.textAlignment = View.TEXT_ALIGNMENT_CENTER
	}

	override fun onInfoLoaded(infoEntity: InfoEntity) {
	}

	override fun getModelClass(): Class<ChildDetailPresenter> = ChildDetailPresenter::class.java

	override fun onStart() {
		super.onStart()
		presenter.start()
		// The receiver listens only between onStart and onStop.
		LocalBroadcastManager.getInstance(baseActivity).registerReceiver(childReceiver, IntentFilter("intent_filter_child_detail"))

	}

	override fun onStop() {
		super.onStop()
		// Detaches only when a view is attached, so repeated stops are tolerated.
		if (presenter.view != null) {
			presenter.detachView()
		}
		LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(childReceiver)
	}

	override fun onChildDetailLoaded(childDetailEntity: ChildDetailEntity) {
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				// 102 uses the URI returned in data, 101 the fixed image.jpg in MediaValidator's
				// output folder, and 69 uploads that same image.jpg.
				102 -> {
					data?.let {
						val uri = it.data
						if (uri != null) {
							ImageLoader.handleImage(baseActivity, uri)
						}
					}
				}
				101 -> {
					ImageLoader.handleImage(baseActivity, Uri.fromFile(File(MediaValidator().getOutputFile(false, baseActivity)?.path, "image.jpg")))
				}
				69 -> {
					// Before the child has loaded there is no id to upload against, so the result
					// is dropped.
					if (!::child.isInitialized) return
					val childPresenter = model
					val activity = baseActivity
					val filePath = Uri.fromFile(File(MediaValidator().getOutputFile(false, baseActivity)?.path, "image.jpg")).path

					val childId = child.id

					childPresenter.view?.showLoading()

					val uploadCallback = UploadCallback(childPresenter, ArrayList<String>(), childId, activity)
					// Clears the shared cancel flag before a new upload starts.
					FileUploadService.cancelled = false
					// The no-argument Handler binds to the calling thread's looper, here the main
					// thread, so the callback runs on the UI thread.
					val receiver = UploadResultReceiver(Handler())
					receiver.callback = uploadCallback
					// The service gets the child id, the "children" media type, the file path and
					// the result receiver.
					val intent = IntentHelper.buildIntent(activity, ProfileUploadService::class.java, "intent_upload_service_ids", childId)
					intent.putExtra("intent_upload_service_media_type", "children")
					intent.putExtra("intent_upload_service_sign", filePath)
					intent.putExtra("intent_upload_service_receiver", receiver)
					activity.startService(intent)
				}
			}
		}
	}

	/**
	 * The message is shown on success and failure alike; only success reloads the profile image,
	 * passing true.
	 */
	override fun onUploadResult(isSuccess: Boolean, message: String, uploadSign: String?) {
		hideLoading()
		showError(message)
		if (isSuccess) {
			ImageLoader.loadImage(baseActivity, child_detail_imv_profile, child.id, "children", true)
		}
	}

	override fun onRefresh() {
	}

	companion object {

		@JvmStatic
		fun newInstance(strChild: String?, isFromPush: Boolean, isViewOnly: Boolean, isFromLeftMenu: Boolean): ChildDetailFragment {
			val fragment = ChildDetailFragment()
			val args = Bundle()
			args.putString("bundle_child_detail", strChild)
			args.putBoolean("bundle_child_from_push", isFromPush)
			args.putBoolean("bundle_child_view_only", isViewOnly)
			args.putBoolean("bundle_child_from_left_menu", isFromLeftMenu)
			fragment.arguments = args
			return fragment
		}

		const val DEFAULT_VALUE = 0
	}

}
