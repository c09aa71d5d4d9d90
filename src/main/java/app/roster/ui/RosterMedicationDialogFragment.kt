/*
 * Shows one roster day as a list and, when a staff entry is clicked, a dialog about that staff
 * member. onInitViews reads a RosterEntity from the arguments and gives its children, responsible
 * persons and note to RosterAdapter, with this fragment as the item click listener. onItemClick
 * fills the dialog with the name, qualifications, photo and certificate labels. It then scans
 * every group in the host RosterActivity's rosterList for entries with the same staffId, adds one
 * row per matching shift and sums the shift lengths into a weekly hours-and-minutes total. The
 * host must be a RosterActivity whose rosterList is set before any click.
 */
package app.roster.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.HomePopupEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.base.BaseFragment
import app.listener.DialogClickListener
import listener.ItemClickListener
import app.views.RecyclerViewDividerHelper
import utils.ImageLoader
import au.com.dortelio.entity.RosterEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class RosterMedicationDialogFragment : BaseFragment(), ItemClickListener {

    companion object {
        const val INITIAL_STATE = 0
        const val BUNDLE_ROSTER_DAY = "BUNDLE_ROSTER_DAY"
    }

    override fun onItemClick(data: Any?, view: View, position: Int) {

        // The clicked item must be a HomePopupEntity, and its staffId is matched against every
        // roster entry below.
        val it = data as HomePopupEntity
        val builder = AlertDialog.Builder(getBaseActivity())
        val dialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_roster_medication, null)
        builder.setCancelable(true)
        builder.setView(dialogView)
        dialogView.findViewById<CustomClickTextView>(R.id.dialog_roster_medication_lb_info).text = it.username
        dialogView.findViewById<CustomTextView>(R.id.dialog_roster_medication_tv_staff_education).text = it.qualifications
        it.let {
            // The photo is looked up by staffId with the "staff" type.
            ImageLoader.load(
                getBaseActivity(),
                dialogView.findViewById<CircularImageView>(R.id.dialog_roster_medication_imv),
                it.staffId,
                "staff",
                false
            )
        }
        // The whole medication section is hidden only when none of the three flags is set;
        // otherwise each flag shows or hides its own label.
        if (!it.isAnaphylaxis && !it.isFirstAid && !it.isAsthma) {
            dialogView.findViewById<CustomClickTextView>(R.id.dialog_roster_medication_lb_medication).visibility = View.GONE
            dialogView.findViewById<LinearLayout>(R.id.dialog_roster_medication_ll_medication).visibility = View.GONE
        } else {
            dialogView.findViewById<CustomTextView>(R.id.dialog_roster_medication_tv_asthma).visibility = if (it.isAsthma) View.VISIBLE else View.GONE
            dialogView.findViewById<CustomTextView>(R.id.dialog_roster_medication_tv_first_aid).visibility = if (it.isFirstAid) View.VISIBLE else View.GONE
            dialogView.findViewById<CustomTextView>(R.id.dialog_roster_medication_tv_anaphylaxis).visibility = if (it.isAnaphylaxis) View.VISIBLE else View.GONE
        }

        val activity = getBaseActivity() as RosterActivity
        val sdf = SimpleDateFormat("HH:mm", Locale.US)
        // Total rostered time of this staff member in milliseconds
        var totalMs = 0L

        // rosterList must be non-null here, and each group must be a BaseEntity. Children that are
        // not HomePopupEntity are skipped.
        val parentEntity = activity.rosterList!!

        for (parent in parentEntity) {
            val childList = (parent as BaseEntity).childList
            for (child in childList) {
                if (child is HomePopupEntity) {
                    val room = child.roomName
                    // Every matching entry gets a row, programming/study ones included; only the
                    // hours total leaves them out.
                    if (child.staffId == it.staffId) {
                        // Programming/study time does not count towards the rostered hours
                        if (!room.contains("programming/study", ignoreCase = true)) {
                            try {
                                // Start and end are read as same-day "HH:mm" times, so 08:30 to
                                // 15:00 adds 23,400,000 ms (6.5 h). If either fails to parse, that
                                // shift adds no time but its row is still added.
                                val d1 = sdf.parse(child.start!!)
                                val d2 = sdf.parse(child.end!!)
                                totalMs = d2!!.time - d1!!.time + totalMs
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                        }
                        val linearInflater = layoutInflater

                        run {
                            // The parent is passed so the row gets that container's layout params,
                            // and attachToRoot is false so it is added explicitly below.
                            val dayItem = linearInflater.inflate(
                                R.layout.item_dialog_my_roster,
                                dialogView.findViewById<LinearLayout>(R.id.dialog_roster_medication_ll_roster), false
                            )

                            // The day label is the group's title, so a staff member with several
                            // shifts in one group gets that title on each row.
                            dayItem.findViewById<CustomTextView>(R.id.item_dialog_my_roster_tv_day).text = parent.groupTitle
                            dayItem.findViewById<CustomTextView>(R.id.item_dialog_my_roster_tv_shift).text = child.shift
                            dayItem.findViewById<CustomTextView>(R.id.item_dialog_my_roster_tv_room).text = child.roomName
                            dialogView.findViewById<LinearLayout>(R.id.dialog_roster_medication_ll_roster).addView(dayItem)
                        }
                    }
                }

            }
        }

        val rosterThisWeek = StringBuilder(getString(R.string.roster_this_week) + " - ")

        val hourMs = 3600000L
        // 27,000,000 ms gives hours 7 and a remainder of 1,800,000 ms, which gives minute 30 and
        // "7 hr 30 min". Leftover seconds are truncated.
        val hours = (totalMs / hourMs).toInt().toLong()
        val remainderMs = totalMs - hourMs * hours
        // A zero remainder gives zero minutes by either branch.
        val minute = if (remainderMs != 0L) (remainderMs / 60000).toInt().toLong() else remainderMs

        rosterThisWeek.append("%s hr %s min".format(hours, minute))

        dialogView.findViewById<CustomClickTextView>(R.id.dialog_roster_medication_lb_roster).text = rosterThisWeek.toString()
        val dialog = builder.create()
        dialog.show()
        // The close button's listener is attached after show(), to the dialog that was created
        // from the builder.
        dialogView.findViewById<CustomImageButton>(R.id.dialog_roster_btn_cancel).setOnClickListener(DialogClickListener(dialog, 3))
    }

    @SuppressLint("SetTextI18n")
    override fun onInitViews() {
        val activity = getBaseActivity()
        // view can be null, so the RecyclerView is only set up if it exists.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.fm_roster_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
        recyclerView?.let {
            RecyclerViewDividerHelper.setup(
                it,
                false, layoutManager, activity,
                R.drawable.divider_line_primary
            )
        }
        // Without this argument the day is null and the adapter receives nulls for all three
        // values.
        val day = arguments?.getSerializable(BUNDLE_ROSTER_DAY) as RosterEntity?
        recyclerView?.adapter = RosterAdapter(this, day?.childList, day?.responsiblePersons, day?.note)
    }

    override fun getLayoutResId() = R.layout.fragment_roster
}
