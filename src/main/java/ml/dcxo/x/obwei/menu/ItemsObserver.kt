package ml.dcxo.x.obwei.menu

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.startup.ViewIds
import ml.dcxo.x.obwei.model.MediaItem

/** Puts each new list into the adapter, shows the empty state for an empty one and retitles the toolbar. */
class ItemsObserver<Item : MediaItem>(private val fragment: SearchListFragment<Item, *>) : Observer<ArrayList<Item>> {
    override fun onChanged(items: ArrayList<Item>?) {
        // A list that arrives while the fragment has no view is skipped.
        val view = fragment.view ?: return
        // A null list is shown as empty.
        with(fragment) { (view.adapterOf() as DiffListAdapter<Item, *>).setItems(items ?: ArrayList()) }
        // The no-content image and message show for a null list or an empty one alike.
        val empty = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        view.findViewById<View>(ViewIds.noContentImage).visibility = empty
        view.findViewById<View>(ViewIds.noContentMsg).visibility = empty
        // getTitle() reads the list through the view model, which reloads an empty list: retitling an
        // empty one would load it again and again.
        if (!items.isNullOrEmpty()) view.findViewById<Toolbar>(ViewIds.toolbar).title = fragment.getTitle()
    }
}
