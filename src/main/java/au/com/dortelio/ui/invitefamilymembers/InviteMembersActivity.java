/*
 * Collects a first name, surname, email and two spinner choices and sends them as an invitation
 * for a family member. initView fills the relationship and access spinners from string arrays, and
 * setupToolbar sets the icons and title. openReportListing reads the form, shows loading through
 * the view model's view, and adds token, user id and centre id from preferences. It then sends the
 * wrapped request on the io scheduler and hands results on the main thread to handlers built with
 * the view model. onInviteResult finishes the screen on success and shows a message either way.
 */
package au.com.dortelio.ui.invitefamilymembers;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import api.ApiClient;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import app.mvp.base.MvpView;

import com.google.gson.JsonObject;

import androidx.core.content.ContextCompat;

import handlers.InviteErrorHandler;
import handlers.InviteSuccessHandler;

import app.norrotia.JsonWrapper;

import ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import invite.InviteMembersView;
import invite.InviteMembersViewModel;

import java.util.LinkedHashMap;
import java.util.Map;


import utils.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

public final class InviteMembersActivity extends BaseViewModelActivity<InviteMembersView, InviteMembersViewModel> implements InviteMembersView {

    /**
     * Views already looked up by id. Misses are not stored, so a view absent from the layout is
     * searched for again on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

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
    public void initView(Bundle bundle) {
        super.initView(bundle);
        attachView(this);
        // checkNotNullExpressionValue throws a NullPointerException if the layout lacks this
        // spinner.
        Spinner spinner = (Spinner) findCachedView(ViewIds.invite_members_spn_relationship);
        Intrinsics.checkNotNullExpressionValue(spinner, "invite_members_spn_relationship");
        InviteMembersActivity context = this;
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(spinner, "spinner");
        String[] stringArray = this.getResources().getStringArray(R.array.inviteMemberRelative);
        // Each entry of the array becomes one row in the item_spn_reflection layout, in array
        // order.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_spn_reflection, stringArray);
        spinner.setAdapter(arrayAdapter);
        // SRC_ATOP tints the spinner's background drawable with colorPrimary.
        spinner.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // Same setup for the access spinner, using its own string array.
        Spinner spinner2 = (Spinner) this.findCachedView(ViewIds.invite_members_spn_access);
        Intrinsics.checkNotNullExpressionValue(spinner2, "invite_members_spn_access");
        InviteMembersActivity context2 = this;
        Intrinsics.checkNotNullParameter(context2, "ctx");
        Intrinsics.checkNotNullParameter(spinner2, "spinner");
        String[] stringArray2 = this.getResources().getStringArray(R.array.inviteMemberAccess);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(context2, R.layout.item_spn_reflection, stringArray2);
        spinner2.setAdapter(arrayAdapter2);
        spinner2.getBackground().setColorFilter(ContextCompat.getColor(context2, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sends the invitation built from the current form values.
     */
    @Override
    public void openReportListing() {
        // String.valueOf turns null field text into the string "null" rather than failing.
        String firstName = String.valueOf(((CustomEditText) this.findCachedView(ViewIds.invite_members_edt_first_name)).getText());
        String surname = String.valueOf(((CustomEditText) this.findCachedView(ViewIds.invite_members_edt_surname)).getText());
        String email = String.valueOf(((CustomEditText) this.findCachedView(ViewIds.invite_members_edt_email)).getText());
        // getSelectedItem is null for an empty spinner, so these lines rely on the string arrays
        // having entries.
        String relationship = ((Spinner) this.findCachedView(ViewIds.invite_members_spn_relationship)).getSelectedItem().toString();
        String access = ((Spinner) this.findCachedView(ViewIds.invite_members_spn_access)).getSelectedItem().toString();
        InviteMembersViewModel viewModel = this.getViewModel();
        // The order fixes the indexes 0 to 4 read into the request below.
        String[] params = {firstName, surname, email, relationship, access};
        Intrinsics.checkNotNullParameter(params, "params");
        // Loading is shown only while a view is attached to the view model.
        MvpView view = (InviteMembersView) viewModel.view;
        if (view != null) {
            view.showLoading();
        }

        JsonObject request = new JsonObject();
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        String token;
        // A missing preference store or value sends an empty token instead of failing.
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        request.addProperty("Token", token);
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        // The user id is sent under the key "Id", not "UserId".
        request.addProperty("Id", userId);
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if (centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null) {
            centreId = "";
        }
        request.addProperty("CentreId", centreId);
        request.addProperty("Firstname", params[0]);
        request.addProperty("Surname", params[1]);
        request.addProperty("Email", params[2]);
        request.addProperty("Relationship", params[3]);
        request.addProperty("Access", params[4]);
        // The wrapped body, not the bare request, is what the API receives.
        JsonObject body = JsonWrapper.wrapWithKey("family", request);

        // The request runs on the io scheduler and results are observed on the main thread, so
        // both handlers run on the main thread. The completion action does nothing.
        new ApiClient().familyApi.inviteFamilyMember(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteSuccessHandler(viewModel), new InviteErrorHandler(viewModel), Functions.EMPTY_ACTION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_family_members;
    }

    /**
     * Calls super first, then overrides the icons and title it may have set.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.invite_family_members);
    }

    @Override
    public Class<InviteMembersViewModel> getViewModelClass() {
        return InviteMembersViewModel.class;
    }

    /**
     * true shows family_member_invited after finish has been called, and false shows booking_error
     * and keeps the form open for another try.
     */
    @Override
    public void onInviteResult(boolean z) {
        int idRes;

        if (z) {
            this.finish();
            idRes = R.string.family_member_invited;
        } else {
            idRes = R.string.booking_error;
        }

        this.showMessageRes(idRes);
    }
}
