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
import app.music.service.PlaybackController;
import app.player.ui.UniqueActivity;

/**
 * Bottom sheet of actions for one media item; subclasses supply the item's songs, labels, title
 * and how their views are released.
 */
public abstract class BaseSongSheet<Item extends MediaItem> extends com.google.android.material.bottomsheet.i {
    public Item item;
    private int position;
    /**
     * Called with an adapter position when an action removes the item; must be set before
     * getNotifyRemove is used or that getter throws.
     */
    protected d.e.a.l<? super Integer, d.s> notifyRemove;
    private PlaybackController musicService;

    /**
     * Static access to the private playlist lookup for the click listeners that take the sheet as
     * a parameter.
     */
    public static final ArrayList getSongList(BaseSongSheet sheet) {
        return sheet.loadSongs();
    }

    // Falls back to an empty list when the activity, its model or the playlists are unavailable.
    private final ArrayList<Playlist> loadSongs() {
        MusicViewModel model;
        LiveData data;
        ArrayList<Playlist> playlist;
        androidx.fragment.app.j activity = e();
        // Hosts other than UniqueActivity are treated like a missing activity, so the cast below
        // cannot fail.
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        UniqueActivity uniqueActivity = (UniqueActivity) activity;
        // Each link may be null or empty of data; any null ends in the empty-list fallback rather
        // than an exception.
        if (uniqueActivity != null && (model = uniqueActivity.getViewModel()) != null
                && (data = MusicViewModel.getPlaylists$default(model, false, 1, null)) != null
                && (playlist = (ArrayList<Playlist>) data.a()) != null) {
            return playlist;
        }
        return new ArrayList<Playlist>();
    }

    @Override
    public void P() {
        View view = C();
        if (view != null) {
            TextView textView = view.findViewById(R.id.addToQueueOption);
            if (textView != null) {
                textView.setOnClickListener(null);
            }
        }

        View view2 = C();
        if (view2 != null) {
            TextView textView2 = view2.findViewById(R.id.addToPlaylistOption);
            if (textView2 != null) {
                textView2.setOnClickListener(null);
            }
        }

        View view3 = C();
        if (view3 != null) {
            TextView textView3 = view3.findViewById(R.id.addToBlacklistOption);
            if (textView3 != null) {
                textView3.setOnClickListener(null);
            }
        }

        View view4 = C();
        if (view4 != null) {
            TextView textView4 = view4.findViewById(R.id.goToAlbumOption);
            if (textView4 != null) {
                textView4.setOnClickListener(null);
            }
        }

        View view5 = C();
        if (view5 != null) {
            TextView textView5 = view5.findViewById(R.id.goToArtistOption);
            if (textView5 != null) {
                textView5.setOnClickListener(null);
            }
        }

        View view6 = C();
        if (view6 != null) {
            TextView textView6 = view6.findViewById(R.id.removeFromDiskOption);
            if (textView6 != null) {
                textView6.setOnClickListener(null);
            }
        }

        View view7 = C();
        if (view7 != null) {
            TextView textView7 = view7.findViewById(R.id.editMetadataOption);
            if (textView7 != null) {
                textView7.setOnClickListener(null);
            }
        }

        super.P();
        // Subclass cleanup runs after the base teardown and after the listeners are cleared.
        releaseViews();
    }

    public void hideEditMetadata(View view) {
        d.e.b.j.b(view, "view");
        TextView editMetadata = view.findViewById(R.id.editMetadataOption);
        d.e.b.j.a((Object) editMetadata, "view.editMetadataOption");
        // 8 is View.GONE, so the option takes no space in the sheet.
        editMetadata.setVisibility(8);
    }

    public final void setItem(Item item) {
        d.e.b.j.b(item, "<set-?>");
        this.item = item;
    }

    public final Item getItem() {
        Item item = this.item;
        if (item != null) {
            return item;
        }
        // Reading the item before setItem throws instead of returning null.
        d.e.b.j.b("item");
        throw null;
    }

    public final int getPosition() {
        return position;
    }

    protected final d.e.a.l<Integer, d.s> getNotifyRemove() {
        d.e.a.l<? super Integer, d.s> notifyRemove = this.notifyRemove;
        if (notifyRemove != null) {
            return (d.e.a.l<Integer, d.s>) notifyRemove;
        }
        d.e.b.j.b("notifyRemove");
        throw null;
    }

    protected final PlaybackController getMusicService() {
        return this.musicService;
    }

    protected final void setNotifyRemove(d.e.a.l<? super Integer, d.s> notifyRemove) {
        d.e.b.j.b(notifyRemove, "<set-?>");
        this.notifyRemove = notifyRemove;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    protected final void setMusicService(PlaybackController playbackController) {
        this.musicService = playbackController;
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        d.e.b.j.b(layoutInflater, "inflater");
        View v = layoutInflater.inflate(R.layout.dialog_bottom_song, viewGroup, false);
        d.e.b.j.a((Object) v, "v");
        // Editing metadata starts hidden for every sheet; its listener below is still attached.
        hideEditMetadata(v);
        TextView dbSongTitle = v.findViewById(R.id.dbSongTitle);
        d.e.b.j.a((Object) dbSongTitle, "v.dbSongTitle");
        Item item = this.item;
        // The item must be set before the view is built; otherwise inflation throws.
        if (item != null) {
            dbSongTitle.setText(getItemTitle(item));
            TextView addToQueueOption = v.findViewById(R.id.addToQueueOption);
            addToQueueOption.setOnClickListener(new AddToQueueClickListener(this, v));
            ((TextView) v.findViewById(R.id.addToBlacklistOption)).setOnClickListener(new BlacklistClickListener(this));
            ((TextView) v.findViewById(R.id.addToPlaylistOption)).setOnClickListener(new AddToPlaylistClickListener(this));
            ((TextView) v.findViewById(R.id.goToAlbumOption)).setOnClickListener(new GoToAlbumClickListener(this));
            ((TextView) v.findViewById(R.id.goToArtistOption)).setOnClickListener(new GoToArtistClickListener(this));
            ((TextView) v.findViewById(R.id.removeFromDiskOption)).setOnClickListener(new RemoveFromDiskClickListener(this));
            ((TextView) v.findViewById(R.id.editMetadataOption)).setOnClickListener(new EditorClickListener(this));
            return v;
        }
        d.e.b.j.b("item");
        throw null;
    }

    public abstract ArrayList<Song> getItemSongs(Item item);

    public abstract List<String> getItemLabels(Item item);

    public abstract String getItemTitle(Item item);

    public abstract void releaseViews();
}
