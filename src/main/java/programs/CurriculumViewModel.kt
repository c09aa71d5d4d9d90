package programs

import app.mvp.base.BasePresenter

/**
 * Presenter of the curriculum program list; ProgramLoadCallback reports to its view.
 */
class CurriculumViewModel : BasePresenter<CurriculumView>()
