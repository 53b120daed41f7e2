package ml.dcxo.x.obwei.menu

import android.view.View
import ml.dcxo.x.obwei.model.Song

/** The list's floating button: plays the whole list in a shuffled order. */
class FabClickListener(private val fragment: SearchListFragment<*, *>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only songs are played: other items are dropped before the shuffle.
        val songs = fragment.itemsLiveData.value.orEmpty().filterIsInstance<Song>().shuffled()
        // An empty list plays nothing.
        if (songs.isEmpty()) return
        // The shuffled copy becomes the queue, starting at its first song.
        fragment.musicService?.play(songs[0], ArrayList(songs), 0)
    }
}
