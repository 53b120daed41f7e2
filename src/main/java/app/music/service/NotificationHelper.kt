package app.music.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import app.startup.R

/**
 * The media notification of [service]: the current song's title, artist, album and art, with
 * previous, play/pause and next, on a channel of its own. The service stays in the foreground
 * while it plays; paused, the notification stays and can be swiped away; with nothing to play it
 * goes.
 */
class NotificationHelper(private val service: MusicService) {
    /**
     * Volatile because the art may be set from another thread and is read on the main thread in
     * build.
     */
    @Volatile
    private var albumArt: Bitmap? = null
    private var closed = false
    private val main = Handler(Looper.getMainLooper())

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so songs changing make no sound. Creating an existing channel again
            // changes nothing.
            val channel = NotificationChannel(CHANNEL, service.getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW)
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /** The art of the current song for the next [update]; null shows none. */
    fun setAlbumArt(bitmap: Bitmap?) {
        albumArt = bitmap
    }

    /** Shows the service's current song and state; callable from any thread. */
    fun update() {
        // Foreground changes and the closed flag are handled only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post { update() }
            return
        }
        // An update posted before close cannot bring the notification back.
        if (closed) return
        when (service.playbackState.state) {
            PlaybackStateCompat.STATE_NONE -> remove()
            PlaybackStateCompat.STATE_PLAYING -> service.startForeground(ID, build(true))
            else -> {
                // DETACH leaves the foreground but keeps the notification, which can then be
                // swiped away.
                ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH)
                NotificationManagerCompat.from(service).notify(ID, build(false))
            }
        }
    }

    /** Takes the notification away for good, as the service ends. */
    fun close() {
        closed = true
        remove()
    }

    private fun remove() {
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        NotificationManagerCompat.from(service).cancel(ID)
    }

    private fun build(playing: Boolean) = NotificationCompat.Builder(service, CHANNEL)
        .setSmallIcon(if (playing) R.drawable.icon_play else R.drawable.icon_pause)
        .setContentTitle(service.currentSong.title)
        .setContentText(service.currentSong.artistName)
        .setSubText(service.currentSong.albumTitle)
        .setLargeIcon(albumArt)
        .setContentIntent(service.packageManager.getLaunchIntentForPackage(service.packageName)
            ?.let { PendingIntent.getActivity(service, 0, it, IMMUTABLE) })
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setOnlyAlertOnce(true)
        .setShowWhen(false)
        .addAction(R.drawable.icon_skip_previous, service.getString(R.string.player_previous), action(MusicService.ACTION_PREVIOUS))
        .addAction(if (playing) R.drawable.icon_pause else R.drawable.icon_play,
            service.getString(if (playing) R.string.player_pause else R.string.player_play), action(MusicService.ACTION_TOGGLE))
        .addAction(R.drawable.icon_skip_next, service.getString(R.string.player_next), action(MusicService.ACTION_NEXT))
        .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
            .setMediaSession(service.mediaSession.sessionToken)
            .setShowActionsInCompactView(0, 1, 2))
        .build()

    /** A tap on a button sends the service [name] through onStartCommand. */
    private fun action(name: String): PendingIntent =
        PendingIntent.getService(service, name.hashCode(), Intent(service, MusicService::class.java).setAction(name), IMMUTABLE)

    companion object {
        // The same ID for startForeground and notify, so each call replaces one notification.
        const val ID = 205
        private const val CHANNEL = "playback"
        // FLAG_IMMUTABLE exists only from API 23.
        private val IMMUTABLE = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }
}
