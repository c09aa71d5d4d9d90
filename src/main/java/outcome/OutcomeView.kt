package outcome

import app.mvp.base.MvpView
import au.com.dortelio.entity.OutcomeEntity

/** The outcome picker (LearningOutcomeActivity) as its presenter sees it; null when loading failed. */
interface OutcomeView : MvpView {
    fun showOutcome(outcomes: List<OutcomeEntity>?)
}
