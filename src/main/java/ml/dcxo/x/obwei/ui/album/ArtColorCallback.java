/*
 * Kotlin two-argument function given to ImageTarget.create. When it is invoked with a target and
 * an AlbumResult palette, it ignores the target and recolors the owning AlbumMetadataFragment
 * through setColors.
 */
package ml.dcxo.x.obwei.ui.album;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import app.startup.AlbumResult;
import ml.dcxo.x.obwei.cleanup.ImageTarget;

final class ArtColorCallback extends Lambda implements Function2 {

    @Override
    public Object invoke(Object target, Object colors) {
        this.applyColors((ImageTarget)target, (AlbumResult)colors);
        // Kotlin function types expect Unit.INSTANCE as the result of a void call.
        return Unit.INSTANCE;
    }

    public final void applyColors(ImageTarget target, AlbumResult colors) {
        AlbumMetadataFragment.setColors(this.fragment, colors);
    }

    final AlbumMetadataFragment fragment;

    ArtColorCallback(AlbumMetadataFragment fragment) {
        // 2 is the Lambda arity, matching Function2.
        super(2);
        this.fragment = fragment;
    }
}
