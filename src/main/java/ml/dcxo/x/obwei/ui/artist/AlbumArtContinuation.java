package ml.dcxo.x.obwei.ui.artist;

import d.b.b.a.d_2;

final class AlbumArtContinuation extends d_2 {

    AlbumArtContinuation(final ArtistImageLoader owner, final d.b.d_2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    /**
     * Resume entry: stores the step's result and re-enters loadArtistImageUrl with null arguments,
     * so the saved L fields must carry all state.
     */
    @Override
    public final Object a(Object result) {
        this.result = result;
        // flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadArtistImageUrl(null, null, this);
    }

    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;
    final ArtistImageLoader this$0;
}
