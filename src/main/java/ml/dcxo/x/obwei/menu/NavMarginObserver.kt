/*
 * Each time the observed Boolean changes, this widens the bottom margins of the list and floating
 * action button while the value is true and resets them otherwise. It reads each view's
 * CoordinatorLayout params, replaces only the bottom margin, and assigns the params back.
 */
package ml.dcxo.x.obwei.menu

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import app.startup.ViewIds
import ml.dcxo.x.obwei.cleanup.px

class NavMarginObserver(
    private val host: HostFragment
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Raise the bottom margin of the list while the value is true
        (host.getViewById(ViewIds.recyclerNav) as FastScrollRecyclerView).run {
            // Both casts need the view's parent to be a CoordinatorLayout, or a ClassCastException
            // is thrown.
            val params =
                layoutParams as CoordinatorLayout.LayoutParams
            params.setMargins(
                params.leftMargin, params.topMargin,
                params.rightMargin, if (value) 35.px else 0.px
            )

            // Assigning layoutParams back makes the view lay itself out again with the new margin.
            layoutParams = params
        }

        (host.getViewById(ViewIds.fabNav) as FloatingActionButton).run {
            val fabParams = layoutParams as CoordinatorLayout.LayoutParams
            fabParams.setMargins(
                fabParams.leftMargin,
                fabParams.topMargin,
                fabParams.rightMargin,
                if (value) 51.px
                else 16.px
            )
            layoutParams = fabParams
        }
    }
}
