/*
 * RxJava consumer that delivers a list result to the presenter's view, where kind decides what the
 * list is. With kind 0 the list is treated as users: they are shown and then the loading is
 * hidden. Any other kind shows the list as entities and leaves the loading indicator as it is. The
 * item must be a List, or the cast throws.
 */
package app.clicks;

import app.mvp.base.MvpView;

import java.util.List;

public final class ListConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final AttendancePresenter presenter;

    public ListConsumer(AttendancePresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0: {
                AttendancePresenter attendancePresenter = presenter;
                List userList = (List) item;
                DataView dataView = attendancePresenter.view;
                if (dataView != null) {
                    dataView.showUserList(userList);
                }

                MvpView mvpView = attendancePresenter.view;
                if (mvpView != null) {
                    mvpView.hideLoading();
                }

            }
            break;
            default: {
                AttendancePresenter attendancePresenter = presenter;
                List baseEntities = (List) item;
                DataView dataView = attendancePresenter.view;
                if (dataView != null) {
                    dataView.showEntities(baseEntities);
                }

            }
            break;
        }
    }
}
