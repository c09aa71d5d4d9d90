/*
 * Lets the signed-in parent view and edit their contact details and photo. initView wires the
 * date-of-birth field and photo to click listeners, shows loading and requests the current details
 * using the centre, user and token read from AppPrefs; the reply goes to ParentDetailsConsumer
 * and, through the presenter, reaches showUserDetails, which fills the fields. A picked photo
 * comes back through onActivityResult and is held in medias. openReportListing either saves at
 * once or first uploads medias and passes the returned URL to saveDetails, which builds a nested
 * JSON request and sends the update. Views are fetched through findCachedViewById, which memoises
 * each lookup in viewCache.
 */
package au.com.dortelio.ui.parentdetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import api.ApiService;

import app.base.ActionClickListener;
import app.base.ClickDispatcher;
import app.base.TextUtil;

import ids.ViewIds;

import com.google.gson.JsonObject;

import utils.AppPrefs;
import utils.ImageLoader;
import utils.MediaValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import parentdetailsmvvm.ParentDetailsConsumer;
import parentdetailsmvvm.ParentDetailsErrorConsumer;
import parentdetailsmvvm.ParentDetailsPresenter;
import parentdetailsmvvm.ParentDetailsView;

import upload.UploadResultReceiver;

public final class ParentDetailsActivity extends BaseViewModelActivity<ParentDetailsView, ParentDetailsPresenter> implements ParentDetailsView {
    public static final int defaultIndex = 0;
    /**
     * Maps a view id to the view found for it. Only successful lookups are stored, so an id with
     * no view is searched for again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Media picked for the parent photo. onActivityResult replaces the whole list, and whether it
     * is empty decides in openReportListing if an upload runs before saving.
     */
    public ArrayList<MediaEntity> medias = new ArrayList<>();

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // On a miss the delegate is searched. A null result is returned without being cached, so a
        // later call tries again.
        if (view == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            Integer key = Integer.valueOf(id);
            map.put(key, foundView);
            return foundView;
        }
        return view;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        attachView(this);
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_dob)).setOnClickListener(new ActionClickListener(this));
        ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setOnClickListener(new ClickDispatcher(this));
        // Loading is shown through the presenter's view reference, and the null check skips it
        // when that reference is unset.
        ParentDetailsPresenter presenter = getViewModel();
        ParentDetailsView detailsView = (ParentDetailsView) presenter.view;
        if (detailsView != null) {
            detailsView.showLoading();
        }
        ApiService service = new ApiClient().service;
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        // Each of the three values falls back to "" when AppPrefs.preferences is unset or the
        // stored value is null, so the request is sent in every case.
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        // Runs the call on the io scheduler and delivers results on the main thread. The consumer
        // pair is tagged 1 here and 0 in saveDetails, and completion does nothing.
        service.getParentDetails(centreId, userId, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ParentDetailsConsumer(presenter, 1), new ParentDetailsErrorConsumer(presenter, 1), Functions.EMPTY_ACTION);
    }

    /**
     * photoId is "" when no photo was picked, or the uploaded media URL otherwise. Every other
     * field is read from its edit text at the moment of the call, so the request reflects what is
     * on screen then.
     */
    public final void saveDetails(String photoId) {
        String email = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_email));
        String address = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_address));
        String suburb = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_suburb));
        String state = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_state));
        String postcode = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_postcode));
        String phone = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_phone));
        String workPhone = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_work_phone));
        String homePhone = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_home_phone));
        String crn = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_crn));
        String dob = TextUtil.getText((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_dob));
        ParentDetailsPresenter presenter = getViewModel();
        // Indexes 0 to 10 of this array must stay aligned with the addProperty calls below, so
        // adding a field means updating both places.
        String[] details = {email, address, suburb, state, postcode, phone, workPhone, homePhone, crn, dob, photoId};
        JsonObject parentJson = new JsonObject();
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        // Credentials are read from AppPrefs with the same "" fallbacks as in initView.
        parentJson.addProperty("Id", userId);
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        parentJson.addProperty("Token", token);
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        parentJson.addProperty("CentreId", centreId);
        parentJson.addProperty("Email", details[0]);
        parentJson.addProperty("Address", details[1]);
        parentJson.addProperty("Suburb", details[2]);
        parentJson.addProperty("State", details[3]);
        parentJson.addProperty("Postcode", details[4]);
        parentJson.addProperty("Phone", details[5]);
        parentJson.addProperty("WorkPhone", details[6]);
        parentJson.addProperty("HomePhone", details[7]);
        parentJson.addProperty("Crn", details[8]);
        parentJson.addProperty("Dob", details[9]);
        parentJson.addProperty("PhotoId", details[10]);
        JsonObject request = new JsonObject();
        // The body takes the form {"parent": {"Id": ..., "Token": ..., "CentreId": ..., "Email":
        // ..., ...}}, with the credentials inside the parent object.
        request.add("parent", parentJson);
        // Same threading as the fetch in initView, with the result and error consumers tagged 0.
        new ApiClient().service.updateParentDetails(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ParentDetailsConsumer(presenter, 0), new ParentDetailsErrorConsumer(presenter, 0), Functions.EMPTY_ACTION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parent_details;
    }

    @Override
    public void openReportListing() {
        // With no picked media this saves straight away with an empty PhotoId and shows no loading
        // indicator here.
        if (this.medias.isEmpty()) {
            saveDetails("");
            return;
        }
        UploadResultReceiver.ResultCallback callback = new UploadResultReceiver.ResultCallback() {

            @Override
            public void onResult(int resultCode, Bundle bundle) {
                // A null bundle counts as an upload failure: the message is shown and loading is
                // hidden.
                if (bundle == null) {
                    ParentDetailsActivity.this.showMessageRes(R.string.injury_report_media_fails);
                    ParentDetailsActivity.this.hideLoading();
                } else if (resultCode == 201) {
                    if (bundle.getBoolean("intent_upload_service_success")) {
                        // A successful upload is saved only while the static
                        // FileUploadService.cancelled flag is clear. If the flag is set, loading
                        // is hidden and nothing is sent.
                        if (!FileUploadService.cancelled) {
                            ParentDetailsActivity.this.saveDetails(bundle.getString("intent_upload_service_media_url"));
                        } else {
                            ParentDetailsActivity.this.hideLoading();
                        }
                    } else {
                        ParentDetailsActivity.this.showMessageRes(R.string.injury_report_media_fails);
                        ParentDetailsActivity.this.hideLoading();
                    }
                }
            }
        };
        // Loading is shown before the upload, and the callback's branches hide it again or move on
        // to saveDetails.
        showLoading();
        // Uploads every entry in medias, while only the first entry was previewed.
        new MediaValidator().upload(this, this.medias, callback, "", "parent", true);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.manage_my_details);
        ((ImageButton) findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
    }

    @Override
    public Class<ParentDetailsPresenter> getViewModelClass() {
        // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE. It is applied here as a side
        // effect when the base class asks for the view model class.
        getWindow().setSoftInputMode(16);
        return ParentDetailsPresenter.class;
    }

    @Override // ParentDetailsView
    public void showUserDetails(UserEntity userEntity) {
        // A null entity closes the screen instead of showing empty fields.
        if (userEntity == null) {
            finish();
            return;
        }
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_email)).setText(userEntity.getEmailAddress());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_address)).setText(userEntity.getAddress());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_suburb)).setText(userEntity.getSuburb());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_state)).setText(userEntity.getState());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_postcode)).setText(userEntity.getPostCode());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_phone)).setText(userEntity.getPhone());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_work_phone)).setText(userEntity.getWorkPhone());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_home_phone)).setText(userEntity.getHomePhone());
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_crn)).setText(userEntity.getCrn());
        // The date is shown as yyyy-MM-dd, for example 1985-03-07. A null date sets the field's
        // text to null.
        BaseEntity.DateEntity dob = (BaseEntity.DateEntity) userEntity.getDob();
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_dob)).setText(dob == null ? null : dob.getDateString("yyyy-MM-dd"));
        CharSequence photoId = userEntity.getPhotoId();
        // The photo is loaded only for a non-empty id, and FIT_CENTER is set first. Otherwise the
        // image view keeps whatever it already shows.
        if (photoId != null && photoId.length() != 0) {
            ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.INSTANCE.loadUrl(this, (ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo), userEntity.getPhotoId(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Only that result for request code 108 is handled, and anything
        // else is passed only to super.
        if (resultCode == -1 && requestCode == 108) {
            ArrayList arrayList = null;
            if (intent != null) {
                arrayList = (ArrayList) intent.getSerializableExtra("intent_injury_media");
            }
            // An absent or empty list clears medias, so a later save sends no photo, and the add
            // icon returns with CENTER scaling.
            if (arrayList == null || arrayList.isEmpty()) {
                this.medias = new ArrayList<>();
                ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setImageResource(R.drawable.ic_market_add);
                ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setScaleType(ImageView.ScaleType.CENTER);
                return;
            }
            this.medias = arrayList;
            ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            ScalingImageView scalingImageView = (ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo);
            // Only the first picked media is previewed.
            MediaEntity mediaEntity = this.medias.get(0);
            imageLoader.loadMedia(this, scalingImageView, mediaEntity, true, false);
        }
    }
}
