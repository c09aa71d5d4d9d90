package mvp;

/** A presenter's view that shows the screen's progress dialog while a request runs (BaseActivity has both). */
public interface BaseView {
    void showProgressDialog();

    void hideProgressDialog();
}
