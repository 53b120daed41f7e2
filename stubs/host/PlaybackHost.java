/*
 * Host stand-in for two things a phone's system gives the player and Robolectric does not:
 * - the media framework's knowledge of each audio file: Robolectric's ShadowMediaPlayer plays only
 *   data sources it has media info for, so a MediaInfoProvider gives it each file's real duration,
 *   read with jaudiotagger;
 * - bound services: Robolectric does not create a service an app binds, so the real MusicService is
 *   created here, as the system would, and its binder is handed to every ServiceConnection that
 *   binds it.
 */
package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.music.service.MusicService;

import static org.robolectric.Shadows.shadowOf;

public final class PlaybackHost {
    private PlaybackHost() {
    }

    /** Both stand-ins; returns the service the app will be bound to. */
    public static ServiceController<MusicService> install(Application app) {
        installMediaInfo();
        return installService(app);
    }

    /** The media player learns each file's duration from the file itself. */
    public static void installMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackHost::mediaInfo);
    }

    /** Creates the real MusicService; bindService for it connects to this one. */
    public static ServiceController<MusicService> installService(Application app) {
        // Unlike Android, the service is created once, before any bind, and unbinding neither
        // calls onUnbind nor destroys it.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        Intent intent = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(intent));
        return service;
    }

    /** A file's media info; none for a missing or unreadable file, which the player then refuses. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
            File file = new File(path(source));
            if (!file.isFile()) return null;
            double seconds = AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength();
            return new ShadowMediaPlayer.MediaInfo((int) Math.round(seconds * 1000), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The path or URI the app gave; DataSource keeps it in a private field. */
    private static String path(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        String path = (String) field.get(source);
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
