/*
 * Bottom-sheet menu of actions for one media item, with subclasses supplying its songs, file
 * paths, title and view cleanup. onCreateView inflates the sheet, hides the edit-metadata option,
 * shows the item's title and gives each option its own click listener built with this sheet.
 * Because item behaves like an uninitialized property, it must be set before the view is created,
 * or creation throws. onDestroyView removes every option's listener before the subclass's
 * releaseViews runs. Playlists are read from the host UniqueActivity's music view model, with an
 * empty list when any step in that chain is missing.
 */
package ml.dcxo.x.obwei.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import app.startup.R;
import ml.dcxo.x.obwei.model.MediaItem;
import ml.dcxo.x.obwei.model.MusicViewModel;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;
import app.player.ui.UniqueActivity;

public abstract class BaseSongSheet<Item extends MediaItem> extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Public, yet reads through getItem throw while it is still null.
     */
    public Item item;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;
    /**
     * Callback taking an item position; getNotifyRemove throws if it was never set.
     */
    protected kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> notifyRemove;
    /**
     * May stay null; nothing here sets it except setMusicService.
     */
    private PlaybackControl musicService;

    /**
     * Static entry point to the private loadPlaylists, taking the sheet explicitly.
     */
    public static final ArrayList getPlaylists(BaseSongSheet sheet) {
        return sheet.loadPlaylists();
    }

    // Falls back to an empty list when the activity, its model or the playlists are unavailable.
    private final ArrayList<Playlist> loadPlaylists() {
        MusicViewModel model;
        LiveData data;
        ArrayList<Playlist> playlist;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        UniqueActivity uniqueActivity = (UniqueActivity) activity;
        if (uniqueActivity != null && (model = uniqueActivity.getMusicViewModel()) != null
                && (data = model.getPlaylists(false)) != null
                && (playlist = (ArrayList<Playlist>) data.getValue()) != null) {
            // Returns the list held by the LiveData itself, not a copy.
            return playlist;
        }
        // A fresh empty list on each fallback, so callers never receive null.
        return new ArrayList<Playlist>();
    }

    @Override
    public void onDestroyView() {
        // Each option's listener was built with this sheet; setting it to null stops the views
        // from keeping the sheet reachable. A missing view or option is simply skipped.
        View view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.addToQueueOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.addToPlaylistOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.addToBlacklistOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.goToAlbumOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.goToArtistOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.removeFromDiskOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.editMetadataOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        // Listeners are cleared before the superclass tears down the view, and releaseViews runs
        // last, after the view is already destroyed.
        super.onDestroyView();
        releaseViews();
    }

    public void hideEditMetadata(View view) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        TextView editMetadata = view.findViewById(R.id.editMetadataOption);
        // Throws if the layout passed in has no edit-metadata option.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) editMetadata, "view.editMetadataOption");
        // GONE, so the option takes no space in the sheet.
        editMetadata.setVisibility(View.GONE);
    }

    public final void setItem(Item item) {
        // Null is rejected here, so item only becomes null again through the public field.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "<set-?>");
        this.item = item;
    }

    public final Item getItem() {
        Item item = this.item;
        if (item != null) {
            return item;
        }
        // The helper always throws; the throw null after it is never reached.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("item");
        throw null;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Narrows the stored wildcard type to Function1 of Integer for callers.
     */
    protected final kotlin.jvm.functions.Function1<Integer, kotlin.Unit> getNotifyRemove() {
        kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> notifyRemove = this.notifyRemove;
        if (notifyRemove != null) {
            return (kotlin.jvm.functions.Function1<Integer, kotlin.Unit>) notifyRemove;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notifyRemove");
        throw null;
    }

    protected final PlaybackControl getMusicService() {
        return this.musicService;
    }

    protected final void setNotifyRemove(kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> notifyRemove) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(notifyRemove, "<set-?>");
        this.notifyRemove = notifyRemove;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    protected final void setMusicService(PlaybackControl musicService) {
        this.musicService = musicService;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The layout is always dialog_bottom_song, whatever the subclass, and it is not attached
        // to the container.
        View view = layoutInflater.inflate(R.layout.dialog_bottom_song, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
        // The edit option is hidden first but still gets a listener below, so code that shows it
        // again gets a working option.
        hideEditMetadata(view);
        TextView dbSongTitle = view.findViewById(R.id.dbSongTitle);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) dbSongTitle, "v.dbSongTitle");
        // Reads the field directly, so an unset item reaches the throw below before any listener
        // is attached.
        Item item = this.item;
        if (item != null) {
            dbSongTitle.setText(getItemTitle(item));
            TextView addToQueueOption = view.findViewById(R.id.addToQueueOption);
            // Unlike the other listeners, this one also receives the inflated root.
            addToQueueOption.setOnClickListener(new AddToQueueClickListener(this, view));
            ((TextView) view.findViewById(R.id.addToBlacklistOption)).setOnClickListener(new BlacklistClickListener(this));
            ((TextView) view.findViewById(R.id.addToPlaylistOption)).setOnClickListener(new AddToPlaylistClickListener(this));
            ((TextView) view.findViewById(R.id.goToAlbumOption)).setOnClickListener(new GoToAlbumClickListener(this));
            ((TextView) view.findViewById(R.id.goToArtistOption)).setOnClickListener(new GoToArtistClickListener(this));
            ((TextView) view.findViewById(R.id.removeFromDiskOption)).setOnClickListener(new RemoveFromDiskClickListener(this));
            ((TextView) view.findViewById(R.id.editMetadataOption)).setOnClickListener(new EditorClickListener(this));
            return view;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("item");
        throw null;
    }

    public abstract ArrayList<Song> getSongs(Item item);

    public abstract List<String> getFilePaths(Item item);

    public abstract String getItemTitle(Item item);

    public abstract void releaseViews();
}
