/*
 * Handles a tap on an artist item. After notifying the activity, it derives a LiveData that
 * follows the tapped artist in the fragment's artist list and passes it to openArtist.
 */
package app.ui.library;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;

import ml.dcxo.x.obwei.model.Artist;
import app.player.ui.UniqueActivity;

final class ArtistPlayHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final ArtistsFragment owner;

    @Override
    public Object invoke(Object artist, Object position) {
        invoke((Artist) artist, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Artist artist, int position) {
        UniqueActivity uniqueActivity = owner.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.onItemAction();
        }
        // switchMap re-applies ArtistSelector to each new artist list, so the opened view tracks
        // the artist by id, not the tapped instance.
        LiveData selected = Transformations.switchMap(owner.getItemsLiveData(), new ArtistSelector(artist));
        UniqueActivity target = owner.getUniqueActivity();
        if (target != null) {
            target.openArtist(selected);
        }
    }

    ArtistPlayHandler(ArtistsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
