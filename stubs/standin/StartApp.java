package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cnnmsgwh.umgxj.HttpSaveWorker;
import com.cnnmsgwh.umgxj.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the Android device, which isn't here: starts the stand-in site (Site) on a loopback
 * port, points media.site at it, starts the launcher HttpSaveWorker under Robolectric and prints
 * what its first screen shows. The README's start command runs it.
 */
public final class StartApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Site site = new Site();
        System.setProperty("media.site", site.root);
        System.out.println("Stand-in site at " + site.root);
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        site.server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, as the device does while the app's threads work, until done holds;
     * fails after 10 s.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Each pass runs only the main-looper tasks that fall due within the next 10 ms of
            // Robolectric's clock, in fixed steps after a real 10 ms sleep, unlike a device, whose
            // main looper runs each posted task as soon as it is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the app did not get there in 10 s");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Screen {
        @Test
        public void show() throws InterruptedException {
            HttpSaveWorker activity = Robolectric.buildActivity(HttpSaveWorker.class).setup().visible().get();
            RecyclerView grid = activity.findViewById(R.id.movieGrid);
            until(() -> grid.getChildCount() > 0);
            System.out.println("Tabs:");
            for (int i = 0; i < activity.categoryContainer.getChildCount(); i++) {
                System.out.println("  " + ((TextView) activity.categoryContainer.getChildAt(i)).getText());
            }
            System.out.println("Grid (" + activity.adapter.getItemCount() + " movies loaded), on screen:");
            for (int i = 0; i < grid.getChildCount(); i++) {
                ViewGroup cell = (ViewGroup) grid.getChildAt(i);
                System.out.println("  " + ((TextView) cell.findViewById(R.id.videoTitle)).getText());
            }
        }
    }
}
