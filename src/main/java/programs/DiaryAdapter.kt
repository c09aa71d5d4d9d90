/*
 * Binds curriculum programs to rows and reports taps to the hosting Context when it implements
 * ItemClickListener. The rows come from dataList, a new ArrayList started from programs, while
 * originalList keeps the list as passed. Check boxes write straight into each program's isChecked,
 * so the checked state lives in the DiaryEntity objects, not in the rows.
 */
package programs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import listener.ItemClickListener

/**
 * Rows of curriculum programs: title and description, a check box when checking is enabled
 * (staff outside public mode), and a "post" link except when picking programs for a post. A tap
 * on the row or on "post" is told to the listener with the program.
 */
class DiaryAdapter(
    private val context: Context,
    programs: List<DiaryEntity>,
    private val isCheckEnabled: Boolean,
    private val forUpload: Boolean,
    private val forPublic: Boolean
) : RecyclerView.Adapter<DiaryAdapter.ProgramHolder>() {

    val originalList: List<DiaryEntity>? = programs

    val dataList: MutableList<DiaryEntity> = ArrayList(programs)

    /**
     * A host that is not an ItemClickListener gives null here, and then taps on rows and on the
     * post link are ignored.
     */
    private val listener: ItemClickListener? = context as? ItemClickListener

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_curriculum, parent, false)
        return ProgramHolder(view)
    }

    override fun onBindViewHolder(holder: ProgramHolder, position: Int) {
        val program = dataList[position]
        holder.title.text = program.title
        holder.description.text = program.description
        holder.check.visibility = if (isCheckEnabled) View.VISIBLE else View.GONE
        // The old listener is cleared before isChecked is set. Otherwise, on a recycled holder,
        // setting it would fire the listener of the row shown before and write this row's state
        // into that other program.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = program.isChecked
        holder.check.setOnCheckedChangeListener { _, checked -> program.isChecked = checked }
        holder.post.visibility = if (forUpload || forPublic) View.GONE else View.VISIBLE
    }

    inner class ProgramHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: CustomTextView = view.findViewById(R.id.item_curriculum_tv_title)
        val description: CustomTextView = view.findViewById(R.id.item_curriculum_tv_description)
        val check: CheckBox = view.findViewById(R.id.item_curriculum_cb)
        val post: CustomClickTextView = view.findViewById(R.id.item_curriculum_tv_post)

        /**
         * One listener serves both the row and the post link. The view passed on tells the host
         * which of the two was tapped; taps while the holder has no position are dropped.
         */
        init {
            val click = View.OnClickListener { v ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener?.onItemClick(dataList[position], v, position)
            }
            view.setOnClickListener(click)
            post.setOnClickListener(click)
        }
    }
}
