package ml.dcxo.x.obwei.ui.player;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import c.a.a.g.a.e_2;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;

/**
 * Album art load target: passes the first part of the pair to the callback and shows the second
 * part in the root view's albumArt image.
 */
public final class AlbumArtTarget extends e_2<AlbumArtPair> {
    final AlbumArtCallback callback;
    final View rootView;

    AlbumArtTarget(AlbumArtCallback albumArtCallback, View view, ImageView imageView) {
        super(imageView);
        this.callback = albumArtCallback;
        this.rootView = view;
    }

    @Override
    protected void a(AlbumArtPair albumArtPair) {
        // A null pair clears the image and passes null to the callback.
        this.callback.onAlbumArtLoaded(albumArtPair != null ? albumArtPair.getFirst() : null);
        ((ImageView) this.rootView.findViewById(ViewIds.albumArt)).setImageBitmap(albumArtPair != null ? albumArtPair.getSecond() : null);
    }

    /**
     * The base handling runs first, then the supplied drawable is also put on the albumArt view.
     */
    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
        ((ImageView) this.rootView.findViewById(ViewIds.albumArt)).setImageDrawable(drawable);
    }
}
