/*
 * Glide target for the album editor's artwork. A finished load hands the decoded bitmap to the
 * owning AlbumMetadataFragment, and a failed load hands it null. In both cases this happens before
 * the base ImageTarget handles the image view, and the palette the base class extracts is used to
 * recolor the fragment.
 */
package ml.dcxo.x.obwei.ui.album;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

public final class AlbumArtTarget extends ImageTarget {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The fragment's bitmap is reset to null before the base class shows the error drawable,
        // so no bitmap from this load is kept.
        AlbumMetadataFragment.setArtwork(this.fragment, null);
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(AlbumArtPair resource, Transition<? super AlbumArtPair> transition) {
        AlbumMetadataFragment.setArtwork(this.fragment, resource.getBitmap());
        super.onResourceReady(resource, transition);
    }

    @Override
    public void applyPalette(AlbumResult ambiColor) {
        AlbumMetadataFragment.setColors(this.fragment, ambiColor);
    }

    final View view;
    final AlbumMetadataFragment fragment;
    final Uri uri;

    AlbumArtTarget(View view, ImageView imageView, AlbumMetadataFragment fragment, Uri uri) {
        super(imageView);
        this.view = view;
        this.fragment = fragment;
        this.uri = uri;
    }
}
