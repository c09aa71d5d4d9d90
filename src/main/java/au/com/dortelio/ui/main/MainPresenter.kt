package au.com.dortelio.ui.main

import app.mvp.base.BasePresenter

/** Presenter of the main screen; the "+" menu's media-limit check reports through it. */
class MainPresenter : BasePresenter<MainView>()
