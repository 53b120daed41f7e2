package ml.dcxo.x.obwei.ui.player;

import java.util.ArrayList;

import d.e.b.j;
import d.f.b_2;
import d.h.i;

/**
 * On any assignment of the art list, calls b() on the adapter; the old and new lists are not
 * compared.
 */
public final class AlbumArtsProperty extends b_2 {
    final Object initialValue;
    final PlayerFragment.AlbumArtsAdapter adapter;

    public AlbumArtsProperty(Object initialValue, Object value, PlayerFragment.AlbumArtsAdapter albumArtsAdapter) {
        super(value);
        this.initialValue = initialValue;
        this.adapter = albumArtsAdapter;
    }

    @Override // d.f.b_2
    protected void a(i property, Object oldList, Object newList) {
        j.b(property, "property");
        ArrayList arrayList = (ArrayList) newList;
        ArrayList arrayList2 = (ArrayList) oldList;
        this.adapter.b();
    }
}
