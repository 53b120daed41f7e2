/*
 * Continuation for ArtistImageLoader.loadArtistImageUrl. When resumed, it keeps the result and
 * re-enters that function, passing itself as the continuation.
 */
package ml.dcxo.x.obwei.ui.artist;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class AlbumArtContinuation extends ContinuationImpl {

    AlbumArtContinuation(final ArtistImageLoader owner, final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The first two arguments are null, so resuming relies on the state this object carries
        // rather than on fresh arguments.
        return this.owner.loadArtistImageUrl(null, null, this);
    }

    /**
     * L$0 to L$3 hold values kept across suspension points.
     */
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final ArtistImageLoader owner;
}
