/*
 * Function reference that routes the adapter's long-press callback to PlaylistTracksFragment's
 * private onLongClickItem. The boxed arguments are unwrapped in the generic invoke and passed on
 * through accessOnLongClickItem. getName, getOwner and getSignature describe the target for Kotlin
 * reflection.
 */
package ml.dcxo.x.obwei.ui.player;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;
import ml.dcxo.x.obwei.model.Song;

final class LongClickItemRef extends FunctionReference implements Function2 {
    LongClickItemRef(PlaylistTracksFragment playlistTracksFragment) {
        super(2, playlistTracksFragment);
    }

    @Override
    public Object invoke(Object song, Object position) {
        // The position must be a Number; a non-integer value is truncated to int.
        invoke((Song) song, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Song song, int position) {
        // A null song throws here, so the fragment handler never receives one.
        Intrinsics.checkParameterIsNotNull(song, "p1");
        PlaylistTracksFragment.accessOnLongClickItem((PlaylistTracksFragment) this.receiver, song, position);
    }

    @Override
    public final String getName() {
        return "onLongClickItem";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlaylistTracksFragment.class);
    }

    @Override
    public final String getSignature() {
        // The JVM-style signature reported to reflection; it is separate from the Java types used
        // in invoke.
        return "onLongClickItem(Lml/dcxo/x/obwei/viewModel/Song;I)V";
    }
}
