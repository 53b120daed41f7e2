package app.player.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import ml.dcxo.x.obwei.cleanup.AlbumArtPair;

/**
 * The coroutine body AlbumArtTarget launches on the activity once the current song's art has
 * loaded: the mini player takes the art's colours.
 */
final class ApplyAlbumArtTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final AlbumArtTarget owner;
    final AlbumArtPair resource;
    final Continuation<?> completion;

    ApplyAlbumArtTask(AlbumArtTarget owner, AlbumArtPair resource, Continuation<?> completion) {
        this.owner = owner;
        this.resource = resource;
        this.completion = completion;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Runs in the activity's main scope, so the views change on the main thread; the body
        // never suspends.
        UniqueActivity.setAlbumArt(owner.owner.activity, resource.getColors());
        return Unit.INSTANCE;
    }
}
