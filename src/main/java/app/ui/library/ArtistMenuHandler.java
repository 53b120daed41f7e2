/*
 * Handles a long press on an artist item. It tells the hosting activity that an item was acted on,
 * then shows an artist options bottom sheet built from the artist, the owning fragment and the
 * item's position.
 */
package app.ui.library;

import ml.dcxo.x.obwei.model.Artist;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.dialog.ArtistOptionsFragment;

final class ArtistMenuHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final ArtistsFragment owner;

    @Override
    public Object invoke(Object artist, Object position) {
        // Position arrives boxed, so it is unwrapped through Number before the typed overload
        // runs.
        invoke((Artist) artist, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Artist artist, int position) {
        UniqueActivity uniqueActivity = owner.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.onItemAction();
        }
        // With no fragment manager the sheet is skipped, although onItemAction has already run.
        androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
        if (fragmentManager != null) {
            ArtistOptionsFragment.Companion.newInstance(artist, owner, position)
                    .show(fragmentManager, "X_ARTIST_BOTTOM_DIALOG_X");
        }
    }

    ArtistMenuHandler(ArtistsFragment owner) {
        super(2);
        this.owner = owner;
    }
}
