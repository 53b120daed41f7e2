/*
 * Handles a long press on an album item. It tells the hosting activity that an item was acted on,
 * then shows an album options bottom sheet built from the album, the owning fragment and the
 * item's position.
 */
package app.ui.library;

import ml.dcxo.x.obwei.model.Album;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.dialog.AlbumOptionsFragment;

final class AlbumMenuHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final AlbumsFragment owner;

    @Override
    public Object invoke(Object album, Object position) {
        // Position arrives boxed, so it is unwrapped through Number before the typed overload
        // runs.
        invoke((Album) album, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Album album, int position) {
        UniqueActivity uniqueActivity = owner.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.onItemAction();
        }
        // With no fragment manager the sheet is skipped, although onItemAction has already run.
        androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
        if (fragmentManager != null) {
            AlbumOptionsFragment.Companion.newInstance(album, owner, position)
                    .show(fragmentManager, "X_ALBUM_BOTTOM_DIALOG_X");
        }
    }

    AlbumMenuHandler(AlbumsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
