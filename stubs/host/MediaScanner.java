/*
 * Host stand-in: the phone's media scanner, as apps reach it through
 * android.media.MediaScannerConnection.scanFile (Robolectric's own shadow only records the paths).
 * Each file is read again into the media-store stand-in (MediaStoreProvider.scanFile), and the
 * listener is called back with the file's path and media URI (null when it is no audio file), each
 * on the main looper, after the caller has gone on, as the system's scanner answers. Tests enable
 * it with @Config(shadows = MediaScanner.class).
 */
package host;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Handler main = new Handler(Looper.getMainLooper());
        for (String path : paths) {
            // Android scans on a background thread; here scan and callback wait until the main
            // looper idles.
            main.post(() -> {
                Uri uri = store(context).scanFile(new File(path));
                if (callback != null) callback.onScanCompleted(path, uri);
            });
        }
    }

    /** The media store the app's content resolver reaches. */
    private static MediaStoreProvider store(Context context) {
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("media")) {
            return (MediaStoreProvider) client.getLocalContentProvider();
        }
    }
}
