/*
 * Drives the music app's playback end to end under Robolectric. Each test starts the activity on
 * the Songs screen and acts through views, menus or the playback control as a user would. It then
 * checks the bound service's state, the queue, the views or what the service saved. The @Before
 * step sets up eight songs through song(...) before every test. The private helpers read service
 * state fresh through the binder, move the main looper's clock forward for anything timed, and use
 * reflection where no getter exists, such as the touch helper's callback and the media session's
 * metadata.
 */
package app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

import app.music.service.MusicService;
import app.startup.R;
import app.startup.ViewIds;
import host.PlaybackHost;
import ml.dcxo.x.obwei.cleanup.SettingsStore;
import ml.dcxo.x.obwei.ui.album.SongMetadataFragment;
import ml.dcxo.x.obwei.ui.player.PlayerFragment;
import ml.musicplayer.db.queue.Queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback: the service, the mini player, the player screen and the saved queue, each started as the user starts it. */
public class PlaybackTest extends HostTest {
    /**
     * The order the Songs list and an unshuffled queue are expected to hold; tests compare queue()
     * against it, so a ninth title would change every count below, including the 40320 (8!) odds
     * noted in the shuffle test.
     */
    private static final List<String> ALL = Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel");

    @Before
    public void songsAndService() throws Exception {
        for (int i = 0; i < ALL.size(); i++) {
            // The first four songs get "a", Ann, First and a colour as the last argument; the last
            // four get "b", Bob, Second and null. i % 4 + 1 restarts the number for each album:
            // Echo, at i = 4, gets 1.
            song(i < 4 ? "a" : "b", ALL.get(i), i < 4 ? "Ann" : "Bob", i < 4 ? "First" : "Second", i % 4 + 1, i < 4 ? 0xCC2222 : null);
        }
    }

    // ---- the user's moves ----

    /** The app, on its Songs screen. */
    private void start() throws Exception {
        start(true);
        tab(ViewIds.songsMenuOption);
        // Tests then find rows by title, so all eight must be in the adapter first; the null check
        // comes first because && stops there and so avoids calling getItemCount() on a list with
        // no adapter yet.
        await(() -> screenList().getAdapter() != null && screenList().getAdapter().getItemCount() == ALL.size());
    }

    /**
     * Returns the ViewHolder of the row showing that text, which the ItemTouchHelper callback
     * methods take instead of a plain view.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int textId, String text) {
        return list.getChildViewHolder(row(list, textId, text));
    }

    private void playFromSongs(String title) {
        tap(row(screenList(), ViewIds.itemSongTitle, title));
    }

    private View miniPlayer() {
        return activity.findViewById(ViewIds.miniPlayer);
    }

    private PlayerFragment openPlayer() {
        tap(miniPlayer());
        // The assertion fails the test if tapping the mini player did not add a PlayerFragment
        // under this tag.
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_PLAYER_TAG_X");
        assertTrue(player instanceof PlayerFragment);
        return (PlayerFragment) player;
    }

    private static View in(Fragment fragment, int id) {
        // A fragment whose view is not created yet makes this throw a NullPointerException.
        return fragment.getView().findViewById(id);
    }

    private MusicService.ServiceState state() {
        // Read afresh on each call, so every assertion sees the service's state at that moment,
        // not a value kept from earlier.
        return binder().getState().getValue();
    }

    private boolean playing(String title) {
        MusicService.ServiceState state = state();
        // Both parts must hold: a paused song with the right title, or another song that is
        // playing, gives false.
        return state.getSong().getTitle().equals(title) && state.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    private int stateOf() {
        return state().getPlaybackState().getState();
    }

    private static void pass(Duration time) {
        // Advances Robolectric's main-looper clock and runs what falls due; this is how the tests
        // let songs end (3500 ms steps) without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
    }

    /** The queue panel's ItemTouchHelper callback, as the helper itself calls it. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper attaches itself to its RecyclerView as an item decoration, so scanning
        // the decorations finds it.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The helper keeps the callback given to its constructor in this private field and
                // offers no getter, hence reflection.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        // Reached only when no decoration is an ItemTouchHelper, so the list has no drag or swipe
        // support at all.
        throw new AssertionError("no touch helper");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at the view's centre in its own coordinates; width and height are zero
        // until layout, which is why the seek test lays the bar out before touching it.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has finished with it; idle() then runs before
        // the caller's next assertion.
        event.recycle();
        idle();
    }

    /**
     * Frames, as a display draws them, until the motion has run its course: MotionLayout moves on
     * with each drawn frame, by the wall clock.
     */
    private static void frames(MotionLayout motion) throws InterruptedException {
        // createBitmap throws on a zero width or height, so the layout must already have been laid
        // out; one bitmap is reused for every frame.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(motion.getWidth(), motion.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        long start = System.currentTimeMillis();
        // Runs at least 400 ms, then until progress sits at 0 or 1, and never past 5 s. A
        // transition that ends at 300 ms therefore stops at the first check after 400 ms.
        do {
            frame(motion, bitmap);
            // A real sleep, because pass() moves only the looper's clock and not the wall clock.
            Thread.sleep(16);
        } while (System.currentTimeMillis() < start + 5000
                && (System.currentTimeMillis() < start + 400 || (motion.getProgress() != 0f && motion.getProgress() != 1f)));
        frame(motion, bitmap); // the frame after the last: the motion reports it is done
    }

    private static void frame(MotionLayout motion, android.graphics.Bitmap bitmap) {
        // Measures with EXACTLY at the unchanged size and lays out in place before drawing, as a
        // display pass does. pass() then gives posted frame callbacks 16 ms of looper time.
        motion.measure(View.MeasureSpec.makeMeasureSpec(motion.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(motion.getHeight(), View.MeasureSpec.EXACTLY));
        motion.layout(motion.getLeft(), motion.getTop(), motion.getRight(), motion.getBottom());
        motion.draw(new android.graphics.Canvas(bitmap));
        pass(Duration.ofMillis(16));
    }

    /** The session's metadata, as the system's session service would pass it to a controller. */
    private MediaMetadataCompat metadata() {
        // mImpl and mMetadata are read by name through field(), which also searches superclasses.
        Object session = field(service.get().getMediaSession(), "mImpl");
        return (MediaMetadataCompat) field(session, "mMetadata");
    }

    private static Object field(Object owner, String name) {
        // Walks from the object's own class up through each superclass and returns the first
        // match, so a field in a subclass hides one of the same name higher up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * The query runs on a new single-thread executor and get() blocks until it ends, so the test
     * waits for the result without touching the database on the main thread; failures arrive
     * wrapped in an ExecutionException.
     */
    private Queue savedQueue() throws Exception {
        // Room refuses the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> MusicService.Companion.getDatabase(service.get()).queueDao().getQueue()).get();
    }

    // ---- play from Songs, the mini player ----

    @Test
    public void aSongTappedInSongsPlaysWithTheListAsQueueAndTheMiniPlayerShowsIt() throws Exception {
        start();
        // Nothing has played yet, so the mini player starts hidden.
        assertEquals(View.GONE, miniPlayer().getVisibility());
        playFromSongs("Bravo");
        assertTrue(playing("Bravo"));
        // Tapping Bravo queues the whole list in shown order and points at Bravo's index, 1.
        assertEquals(ALL, queue());
        assertEquals(1, state().getPosition());

        assertEquals(View.VISIBLE, miniPlayer().getVisibility());
        assertEquals("Bravo", ((TextView) activity.findViewById(ViewIds.songTitle)).getText().toString());
        // navMargin turns true while the mini player shows; the clear-queue test checks it goes
        // back to false.
        assertEquals(Boolean.TRUE, activity.navMargin().getValue());

        // One button toggles both ways, checked against the session's state rather than its icon.
        View playPause = miniPlayer().findViewById(ViewIds.playPauseButton);
        tap(playPause);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());
        tap(playPause);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, stateOf());

        // openPlayer itself asserts that the player fragment was added.
        openPlayer();
    }

    // ---- the player's buttons and seek bar ----

    @Test
    public void thePlayerPlaysPausesSkipsAndSeeks() throws Exception {
        start();
        playFromSongs("Bravo");
        PlayerFragment player = openPlayer();
        assertEquals("Bravo", ((TextView) in(player, ViewIds.playerSongTitle)).getText().toString());

        tap(in(player, ViewIds.playPauseButton));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());
        tap(in(player, ViewIds.playPauseButton));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, stateOf());

        // Next moves from Bravo (1) to Charlie (2), and the player title follows; previous goes
        // straight back to Bravo.
        tap(in(player, R.id.nextButton));
        assertTrue(playing("Charlie"));
        assertEquals("Charlie", ((TextView) in(player, ViewIds.playerSongTitle)).getText().toString());
        tap(in(player, R.id.previousButton));
        assertTrue(playing("Bravo"));

        SeekBar seekBar = (SeekBar) in(player, ViewIds.progressSeekBar);
        layOut(seekBar);
        // A press and release at the centre of the laid-out bar seeks to about half of max, e.g.
        // about 1500 of a 3000 ms song. The label 0:01 requires a target of 1000 to 1999 ms, and
        // the service's progress must match it exactly.
        touch(seekBar, MotionEvent.ACTION_DOWN);
        touch(seekBar, MotionEvent.ACTION_UP);
        int target = seekBar.getProgress();
        assertTrue(target > 1000 && target < seekBar.getMax());
        assertEquals(Integer.valueOf(target), binder().getProgress().getValue());
        assertEquals("0:01", ((TextView) in(player, ViewIds.currentPlayerProgress)).getText().toString());
    }

    // ---- swipe a song in Songs to play it next ----

    @Test
    public void aSongSwipedRightInSongsPlaysNext() throws Exception {
        start();
        playFromSongs("Alpha");
        // onSwiped is called directly, as the helper would call it at the end of a right swipe,
        // without animating a gesture.
        touchCallback(screenList()).onSwiped(holder(screenList(), ViewIds.itemSongTitle, "Delta"), ItemTouchHelper.RIGHT);
        idle();
        // A copy of Delta goes right after the playing Alpha, and the original stays at index 4,
        // so 8 songs become 9.
        assertEquals(Arrays.asList("Alpha", "Delta", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel"), queue());
        // From index 0, next() reaches the inserted copy at index 1.
        activity.getPlaybackControl().next();
        idle();
        assertTrue(playing("Delta"));
    }

    // ---- the Songs list's floating button ----

    @Test
    public void theFloatingButtonPlaysTheListShuffled() throws Exception {
        start();
        tap(screenList().getRootView().findViewById(ViewIds.fabNav));
        List<String> order = queue();
        // Equal sets plus equal sizes prove that each of the eight titles appears exactly once.
        assertEquals(new HashSet<>(ALL), new HashSet<>(order));
        assertEquals(ALL.size(), order.size());
        assertNotEquals(ALL, order); // one chance in 40320 of failing
        // Playback starts at the head of the shuffled order.
        assertTrue(playing(order.get(0)));
    }

    // ---- shuffle and repeat, kept across restarts ----

    @Test
    public void shuffleAndRepeatChangeTheOrderAndAreKept() throws Exception {
        start();
        playFromSongs("Charlie");
        PlayerFragment player = openPlayer();

        tap(in(player, ViewIds.shuffleButton));
        assertTrue(state().isShuffle());
        List<String> shuffled = queue();
        // Turning shuffle on puts the playing song first, so the position becomes 0 while Charlie
        // keeps playing.
        assertEquals("Charlie", shuffled.get(0));
        assertEquals(new HashSet<>(ALL), new HashSet<>(shuffled));
        assertEquals(0, state().getPosition());
        assertEquals(1f, in(player, ViewIds.shuffleButton).getAlpha(), 0f);
        assertTrue(SettingsStore.companion.getInstanceFor(app).isShuffle());

        tap(in(player, ViewIds.shuffleButton));
        assertFalse(state().isShuffle());
        // Turning it off restores list order and Charlie's own index, 2, without stopping
        // playback.
        assertEquals(ALL, queue());
        assertTrue(playing("Charlie"));
        assertEquals(2, state().getPosition());

        // Each tap moves the mode one step, first to ALL and then to ONE; ONE is also written to
        // the settings.
        tap(in(player, ViewIds.repeatButton));
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ALL, state().getRepeatMode());
        tap(in(player, ViewIds.repeatButton));
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, state().getRepeatMode());
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, SettingsStore.companion.getInstanceFor(app).getRepeatMode());

        // Shuffle goes back on before the restart, so the new service must read true for it from
        // the settings.
        tap(in(player, ViewIds.shuffleButton));
        // Holds the first service's binder so that, after rebinding, the test can check nothing
        // observes it any more.
        MusicService.ServiceBinder old = binder();
        service.destroy();
        service = PlaybackHost.installService(app); // the next start of the service
        idle();
        assertTrue(state().isShuffle());
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, state().getRepeatMode());

        activity.bindService(true); // the app binds the new service: the old one's state, queue and progress are watched no more
        idle();
        assertTrue(binder().getState().hasObservers() && binder().getQueue().hasObservers() && binder().getProgress().hasObservers());
        assertFalse(old.getState().hasObservers() || old.getQueue().hasObservers() || old.getProgress().hasObservers());
    }

    @Test
    public void repeatDecidesWhatPlaysWhenASongEnds() throws Exception {
        start();
        playFromSongs("Hotel");
        // Hotel is last, at index 7; with repeat one, letting it end plays Hotel again.
        activity.getPlaybackControl().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        pass(Duration.ofMillis(3500));
        assertTrue(playing("Hotel"));

        // Repeat all wraps from the last index back to 0.
        activity.getPlaybackControl().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
        pass(Duration.ofMillis(3500));
        assertTrue(playing("Alpha"));

        // Back on Hotel with no repeat, the end of the queue moves to index 0 and pauses instead
        // of playing on.
        activity.getPlaybackControl().skipTo(7);
        activity.getPlaybackControl().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
        pass(Duration.ofMillis(3500));
        assertEquals("Alpha", state().getSong().getTitle()); // back to the start, paused
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());

        // Resuming then continues in list order, so Bravo plays after another song's length.
        activity.getPlaybackControl().playPause();
        pass(Duration.ofMillis(3500));
        assertTrue(playing("Bravo")); // in order
    }

    // ---- the art pager and the queue panel ----

    @Test
    public void pagingTheArtPlaysThatSong() throws Exception {
        start();
        playFromSongs("Alpha");
        PlayerFragment player = openPlayer();
        ViewPager pager = (ViewPager) in(player, ViewIds.viewPager);
        assertEquals(ALL.size(), pager.getAdapter().getCount());
        // Paging the art acts as a skip: the service plays index 1, and the pager stays there.
        pager.setCurrentItem(1, true);
        idle();
        assertTrue(playing("Bravo"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theQueuePanelOpensAndCloses() throws Exception {
        start();
        playFromSongs("Alpha");
        PlayerFragment player = openPlayer();
        MotionLayout motion = (MotionLayout) player.getView();
        // The panel starts expanded, at queueStart. A title tap runs the transition to queueEnd,
        // which collapses it, and a second tap reverses it. frames() must run between the taps
        // because the state changes only as frames are drawn.
        assertTrue(PlayerFragment.isQueueExpanded(player));
        tap(in(player, ViewIds.queueTitle));
        frames(motion);
        assertEquals(R.id.queueEnd, motion.getCurrentState());
        assertFalse(PlayerFragment.isQueueExpanded(player));
        tap(in(player, ViewIds.queueTitle));
        frames(motion);
        assertEquals(R.id.queueStart, motion.getCurrentState());
        assertTrue(PlayerFragment.isQueueExpanded(player));
    }

    @Test
    public void queueRowsReorderByDragLeaveBySwipeAndPlayByTap() throws Exception {
        start();
        playFromSongs("Alpha");
        PlayerFragment player = openPlayer();
        RecyclerView rows = (RecyclerView) in(player, ViewIds.queueRv);

        // Drag Bravo below Charlie: the handle starts it, the order goes to the service when it ends.
        RecyclerView.ViewHolder bravo = holder(rows, ViewIds.queueSongTitle, "Bravo");
        // onMove swaps Bravo (1) and Charlie (2) in the rows only; the next assertion shows the
        // service still has ALL.
        touch(bravo.itemView.findViewById(R.id.dragHandle), MotionEvent.ACTION_DOWN);
        touchCallback(rows).onMove(rows, bravo, holder(rows, ViewIds.queueSongTitle, "Charlie"));
        assertEquals(ALL, queue()); // not before the drag ends
        // The up event goes to the list rather than the handle; only then does the new order reach
        // the service, and Alpha keeps playing.
        touch(rows, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList("Alpha", "Charlie", "Bravo", "Delta", "Echo", "Foxtrot", "Golf", "Hotel"), queue());
        assertTrue(playing("Alpha"));

        // A left swipe here removes Delta, 8 songs to 7, unlike the right swipe in Songs, which
        // adds a copy.
        touchCallback(rows).onSwiped(holder(rows, ViewIds.queueSongTitle, "Delta"), ItemTouchHelper.LEFT);
        idle();
        assertEquals(Arrays.asList("Alpha", "Charlie", "Bravo", "Echo", "Foxtrot", "Golf", "Hotel"), queue());

        // After the move and the removal, Foxtrot is at index 4: Alpha, Charlie, Bravo, Echo,
        // Foxtrot.
        tap(row(rows, ViewIds.queueSongTitle, "Foxtrot"));
        assertTrue(playing("Foxtrot"));
        assertEquals(4, state().getPosition());
    }

    // ---- the player menu ----

    @Test
    public void theMenuClearsTheQueue() throws Exception {
        start();
        playFromSongs("Alpha");
        PlayerFragment player = openPlayer();
        ((Toolbar) in(player, ViewIds.toolbar)).getMenu().performIdentifierAction(R.id.removeOption, 0);
        idle();
        // Clearing empties the queue and leaves the session at STATE_NONE; the mini player hides
        // and navMargin returns to false.
        assertTrue(queue().isEmpty());
        assertEquals(PlaybackStateCompat.STATE_NONE, stateOf());
        assertEquals(View.GONE, miniPlayer().getVisibility());
        assertEquals(Boolean.FALSE, activity.navMargin().getValue());
    }

    @Test
    public void theMenuOpensThePlayingSongInTheTagEditor() throws Exception {
        start();
        playFromSongs("Bravo");
        PlayerFragment player = openPlayer();
        ((Toolbar) in(player, ViewIds.toolbar)).getMenu().performIdentifierAction(R.id.editMetadataOption, 0);
        idle();
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_METADATA_EDITOR_X");
        assertTrue(editor instanceof SongMetadataFragment);
        // The editor's view must sit directly in the metadata editor container.
        assertEquals(ViewIds.metadataEditorContainer, ((View) editor.getView().getParent()).getId());
        // The title field starts filled with the playing song's title.
        assertEquals("Bravo", ((TextInputLayout) editor.getView().findViewById(ViewIds.mdSongTitle)).getEditText().getText().toString());
    }

    @Test
    public void theEqualiserGetsThePlayersAudioSession() throws Exception {
        start();
        playFromSongs("Alpha");
        PlayerFragment player = openPlayer();
        ((Toolbar) in(player, ViewIds.toolbar)).getMenu().performIdentifierAction(R.id.eqOption, 0);
        idle();
        // Robolectric records activities started for a result instead of launching them; the next
        // one recorded must be the equaliser request.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, intent.getAction());
        // -1 is the fallback when the extra is missing, so a match proves the activity's nonzero
        // session id was passed along.
        assertNotEquals(0, activity.getAudioSessionId());
        assertEquals(activity.getAudioSessionId(), intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }

    // ---- the service's session, notification and saved queue ----

    @Test
    public void theSessionAndTheNotificationShowTheSong() throws Exception {
        start();
        playFromSongs("Alpha");
        // The wait covers the album art bitmap as well as the metadata; Alpha is among the four
        // songs given a cover colour.
        await(() -> metadata() != null && metadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) != null);
        MediaMetadataCompat metadata = metadata();
        assertEquals("Alpha", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("First", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals("Ann", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // Only a lower bound on the duration, in milliseconds.
        assertTrue(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) > 2500);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.get().getMediaSession().getController().getPlaybackState().getState());

        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("Alpha", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, shown.actions.length);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The large icon is looked for across every notification the manager has posted, waiting
        // until one carries it.
        await(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> n.extras.getParcelable(Notification.EXTRA_LARGE_ICON) != null));
    }

    @Test
    public void theQueueIsSavedAndANewServiceRestoresIt() throws Exception {
        start();
        playFromSongs("Charlie");
        // Shuffle puts Charlie first, so index 2 of order is some other song, and current is taken
        // from order for that reason.
        activity.getPlaybackControl().setShuffle(true);
        idle();
        List<String> order = queue();
        activity.getPlaybackControl().skipTo(2);
        activity.getPlaybackControl().seekTo(1200);
        idle();
        activity.getPlaybackControl().playPause(); // paused, the place in the song is saved
        idle();
        String current = order.get(2);
        // Saving happens in the background, so the database is polled until index 2 and offset
        // 1200 appear; a checked exception inside the lambda becomes an AssertionError.
        await(() -> {
            try {
                Queue saved = savedQueue();
                return saved != null && saved.getQueuePosition() == 2 && saved.getSongDurationPosition() == 1200;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Queue saved = savedQueue();
        // Both orders are stored: the shuffled queue and, in getSortedQueue, the original list
        // order.
        assertEquals(order, titles(saved.getQueue()));
        assertEquals(ALL, titles(saved.getSortedQueue()));

        service.destroy();
        service = PlaybackHost.installService(app);
        // Without any tap, the new service restores the song, the order, index 2, the paused state
        // and the 1200 ms offset.
        await(() -> state().getSong().getTitle().equals(current));
        assertEquals(order, queue());
        assertEquals(2, state().getPosition());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, stateOf());
        assertEquals(Integer.valueOf(1200), binder().getProgress().getValue());
    }
}
