package app.childattendance;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;

/** Presenter of the child-attendance page; the sign request is sent by its click handler. */
public final class ChildAttendancePresenter extends BasePresenter<MvpView> {
}
