package programs

import app.api.BaseCallback
import au.com.dortelio.entity.DiaryEntity
import retrofit2.Call
import retrofit2.Response

/**
 * The centre's programs from the server. Programs the caller passed in (the post's programs, or
 * custom programs made on the web) come back checked: a server program with the same id is
 * marked checked, and one the server did not list is added at the end.
 */
class ProgramLoadCallback(
    private val webPrograms: List<DiaryEntity>?,
    private val presenter: CurriculumViewModel
) : BaseCallback<List<DiaryEntity>>() {

    override fun onResponse(call: Call<List<DiaryEntity>>, response: Response<List<DiaryEntity>>) {
        val view = presenter.view ?: return
        view.hideLoading()
        val programs = ArrayList<DiaryEntity>(response.body() ?: emptyList())
        webPrograms?.forEach { passed ->
            val match = programs.firstOrNull { it.id == passed.id }
            if (match != null) {
                match.isChecked = true
            } else {
                passed.isChecked = true
                programs.add(passed)
            }
        }
        view.showPrograms(programs)
    }

    override fun onFailure(call: Call<List<DiaryEntity>>, t: Throwable) {
        super.onFailure(call, t)
        val view = presenter.view ?: return
        view.hideLoading()
        view.showError(t.message ?: "")
        view.showPrograms(webPrograms ?: emptyList())
    }
}
