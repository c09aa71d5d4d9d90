/*
 * Shows one injury report, passed in as a serializable intent extra, by placing an
 * InjuryDetailFragment in a container and setting up the toolbar's edit and send buttons. initView
 * reads the report, finishes at once if it is missing, then calls populateDetails.
 * onActivityResult swaps in an edited copy and calls populateDetails again, so the fragment and
 * button visibility are always rebuilt from the shared injury field. When the stored user type is
 * parent or empty, populateDetails also posts a viewed marker for the report. Back and close both
 * go through hideKeyboardAndFinish, which reopens the main screen in a fresh task when the screen
 * was opened from a push notification.
 */
package au.com.dortelio.ui.injurydetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import api.ApiClient;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonObject;

import app.base.ActionClickListener;
import helpers.JsonObjects;
import app.base.JsonNesting;

import ids.ViewIds;

import injury.InjuryDetailFragment;
import injury.InjuryDetailView;
import injury.InjuryDetailViewModel;
import injury.InjuryViewedCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.AppPrefs;
import utils.SessionStore;

import kotlin.text.StringsKt;

public final class InjuryDetailActivity extends BaseViewModelActivity<InjuryDetailView, InjuryDetailViewModel> implements InjuryDetailView {
    public static final int DEFAULT_FLAGS;
    /**
     * The report on screen. initView sets it, onActivityResult replaces it, and populateDetails
     * reads it on every run.
     */
    public InjuryEntity injury;
    /**
     * Views already looked up by id, so repeated toolbar lookups read the map instead of searching
     * the view tree.
     */
    public Map<Integer, View> viewCache;

    public InjuryDetailActivity() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    /**
     * Returns the cached view or falls back to the delegate's findViewById and stores any hit. A
     * miss returns null and is not cached, so a later call searches again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view == null) {
                return null;
            }
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void hideKeyboardAndFinish() {
        // Opened from a push notification, the screen does not just finish. It starts MainActivity
        // with screen index 0, the push flag cleared and an empty timeline filter. NEW_TASK
        // together with CLEAR_TASK discards the current task, this activity included.
        if (this.getIntent().getBooleanExtra("intent_open_from_push", false)) {
            InjuryDetailActivity injuryDetailActivity = this;
            Intrinsics.checkNotNullParameter(injuryDetailActivity, "ctx");
            Intrinsics.checkNotNullParameter("", "filter");
            Intent intent = new Intent(injuryDetailActivity, MainActivity.class);
            intent.putExtra("intent_main_screen", 0);
            intent.putExtra("intent_open_from_push", false);
            intent.putExtra("intent_timeline_filter", "");
            if (true) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            this.startActivity(intent);
            return;
        }
        this.finish();
    }

    /**
     * Uses replace rather than add, so calling this again after an edit leaves a single fragment
     * in the container.
     */
    public final void populateDetails() {
        InjuryEntity injuryEntity = this.injury;
        Fragment injuryDetailFragment = new InjuryDetailFragment();
        Bundle parcelable = new Bundle();
        // The fragment reads the report back under this key.
        parcelable.putSerializable("INTENT_INJURY_REPORT", injuryEntity);
        injuryDetailFragment.setArguments(parcelable);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.injury_detail_container, injuryDetailFragment, null);
        transaction.commit();
        String userType = "";
        SharedPreferences sharedPreferences = AppPrefs.preferences;
        // Falls back to "" when the preferences are not initialised or the stored value is null.
        String string = (sharedPreferences == null || (string = sharedPreferences.getString("pref_staff_type", "")) == null) ? "" : string;
        ImageButton imageButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter);
        InjuryEntity entity = this.injury;
        String signature = entity == null ? null : entity.getParentSignature();
        // 8 is View.GONE and 0 is View.VISIBLE. Example: unsigned report, staff type "teacher",
        // stored user id "42", staffId "42" gives 0. With staffId "17" it gives 8.
        int visibility;
        // Editing is only offered while the report is unsigned, to admins or the reporting staff member
        if (signature == null || signature.length() == 0) {
            if (!Intrinsics.areEqual(string, "admin")) {
                SharedPreferences sharedPreferences2 = AppPrefs.preferences;
                String userId;
                if (sharedPreferences2 == null || (userId = sharedPreferences2.getString("pref_user_id", "")) == null) {
                    userId = "";
                }
                InjuryEntity injuryEntity2 = this.injury;
                // A null injury gives a null staffId, which never equals the non-null userId, so
                // the edit button stays hidden.
                if (!Intrinsics.areEqual(userId, injuryEntity2 == null ? null : injuryEntity2.getStaffId())) {
                    visibility = 8;
                } else {
                    visibility = 0;
                }
            } else {
                visibility = 0;
            }
        } else {
            visibility = 8;
        }
        imageButton.setVisibility(visibility);
        // A report the parent has signed is not sent again.
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setVisibility(signature == null || signature.length() == 0 ? 0 : 8);

        // User type is read from a different key than the staff type used above.
        SharedPreferences sharedPreferences3 = AppPrefs.preferences;
        if (sharedPreferences3 != null) {
            String storedUserType = sharedPreferences3.getString("pref_user_type", "");
            if (storedUserType != null) {
                userType = storedUserType;
            }
        }
        // An empty user type counts as a parent, and the comparison ignores case, so "Parent" also
        // matches.
        if (userType.length() == 0 || StringsKt.equals(userType, "parent", true)) {
            this.getViewModel();
            BaseEntity baseEntity = this.injury;
            // Id comes from the report; the other fields come from the current session.
            JsonObject request = JsonObjects.withProperty("Id", baseEntity != null ? baseEntity.getId() : null);
            request.addProperty("UserId", SessionStore.getUserId());
            request.addProperty("Token", SessionStore.getToken());
            request.addProperty("CentreId", SessionStore.getCentreId());
            request.addProperty("ParentName", SessionStore.getParentName());
            JsonObject body = JsonNesting.wrapNested(request, "Viewed", "yes", "incident", request);
            // Runs on every populateDetails call, so an edit result sends the viewed marker again
            // for parent users.
            new ApiClient().incidentApi.markIncidentViewed(body).subscribe(new InjuryViewedCallback());
        }
    }

    @Override
    public void onLoadingChanged(boolean z, boolean z1) {
    }

    @Override
    public int getLayoutId() {
        this.getWindow().setSoftInputMode(16);
        return R.layout.activity_injury_detail;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        this.attachView(this);
        // If the extra is missing, the field is null and the check below closes the screen.
        this.injury = (InjuryEntity) this.getIntent().getSerializableExtra("intent_injury_detail");

        // Returning before the toolbar setup means populateDetails is never reached from here with
        // a null report.
        if (this.injury == null) {
            this.finish();
            return;
        }
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter)).setVisibility(8);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setVisibility(0);
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.injury_reports);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_edit);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener(new ActionClickListener(this));
        // Overrides the filter and send button visibility set just above, based on signature and
        // role.
        this.populateDetails();
    }

    @Override
    public void onToolbarRightClick() {
        // Send is handed to the fragment in the container. If that slot holds another fragment or
        // none, the click does nothing.
        Fragment injuryDetailFragment = this.getSupportFragmentManager().findFragmentById(R.id.injury_detail_container);
        if (injuryDetailFragment instanceof InjuryDetailFragment) {
            ((InjuryDetailFragment) injuryDetailFragment).submit();
        }
    }

    @Override
    public Class<InjuryDetailViewModel> getViewModelClass() {
        return InjuryDetailViewModel.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 1 that carries an intent_injury_edit extra replaces
        // the report. Cancelled results or a missing extra keep the current one.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            InjuryEntity injuryReport = (InjuryEntity) (intent == null ? null : intent.getSerializableExtra("intent_injury_edit"));
            if (injuryReport != null) {
                this.injury = injuryReport;
                this.populateDetails();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through hideKeyboardAndFinish so the notification case is handled the same way.
        this.hideKeyboardAndFinish();
    }


    static {
        DEFAULT_FLAGS = 0;
    }
}
