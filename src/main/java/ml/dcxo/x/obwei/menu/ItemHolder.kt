/*
 * Base view holder that the list adapter drives: bind for full binds, bindPartial for Bundle
 * payloads, and recycle when the view is recycled. The last two do nothing unless overridden.
 */
package ml.dcxo.x.obwei.menu

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ml.dcxo.x.obwei.model.MediaItem

abstract class ItemHolder<Item : MediaItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: Item, position: Int,
                      clickListener: ((Item, Int) -> Unit)?,
                      longClickListener: ((Item, Int) -> Unit)?
    );

    open fun bindPartial(payload: Bundle) {

    }

    open fun recycle() {

    }
}
