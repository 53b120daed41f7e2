/*
 * Builds the artist list by reading every song row, sorted by artist, album, track and title, and
 * grouping each song under its artist. Each row is read into a Song and appended to the matching
 * artist's track list, and that artist is created the first time it is seen.
 */
package ml.dcxo.x.obwei.cursor

import android.content.Context
import ml.dcxo.x.obwei.model.Artist
import ml.dcxo.x.obwei.model.Song

object SongRepository {

    fun loadArtists(context: Context): ArrayList<Artist> {
        val data = ArrayList<Artist>()
        SongLoader.INSTANCE.querySongs(
            context,
            "artist COLLATE NOCASE ASC, " +
                    "album COLLATE NOCASE ASC, " +
                    "track ASC, title COLLATE NOCASE ASC"
        ).use {
            // An empty query result returns an empty list.
            if (it.count < 1) return@use

            it.moveToFirst()

            sequence {
                do {
                    this@sequence.yield(it)
                } while (it.moveToNext())
            }.forEach {
                it
                    .let(SongLoader.INSTANCE::readSong)
                    .let { song -> findOrCreateArtist(song, data).trackList.add(song) }
            }
        }

        return data
    }

    private fun findOrCreateArtist(song: Song, data: ArrayList<Artist>): Artist {
        // Only the first credited artist counts, without surrounding parentheses
        var artistName = song.artistName
            .split(", ", " feat", " ft", " x ", ignoreCase = true)
            .first()
            .trim('(', ')')

        for (artist in data) {
            // The match ignores case, so "Foo ft Bar" reduces to "Foo" and joins an existing "FOO"
            // artist; a new artist takes the artistId of the song that created it.
            if (artistName.toLowerCase() == artist.name.toLowerCase()) {
                return artist
            }
        }

        // No matching artist yet
        return Artist(song.artistId, artistName, ArrayList())
            .also { data.add(it) }
    }
}
