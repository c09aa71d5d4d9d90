package tagpeople

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.gingerbreadkindergarten.R
import listener.ItemClickListener

/**
 * Children with a check box each. singleChoice keeps one child checked at a time. A tap toggles
 * the child and is told to the listener; selectedChildren are the checked ones.
 */
class ChildListAdapter(
    private val singleChoice: Boolean,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<ChildListAdapter.ChildHolder>() {

    /** A screen as listener, when it is one (the change-room dialog passes its activity). */
    constructor(singleChoice: Boolean, context: android.content.Context) : this(singleChoice, context as? ItemClickListener)

    private val children = ArrayList<UserEntity>()

    val items: List<UserEntity>
        get() = ArrayList(children)

    val selectedChildren: List<UserEntity>
        get() = children.filter { it.isChecked }

    fun setItems(list: List<UserEntity>?) {
        unfiltered = null
        children.clear()
        if (list != null) children.addAll(list)
        notifyDataSetChanged()
    }

    fun submitList(list: List<UserEntity>?) = setItems(list)

    /** The rows before a name filter was applied, so a shorter query shows them again. */
    private var unfiltered: ArrayList<UserEntity>? = null

    /** Shows only the children whose name contains the text (all of them for empty text). */
    class Filter(private val adapter: ChildListAdapter) {
        fun filter(text: String) {
            val all = adapter.unfiltered ?: ArrayList(adapter.children).also { adapter.unfiltered = it }
            adapter.children.clear()
            adapter.children.addAll(if (text.isEmpty()) all else all.filter { it.name?.contains(text, true) == true })
            adapter.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = children.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tag_child, parent, false)
        return ChildHolder(view)
    }

    override fun onBindViewHolder(holder: ChildHolder, position: Int) {
        val child = children[position]
        holder.name.text = child.name
        holder.check.isChecked = child.isChecked
    }

    inner class ChildHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_tag_child_tv_name)
        val check: CheckBox = view.findViewById(R.id.item_tag_child_cb)

        init {
            val toggle = View.OnClickListener { v ->
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@OnClickListener
                val child = children[position]
                val checked = !child.isChecked
                if (singleChoice) (unfiltered ?: children).forEach { it.isChecked = false }
                child.isChecked = checked
                notifyDataSetChanged()
                listener?.onItemClick(child, v, position)
            }
            view.setOnClickListener(toggle)
            check.setOnClickListener(toggle)
        }
    }
}
