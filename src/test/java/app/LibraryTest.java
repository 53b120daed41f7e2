package app;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Room;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.cursor.LibraryLoader;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Artist;
import ml.dcxo.x.obwei.model.MusicViewModel;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;
import ml.musicplayer.db.queue.Queue;
import ml.musicplayer.db.queue.QueueDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LibraryTest extends HostTest {
    private File alpha;
    private File charlie;

    @Before
    public void library() throws Exception {
        // The artist fields "Alpha feat Beta" and "ALPHA, Gamma" are expected to fold into one
        // artist named Alpha.
        song("a", "Bravo", "Alpha feat Beta", "First", 2, 0xCC2222);
        alpha = song("a", "alpha song", "ALPHA, Gamma", "First", 1, null);
        // The quotes in the new name test that blacklisting by exact path still matches such a
        // file.
        File quoted = new File(alpha.getParentFile(), "alpha \"song\".mp3");
        assertTrue(alpha.renameTo(quoted));
        alpha = quoted;
        charlie = song("other", "Charlie", "Delta", "Second", 1, null);
        scan();
    }

    private MusicViewModel model() {
        MusicViewModel model = new MusicViewModel(app);
        idle();
        return model;
    }

    @Test
    public void theViewModelListsSongsAlbumsArtistsAndPlaylists() {
        PlaylistHelper.createPlaylist(app, "Mix");
        MusicViewModel model = model();
        // Songs sort by title ignoring case, album tracks by track number (alpha song is 1, Bravo
        // 2), while the artist's list has Bravo first; Recently added holds all three.
        assertEquals(Arrays.asList("alpha song", "Bravo", "Charlie"), titles(model.getSongs(false).getValue()));
        List<Album> albums = model.getAlbums(false).getValue();
        assertEquals(Arrays.asList("First", "Second"), albums.stream().map(Album::getTitle).collect(Collectors.toList()));
        assertEquals(Arrays.asList("alpha song", "Bravo"), titles(albums.get(0).getTrackList()));
        List<Artist> artists = model.getArtists(false).getValue();
        assertEquals(Arrays.asList("Alpha", "Delta"), artists.stream().map(Artist::getName).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Bravo", "alpha song"), titles(artists.get(0).getTrackList()));
        List<Playlist> playlists = model.getPlaylists(false).getValue();
        assertEquals(Arrays.asList("Recently added", "Mix"), playlists.stream().map(Playlist::getName).collect(Collectors.toList()));
        assertEquals(3, playlists.get(0).getTrackList().size());
    }

    @Test
    public void blacklistedFilesAndFoldersLeaveEveryList() {
        int mix = PlaylistHelper.createPlaylist(app, "Mix");
        PlaylistHelper.addSongsToPlaylist(app, songs("alpha song", "Bravo", "Charlie"), mix);
        // The exact path hides alpha song and the folder pattern hides Charlie, so only Bravo is
        // left in every list, Mix and Recently added included.
        PlaylistHelper.addToBlacklist(app, Arrays.asList(alpha.getPath(), charlie.getParent() + "/%"));
        MusicViewModel model = model();
        assertEquals(Collections.singletonList("Bravo"), titles(model.getSongs(false).getValue()));
        assertEquals(1, model.getAlbums(false).getValue().size());
        assertEquals(Collections.singletonList("Bravo"), titles(model.getArtists(false).getValue().get(0).getTrackList()));
        for (Playlist playlist : model.getPlaylists(false).getValue()) {
            assertEquals(Collections.singletonList("Bravo"), titles(playlist.getTrackList()));
        }
    }

    @Test
    public void playlistsAreCreatedFilledInOrderRenamedAndDeleted() {
        int mix = PlaylistHelper.createPlaylist(app, "Mix");
        assertTrue(mix > 0);
        // createPlaylist gives a positive id, or -1 for a name already taken.
        assertEquals(-1, PlaylistHelper.createPlaylist(app, "Mix"));
        PlaylistHelper.addSongsToPlaylist(app, songs("Bravo"), mix);
        PlaylistHelper.addSongsToPlaylist(app, songs("alpha song", "Bravo", "Charlie"), mix);
        // Bravo, added again in the second batch, is not repeated, and new songs follow the
        // existing ones in the order given.
        assertEquals(Arrays.asList("Bravo", "alpha song", "Charlie"), titles(playlist("Mix").getTrackList()));
        // The stored entry must equal the library's whole Song for Charlie, not just its title.
        assertEquals(songs("Charlie").get(0), playlist("Mix").getTrackList().get(2));

        // Deleting by the name Road also checks that the rename took; afterwards only the built-in
        // Recently added remains.
        PlaylistHelper.renamePlaylist(app, playlist("Mix"), "Road");
        PlaylistHelper.deletePlaylist(app, playlist("Road"));
        assertEquals(Collections.singletonList("Recently added"),
                LibraryLoader.INSTANCE.loadLibrary(app).stream().map(Playlist::getName).collect(Collectors.toList()));
    }

    @Test
    public void deletingSongsRemovesTheirRowsAndFilesAndSaysWhetherAllWent() {
        // True means the row and the file both went, and the other two songs stay.
        assertTrue(PlaylistHelper.deleteSongs(app, songs("Charlie")));
        assertTrue(!charlie.exists() && songs("Charlie").isEmpty());
        assertEquals(2, songs("alpha song", "Bravo").size());

        assertTrue(alpha.delete()); // its file is gone already, so that part fails
        assertFalse(PlaylistHelper.deleteSongs(app, songs("alpha song")));
    }

    @Test
    public void aChangeInTheMediaStoreReloadsTheLists() throws Exception {
        MusicViewModel model = model();
        // Echo joins album Second as track 2; idling delivers the store change so the same model
        // reloads without being rebuilt.
        store.scanFile(song("b", "Echo", "Delta", "Second", 2, null));
        idle();
        assertEquals(4, model.getSongs(false).getValue().size());
        assertEquals(Arrays.asList("Charlie", "Echo"), titles(model.getAlbums(false).getValue().get(1).getTrackList()));
    }

    @Test
    public void theModelsRoundTripThroughParcels() throws Exception {
        ArrayList<Song> tracks = songs("alpha song", "Bravo");
        // An empty Playlist checks that default field values survive too.
        Parcelable[] items = {tracks.get(0), new Album(1, "First", 2, "Alpha", tracks), new Artist(2, "Alpha", tracks),
                new Playlist(3, "Mix", "/Mix.m3u", 9L, tracks), new Playlist()};
        for (Parcelable item : items) {
            Parcel parcel = Parcel.obtain();
            item.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            // Each CREATOR is fetched by reflection; since a new object comes back, the models
            // must compare by content.
            assertEquals(item, ((Parcelable.Creator<?>) item.getClass().getField("CREATOR").get(null)).createFromParcel(parcel));
            parcel.recycle();
        }
    }

    @Test
    public void theQueueRowRoundTripsThroughItsDatabase() {
        ArrayList<Song> queue = songs("alpha song", "Bravo", "Charlie");
        ArrayList<Song> sorted = new ArrayList<>(queue);
        Collections.reverse(sorted);
        // allowMainThreadQueries lets the DAO run on the test thread.
        QueueDB db = Room.databaseBuilder(app, QueueDB.class, "queue.db").allowMainThreadQueries().build();
        db.queueDao().insert(new Queue(205, queue, sorted, 1, 4000));
        db.queueDao().updateQueuePosition(2);
        db.close();
        // Reopening the named database shows that the row, with both song lists, was stored on
        // disk, and that updateQueuePosition changed only the position, from 1 to 2.
        QueueDB reopened = Room.databaseBuilder(app, QueueDB.class, "queue.db").allowMainThreadQueries().build();
        assertEquals(new Queue(205, queue, sorted, 2, 4000), reopened.queueDao().getQueue());
    }
}
