/*
 * Base screen that shows a searchable, fast-scrolling list of media items fed by a LiveData.
 * Subclasses supply the adapter and layout manager, the title, the filter, and an optional
 * decoration, touch helper and listeners. initViews wires these into the layout, and
 * onActivityCreated starts observing the items. Each change to the search text filters the latest
 * LiveData value and pushes the result through the adapter's diff.
 */
package ml.dcxo.x.obwei.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.model.MediaItem

abstract class SearchListFragment<Item : MediaItem, Adapter : DiffListAdapter<Item, *>> : BaseCoroutineFragment(),
    SearchView.OnQueryTextListener {

    override fun getLayoutId(): Int =
        R.layout.fragment_nav

    open val itemDecoration: RecyclerView.ItemDecoration? = null
    open val clickListener: ((Item, Int) -> Unit)? = null
    open val longClickListener: ((Item, Int) -> Unit)? = null
    open val itemTouchHelper: ItemTouchHelper? = null

    abstract val itemsLiveData: LiveData<ArrayList<Item>>

    abstract fun filterItem(item: Item, query: String) : Boolean

    val scrollHandler: (Int) -> Unit = { }

    override fun onQueryTextSubmit(query: String?): Boolean = false

    /**
     * Filtering always starts from the full LiveData list, not the list now shown, so deleting
     * characters widens the results again. A null value gives an empty list.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val query = newText ?: ""
        val items = ArrayList<Item>()
        itemsLiveData.value.orEmpty().forEach {
            if (filterItem(it, query)) {
                items.add(it)
            }
        }
        view?.adapterOf()?.setItems(items)
        // Returns true only for text with at least one non-whitespace character; for example, ""
        // and "  " both return false.
        return query.isNotBlank()
    }

    abstract fun createLayout(context: Context): Pair<Adapter, RecyclerView.LayoutManager>

    @DrawableRes
    open val emptyIconRes : Int = R.drawable.icon_songs

    @StringRes
    open val emptyTextRes: Int = R.string.no_songs_found

    override fun initViews(view: View) {
        val context = view.context
        // createLayout runs on every call, so each view gets a fresh adapter and layout manager.
        val (adapter, layoutManager) = createLayout(context)

        view.findViewById<AppBarLayout>(ViewIds.appBar)
            .setOnApplyWindowInsetsListener(InsetsListener(this, view))

        view.findViewById<Toolbar>(ViewIds.toolbar).apply {
            inflateMenu(R.menu.search_menu)
            title = this@SearchListFragment.getTitle()
            (menu.findItem(R.id.searchOption)
                .actionView as SearchView).setOnQueryTextListener(this@SearchListFragment)
        }

        view.findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav).apply {
            // Listeners are set on the adapter before it is attached, so the first bind already
            // has them.
            adapter.setClickListener(clickListener)
            adapter.setLongClickListener(longClickListener)
            this.adapter = adapter
            setLayoutManager(layoutManager)
        }

        view.findViewById<TextView>(ViewIds.noContentMsg).setText(emptyTextRes)
        view.findViewById<ImageView>(ViewIds.noContentImage).setImageResource(emptyIconRes)

        view.findViewById<FloatingActionButton>(ViewIds.fabNav).hide()
        view.findViewById<FloatingActionButton>(ViewIds.fabNav)
            .setOnClickListener(FabClickListener(this))

        view.findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav).run {
            // The count is read once and index 0 is removed that many times, which drops any
            // decorations left on the view before the optional one is added.
            repeat(itemDecorationCount) { removeItemDecorationAt(0) }
        }

        itemDecoration?.run {
            view.findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav).addItemDecoration(this)
        }

        itemTouchHelper?.attachToRecyclerView(view.findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav))
    }

    override fun onDestroyView() {
        // Listeners are cleared before the base class tears the view down, while view is still
        // available.
        view?.findViewById<FloatingActionButton>(ViewIds.fabNav)?.setOnClickListener(null)
        view?.findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav)?.clearOnScrollListeners()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        uniqueActivity?.navMargin()?.observe(this,NavMarginObserver(this))
        // The fragment is the lifecycle owner for both observers.
        itemsLiveData.observe(this, ItemsObserver(this))
    }

    /**
     * The cast assumes the recycler's adapter is the one set in initViews; a null adapter or an
     * adapter of another type throws.
     */
    fun View.adapterOf(): Adapter {
        return findViewById<FastScrollRecyclerView>(ViewIds.recyclerNav).adapter as Adapter
    }

    abstract fun getTitle(): String
}
