/*
 * Awaits the source's async fetch, then passes the result to target.applyPalette.
 */
package ml.dcxo.x.obwei.cleanup

internal class FetchSongs(
    private val target: ImageTarget,
    private val source: AlbumArtPair,
) {
    suspend operator fun invoke() {
        target.applyPalette(source.fetchAsync().await())
    }

}
