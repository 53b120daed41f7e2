package ml.dcxo.x.obwei.ui.album

/** The artwork load from a web-service URL ([loadAlbumArt]), reporting to [fragment] through [UrlArtTarget]. */
class AlbumArtCoroutine(@JvmField val fragment: AlbumMetadataFragment)
