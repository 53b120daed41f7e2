package ml.dcxo.x.obwei.ui.player

import app.startup.AlbumResult

/** Told the colours of a player page's art once it has loaded; null when the art had none. */
fun interface AlbumArtCallback {
    /**
     * A null result makes PlayerFragment fall back to the default colours.
     */
    fun onAlbumArtLoaded(result: AlbumResult?)
}
