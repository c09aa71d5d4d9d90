/*
 * One dialog click listener shared by many screens. Each constructor stores its screen in target
 * together with a fixed type code, and onClick switches on that code, casts target back and runs
 * that screen's confirm action. The actions include logging out to the auth screen, checking
 * calendar permissions before writing or syncing, opening the store to update, reloading
 * notifications, cancelling an upload, deleting a message attachment, and closing screens. The
 * code and the target's type must stay paired, because the cast in each branch assumes the type
 * that its constructor accepted.
 */
package app.calendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.AuthActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.reenrolments.ReEnrolmentActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.CalendarView;
import au.com.dortelio.ui.view.messageview.MessageView;

import app.diary.CalendarSyncFragment;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.functions.Functions;

import ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import logout.LogoutTask;

import io.reactivex.android.schedulers.AndroidSchedulers;

import messaging.MessageApi;

import notifications.NotificationsFragment;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import utils.ActivityInitHelper;
import utils.AppPrefs;
import utils.ChildProfileNavigator;
import utils.ImageLoader;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; it is set only by the constructor that matches the target's
     * type, from 0 to 10.
     */
    public final int type;
    /**
     * The screen or view the action runs on; its runtime type is the one the matching constructor
     * took.
     */
    public final Object target;

    public DialogClickHandler(CalendarFragment f) {
        type = 0;
        target = f;
    }

    public DialogClickHandler(NotificationsFragment f) {
        type = 3;
        target = f;
    }

    public DialogClickHandler(ParentSignChildrenInActivity a) {
        type = 4;
        target = a;
    }

    public DialogClickHandler(PushNotificationActivity a) {
        type = 5;
        target = a;
    }

    public DialogClickHandler(ReEnrolmentActivity a) {
        type = 6;
        target = a;
    }

    public DialogClickHandler(MainActivity a) {
        type = 2;
        target = a;
    }

    public DialogClickHandler(CalendarSyncFragment f) {
        type = 7;
        target = f;
    }

    public DialogClickHandler(UploadActivity a) {
        type = 8;
        target = a;
    }

    public DialogClickHandler(MessageView m) {
        type = 9;
        target = m;
    }

    /**
     * Type 10 also shares its branch with default, so any code without its own case runs the
     * logout.
     */
    public DialogClickHandler(BaseActivity a) {
        type = 10;
        target = a;
    }

    public DialogClickHandler(InjuryReportActivity a) {
        type = 1;
        target = a;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            default:
            // Logout runs LogoutTask on an IO thread, with both its result and its error going to
            // empty consumers. The screen switch below therefore does not wait for the logout to
            // finish, and it clears the image loader session and the init helper state first.
            case 10: {
                BaseActivity act = (BaseActivity) target;
                Intrinsics.checkNotNullParameter(act, "$act");
                LogoutTask task = new LogoutTask(act);
                Disposable d = Observable.fromCallable(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                try {
                    CompositeDisposable h = new CompositeDisposable();
                    h.add(d);
                } catch (Throwable th) {
                    throw th;
                }
                ImageLoader imageLoader = ImageLoader.instance;
                imageLoader.setSession(null);
                ActivityInitHelper.init(null);
                Intent intent = new Intent(act, AuthActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so Back
                // cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                act.startActivity(intent);
                act.finish();
                act.finish();
                break;
            }
            case 0: {
                CalendarFragment f = (CalendarFragment) target;
                // Both calendar permissions must be held before any event is written.
                String[] permissions = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
                BaseActivity activity = f.getBaseActivity();
                // Stops at the first permission that is not granted yet.
                boolean granted = true;
                for (String permission : permissions) {
                    // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as a missing
                    // permission.
                    if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                        granted = false;
                        break;
                    }
                }
                // Without both permissions, it asks for them with request code 1 and writes
                // nothing yet. Otherwise it passes the fragment's events and the month shown by
                // its calendar view to the presenter.
                if (!granted) {
                    f.requestPermissions(permissions, 1);
                } else {
                    ((CalendarEventsPresenter) f.getPresenter())
                            .addEventsToCalendar(f.getBaseActivity(), f.events,
                                    ((CalendarView) f.findCachedViewById(ViewIds.calendar_calendar_view)).getMonth());
                }
                break;
            }
            case 1: {
                InjuryReportActivity a = (InjuryReportActivity) target;
                a.uploadSignatures();
                break;
            }
            case 2: {
                MainActivity a = (MainActivity) target;
                // Opens the store using the configured app URL, or an empty string when none is
                // set. It then stores 0 as the update prompt time and closes the main screen.
                ChildProfileNavigator.Companion childProfileNavigator = ChildProfileNavigator.Companion;
                SharedPreferences prefs = AppPrefs.prefs;
                String appUrl = (prefs != null) ?
                        prefs.getString("PREF_CONFIG_APP_URL", "")
                        : "";
                if (appUrl == null) {
                    appUrl = "";
                }
                childProfileNavigator.openStore(a, appUrl);
                AppPrefs.instance.putLong("pref_update_prompt_time", 0L);
                a.finish();
                break;
            }
            case 3: {
                NotificationsFragment f = (NotificationsFragment) target;
                // Shows the loading state, then reloads notifications with the arguments "all" and
                // -1.
                f.showLoading();
                f.getModel().loadNotifications("all", -1);
                break;
            }
            case 4: {
                ParentSignChildrenInActivity a = (ParentSignChildrenInActivity) target;
                a.finish();
                break;
            }
            case 5: {
                PushNotificationActivity a = (PushNotificationActivity) target;
                a.showForMenu();
                break;
            }
            case 6: {
                ReEnrolmentActivity a = (ReEnrolmentActivity) target;
                // Shows the success message, dismisses the dialog when one is given, then closes
                // the screen.
                a.showToastResource(R.string.msg_add_re_enrolment_success);
                if (dialog != null) {
                    dialog.dismiss();
                }
                a.finish();
                break;
            }
            case 7: {
                CalendarSyncFragment f = (CalendarSyncFragment) target;
                // Sync needs only write permission; otherwise it follows the same
                // check-then-request flow as type 0, with request code 1.
                String[] permissions = {"android.permission.WRITE_CALENDAR"};
                BaseActivity activity = f.getBaseActivity();
                boolean granted = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                        granted = false;
                        break;
                    }
                }
                if (!granted) {
                    f.requestPermissions(permissions, 1);
                } else {
                    f.syncCalendar();
                }
                break;
            }
            case 8: {
                UploadActivity a = (UploadActivity) target;
                // The dialog must be non-null here, because it is dismissed after the upload is
                // cancelled and before the activity closes.
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                a.getViewModel().cancelUpload();
                dialog.dismiss();
                a.finish();
                break;
            }
            case 9: {
                MessageView v = (MessageView) target;
                BaseActivity baseActivity = v.mAct;
                // mAct and mMedia are late-initialised, so reading either one before it is set
                // throws UninitializedPropertyAccessException with its name.
                if (baseActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAct");
                    throw null;
                }
                baseActivity.showProgressDialog();
                MessageApi messageApi = v.messageApi;
                BaseEntity media = v.mMedia;
                if (media == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMedia");
                    throw null;
                }
                // Deletes the attachment by its id, passing "" and false as the other arguments;
                // the view's own callback receives the outcome.
                messageApi.delete(media.getId(), "", false, v.callback);
                break;
            }
        }
    }
}
