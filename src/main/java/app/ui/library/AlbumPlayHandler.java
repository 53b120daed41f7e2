/*
 * Handles a tap on an album item. After notifying the activity, it derives a LiveData that tracks
 * the tapped album inside the fragment's album list and passes it to openAlbum, but only when the
 * fragment's activity is a UniqueActivity.
 */
package app.ui.library;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;

import ml.dcxo.x.obwei.model.Album;
import app.player.ui.UniqueActivity;

final class AlbumPlayHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final AlbumsFragment owner;

    @Override
    public Object invoke(Object album, Object position) {
        invoke((Album) album, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Album album, int position) {
        UniqueActivity uniqueActivity = owner.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.onItemAction();
        }
        // switchMap re-runs AlbumSelector on each new album list, so the opened view follows the
        // album by id rather than keeping the tapped instance.
        LiveData selected = Transformations.switchMap(owner.getItemsLiveData(), new AlbumSelector(album));
        androidx.fragment.app.FragmentActivity activity = owner.getActivity();
        UniqueActivity target = activity instanceof UniqueActivity ? (UniqueActivity) activity : null;
        if (target != null) {
            target.openAlbum(selected);
        }
    }

    AlbumPlayHandler(AlbumsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
