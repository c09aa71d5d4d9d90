/*
 * One click listener serves six dialog and filter-popup actions, picked by the kind code that the
 * chosen constructor sets. Each constructor puts its four arguments into the untyped slots first
 * through fourth, and onClick casts them back to the types that constructor took, so a kind and
 * its slot layout must stay in step. Kind 0 submits an RSVP, and kinds 1 and 2 move children to
 * another room for the attendance fragment's date. Kinds 3 and 4 keep the room and tag chips and
 * their entities' isChecked flags consistent. Kind 5 applies the chosen filters and shows the
 * result in the tag-people list.
 */
package app.ui.clicks2

import android.app.AlertDialog
import android.text.format.DateFormat
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import app.callbacks.AttendancePresenter
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.eventdetail.EventDetailPresenter
import au.com.dortelio.ui.report.attendances.AttendancesFragment
import au.com.dortelio.ui.tagpeople.TagPeopleActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ids.ViewIds
import room.RoomAdapter
import tagpeople.ChildFilterHelper
import tagpeople.ChildListAdapter

public class MultiClickListener : View.OnClickListener {
    /**
     * What each slot holds depends on kind, and several constructors fill the slots out of
     * argument order, so check the constructor before reading a slot.
     */
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any
    /**
     * Chooses the onClick branch; any value other than 0 to 4 falls into the filter-apply branch,
     * and only the kind 5 constructor sets such a value.
     */
    val kind: Int

    constructor(
        dialog: AlertDialog,
        activity: EventDetailActivity,
        action: String,
        dialogView: View
    ) {
        kind = 0
        this.first = dialog
        this.second = activity
        this.third = action
        this.fourth = dialogView
    }

    /**
     * The chosen room is read from the RoomAdapter at click time, and every child in the given
     * list is moved together.
     */
    constructor(
        dialog: AlertDialog,
        adapter: RoomAdapter,
        fragment: AttendancesFragment,
        children: List<UserEntity>
    ) {
        kind = 2
        this.first = dialog
        this.second = adapter
        this.third = fragment
        this.fourth = children
    }

    /**
     * The fragment goes into second and the adapter into third, the reverse of the argument order.
     */
    constructor(
        dialogView: View,
        fragment: AttendancesFragment,
        childAdapter: ChildListAdapter,
        dialog: AlertDialog
    ) {
        kind = 1
        this.fourth = dialogView
        this.second = fragment
        this.third = childAdapter
        this.first = dialog
    }

    /**
     * The tag list goes into third and the popup view into fourth, the same layout kind 3 uses for
     * rooms.
     */
    constructor(
        clone: ReportEntity,
        activity: TagPeopleActivity,
        popupView: View,
        cloneTags: ArrayList<ReportEntity>
    ) {
        kind = 4
        this.first = clone
        this.second = activity
        this.fourth = popupView
        this.third = cloneTags
    }

    constructor(
        clone: RoomEntity,
        activity: TagPeopleActivity,
        popupView: View,
        cloneRooms: ArrayList<RoomEntity>
    ) {
        kind = 3
        this.first = clone
        this.second = activity
        this.fourth = popupView
        this.third = cloneRooms
    }

    /**
     * Unlike kinds 3 and 4, the activity sits in first and the room list in second.
     */
    constructor(
        activity: TagPeopleActivity,
        popupView: View,
        cloneRooms: ArrayList<RoomEntity>,
        cloneTags: ArrayList<ReportEntity>
    ) {
        kind = 5
        this.first = activity
        this.fourth = popupView
        this.second = cloneRooms
        this.third = cloneTags
    }

    /**
     * Each branch casts the slots back to what its constructor stored, so a kind paired with the
     * wrong slot contents fails with ClassCastException.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                var dialog: AlertDialog = this.first as AlertDialog
                var activity: EventDetailActivity = this.second as EventDetailActivity
                var action: String = this.third as String
                var dialogView: View = this.fourth as View
                // The dialog is closed before the presenter is called, so it is already gone if
                // the RSVP call throws.
                dialog.dismiss()
                var presenter: EventDetailPresenter = activity.presenter
                // The !! throws if the activity has no event loaded.
                var event: BaseEntity = activity.event!!
                var eventId: String = event.id
                // The spinner position is zero-based and is sent plus one, so position 2 sends 3.
                presenter.submitRsvp(
                    action,
                    eventId,
                    dialogView.findViewById<Spinner>(ViewIds.dialog_rsvp_spn_people).selectedItemPosition + 1
                )
            }
            1 -> {
                var dialogView: View = this.fourth as View
                var fragment: AttendancesFragment = this.second as AttendancesFragment
                var adapter: ChildListAdapter = this.third as ChildListAdapter
                var dialog: AlertDialog = this.first as AlertDialog
                val spinner: Int = ViewIds.dialog_change_room_multiple_spn
                // Position 0 counts as no room chosen: the dialog stays open and a prompt is
                // shown.
                if (dialogView.findViewById<Spinner>(spinner).selectedItemPosition == 0) {
                    fragment.showMessage(R.string.select_room)
                } else {
                    var selectedChildren: List<UserEntity> = adapter.selectedChildren
                    if (!selectedChildren.isEmpty()) {
                        // The dialog closes only when a room and at least one child are both
                        // selected.
                        dialog.dismiss()
                        // The spinner position indexes fragment.rooms directly, so the spinner
                        // entries must line up with that list; index 0 is never read, because
                        // position 0 is rejected above.
                        var room: RoomEntity =
                            fragment.rooms[dialogView.findViewById<Spinner>(spinner).selectedItemPosition] as RoomEntity
                        var calendar: java.util.Calendar = fragment.calendar
                        // The pattern gives the year, then the zero-padded month and day, joined
                        // by hyphens.
                        var date: String = DateFormat.format("yyyy-MM-dd", calendar.time).toString()
                        (fragment.getPresenter() as AttendancePresenter).changeRoom(
                            selectedChildren,
                            room,
                            date
                        )
                    } else {
                        fragment.showMessage(R.string.please_select_a_child)
                    }
                }
            }
            2 -> {
                var dialog: AlertDialog = this.first as AlertDialog
                var adapter: RoomAdapter = this.second as RoomAdapter
                var fragment: AttendancesFragment = this.third as AttendancesFragment
                var children: List<UserEntity> = this.fourth as List<UserEntity>
                // Unlike kind 1, the dialog closes before the selection is checked, so with no
                // room selected it closes and nothing changes.
                dialog.dismiss()
                var selectedRoom: RoomEntity? = adapter.selectedRoom
                if (selectedRoom != null) {
                    var calendar: java.util.Calendar = fragment.calendar
                    var date: String = DateFormat.format("yyyy-MM-dd", calendar.time).toString()
                    (fragment.getPresenter() as AttendancePresenter).changeRoom(
                        children,
                        selectedRoom,
                        date
                    )
                }
            }
            3 -> {
                var clone: RoomEntity = this.first as RoomEntity
                var tagPeopleActivity: TagPeopleActivity = this.second as TagPeopleActivity
                var filterView: View = this.fourth as View
                var rooms: ArrayList<RoomEntity> = this.third as ArrayList<RoomEntity>
                // For kinds 3 and 4 the clicked view must be a Chip.
                var chip: Chip = v as Chip
                // The chip flips its checked state before its click listener runs, so this is the
                // new state.
                var isChecked: Boolean = chip.isChecked
                // The clicked entity is matched by roomId against the All label, then the
                // focus-group label; anything else is a real room.
                if (clone.roomId == tagPeopleActivity.getString(R.string.all)) {
                    tagPeopleActivity.showPopup(true, filterView)
                    var chipGroup: Int = ViewIds.child_filter_chip_group_rooms
                    var group: ChipGroup = filterView.findViewById<ChipGroup>(chipGroup)
                    var count: Int = group.childCount
                    // With no chips, the range 0..-1 is empty and the loop is skipped.
                    var r0: IntRange = IntRange(0, count - 1)
                    var i: Int = r0.first
                    var l: Int = r0.last
                    while (i <= l) {
                        var group2: View = filterView.findViewById<ChipGroup>(chipGroup).getChildAt(i)
                        var chip2: Chip = group2 as Chip
                        var s: CharSequence? = chip2.text
                        var string: String = tagPeopleActivity.getString(R.string.focus_group)
                        // Checking All checks every chip except the one labelled as the focus
                        // group; unchecking All unchecks every chip, the focus group included.
                        var shouldCheck: Boolean = isChecked && s != string
                        var tag: Any = chip2.tag
                        tag = tag as RoomEntity
                        chip2.isChecked = shouldCheck
                        // The RoomEntity held in the chip's tag is kept in step with the chip.
                        tag.isChecked = shouldCheck
                        i++
                    }
                } else if (clone.roomId == tagPeopleActivity.getString(R.string.focus_group)) {
                    // The focus group excludes everything else: every room chip is cleared first,
                    // and then only the clicked chip is set back to its new state.
                    var chipGroup2: Int = ViewIds.child_filter_chip_group_rooms
                    var group3: ChipGroup = filterView.findViewById<ChipGroup>(chipGroup2)
                    var count2: Int = group3.childCount
                    var r1: IntRange = IntRange(0, count2 - 1)
                    var i2: Int = r1.first
                    var l2: Int = r1.last
                    while (i2 <= l2) {
                        var group4: View = filterView.findViewById<ChipGroup>(chipGroup2).getChildAt(i2)
                        var chip3: Chip = group4 as Chip
                        var tag2: Any = chip3.tag
                        tag2 = tag2 as RoomEntity
                        chip3.isChecked = false
                        tag2.isChecked = false
                        i2++
                    }
                    chip.isChecked = isChecked
                    clone.isChecked = isChecked
                    tagPeopleActivity.showPopup(!isChecked, filterView)
                } else {
                    tagPeopleActivity.showPopup(true, filterView)
                    clone.isChecked = isChecked
                    var group5: Int = ViewIds.child_filter_chip_group_rooms
                    // Child 0 of the group is taken as the All chip, and the last child as the
                    // focus-group chip; the last chip is cleared only after its roomId matches the
                    // focus-group label.
                    var childAt: View = filterView.findViewById<ChipGroup>(group5).getChildAt(0)
                    var chip4: Chip = childAt as Chip
                    var tag3: Any = chip4.tag
                    tag3 = tag3 as RoomEntity
                    if (isChecked) {
                        var chipGroup3: ChipGroup = filterView.findViewById<ChipGroup>(group5)
                        var childAt2: View =
                            chipGroup3.getChildAt(filterView.findViewById<ChipGroup>(group5).childCount - 1)
                        var chip5: Chip = childAt2 as Chip
                        var tag4: Any = chip5.tag
                        tag4 = tag4 as RoomEntity
                        if (tag4.roomId == tagPeopleActivity.getString(R.string.focus_group)) {
                            tag4.isChecked = false
                            chip5.isChecked = false
                        }
                        // The "All" chip is only checked once every real room is checked
                        for (room in rooms) {
                            // For example, with rooms A and B checked and C unchecked, the loop
                            // returns at C and onClick ends with All unchanged; entries with an
                            // empty id never stop it.
                            if (!room.id.isEmpty() && !room.isChecked) {
                                return
                            }
                        }
                        chip4.isChecked = true
                        tag3.isChecked = true
                    } else {
                        // Unchecking any real room always unchecks All.
                        chip4.isChecked = false
                        tag3.isChecked = false
                    }
                }
            }
            4 -> {
                var report: ReportEntity = this.first as ReportEntity
                var tagPeopleActivity: TagPeopleActivity = this.second as TagPeopleActivity
                var popupView: View = this.fourth as View
                var tags: ArrayList<ReportEntity> = this.third as ArrayList<ReportEntity>
                var isChecked: Boolean = (v as Chip).isChecked
                // Tags are matched on id, where rooms are matched on roomId, and the tag group has
                // no entry that excludes the others.
                if (report.id == tagPeopleActivity.getString(R.string.all)) {
                    var chipGroup: ChipGroup = popupView.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags)
                    var count: Int = chipGroup.childCount
                    var r: IntRange = IntRange(0, count - 1)
                    var i: Int = r.first
                    var l: Int = r.last
                    while (i <= l) {
                        var childAt: View =
                            popupView.findViewById<ChipGroup>(ViewIds.child_filter_chip_group_tags).getChildAt(i)
                        var chip: Chip = childAt as Chip
                        var tag: Any = chip.tag
                        tag = tag as ReportEntity
                        // Every chip takes the new state, the All chip included.
                        chip.isChecked = isChecked
                        tag.isChecked = isChecked
                        i++
                    }
                } else {
                    report.isChecked = isChecked
                    var group: Int = ViewIds.child_filter_chip_group_tags
                    // Child 0 of the tag group is taken as the All chip.
                    var childAt2: View = popupView.findViewById<ChipGroup>(group).getChildAt(0)
                    var chip2: Chip = childAt2 as Chip
                    var tag2: Any = chip2.tag
                    tag2 = tag2 as ReportEntity
                    if (isChecked) {
                        // The "All" chip is only checked once every real tag is checked
                        for (tag3 in tags) {
                            // The "All" entry itself and tags with an empty id never block.
                            // Returning leaves "All" unchanged.
                            if (tag3 !== tag2 && !tag3.id.isEmpty() && !tag3.isChecked) {
                                return
                            }
                        }
                        chip2.isChecked = true
                        tag2.isChecked = true
                    } else {
                        // Unchecking any single tag always unchecks All.
                        chip2.isChecked = false
                        tag2.isChecked = false
                    }
                }
            }
            else -> {
                var activity: TagPeopleActivity = this.first as TagPeopleActivity
                var filter: View = this.fourth as View
                var rooms: ArrayList<RoomEntity> = this.second as ArrayList<RoomEntity>
                var tags2: ArrayList<ReportEntity> = this.third as ArrayList<ReportEntity>
                // The weekday boxes are read from the popup view before the popup is dismissed.
                activity.monday = filter.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_mon).isChecked
                activity.tuesday = filter.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_tue).isChecked
                activity.wednesday = filter.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_wed).isChecked
                activity.thursday = filter.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_thu).isChecked
                activity.friday = filter.findViewById<CheckBox>(ViewIds.child_filter_pop_cb_fri).isChecked
                // The lists captured at construction replace the activity's lists, and the rest of
                // this branch reads them back through mRooms and mTags.
                activity.mRooms = rooms
                activity.mTags = tags2
                activity.mFilterPopup.dismiss()
                // str builds the room label, and str2 is the separator: empty before the first
                // name and ", " after it, so rooms A and B give "A, B".
                var str: String = ""
                var str2: String = ""
                for (room3 in activity.mRooms) {
                    if (!room3.isChecked) {
                        continue
                    }
                    // A checked All or focus-group entry replaces the label with its own text and
                    // stops the loop, dropping any names gathered before it.
                    if (room3.roomId == activity.getString(R.string.all)) {
                        str = activity.getString(R.string.all)
                        break
                    } else if (room3.roomId == activity.getString(R.string.focus_group)) {
                        str = activity.getString(R.string.focus_group)
                        break
                    } else {
                        var roomName2: String? = room3.roomName
                        // A null roomName adds the text null to the label.
                        str = str + str2 + roomName2
                        str2 = ", "
                    }
                }
                var cTv: Int = ViewIds.tag_people_tv_room
                (activity.findCachedViewById(cTv) as CustomTextView).text = str
                // The presenter supplies the tag test through matches.
                var helper: ChildFilterHelper = activity.presenter
                var all_children: List<UserEntity>? = activity.children
                var selected_rooms: List<RoomEntity> = activity.mRooms
                var selected_tags: List<ReportEntity> = activity.mTags
                var filtered_children: List<UserEntity>? = activity.filteredChildren
                // Indexes 0 to 4 stand for Monday to Friday, the order the day test below uses.
                var selected_day: BooleanArray =
                    booleanArrayOf(activity.monday, activity.tuesday, activity.wednesday, activity.thursday, activity.friday)
                var filtered: ArrayList<UserEntity> = ArrayList()
                // With no children loaded, filtered stays empty, and an empty list goes to the
                // adapter.
                if (all_children != null && !all_children.isEmpty()) {
                    var focus_selected: Boolean = false
                    var all_selected: Boolean = false
                    var selected_room_ids: MutableList<String> = ArrayList()
                    // The scan stops at the first checked All or focus-group entry; room ids
                    // collected before that point stay in the list, but once either flag is set
                    // they are never read.
                    for (room in selected_rooms) {
                        if (room.isChecked) {
                            if (room.roomId == activity.getString(R.string.all)) {
                                all_selected = true
                                break
                            }
                            if (room.roomId == activity.getString(R.string.focus_group)) {
                                focus_selected = true
                                break
                            }
                            selected_room_ids.add(room.id)
                        }
                    }
                    var all_tags_selected: Boolean = false
                    var selected_tag_ids: MutableList<String> = ArrayList()
                    // A checked All tag stops the scan, and ids collected before it go unused,
                    // because all_tags_selected skips matches.
                    for (tag in selected_tags) {
                        if (tag.isChecked) {
                            if (tag.id == activity.getString(R.string.all)) {
                                all_tags_selected = true
                                break
                            }
                            selected_tag_ids.add(tag.id)
                        }
                    }
                    // In focus mode the result follows filteredChildren order, and each entry
                    // becomes the all_children element whose id equals its childId. Entries with
                    // no match are dropped, and only the tag filter applies: room and weekday
                    // filters do not.
                    if (focus_selected) {
                        if (filtered_children != null && !filtered_children.isEmpty()) {
                            for (focusChild in filtered_children) {
                                var temp_child_entity: UserEntity? = null
                                for (child in all_children) {
                                    if (child.id == focusChild.childId) {
                                        temp_child_entity = child
                                        break
                                    }
                                }
                                // The tag test runs on the filteredChildren entry, not on the
                                // matched child from all_children.
                                if (temp_child_entity != null && (all_tags_selected || helper.matches(
                                        focusChild,
                                        selected_tag_ids
                                    ))
                                ) {
                                    filtered.add(temp_child_entity)
                                }
                            }
                        }
                    } else {
                        for (child in all_children) {
                            var s: String? = child.roomId
                            // A child passes the room test when All is checked or its roomId is
                            // among the checked ids; with no room checked the id list is empty, so
                            // no child passes.
                            if (all_selected || selected_room_ids.contains(s)) {
                                // Index of the last selected weekday, -1 when no day filter is set
                                var selected_day_index: Int = -1
                                // Only whether the index stays -1 matters below: -1 means no
                                // weekday box is checked, and then every child passes the day
                                // test.
                                for (i6 in 0 until 5) {
                                    if (selected_day[i6]) {
                                        selected_day_index = i6
                                    }
                                }
                                // With days checked, a child passes if any checked day has one of
                                // its four flags set; for example, with Monday and Wednesday
                                // checked, a child whose only set flag is isWednesday2 passes.
                                if (selected_day_index == -1 || selected_day[0] && (child.isMonday || child.isMondayAlt || child.isMonday2 || child.isMonday2Alt) || selected_day[1] && (child.isTuesday || child.isTuesdayAlt || child.isTuesday2 || child.isTuesday2Alt) || selected_day[2] && (child.isWednesday || child.isWednesdayAlt || child.isWednesday2 || child.isWednesday2Alt) || selected_day[3] && (child.isThursday || child.isThursdayAlt || child.isThursday2 || child.isThursday2Alt) || selected_day[4] && (child.isFriday || child.isFridayAlt || child.isFriday2 || child.isFriday2Alt)) {
                                    // The tag test is skipped when the All tag is checked;
                                    // otherwise helper.matches decides.
                                    if (all_tags_selected || helper.matches(child, selected_tag_ids)) {
                                        filtered.add(child)
                                    }
                                }
                            }
                        }
                    }
                }
                var adapter: ChildListAdapter = activity.mAdapter
                // filtered goes to the adapter even when empty, so a filter that matches no child
                // leaves the list with nothing in it.
                adapter.submitList(filtered)
            }
        }
    }
}
