package au.com.dortelio.ui.main

import app.mvp.base.MvpView

/** The main screen's side of MainPresenter. */
interface MainView : MvpView {
    /** The centre may take another post: open the new-post screen. */
    fun openUpload()
}
