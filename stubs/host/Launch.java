/*
 * Host stand-in: the phone's launcher and its user. Starts the app's launcher activity under
 * Robolectric, with the media store filled from a folder of audio files (a default one is made when
 * none is given), the playback host and the image web service (its catalogue), taps through the
 * storage prompt, allows it as the system dialog would, prints the visible texts of each library
 * screen it reaches and saves a screenshot of the last one under target/. Run it with the README's
 * start command.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class Launch {
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty("launch.music", args[0]);
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        @Test
        public void use() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String given = System.getProperty("launch.music", "");
            File music = given.isEmpty() ? defaultMusic() : new File(given);
            System.out.println("Music folder: " + music);
            MediaStoreProvider.install(music);
            PlaybackHost.install(app);
            System.out.println("Image service: " + ImageServer.start().install().root());

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
            idle();
            print("Start", activity);

            View prompt = clickableParent(find(activity.getWindow().getDecorView(), app.getString(app.getResources()
                    .getIdentifier("tap_to_allow", "string", app.getPackageName()))));
            if (prompt != null) {
                prompt.performClick();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("The system asks for " + Arrays.toString(request.requestedPermissions) + ": allow");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // The zero-filled array reports each requested permission as
                // PackageManager.PERMISSION_GRANTED, so the app is told it was allowed without any
                // system dialog being drawn or answered.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                idle();
            }

            BottomNavigationView tabs = first(activity.getWindow().getDecorView(), BottomNavigationView.class);
            for (int i = 0; i < tabs.getMenu().size(); i++) {
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
                idle();
                print(tabs.getMenu().getItem(i).getTitle().toString(), activity);
            }
            screenshot(activity, new File("target/screenshot.png"));
        }

        private static File defaultMusic() throws Exception {
            File dir = Files.createTempDirectory("music").toFile();
            AudioFiles.song(new File(dir, "Hills"), "Morning Light", "The Hills", "Open Roads", 1, 2019, 4, 0xE64A19);
            AudioFiles.song(new File(dir, "Hills"), "Long Way Home", "The Hills", "Open Roads", 2, 2019, 5, 0xE64A19);
            AudioFiles.song(new File(dir, "Hills"), "Quiet Harbour", "The Hills feat Mara", "Open Roads", 3, 2019, 3, 0xE64A19);
            AudioFiles.song(new File(dir, "Mara"), "Paper Boats", "Mara", "Small Hours", 1, 2021, 4, 0x1E88E5);
            AudioFiles.song(new File(dir, "Mara"), "Glasshouse", "Mara", "Small Hours", 2, 2021, 3, null);
            return dir;
        }

        /**
         * Unlike a phone's main thread, which runs on its own, Robolectric's main looper here only
         * runs queued work when idled, so it is drained 50 times with 20 ms pauses (about one
         * second). This gives background work time to post back its results, and work that takes
         * longer is not seen on the printed screen.
         */
        private static void idle() {
            for (int i = 0; i < 50; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private static void print(String screen, Activity activity) {
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + screen + " ==");
            for (String text : texts) System.out.println("  " + text);
        }

        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }

        private static View find(View view, String text) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static <T extends View> T first(View view, Class<T> type) {
            if (type.isInstance(view)) return type.cast(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = first(((ViewGroup) view).getChildAt(i), type);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static View clickableParent(View view) {
            while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            return view;
        }

        private static void screenshot(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }
}
