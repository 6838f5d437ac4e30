package taldavik.mmiplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays Android's part for the app under Robolectric, as the start and the tests need it: it
 * launches the radio screen, creates and starts each service that the app asks for, and runs the
 * main thread while the app's own threads work.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    public ActivityController<radio> screen;

    /** The launcher opens the radio screen; the process runs until the screen is laid out. */
    public radio launch() {
        screen = Robolectric.buildActivity(radio.class).setup();
        runUntil(() -> screen.get().activityBA != null || screen.get().isFinishing(), 10000);
        return screen.get();
    }

    /** Runs the main thread and starts the services asked for, until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null)
                startService(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the process for this long. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** The process ends: the starter's socket is closed. */
    public void stop() {
        if (starter._udpsocket != null && starter._udpsocket.IsInitialized())
            starter._udpsocket.Close();
    }

    @SuppressWarnings("unchecked")
    void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> sc = services.get(cls);
            if (sc == null) {
                services.put(cls, sc = Robolectric.buildService(cls, intent).create());
            } else {
                sc.withIntent(intent);
            }
            sc.startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
