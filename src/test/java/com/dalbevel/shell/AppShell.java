/*
 * The start command's host (./start runs main below): the app under Robolectric with the server
 * replacement on localhost, started from the manifest's MAIN/LAUNCHER activity and driven by plain
 * lines on stdin, one action a line (tap, swipe, type, back, wait, show, start, quit; see README).
 * It plays the part of the device only: it knows no class of the app. Not a test: its name matches
 * no surefire pattern, so `mvn test` leaves it out.
 */
package com.dalbevel.shell;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppShell.Services.class)
public class AppShell {
    static final long SETTLE_MS = 300, SLICE_MS = 20, WAIT_MS = 1000;

    /** Starts the server replacement, points the app at it, then runs the shell under Robolectric. */
    public static void main(String[] args) throws Exception {
        server.LessonServer lessons = new server.LessonServer().start(0);
        System.setProperty(server.ServerRule.PROPERTY, lessons.url());
        Result result = new JUnitCore().run(AppShell.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One activity of the back stack; caller and requestCode say where its result goes. */
    static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        Screen caller;
        int requestCode;
        boolean external, resumed;
        final List<Runnable> results = new ArrayList<>();
    }

    final List<Screen> stack = new ArrayList<>();
    Application app;
    Screen shownTop;
    int toasts, shots;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames come as the clock passes them, as a device's do; Robolectric's default moves the clock a frame on at
        // each frame asked for, so a running animation (the player catalog's 30 s countdown) ran to its end in one idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A device has an Android id (Robolectric's has none); the app's login hashes it.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // and is online on WiFi (Robolectric's active network has no capabilities); the player's launcher asks for the internet.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // and its user has allowed the permissions the manifest asks for (there is no system dialog here).
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) org.robolectric.Shadows.shadowOf(app).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        ActivityInfo launcher = found.get(0).activityInfo;
        try {
            launch(main.setClassName(launcher.packageName, launcher.name), null, -1, false);
            settle(SETTLE_MS);
        } catch (Throwable t) {
            report(t);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            if (w[0].equals("quit")) break;
            try {
                act(w[0], w.length > 1 ? w[1] : "");
                settle(SETTLE_MS);
            } catch (Throwable t) {
                report(t);
            }
        }
    }

    static void report(Throwable t) {
        if (t instanceof IllegalArgumentException) {
            System.out.println("error: " + t.getMessage());
        } else {
            System.out.println("error: " + t);
            t.printStackTrace(System.out);
        }
    }

    void act(String verb, String arg) throws Exception {
        switch (verb) {
            case "tap": tap(arg); break;
            case "swipe": swipe(arg); break;
            case "type": {
                String[] w = arg.split("\\s+", 2);
                View v = find(w[0], true);
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no visible field " + w[0]);
                EditText e = (EditText) v;
                e.requestFocus();
                e.setText(w.length > 1 ? w[1] : "");
                e.setSelection(e.length());
                break;
            }
            case "back": {
                List<Dialog> dialogs = dialogs();
                if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onBackPressed();
                else if (top() != null) top().activity.onBackPressed();
                break;
            }
            case "wait": settle(arg.isEmpty() ? WAIT_MS : Long.parseLong(arg)); break;
            case "show": show(); break;
            case "start": {
                String[] w = arg.split("\\s+");
                Intent intent = new Intent().setClassName(app.getPackageName(), activityName(w[0]));
                for (int i = 1; i < w.length; i++) {
                    int eq = w[i].indexOf('=');
                    intent.putExtra(w[i].substring(0, eq), w[i].substring(eq + 1));
                }
                launch(intent, null, -1, true);
                break;
            }
            default: System.out.println("actions: tap <id|text>, swipe <id|text> left|right, type <id> <text>, back, wait [ms], show, start <activity> [k=v ...], quit");
        }
    }

    // ---- the device: time, the back stack, results ----

    /** Lets ms of real time pass for background threads, idling the main looper with the clock. */
    void settle(long ms) throws Exception {
        long start = System.nanoTime(), clock = 0;
        while (clock < ms) {
            step();
            Thread.sleep(SLICE_MS);
            // the clock keeps up with real time and stops at ms (a tap's single-tap timeout then falls within it)
            long now = Math.min(ms, Math.max(clock + 1, (System.nanoTime() - start) / 1_000_000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
        }
        step();
        frame();
        Screen t = top();
        if (t != shownTop) System.out.println("now: " + (t == null ? "no activity (the app has closed)" : t.activity.getClass().getName()));
        shownTop = t;
        if (ShadowToast.shownToastCount() != toasts) System.out.println("toast: " + toastText());
        toasts = ShadowToast.shownToastCount();
    }

    /** Runs due main-thread work and follows the activities it started and finished. */
    /** Draws the windows once, as the device's next frame would: scrolls that run in draw (a pager's page change) move on. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
        if (frame == null) frame = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        for (View root : windows()) root.draw(new Canvas(frame));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap frame;

    void step() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Services.stopped();
            boolean changed = false;
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult f; (f = nextStarted()) != null; ) started.add(0, f);
            Screen caller = top();
            for (IntentForResult f : started) changed |= launch(f.intent, caller, f.requestCode, false);
            for (Screen s : new ArrayList<>(stack)) {
                if (s.activity.isFinishing() || s.activity.isDestroyed()) { close(s); changed = true; }
            }
            Screen t = top();
            if (t != null && !t.resumed) {
                t.controller.restart();
                for (Runnable r : t.results) r.run();
                t.results.clear();
                t.controller.resume().topActivityResumed(true);
                t.resumed = true;
                changed = true;
            }
            if (!changed) return;
        }
    }

    /** Pops the next activity start the app made (Robolectric keeps them newest first). */
    IntentForResult nextStarted() throws Exception {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
        next.setAccessible(true);
        shadowOf(app).getNextStartedActivity();
        return (IntentForResult) next.invoke(instrumentation);
    }

    boolean launch(Intent intent, Screen caller, int requestCode, boolean external) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            System.out.println("(started outside the app: " + intent + ")");
            return false;
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : new ArrayList<>(stack)) close(s);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity.getClass() != cls) continue;
                for (Screen s : new ArrayList<>(stack.subList(i, stack.size()))) close(s);
                break;
            }
        }
        Screen below = top();
        if (below != null && below.resumed) { below.controller.pause(); below.resumed = false; }
        Screen s = new Screen();
        s.intent = intent;
        s.caller = caller;
        s.requestCode = requestCode;
        s.external = external;
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        stack.add(s);
        s.controller.create();
        if (!s.activity.isFinishing()) {
            s.controller.start().postCreate(null).resume().postResume().visible().topActivityResumed(true);
            s.resumed = true;
        }
        if (below != null && stack.contains(below)) below.controller.stop();
        return true;
    }

    /** Destroys a screen and hands its result to whoever asked for it. */
    void close(Screen s) {
        stack.remove(s);
        s.controller.close();
        s.resumed = false;
        int code = shadowOf(s.activity).getResultCode();
        Intent data = shadowOf(s.activity).getResultIntent();
        if (s.external) {
            System.out.println("result of " + s.activity.getClass().getSimpleName() + ": code " + code + extras(data));
        } else if (s.requestCode >= 0 && s.caller != null && stack.contains(s.caller)) {
            s.caller.results.add(() -> shadowOf(s.caller.activity).receiveResult(s.intent, code, data));
        }
    }

    Screen top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    String activityName(String name) throws Exception {
        PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo a : p.activities) if (a.name.equals(name) || a.name.endsWith("." + name)) return a.name;
        return name;
    }

    /**
     * The device's part for the app's own services: one is created on its first start or bind,
     * each start hands its intent to onStartCommand (on the main looper), and a bind gets the
     * binder its onBind returns. One that stopped itself is destroyed once nothing is bound to it,
     * and the next start or bind creates it again.
     */
    @Implements(Instrumentation.class)
    public static class Services extends ShadowInstrumentation {
        static final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
        static final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        static final Map<ServiceConnection, ComponentName> connections = new HashMap<>();
        static int startId;

        static Service service(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null || !ri.serviceInfo.packageName.equals(app.getPackageName())) return null;
            ComponentName cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            ServiceController<? extends Service> c = running.get(cn);
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                running.put(cn, c);
            }
            return c.get();
        }

        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName cn = super.startService(intent);
            Service s = service(intent);
            if (s != null) {
                int id = ++startId;
                new Handler(Looper.getMainLooper()).post(() -> s.onStartCommand(intent, 0, id));
            }
            return cn;
        }

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            connect(intent, connection);
            return super.bindService(intent, connection, flags);
        }

        @Override
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            connect(intent, connection);
            return super.bindService(intent, flags, executor, connection);
        }

        @Override
        protected void unbindService(ServiceConnection connection) {
            connections.remove(connection);
            super.unbindService(connection);
        }

        /** Destroys the services that stopped themselves and have nothing bound. */
        static void stopped() {
            for (ComponentName cn : new ArrayList<>(running.keySet())) {
                ServiceController<? extends Service> c = running.get(cn);
                if (!shadowOf(c.get()).isStoppedBySelf() || connections.containsValue(cn)) continue;
                running.remove(cn);
                binders.keySet().removeIf(k -> cn.equals(k.getIntent().getComponent()));
                c.destroy();
            }
        }

        void connect(Intent intent, ServiceConnection connection) {
            Service s = service(intent);
            if (s == null) return;
            connections.put(connection, new ComponentName(s, s.getClass()));
            Intent.FilterComparison key = new Intent.FilterComparison(intent);
            if (!binders.containsKey(key)) binders.put(key, s.onBind(intent));
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(s, s.getClass()), binders.get(key));
        }
    }

    // ---- what is on the screen ----

    /**
     * The windows a user sees, topmost first: the top activity's showing dialogs, its showing
     * popup, the activity. Windows of the activities below it are hidden behind it.
     */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null && onTop(popup.getContentView().getContext())) roots.add(popup.getContentView());
        if (top() != null) roots.add(top().activity.getWindow().getDecorView());
        return roots;
    }

    /** The showing dialogs of the activity on top, oldest first. */
    List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && onTop(d.getContext()) && !showing.contains(d)) showing.add(d);
        return showing;
    }

    /** Whether the context is (or wraps) the activity on top. */
    boolean onTop(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return top() != null && c == top().activity;
    }

    /**
     * The first view on the screen, topmost window first, whose id name, text, hint or description
     * is key (exact first, then a part of it); else one that its scrolling parent can bring on the
     * screen, which it then scrolls there, as a user would.
     */
    View find(String key, boolean fieldsOnly) {
        for (int onScreen = 1; onScreen >= 0; onScreen--) {
            for (View root : windows()) {
                List<View> views = new ArrayList<>();
                collect(root, views, false);
                for (int exact = 1; exact >= 0; exact--) {
                    for (View v : views) {
                        if (fieldsOnly && !(v instanceof EditText) || onScreen(v) != (onScreen == 1) || !named(v, key, exact == 1)) continue;
                        if (onScreen == 1) return v;
                        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                        shadowOf(Looper.getMainLooper()).idle();
                        if (onScreen(v)) return v;
                    }
                }
            }
        }
        return null;
    }

    static boolean named(View v, String key, boolean exact) {
        if (key.equals(idName(v))) return true;
        for (CharSequence c : new CharSequence[] {text(v), hint(v), v.getContentDescription()}) {
            if (c != null && (exact ? c.toString().trim().equals(key) : c.toString().contains(key))) return true;
        }
        return false;
    }

    /**
     * A finger's tap: a touch down and up at the centre of the view's part on the screen, sent to
     * its window, so the view under that point takes it (a view that isn't clickable leaves it to
     * its parents, a list to its item) and click listeners and gesture detectors both see it.
     */
    void tap(String key) {
        View v = find(key, false);
        if (v == null) throw new IllegalArgumentException("nothing visible called " + key);
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        View window = v.getRootView();
        boolean taken = window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (!taken) System.out.println("(" + key + " is not tappable)");
    }

    /**
     * A finger's drag across the view, left or right: a touch down near one end of the view's part
     * on the screen, moves a frame (16 ms) apart to near the other end, and up there, sent to its
     * window as a tap's touch is, so the row or list under the finger drags with it.
     */
    void swipe(String arg) {
        int sp = arg.lastIndexOf(' ');
        String dir = arg.substring(sp + 1);
        if (sp < 0 || !dir.equals("left") && !dir.equals("right")) throw new IllegalArgumentException("swipe <id-name|text> left|right");
        String key = arg.substring(0, sp).trim();
        View v = find(key, false);
        if (v == null) throw new IllegalArgumentException("nothing visible called " + key);
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        float near = r.left + r.width() * 0.1f, far = r.left + r.width() * 0.9f, y = r.exactCenterY();
        float from = dir.equals("left") ? far : near, to = dir.equals("left") ? near : far;
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        boolean taken = false;
        for (int i = 0, steps = 10; i <= steps + 1; i++) {
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, from + (to - from) * Math.min(i, steps) / steps, y, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            boolean took = window.dispatchTouchEvent(e);
            if (i == 0) taken = took;
            e.recycle();
        }
        if (!taken) System.out.println("(" + key + " does not take a touch)");
    }

    /** The shown views under v, in drawing order; with onScreenOnly, those with a part on the screen. */
    void collect(View v, List<View> out, boolean onScreenOnly) {
        if (!v.isShown()) return;
        if (!onScreenOnly || onScreen(v)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, onScreenOnly);
        }
    }

    /** Whether a part of v lies on its window, not clipped off by a parent (a pager's other pages, a scrolled-off row). */
    static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    void show() throws Exception {
        Screen t = top();
        if (t == null) System.out.println("activity: none");
        List<View> roots = windows();
        List<Dialog> dialogs = dialogs();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (i < dialogs.size()) System.out.println("dialog " + dialogs.get(dialogs.size() - 1 - i).getClass().getName() + ":");
            else if (t != null && root == t.activity.getWindow().getDecorView()) System.out.println("activity " + t.activity.getClass().getName() + ":");
            else System.out.println("popup:");
            List<View> views = new ArrayList<>();
            collect(root, views, true);
            for (View v : views) {
                CharSequence text = text(v), hint = hint(v);
                String id = idName(v);
                String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
                if (text != null && text.length() > 0) System.out.println("  " + (id == null ? "-" : id) + ": " + text.toString().replace("\n", " / ") + state);
                else if (v instanceof EditText) System.out.println("  " + id + ": (empty" + (hint == null ? "" : ", hint " + hint) + ")");
                else if (id != null && (v.isClickable() || !state.isEmpty())) System.out.println("  " + id + " (tappable)" + state);
            }
        }
        if (ShadowToast.shownToastCount() > 0) System.out.println("latest toast: " + toastText());
        System.out.println("screen: " + screenshot(roots, dialogs).getAbsolutePath());
    }

    /** Draws the activity and the showing dialogs (dimmed behind, placed by their gravity) to a PNG. */
    File screenshot(List<View> roots, List<Dialog> dialogs) throws Exception {
        android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        if (top() != null) top().activity.getWindow().getDecorView().draw(canvas);
        for (Dialog d : dialogs) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            View decor = d.getWindow().getDecorView();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(((int) (lp.dimAmount * 255) << 24));
            int vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x = (dm.widthPixels - decor.getWidth()) / 2;
            int y = vg == Gravity.TOP ? 0 : vg == Gravity.BOTTOM ? dm.heightPixels - decor.getHeight() : (dm.heightPixels - decor.getHeight()) / 2;
            canvas.save();
            canvas.translate(x, y);
            canvas.clipRect(0, 0, decor.getWidth(), decor.getHeight()); // a window shows nothing past its edges
            decor.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("shell.shots", "app/target/shots"));
        dir.mkdirs();
        File png = new File(dir, String.format("screen-%03d.png", ++shots));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    String toastText() {
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            List<View> views = new ArrayList<>();
            collect(toast.getView(), views, false);
            StringBuilder b = new StringBuilder();
            for (View v : views) if (text(v) != null) b.append(b.length() > 0 ? " / " : "").append(text(v));
            text = b.toString();
        }
        return text;
    }

    static CharSequence text(View v) { return v instanceof TextView ? ((TextView) v).getText() : null; }

    static CharSequence hint(View v) { return v instanceof TextView ? ((TextView) v).getHint() : null; }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null; // none, or made at run time
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String extras(Intent data) {
        StringBuilder b = new StringBuilder();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) for (String k : extras.keySet()) b.append("\n  ").append(k).append('=').append(extras.get(k));
        return b.toString();
    }
}
