/*
 * Boots the app from its launch intent under Robolectric and follows each activity the previous
 * one starts, until none starts within about ten seconds of looper time. It then draws the last
 * screen to a PNG and checks the chain of screens. Each pass of the outer loop builds and sets up
 * the activity named by the current intent. It then idles the main looper in 100 ms steps, polling
 * the shadow activity for the next started intent. The expected chain visits the home screen three
 * times, once after each migration screen.
 */
package jalrotia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher would: its MAIN/LAUNCHER activity, then each activity that starts in turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        List<String> shown = new ArrayList<>();
        while (intent != null) {
            // setup() runs create, start, post-create, resume and visible, so the window is
            // attached and laid out before the final draw reads its size.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Activity shown: " + activity.getClass().getName());
            shown.add(activity.getClass().getSimpleName());
            // Cleared so the inner loop keeps polling until a new start is recorded; 100 passes of
            // 100 ms give at most 10 s of looper time per screen.
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) { // lets timers (the splash's 2 s) and background work run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives background threads time to post work back to the main
                // looper before the next idle picks it up.
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar title: " + (toolbar == null ? null : toolbar.getTitle()));
        View decor = activity.getWindow().getDecorView();
        // The decor size follows the w360dp-h640dp-xhdpi qualifier; at xhdpi's factor of 2, a
        // decor filling the screen gives a 720 by 1280 pixel bitmap. Native graphics mode makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist or the
        // stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
        assertEquals(Arrays.asList("SplashActivity", "Main2Activity", "MigrateOldDataBaseActivity", "Main2Activity",
                "MigratePlantoesModelosActivity", "Main2Activity"), shown);
        // isShown() also requires every parent to be visible, so this proves the calendar is on
        // screen, not just inflated.
        assertTrue(activity.findViewById(R.id.calendarView).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the update notice
    }
}
