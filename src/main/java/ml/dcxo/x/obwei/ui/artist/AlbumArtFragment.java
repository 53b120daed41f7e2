/*
 * Album variant of ArtworkFetcher. It supplies a SongListAdapter for the album's track list, the
 * album title as the item name, the album placeholder drawable, and the album's art URI as the
 * image source.
 */
package ml.dcxo.x.obwei.ui.artist;

import android.content.Context;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.HashMap;

import app.startup.R;
import ml.dcxo.x.obwei.adapter.SongListAdapter;
import ml.dcxo.x.obwei.menu.ArtworkFetcher;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;

public final class AlbumArtFragment extends ArtworkFetcher<Album>{

    @Override
    public DiffListAdapter<Song, ?> createAdapter() {
        return new SongListAdapter();
    }

    @Override
    public String getItemName(Album album) {
        return album.getTitle();
    }

    @Override
    public int getPlaceholderResId() {
        return placeholderRes;
    }

    @Override
    public ArrayList<Song> getTracks(Album album) {
        return album.getTrackList();
    }

    @Override
    public Object loadArtistImageUrl(Album album, Context context, Continuation<? super String> continuation) {
        // Returns the album's art URI directly, without suspending.
        return album.getAlbumArtUri();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }

    private final int placeholderRes;

    public AlbumArtFragment() {
        super();
        // The same placeholder drawable that the album editor shows on reset.
        this.placeholderRes = R.drawable.drawable_error_album_art_album;
    }

    @Override
    public void clearCachedViews() {
        HashMap cachedViews = this.cachedViews;
        // The map is null-checked because it may not exist.
        if(cachedViews != null) {
            cachedViews.clear();
        }
    }

    private HashMap cachedViews;
}
