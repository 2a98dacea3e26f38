/*
 * Runs the app as a device would for up to SECONDS of simulated time. It starts a ReadingServer on
 * a free port, points cloudapi.endpoint at it, then launches the manifest's launcher intent. The
 * main looper advances in 100 ms steps. After each step follow() starts the services and
 * activities the app asked for and pops finished activities off the back stack. show() prints and
 * draws whichever activity is on top. The run ends early when the stack is empty, and the server
 * is stopped in finally.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ReadingServer;

/**
 * Starts the app as its host would, for the README's start command (surefire's normal run skips
 * it): the reading server stand-in on a free port, then AppApplication and the manifest's launcher
 * activity under Robolectric, whose main looper runs for a fixed span of simulated time while the
 * activities and services that the app starts are run as the system runs them. Each simulated
 * second, and whenever another activity comes on top, it prints that activity and its visible
 * text, and draws the screen to target/screen.png and target/screen-ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * 15 seconds are 150 steps of 100 ms, with a regular print after every tenth step.
     */
    private static final int SECONDS = 15;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack: the head is the activity in front.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Keyed by class name, so a second start of a service reuses its controller and only delivers
     * onStartCommand again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The toast printed last, so that each toast is printed only once.
     */
    private Toast toast;
    /**
     * The activity printed last; a different one on top triggers an extra print.
     */
    private Activity shown;

    @Test
    public void start() throws Exception {
        ReadingServer server = new ReadingServer();
        // start(0) binds a free port and returns the address that the clients then use.
        System.setProperty("cloudapi.endpoint", server.start(0));
        try {
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (int tenth = 1; tenth <= SECONDS * 10 && !activities.isEmpty(); tenth++) {
                // idleFor advances simulated time, while the real sleep gives network threads
                // wall-clock time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                follow();
                // At tenth 30, for example, it prints at 3.0 s; it also prints when the app has
                // closed or another activity is in front.
                if (tenth % 10 == 0 || activities.isEmpty() || activities.peek().get() != shown) {
                    show(tenth / 10.0);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** What the app started, run as the system runs it; a finished activity leaves the one below on top. */
    private void follow() throws Exception {
        Intent intent;
        // Drains every pending service start; each start passes flags 0 and the number of services
        // built so far as its start id.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent that no activity resolves, such as one meant for another app, is printed
            // and dropped.
            if (app.getPackageManager().resolveActivity(intent, 0) == null) {
                System.out.println("        (no activity here for " + intent + ")");
            } else {
                launch(intent);
            }
        }
        // Several activities can finish in one step, so this keeps popping. The one uncovered is
        // brought back through restart, start and resume.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().start().resume();
            }
        }
    }

    /**
     * Follows the system's order: the old top is paused, the new one is created and resumed, and
     * only then is the old one stopped.
     */
    private void launch(Intent intent) throws Exception {
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (!activities.isEmpty()) {
            activities.peek().stop();
        }
        activities.push(next);
    }

    private void show(double seconds) throws Exception {
        if (activities.isEmpty()) {
            System.out.printf("%4.1fs  (the app has closed)%n", seconds);
            return;
        }
        Activity activity = activities.peek().get();
        shown = activity;
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(screen, texts);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs shown by this activity are printed and drawn over it.
            if (dialog.isShowing() && belongsTo(dialog, activity)) {
                View window = dialog.getWindow().getDecorView();
                // Robolectric keeps a dialog's first height after its text wraps: lay it out again at its width.
                window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                texts.add("[dialog]");
                texts(window, texts);
                canvas.save();
                // The dialog is drawn centred on the screen, then the canvas is restored for the
                // next one.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // Compared by instance, so showing the same text again as a new toast is still printed.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        System.out.printf("%4.1fs  %s: %s%n", seconds, activity.getClass().getSimpleName(), String.join(" | ", texts));
        // Written twice: screen.png always holds the latest screen, and the per-activity file
        // holds each activity's last one.
        for (String name : new String[]{"screen.png", "screen-" + activity.getClass().getSimpleName() + ".png"}) {
            try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static boolean belongsTo(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // Unwraps ContextWrappers around the dialog's context until it reaches the activity or a
        // context that wraps nothing.
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    private static void texts(View view, List<String> into) {
        // A hidden view hides its whole subtree, so none of its text is collected.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty text whose view has some part on screen is kept.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
