package ml.dcxo.x.obwei.ui.album

import app.startup.AlbumResult

/**
 * Builds the result for the given count and applies it to the fragment
 *
 * @param count the count passed to the builder
 */
internal suspend fun AlbumMetadataFragment.searchAlbums(count: Int) {
    // The count is set before build, so the built result always carries it.
    val result = AlbumResult.Builder()
            .apply { setCount(count) }
            .build()

    AlbumMetadataFragment.setColors(this, result.await())
}
