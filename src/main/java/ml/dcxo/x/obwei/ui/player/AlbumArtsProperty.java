package ml.dcxo.x.obwei.ui.player;


import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * On any assignment of the art list, calls notifyDataSetChanged() on the adapter; the old and new
 * lists are not compared.
 */
public final class AlbumArtsProperty extends ObservableProperty {
    final Object initialValue;
    final PlayerFragment.AlbumArtsAdapter adapter;

    public AlbumArtsProperty(Object initialValue, Object value, PlayerFragment.AlbumArtsAdapter albumArtsAdapter) {
        super(value);
        this.initialValue = initialValue;
        this.adapter = albumArtsAdapter;
    }

    @Override
    protected void afterChange(KProperty property, Object oldList, Object newList) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        this.adapter.notifyDataSetChanged();
    }
}
