package app;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.AudioFiles;
import host.MediaStoreProvider;
import ml.dcxo.x.obwei.cleanup.SettingsStore;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh app with the media store stand-in over a music folder of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected File music;
    protected MediaStoreProvider store;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SettingsStore.companion.setInstance(null); // the store is a process-wide singleton
        music = tmp.newFolder("Music");
    }

    protected File song(String dir, String title, String artist, String album, int track, Integer cover) throws Exception {
        return AudioFiles.song(new File(music, dir), title, artist, album, track, 2001, 3, cover);
    }

    protected void scan() {
        if (store == null) store = MediaStoreProvider.install(music);
        else store.scan(music);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work finishing on other threads. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
