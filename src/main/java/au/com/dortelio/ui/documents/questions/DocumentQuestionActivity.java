/*
 * Shows up to five questions of a document setting received in the launching intent, with a send
 * button in the toolbar. setupToolbar reads the setting and sets the title, and initView depends
 * on that field: it finishes the activity when the setting or its questions are missing. initView
 * then reads the staff id, shows or hides the logo, and inflates one row per non-empty question
 * into the question container. The send button is handed to a ClickDispatcher, and a successful
 * submit result closes the activity with RESULT_OK.
 */
package au.com.dortelio.ui.documents.questions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import app.document.DocumentQuestionView;
import app.document.DocumentQuestionViewModel;

import utils.AppPrefs;
import utils.ImageLoader;

import ids.ViewIds;

import app.base.ClickDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DocumentQuestionActivity extends
        BaseViewModelActivity<DocumentQuestionView, DocumentQuestionViewModel>
        implements DocumentQuestionView {

    /**
     * Staff id taken from the launching intent, DEFAULT_STAFF_ID when the extra is absent.
     */
    public int mStaffId;
    public LayoutInflater mInflater;
    /**
     * Assigned only in setupToolbar from the intent parcel; null until then.
     */
    public SettingEntity mSetting;
    public static final int DEFAULT_STAFF_ID = 0;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Looks up a cached view first, otherwise searches through the delegate and caches only
     * non-null results, so a missing id is searched again each call.
     */
    public View getCachedView(final int id) {
        View view = viewCache.get(id);
        if(view == null) {
            view = getDelegate().findViewById(id);
            if(view == null)
                view = null;
            else
                viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        attachView(this);
        mStaffId = getIntent().getIntExtra("intent_document_staff",
                DEFAULT_STAFF_ID);
        mInflater = LayoutInflater.from(this);
        // If setupToolbar has not set mSetting, or it has no questions, the activity closes before
        // any view is filled.
        if(mSetting == null || mSetting.getQuestions() == null) {
            finish();
            return;
        }
        // With logos enabled the logo preference is loaded into the button; otherwise the button
        // is removed from the layout with GONE.
        if(ImageLoader.INSTANCE.isLogoEnabled(this)) {
            CustomImageButton logoButton = (CustomImageButton) getCachedView(ViewIds.document_question_imv_logo);
            String logoUrl = "-";
            SharedPreferences prefs = AppPrefs.preferences;
            String storedLogo;
            if(prefs == null || (storedLogo = prefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")) == null)
                storedLogo = "-";
            // An empty logo setting falls back to the placeholder value
            if(storedLogo.length() != 0) {
                // A non-empty stored value is read again and used as the URL, falling back to "-"
                // if the preferences are gone or the value is null.
                SharedPreferences logoPrefs = AppPrefs.preferences;
                if(logoPrefs != null) {
                    String value = logoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-");
                    if(value != null)
                        logoUrl = value;
                }
            }
            ImageLoader.INSTANCE.loadImage(this,
                    logoButton, logoUrl,
                    null);
        } else {
            getCachedView(ViewIds.document_question_imv_logo).setVisibility(
                    View.GONE);
        }
        ((LinearLayout) getCachedView(ViewIds.document_question_ll_quests))
                .removeAllViews();
        // Slots are added in order 1 to 5, and addQuestion skips any null or empty one, so setting
        // only questions 1 and 3 yields two rows.
        addQuestion(mSetting == null || mSetting.getQuestions() == null
                ? null
                : mSetting.getQuestions().getQuestion1());
        addQuestion(mSetting == null || mSetting.getQuestions() == null
                ? null
                : mSetting.getQuestions().getQuestion2());
        addQuestion(mSetting == null || mSetting.getQuestions() == null
                ? null
                : mSetting.getQuestions().getQuestion3());
        addQuestion(mSetting == null || mSetting.getQuestions() == null
                ? null
                : mSetting.getQuestions().getQuestion4());
        addQuestion(mSetting == null || mSetting.getQuestions() == null
                ? null
                : mSetting.getQuestions().getQuestion5());
        ((ImageButton) getCachedView(ViewIds.toolbar_btn_right)).setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public int getLayoutId() {
        // Sets the window to resize for the soft keyboard each time the base class asks for the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_document_questions;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) getCachedView(ViewIds.toolbar_btn_left))
                .setImageResource(R.drawable.ic_action_back);
        ((ImageButton) getCachedView(ViewIds.toolbar_btn_right))
                .setImageResource(R.drawable.ic_action_send);
        // The document setting arrives as a parcelable extra; without it the activity finishes and
        // the title is left unset.
        mSetting = getIntent().getParcelableExtra("INTENT_DOCUMENT_QUESTION");
        if(mSetting == null) {
            finish();
            return;
        }
        ((CustomTextView) getCachedView(ViewIds.toolbar_txt_title))
                .setText(mSetting.getTitle());
    }

    @Override
    public Class<DocumentQuestionViewModel> getViewModelClass() {
        return DocumentQuestionViewModel.class;
    }

    public final void addQuestion(final String question) {
        if(question == null || question.length() == 0)
            return;
        // Inflated against the container for its layout params but not attached, then added
        // explicitly below.
        View view = mInflater.inflate(R.layout.item_document_question,
                (LinearLayout) getCachedView(ViewIds.document_question_ll_quests),
                false);
        ((CustomTextView) view
                .findViewById(ViewIds.item_document_question_quest)).setText(question);
        ((LinearLayout) getCachedView(ViewIds.document_question_ll_quests))
                .addView(view);
    }

    @Override
    public void onSubmitResult(final boolean result) {
        // A false result leaves the activity open with no further action here.
        if(result) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
