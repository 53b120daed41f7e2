package ml.dcxo.x.obwei.ui.album

import app.startup.AlbumResult

/**
 * Builds the colours for the given base colour and applies them to the fragment
 *
 * @param baseColor the colour passed to the builder
 */
internal suspend fun AlbumMetadataFragment.applyBaseColor(baseColor: Int) {
    // The base colour is set before build, so the built result always carries it.
    val result = AlbumResult.Builder()
            .apply { setBaseColor(baseColor) }
            .build()

    AlbumMetadataFragment.setColors(this, result.await())
}
