package childdetail;

import app.mvp.base.BasePresenter;

/** Presenter of the child profile; the profile data itself arrives by broadcast (ChildDetailLoader). */
public final class ChildDetailPresenter extends BasePresenter<ChildDetailView> {
}
