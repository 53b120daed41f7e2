/*
 * Assembles MediaMetadataCompat for the service's current song and applies its album art to the
 * notification and the media session. Text fields and duration go into the builder on the caller's
 * context. Then, on the IO dispatcher, the artwork is opened from the album art URI and decoded.
 * The bitmap is handed to the notification helper, added to the builder, and the built metadata is
 * set on the session.
 */
package app.music.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import java.io.FileNotFoundException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MetadataLoader constructor(
    private val service: MusicService
) {
    suspend fun load() {
        val metaDataCompatBuilder = MediaMetadataCompat.Builder()
        metaDataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            "${service.currentSong.id}")
        metaDataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, service.currentSong.title)
        metaDataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, service.currentSong.albumTitle)
        metaDataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, service.currentSong.albumArtUri)
        metaDataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, service.currentSong.artistName)
        metaDataCompatBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, service.currentSong.duration)
        
        withContext(Dispatchers.IO) {
            var artworkBitmap: Bitmap? = null
            var artworkStream: InputStream? = null
            try {
                artworkStream = service.contentResolver.openInputStream(Uri.parse(service.currentSong.albumArtUri))
                // Decoding returns null for unreadable data, and a missing file leaves the bitmap
                // null, so both cases carry on with no artwork instead of failing.
                artworkBitmap = BitmapFactory.decodeStream(artworkStream)
            } catch (_: FileNotFoundException) {}
            
            artworkStream?.close()
            MusicService.getNotificationHelper(service).setAlbumArt(artworkBitmap)
            MusicService.getNotificationHelper(service).update()
            
            metaDataCompatBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artworkBitmap)
            // This runs after the notification update, still inside the IO context.
            service.mediaSession.setMetadata(metaDataCompatBuilder.build())
        }
    }
}
