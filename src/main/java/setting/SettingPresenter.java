package setting;

import app.mvp.base.BasePresenter;

/** Presenter of the settings page; its answers reach the view through TaskDispatcher/ObserverDispatcher. */
public final class SettingPresenter extends BasePresenter<SettingView> {
}
