/*
 * Collects a medication record for the child passed in the launching intent, checks it field by
 * field, uploads the attached media and, for non-staff users, a drawn parent signature, then posts
 * the record as JSON. initView reads the child, shows or hides fields by the stored user type and
 * the public-mode flag, adds the first dosage row and fetches the child's parents for the spinner
 * that showParents fills. submitForm validates, then either goes straight to uploadMedia or first
 * uploads the signature and passes its URL on. uploadMedia starts FileUploadService and builds and
 * sends the record from the receiver callback once the upload reports success. The class shares
 * mediaList (set from the media screen's result), child, isCancelled and progressDialog across
 * these steps.
 */
package au.com.dortelio.ui.medicationform

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.core.content.ContextCompat
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import com.google.gson.Gson
import com.google.gson.JsonObject
import consumers.ParentsConsumer
import app.animation.UploadDialogHelper
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_medication_form.*
import kotlinx.android.synthetic.main.layout_medication_admin.view.*
import app.boardcard.ActivityDismissListener
import io.reactivex.android.schedulers.AndroidSchedulers
import au.com.dortelio.ui.editmedia.EditMediaActivity
import medication.ErrorLogger
import medication.MedicationFormView
import medication.MedicationFormViewModel
import medication.MedicationResultHandler
import upload.UploadResultReceiver
import utils.AppPrefs
import utils.ImageLoader
import utils.SessionStore
import utils.SignatureUploader as SignatureSaver
import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Passes itself as the view to its view model in initView, so callbacks such as showParents and
 * onSaveResult come back to this instance.
 */
class MedicationFormActivity :
	BaseViewModelActivity<MedicationFormView, MedicationFormViewModel>(),
	MedicationFormView {

	/**
	 * Shown by showLoading, fed progress by 200 results in uploadMedia and closed by
	 * dismissLoading on failure paths.
	 */
	var progressDialog = UploadDialogHelper()
	/**
	 * Stays null until the media screen returns a list, and is passed to the upload service as is,
	 * so a record can be sent with no picked media.
	 */
	var mediaList: List<MediaEntity>? = null
	/**
	 * JvmField exposes this as a plain field to Java callers; when true, a successful upload ends
	 * without building or sending the record.
	 */
	@JvmField
	var isCancelled = false
	/**
	 * Read from the intent in initView, which finishes the activity when it is null; later code
	 * dereferences it with !! and relies on that check.
	 */
	var child: UserEntity? = null

	override fun getLayoutId(): Int {
		return R.layout.activity_medication_form
	}

	override fun getViewModelClass(): Class<MedicationFormViewModel>
		= MedicationFormViewModel::class.java
	companion object {
		/**
		 * Serves as the offset in addAdminRow and as hour, minute and second in showDatePicker.
		 */
		const val DEFAULT_INDEX = 0
	}

	override fun setupToolbar() {
		super.setupToolbar()

		toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
		toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
		toolbar_txt_title.setText(R.string.create_medication_record)
	}

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		attachView(this)
		progressDialog.dismissListener = ActivityDismissListener(this)
		// A missing extra yields null and an early finish; an extra of another type would make
		// this cast throw instead.
		child = intent?.getSerializableExtra("intent_injury_child") as UserEntity?
		if (child == null) {
			finish()
			return
		}

		medication_sv_parent.setHint(R.string.parent_guardian_signature)
		val fromPublic = intent.getBooleanExtra(
			"intent_program_from_public_mode",
			false
		)
		// The first row is added without a remove button, so there is always a row left to
		// validate.
		addAdminRow(false)
		// An empty user type is treated like a parent, so only a stored non-parent type in
		// non-public mode hides these parent-only fields.
		if (!fromPublic) {
			val userType = (AppPrefs.preferences?.getString("pref_user_type", "")
				?: "")
			if (userType.isNotEmpty()
				&& !userType.equals(
					"parent",
					ignoreCase = true
				)
			) {
				medication_edt_last_administered.visibility = View.GONE
				medication_ll_signature.visibility = View.GONE
				medication_cb_recurring.visibility = View.GONE
			}
		}
		// Unlike the block above, the public-mode flag plays no part here; any non-empty,
		// non-parent type shows the authorisation section.
		val userType = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
		if (userType.isEmpty() || userType
			.equals("parent", ignoreCase = true)
		) {
			// if parent hide these fields
			medication_ll_authorization.visibility = View.GONE
		} else {
			// if staff show these fields
			medication_ll_authorization.visibility = View.VISIBLE
			medication_edt_date_time_contacted.setOnClickListener {
				showDatePicker(it)
			}
		}
		medication_form_sv.scrollTo(0, 0)

		medication_edt_last_administered.setOnClickListener {
			showDatePicker(it)
		}

		medication_edt_expiry.setOnClickListener {

			showDatePicker(it)
		}
		medication_edt_recurring.setOnClickListener {

			showDatePicker(it)
		}
		// The request code 108 must match the one checked in onActivityResult, or the picked media
		// are never stored.
		medication_rl_media.setOnClickListener {

			startActivityForResult(
				Intent(
					this,
					EditMediaActivity::class.java
				), 108
			)
		}
		// The recurring field's visibility is later read back in uploadMedia as the Recurring
		// flag, so toggling this box is what sets that value.
		medication_cb_recurring.setOnCheckedChangeListener { _, isChecked ->
			medication_edt_recurring.apply {
				visibility = if (isChecked) {
					View.VISIBLE
				} else {
					View.GONE
				}
			}
		}

		// The request runs on the io scheduler and its result is delivered on the main thread;
		// missing preferences are sent as empty strings.
		ApiClient().service
			.getParentsByChild(
				child!!.id, AppPrefs.preferences?.getString("pref_centre_id", "") ?: "",
				AppPrefs.preferences?.getString("pref_user_id", "") ?: "",
				AppPrefs.preferences?.getString("pref_user_tkn", "") ?: ""
			)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(ParentsConsumer(viewModel), ErrorLogger.onError)
	}

	/**
	 * A null or empty list leaves the spinner without an adapter, so a staff submit later sends a
	 * null ParentName.
	 */
	override fun showParents(parents: MutableList<UserEntity>?) {
		if (parents.isNullOrEmpty()) {
			return
		}
		medication_spn_parent.apply {
			adapter = ArrayAdapter(
				this@MedicationFormActivity,
				R.layout.item_spn_reflection,
				parents
			)
			// Tints the spinner's background with the primary colour using SRC_ATOP, so the colour
			// replaces the drawable's own while keeping its shape.
			background.setColorFilter(
				ContextCompat.getColor(
					this@MedicationFormActivity,
					R.color.colorPrimary
				),
				PorterDuff.Mode.SRC_ATOP
			)
		}

	}

	/**
	 * Only the last row keeps a visible add button. With two rows, childCount is 2 and index 2 - 0
	 * - 1 = 1, so the current last row loses its add button before the new row is appended below
	 * it.
	 */
	fun addAdminRow(canDelete: Boolean) {

		val count = medication_ll_admin.childCount
		if (count > 0) {
			medication_ll_admin
				.getChildAt(
					medication_ll_admin.childCount -
						DEFAULT_INDEX - 1
				)
				.medication_btn_add.visibility = View.GONE
		}
		val adminView = LayoutInflater
			.from(this)
			.inflate(
				R.layout.layout_medication_admin,
				null
			)

		if (canDelete) {
			adminView.medication_btn_remove.visibility = View.VISIBLE
		}

		val fromPublic = intent.getBooleanExtra(
			"intent_program_from_public_mode",
			false
		)

		val userType = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
		// Staff rows outside public mode get no add or time listeners and hide both controls, so
		// staff work with the single first row.
		if (userType.isNotEmpty()
			&& !userType.equals(
				"parent",
				ignoreCase = true
			) &&
			!fromPublic
		) {
			// staff UI
			adminView.medication_btn_add.visibility = View.GONE
			adminView.medication_edt_tobe_administered.visibility = View.GONE
		} else {

			// parent UI
			adminView.medication_edt_tobe_administered
				.setOnClickListener { showDatePicker(it) }
			adminView.medication_btn_add.setOnClickListener {
				addAdminRow(true)
			}
			// After removal the new last row gets its add button back. With rows A, B, C, removing
			// C leaves lastIndex 1, so B shows add again.
			adminView.medication_btn_remove.setOnClickListener {
				medication_ll_admin.removeView(adminView)
				val lastIndex = medication_ll_admin.childCount - 1
				if (lastIndex >= 0) {
					medication_ll_admin.getChildAt(lastIndex)
						.medication_btn_add.visibility = View.VISIBLE
				}
			}

		}

		// Rows are appended at the end, which is the order both validation and the administered
		// list read them in.
		medication_ll_admin.addView(adminView)

	}

	/**
	 * Validation stops at the first failing field. Staff must give the authorisation ticks and
	 * contacted date they see; others the last-administered, expiry and dose time they see.
	 */
	override fun onToolbarRightClick() = submitForm()

	/**
	 * Each labelled run only groups a check; its return leaves submitForm entirely. Staff state
	 * comes from formDialog.isStaff here, while the final branch reads the stored user type again.
	 */
	override fun submitForm() {

		val formDialog = ImageLoader.formDialog
		if (formDialog.isStaff) {

			// Staff must tick at least one authorisation type before any other field is
			// checked.
			if (!medication_cb_verbal.isChecked
				&&
				!medication_cb_face_to_face.isChecked
				&&
				!medication_cb_written.isChecked
				&&
				!medication_cb_enrolment_form.isChecked
			) {
				val noTypeSelectedError = getString(
					R.string.please_select_type_of_authorization_received
				)
				showToast(noTypeSelectedError)
				return
			}

			contactedDate@ run {
				if (
					!formDialog
						.validate(medication_edt_date_time_contacted)
				) {
					return
				}
			}
		}

		// Medication name and reason are required for every user type.
		name@ run {
			if (!formDialog.validate(medication_edt_name)) {
				return
			}
		}

		reason@ run {
			if (!formDialog.validate(medication_edt_reason)) {
				return
			}
		}

		if (!formDialog.isStaff) {

			dateTime@ run {
				if (
					!formDialog
						.validate(medication_edt_last_administered)
				) {
					return
				}
			}

			expiry@ run {
				if (!formDialog.validate(medication_edt_expiry)) {
					return
				}
			}
		}

		// Dosage and method are checked row by row, so the first bad row stops the submit before
		// later rows are looked at.
		val adminItemCount: Int =
			medication_ll_admin.childCount
		for (i in 0 until adminItemCount) {
			val adminView =
				medication_ll_admin.getChildAt(i)
			val dosage =
				adminView
					.medication_edt_dosage_administered

			administered@ run {
				if (!formDialog.validate(dosage)) {
					return
				}
			}

			val method = adminView.medication_edt_method
			administered@ run {
				if (!formDialog.validate(method)) {
					return
				}
			}
			val tobeAdministered = adminView
				.medication_edt_tobe_administered
			// The time field is only required when not staff (staff rows hide it). Dosage and
			// method are required on every row.
			if (!formDialog.isStaff) {
				administeredTime@ run {
					if (
						!formDialog.validate(
							tobeAdministered
						)
					) {
						return
					}
				}
			}

		}

		// Non-parent users skip the signature and send an empty signature URL; others must sign
		// before anything is uploaded.
		val userType = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
		if (userType.isNotEmpty() && !userType
			.equals("parent", ignoreCase = true)
		) {
			showLoading()
			uploadMedia("")
		} else {
			if (medication_sv_parent.isEmpty) {
				showMessageRes(R.string.must_sign_signature)
				return
			}
			showLoading()
			// The bitmap is recycled in the callback once the upload reports back, so it must not
			// be used after that point.
			val bitmapTemporary =
				medication_sv_parent.signaturePad.signatureBitmap
			SignatureSaver
				.uploadBitmap(
					this,
					bitmapTemporary,
					object : UploadResultReceiver.Callback {
						override fun onUploadResult(
							responseCode: Int,
							resultData: Bundle?
						) {

							bitmapTemporary.recycle()

							// A null bundle counts as failure: the error is shown and loading
							// closed, and no record is sent.
							if (resultData == null) {
								showMessageRes(
									R.string.injury_report_media_fails
								)
								dismissLoading()
							} else {
								val url = resultData.getString(
									"intent_upload_service_media_url"
								) as String
								uploadMedia(url)

							}
						}

					}
				)
		}

	}

	/**
	 * Success closes the form; failure leaves it open with its entries so the user can submit
	 * again.
	 */
	override fun onSaveResult(result: Boolean) {
		if (result) {
			showMessageRes(R.string.success)
			finish()
		} else {
			showMessageRes(R.string.err_update_password_fail)
		}
	}

	/**
	 * Starts the picker at today with hour, minute and second set to 0; milliseconds keep the
	 * current value.
	 */
	fun showDatePicker(view: View) {
		val calendar =
			Calendar.getInstance()
		calendar.time = Date()
		calendar.set(
			calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH),
			calendar.get(Calendar.DAY_OF_MONTH),
			DEFAULT_INDEX,
			DEFAULT_INDEX,
			DEFAULT_INDEX
		)
		ImageLoader.formDialog.showDateDialog(
			this,
			view as EditText,
			calendar.time,
			null,
			true,
			false,
			false,
			null
		)
	}

	/**
	 * The callback treats 201 as upload finished and 200 as progress; any other response code is
	 * ignored. The record is built from the views only after a 201 with the success flag, so
	 * fields are read at that moment, not when submit was pressed.
	 */
	fun uploadMedia(signatureUrl: String) {
		val resultListener =
			object : UploadResultReceiver.Callback {
				override fun onUploadResult(
					responseCode: Int,
					resultData: Bundle?
				) {
					if (resultData == null) {
						showMessageRes(
							R.string.injury_report_media_fails
						)
						dismissLoading()
						return
					}
					when (responseCode) {
						// upload finished
						201 -> {
							if (
								resultData.getBoolean(
									"intent_upload_service_success"
								)
							) {

								// With isCancelled true nothing is sent and no message is shown.
								if (!isCancelled) {

									val media =
										resultData.getString(
											"intent_upload_service_media_url"
										) as String

									val authorisationSignatureUrl =
										signatureUrl

									val medicationName = medication_edt_name
										.text
										.toString()
									val expiryDate = medication_edt_expiry
										.text
										.toString()
									val meRepeat = medication_edt_recurring
										.text
										.toString()
									val lasdAdministeredDate =
										medication_edt_last_administered
											.text
											.toString()
									val medicationReason = medication_edt_reason
										.text
										.toString()

									// Rebuilds one Administered entry per row in row order; staff
									// rows contribute the text of their hidden time field.
									val administeredList =
										ArrayList<MedicationEntity.Administered>()

									val adminCount =
										medication_ll_admin.childCount
									for (i in 0 until adminCount) {

										val adminView =
											medication_ll_admin
												.getChildAt(i)
										val administered = MedicationEntity()
											.Administered()
										administered.dosage =
											adminView
												.medication_edt_dosage_administered
												.text
												.toString()

										administered.time =
											adminView
												.medication_edt_tobe_administered
												.text
												.toString()

										administered.method = adminView
											.medication_edt_method
											.text
											.toString()

										administeredList.add(
											administered
										)
									}

									// These four values stay null for parents and are only written
									// to the record in the matching staff block below.
									val userType = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
									var parent: String? = null
									var contactedDateStr: String? = null
									var authorization: ArrayList<String>? = null
									var commentsStr: String? = null
									if (userType
											.isNotEmpty()
										&& !userType.equals(
											"parent",
											ignoreCase = true
										)
									) {

										// staff UI
										authorization = ArrayList()

										if (medication_cb_verbal
												.isChecked
										) {
											authorization
												.add(getString(R.string.verbal))
										}

										if (medication_cb_face_to_face
												.isChecked
										) {
											authorization
												.add(getString(R.string.face_to_face))
										}

										if (medication_cb_written
												.isChecked
										) {
											authorization
												.add(getString(R.string.written))
										}

										if (medication_cb_enrolment_form
												.isChecked
										) {
											authorization
												.add(getString(R.string.enrolment_form))
										}

										// The adapter is null when showParents returned early,
										// which makes parent null rather than throwing.
										val adapter =
											medication_spn_parent
												.adapter as ArrayAdapter<*>?

										val pos =
											medication_spn_parent
												.selectedItemPosition
										parent =
											(adapter?.getItem(pos) as UserEntity?)?.name

										contactedDateStr =
											medication_edt_date_time_contacted
												.text
												?.toString()
										commentsStr =
											medication_edt_comments
												.text
												?.toString()

									}
									// In public mode the identity fields come from the child
									// entity itself; otherwise from SessionStore, as staff or as
									// parent by the stored user type.
									val onlyParentView =
										intent.getBooleanExtra(
											"intent_program_from_public_mode",
											false
										)

									val childEntity =
										this@MedicationFormActivity.child!!
									val recurring = medication_edt_recurring
										.visibility == View.VISIBLE

									val student = JsonObject()
									if (onlyParentView) {

										student.addProperty(
											"Pin",
											childEntity.token
										)
										student.addProperty(
											"ParentId",
											childEntity.parentId
										)

										student.addProperty(
											"Parent",
											childEntity.parentName
										)
									} else {
										student.addProperty(
											"Token",
											SessionStore.token()
										)

										val userType = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
										if (!userType
											.isNullOrEmpty()
											&&

											!userType
												.equals(
													"parent",
													ignoreCase = true
												)
										) {
											student.addProperty(
												"StaffId",
												SessionStore.userId()
											)
											student.addProperty(
												"StaffName",
												SessionStore.userName()
											)
										} else {
											student.addProperty(
												"ParentId",
												SessionStore.userId()
											)
											student.addProperty(
												"Parent",
												SessionStore.userName()
											)
										}
									}

									// Gson turns the authorisation list into a JSON array;
									// addProperty stores a null string as JSON null, so parent,
									// date and comments may be sent as null.
									val pref_user_type = (AppPrefs.preferences?.getString("pref_user_type", "") ?: "")
									if (!pref_user_type
										.isNullOrEmpty()
										&& !pref_user_type
											.equals(
												"parent",
												ignoreCase = true
											)
									) {
										val authorizationJsonArray =
											Gson().toJsonTree(
												authorization
											)
										student
											.add(
												"AuthorisationRecieved",
												authorizationJsonArray
											)
										student
											.addProperty(
												"ParentName",
												parent
											)
										student
											.addProperty(
												"ContactedDate",
												contactedDateStr
											)
										student
											.addProperty(
												"AuthorisationComments",
												commentsStr
											)
									}

									// The media URL is the one the upload service returned in this
									// 201 result, not the signature URL.
									student
										.addProperty(
											"MediaUrl",
											media
										)
									student
										.addProperty(
											"ExpiryDate",
											expiryDate
										)
									student
										.addProperty(
											"Recurring",
											recurring
										)
									student
										.addProperty(
											"ChildId",
											childEntity.id
										)
									student
										.addProperty(
											"Child",
											childEntity.name
										)
									student
										.addProperty(
											"MedicationName",
											medicationName
										)
									student
										.addProperty(
											"MedicationReason",
											medicationReason
										)
									student
										.addProperty(
											"CentreId",
											AppPrefs.preferences?.getString("pref_centre_id", "") ?: ""
										)
									student
										.addProperty(
											"Centre",
											AppPrefs.preferences?.getString(
												"pref_centre_name",
												""
											)
												?: ""
										)
									student
										.addProperty(
											"ParentSignature",
											authorisationSignatureUrl
										)
									student
										.addProperty(
											"LastAdministered",
											lasdAdministeredDate
										)
									student
										.addProperty(
											"RecurringEndDate",
											meRepeat
										)

									// Gson serialises the Administered list into a JSON array
									// placed under ToBeAdministered.
									val mList =
										Gson()
											.toJsonTree(
												administeredList
											)

									student
										.add(
											"ToBeAdministered",
											mList
										)

									// The whole record is nested under a single "medication" key
									// before posting.
									val report = JsonObject()

									report.add(
										"medication",
										student
									)

									// No schedulers are set on this call; the outcome goes through
									// MedicationResultHandler with the view model.
									ApiClient()
										.medicationService
										.addChildMedication(report)
										.subscribe(
											MedicationResultHandler(
												viewModel
											)
										)
								}
							} else {
								showMessageRes(
									R.string.injury_report_media_fails
								)
								dismissLoading()
							}
						}

						// upload progress
						200 -> {

							// Progress updates reuse the same dialog opened by showLoading.
							val progress =
								resultData.getInt(
									"intent_upload_service_progress"
								)
							progressDialog
								.updateProgress(progress)
						}
					}
				}
			}
		DecimalFormat("#.##")
		val medicalAlertId = child?.id
		// The shared cancelled flag is cleared before each start.
		FileUploadService.cancelled = false
		// Handler() binds to the calling thread's looper, so results are posted back to the thread
		// that called uploadMedia.
		val receiver = UploadResultReceiver(
			Handler()
		)
		receiver.callback = resultListener
		val service = Intent(
			this,
			FileUploadService::class.java
		)
		// The child id goes in as the ids extra; child was checked non-null in initView.
		service.putExtra(
			"intent_upload_service_ids",
			medicalAlertId
		)
		service.putExtra(
			"intent_upload_service_sub_folder",
			""
		)
		service.putExtra(
			"intent_upload_service_receiver",
			receiver
		)
		service.putExtra(
			"intent_upload_service_medias",
			mediaList as Serializable?
		)
		service.putExtra(
			"intent_upload_service_need_alias",
			true
		)
		startService(service)
	}

	/**
	 * Guarded so the signature path and the media upload do not open a second dialog.
	 */
	public override fun showLoading() {
		if (!progressDialog.isShowing()) {
			progressDialog
				.show(
					supportFragmentManager,
					""
				)
		}
	}

	/**
	 * Any exception from dismissing is ignored, so callers can dismiss without checking whether
	 * the dialog is showing.
	 */
	public override fun dismissLoading() {
		try {
			progressDialog
				.dismiss()
		} catch (e: Exception) {
		}
	}

	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {
		super.onActivityResult(
			requestCode,
			resultCode,
			data
		)
		// Only an OK result for request 108 is handled; data is then taken as non-null. The
		// returned list replaces any earlier one, and its size is shown as the media count, or the
		// zero string when the list is null.
		if (resultCode == Activity.RESULT_OK && requestCode == 108) {

			val deletedList =
				data!!.getSerializableExtra(
					"intent_injury_media"
				) as List<MediaEntity>?
			mediaList = deletedList

			if (deletedList != null) {
				medication_tv_media.text =
					deletedList
						.size
						.toString()
			} else {
				medication_tv_media
					.setText(R.string.zero)
			}
		}
	}

}
