package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenterio.merchant.BuildConfig;
import com.fenterio.merchant.util.FxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stub.service.MerchantServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the host: the service stand-in on a free
 * loopback port, the application from the manifest, then its MAIN/LAUNCHER activity. It runs the
 * main looper, starts the screens and services the app asks for, prints the screen in front and
 * writes a PNG of it to target/start-screen.png. Like a device, it keeps the app's saved settings
 * from one start to the next (in target/start-device/), so only the first start is a first launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    private static final Path DEVICE_PREFS = Paths.get("target/start-device/shared_prefs");

    @Test
    public void start() throws Exception {
        MerchantServiceStub service = MerchantServiceStub.start("stubs/service-data.json", 0);
        System.setProperty(FxUtil.SERVICE_URL_PROPERTY, service.url());
        // The app's data folder that Robolectric made for this start; the application is not
        // created yet, so the settings kept from the last start are in place when it starts.
        Path appPrefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(BuildConfig.APPLICATION_ID + "-dataDir").resolve("shared_prefs");
        copy(DEVICE_PREFS, appPrefs);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = launch(launch);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                // The system's own screens (such as the permission request) are not the app's.
                System.out.println("System screen asked for: " + next.getAction());
                continue;
            }
            Activity started = launch(next);
            if (!started.isFinishing()) {
                front = started;
            }
        }
        System.out.println("Screen in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of it: " + png.getPath());
        service.stop();
        copy(appPrefs, DEVICE_PREFS);
    }

    private static void copy(Path from, Path to) throws Exception {
        if (Files.isDirectory(from)) {
            Files.createDirectories(to);
            try (java.util.stream.Stream<Path> files = Files.list(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The main looper runs in step with real time, so the work of other threads arrives too.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Thread.sleep(100);
        }
        return activity;
    }

    private void runStartedServices() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        }
    }
}
