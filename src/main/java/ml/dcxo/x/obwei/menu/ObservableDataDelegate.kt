package ml.dcxo.x.obwei.menu

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Redraws the adapter whenever its whole list is replaced; [initialValue] is kept but not read. */
class ObservableDataDelegate<T>(
    val initialValue: T,
    startValue: T,
    private val adapter: RecyclerView.Adapter<*>
) : ObservableProperty<T>(startValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // Any assignment redraws every row, even an equal list, because no per-row diff is made.
        adapter.notifyDataSetChanged()
    }
}
