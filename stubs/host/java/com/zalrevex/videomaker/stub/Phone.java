// The stand-in phone (the host, not a test): starts the API stand-in server on 127.0.0.1, launches
// the manifest's launcher activity under Robolectric the way Android would, runs the main looper
// until the home screen has its data, saves a screenshot under target/ and prints the texts on
// screen. Started by the README's start command; the tests use its helpers.
package com.zalrevex.videomaker.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevex.videomaker.utils.Constants;

import common.storage.helper.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        startServer();
        Activity home = launchHome();
        File png = screenshot(home, new File("target/home.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        for (String text : texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    private static ApiServer server;

    /**
     * Starts the API stand-in server once and points the app at it. It is kept for the whole run,
     * as the app keeps its first Retrofit client (and its base URL) in a static field.
     */
    public static ApiServer startServer() {
        if (server == null) {
            server = ApiServer.start(new File("stubs/host/data"));
        }
        // Retrofit answers on Android's main thread only when the VM is Dalvik, which it reads once,
        // when its platform is first asked for: let it see Dalvik then, as on a phone.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Constants.baseUrl = server.baseUrl();
        return server;
    }

    /** Launches the launcher activity and follows it to the home screen. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next;
        do {
            // Passes over the permission request: the system's dialog, shown over the home screen.
            next = shadowOf(splash).getNextStartedActivity();
        } while (next.getComponent() == null);
        return start(next);
    }

    /** Launches the home screen, as launch does, and waits for its data. */
    public static Activity launchHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity home = launch();
        final String root = new StorageHelper(context).getRootPath();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(root, "appsetting.json").exists() && new File(root, "moreappdata.json").exists()
                        && new File(root, "affi_ad_list.json").exists();
            }
        }, 20000);
        return home;
    }

    /** The next intent started for that screen, passing over the ads started meanwhile. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName())));
        return intent;
    }

    /** Starts the activity an intent names, as Android would, through its whole start-up. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, with its clock, a frame at a time until the condition holds (background
     * work posts back to it; views are laid out and drawn in frames, as on a phone).
     */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public static File screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
