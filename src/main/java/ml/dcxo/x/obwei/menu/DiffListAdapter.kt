/*
 * Holds a list of media items for a RecyclerView, works out the minimal set of changes with
 * DiffUtil when a new list arrives, and forwards each bind to an ItemHolder. Subclasses decide
 * identity, equality and optional Bundle payloads, and the inner callback checks these between the
 * current data and the incoming list. Click and long-click listeners set here are passed to every
 * full bind.
 */
package ml.dcxo.x.obwei.menu

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import ml.dcxo.x.obwei.model.MediaItem

/**
 * This is where we hold all of our [MediaItem]
 */
abstract class DiffListAdapter<Item : MediaItem, VH : ItemHolder<Item>>
    : RecyclerView.Adapter<VH>(), FastScrollRecyclerView.SectionedAdapter {

    private var clickListener : ((Item, Int) -> Unit)? = null
    private var longClickListener : ((Item, Int) -> Unit)? = null

    abstract fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean

    abstract fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean

    open fun getChangePayload(oldItem: Item, newItem: Item): Bundle? {
        return null
    }

    /**
     * The same empty list is passed as both arguments, and all reads and writes of data go through
     * this delegate.
     */
    private val dataDelegate = ArrayList<Item>().let { ObservableDataDelegate(it, it, this) }

    var data: ArrayList<Item> by dataDelegate

    /** The same list as [data]; the queue's drag callbacks change it in place. */
    fun getItems(): ArrayList<Item> = data

    fun setClickListener(listener: ((Item, Int) -> Unit)?) {
        this.clickListener = listener
    }

    fun setLongClickListener(listener: ((Item, Int) -> Unit)?) {
        this.longClickListener = listener
    }

    override fun getItemCount() : Int = data.size

    fun setItems(newData: ArrayList<Item>) {
        // The diff must be computed while data still holds the old items, because the callback
        // indexes data as the old list.
        val diff = DiffUtil.calculateDiff(DiffCallback(newData))
        diff.dispatchUpdatesTo(this)

        // newData must be a different list object from data: clear() runs first, so passing data
        // itself would leave it empty.
        data.clear()
        data.addAll(newData)
    }

    /**
     * Old positions index into data and new ones into newData, and each check defers to the
     * adapter's own comparisons.
     */
    private inner class DiffCallback(
        private val newData: ArrayList<Item>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return this@DiffListAdapter.areItemsTheSame(
                oldItem = data[oldItemPosition],
                newItem = newData[newItemPosition]
            )
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return this@DiffListAdapter.areContentsTheSame(
                oldItem = data[oldItemPosition],
                newItem = newData[newItemPosition]
            )
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return this@DiffListAdapter.getChangePayload(
                oldItem = data[oldItemPosition],
                newItem = newData[newItemPosition]
            )
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun getOldListSize(): Int {
            return data.size
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(
            item = data[position],
            position = position,
            clickListener = clickListener,
            longClickListener = longClickListener
        )
    }

    /**
     * Every payload is applied in order, and each must be a Bundle; getChangePayload is the only
     * source shown, and it returns Bundle or null.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind. Otherwise only the partial updates are
        // applied, and the item and listeners are not bound again.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { holder.bindPartial(it as Bundle) }
        }
    }

    override fun onViewRecycled(holder: VH) {
        holder.recycle()
    }

    override fun getSectionName(position: Int): String {
        return ""
    }
}
