package app.ui.library;

import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.Album;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.dialog.AlbumOptionsFragment;

/**
 * Long-click handler showing the album options sheet for the pressed item.
 */
final class AlbumMenuHandler extends d.e.b.k implements d.e.a.p {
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
        // The fragment manager is null when the fragment is not attached, and then no sheet is
        // shown.
        androidx.fragment.app.o fragmentManager = owner.p();
        if (fragmentManager != null) {
            // The position is passed so the sheet can act on the item at that place in the list.
            AlbumOptionsFragment.Companion.create(album, (SearchListFragment) owner, position)
                    .a(fragmentManager, "X_ALBUM_BOTTOM_DIALOG_X");
        }
    }

    AlbumMenuHandler(AlbumsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
