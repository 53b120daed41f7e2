package ml.dcxo.x.obwei.ui.album;

import d.e.a.p;
import d.e.b.k;
import d.s;

import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

/**
 * Two-argument callback, as super(2) declares, that forwards the extracted palette to the
 * fragment; the target argument is ignored.
 */
final class ArtColorCallback extends k implements p {

    @Override
    public Object a(Object target, Object colors) {
        this.applyColors((ImageTarget)target, (AlbumResult)colors);
        // The callback returns no value, so the shared unit instance is returned.
        return s.a;
    }

    public final void applyColors(ImageTarget $receiver, AlbumResult it) {
        AlbumMetadataFragment.setColors(this.fragment, it);
    }

    final AlbumMetadataFragment fragment;

    ArtColorCallback(AlbumMetadataFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
