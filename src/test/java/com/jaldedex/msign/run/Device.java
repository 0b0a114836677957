package com.jaldedex.msign.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.renraria.commonlibrary.net.RetrofitUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What a device does for the app, done on Robolectric: starts the activities the app asks for,
 * keeps them as a back stack, hands results back, and lets the app's timers and network calls
 * run. Used by the start command (AppSession) and by the tests. Its waits are in real seconds,
 * so it is left out of the app package's instrumentation (robolectric.properties).
 */
@DoNotInstrument
public class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for other apps (mail, phone, chooser), which no activity here answers. */
    public final List<Intent> external = new ArrayList<>();
    /** The network the device had before it went offline. */
    private NetworkInfo network;
    /** Whether the app's calls break off as a dropped connection does, and the app's client knows. */
    private static boolean dropping, dropper;

    /** Starts the launcher activity, as the launcher does. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("no LAUNCHER activity in the manifest");
        }
        return start(launch);
    }

    /** Starts an activity of the app as if another screen had asked for it. */
    public Activity start(Intent intent) {
        push(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what is due on the main looper and the next frame (the layouts the app asked for),
     * then follows started and finished activities.
     */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (!follow()) {
                return;
            }
        }
    }

    /** Lets time pass for timers, delayed messages and network calls, following the app all along. */
    public void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            settle();
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    /** Waits (at most the given seconds) until the condition holds; returns whether it did. */
    public boolean waitUntil(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep();
        }
    }

    /** Waits until the activity in front is of the given class. */
    public <T extends Activity> T waitFor(Class<T> cls, double seconds) {
        waitUntil(() -> cls.isInstance(top()), seconds);
        if (!cls.isInstance(top())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " in front, found "
                    + (top() == null ? "none" : top().getClass().getSimpleName()));
        }
        return cls.cast(top());
    }

    /** The Back key, pressed and released, as the activity in front gets it on a device. */
    public void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The view of that id name in the showing dialog, else in the activity in front. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        View v = null;
        Dialog d = dialog();
        if (id != 0 && d != null) {
            v = d.getWindow().getDecorView().findViewById(id);
        }
        if (v == null && id != 0 && top() != null) {
            v = top().findViewById(id);
        }
        for (int i = 0; v == null && id != 0 && i < windows().size(); i++) {
            v = windows().get(i).findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    public void click(String idName) {
        View v = find(idName);
        // A tap on a view that takes no clicks goes to the clickable view around it.
        while (!v.isClickable() && !(v instanceof Checkable) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // A switch or check box toggles even when no click listener answers.
        if (!v.performClick() && !(v instanceof Checkable)) {
            throw new IllegalStateException(idName + " does not react to a click");
        }
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** Draws a stroke across the view, as a finger signs on a signature pad. */
    public void draw(String idName) {
        View v = find(idName);
        float w = v.getWidth(), h = v.getHeight();
        stroke(v, new float[][] {{w / 5, h / 2}, {w * 2 / 5, h / 3}, {w * 3 / 5, h * 2 / 3}, {w * 4 / 5, h / 2}});
    }

    /** Pulls the view down from near its top, as a finger pulls a list to refresh it. */
    public void pull(String idName) {
        View v = find(idName);
        float x = v.getWidth() / 2f, h = v.getHeight();
        stroke(v, new float[][] {{x, h / 10}, {x, h / 4}, {x, h / 2}, {x, h * 3 / 4}, {x, h * 9 / 10}});
    }

    /** One finger down at the first point, moving through the others, up at the last. */
    private void stroke(View v, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Views the activity in front shows as windows of their own (a banner), other than dialogs. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        WindowManagerImpl wm = (WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.isAttachedToWindow() && v.isShown() && !v.getClass().getSimpleName().equals("DecorView")
                    && top() != null && v.getApplicationWindowToken() == top().getWindow().getDecorView().getWindowToken()) {
                out.add(v);
            }
        }
        return out;
    }

    /** Turns the network off or on, as airplane mode does, and tells the app as the system does. */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** The app's calls from now on fail, or no longer, as when the connection drops: an IOException with no message. */
    public void connectionDrops(boolean drop) {
        if (!dropper) {
            RetrofitUtils.getInstance(app).addInterceptor(chain -> {
                if (dropping) {
                    throw new IOException();
                }
                return chain.proceed(chain.request());
            }).build();
            dropper = true;
        }
        dropping = drop;
    }

    /** Waits until the app's calls to the backend have all landed. */
    public void waitForCalls() {
        Dispatcher calls = RetrofitUtils.getInstance(app).getOkHttpBuilder().build().dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0, 5);
        settle();
    }

    /**
     * Closes every activity, as when the app's task is removed, and drops whatever the app left
     * registered on its event bus, so that nothing of one test reacts in the next.
     */
    public void closeAll() {
        // The app's calls in flight land first, while their screens are still there.
        waitForCalls();
        dropping = false;
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            pop(i);
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A finger put down on the view at a fraction of its height (0 top, 1 bottom), moved to
     * another in steps and lifted, dispatched from the window as a touch screen does.
     */
    public void drag(View v, float from, float to) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y0 = at[1] + v.getHeight() * from;
        float y1 = at[1] + v.getHeight() * to;
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, down, MotionEvent.ACTION_DOWN, x, y0);
        for (int i = 1; i <= 10; i++) {
            touch(window, down, down + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10);
        }
        touch(window, down, down + 220, MotionEvent.ACTION_UP, x, y1);
        settle();
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The dialog showing over the activity in front, or null. A dialog of an activity behind it
     * (a tab's loading dialog shown again late) is hidden with that activity on a device.
     */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && (top() == null || owner == top())) {
                return d;
            }
        }
        return null;
    }

    /** The message of the alert showing, or null. */
    public String alertMessage() {
        Dialog d = dialog();
        if (d == null) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses an alert's button: "positive", "negative" or "neutral". */
    public void answer(String button) {
        int id = button.startsWith("pos") ? android.R.id.button1
                : button.startsWith("neg") ? android.R.id.button2 : android.R.id.button3;
        Dialog d = dialog();
        if (d == null) {
            throw new IllegalStateException("no dialog showing");
        }
        d.findViewById(id).performClick();
        settle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One step of the activity manager's work; returns whether anything changed. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            int requestCode = -1;
            for (ActivityController<? extends Activity> c : stack) {
                ShadowActivity.IntentForResult r = shadowOf(c.get()).getNextStartedActivityForResult();
                if (r != null && r.requestCode >= 0 && sameTarget(r.intent, next)) {
                    requestCode = r.requestCode;
                }
            }
            push(next, requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                pop(i);
                changed = true;
            }
        }
        return changed;
    }

    private static boolean sameTarget(Intent a, Intent b) {
        ComponentName ca = a.getComponent();
        ComponentName cb = b.getComponent();
        return ca != null && ca.equals(cb);
    }

    /** An intent as the other side gets it on a device: a copy made through a Parcel. */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            if (intent.getComponent() == null) {
                external.add(intent);
                return;
            }
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            external.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).get().finish();
                pop(i);
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, parceled(intent)).setup();
        // The window in front gets the focus, as on a device.
        c.windowFocusChanged(true);
        stack.add(c);
        requestCodes.add(requestCode);
    }

    private void pop(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        boolean wasTop = index == stack.size();
        Activity gone = c.get();
        if (!gone.isDestroyed()) {
            c.pause().stop().destroy();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(gone);
                shadowOf(under.get()).callOnActivityResult(requestCode, shadow.getResultCode(), parceled(shadow.getResultIntent()));
            }
            if (!under.get().isFinishing()) {
                under.restart().resume();
                under.windowFocusChanged(true);
            }
        }
    }
}
