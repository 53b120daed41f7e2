package ml.dcxo.x.obwei.model;

import android.os.Parcelable;

/**
 * Base class of the parcelable media items.
 */
public abstract class MediaItem implements Parcelable {

    /**
     * Subclasses go through the public constructor, whose argument is ignored.
     */
    private MediaItem() {
    }

    public MediaItem(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
