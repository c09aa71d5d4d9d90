package app.listener

import android.view.View
import au.com.dortelio.ui.parentsignchildrenin.ParentSignChildrenInActivity

/**
 * Typed view look-up for the parent sign-in screen's listeners (findCachedViewById<CustomEditText>(id)).
 * The explicit type argument selects this over BaseActivity's untyped member.
 */
fun <T : View> ParentSignChildrenInActivity.findCachedViewById(id: Int): T = findViewById<T>(id)
