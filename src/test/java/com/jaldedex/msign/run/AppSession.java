/*
 * Runs the app by hand under Robolectric. run() picks screen qualifiers and launches the launcher
 * activity through a Device. It then executes commands from the app.script property, split on
 * semicolons, or else line by line from standard input. exec() maps each command onto a Device
 * call or a local helper, prints runtime errors instead of stopping, and settles the device after
 * every command. screen() prints the visible view trees of the activity, dialog, extra windows and
 * popup, and shot() renders the activity and dialog to a PNG.
 */
package com.jaldedex.msign.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Not a test: the body of {@link AppMain}. Named *Session so that surefire leaves it out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
public class AppSession {
    // Printed at start and again after an unknown command.
    private static final String HELP = "commands: screen, type ID TEXT, click ID, item ID N, back, "
            + "wait SECONDS, answer positive|negative|neutral, shot FILE.png, draw ID, pull ID, "
            + "drag ID[.N...] FROM TO, item popup N, network on|off, sim absent|ready, quit";
    private Device device;

    @Test
    public void run() throws Exception {
        String size = System.getProperty("app.size", "phone");
        String qualifiers = System.getProperty("app.qualifiers", "");
        // A set app.qualifiers wins; otherwise app.size tablet selects landscape tablet
        // qualifiers, and any other size a 360 by 640dp xhdpi phone.
        if (qualifiers.isBlank()) {
            qualifiers = size.equals("tablet") ? "sw800dp-w1280dp-h800dp-land-mdpi" : "w360dp-h640dp-xhdpi";
        }
        // Set before the Device is made and launches, so the first activity is built with these
        // resources.
        RuntimeEnvironment.setQualifiers(qualifiers);
        device = new Device();
        device.launch();
        out("started " + device.top().getClass().getName() + " as a " + size + " (" + qualifiers + "), "
                + "backend at " + System.getProperty("msign.server") + "\n" + HELP);
        String script = System.getProperty("app.script", "");
        // With a script, each non-blank command runs in order, and the session ends after the last
        // one or at quit, without reading standard input.
        if (!script.isBlank()) {
            for (String c : script.split(";")) {
                if (!c.isBlank() && !exec(c.trim())) {
                    return;
                }
            }
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        prompt();
        // Ends at end of input or at quit; a blank line only shows the prompt again.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !exec(line.trim())) {
                return;
            }
            prompt();
        }
    }

    private boolean exec(String line) throws IOException {
        out("> " + line);
        // At most three parts, so the third keeps its spaces: "type name Ava Smith" types "Ava
        // Smith" into name.
        String[] p = line.split("\\s+", 3);
        try {
            switch (p[0]) {
                case "quit":
                case "exit":
                    return false;
                case "screen":
                    screen();
                    break;
                case "type":
                    device.type(p[1], p.length > 2 ? p[2] : "");
                    break;
                case "click":
                    device.click(p[1]);
                    break;
                case "item":
                    // "item popup N" clicks in the latest list popup; any other name is looked up
                    // as a view id.
                    item(p[1].equals("popup") ? ShadowListPopupWindow.getLatestListPopupWindow().getListView()
                            : device.find(p[1]), Integer.parseInt(p[2]));
                    break;
                case "back":
                    device.back();
                    break;
                case "draw":
                    device.draw(p[1]);
                    break;
                case "pull":
                    device.pull(p[1]);
                    break;
                case "network":
                    device.network(p[1].equals("on"));
                    break;
                case "wait":
                    device.waitSeconds(Double.parseDouble(p[1]));
                    break;
                case "answer":
                    device.answer(p[1]);
                    break;
                case "shot":
                    shot(p.length > 1 ? p[1] : "screen.png");
                    break;
                case "drag":
                    // The third part holds both fractions: "drag student_list 0.05 0.9" moves from
                    // 5% to 90% of the view's height.
                    String[] at = p[2].split("\\s+");
                    device.drag(view(p[1]), Float.parseFloat(at[0]), Float.parseFloat(at[1]));
                    break;
                case "sim":
                    shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                            .setSimState(p[1].equals("ready") ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
                    break;
                default:
                    out("unknown command: " + p[0] + "; " + HELP);
            }
        } catch (RuntimeException e) {
            out("error: " + e);
        }
        // Runs after every command, failed or not, so that activities started or finished by it
        // are followed before the next command.
        device.settle();
        return true;
    }

    /** Clicks the row at that position of a list, or the child at it of another view group (tabs). */
    private void item(View list, int position) {
        // A view that is neither a RecyclerView nor an AdapterView is cast to ViewGroup, and its
        // direct child at the position is clicked.
        if (!(list instanceof RecyclerView) && !(list instanceof AdapterView)) {
            ((ViewGroup) list).getChildAt(position).performClick();
        } else if (list instanceof RecyclerView) {
            // Only a row that is laid out has a holder; a position off the screen throws.
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            if (h == null) {
                throw new IllegalArgumentException("no row " + position);
            }
            h.itemView.performClick();
        } else {
            AdapterView<?> a = (AdapterView<?>) list;
            // An AdapterView's children are only its visible rows, so the position is offset by
            // the first visible one: position 7 with 5 first is child 2.
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            a.performItemClick(row, position, a.getItemIdAtPosition(position));
        }
    }

    /** A view by id, or a child of it by position: "time_picker_container.0.1". */
    private View view(String path) {
        // "time_picker_container.0.1" finds the container, then its child 0, then that child's
        // child 1; each step after the first needs a ViewGroup.
        String[] part = path.split("\\.");
        View v = device.find(part[0]);
        for (int i = 1; i < part.length; i++) {
            v = ((ViewGroup) v).getChildAt(Integer.parseInt(part[i]));
        }
        return v;
    }

    private void screen() {
        Activity top = device.top();
        // Prints in order: the activity's view tree, a dialog, extra windows, a showing popup, the
        // last toast and the intents meant for other apps.
        out("activity: " + (top == null ? "none" : top.getClass().getSimpleName()));
        if (top != null) {
            dump(top.getWindow().getDecorView(), 1);
        }
        Dialog d = device.dialog();
        if (d != null) {
            out("dialog:");
            dump(d.getWindow().getDecorView(), 1);
        }
        for (View w : device.windows()) {
            out("window:");
            dump(w, 1);
        }
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        if (popup != null && popup.isShowing()) {
            out("popup (item popup N):");
            dump(popup.getListView(), 1);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out("last toast: " + toast);
        }
        for (Intent i : device.external) {
            out("sent to another app: " + i);
        }
    }

    private void dump(View v, int depth) {
        // A view that is not VISIBLE is left out together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            s.append("  ");
        }
        s.append(v.getClass().getSimpleName());
        // An id with a zero top byte is not a resource id, so no name lookup is tried; a lookup
        // that still fails leaves the name out.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof WebView) {
            s.append(" page ").append(((WebView) v).getUrl());
        }
        out(s.toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    /** Renders the activity, and a showing dialog over it, to a PNG file. */
    private void shot(String file) throws IOException {
        View base = device.top().getWindow().getDecorView();
        // Each side is at least 1, since createBitmap rejects zero, as for a window not yet laid
        // out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        base.draw(c);
        Dialog d = device.dialog();
        if (d != null) {
            // The dialog's dim amount, from 0 to 1, becomes the alpha of a black wash over the
            // activity: 0.6 gives alpha 153.
            c.drawColor(Color.argb(Math.round(255 * d.getWindow().getAttributes().dimAmount), 0, 0, 0));
            View top = d.getWindow().getDecorView();
            c.save();
            // The dialog is centred: a 1280-wide screen and an 800-wide dialog put its left edge
            // at 240.
            c.translate((b.getWidth() - top.getWidth()) / 2f, (b.getHeight() - top.getHeight()) / 2f);
            top.draw(c);
            c.restore();
        }
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out("wrote " + file + " " + b.getWidth() + "x" + b.getHeight());
    }

    private static void prompt() {
        // No newline follows the prompt, so the flush is what makes it appear before input is
        // read.
        System.out.print("> ");
        System.out.flush();
    }

    private static void out(String s) {
        // Flushed on each line so that output shows at once when standard output is a pipe.
        System.out.println(s);
        System.out.flush();
    }
}
