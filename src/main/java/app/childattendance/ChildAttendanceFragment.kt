/*
 * The staff page for one child's attendance. It binds itself as the view of a
 * ChildAttendancePresenter, reads the child from the arguments and shows the child's name. The
 * sign button is routed through ClickDispatcher.
 */
package app.childattendance

import android.widget.TextView
import app.base.BasePresenterFragment
import app.base.ClickDispatcher
import app.mvp.base.MvpView
import au.com.dortelio.entity.ChildDetailEntity
import au.com.dortelio.gingerbreadkindergarten.R
import ids.ViewIds

/**
 * A child's attendance page for staff (argument intent_detail_entity, the child): the sign button
 * records the staff member's sign-off of the child's attendance (ClickDispatcher kind 11).
 */
class ChildAttendanceFragment : BasePresenterFragment<MvpView, ChildAttendancePresenter>(), MvpView {

    lateinit var mChild: ChildDetailEntity

    override fun getLayoutResId(): Int = R.layout.fragment_child_attendance

    override fun getModelClass(): Class<ChildAttendancePresenter> = ChildAttendancePresenter::class.java

    fun getPresenter(): ChildAttendancePresenter = model

    override fun onInitViews() {
        // setModel runs first, before the sign button gets its listener, so a tap cannot happen
        // before the presenter is set up.
        setModel(this)
        // A missing argument falls back to an empty ChildDetailEntity, so mChild is always set. In
        // that case the name text is null and the field shows blank.
        mChild = arguments?.getSerializable("intent_detail_entity") as ChildDetailEntity? ?: ChildDetailEntity()
        (findViewCached(ViewIds.child_attendance_tv_name) as TextView?)?.text = mChild.child?.name
        findViewCached(ViewIds.child_attendance_btn_sign)?.setOnClickListener(ClickDispatcher(this))
    }

    override fun showError(message: String?) {
        // A null message shows nothing.
        if (message != null) showToast(message)
    }
}
