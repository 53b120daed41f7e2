package ml.dcxo.x.obwei.ui.artist;

import android.content.Context;

import d.b.d_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.startup.R;
import ml.dcxo.x.obwei.adapter.SongListAdapter;
import ml.dcxo.x.obwei.menu.ArtworkFetcher;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;

/**
 * Album screen that lists the album's tracks and takes its title, songs and artwork path straight
 * from the Album model.
 */
public final class AlbumArtFragment extends ArtworkFetcher<Album>{

    @Override
    public DiffListAdapter<Song, ?> createAdapter() {
        return (DiffListAdapter) (new SongListAdapter());
    }

    @Override
    public String getTitle(Album $receiver) {
        return $receiver.getTitle();
    }

    @Override
    public int getPlaceholderRes() {
        return placeholderRes;
    }

    @Override
    public ArrayList<Song> getSongs(Album $receiver) {
        return $receiver.getTrackList();
    }

    @Override
    public Object loadArtworkPath(Album $receiver, Context context, d_2<? super String> $cont) {
        return $receiver.getAlbumArtUri();
    }

    @Override
    public void P() {
        super.P();
        this.clearCachedViews();
    }

    private final int placeholderRes;

    /**
     * The placeholder is fixed at construction to the album error drawable.
     */
    public AlbumArtFragment() {
        super();
        this.placeholderRes = R.drawable.drawable_error_album_art_album;
    }

    /**
     * Clearing is skipped while the map was never created, so calling it early or twice is
     * harmless.
     */
    @Override
    public void clearCachedViews() {
        HashMap cachedViews = this.cachedViews;
        if(cachedViews != null) {
            cachedViews.clear();
        }
    }

    private HashMap cachedViews;
}
