package programs

import app.mvp.base.MvpView
import au.com.dortelio.entity.ProgramEntity

/** The program detail screen as ProgramPresenter sees it. */
interface ProgramView : MvpView {
    /** The program loaded (null when it could not be). */
    fun showProgram(program: ProgramEntity?)

    /** An evaluation was sent: saved or not. */
    fun onEvaluationSubmitted(success: Boolean)
}
