package ml.dcxo.x.obwei.menu

import android.view.View
import android.view.WindowInsets

/** Pads the list screen's app bar below the status bar. */
class InsetsListener(private val fragment: SearchListFragment<*, *>, private val root: View) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(appBar: View, insets: WindowInsets): WindowInsets {
        // Only the top padding changes. The insets are returned unconsumed, so other views still
        // receive them.
        appBar.setPadding(appBar.paddingLeft, insets.systemWindowInsetTop, appBar.paddingRight, appBar.paddingBottom)
        return insets
    }
}
