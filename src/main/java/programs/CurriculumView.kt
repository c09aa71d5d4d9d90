package programs

import app.mvp.base.MvpView
import au.com.dortelio.entity.DiaryEntity

/**
 * The curriculum program list (CurriculumActivity).
 */
interface CurriculumView : MvpView {
    fun showPrograms(programs: List<DiaryEntity>)

    /** Upload mode: hands the checked programs back to the post form and closes. */
    fun returnSelectedPrograms()
}
