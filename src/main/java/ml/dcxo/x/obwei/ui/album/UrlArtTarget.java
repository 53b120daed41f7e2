package ml.dcxo.x.obwei.ui.album;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import c.a.a.g.b.f_2;

import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.AlbumArtPair;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

/**
 * Same behaviour as AlbumArtTarget, but it reaches the fragment through the coroutine that started
 * a URL load.
 */
public final class UrlArtTarget extends ImageTarget {
    @Override
    public void a(Drawable errorDrawable) {
        // A failed load clears the stored bitmap before the error drawable is shown.
        AlbumMetadataFragment.setArtwork(this.coroutine.fragment, null);
        super.a(errorDrawable);
    }

    @Override
    public void a(AlbumArtPair resource, f_2<? super AlbumArtPair> transition) {
        AlbumMetadataFragment.setArtwork(this.coroutine.fragment, resource.getBitmap());
        super.a(resource, transition);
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
