/*
 * Plays the part of the system around the app: it keeps a stack of ActivityControllers, with the
 * launcher activity at the bottom and the last opened on top. Each step advances the main looper
 * by 50 ms, opens every activity started since the last step (pausing the one below), closes
 * finishing screens and resumes the new top, grants any permission request, and prints what is
 * new. runUntil repeats steps until a condition holds, which the tests use for all waiting.
 * Scripts sent to the JS bridge are read back from the log, and back-end requests come from the
 * shared stub server.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Runs the program as Android would, with Robolectric as the host: the launcher activity, every
 * screen it starts (a finished one is closed and the one below resumed), the user's answers
 * (agreement, permissions), and reports the screens, the scripts sent to the JS bridge and the
 * requests the back end served.
 */
final class ProgramDriver {
    /**
     * The script whose arrival marks the welcome flow as finished back in the game.
     */
    static final String INIT_APP_DATA = "cc[\"JsbUtil\"].initAppData()";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reset in the constructor, so each run's request list starts empty.
     */
    final StubServer server = StubServer.start();
    /**
     * Bottom first: index 0 is the launcher screen, and the last entry is the one in front.
     */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final PrintStream out;
    /**
     * Print cursors, so report prints only scripts and requests that are new since the last step.
     */
    private int scriptsSeen;
    private int requestsSeen;
    /**
     * Compared by identity, so a dialog is printed once and a permission request is answered once.
     */
    private Dialog dialogSeen;
    private Object permissionSeen;

    /** Starts the activity the launcher would start; out null prints nothing. */
    ProgramDriver(PrintStream out) {
        this.out = out;
        server.reset();
        // The launch intent names the launcher component, so open builds it as the first screen.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    AppActivity game() {
        // Casts the bottom screen, which holds only while the launcher activity is AppActivity and
        // stays open.
        return (AppActivity) screens.get(0).get();
    }

    Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Scripts the Cocos stand-in evaluated in this run. */
    List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            // Drops everything up to the first space in the log message; a message with no space
            // has indexOf -1 and is kept whole.
            scripts.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return scripts;
    }

    /** Runs the main looper (its clock too) and the back end until done holds; false on timeout. */
    boolean runUntil(BooleanSupplier done, long timeoutMs) {
        // Wall-clock timeout, but a step always runs first, so even a zero timeout advances the
        // app once. ProgramRun passes a condition that never holds, just to let the app run.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each pass moves the looper clock 50 ms for 20 ms of real sleep, so delays posted by
            // the app run faster than real time.
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the welcome flow as the game's JS does once loaded, accepts the agreement, runs it back to the game. */
    boolean playWelcome() {
        say("js", "GameAppUtil.startSplashAd()");
        GameAppUtil.startSplashAd();
        acceptAgreement();
        // 30 s, since the flow crosses several screens and server round trips.
        return runUntil(() -> screens.size() == 1 && scripts().contains(INIT_APP_DATA), 30000);
    }

    /** Taps the accept button of the agreement dialog. */
    void acceptAgreement() {
        // Waits up to 5 s for the latest dialog to be a showing AlertDialog, and fails the run
        // otherwise.
        if (!runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000)) {
            throw new AssertionError("no agreement dialog");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        say("tap", String.valueOf(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Closes the screens still open, top first, so none stays on the app's static EventBus after the run. */
    void close() {
        // Walks from the top down. Only the top is resumed, since open paused every screen below
        // when it covered it, so only the top needs a pause before stop and destroy.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (i == screens.size() - 1) {
                screens.get(i).pause();
            }
            screens.remove(i).stop().destroy();
        }
    }

    void say(String what, String text) {
        if (out != null) {
            // The label is padded to 8 columns so the printed texts line up.
            out.println(String.format("%-8s %s", what, text));
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        // Drains every started intent in order, so a screen that starts another during setup is
        // also opened in this same step.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        closeFinished();
        // Runs after the stack is settled, so a request made by the screen now on top is answered.
        answerPermissions();
        report();
    }

    private void open(Intent intent) {
        // Implicit intents open nothing; a permission request is answered later from the
        // activity's record, and other implicit intents are only printed.
        if (intent.getComponent() == null) {
            // 系统权限弹窗由 answerPermissions 作答
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                say("intent", intent.toString());
            }
            return;
        }
        if (!screens.isEmpty()) {
            // The current top is paused before the new screen is set up (created, started,
            // resumed), in the order Android uses.
            screens.get(screens.size() - 1).pause();
        }
        try {
            // Throws if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screen("screen");
    }

    private void closeFinished() {
        // Walking down from the top keeps removals from shifting the indices not yet visited. A
        // finished screen below the top is removed without resuming anything.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == screens.size() - 1;
            if (wasTop) {
                screen.pause();
            }
            screen.stop().destroy();
            screens.remove(i);
            // Only losing the top brings the screen beneath to the front.
            if (wasTop && !screens.isEmpty()) {
                screens.get(screens.size() - 1).resume();
                screen("back to");
            }
        }
    }

    private void answerPermissions() {
        if (screens.isEmpty()) {
            return;
        }
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric keeps the last request until another replaces it, so the identity check
        // stops the same request being answered on every step.
        if (request == null || request == permissionSeen) {
            return;
        }
        permissionSeen = request;
        // Granted at app level too, so later permission checks pass; then the activity gets the
        // callback with every permission granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        say("allow", Arrays.toString(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void report() {
        List<String> requests = server.requests();
        for (; requestsSeen < requests.size(); requestsSeen++) {
            say("served", requests.get(requestsSeen));
        }
        List<String> scripts = scripts();
        for (; scriptsSeen < scripts.size(); scriptsSeen++) {
            say("to JS", scripts.get(scriptsSeen));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is new and showing.
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            say("dialog", texts(dialog.getWindow().getDecorView()).toString());
        }
    }

    private void screen(String what) {
        Activity activity = top();
        say(what, activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and text is collected in drawing order from the root down.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
