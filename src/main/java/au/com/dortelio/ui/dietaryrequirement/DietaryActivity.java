/*
 * Shows children's allergy records filtered by room, using a spinner above a recycler list.
 * initView first shows loading and requests the allergy list. onAllergiesLoaded stores those users
 * and only then requests the centre's rooms, so rooms are never fetched before allergies.
 * onRoomsLoaded fills the spinner, and each selection rebuilds the list adapter from the stored
 * users. The requests share the centre id, user id and token read from the app preferences, and
 * found views are kept in viewCache.
 */
package au.com.dortelio.ui.dietaryrequirement;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import dietary.DietaryCallback;
import dietary.DietaryUsersCallback;
import dietary.DietaryView;
import dietary.DietaryViewModel;
import dietary.UserAdapterB;

import listener.ItemClickListener;

import utils.AppPrefs;
import utils.ImageLoader;
import utils.ReportCallback;

import kotlin.jvm.internal.Intrinsics;

import ids.ViewIds;

import api.ApiClient;

import decoration.DividerItemDecoration;

import api.ApiService;

import app.mvp.base.MvpView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DietaryActivity extends
        BaseViewModelActivity<DietaryView, DietaryViewModel>
        implements DietaryView, ItemClickListener {

    /**
     * Spinner position meaning every room: it shows the whole allergy list unfiltered, while any
     * other position is used directly as an index into rooms.
     */
    public static final int ALL_ROOMS_POSITION = 0;
    /**
     * Views keyed by id, filled on the first successful lookup so later calls skip findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Stays null until the first non-null allergy result, and is read on every spinner selection.
     */
    public List<UserEntity> allergyUsers;
    public List<RoomEntity> rooms;

    /**
     * Returns the cached view if present, otherwise looks it up through the delegate and caches it
     * only when found; a missing id returns null and is looked up again on the next call.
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
    public void onAllergiesLoaded(final List<UserEntity> result) {
        // A null result stops here, so no rooms request is made and the spinner is never filled.
        if(result == null)
            return;
        // Stored before rooms are requested so the users are in place when a room selection
        // filters them.
        allergyUsers = result;
        DietaryViewModel presenter = getViewModel();
        Intrinsics.checkNotNullParameter(this, "act");
        DietaryCallback callBack = new DietaryCallback(presenter);
        Intrinsics.checkNotNullParameter(this, "act");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Centre id, user id and token each fall back to an empty string when the preferences
        // object or the stored value is null.
        ApiService service = new ApiClient().service;
        String token = "";
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if(centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null)
            centreId = "";
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if(userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null)
            userId = "";
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        if(tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if(storedToken != null)
                token = storedToken;
        }
        // The rooms reply is routed through ReportCallback, which wraps a DietaryCallback bound to
        // the view model.
        service.getCentreRooms(centreId, userId, token).enqueue(new ReportCallback(this, callBack));
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        attachView(this);
        ((LinearLayout) getCachedView(ViewIds.report_list_ll_filter)).setVisibility(View.VISIBLE);

        // The recycler is configured only when found; its adapter is set later, on each room
        // selection.
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.dietary_recycler_view);
        Intrinsics.checkNotNullParameter(this, "ctx");
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(
                this, RecyclerView.VERTICAL, false);

        if(recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    R.drawable.divider_line_primary));
        }

        DietaryViewModel presenter = getViewModel();
        MvpView view = presenter.view;
        // Loading is shown only if the view model has a view attached.
        if(view != null)
            view.showLoading();
        ApiService service = new ApiClient().service;
        String token = "";
        SharedPreferences centrePrefs = AppPrefs.preferences;
        String centreId;
        if(centrePrefs == null || (centreId = centrePrefs.getString("pref_centre_id", "")) == null)
            centreId = "";
        SharedPreferences userPrefs = AppPrefs.preferences;
        String userId;
        if(userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null)
            userId = "";
        SharedPreferences tokenPrefs = AppPrefs.preferences;
        if(tokenPrefs != null) {
            String storedToken = tokenPrefs.getString("pref_user_tkn", "");
            if(storedToken != null)
                token = storedToken;
        }
        // First request of the chain; the rooms request comes only after allergies load.
        service.getAllergies(centreId, userId, token).enqueue(new DietaryUsersCallback(presenter));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dietary;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // INVISIBLE hides the right toolbar button but keeps its space in the toolbar layout.
        getCachedView(ViewIds.toolbar_btn_right).setVisibility(View.INVISIBLE);
        ((CustomTextView) getCachedView(ViewIds.toolbar_txt_title))
                .setText(R.string.title_allergies);
        ((ImageButton) getCachedView(ViewIds.toolbar_btn_left))
                .setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public Class<DietaryViewModel> getViewModelClass() {
        return DietaryViewModel.class;
    }

    @Override
    public void onRoomsLoaded(final List<RoomEntity> result) {
        // Kept so the selection listener can map a spinner position back to a room.
        rooms = result;
        ImageLoader.INSTANCE.setupSpinner(this,
                (Spinner) getCachedView(ViewIds.report_list_spn_room), result, -1,
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> adapterView,
                                               final View view, final int i,
                                               final long l) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        DietaryActivity act = DietaryActivity.this;
                        // The position is read from the spinner itself rather than from the
                        // callback's i argument.
                        int selectedRoom = ((Spinner) act
                                .getCachedView(ViewIds.report_list_spn_room))
                                .getSelectedItemPosition();
                        ArrayList<UserEntity> selectedAllergies = new ArrayList<>();
                        // At position 0 the stored list is used as is, so a null allergyUsers
                        // reaches the adapter as null.
                        if(selectedRoom == ALL_ROOMS_POSITION)
                            selectedAllergies = (ArrayList<UserEntity>) act.allergyUsers;
                        else {
                            // Spinner position is used as the rooms index, so spinner entries must
                            // line up with the rooms list; picking position 2 takes rooms.get(2).
                            RoomEntity selectedEntity = act.rooms
                                    .get(selectedRoom);
                            if(act.allergyUsers != null) {
                                for(UserEntity allergyEntity : act.allergyUsers) {
                                    // Users are kept when their room name equals the selected
                                    // room's; areEqual also treats two null names as equal.
                                    if(Intrinsics.areEqual(allergyEntity.getRoomName(), selectedEntity.getRoomName()))
                                        selectedAllergies.add(allergyEntity);
                                }
                            }
                        }

                        // A fresh adapter is built on every selection, replacing the previous
                        // list.
                        UserAdapterB adapta = new UserAdapterB(act,
                                selectedAllergies);
                        RecyclerView dietary_recycler_vw = (RecyclerView) act
                                .getCachedView(ViewIds.dietary_recycler_view);
                        dietary_recycler_vw.setAdapter(adapta);
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {

                    }
                });
    }

    @Override
    public void onItemClick(final Object item, final View view,
                            final int position) {
        // Only enforces a non-null view; a click causes no further action.
        Intrinsics.checkNotNullParameter(view, "view");
    }

}
