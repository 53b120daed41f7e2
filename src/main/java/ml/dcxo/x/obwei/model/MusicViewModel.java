/*
 * Keeps four lists in LiveData, each filled by its own loader, and reloads all of them when the
 * external audio media uri, or any uri below it, reports a change. Each getter starts a load when
 * its list is null or empty or when it is forced, and always returns the same LiveData object, so
 * observers keep one handle across reloads. The constructor loads everything once and registers a
 * content observer, and onCleared unregisters it. The observer posts an ObserverTask on its
 * handler, and that task calls refreshAll.
 */
package ml.dcxo.x.obwei.model;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

import ml.dcxo.x.obwei.cursor.AlbumLoader;
import ml.dcxo.x.obwei.cursor.LibraryLoader;
import ml.dcxo.x.obwei.cursor.SongLoader;
import ml.dcxo.x.obwei.cursor.SongRepository;

/**
 * Holds the songs, albums, artists and playlists of the media store as LiveData
 * and reloads them when the media store reports a change.
 */
public final class MusicViewModel extends AndroidViewModel {

    /**
     * Each list starts with no value, which the getters treat the same as an empty list.
     */
    private MutableLiveData<ArrayList<Artist>> artists = new MutableLiveData<>();

    private MutableLiveData<ArrayList<Song>> songs = new MutableLiveData<>();

    private MutableLiveData<ArrayList<Album>> albums = new MutableLiveData<>();

    private MutableLiveData<ArrayList<Playlist>> playlists = new MutableLiveData<>();

    /**
     * Registered in the constructor and unregistered in onCleared; both calls must get this same
     * object for the unregister to match.
     */
    private final MusicContentObserver contentObserver;

    /**
     * Forces a reload of all four lists; it is called at construction and by ObserverTask.
     */
    public final void refreshAll() {
        getSongs(true);
        getAlbums(true);
        getArtists(true);
        getPlaylists(true);
    }

    public final LiveData<ArrayList<Album>> getAlbums(boolean forceUpdate) {
        Collection current = this.albums.getValue();
        boolean empty = false;
        // A null or empty list starts a load even without forceUpdate. Because postValue delivers
        // the result later, getValue can still be null right after a post, so a second call made
        // before delivery loads again.
        if(current == null || current.isEmpty()) {
            empty = true;
        }

        if(empty || forceUpdate) {
            MutableLiveData<ArrayList<Album>> target = this.albums;
            AlbumLoader loader = AlbumLoader.INSTANCE;
            Application application = this.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            // The load runs on the calling thread; postValue only hands the result to observers
            // later, on the main thread.
            target.postValue(loader.loadAlbums(application));
        }

        return this.albums;
    }

    public final LiveData<ArrayList<Artist>> getArtists(boolean forceUpdate) {
        Collection current = this.artists.getValue();
        boolean empty = false;
        if(current == null || current.isEmpty()) {
            empty = true;
        }

        if(empty || forceUpdate) {
            MutableLiveData<ArrayList<Artist>> target = this.artists;
            // The artist list is filled from loadArtists of the song repository.
            SongRepository loader = SongRepository.INSTANCE;
            Application application = this.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            target.postValue(loader.loadArtists(application));
        }

        return this.artists;
    }

    public final LiveData<ArrayList<Playlist>> getPlaylists(boolean forceUpdate) {
        Collection current = this.playlists.getValue();
        boolean empty = false;
        if(current == null || current.isEmpty()) {
            empty = true;
        }

        if(empty || forceUpdate) {
            MutableLiveData<ArrayList<Playlist>> target = this.playlists;
            LibraryLoader loader = LibraryLoader.INSTANCE;
            Application application = this.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
            // The playlist list is filled from loadLibrary of LibraryLoader.
            target.postValue(loader.loadLibrary(application));
        }

        return this.playlists;
    }

    public MusicViewModel(Application app) {
        super(app);
        Intrinsics.checkParameterIsNotNull(app, "app");

        this.refreshAll();

        // new Handler() binds to the looper of the thread that builds the view model, so that
        // thread needs a looper, and the reload callbacks run on it.
        this.contentObserver = new MusicContentObserver(new Handler());
        // true also delivers changes to uris below this one, such as the uri of a single song.
        this.getApplication().getContentResolver().registerContentObserver(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                true,
                this.contentObserver
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Application application = this.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "getApplication<Obwei>()");
        // Unregistering releases the observer, which refers back to this view model through its
        // task.
        application.getContentResolver().unregisterContentObserver(this.contentObserver);
    }

    public final LiveData<ArrayList<Song>> getSongs(boolean forceUpdate) {
        // reload when nothing is loaded yet or an update is forced
        Collection current = this.songs.getValue();
        boolean empty = false;
        if(current == null || current.isEmpty()){
            empty = true;
        }
        if(empty || forceUpdate) {
            // Songs are requested sorted by title, ascending, ignoring case.
            this.songs.postValue(
                    SongLoader.INSTANCE.loadSongs(this.getApplication(), "title COLLATE NOCASE ASC")
            );
        }

        return this.songs;
    }


    /**
     * Turns media store change notifications into reloads of the owning view model on the
     * handler's thread.
     */
    public final class MusicContentObserver extends ContentObserver {
        // the view model that owns this observer
        final MusicViewModel outer = MusicViewModel.this;
        private Handler handler;
        private Runnable callback;

        @Override
        public void onChange(boolean selfChange) {
            // The uri is not used; both overloads end in the same single post.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Dropping a pending callback before posting merges a burst of notifications into one
            // refresh; three changes that arrive before the handler runs lead to a single
            // refreshAll.
            this.handler.removeCallbacks(this.callback);
            this.handler.post(this.callback);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Notifications whose sender is this observer also lead to a reload.
            return true;
        }

        public MusicContentObserver(Handler handler) {
            super(handler);
            Intrinsics.checkParameterIsNotNull(handler, "handler");
            this.handler = handler;
            // One Runnable is kept and reused so that removeCallbacks can find and drop the one
            // already posted.
            this.callback = new ObserverTask(this);
        }
    }

}
