package app.startup

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The colours a screen takes from a piece of artwork: the art's main colour as background, black
 * or white text that stays readable on it, and an accent set off from it.
 */
class AlbumResult(val backgroundColor: Int) {
    /**
     * Both are computed from backgroundColor on first read only; it is a val, so the cached values
     * never go stale.
     */
    val textColor: Int by lazy(TextColorInitializer(this))
    val accentColor: Int by lazy(AccentColorInitializer(this))

    /** Builds the colours from one base colour. */
    class Builder {
        // Used when setBaseColor is never called.
        private var baseColor = Color.DKGRAY

        fun setBaseColor(baseColor: Int): Builder {
            this.baseColor = baseColor
            return this
        }

        // Completes at once: the base colour is used as given and no picture is analysed.
        fun build(): Deferred<AlbumResult> = CompletableDeferred(AlbumResult(baseColor))
    }

    /**
     * For the default grey 0xFF424242, luminance is about 0.05, so text is white, and blending
     * 0.35 towards white gives an accent of 0xFF848484. Alpha is forced to full before judging
     * luminance.
     */
    companion object {
        /** The colours shown when there is no artwork. */
        val default = AlbumResult(0xFF424242.toInt())

        /** Black or white, whichever reads better on [base]. */
        @JvmStatic
        fun textColorOn(result: AlbumResult, base: Int): Int =
            if (ColorUtils.calculateLuminance(base or 0xFF000000.toInt()) > 0.5) Color.BLACK else Color.WHITE

        /** [base] moved a third of the way towards its text colour. */
        @JvmStatic
        fun accentColorOn(result: AlbumResult, base: Int): Int =
            ColorUtils.blendARGB(base, textColorOn(result, base), 0.35f)

        /** The colours of a picture, from its dominant colour. */
        @JvmStatic
        fun of(bitmap: Bitmap): AlbumResult =
            AlbumResult(Palette.from(bitmap).generate().getDominantColor(default.backgroundColor))
    }
}
