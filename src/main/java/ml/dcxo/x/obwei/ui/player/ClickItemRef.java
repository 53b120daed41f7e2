/*
 * Function reference that lets the song list adapter call PlaylistTracksFragment's private
 * onClickItem. The generic two-argument invoke unboxes the song and position and forwards them
 * through the fragment's static accessOnClickItem. The name, owner and signature methods describe
 * that target for Kotlin reflection.
 */
package ml.dcxo.x.obwei.ui.player;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;
import ml.dcxo.x.obwei.model.Song;

final class ClickItemRef extends FunctionReference implements Function2 {
    ClickItemRef(PlaylistTracksFragment playlistTracksFragment) {
        super(2, playlistTracksFragment);
    }

    @Override
    public Object invoke(Object song, Object position) {
        // The position arrives boxed; any Number is accepted and truncated to int.
        invoke((Song) song, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Song song, int position) {
        // Throws on a null song before the fragment sees it.
        Intrinsics.checkParameterIsNotNull(song, "p1");
        PlaylistTracksFragment.accessOnClickItem((PlaylistTracksFragment) this.receiver, song, position);
    }

    @Override
    public final String getName() {
        return "onClickItem";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlaylistTracksFragment.class);
    }

    @Override
    public final String getSignature() {
        // The JVM signature of the referenced method, which reflection reads for this reference.
        return "onClickItem(Lml/dcxo/x/obwei/viewModel/Song;I)V";
    }
}
