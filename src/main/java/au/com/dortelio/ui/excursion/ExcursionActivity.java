/*
 * Shows one excursion's details and a parent permission form, then locks the form once the current
 * parent has signed. initView reads the excursion id from the intent and fetches its detail off
 * the main thread, with the result and errors going to the presenter through TaskDispatcher and
 * ExcursionErrorConsumer. showDiary fills the views from the returned entity, keeps it in the
 * excursion field, and switches to the signed layout if a permission entry's parent id matches the
 * stored user id. showSigned handles a finished submission, and showSignedState(true) reads the
 * excursion field, so it relies on showDiary having run first. All views are fetched through a
 * lazily filled id cache.
 */
package au.com.dortelio.ui.excursion;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;

import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import consumers.ExcursionErrorConsumer;
import app.callbacks2.TaskDispatcher;

import app.excursion.ExcursionPresenter;
import app.excursion.ExcursionView;

import kotlin.jvm.internal.Intrinsics;

import app.base.ActionClickListener;
import app.base.ClickDispatcher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import ids.ViewIds;

import api.ApiService;

import app.clicks.TextFormatter;

import utils.AppPrefs;
import utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ExcursionActivity extends BaseViewModelActivity<ExcursionView, ExcursionPresenter> implements ExcursionView {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set only by showDiary; showSignedState(true) dereferences it without a null check, so it
     * must be assigned before that call.
     */
    public DiaryEntity excursion;
    /**
     * Cache from view id to view, filled on first lookup and never cleared for the life of the
     * activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initView(Bundle bundle) {
        super.initView(bundle);
        attachView(this);
        String excursionId = getIntent().getStringExtra("intent_program_detail");
        // A missing or empty id ends the activity before any request is made.
        if (excursionId == null || excursionId.length() == 0) {
            finish();
            return;
        }
        ExcursionPresenter presenter = getViewModel();
        ExcursionView view = presenter.view;
        // The loading indicator is shown only when the presenter currently has a view attached.
        if (view != null) {
            view.showLoading();
        }
        ApiService service = new ApiClient().service;
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        // Each preference falls back to an empty string when the preferences are not initialised
        // or hold null, so the request is still sent with empty values instead of failing here.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token = "";
        if (tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if (storedToken != null) {
                token = storedToken;
            }
        }
        // The request runs on the IO scheduler and is observed on the main thread so the consumers
        // can update views; the completion action does nothing.
        service.getExcursionDetail(centreId, excursionId, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskDispatcher(presenter), new ExcursionErrorConsumer(presenter), Functions.EMPTY_ACTION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_excursion;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        CustomTextView toolbar_txt_title = (CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title);
        toolbar_txt_title.setText(R.string.excursion);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(4);
    }

    @Override
    public Class<ExcursionPresenter> getViewModelClass() {
        return ExcursionPresenter.class;
    }

    /**
     * Switches to the read-only signed layout: hides the right button, the submit button and the
     * signature pad, shows the signature image and the signed label, and makes all six text fields
     * unfocusable. With z true the fields are then refilled from the current parent's stored
     * permission; with false they keep whatever the user entered.
     */
    public final void showSignedState(boolean z) {
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setVisibility(8);
        CustomTextView toolbar_tv_portfolio = (CustomTextView) findCachedViewById(ViewIds.toolbar_tv_portfolio);
        toolbar_tv_portfolio.setText(R.string.signed);
        ((CustomClickTextView) findCachedViewById(ViewIds.excursion_btn_submit)).setVisibility(8);
        ImageView excursion_imv_sign = (ImageView) findCachedViewById(ViewIds.excursion_imv_sign);
        excursion_imv_sign.setVisibility(0);
        CustomTextView toolbar_tv_portfolio2 = (CustomTextView) findCachedViewById(ViewIds.toolbar_tv_portfolio);
        toolbar_tv_portfolio2.setVisibility(0);
        SignatureView excursion_signature_view_parent = (SignatureView) findCachedViewById(ViewIds.excursion_signature_view_parent);
        excursion_signature_view_parent.setVisibility(8);
        CustomEditText excursion_edt_child_name = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_child_name);
        excursion_edt_child_name.setFocusable(false);
        CustomEditText excursion_edt_parent_name = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_parent_name);
        excursion_edt_parent_name.setFocusable(false);
        CustomEditText excursion_edt_parent_phone = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_parent_phone);
        excursion_edt_parent_phone.setFocusable(false);
        CustomEditText excursion_edt_emergency_rel = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_rel);
        excursion_edt_emergency_rel.setFocusable(false);
        CustomEditText excursion_edt_emergency_name = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_name);
        excursion_edt_emergency_name.setFocusable(false);
        CustomEditText excursion_edt_emergency_phone = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_phone);
        excursion_edt_emergency_phone.setFocusable(false);
        if (z) {
            DiaryEntity diaryEntity = this.excursion;
            List<DiaryEntity> parentPermission = diaryEntity.getParentPermission();
            // Throws if the excursion has no permission list, so callers pass true only after
            // finding a matching entry.
            Intrinsics.checkNotNull(parentPermission);
            Iterator<DiaryEntity> it = parentPermission.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DiaryEntity next = it.next();
                String parentId = next.getParentId();
                String currentUserId = "";
                // The user id is read again on every iteration, falling back to an empty string
                // when no preference exists.
                SharedPreferences prefs = AppPrefs.preferences;
                if (prefs != null) {
                    String storedUserId = prefs.getString("pref_user_id", "");
                    if (storedUserId != null) {
                        currentUserId = storedUserId;
                    }
                }
                // fill in the details of the current parent's signed permission
                if (Intrinsics.areEqual(parentId, currentUserId)) {
                    boolean isEmpty = TextUtils.isEmpty(next.getEmergencyContact());
                    // Counts how many of the three emergency fields have text; each empty one is
                    // hidden. For example, a contact name and number with no relationship gives 2,
                    // so the title stays and only the relationship field hides; all three empty
                    // gives 0 and the emergency title is hidden too.
                    int i2 = 0;
                    if (isEmpty) {
                        CustomEditText excursion_edt_emergency_name2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_name);
                        excursion_edt_emergency_name2.setVisibility(8);
                    } else {
                        i2 = 0 + 1;
                        CustomEditText excursion_edt_emergency_name3 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_name);
                        excursion_edt_emergency_name3.setText(next.getEmergencyContact());
                    }
                    boolean isEmpty2 = TextUtils.isEmpty(next.getEmergencyContactNo());
                    if (isEmpty2) {
                        CustomEditText excursion_edt_emergency_phone2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_phone);
                        excursion_edt_emergency_phone2.setVisibility(8);
                    } else {
                        i2++;
                        CustomEditText excursion_edt_emergency_phone3 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_phone);
                        excursion_edt_emergency_phone3.setText(next.getEmergencyContactNo());
                    }
                    boolean isEmpty3 = TextUtils.isEmpty(next.getRelationship());
                    if (isEmpty3) {
                        CustomEditText excursion_edt_emergency_rel2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_rel);
                        excursion_edt_emergency_rel2.setVisibility(8);
                    } else {
                        i2++;
                        CustomEditText excursion_edt_emergency_rel3 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_emergency_rel);
                        excursion_edt_emergency_rel3.setText(next.getRelationship());
                    }
                    if (i2 == 0) {
                        CustomTextView excursion_tv_emergency_title = (CustomTextView) findCachedViewById(ViewIds.excursion_tv_emergency_title);
                        excursion_tv_emergency_title.setVisibility(8);
                    }
                    boolean isEmpty4 = TextUtils.isEmpty(next.getParentContactNo());
                    CustomEditText excursion_edt_parent_phone2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_parent_phone);
                    if (isEmpty4) {
                        excursion_edt_parent_phone2.setVisibility(8);
                    } else {
                        excursion_edt_parent_phone2.setText(next.getParentContactNo());
                    }
                    CustomEditText excursion_edt_child_name2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_child_name);
                    excursion_edt_child_name2.setText(next.getChildren());
                    CustomEditText excursion_edt_parent_name2 = (CustomEditText) findCachedViewById(ViewIds.excursion_edt_parent_name);
                    excursion_edt_parent_name2.setText(next.getParentName());
                    ImageLoader imageLoader = ImageLoader.INSTANCE;
                    imageLoader.load(this, (ImageView) findCachedViewById(ViewIds.excursion_imv_sign), next.getSignature(), 0, 0);
                    // Only the first permission matching the current user is shown.
                    break;
                }
            }
        }
    }

    @Override
    public void showDiary(DiaryEntity entity) {
        if (entity != null) {
            excursion = entity;
            TextView titleView = (CustomTextView) findCachedViewById(ViewIds.excursion_tv_title);
            String excursionTitle = excursion.getExcursionTitle();
            // Kotlin's checkNotNull throws a NullPointerException when the title is null, stopping
            // the rest of the screen setup.
            Intrinsics.checkNotNull(excursionTitle);
            titleView.setText(excursionTitle);
            TextView descriptionView = (CustomTextView) findCachedViewById(ViewIds.excursion_tv_description);
            String description = excursion.getDescription();
            Intrinsics.checkNotNull(description);
            Spanned spanned;
            // The two-argument fromHtml exists from API 24; flag 0 is legacy mode, matching the
            // older one-argument form used below.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(description, 0);
            } else {
                spanned = Html.fromHtml(description);
            }
            descriptionView.setText(spanned);
            ((SignatureView) findCachedViewById(ViewIds.excursion_signature_view_parent)).setHint(R.string.signature);
            try {
                // The excursion date is expected as year-month-day text and is shown as
                // abbreviated month, two-digit day and year. Any failure, including a null or
                // badly formatted date, hides the date view instead.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = format.parse(excursion.getExcursionDate());
                ((CustomTextView) findCachedViewById(ViewIds.excursion_tv_date))
                        .setText(DateFormat.format("MMM dd, yyyy", date).toString());
            } catch (Exception e) {
                ((CustomTextView) findCachedViewById(ViewIds.excursion_tv_date)).setVisibility(8);
            }
            CustomClickTextView riskPlanView = (CustomClickTextView) findCachedViewById(ViewIds.excursion_tv_risk_plan);
            // 8 = underline text flag
            riskPlanView.setPaintFlags(8 | riskPlanView.getPaintFlags());
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            CircularImageView logoView = (CircularImageView) findCachedViewById(ViewIds.excursion_imv_logo);
            SharedPreferences logoPrefs = AppPrefs.preferences;
            String storedLogo;
            // The logo preference defaults to "-". If the stored value is an empty string the logo
            // becomes "-"; otherwise the preference is read again and that value is used, with "-"
            // again standing in for null or missing preferences.
            if (logoPrefs == null || (storedLogo = logoPrefs.getString("PREF_CONFIG_FEATURE_LOGO", "-")) == null) {
                storedLogo = "-";
            }
            String logo;
            if (storedLogo.length() != 0) {
                SharedPreferences logoPrefs2 = AppPrefs.preferences;
                if (logoPrefs2 != null) {
                    logo = logoPrefs2.getString("PREF_CONFIG_FEATURE_LOGO", "-");
                    if (logo == null) {
                        logo = "-";
                    }
                } else {
                    logo = "-";
                }
            } else {
                logo = "-";
            }
            imageLoader.loadImage(this, logoView, logo, null);
            String cost = excursion.getCost();
            // The cost row is filled only when a non-empty cost exists, passing the "$%s" pattern
            // with the cost as its single argument; otherwise the view keeps its layout text.
            if (cost != null && cost.length() != 0) {
                CustomTextView costView = (CustomTextView) findCachedViewById(ViewIds.excursion_tv_cost);
                Object[] args = new Object[1];
                args[0] = excursion.getCost();
                TextFormatter.setFormattedText(args, 1, "$%s", "format(format, *args)", costView);
            }
            SharedPreferences childPrefs = AppPrefs.preferences;
            String childName;
            if (childPrefs == null || (childName = childPrefs.getString("pref_child_name", "")) == null) {
                childName = "";
            }
            // Parent name is first name, a space, then surname; with no surname stored the result
            // keeps a trailing space, and with neither stored it is a single space.
            StringBuilder builder = new StringBuilder();
            SharedPreferences firstNamePrefs = AppPrefs.preferences;
            String firstName;
            if (firstNamePrefs == null || (firstName = firstNamePrefs.getString("pref_first_name", "")) == null) {
                firstName = "";
            }
            builder.append(firstName).append(' ');
            SharedPreferences surnamePrefs = AppPrefs.preferences;
            String surname;
            if (surnamePrefs == null || (surname = surnamePrefs.getString("pref_surname", "")) == null) {
                surname = "";
            }
            String parentName = builder.append(surname).toString();
            ((CustomEditText) findCachedViewById(ViewIds.excursion_edt_parent_name)).setText(parentName);
            ((CustomEditText) findCachedViewById(ViewIds.excursion_edt_child_name)).setText(childName);
            // Fields prefilled above from the stored profile are replaced by the signed
            // permission's values when the current user is found in this list.
            List<DiaryEntity> parentPermission = excursion.getParentPermission();
            // A null or empty permission list means nobody has signed, so the form stays editable.
            if (parentPermission != null && !parentPermission.isEmpty()) {
                List<DiaryEntity> permissions = excursion.getParentPermission();
                Intrinsics.checkNotNull(permissions);
                for (DiaryEntity permission : permissions) {
                    String parentId = permission.getParentId();
                    SharedPreferences userPrefs = AppPrefs.preferences;
                    String userId;
                    if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
                        userId = "";
                    }
                    // the current parent has already signed this excursion
                    if (Intrinsics.areEqual(parentId, userId)) {
                        showSignedState(true);
                        break;
                    }
                }
            }
            String mediaUrl = excursion.getMediaUrl();
            // The media label and view are made visible only when a media URL is present;
            // otherwise they keep their layout visibility.
            if (mediaUrl != null && mediaUrl.length() != 0) {
                ((CustomTextView) findCachedViewById(ViewIds.excursion_lb_media)).setVisibility(0);
                ((MediaView) findCachedViewById(ViewIds.excursion_media_view)).setVisibility(0);
                MediaView mediaView = (MediaView) findCachedViewById(ViewIds.excursion_media_view);
                String media = excursion.getMediaUrl();
                Intrinsics.checkNotNull(media);
                mediaView.setMedia(this, media, null);
            }
            ((CustomClickTextView) findCachedViewById(ViewIds.excursion_tv_risk_plan)).setOnClickListener(new ClickDispatcher(this));
            ((CustomClickTextView) findCachedViewById(ViewIds.excursion_btn_submit)).setOnClickListener(new ActionClickListener(this));
        }
    }

    /**
     * A false result does nothing. On success the returned string is loaded as the signature
     * image, a confirmation message is shown, and the form is locked with false so the values the
     * parent just entered stay in place instead of being read from the excursion field.
     */
    @Override
    public void showSigned(boolean z, String str) {
        if (z) {
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            imageLoader.load(this, (ImageView) findCachedViewById(ViewIds.excursion_imv_sign), str, 0, 0);
            showMessageRes(R.string.permission_submitted);
            showSignedState(false);
        }
    }
}
