package ml.dcxo.x.obwei.cleanup

import android.content.res.Resources

object DimenUtil {
    /**
     * Uses the system display metrics, so no Context is needed; 8 dp at density 2.75 is 22 px.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /** The height of the system status bar, from the system's own resources. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the system has no such resource.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

/** This many dp, in pixels. */
val Int.px: Int
    get() = DimenUtil.dpToPx(this)
