package app.player.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.music.service.MusicService
import app.music.service.PlaybackControl
import app.music.service.ServiceConnector
import app.startup.AlbumResult
import app.startup.R
import app.startup.ViewIds
import app.ui.library.AlbumsFragment
import app.ui.library.ArtistsFragment
import app.ui.library.NavHomeFragment
import app.ui.library.SongsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import ml.dcxo.x.obwei.model.Album
import ml.dcxo.x.obwei.model.Artist
import ml.dcxo.x.obwei.model.MusicViewModel
import ml.dcxo.x.obwei.model.Song
import ml.dcxo.x.obwei.ui.album.AlbumMetadataFragment
import ml.dcxo.x.obwei.ui.artist.AlbumArtFragment
import ml.dcxo.x.obwei.ui.artist.ArtistImageLoader
import ml.dcxo.x.obwei.ui.player.PermissionsFragment
import ml.dcxo.x.obwei.ui.player.PlayerFragment

/**
 * The app's one activity: the permission screen until storage access is granted, then the library
 * (home, songs, albums, artists) with the detail screens, the tag editor and the player over it.
 * Once the library shows it binds the music service; the mini player at the bottom shows the
 * current song, toggles playback and opens the player.
 */
class UniqueActivity : AppCompatActivity(), CoroutineScope, ServiceConnector {
    override val coroutineContext = Dispatchers.Main + Job()

    val musicViewModel: MusicViewModel by lazy(LazyViewModelInitializer(this))

    var permissionsGranted = false

    /** True while the mini player covers the bottom of the lists. */
    private val navMargin = MutableLiveData(false)

    /**
     * A null lookup is not kept; getOrPut calls findViewById again next time.
     */
    private val views = HashMap<Int, View?>()

    private var binder: MusicService.ServiceBinder? = null
    private var bound = false

    /** The last service state the mini player showed. */
    var serviceState: MusicService.ServiceState? = null
        private set

    /** The service's LiveData, set when it connects; each goes on to the player fragment if open. */
    var serviceStateData: Any? by LiveDataObserverDelegate(null, null, this)
        private set
    var queueData: Any? by PlayerQueueDelegate(null, null, this)
        private set
    var progressData: Any? by PlayerStateDelegate(null, null, this)
        private set

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A host that cannot run the service hands over no binder of it.
            val connected = service as? MusicService.ServiceBinder ?: return
            binder = connected
            // The same LiveData again (a rebind) is observed once only.
            if (serviceStateData !== connected.state) serviceStateData = connected.state
            if (queueData !== connected.queue) queueData = connected.queue
            if (progressData !== connected.progress) progressData = connected.progress
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Until it reconnects, getPlaybackControl returns null and the audio session ID is 0.
            binder = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unique)
        // Cached now, before any list row with a title of its own is in the layout.
        findView(ViewIds.songTitle)
        findView(ViewIds.miniPlayer)!!.setOnClickListener(ActivityButtonListener(this))
        findView(ViewIds.miniPlayer)!!.findViewById<View>(ViewIds.playPauseButton).setOnClickListener(ServiceControlClickListener(this))
        findView(ViewIds.navMenu).let { it as BottomNavigationView }.setOnNavigationItemSelectedListener {
            showLibraryScreen(it.itemId)
            true
        }
        permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
        // First start: this shows the library or the permission screen. After recreation the
        // fragments come back on their own, so only the binding is made again.
        if (savedInstanceState == null) updatePermissionState(permissionsGranted)
        else if (permissionsGranted) bindService(false)
    }

    override fun onDestroy() {
        // Unbinding a connection that never bound throws, so it is guarded by bound.
        if (bound) unbindService(connection)
        bound = false
        super.onDestroy()
    }

    /** Shows the library once storage access is granted, else the permission screen. */
    fun updatePermissionState(granted: Boolean) {
        val menu = findView(ViewIds.navMenu) as BottomNavigationView
        menu.visibility = if (granted) View.VISIBLE else View.GONE
        // Each nav tap builds a new screen fragment.
        if (granted) showLibraryScreen(menu.selectedItemId)
        if (granted) bindService(false)
        else supportFragmentManager.beginTransaction().replace(ViewIds.navHost, PermissionsFragment()).commit()
    }

    private fun showLibraryScreen(menuItemId: Int) {
        val screen: Fragment = when (menuItemId) {
            ViewIds.songsMenuOption -> SongsFragment()
            ViewIds.albumsMenuOption -> AlbumsFragment()
            ViewIds.artistsMenuOption -> ArtistsFragment()
            else -> NavHomeFragment()
        }
        // The screen is replaced, not added to the back stack, so back does not go through earlier
        // tabs.
        supportFragmentManager.beginTransaction().replace(ViewIds.navHost, screen).commit()
    }

    fun navMargin(): LiveData<Boolean> = navMargin

    /** Runs before every list tap and long-press: the search keyboard gets out of the way. */
    fun onItemAction() {
        val focus = currentFocus ?: return
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
        focus.clearFocus()
    }

    /** A view of the activity's layout, looked up once. */
    fun findView(id: Int): View? = views.getOrPut(id) { findViewById(id) }

    fun openAlbum(album: LiveData<Album>) = openDetails(AlbumArtFragment().also { it.item = album })

    fun openArtist(artist: LiveData<Artist>) = openDetails(ArtistImageLoader().also { it.item = artist })

    /** Opens the album of a song. */
    fun goToAlbum(song: Song) =
        openAlbum(Transformations.switchMap(musicViewModel.getAlbums(false), PlaylistLookupMapper(song) as Function<ArrayList<Album>, LiveData<Album>>))

    /** Opens the artist of a song. */
    fun goToArtist(song: Song) =
        openArtist(Transformations.switchMap(musicViewModel.getArtists(false), SelectedItemMapper(song) as Function<ArrayList<Artist>, LiveData<Artist>>))

    private fun openDetails(details: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .replace(R.id.detailsHost, details, "X_FRAGMENT_DETAILS_X")
            .commit()
    }

    /** Closes the detail screen. */
    fun close() {
        val details = supportFragmentManager.findFragmentByTag("X_FRAGMENT_DETAILS_X") ?: return
        supportFragmentManager.beginTransaction().setCustomAnimations(0, R.anim.slide_down).remove(details).commit()
    }

    /** Back closes an open detail screen once nothing on the back stack (player, tag editor) is over it. */
    override fun onBackPressed() {
        // The detail screen is a plain replace without the back stack, so back must close it by
        // hand.
        if (supportFragmentManager.backStackEntryCount == 0 && supportFragmentManager.findFragmentByTag("X_FRAGMENT_DETAILS_X") != null) close()
        else super.onBackPressed()
    }

    override fun bindService(rebind: Boolean) {
        // Already bound: nothing to do unless a rebind was asked for.
        if (bound && !rebind) return
        if (bound) unbindService(connection)
        // bindService returns false when the service cannot be bound, and onDestroy relies on
        // that.
        bound = bindService(Intent(this, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun getPlaybackControl(): PlaybackControl? = binder?.control

    fun updateServiceState(state: MusicService.ServiceState) {
        serviceState = state
    }

    /** The player's audio session, for the equaliser; 0 while the service is not bound. */
    fun getAudioSessionId(): Int = binder?.audioSessionId ?: 0

    /** Shows the player over everything but the tag editor; back closes it. */
    fun openQueue() {
        // A second open does not stack another player.
        if (supportFragmentManager.findFragmentByTag(PlayerFragment.PLAYER_TAG) != null) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .add(R.id.playerHost, PlayerFragment(), PlayerFragment.PLAYER_TAG)
            .addToBackStack(PlayerFragment.PLAYER_TAG)
            .commit()
    }

    /** A picture picked for the album editor (request 2019) goes to that editor. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // A cancelled pick brings no data and is ignored.
        if (requestCode == 2019 && resultCode == Activity.RESULT_OK && picked != null) {
            (supportFragmentManager.findFragmentByTag("X_FRAGMENT_METADATA_EDITOR_X") as? AlbumMetadataFragment)?.loadArtwork(picked)
        }
    }

    companion object {
        /** The mini player takes the colours of the current song's art. */
        @JvmStatic
        fun setAlbumArt(activity: UniqueActivity, colors: AlbumResult) {
            // Null while the layout lacks the mini player, and then nothing is tinted.
            val miniPlayer = activity.findView(ViewIds.miniPlayer) ?: return
            miniPlayer.setBackgroundColor(colors.backgroundColor)
            (activity.findView(ViewIds.songTitle) as TextView).setTextColor(colors.textColor)
            ImageViewCompat.setImageTintList(miniPlayer.findViewById(ViewIds.playPauseButton), ColorStateList.valueOf(colors.textColor))
        }

        /** The mini player shows while there is a song, with play or pause on its button. */
        @JvmStatic
        fun setPlaybackState(activity: UniqueActivity, state: PlaybackStateCompat) {
            val miniPlayer = activity.findView(ViewIds.miniPlayer) ?: return
            val shown = state.state != PlaybackStateCompat.STATE_NONE
            val playing = state.state == PlaybackStateCompat.STATE_PLAYING
            miniPlayer.visibility = if (shown) View.VISIBLE else View.GONE
            miniPlayer.findViewById<ImageView>(ViewIds.playPauseButton).apply {
                setImageResource(if (playing) R.drawable.icon_pause else R.drawable.icon_play)
                contentDescription = activity.getString(if (playing) R.string.player_pause else R.string.player_play)
            }
            // Set only on a change, so list margins are not laid out again on every state.
            if (activity.navMargin.value != shown) activity.navMargin.value = shown
        }

        /** What the activity watches the service state with. */
        @JvmStatic
        fun createObserver(activity: UniqueActivity): Observer<MusicService.ServiceState> = ServiceStateObserver(activity)
    }
}
