/*
 * One popup-menu click listener serves seven screens: each constructor stores its host together
 * with a fixed type code, and onMenuItemClick switches on that code, casts the host back and
 * performs that screen's action. The checklist, message-list and diary branches set a filter and
 * reload their data. The child-detail branch launches one of many activities or web pages for the
 * selected child. The push, nappy and upload branches write the chosen item's title into a view or
 * into the host's state. Every branch returns false.
 */
package app.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity;
import au.com.dortelio.ui.developmentalsummary.list.DevelopmentalSummaryActivity;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;
import au.com.dortelio.ui.pushnoti.PushNotificationActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.callbacks2.ItemIdRequest;
import app.diary.CalendarSyncFragment;
import app.diary.DiaryPageUpdater;
import app.diary.DiaryPagerAdapter;
import nappy.NappyTimeFragment;
import utils.AppPrefs;
import ids.ViewIds;
import app.ui.clicks.ClickDispatcher;
import boardlist.ChecklistFragment;

/**
 * Popup menu handler shared by several screens; {@code type} selects which host handles the click.
 */
public final class MultiMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  /**
   * Set only by the constructors, so each value is tied to one host class; NappyTimeFragment gets
   * 4 and UploadActivity gets 6, which reaches the default branch.
   */
  public final int type;
  /**
   * Kept as Object and cast back in the branch chosen by type, so a host and its code must always
   * be set together.
   */
  public final Object host;

  public MultiMenuClickListener(ChecklistFragment host) {
    this.type = 0;
    this.host = host;
  }

  public MultiMenuClickListener(ChildDetailFragment host) {
    this.type = 1;
    this.host = host;
  }

  public MultiMenuClickListener(MessageListActivity host) {
    this.type = 2;
    this.host = host;
  }

  public MultiMenuClickListener(PushNotificationActivity host) {
    this.type = 3;
    this.host = host;
  }

  public MultiMenuClickListener(StaffDiaryActivity host) {
    this.type = 5;
    this.host = host;
  }

  public MultiMenuClickListener(UploadActivity host) {
    this.type = 6;
    this.host = host;
  }

  public MultiMenuClickListener(NappyTimeFragment host) {
    this.type = 4;
    this.host = host;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    switch (this.type) {
      case 0: {
        ChecklistFragment fragment = (ChecklistFragment) this.host;
        // The due-time entry selects filter 1 and any other entry selects 0; applyFilter then
        // redraws using the new value.
        fragment.mFilterType = item.getItemId() != R.id.checklist_type_filter_due_time ? 0 : 1;
        fragment.applyFilter();
        return false;
      }
      case 1: {
        ChildDetailFragment fragment = (ChildDetailFragment) this.host;
        // Stays null until a case assigns it, and only cases that break reach the shared extras at
        // the end of this branch.
        Intent intent = null;
        // Cases either break, and then get the child's id and name added below, or start their own
        // intent and return because they need different extras.
        switch (item.getItemId()) {
          case R.id.item_menu_immunisation:
            intent = new Intent(fragment.requireActivity(), ImmunisationRecordActivity.class);
            break;
          case R.id.child_detail_more_create_report:
            intent = new Intent(fragment.requireActivity(), InjuryReportActivity.class);
            // This key carries the whole child object here, while the goals case below puts only
            // the id under the same key.
            intent.putExtra("intent_injury_child", fragment.child);
            fragment.startActivity(intent);
            return false;
          case R.id.child_detail_more_dev_sum:
            intent = new Intent(fragment.requireActivity(), DevelopmentalSummaryActivity.class);
            break;
          case R.id.child_detail_more_note: {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
            View view = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.dialog_edit_child_note, null);
            builder.setCancelable(true);
            builder.setView(view);
            EditText noteText = (EditText) view.findViewById(R.id.dialog_child_note_edt);
            TextView okButton = (TextView) view.findViewById(R.id.dialog_child_note_btn_ok);
            ((TextView) view.findViewById(R.id.dialog_child_note_lb_title)).setText(R.string.add_note_parent);
            noteText.setHint(R.string.write_comment);
            // The dialog is created before the listener so the OK handler can receive it along
            // with the note field and the fragment.
            AlertDialog dialog = builder.create();
            okButton.setOnClickListener(new ClickDispatcher(noteText, fragment, dialog));
            dialog.show();
            return false;
          }
          case R.id.child_detail_more_note_private:
            intent = new Intent(fragment.requireActivity(), PrivateNoteActivity.class);
            intent.putExtra("intent_injury_child", fragment.child);
            fragment.startActivity(intent);
            return false;
          case R.id.child_detail_more_view_incident_report:
            intent = new Intent(fragment.requireActivity(), ParentIncidentReportsActivity.class);
            break;
          case R.id.item_menu_child_create_medical:
            intent = new Intent(fragment.requireActivity(), MedicationFormActivity.class);
            intent.putExtra("intent_injury_child", fragment.child);
            fragment.startActivity(intent);
            return false;
          case R.id.item_menu_child_docs:
            intent = new Intent(fragment.requireActivity(), ChildDocumentActivity.class);
            break;
          case R.id.item_menu_child_goals:
            intent = new Intent(fragment.requireActivity(), GarnoToActivity.class);
            intent.putExtra("intent_injury_child", fragment.child.getId());
            fragment.startActivity(intent);
            return false;
          case R.id.item_menu_child_medical:
            intent = new Intent(fragment.requireActivity(), MedicationDetailActivity.class);
            break;
          case R.id.item_menu_on_going_medication: {
            SharedPreferences prefs = AppPrefs.preferences;
            // A missing preferences object or a stored null becomes "", because String.format
            // would otherwise write the text "null" into the query string.
            String centreId = prefs == null ? null : prefs.getString("pref_centre_id", "");
            if (centreId == null) {
              centreId = "";
            }
            String childId = fragment.child.getId();
            String userId = prefs == null ? null : prefs.getString("pref_user_id", "");
            if (userId == null) {
              userId = "";
            }
            // The query order here is cId, q, pId, while the CWA link below puts the child id
            // first; both fill in the same three values.
            String url = String.format("https://portal.example/app/ongoing-medication.aspx?cId=%s&q=%s&pId=%s",
                centreId, childId, userId);
            // The page is launched from the activity, with the menu item's own title as the page
            // title.
            Activity activity = fragment.requireActivity();
            String title = item.getTitle().toString();
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.putExtra("intent_web_url", url);
            webIntent.putExtra("intent_web_title", title);
            webIntent.putExtra("intent_web_custom_program", "");
            webIntent.putExtra("intent_web_print", false);
            activity.startActivity(webIntent);
            return false;
          }
          case R.id.item_menu_sign_cwa: {
            String childId = fragment.child.getId();
            SharedPreferences prefs = AppPrefs.preferences;
            String centreId = prefs == null ? null : prefs.getString("pref_centre_id", "");
            if (centreId == null) {
              centreId = "";
            }
            String userId = prefs == null ? null : prefs.getString("pref_user_id", "");
            if (userId == null) {
              userId = "";
            }
            String url = String.format("https://portal.example/app/cwa.aspx?q=%s&cId=%s&pId=%s",
                childId, centreId, userId);
            Activity activity = fragment.requireActivity();
            // Unlike the medication page, the title comes from a string resource rather than from
            // the menu item.
            String title = fragment.getString(R.string.sign_cwa);
            Intent webIntent = new Intent(activity, WebViewActivity.class);
            webIntent.putExtra("intent_web_url", url);
            webIntent.putExtra("intent_web_title", title);
            webIntent.putExtra("intent_web_custom_program", "");
            webIntent.putExtra("intent_web_print", false);
            activity.startActivity(webIntent);
            return false;
          }
          case R.id.item_menu_upcoming_days:
            intent = new Intent(fragment.requireActivity(), UpcomingDaysActivity.class);
            break;
          case R.id.item_menu_attendance:
            // The child's past attendance, a week at a time, with the day's signatures.
            intent = new Intent(fragment.requireActivity(), AttendanceDetailActivity.class);
            // This screen reads the id under its own key instead of the injury keys that the
            // shared tail adds.
            intent.putExtra("intent_child_id", fragment.child.getId());
            fragment.startActivity(intent);
            return false;
          case R.id.item_menu_view_child_post: {
            // The timeline filter is built as "childid_" plus the id, so a child with id 42 gives
            // "childid_42".
            String filter = "childid_" + fragment.child.getId();
            intent = new Intent(fragment.requireActivity(), MainActivity.class);
            intent.putExtra("intent_timeline_filter", filter);
            intent.putExtra("intent_timeline_title", fragment.child.getName());
            fragment.startActivity(intent);
            return false;
          }
          default:
            fragment.startActivity(intent);
            return false;
        }

        // Shared tail for the cases that broke out of the switch: they all get the child's id and
        // name under the injury keys.
        UserEntity child = fragment.child;
        intent.putExtra("intent_injury_child", child.getId());
        intent.putExtra("intent_injury_child_name", fragment.child.getName());
        fragment.startActivity(intent);
        return false;
      }
      case 2: {
        MessageListActivity activity = (MessageListActivity) this.host;
        // The unread entry sets "unreadmsg" and any other entry sets "-", and then the list is
        // loaded again with that filter.
        activity.setFilterType(item.getItemId() == R.id.item_unread_message ? "unreadmsg" : "-");
        MessageListActivity.loadMessages(activity, 0, false, 3);
        return false;
      }
      case 3: {
        PushNotificationActivity activity = (PushNotificationActivity) this.host;
        String title = item.getTitle().toString();
        TextView view = (CustomClickTextView) activity.findCachedViewById(ViewIds.push_tv_for);
        // The text only shows whether a title was picked, zero for an empty title and "1"
        // otherwise, while the tag below keeps the title itself.
        if (title.length() == 0) {
          view.setText(R.string.zero);
        } else {
          view.setText("1");
        }
        ((CustomClickTextView) activity.findCachedViewById(ViewIds.push_tv_for)).setTag(title);
        return false;
      }
      case 4: {
        NappyTimeFragment fragment = (NappyTimeFragment) this.host;
        String text = "";
        TextView view;
        // The nappy_time_0 entry leaves text empty, which clears the time view.
        if (item.getItemId() == R.id.nappy_time_0) {
          view = fragment.getTimeView();
        } else {
          // Only the 9, 10 and 11 o'clock entries are morning times
          String suffix = item.getItemId() != R.id.nappy_time_9 && item.getItemId() != R.id.nappy_time_10
              && item.getItemId() != R.id.nappy_time_11 ? "pm" : "am";
          view = fragment.getTimeView();
          text = String.format("%s %s", item.getTitle().toString(), suffix);
        }
        view.setText(text);
        return false;
      }
      case 5: {
        StaffDiaryActivity activity = (StaffDiaryActivity) this.host;
        DiaryPagerAdapter adapter = activity.mAdapter;
        // The pager's current index selects which stored page fragment to refresh.
        int currentItem = ((ViewPager) activity.findCachedView(ViewIds.staffDiaryViewPager)).getCurrentItem();
        CalendarSyncFragment page = (CalendarSyncFragment) adapter.fragments.get(currentItem);
        // If the adapter holds no fragment at that index, the menu click does nothing.
        if (page != null) {
          int itemId = item.getItemId();
          // Reloads the visible diary page's items for the chosen menu entry
          io.reactivex.Single<java.util.List<au.com.dortelio.entity.DiaryEntity>> request = io.reactivex.Observable.fromIterable(page.syncItems).filter(new ItemIdRequest(itemId, 1)).toList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
          // The updater receives the filtered list and applies it to the same page.
          DiaryPageUpdater updater = new DiaryPageUpdater(page, 1);
          request.subscribe(updater);
        }
        return false;
      }
      default: {
        UploadActivity activity = (UploadActivity) this.host;
        // The portfolio is always set on the screen, but it is saved as the draft portfolio only
        // when the screen is not editing an existing post.
        activity.setPortfolio(item.getTitle().toString());
        if (!activity.isEdit()) {
          activity.getViewModel();
          String portfolio = item.getTitle().toString();
          AppPrefs.INSTANCE.put("pref_post_draft_portfolio", portfolio);
        }
        return false;
      }
    }
  }
}
