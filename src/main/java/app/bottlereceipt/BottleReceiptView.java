package app.bottlereceipt;

import app.mvp.base.MvpView;

/** The bottle receipt form as its presenter sees it. */
public interface BottleReceiptView extends MvpView {
    void onRecordSaved(boolean isSaved);
}
