/*
 * Builds the parent drawer menu from one zipped request. onRefreshing lists the children request
 * first, then one source for each enabled feature, and records the position of each source in the
 * list. DiaryMenuLoader uses those positions to turn the answers array into section entities.
 * showMenu stores the sections, appends the fixed trailing rows and refreshes RowAdapter.
 * RowAdapter flattens sections into header and child rows on each call, and openRow chooses the
 * screen for a tapped row. The requests are held in a CompositeDisposable that is cleared with the
 * view.
 */
package au.com.dortelio.ui.main

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.base.BaseFragment
import app.quabevex.DiaryMenuLoader
import app.quabevex.EntityFactory
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.browser.WebViewActivity
import au.com.dortelio.ui.contact.ContactActivity
import au.com.dortelio.ui.curriculum.CurriculumActivity
import au.com.dortelio.ui.documents.list.DocumentActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.forms.details.FormDetailsActivity
import au.com.dortelio.ui.library.listing.LibraryActivity
import au.com.dortelio.ui.parentnews.ParentNewsActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.qip.QIPActivity
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity
import au.com.dortelio.ui.roster.RosterActivity
import au.com.dortelio.ui.settings.SettingsActivity
import com.google.gson.Gson
import ids.ViewIds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import utils.ActivityInitHelper
import utils.AppPrefs
import utils.ChildProfileNavigator

/**
 * The parent side menu of the main screen (its drawer, opened by the timeline's left toolbar
 * button through MainActivity.onReady). The parent's children, and the loyalty points, excursions,
 * forms, curriculum and daily-diary lists when the centre has those features, are requested
 * together; DiaryMenuLoader turns the zipped answers into sections (family account, loyalty, forms,
 * curriculum, news, centre). A tap on a row opens its screen: a row with a page (statement, subsidy
 * calculator, loyalty) opens it in WebViewActivity, an excursion ExcursionActivity, a form
 * FormDetailsActivity. The last rows open the settings list and the centre services
 * (R.array.parent_menu_more).
 */
class ParentMenuFragment : BaseFragment() {

    /** The section headers, each holding its rows, as DiaryMenuLoader built them. */
    val sections = ArrayList<BaseEntity>()

    /** The running menu requests, cleared when the view goes away. */
    private val menuRequests = CompositeDisposable()

    /**
     * Layout of the drawer content; the list inside it is found by
     * ViewIds.parent_menu_recycler_view.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_parent_menu

    /** The menu has no toolbar. */
    override fun setupToolbarListeners() = Unit

    /**
     * The adapter is set before loading starts, so showMenu can notify it as soon as data arrives.
     */
    override fun onInitViews() {
        val list = findViewCached(ViewIds.parent_menu_recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = RowAdapter()
        // The menu loads as soon as the views exist; no scroll state applies here.
        onRefreshing(false)
    }

    /**
     * Each run sends a fresh set of requests with the stored centre, user and token; empty
     * preference values are passed through unchanged.
     */
    override fun onRefreshing(isOnScrollDown: Boolean) {
        val userId = AppPrefs.getString("pref_user_id", "")
        val centreId = AppPrefs.getString("pref_centre_id", "")
        val token = AppPrefs.getString("pref_user_tkn", "")
        val service = ApiClient().service
        // The order of this list is the order of the array the zip combiner receives.
        val sources = ArrayList<Observable<out Any>>()
        sources.add(service.getParentMenuChildren(centreId, userId, token))
        // The children source always sits at index 0, so a feature index left at 0 means that
        // feature was not requested. For example, with loyalty off and excursions and forms on,
        // excursionIndex is 1 and formIndex is 2.
        var loyaltyIndex = 0
        if (ActivityInitHelper.isLoyaltyEnabled()) {
            loyaltyIndex = sources.size
            sources.add(service.getLoyaltyPoints(centreId, userId, token))
        }
        var excursionIndex = 0
        if (ActivityInitHelper.isExcursionEnabled()) {
            excursionIndex = sources.size
            sources.add(service.getParentExcursions(centreId, userId, token))
        }
        var formIndex = 0
        if (ActivityInitHelper.isFormsEnabled()) {
            formIndex = sources.size
            sources.add(service.getCentreForms(centreId, userId, token))
        }
        var curriculumIndex = 0
        if (AppPrefs.preferences?.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false) == true) {
            curriculumIndex = sources.size
            // The curriculum call is a blocking Retrofit execute wrapped in fromCallable; it runs
            // on the IO scheduler set below, and a null body becomes an empty list.
            sources.add(Observable.fromCallable<Any> {
                ArrayList(service.getCurriculumDiary(centreId, userId, token, "-").execute().body() ?: emptyList())
            })
        }
        var diaryIndex = 0
        if (AppPrefs.preferences?.getBoolean("PREF_CONFIG_DAILY_DIARY", false) == true) {
            diaryIndex = sources.size
            // Same blocking pattern for the daily diary, with a null body again turned into an
            // empty list.
            sources.add(Observable.fromCallable<Any> {
                ArrayList(service.getChildDailyDiary(centreId, token, userId).execute().body() ?: emptyList())
            })
        }
        // The loader receives all the indexes and is cast to the combiner type that zip expects
        // for an array of answers.
        @Suppress("UNCHECKED_CAST")
        val loader = DiaryMenuLoader(EntityFactory(), requireActivity(), 0, loyaltyIndex, userId, centreId,
            excursionIndex, formIndex, curriculumIndex, diaryIndex) as io.reactivex.functions.Function<Array<Any>, List<BaseEntity>>
        // zip emits once, after every source has answered. If any single source fails, the whole
        // menu falls back to showMenu with an empty list, which still shows the settings and
        // trailing rows.
        menuRequests.add(Observable.zip(sources, loader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showMenu(it) }, { showMenu(emptyList()) }))
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, so a recreated view can add new
        // requests to it.
        menuRequests.clear()
        super.onDestroyView()
    }

    /**
     * Replaces the previous sections, so refreshing never duplicates rows.
     */
    fun showMenu(menu: List<BaseEntity>) {
        sections.clear()
        sections.addAll(menu)
        // The settings row (SettingsActivity).
        sections.add(EntityFactory().create(getString(R.string.settings)))
        // Then the centre services no section of the loader lists ("label|activity" rows).
        resources.getStringArray(R.array.parent_menu_more).forEach { sections.add(EntityFactory().create(it)) }
        (findViewCached(ViewIds.parent_menu_recycler_view) as RecyclerView?)?.adapter?.notifyDataSetChanged()
    }

    /** The visible rows: each section header followed by its rows. */
    private fun rows(): List<BaseEntity> {
        // Rebuilt on every call. For two sections holding 2 and 1 rows, this gives five rows:
        // header, row, row, header, row. getItemCount and onBindViewHolder use the same flattening
        // while sections is unchanged.
        val rows = ArrayList<BaseEntity>()
        for (section in sections) {
            rows.add(section)
            rows.addAll(section.childList)
        }
        return rows
    }

    /**
     * A diary title shows only the part before '|', so "Statement|x" shows "Statement", and a
     * title with no '|' shows in full. Other entities show their id.
     */
    private fun label(row: BaseEntity): String = when (row) {
        is UserEntity -> row.name ?: ""
        is DiaryEntity -> row.title?.substringBefore('|') ?: ""
        is FormBuilderEntity -> row.title ?: ""
        else -> row.id ?: ""
    }

    /** Opens the screen of a tapped row; section headers and rows without a screen do nothing. */
    fun openRow(row: BaseEntity) {
        // Nothing opens while the fragment has no host activity.
        val activity = baseActivity ?: return
        // A child row passes the whole child as JSON to the profile screen.
        if (row is UserEntity) {
            ChildProfileNavigator.gotoChildProfile(activity, Gson().toJson(row), true, true)
            return
        }
        // The settings row is recognised by its id matching the settings label.
        if (row.id == getString(R.string.settings)) {
            startActivity(Intent(activity, SettingsActivity::class.java))
            return
        }
        // An id of the form "label|class" starts the class named after '|'. For example,
        // "Label|a.b.C" starts a.b.C inside this app.
        if (row.id?.contains('|') == true) {
            startActivity(Intent().setClassName(activity, row.id!!.substringAfter('|')))
            return
        }
        // A form passes its id, title and fields as a string to the form screen.
        if (row is FormBuilderEntity) {
            startActivity(Intent(activity, FormDetailsActivity::class.java).putExtra("intent_form_id", row.id)
                .putExtra("intent_form_title", row.title).putExtra("intent_form_fields", row.fields?.toString()))
            return
        }
        // Headers and any rows that are not diary entries stop here.
        if (row !is DiaryEntity || sections.contains(row)) return
        // The id of the header that holds the row; it is used only by the curriculum branch below.
        val section = sections.firstOrNull { it.childList.contains(row) }?.id
        // The first branch that matches wins. For example, a curriculum row that has a document
        // opens the web page, not the program detail.
        when {
            row.isExcursion -> startActivity(Intent(activity, ExcursionActivity::class.java).putExtra("intent_program_detail", row.id))
            !row.document.isNullOrEmpty() -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("intent_web_url", row.document)
                intent.putExtra("intent_web_title", row.title)
                intent.putExtra("intent_web_custom_program", "")
                intent.putExtra("intent_web_print", false)
                startActivity(intent)
            }
            row.id == getString(R.string.library) -> startActivity(Intent(activity, LibraryActivity::class.java))
            // Parent news is matched by its title, while the neighbouring rows are matched by id.
            row.title == getString(R.string.parent_news) -> startActivity(Intent(activity, ParentNewsActivity::class.java))
            row.id == getString(R.string.view_centre_qip) -> startActivity(Intent(activity, QIPActivity::class.java))
            row.id == getString(R.string.useful_document) -> startActivity(Intent(activity, DocumentActivity::class.java))
            row.id == getString(R.string.helpful_websites) -> startActivity(Intent(activity, ContactActivity::class.java))
            row.id == getString(R.string.view_centre_roster) -> startActivity(Intent(activity, RosterActivity::class.java))
            row.id == getString(R.string.re_enrol_for) -> startActivity(Intent(activity, ReEnrolmentActivity::class.java))
            row.id == getString(R.string.show_more) -> startActivity(Intent(activity, CurriculumActivity::class.java)
                .putExtra("intent_program_show_check", false).putExtra("intent_program_from_public_mode", false))
            // Rows under the curriculum section open the custom program view when they carry
            // custom data, and the program detail screen otherwise.
            section == getString(R.string.curriculum_program) -> if (row.custom != null) {
                ChildProfileNavigator.openCustomProgram(activity, row.title ?: "", row.id, false)
            } else {
                startActivity(Intent(activity, ProgramDetailActivity::class.java)
                    .putExtra("intent_program_detail", row.id).putExtra("intent_program_show_check", false)
                    .putExtra("intent_program_from_public_mode", false))
            }
            // The last fallback: a row with only a media URL opens that URL; rows that match no
            // branch do nothing.
            !row.mediaUrl.isNullOrEmpty() -> ChildProfileNavigator.openUrl(activity, row.mediaUrl)
        }
    }

    /**
     * Rows are plain TextViews; headers and children differ only in their left indent.
     */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context)
            // This padding is replaced on each bind according to whether the row is a header.
            row.setPadding(24, 16, 24, 16)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows()[position]
            val text = holder.itemView as TextView
            val header = sections.contains(row)
            text.text = label(row)
            // Headers get 24 px of left padding and children 56 px, which indents children under
            // their section.
            text.setPadding(if (header) 24 else 56, 16, 24, 16)
            // The listener is set again on each bind, so a recycled view always opens the row it
            // currently shows.
            text.setOnClickListener { openRow(row) }
        }
    }
}
