package ml.dcxo.x.obwei.menu

import ml.dcxo.x.obwei.model.Song

/** The list a tapped track plays within: the tracks a detail screen shows. */
interface SongSource {
    /**
     * SongListFragment returns a copy, which is empty when no list is shown.
     */
    fun getShownTracks(): ArrayList<Song>
}
