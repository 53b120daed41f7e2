package ml.dcxo.x.obwei.menu

import android.view.View

/** A screen whose views can be looked up by id, cached. */
interface HostFragment {
    /**
     * The result is nullable, so callers check it or assert it.
     */
    fun getViewById(id: Int): View?
}
