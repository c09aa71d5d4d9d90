/*
 * Loads one child's medication records from the API and shows them as swipeable pages with toolbar
 * actions and arrows that change per record. initView attaches this activity as the view, shows
 * loading and sends a request whose callback gets the view model. showMedications shows either an
 * empty message or a sorted list in the pager, opening on the last page. The lateinit fields
 * medications and adapter are set only when showMedications gets a non-empty list, and
 * updateNavigationVisibility and refreshCurrentFragment read them.
 */
package au.com.dortelio.ui.medicationdetail

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import api.ApiClient
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.DisablePagingViewPager
import app.base.BaseFragment
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import medication.MedicationCallback
import medication.MedicationPagerAdapter
import medication.MedicationView
import medication.MedicationViewModel
import utils.AppPrefs
import ids.ViewIds
import util.CollectionSorter
import java.util.Locale

class MedicationDetailActivity : BaseViewModelActivity<MedicationView, MedicationViewModel>(), MedicationView {
    override fun getLayoutId(): Int {
        // Resize mode lets the window shrink when the keyboard opens, so fields in the pages stay
        // reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_medication_detail
    }

    override fun getViewModelClass(): Class<MedicationViewModel> {
        return MedicationViewModel::class.java
    }

    override fun showProgress(show: Boolean, cancelable: Boolean) {

    }

    /**
     * Reading this before showMedications has stored a non-empty list throws
     * UninitializedPropertyAccessException.
     */
    lateinit var medications: MutableList<MedicationEntity>
    lateinit var adapter: MedicationPagerAdapter
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Attaching comes before the showLoading call through viewModel.view and before the
        // request whose callback is given the view model.
        attachView(this)
        // The !! throws NullPointerException if the activity is started without this extra.
        val child_id = intent.getStringExtra("intent_injury_child")!!

        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.medication_records)
        viewModel.view?.showLoading()
        // Each credential falls back to an empty string when the prefs object or the key is
        // missing; the response is handled later by MedicationCallback.
        ApiClient().api.getChildMedications(
            AppPrefs.prefs?.getString("pref_centre_id", "") ?: "",
            AppPrefs.prefs?.getString("pref_user_id", "") ?: "",
            AppPrefs.prefs?.getString("pref_user_tkn", "") ?: "",
            child_id
        ).enqueue(MedicationCallback(viewModel))
        // Keeps up to two pages on each side of the current one alive.
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).offscreenPageLimit = 2
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setPagingEnabled(true)
        findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Toolbar and arrows are recomputed on every scroll callback, so they follow the
                // page in view; the other two callbacks do nothing.
                updateNavigationVisibility()
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /** The toolbar's send button sends the record on the page shown. */
    override fun openReportListing() = refreshCurrentFragment()

    override fun refreshCurrentFragment() {
        // The pager index selects the fragment; the cast throws ClassCastException if that
        // fragment is not a BaseFragment.
        val position = findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).currentItem
        (adapter.fragments[position] as BaseFragment).onPostSetup()
    }

    fun updateNavigationVisibility() {
        val position = findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).currentItem
        // With no records only the portfolio label is touched.
        if (medications.isEmpty()) {
            findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE
        } else {
            val medication = medications[position]
            // A completed record hides the send button and shows the portfolio label instead.
            if (medication.isCompleted) {
                findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.GONE
                findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.VISIBLE
            } else {
                findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE

                val usertype = AppPrefs.prefs?.getString("pref_user_type", "") ?: ""
                val signature = medication.parentSignature
                // For a parent or an unknown user type (case-insensitive), send shows only while
                // the parent signature is null or empty. For example, "Parent" with no signature
                // shows it, and with any signature hides it. Any other user type always shows it.
                findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = if (usertype.isEmpty() || usertype.equals(
                        "parent",
                        true
                    )
                ) {
                    if (signature == null || signature.isEmpty()) {
                        View.VISIBLE
                    } else View.GONE
                } else View.VISIBLE
            }
        }

        //change navigation arrow visible
        when (medications.size) {
            // A single record needs no arrows; INVISIBLE keeps their layout space.
            1 -> {
                findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.INVISIBLE
                findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.INVISIBLE
            }
            else -> {
                // With 3 records, position 2 shows only the left arrow, 0 shows only the right,
                // and 1 shows both. The size-1 case above comes first because there position 0 is
                // also the last index.
                when (position) {
                    medications.size - 1 -> {
                        findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.INVISIBLE
                        findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.VISIBLE
                    }
                    0 -> {
                        findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.INVISIBLE
                        findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun showMedications(medications: MutableList<MedicationEntity>?) {
        // A null or empty result hides the pager, its indicator, the arrows and the toolbar
        // actions, then puts the child's name into the empty-state message.
        if (medications == null || medications.isEmpty()) {
            findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
            findViewById<CustomTextView>(ViewIds.toolbar_tv_portfolio).visibility = View.GONE
            findViewById<DotsIndicator>(ViewIds.view_pager_indicator).visibility = View.GONE
            findViewById<ImageView>(ViewIds.medication_detail_imv_left).visibility = View.GONE
            findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).visibility = View.GONE
            findViewById<ImageView>(ViewIds.medication_detail_imv_right).visibility = View.GONE
            findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).visibility = View.VISIBLE
            val childName = intent.getStringExtra("intent_injury_child_name")
            findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).text =
                String.format(
                    Locale.US,
                    getString(R.string.no_medication_report),
                    childName ?: ""
                )
        } else {
            // The list is sorted in place before it is stored. The cast throws ClassCastException
            // if the list is not an ArrayList.
            CollectionSorter.sort(medications as ArrayList<MedicationEntity>)
            this.medications = medications
            findViewById<CustomTextView>(ViewIds.medication_detail_tv_empty).visibility = View.GONE
            findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).visibility = View.VISIBLE
            // The adapter shares the same list as the medications field, so pager indices match
            // the indices used in updateNavigationVisibility.
            adapter = MedicationPagerAdapter(supportFragmentManager, this.medications)
            findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).adapter = adapter
            // Opens on the last record; with 4 records currentItem becomes 3.
            findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager).setCurrentItem(this.medications.size - 1)
            // The indicator is bound after the adapter is set, so it can count the pages.
            findViewById<DotsIndicator>(ViewIds.view_pager_indicator).setViewPager(findViewById<DisablePagingViewPager>(ViewIds.medication_detail_viewpager))
            // Sets the toolbar and arrows for the first page shown, which does not depend on a
            // scroll callback.
            updateNavigationVisibility()
        }
    }
}
