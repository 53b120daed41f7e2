package ml.dcxo.x.obwei.menu

/** Owns the header art of a detail screen: [fetcher] finds, shows and stores the item's picture. */
interface ArtworkOwner {
    /**
     * ArtworkFetcher returns itself here.
     */
    val fetcher: ArtworkFetcher<*>
}
