package report

import app.mvp.base.MvpView
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.UserEntity

/** The injury report form as its presenter sees it. */
interface InjuryReportView : MvpView {
    /** The report being edited, or null when it could not be loaded. */
    fun showInjury(entity: InjuryEntity?)

    /** Parents of the first tagged child, offered for the "parent notified" field. */
    fun showParentList(parents: List<UserEntity>)

    /** The save finished: b says whether it worked, isEdit whether an existing report was updated. */
    fun onSaveResult(b: Boolean, isEdit: Boolean, msgId: String)
}
