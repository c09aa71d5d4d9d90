/*
 * Shows the centre's UV alert and the staff member acting as responsible person, in either a new
 * or an old layout chosen by the IS_NEW_UI argument. onInitViews hides the unused layout and
 * tailors the old one to parents or other user types and to timeline use. It then queues two
 * requests: centre weather by centre id and location, and the responsible person through
 * fetchUserPrefs. showUvInfo and showStaff write every copy of the text and avatar in both
 * layouts. Ids, token and centre values come from AppPrefs.preferences, which fall back to empty
 * strings.
 */
package au.com.dortelio.ui.responsiveperson;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import api.ApiService;
import app.base.BasePresenterFragment;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.centercheckin.CentreCheckInActivity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomTextView;

import utils.AppPrefs;
import utils.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

import ids.ViewIds;

import api.ApiClient;

import responsiveperson.CentreInfoCallback;
import responsiveperson.ResponsivePersonPresenter;
import responsiveperson.ResponsivePersonView;
import responsiveperson.StaffInfoCallback;

public final class ResponsivePersonFragment extends BasePresenterFragment<ResponsivePersonView, ResponsivePersonPresenter>
        implements ResponsivePersonView {

    /**
     * Holds only views of the current fragment view. Clearing it in onDestroyView and
     * clearViewCache stops a recreated view from being served old references.
     */
    public Map<Integer, View> viewCache4 = new LinkedHashMap<>();

    /**
     * Request code that onActivityResult matches to recognise a return from CentreCheckInActivity.
     */
    private static final int RP_SIGN_IN = 1;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache4.clear();
    }

    @Override
    public View findViewCached(int id) {
        // Before the view exists or after it is destroyed, getView is null, so the method returns
        // null and caches nothing.
        Map<Integer, View> map = viewCache4;
        View i=map.get(id);
        if(i==null){
            View view=getView();
            if(view!=null) {
                i = view.findViewById(id);
                if (i != null) {
                    map.put(id, i);
                }
            }
        }
        return i;
    }

    /**
     * Reads user id and token, then queues getResponsiblePerson with the centre id.
     * StaffInfoCallback receives the base activity and the presenter.
     */
    public final Unit fetchUserPrefs() {
        ResponsivePersonPresenter presenter = getModel();
        BaseActivity act = getBaseActivity();
        SharedPreferences prefs = AppPrefs.preferences;
        String id;
        // A missing preferences object or a null stored value both fall back to an empty string;
        // the assignment inside the condition runs only when prefs is non-null.
        if (prefs == null || (id = prefs.getString("pref_user_id", "")) == null) {
            id = "";
        }
        prefs = AppPrefs.preferences;
        String token;
        if (prefs == null || (token = prefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // Empty values are sent as "-"
        id = id.length() == 0 ? "-" : id;
        token = token.length() == 0 ? "-" : token;
        ApiService api = new ApiClient().service;
        // Unlike id and token, an empty centre id is sent unchanged rather than as "-".
        String centreId = "";
        prefs = AppPrefs.preferences;
        if (prefs != null) {
            String value = prefs.getString("pref_centre_id", "");
            if (value != null) {
                centreId = value;
            }
        }
        api.getResponsiblePerson(id, token, centreId).
                enqueue(new StaffInfoCallback(act, presenter));
        return Unit.INSTANCE;
    }

    @Override
    public void onInitViews() {
        setModel(this);

        boolean isNewUi = false;
        boolean isTimeline = false;

        // requireArguments would throw without a Bundle, so it is reached only after the null
        // check. With no arguments both flags stay false: old layout, non-timeline styling.
        if (getArguments() != null) {
            isNewUi = requireArguments().getBoolean("IS_NEW_UI",false);
            isTimeline = requireArguments().getBoolean("BUNDLE_IS_TIMELINE", false);
        }
        if (isNewUi) {
            ((LinearLayout) findViewCached(ViewIds.responsive_person_ll_old)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findViewCached(ViewIds.responsive_person_ll_new)).setVisibility(View.GONE);
            SharedPreferences prefs = AppPrefs.preferences;
            String userType;
            if (prefs == null || (userType = prefs.getString("pref_user_type", "")) == null) {
                userType = "";
            }
            // A missing or empty user type counts as a parent, as does "parent" in any letter
            // case. Any other value, such as "staff", shows the sign-in button.
            boolean isParent = userType.isEmpty() ||
                    userType.equalsIgnoreCase("parent");
            // Parents keep the second UV text and its separator. Other users keep the first ones.
            // Staff check in to the centre as the responsible person (CentreCheckInActivity); parents don't.
            findViewCached(R.id.responsive_person_btn_rp_sign_in).setVisibility(isParent ? View.GONE : View.VISIBLE);
            // The listener is set even while the button is hidden. Its result returns to
            // onActivityResult under RP_SIGN_IN.
            findViewCached(R.id.responsive_person_btn_rp_sign_in).setOnClickListener(v ->
                    startActivityForResult(new Intent(getBaseActivity(), CentreCheckInActivity.class), RP_SIGN_IN));
            if (isParent) {
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv)).setVisibility(View.GONE);
                findViewCached(ViewIds.responsive_person_view_sep).setVisibility(View.GONE);
            } else {
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv2)).setVisibility(View.GONE);
                findViewCached(ViewIds.responsive_person_view_sep2).setVisibility(View.GONE);
            }
            // Timeline styling recolours the second UV text and separator. For non-parents those
            // were just hidden, so the change is visible only to parents.
            if (isTimeline) {
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name1)).setTextColor(ContextCompat.getColor(getBaseActivity(),
                        R.color.colorPrimary));
                ((CustomTextView) findViewCached(ViewIds.responsive_person_lb_duty)).setTextColor(ContextCompat.getColor(getBaseActivity(),
                        R.color.colorPrimary));
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv2)).setTextColor(ContextCompat.getColor(getBaseActivity(),
                        R.color.item_list_content));
                findViewCached(ViewIds.responsive_person_view_sep2).setBackgroundColor(ContextCompat.getColor(getBaseActivity(),
                        R.color.grey_bg));
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv2)).setGravity(Gravity.START);
            }
        }

        // The weather request sends centre id and location, each defaulting to an empty string. It
        // is queued before fetchUserPrefs, and neither request waits for the other.
        ResponsivePersonPresenter presenter = getModel();
        SharedPreferences prefs = AppPrefs.preferences;
        String centreLocation;
        if (prefs == null || (centreLocation = prefs.getString("pref_centre_location", "")) == null) {
            centreLocation = "";
        }
        ApiService api = new ApiClient().service;
        String id = "";
        prefs = AppPrefs.preferences;
        if (prefs != null) {
            String value = prefs.getString("pref_centre_id", "");
            if (value != null) {
                id = value;
            }
        }
        api.getCentreWeather(id, centreLocation).
                enqueue(new CentreInfoCallback(presenter));
        fetchUserPrefs();
    }

    /** Once the responsible person has checked in, the person on duty is asked for anew. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled check-in leaves the displayed staff as it
        // was.
        if (requestCode == RP_SIGN_IN && resultCode == android.app.Activity.RESULT_OK) {
            fetchUserPrefs();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_responsive_person;
    }

    @Override
    public Class<ResponsivePersonPresenter> getModelClass() {
        return ResponsivePersonPresenter.class;
    }

    @Override
    public void showUvInfo(InfoEntity info) {
        // For example, a UV value of 7 gives "UV Alert: 7", and %s prints a null value as "null".
        // All three views are written whichever layout is visible.
        String uvInfo = String.format("UV Alert: %s", info.getUv());
        ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv)).setText(uvInfo);
        ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv2)).setText(uvInfo);
        ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_uv_new)).setText(uvInfo);
    }

    @Override
    public void showStaff(UserEntity staff) {
        // A null or empty name hides both names and both titles whatever the title holds, so a
        // title appears only alongside a name.
        if(staff.getStaffName() == null || staff.getStaffName().isEmpty()){
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name1)).setVisibility(View.GONE);
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title1)).setVisibility(View.GONE);

            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name2)).setVisibility(View.GONE);
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title2)).setVisibility(View.GONE);
        }
        else {
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name1)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name1)).setText(staff.getStaffName());

            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name2)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_name2)).setText(staff.getStaffName());

            if (staff.getTitle() == null || staff.getTitle().isEmpty()) {
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title1)).setVisibility(View.GONE);
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title2)).setVisibility(View.GONE);
            } else {
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title1)).setVisibility(View.VISIBLE);
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title1)).setText(staff.getTitle());

                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title2)).setVisibility(View.VISIBLE);
                ((CustomTextView) findViewCached(ViewIds.responsive_person_tv_position_title2)).setText(staff.getTitle());
            }
        }

        // Both avatars are loaded even when no name is shown, keyed by the staff id and the
        // "staff" type.
        ImageLoader.INSTANCE.loadAvatar(getBaseActivity(),
                (CircularImageView) findViewCached(ViewIds.responsive_person_imv_avatar),
                staff.getStaffId(), "staff", true);
        ImageLoader.INSTANCE.loadAvatar(getBaseActivity(),
                (CircularImageView) findViewCached(ViewIds.responsive_person_imv_avatar_new),
                staff.getStaffId(), "staff", true);
    }

    @Override
    public void clearViewCache() {
        // The next findViewCached calls search the view tree again.
        viewCache4.clear();
    }
}
