package app.settings;

import app.mvp.base.BasePresenter;
import app.mvp.base.MvpView;
import listener.ItemClickListener;

/** Presenter of the settings list; itemClickListener is told which setting was tapped. */
public final class SettingsPresenter extends BasePresenter<MvpView> {
    public ItemClickListener itemClickListener;
}
