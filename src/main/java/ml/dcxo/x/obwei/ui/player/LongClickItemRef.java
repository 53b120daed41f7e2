package ml.dcxo.x.obwei.ui.player;

import d.e.a.p;
import d.e.b.i;
import d.e.b.j;
import d.e.b.u;
import d.h.e_2;
import d.s;
import ml.dcxo.x.obwei.model.Song;

/**
 * Long-click counterpart of ClickItemRef, bound to the fragment and forwarding to onLongClickItem.
 */
final class LongClickItemRef extends i implements p {
    LongClickItemRef(PlaylistTracksFragment playlistTracksFragment) {
        super(2, playlistTracksFragment);
    }

    @Override // d.e.a.p
    public Object a(Object obj, Object obj2) {
        // The position is unboxed from a Number; a non-numeric argument would throw here.
        invoke((Song) obj, ((Number) obj2).intValue());
        return s.a;
    }

    public final void invoke(Song song, int position) {
        j.b(song, "p1");
        PlaylistTracksFragment.accessOnLongClickItem((PlaylistTracksFragment) this.c, song, position);
    }

    @Override
    public final String g() {
        return "onLongClickItem";
    }

    @Override
    public final e_2 h() {
        return u.a(PlaylistTracksFragment.class);
    }

    @Override
    public final String j() {
        return "onLongClickItem(Lml/dcxo/x/obwei/viewModel/Song;I)V";
    }
}
