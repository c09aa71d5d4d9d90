/*
 * Handles the result of the media upload by submitting the evacuation report, using the uploaded
 * media URL as its signature. With no result data it shows a failure toast and stops. Otherwise it
 * collects the checked people from the adapter, trims each free-text field, and reads the drill
 * type and the appropriate-records checkbox. It then builds a JSON report holding the session
 * token, user and centre values, which is sent through updateEvacuationPlan with a SubmitCallback
 * bound to the activity's presenter. resultCode is not read.
 */
package evacuation;

import adapters.UserEntityAdapter;

import android.os.Bundle;
import android.widget.Spinner;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.evacuation.EvacuationActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;

import app.base.BaseAdapter;
import app.base.JsonChild;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.clicks.StringTrimUtils;

import ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import upload.UploadResultReceiver;

import utils.SessionStore;

import java.util.ArrayList;
import java.util.Iterator;

public final class EvacuationUploadListener implements UploadResultReceiver.Listener {

    public EvacuationUploadListener(EvacuationActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceiveResult(int resultCode, Bundle data) {
        // A null bundle is treated as a failed upload: nothing is sent and the loading state is
        // cleared.
        if (data == null) {
            activity.showToastResource(R.string.injury_report_media_fails);
            activity.hideLoading();
            return;
        }
        String url = data.getString("intent_upload_service_media_url");
        EvacuationActivity a = activity;
        ArrayList<UserEntity> evacuations = new ArrayList<>();
        BaseAdapter adapter = a.adapter;
        // The activity's adapter is late-initialised; using it before it is set throws
        // UninitializedPropertyAccessException naming mAdapter.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        Iterator i = adapter.adapterItems.iterator();
        while (i.hasNext()) {
            UserEntity r = (UserEntity) i.next();
            // Room entries are headers, not evacuees, so only checked person rows go into
            // EvacuationList; with no ticks it becomes an empty array.
            if (!r.isRoomObject() && r.isChecked()) {
                evacuations.add(r);
            }
        }
        String x = String
                .valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_where_was_incident)).getText());
        // Manual trim. startIdx moves forward over leading characters at or below ' ', meaning
        // spaces and control characters. Once a non-blank character is found, x2 moves back over
        // trailing ones. For "  A1 ", the result is startIdx 2 and x2 3. Empty or all-blank text
        // ends with startIdx greater than x2.
        int x2 = x.length() - 1;
        boolean startFound = false;
        int startIdx = 0;
        while (startIdx <= x2) {
            // While startFound is false this tests the front index; after that it tests the end
            // index.
            boolean startChar = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!startChar) {
                    break;
                }
                x2 -= 1;
            } else if (!startChar) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        // The trimmed span from startIdx to x2 becomes the incident location.
        String evInfo = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        // The same trim is repeated for the obstacles, what-went-well, time-taken, debrief and
        // comments fields.
        x = String.valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_any_obstacle)).getText());
        x2 = x.length() - 1;
        startFound = false;
        startIdx = 0;
        while (startIdx <= x2) {
            boolean isWhitespace = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!isWhitespace) {
                    break;
                }
                x2 -= 1;
            } else if (!isWhitespace) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        String obstacles = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        x = String.valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_what_went_well)).getText());
        x2 = x.length() - 1;
        startFound = false;
        startIdx = 0;
        while (startIdx <= x2) {
            boolean result = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!result) {
                    break;
                }
                x2 -= 1;
            } else if (!result) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        String wentWell = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        x = String.valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_time_taken)).getText());
        x2 = x.length() - 1;
        startFound = false;
        startIdx = 0;
        while (startIdx <= x2) {
            boolean isWhitespace = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!isWhitespace) {
                    break;
                }
                x2 -= 1;
            } else if (!isWhitespace) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        String timeTaken = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        x = String.valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_debrief)).getText());
        x2 = x.length() - 1;
        startFound = false;
        startIdx = 0;
        while (startIdx <= x2) {
            boolean isWhitespace = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!isWhitespace) {
                    break;
                }
                x2 -= 1;
            } else if (!isWhitespace) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        String debrief = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        x = String.valueOf(((CustomEditText) a.findCachedViewById(ViewIds.evacuation_edt_comments)).getText());
        x2 = x.length() - 1;
        startFound = false;
        startIdx = 0;
        while (startIdx <= x2) {
            boolean isWhitespace = Intrinsics.compare((int) x.charAt(startFound ? x2 : startIdx), (int) ' ') <= 0;
            if (startFound) {
                if (!isWhitespace) {
                    break;
                }
                x2 -= 1;
            } else if (!isWhitespace) {
                startFound = true;
            } else {
                startIdx += 1;
            }
        }
        String comments = StringTrimUtils.substringTrimmed(x2, 1, x, startIdx);

        // The spinner must have a selected item, because its value is taken with toString and sent
        // as the drill type.
        String reportFor = ((Spinner) a.findCachedViewById(ViewIds.evacuation_spn_report_for)).getSelectedItem().toString();
        EvacuationPresenter p = a.getPresenter();
        boolean isAppropriate = ((CustomCheckbox) a.findCachedViewById(ViewIds.evacuation_cb_were_appropriate)).isChecked();

        // Values are stored by position and read back by index below: 0 location, 1 obstacles, 2
        // went well, 3 time taken, 4 debrief, 5 comments, 6 signature URL, 7 drill type. Changing
        // the order on one side means changing it on the other.
        String[] s = new String[8];
        s[0] = evInfo;
        s[1] = obstacles;
        s[2] = wentWell;
        s[3] = timeTaken;
        s[4] = debrief;
        s[5] = comments;
        // The bundle must carry the upload URL; without it this throws, and no report is sent
        // without a signature.
        Intrinsics.checkNotNull(url);
        s[6] = url;
        s[7] = reportFor;
        Intrinsics.checkNotNullParameter(evacuations, "evacuations");
        Intrinsics.checkNotNullParameter(s, "params");
        // UserEntityAdapter controls how each checked person is written into EvacuationList.
        Gson g = new GsonBuilder().registerTypeAdapter(UserEntity.class, new UserEntityAdapter()).create();
        JsonArray evacuationList = g
                .toJsonTree(evacuations, new UserListType().getType())
                .getAsJsonArray();
        JsonObject inner = new JsonObject();
        inner.addProperty("Token", SessionStore.getToken());
        inner.addProperty("UserId", SessionStore.getUserId());
        inner.addProperty("Centre", SessionStore.getCentre());
        inner.addProperty("CentreId", SessionStore.getCentreId());
        inner.addProperty("Location", s[0]);
        inner.addProperty("AppropriateRecords", isAppropriate);
        inner.addProperty("Obstacles", s[1]);
        inner.addProperty("WhatWentWell", s[2]);
        inner.addProperty("TimeTaken", s[3]);
        inner.addProperty("Debrief", s[4]);
        inner.addProperty("OtherComments", s[5]);
        inner.addProperty("Signature", s[6]);
        inner.addProperty("DrillType", s[7]);
        inner.add("EvacuationList", evacuationList);
        JsonObject outer = new JsonObject();
        // The report object is passed under the key "evacuation" together with outer, and outer is
        // what updateEvacuationPlan sends.
        JsonChild.addObject(outer, "evacuation", inner).service
                .updateEvacuationPlan(outer).enqueue(new SubmitCallback(p));
    }

    /**
     * The screen whose form fields, adapter and presenter provide everything in the report.
     */
    public final EvacuationActivity activity;
}
