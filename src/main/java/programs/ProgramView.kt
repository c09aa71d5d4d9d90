package programs

import app.mvp.base.MvpView
import au.com.dortelio.entity.ProgramEntity

/** The program detail screen as ProgramPresenter sees it. */
interface ProgramView : MvpView {
    /** The program loaded (null when it could not be). */
    fun showProgram(program: ProgramEntity?)

    /** An evaluation was saved (a failure is told by TaskDispatcher kind 28). */
    fun onEvaluationSubmitted()
}
