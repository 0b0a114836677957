package com.jaldedex.msign.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a device does for the app, done on Robolectric: starts the activities the app asks for,
 * keeps them as a back stack, hands results back, and lets the app's timers and network calls
 * run. Used by the start command (AppSession) and by the tests.
 */
public class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents for other apps (mail, phone, chooser), which no activity here answers. */
    public final List<Intent> external = new ArrayList<>();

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

    /** Runs what is due on the main looper, then follows started and finished activities. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) {
                return;
            }
        }
    }

    /** Lets time pass for timers and network calls, following the app all along. */
    public void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            settle();
            sleep();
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
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return v;
    }

    public void click(String idName) {
        View v = find(idName);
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
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        float[][] points = {{w / 5, h / 2}, {w * 2 / 5, h / 3}, {w * 3 / 5, h * 2 / 3}, {w * 4 / 5, h / 2}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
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

    /** The dialog showing, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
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
            }
        }
    }
}
