/*
 * Connects RxJava streams to the app's screens: each instance wraps one target and routes every
 * emission to it by kind. accept() serves 27 kinds. Many of them receive a Throwable and only hide
 * the loading indicator or report failure; the others receive a list or entity, reshape it where
 * needed (board columns, library categories, user names) and pass it to the presenter's view.
 * apply() serves kinds 9 and 22: it turns a media item into a deferred background Observable, or
 * merges a user response with a room list. Every presenter branch reads the presenter's view field
 * afresh and does nothing to the view when that field is null.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import actions.ActionPresenter;
import actions.ActionView;
import adddocument.AddDocumentPresenter;
import adddocument.AddDocumentView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import app.board.BoardPresenter;
import app.board.BoardView;
import boardlists.BoardListsPresenter;
import boardlists.BoardListsView;
import app.norrotia.NorroTiaPresenter;
import app.norrotia.NorroTiaView;
import app.clicks.AttendancePresenter;
import app.clicks.DataView;
import app.collage.BackgroundTask;
import app.quanono.DevelopmentalSummaryPresenter;
import app.quanono.DevelopmentalSummaryView;
import app.document.DocumentPresenter;
import app.document.DocumentView;
import entries.EntryPresenter;
import entries.EntryView;
import app.excursion.ExcursionPresenter;
import app.excursion.ExcursionView;
import feed.FeedPresenter;
import feed.FeedView;
import forms.FormPresenter;
import forms.FormView;
import app.gallery.GalleryPresenter;
import app.gallery.GalleryView;
import items.ItemsPresenter;
import items.ItemsView;
import app.ui.listing.LibraryPresenter;
import app.ui.listing.LibraryView;
import app.messaging.MessagePresenter;
import app.messaging.MessageView2;
import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import notifications.NotificationsPresenter;
import notifications.NotificationsView;
import outcome.OutcomePresenter;
import outcome.OutcomeView;
import app.preview.PreviewFragment;
import privatenote.PrivateNotePresenter;
import privatenote.PrivateNoteView;
import records.RecordPresenter;
import records.RecordView;
import reports.ReportPresenter;
import reports.ReportView;
import requests.RequestPresenter;
import requests.RequestView;
import status.StatusPresenter;
import status.StatusView;
import app.toggle.TogglePresenter;
import app.toggle.ToggleView;
import update.UpdatePresenter;
import update.UpdateView;
import users.UserListCallback;
import utils.AppPrefs;
import util.ResponseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts one of many targets to the Rx Consumer and Function callbacks. The constructor chosen by
 * argument type fixes kind, and accept() and apply() switch on kind to cast target back. A kind handled
 * by the wrong method hits that method's default branch and its cast.
 */
public final class TaskDispatcher implements io.reactivex.functions.Consumer<Object>, io.reactivex.functions.Function<Object, Object> {
    /**
     * Set by the constructor to a value from 1 to 29, one per target type; accept() handles every
     * kind except 9 and 22, and apply() handles those two.
     */
    public final int kind;
    /**
     * The wrapped receiver, stored untyped and cast back inside the branch for kind; each branch
     * passes it to checkNotNullParameter, which throws if it is null.
     */
    public final Object target;

    /**
     * Java picks the most specific overload, so an argument typed as ProgramDetailActivity lands
     * here with kind 28, not in the Activity or Context constructors.
     */
    public TaskDispatcher(ProgramDetailActivity programDetailActivity) {
        this.kind = 28;
        this.target = programDetailActivity;
    }

    public TaskDispatcher(DocumentPresenter documentPresenter) {
        this.kind = 11;
        this.target = documentPresenter;
    }

    public TaskDispatcher(MessagePresenter messagePresenter) {
        this.kind = 23;
        this.target = messagePresenter;
    }

    /**
     * Kind 20 filters the staff-only category before the categories are displayed.
     */
    public TaskDispatcher(LibraryPresenter libraryPresenter) {
        this.kind = 20;
        this.target = libraryPresenter;
    }

    public TaskDispatcher(NotificationsPresenter notificationsPresenter) {
        this.kind = 25;
        this.target = notificationsPresenter;
    }

    public TaskDispatcher(UpdatePresenter updatePresenter) {
        this.kind = 29;
        this.target = updatePresenter;
    }

    public TaskDispatcher(OutcomePresenter outcomePresenter) {
        this.kind = 7;
        this.target = outcomePresenter;
    }

    public TaskDispatcher(ItemsPresenter itemsPresenter) {
        this.kind = 17;
        this.target = itemsPresenter;
    }

    public TaskDispatcher(AddDocumentPresenter addDocumentPresenter) {
        this.kind = 8;
        this.target = addDocumentPresenter;
    }

    public TaskDispatcher(AttendancePresenter attendancePresenter) {
        this.kind = 1;
        this.target = attendancePresenter;
    }

    public TaskDispatcher(DevelopmentalSummaryPresenter summaryPresenter) {
        this.kind = 10;
        this.target = summaryPresenter;
    }

    /**
     * An argument statically typed as Activity gets kind 22, which apply() uses as the context for
     * ResponseHelper. An argument typed only as Context goes to the kind-9 constructor, even when
     * it is an Activity at runtime.
     */
    public TaskDispatcher(Activity activity) {
        this.kind = 22;
        this.target = activity;
    }

    public TaskDispatcher(PrivateNotePresenter privateNotePresenter) {
        this.kind = 27;
        this.target = privateNotePresenter;
    }

    public TaskDispatcher(BoardPresenter boardPresenter) {
        this.kind = 4;
        this.target = boardPresenter;
    }

    public TaskDispatcher(RequestPresenter requestPresenter) {
        this.kind = 2;
        this.target = requestPresenter;
    }

    public TaskDispatcher(TogglePresenter togglePresenter) {
        this.kind = 16;
        this.target = togglePresenter;
    }

    public TaskDispatcher(FeedPresenter feedPresenter) {
        this.kind = 21;
        this.target = feedPresenter;
    }

    /**
     * Kind 3 receives one board entity and turns it into columns for the view.
     */
    public TaskDispatcher(BoardListsPresenter boardListsPresenter) {
        this.kind = 3;
        this.target = boardListsPresenter;
    }

    public TaskDispatcher(FormPresenter formPresenter) {
        this.kind = 6;
        this.target = formPresenter;
    }

    public TaskDispatcher(EntryPresenter entryPresenter) {
        this.kind = 19;
        this.target = entryPresenter;
    }

    public TaskDispatcher(ActionPresenter actionPresenter) {
        this.kind = 24;
        this.target = actionPresenter;
    }

    public TaskDispatcher(ExcursionPresenter excursionPresenter) {
        this.kind = 12;
        this.target = excursionPresenter;
    }

    public TaskDispatcher(ReportPresenter reportPresenter) {
        this.kind = 18;
        this.target = reportPresenter;
    }

    /**
     * One of the two non-presenter targets in accept(); the fragment is checked for being added
     * before any UI is touched.
     */
    public TaskDispatcher(PreviewFragment previewFragment) {
        this.kind = 26;
        this.target = previewFragment;
    }

    public TaskDispatcher(GalleryPresenter galleryPresenter) {
        this.kind = 14;
        this.target = galleryPresenter;
    }

    public TaskDispatcher(StatusPresenter statusPresenter) {
        this.kind = 15;
        this.target = statusPresenter;
    }

    public TaskDispatcher(NorroTiaPresenter norroTiaPresenter) {
        this.kind = 5;
        this.target = norroTiaPresenter;
    }

    /**
     * Kind 9 makes apply() start a BackgroundTask with this context for each media item.
     */
    public TaskDispatcher(Context context) {
        this.kind = 9;
        this.target = context;
    }

    public TaskDispatcher(RecordPresenter recordPresenter) {
        this.kind = 13;
        this.target = recordPresenter;
    }

    /**
     * Each branch casts target and obj to the types its kind expects, so a wrong emission type
     * throws ClassCastException; every branch ends in return, so no case falls through into the
     * next.
     */
    @Override
    public void accept(Object obj) {
        BasePresenter basePresenter;
        MvpView mvpView;
        // Stays false unless kind 16 or the default branch sees its exact matching result string.
        boolean succeeded = false;
        switch (this.kind) {
            // Kinds 1, 2, 4, 6, 10, 13, 18, 19, 23 and 25 take a Throwable, ignore its content,
            // and only hide the loading indicator of an attached view.
            case 1:
                basePresenter = (AttendancePresenter) this.target;
                Throwable attendanceError = (Throwable) obj;
                // The name argument is used only in the exception message.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (DataView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 2:
                basePresenter = (RequestPresenter) this.target;
                Throwable requestError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (RequestView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 3:
                basePresenter = (BoardListsPresenter) this.target;
                BoardEntity board = (BoardEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // areEqual is null-safe, so a null result counts as a valid board. 'invalid_board'
                // shows an empty column list with a null board, hides loading, and never reads the
                // cards.
                if (kotlin.jvm.internal.Intrinsics.areEqual(board.getResult(), "invalid_board")) {
                    BoardListsView emptyBoardView = (BoardListsView) basePresenter.view;
                    if (emptyBoardView != null) {
                        emptyBoardView.showLists(new ArrayList(), null);
                    }
                    mvpView = (BoardListsView) basePresenter.view;
                    if (mvpView == null) {
                        return;
                    }
                    mvpView.hideLoading();
                    return;
                }
                // One bucket per known list name; columns later receives the buckets wrapped as
                // column entities.
                ArrayList columns = new ArrayList();
                ArrayList list1Cards = new ArrayList();
                ArrayList list2Cards = new ArrayList();
                ArrayList list3Cards = new ArrayList();
                ArrayList list4Cards = new ArrayList();
                Collection cards = board.getCards();
                // position counts every card, including those whose list is null or unrecognized,
                // so longId reflects the card's place in the original list: the third card gets 2
                // even if it joins no column.
                if (cards != null && !cards.isEmpty()) {
                    Iterator cardIterator = board.getCards().iterator();
                    int position = 0;
                    while (cardIterator.hasNext()) {
                        int nextPosition = position + 1;
                        BoardEntity card = (BoardEntity) cardIterator.next();
                        card.setLongId(position);
                        String listName = card.getList();
                        if (listName != null) {
                            // Sort each card into the column it belongs to
                            switch (listName) {
                                case "list1":
                                    list1Cards.add(card);
                                    break;
                                case "list2":
                                    list2Cards.add(card);
                                    break;
                                case "list3":
                                    list3Cards.add(card);
                                    break;
                                case "list4":
                                    list4Cards.add(card);
                                    break;
                                // Cards naming any other list are still numbered but appear in no
                                // column.
                                default:
                                    break;
                            }
                        }
                        position = nextPosition;
                    }
                }
                // Columns follow the fixed order list1 to list4 and are added only for a non-empty
                // title, even when their bucket is empty. Example: titles 'To do', '', 'Done', ''
                // with cards in list1, list2 and list3 give two columns, and the list2 card is
                // dropped.
                String list1Title = board.getList1();
                if (!(list1Title == null || list1Title.length() == 0)) {
                    columns.add(new BoardEntity(board.getList1(), list1Cards, board.getId(), "list1"));
                }
                String list2Title = board.getList2();
                if (!(list2Title == null || list2Title.length() == 0)) {
                    columns.add(new BoardEntity(board.getList2(), list2Cards, board.getId(), "list2"));
                }
                String list3Title = board.getList3();
                if (!(list3Title == null || list3Title.length() == 0)) {
                    columns.add(new BoardEntity(board.getList3(), list3Cards, board.getId(), "list3"));
                }
                String list4Title = board.getList4();
                if (!(list4Title == null || list4Title.length() == 0)) {
                    columns.add(new BoardEntity(board.getList4(), list4Cards, board.getId(), "list4"));
                }
                // The columns are shown first, then loading is hidden; each read of view is
                // null-checked separately.
                BoardListsView boardListsView = (BoardListsView) basePresenter.view;
                if (boardListsView != null) {
                    boardListsView.showLists(columns, board);
                }
                mvpView = (BoardListsView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 4:
                basePresenter = (BoardPresenter) this.target;
                Throwable boardError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (BoardView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            // Each user's name is overwritten with its child value in the emitted list itself,
            // before the view check, so the change persists even without a view; a null list
            // throws at iterator().
            case 5:
                basePresenter = (NorroTiaPresenter) this.target;
                List users = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                Iterator userIterator = users.iterator();
                while (userIterator.hasNext()) {
                    UserEntity userEntity = (UserEntity) userIterator.next();
                    userEntity.setName(userEntity.getChild());
                }
                NorroTiaView norroTiaView = (NorroTiaView) basePresenter.view;
                if (norroTiaView == null) {
                    return;
                }
                norroTiaView.showUsers(users);
                return;
            case 6:
                basePresenter = (FormPresenter) this.target;
                Throwable formError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (FormView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            // On an outcome error the view is given null rather than told to hide a loading
            // indicator.
            case 7:
                basePresenter = (OutcomePresenter) this.target;
                Throwable outcomeError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                OutcomeView outcomeView = (OutcomeView) basePresenter.view;
                if (outcomeView == null) {
                    return;
                }
                outcomeView.showOutcome(null);
                return;
            case 8:
                basePresenter = (AddDocumentPresenter) this.target;
                BaseEntity documentResult = (BaseEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                AddDocumentView addDocumentView = (AddDocumentView) basePresenter.view;
                if (addDocumentView == null) {
                    return;
                }
                // true only for the exact result 'document_added'; a null result gives false,
                // while a null entity throws at getResult().
                addDocumentView.onDocumentAdded(kotlin.jvm.internal.Intrinsics.areEqual(documentResult.getResult(), "document_added"));
                return;
            case 10:
                basePresenter = (DevelopmentalSummaryPresenter) this.target;
                Throwable summaryError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (DevelopmentalSummaryView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 11:
                basePresenter = (DocumentPresenter) this.target;
                List documents = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // Only the first entry is shown; a null or empty list changes nothing, and this
                // branch never hides loading.
                if (!(documents == null || documents.isEmpty())) {
                    DocumentView documentView = (DocumentView) basePresenter.view;
                    if (documentView != null) {
                        documentView.showDocument((SettingEntity) documents.get(0));
                    }
                }
                return;
            case 12:
                basePresenter = (ExcursionPresenter) this.target;
                List diaries = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // Throws if the list is null; an empty list skips showDiary but still hides
                // loading.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(diaries, "it");
                if (!diaries.isEmpty()) {
                    ExcursionView excursionView = (ExcursionView) basePresenter.view;
                    if (excursionView != null) {
                        excursionView.showDiary((DiaryEntity) diaries.get(0));
                    }
                }
                mvpView = (ExcursionView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 13:
                basePresenter = (RecordPresenter) this.target;
                Throwable recordError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (RecordView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 14:
                basePresenter = (GalleryPresenter) this.target;
                List galleryItems = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                GalleryView galleryView = (GalleryView) basePresenter.view;
                if (galleryView == null) {
                    return;
                }
                // The list is passed on as received, null included, and loading is not hidden
                // here.
                galleryView.onMediaLoaded(galleryItems);
                return;
            case 15:
                basePresenter = (StatusPresenter) this.target;
                Throwable statusError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                StatusView statusView = (StatusView) basePresenter.view;
                // A status error reports false to the view instead of hiding loading.
                if (statusView != null)
                    statusView.onRequestResult(false);
                return;
            case 16:
                basePresenter = (TogglePresenter) this.target;
                BaseEntity toggleResult = (BaseEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // Loading is hidden before the result is inspected, so it goes away even when the
                // switch ends up off.
                mvpView = (ToggleView) basePresenter.view;
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
                ToggleView toggleView = (ToggleView) basePresenter.view;
                if (toggleView == null)
                    return;
                // The switch turns on only for the result 'added'; a null entity or any other
                // result turns it off.
                if (toggleResult != null && kotlin.jvm.internal.Intrinsics.areEqual(toggleResult.getResult(), "added"))
                    succeeded = true;
                toggleView.setSwitchOn(succeeded);
                return;
            case 17:
                basePresenter = (ItemsPresenter) this.target;
                List items = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // Loading is hidden first; the null check on items runs only after a view is
                // found, so a null list with no view raises nothing.
                mvpView = (ItemsView) basePresenter.view;
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
                ItemsView itemsView = (ItemsView) basePresenter.view;
                if (itemsView == null)
                    return;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "it");
                itemsView.showItems(items);
                return;
            case 18:
                basePresenter = (ReportPresenter) this.target;
                Throwable reportError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (ReportView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 19:
                basePresenter = (EntryPresenter) this.target;
                Throwable entryError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (EntryView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 20:
                basePresenter = (LibraryPresenter) this.target;
                List categories = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                // Removes at most one 'Staff Only' entry, the first, and only when the stored
                // pref_user_type is empty or equals 'parent' ignoring case. Example: a parent with
                // ['General', 'Staff Only', 'Forms'] has index 1 removed and sees ['General',
                // 'Forms']; for any other type the list is unchanged.
                if (!(categories == null || categories.isEmpty())) {
                    Iterator categoryIterator = categories.iterator();
                    int categoryIndex = 0;
                    while (true) {
                        if (!categoryIterator.hasNext()) {
                            break;
                        }
                        int nextIndex = categoryIndex + 1;
                        // Every category read up to a match must be a String, or the cast throws.
                        if (kotlin.jvm.internal.Intrinsics.areEqual((String) categoryIterator.next(), "Staff Only")) {
                            // userType falls back to empty when AppPrefs.prefs is null or the
                            // stored value is null.
                            String userType = "";
                            SharedPreferences preferences = AppPrefs.prefs;
                            if (preferences != null) {
                                String storedType = preferences.getString("pref_user_type", "");
                                if (storedType != null) {
                                    userType = storedType;
                                }
                            }
                            // Parents and users without a type don't get the staff-only category
                            if (userType.length() == 0 || kotlin.text.StringsKt.equals(userType, "parent", true)) {
                                // The removal alters the emitted list itself. The break that
                                // follows at once means the iterator is never advanced over the
                                // modified list, which a fail-fast iterator would reject.
                                kotlin.jvm.internal.TypeIntrinsics.asMutableList(categories).remove(categoryIndex);
                                break;
                            }
                        }
                        categoryIndex = nextIndex;
                    }
                }
                // Categories are shown even when null or empty, and loading is hidden afterwards.
                LibraryView libraryView = (LibraryView) basePresenter.view;
                if (libraryView != null) {
                    libraryView.showCategories(categories);
                }
                mvpView = (LibraryView) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 21:
                basePresenter = (FeedPresenter) this.target;
                List feedItems = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                FeedView feedView = (FeedView) basePresenter.view;
                if (feedView == null)
                    return;
                // Feed items go to the view as received; this branch does not touch loading.
                feedView.showFeed(feedItems);
                return;
            case 23:
                basePresenter = (MessagePresenter) this.target;
                Throwable messageError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (MessageView2) basePresenter.view;
                if (mvpView == null) {
                    return;
                }
                mvpView.hideLoading();
                return;
            case 24:
                basePresenter = (ActionPresenter) this.target;
                Throwable actionError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                ActionView actionView = (ActionView) basePresenter.view;
                if (actionView == null)
                    return;
                // An action error reports false to the view.
                actionView.onActionResult(false);
                return;
            case 25:
                basePresenter = (NotificationsPresenter) this.target;
                Throwable notificationsError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                NotificationsView notificationsView = (NotificationsView) basePresenter.view;
                if (notificationsView == null) {
                    return;
                }
                notificationsView.hideLoading();
                return;
            case 26:
                PreviewFragment previewFragment = (PreviewFragment) this.target;
                // Unboxing throws on a null emission.
                boolean saved = (Boolean) obj;
                int previewIndex = PreviewFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(previewFragment, "this$0");
                FragmentActivity fragmentActivity = previewFragment.getActivity();
                // When the fragment is detached or has no activity, the result is dropped and
                // neither hideLoading nor a toast runs. Otherwise loading is hidden and a toast
                // with duration 1, Toast.LENGTH_LONG, shows the saved message or the failure
                // message.
                if (previewFragment.isAdded() && fragmentActivity != null) {
                    previewFragment.hideLoading();
                    if (saved) {
                        Toast.makeText(previewFragment.getBaseActivity(), previewFragment.getString(R.string.msg_media_is_saved), 1).show();
                        return;
                    } else {
                        Toast.makeText(previewFragment.getBaseActivity(), previewFragment.getString(R.string.booking_error), 1).show();
                        return;
                    }
                } else
                    return;
            case 27:
                basePresenter = (PrivateNotePresenter) this.target;
                List notes = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                PrivateNoteView privateNoteView = (PrivateNoteView) basePresenter.view;
                if (privateNoteView == null)
                    return;
                // Throws on a null list before anything reaches the view; otherwise the notes are
                // shown, then loading is hidden.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(notes, "notes");
                privateNoteView.showNotes(notes);
                privateNoteView.hideLoading();
                return;
            case 28:
                BaseActivity programActivity = (ProgramDetailActivity) this.target;
                Throwable responseError = (Throwable) obj;
                int programState = ProgramDetailActivity.REQUEST_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(programActivity, "this$0");
                // The error's content is ignored; the activity always shows the same message
                // resource.
                programActivity.showToastResource(R.string.err_event_cant_response);
                return;
            // Kind 29 lands here: loading is hidden, then onUpdated(true) is called only when the
            // result is exactly 'updated'.
            default:
                basePresenter = (UpdatePresenter) this.target;
                BaseEntity updateResult = (BaseEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                mvpView = (UpdateView) basePresenter.view;
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
                UpdateView updateView = (UpdateView) basePresenter.view;
                if (updateView == null)
                    return;
                if (updateResult != null && kotlin.jvm.internal.Intrinsics.areEqual(updateResult.getResult(), "updated"))
                    succeeded = true;
                updateView.onUpdated(succeeded);
                return;
        }
    }

    /**
     * Returns an Observable for kind 9 and a reordered room list otherwise; unlike accept(), the
     * caller uses the returned value.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 9:
                Context context = (Context) this.target;
                MediaEntity mediaEntity = (MediaEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$ctx");
                // fromCallable defers the work: BackgroundTask is built now, but its call() runs
                // only when the returned Observable is subscribed, on whatever scheduler the
                // subscriber applies.
                return io.reactivex.Observable.fromCallable(new BackgroundTask(context, mediaEntity));
            default:
                // Expects objects[0] to be a ResponseBody of users and objects[1] the room list;
                // the room id of the first parsed user decides which room moves to the front.
                Activity activity = (Activity) this.target;
                Object[] objects = (Object[]) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$act");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(objects, "objects");
                okhttp3.ResponseBody response = (okhttp3.ResponseBody) objects[0];
                kotlin.jvm.internal.Ref.ObjectRef<Object> usersRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                usersRef.element = new ArrayList();
                // UserListCallback fills usersRef.element, which starts as an empty ArrayList, so it is
                // never null when read below.
                ResponseHelper.instance.handle(activity, response, new UserListCallback(usersRef));
                // roomId stays empty when no user is parsed or the first user has no room id; only
                // the first user is consulted.
                String roomId = "";
                if (!((Collection) usersRef.element).isEmpty()) {
                    String firstRoomId = ((UserEntity) ((ArrayList) usersRef.element).get(0)).getRoomId();
                    if (firstRoomId != null)
                        roomId = firstRoomId;
                }
                // The incoming list is reordered in place and returned, not copied.
                List<RoomEntity> rooms = kotlin.jvm.internal.TypeIntrinsics.asMutableList(objects[1]);
                for (RoomEntity room : rooms) {
                    // A null child list is replaced by an empty ArrayList, so every room leaves
                    // with a non-null child list; a child collection that is not an ArrayList
                    // fails the cast.
                    ArrayList childList = (ArrayList) room.getChild();
                    if (childList == null) {
                        childList = new ArrayList();
                    }
                    room.setChildList(childList);
                }
                // Move the user's own room to the top of the list
                Iterator<RoomEntity> roomIterator = rooms.iterator();
                while (true) {
                    if (!roomIterator.hasNext()) {
                        break;
                    }
                    RoomEntity next = roomIterator.next();
                    // Only the first matching room moves. Example: for rooms [A, B, C] and a
                    // roomId equal to B's, B is removed and reinserted at 0, giving [B, A, C]; the
                    // break follows the mutation at once, so the iterator is never used again.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(next.getRoomId(), roomId)) {
                        rooms.remove(next);
                        rooms.add(0, next);
                        break;
                    }
                }
                // With no match the list keeps its original order.
                return rooms;
        }
    }
}
