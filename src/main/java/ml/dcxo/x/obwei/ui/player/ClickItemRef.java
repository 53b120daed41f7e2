package ml.dcxo.x.obwei.ui.player;

import d.e.a.p;
import d.e.b.i;
import d.e.b.j;
import d.e.b.u;
import d.h.e_2;
import d.s;
import ml.dcxo.x.obwei.model.Song;

/**
 * Two-argument callable bound to the fragment that forwards item clicks to its private handler.
 */
final class ClickItemRef extends i implements p {
    ClickItemRef(PlaylistTracksFragment playlistTracksFragment) {
        super(2, playlistTracksFragment);
    }

    @Override // d.e.a.p
    public Object a(Object obj, Object obj2) {
        // The second argument arrives boxed and is unboxed as an int position.
        invoke((Song) obj, ((Number) obj2).intValue());
        return s.a;
    }

    public final void invoke(Song song, int position) {
        j.b(song, "p1");
        PlaylistTracksFragment.accessOnClickItem((PlaylistTracksFragment) this.c, song, position);
    }

    @Override
    public final String g() {
        return "onClickItem";
    }

    @Override
    public final e_2 h() {
        return u.a(PlaylistTracksFragment.class);
    }

    @Override
    public final String j() {
        // The signature string names the method only; invoke does not use it.
        return "onClickItem(Lml/dcxo/x/obwei/viewModel/Song;I)V";
    }
}
