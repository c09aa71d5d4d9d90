package app.bottlereceipt;

import app.mvp.base.BasePresenter;

/** Presenter of the bottle receipt form; the form sends the record itself (RecordCallback answers). */
public final class BottleReceiptPresenter extends BasePresenter<BottleReceiptView> {
}
