package app.ui.library;

import androidx.lifecycle.C;
import androidx.lifecycle.LiveData;

import ml.dcxo.x.obwei.model.Album;
import app.player.ui.UniqueActivity;

/**
 * Click handler taking an album and its adapter position; opens the album's detail view.
 */
final class AlbumPlayHandler extends d.e.b.k implements d.e.a.p {
    final AlbumsFragment owner;

    @Override
    public Object a(Object album, Object position) {
        invoke((Album) album, ((Number) position).intValue());
        return d.s.a;
    }

    public final void invoke(Album album, int position) {
        UniqueActivity uniqueActivity = owner.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.onItemAction();
        }
        // The selected album is derived from the live list, so the detail view follows list
        // updates instead of holding a fixed copy.
        LiveData l = C.a(owner.getItemsLiveData(), (b.b.a.c.a_2) new AlbumSelector(album));
        androidx.fragment.app.j activity = owner.e();
        // The open call is skipped when the fragment is detached or hosted by another activity
        // type.
        UniqueActivity target = activity instanceof UniqueActivity ? (UniqueActivity) activity : null;
        if (target != null) {
            target.openAlbum(l);
        }
    }

    AlbumPlayHandler(AlbumsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
