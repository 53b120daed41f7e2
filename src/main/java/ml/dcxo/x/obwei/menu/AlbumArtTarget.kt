/*
 * Receives the album art pair produced by the loader, recolours the holder's view from the palette
 * result, and then stores the bitmap for the holder's item under the same URL it was loaded from.
 * The holder supplies the view, the item and the owner's fetcher, so one target serves exactly one
 * load.
 */
package ml.dcxo.x.obwei.menu

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import app.startup.AlbumResult
import app.startup.ViewIds
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.shape.MaterialShapeDrawable
import kotlinx.coroutines.launch
import ml.dcxo.x.obwei.cleanup.AlbumArtPair
import ml.dcxo.x.obwei.cleanup.ImageTarget

class AlbumArtTarget internal constructor(
    private val holder: AlbumArtLoadLambda,
    private val albumArtUrl: String,
    imageView: ImageView
) : ImageTarget(imageView) {

    override fun applyPalette(ambiColor: AlbumResult) {
        holder.view.run {
            setBackgroundColor(ambiColor.backgroundColor)
            findViewById<Toolbar>(ViewIds.toolbar).navigationIcon?.setTint(ambiColor.textColor)
            findViewById<TextView>(ViewIds.albumTitle).setTextColor(ambiColor.backgroundColor)

            (findViewById<View>(ViewIds.bgHolder).background as MaterialShapeDrawable).run {
                setTint(ambiColor.accentColor)
            }

            // Alpha is forced to 255 so a semi-transparent text colour still matches: 0x80000000
            // becomes 0xFF000000, which equals Color.BLACK and asks for dark status-bar icons. Any
            // other colour leaves the flags unchanged.
            val opaqueTextColor = ColorUtils.setAlphaComponent(ambiColor.textColor, 255)

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                when(opaqueTextColor) {
                    Color.BLACK -> holder.owner.fetcher.getActivity()?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    Color.WHITE -> holder.owner.fetcher.getActivity()?.window?.decorView?.systemUiVisibility = 0
                }
            }
        }
    }

    override fun onResourceReady(resource: AlbumArtPair, transition: Transition<in AlbumArtPair>?) {
        // The base handling runs before the bitmap is handed off for storage.
        super.onResourceReady(resource, transition)
        launch {
            holder.owner.fetcher.store(
                holder.item,
                resource.bitmap,
                albumArtUrl
            )
        }
    }
}
