/*
 * Glide target for a loaded AlbumArtPair. It reports the pair's colors to a callback and puts the
 * pair's bitmap into the albumArt view under a separate root view, rather than through the
 * ImageView given to the base class. On failure it shows the error drawable in that same albumArt
 * view.
 */
package ml.dcxo.x.obwei.ui.player;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;

public final class AlbumArtTarget extends ImageViewTarget<AlbumArtPair> {
    final AlbumArtCallback callback;
    final View rootView;

    AlbumArtTarget(AlbumArtCallback albumArtCallback, View view, ImageView imageView) {
        super(imageView);
        this.callback = albumArtCallback;
        this.rootView = view;
    }

    @Override
    protected void setResource(AlbumArtPair albumArtPair) {
        // A null pair still notifies the callback, with null colors, and clears the image. The
        // callback always runs before the image is set.
        this.callback.onAlbumArtLoaded(albumArtPair != null ? albumArtPair.getColors() : null);
        ((ImageView) this.rootView.findViewById(ViewIds.albumArt)).setImageBitmap(albumArtPair != null ? albumArtPair.getBitmap() : null);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // The base failure handling runs first, then the drawable is shown even if it is null.
        super.onLoadFailed(drawable);
        ((ImageView) this.rootView.findViewById(ViewIds.albumArt)).setImageDrawable(drawable);
    }
}
