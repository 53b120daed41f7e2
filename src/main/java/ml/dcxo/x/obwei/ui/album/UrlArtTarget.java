/*
 * Glide target used while art is loaded from a URL. It behaves like AlbumArtTarget, passing the
 * loaded bitmap (or null on failure) and the extracted palette to the fragment, but it reaches
 * that fragment through the AlbumArtCoroutine it was created with.
 */
package ml.dcxo.x.obwei.ui.album;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

public final class UrlArtTarget extends ImageTarget {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The stored bitmap is cleared before the base class handles the failure.
        AlbumMetadataFragment.setArtwork(this.coroutine.fragment, null);
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(AlbumArtPair resource, Transition<? super AlbumArtPair> transition) {
        AlbumMetadataFragment.setArtwork(this.coroutine.fragment, resource.getBitmap());
        super.onResourceReady(resource, transition);
    }

    @Override
    public void applyPalette(AlbumResult ambiColor) {
        AlbumMetadataFragment.setColors(this.coroutine.fragment, ambiColor);
    }

    final View view;
    final AlbumArtCoroutine coroutine;
    final String url;

    UrlArtTarget(View view, ImageView imageView, AlbumArtCoroutine coroutine, String url) {
        super(imageView);
        this.view = view;
        this.coroutine = coroutine;
        this.url = url;
    }
}
