package utils

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import decoration.DividerItemDecoration as LineDivider
import privatenote.DialogKinds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The app's view helper: loads images (avatars by user id and type, media by URL) with Glide, and
 * holds the small form helpers the screens share: field validation, confirm dialogs, date/time
 * pickers writing into a field, room spinners, list setup and the keyboard. Java callers reach it
 * under several names (INSTANCE, instance, Companion, FormDialogType, FORM_DIALOG, formDialog);
 * they are all this one object.
 */
object ImageLoader {

    @JvmField val instance: ImageLoader = this
    @JvmField val Companion: ImageLoader = this
    @JvmField val FormDialogType: ImageLoader = this
    @JvmField val FORM_DIALOG: ImageLoader = this
    @JvmField val formDialog: ImageLoader = this

    /** The application context, set by MyApplication; used where callers pass none. */
    @JvmStatic
    var appContext: Context? = null

    /** The signed-in user while a session runs; set to null on sign-out. */
    @JvmStatic
    var session: UserEntity? = null

    // ---- images ----

    /** URL of a user's profile photo: where ProfileUploadService stores it ("image/<alias>/<type>/<id>.jpg"). */
    @JvmStatic
    fun avatarUrl(id: String?, userType: String?): String {
        var base = System.getProperty(ApiClient.BASE_URL_PROPERTY, "http://localhost:8080/")!!
        if (!base.endsWith("/")) base += "/"
        val alias = AppPrefs.getString("pref_centre_alias", "")
        return "${base}files/image/$alias/$userType/$id.jpg"
    }

    /** Loads the profile photo of the user [id] of [userType] ("children", "staff", ...); [refresh] skips the caches. */
    @JvmStatic
    fun loadAvatar(context: Context, imageView: ImageView, id: String?, userType: String?, refresh: Boolean) {
        var options = RequestOptions().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).circleCrop()
        if (refresh) options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context).load(avatarUrl(id, userType)).apply(options).into(imageView)
    }

    @JvmStatic
    fun load(context: Context, imageView: ImageView, id: String?, userType: String?, refresh: Boolean) =
        loadAvatar(context, imageView, id, userType, refresh)

    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, id: String?, userType: String?, refresh: Boolean) =
        loadAvatar(context, imageView, id, userType, refresh)

    /**
     * Loads an image by URL (or local path). [placeholder]: a drawable resource, or null/0 for none;
     * [listener] is told when the load ends.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, imageView: ImageView?, url: String?, placeholder: Int? = null, listener: RequestListener<Drawable>? = null) {
        if (imageView == null) return
        var request = Glide.with(context).load(url)
        // Only a resource id is a drawable (the 1 some adapters pass is not one).
        if (placeholder != null && placeholder ushr 24 != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        if (listener != null) request = request.listener(listener)
        request.into(imageView)
    }

    @JvmStatic
    fun load(context: Context, imageView: ImageView, url: String?, placeholder: Int) =
        loadImage(context, imageView, url, placeholder)

    /** [placeholder] drawable, [error] drawable (0 for none). */
    @JvmStatic
    fun load(context: Context, imageView: ImageView, url: String?, placeholder: Int, error: Int) =
        loadWithPlaceholder(context, imageView, url, placeholder, error)

    @JvmStatic
    fun loadUrl(context: Context, imageView: ImageView, url: String?, placeholder: Int) =
        loadImage(context, imageView, url, placeholder)

    @JvmStatic
    fun loadWithPlaceholder(context: Context, imageView: ImageView, url: String?, placeholder: Int, error: Int) {
        var request = Glide.with(context).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder)
        if (error != 0) request = request.error(error)
        request.into(imageView)
    }

    /**
     * Shows a media item: a picked local file (data) or its thumbnail/uploaded URL. [centerCrop]
     * crops to the view; [isVideo] shows the video's first frame.
     */
    @JvmStatic
    fun loadMedia(context: Context, imageView: ImageView, media: MediaEntity, centerCrop: Boolean, isVideo: Boolean) {
        val source: Any? = when {
            !media.data.isNullOrEmpty() -> File(media.data)
            !media.thumbnail.isNullOrEmpty() -> media.thumbnail
            !media.uploadedUrl.isNullOrEmpty() -> media.uploadedUrl
            else -> media.mediaUrl
        }
        var options = RequestOptions()
        if (centerCrop) options = options.centerCrop()
        if (isVideo) options = options.frame(0)
        Glide.with(context).load(source).apply(options).into(imageView)
    }

    /** Whether the centre has its own logo (PREF_CONFIG_FEATURE_LOGO holds its URL, "-" for none). */
    @JvmStatic
    fun isLogoEnabled(context: Context?): Boolean {
        val logo = AppPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")
        return logo.isNotEmpty() && logo != "-"
    }

    /** Shows the centre's logo when it has one; otherwise the view keeps the app logo. */
    @JvmStatic
    fun loadLogo(imageView: ImageView, context: Context) {
        if (isLogoEnabled(context)) {
            loadImage(context, imageView, AppPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-"))
        }
    }

    /**
     * A photo picked (gallery) or taken (camera) for a profile: stored, scaled down, as "image.jpg"
     * in the output folder, then handed back to the screen as the result of the crop step
     * (request code 69), which uploads that file.
     */
    @JvmStatic
    fun handleImage(activity: FragmentActivity, uri: Uri) {
        val folder = MediaValidator().getOutputFile(false, activity) ?: return
        val target = File(folder, "image.jpg")
        try {
            val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Cannot read image")
            val scale = minOf(1f, 1024f / maxOf(bitmap.width, bitmap.height))
            val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap
            val tmp = File(folder, "image.tmp")
            FileOutputStream(tmp).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (!tmp.renameTo(target)) throw IOException("Cannot save image")
        } catch (e: Exception) {
            if (!activity.isFinishing) showDialog(activity, e.localizedMessage ?: e.toString())
            return
        }
        for (fragment in activity.supportFragmentManager.fragments) {
            @Suppress("DEPRECATION")
            fragment.onActivityResult(69, Activity.RESULT_OK, null)
        }
    }

    // ---- session and device ----

    /** The signed-in user is staff (pref_user_type). */
    @JvmStatic
    val isStaff: Boolean
        get() = AppPrefs.getString("pref_user_type", "") == "staff"

    /** No network connection. */
    @JvmStatic
    fun isOffline(): Boolean {
        val cm = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected != true
    }

    /** Row labels are shown on wide (tablet) screens. */
    @JvmStatic
    fun shouldShowLabels(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    // ---- validation ----

    /** A required field: empty text shows an error on it and answers false. */
    @JvmStatic
    fun validate(editText: EditText?): Boolean = validate(editText != null && editText.text.toString().trim().isNotEmpty(), editText)

    /** Answers [valid]; when false the field shows the required-field error and takes focus. */
    @JvmStatic
    fun validate(valid: Boolean, editText: EditText?): Boolean {
        if (!valid && editText != null) {
            editText.error = editText.context.getString(R.string.field_required)
            editText.requestFocus()
        } else {
            editText?.error = null
        }
        return valid
    }

    @JvmStatic
    fun isValid(editText: EditText?): Boolean = validate(editText)

    @JvmStatic
    fun validateField(editText: EditText?): Boolean = validate(editText)

    @JvmStatic
    fun validateText(editText: EditText?): Boolean = validate(editText)

    @JvmStatic
    fun isValidInput(editText: EditText?): Boolean = validate(editText)

    @JvmStatic
    fun isEmailValid(editText: EditText?): Boolean {
        if (!validate(editText)) return false
        val ok = Patterns.EMAIL_ADDRESS.matcher(editText!!.text.toString().trim()).matches()
        if (!ok) {
            editText.error = editText.context.getString(R.string.invalid_email)
            editText.requestFocus()
        }
        return ok
    }

    /** The media type of a URL: "video", "pdf", "audio" or "image". */
    @JvmStatic
    fun getMediaType(url: String?): String {
        val path = (url ?: "").substringBefore('?').lowercase(Locale.US)
        return when {
            path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".3gp") || path.endsWith(".m4v") || path.endsWith(".webm") -> "video"
            path.endsWith(".pdf") -> "pdf"
            path.endsWith(".mp3") || path.endsWith(".m4a") || path.endsWith(".aac") || path.endsWith(".wav") || path.endsWith(".3gpp") -> "audio"
            else -> "image"
        }
    }

    // ---- dialogs ----

    /** A message with an OK button. */
    @JvmStatic
    fun showDialog(context: Context, message: String?) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * A confirm dialog. An empty [negativeLabel] leaves out the cancel button; [forceHorizontal]
     * keeps the dialog from being cancelled by a touch outside or Back (the user must press a button).
     */
    @JvmStatic
    fun showDialog(
        activity: Context,
        title: String?,
        message: String?,
        positiveLabel: String?,
        negativeLabel: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?,
        forceHorizontal: Boolean
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveLabel, positiveListener)
            .setCancelable(!forceHorizontal)
        if (!negativeLabel.isNullOrEmpty()) builder.setNegativeButton(negativeLabel, negativeListener)
        return builder.show()
    }

    /** As [showDialog]; [kind] picks the dialog's style (null or DEFAULT: plain). */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        okText: String?,
        cancelText: String?,
        okListener: DialogInterface.OnClickListener?,
        kind: DialogKinds?,
        forceHorizontal: Boolean
    ): AlertDialog = showDialog(context, title, message, okText, cancelText, okListener, null, forceHorizontal)

    // ---- pickers ----

    /**
     * Picks a date (and a time when [showTime]; only a time when [timeOnly]) and writes it into
     * [editText] ("yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "HH:mm"). [minDate]/[maxDate] bound the
     * dates; without [minDate], [allowPast] false starts the range today. [onDateSet] is told the
     * picked date.
     */
    @JvmStatic
    fun showDateTimePicker(
        context: Context,
        editText: EditText,
        minDate: Date? = null,
        maxDate: Date? = null,
        allowPast: Boolean = true,
        showTime: Boolean = false,
        timeOnly: Boolean = false,
        listener: ((Date) -> Unit)? = null
    ) {
        val calendar = Calendar.getInstance()
        val write = {
            val pattern = when {
                timeOnly -> "HH:mm"
                showTime -> "yyyy-MM-dd HH:mm"
                else -> "yyyy-MM-dd"
            }
            editText.setText(SimpleDateFormat(pattern, Locale.US).format(calendar.time))
            listener?.invoke(calendar.time)
        }
        val pickTime = {
            TimePickerDialog(context, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                write()
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }
        if (timeOnly) {
            pickTime()
            return
        }
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            if (showTime) pickTime() else write()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        val min = minDate ?: if (allowPast) null else Date()
        if (min != null) dialog.datePicker.minDate = min.time
        if (maxDate != null) dialog.datePicker.maxDate = maxDate.time
        dialog.show()
    }

    @JvmStatic
    fun showDatePicker(
        context: Context,
        editText: EditText,
        minDate: Date? = null,
        maxDate: Date? = null,
        allowPast: Boolean = true,
        showTime: Boolean = false,
        timeOnly: Boolean = false,
        onDateSet: ((Date) -> Unit)? = null
    ) = showDateTimePicker(context, editText, minDate, maxDate, allowPast, showTime, timeOnly, onDateSet)

    @JvmStatic
    fun showDateDialog(
        context: Context,
        editText: EditText,
        minDate: Date?,
        maxDate: Date?,
        allowPast: Boolean,
        showTime: Boolean,
        timeOnly: Boolean,
        listener: ((Date) -> Unit)?
    ) = showDateTimePicker(context, editText, minDate, maxDate, allowPast, showTime, timeOnly, listener)

    // ---- lists ----

    /**
     * Fills [spinner] with [items] (rooms by name, users by name, anything else as text), selects
     * [selected] when it is a position, and sets [listener].
     */
    @JvmStatic
    fun setupSpinner(context: Context, spinner: Spinner, items: List<*>?, selected: Int, listener: AdapterView.OnItemSelectedListener?) {
        val labels = (items ?: emptyList<Any?>()).map {
            when (it) {
                is RoomEntity -> it.roomName ?: ""
                is UserEntity -> it.name ?: ""
                else -> it?.toString() ?: ""
            }
        }
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        if (selected >= 0 && selected < labels.size) spinner.setSelection(selected)
        spinner.onItemSelectedListener = listener
    }

    /** A vertical list; [fixedSize] when its size does not change with the items; [divider] draws [dividerRes] between rows. */
    @JvmStatic
    fun setupRecyclerView(context: Context, recyclerView: RecyclerView, fixedSize: Boolean, divider: Boolean, dividerRes: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(fixedSize)
        if (divider) {
            recyclerView.addItemDecoration(LineDivider(context, dividerRes))
        }
    }

}
