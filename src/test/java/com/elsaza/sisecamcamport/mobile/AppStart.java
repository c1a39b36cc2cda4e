package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.GnsServer;

/**
 * The start, not a test (surefire's default pattern leaves it out; the README's start command runs
 * it): the app runs in Robolectric as Android would run it, from the launcher activity through each
 * screen that one opens, against the backend replacement, and each screen's texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GnsServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        while (screen != null) {
            long shown = System.currentTimeMillis() + 3000;
            runUntil(() -> System.currentTimeMillis() > shown);
            System.out.println(describe(screen));
            screen = next(screen);
        }
    }

    /** Starts the activity an intent names, as Android would. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper and the background tasks until the condition holds (at most 60 s). */
    static boolean runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The clock moves on too, so that delayed posts (a dialog's, a poller's) run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * The screen the given one opens next, started, or null when it opens none. Intents that name
     * no screen of the app (a permission request, a browser link) are passed over.
     */
    static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0] == null || started[0].getComponent() == null ? null : open(started[0]);
    }

    /** Signs the sign-in stand-in out and forgets the account it signs in, so the next sign-in is cancelled. */
    static void signOut() {
        System.clearProperty("msal.account");
        if (AppState.singleAccountApp != null) {
            AppState.singleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                public void onSignOut() {
                }

                public void onError(MsalException exception) {
                }
            });
        }
    }

    /** GirisActivity, which LoginActivity opens when the company sign-in is cancelled. */
    static Activity giris() throws Exception {
        signOut();
        return next(open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity")));
    }

    /** Signs in on GirisActivity (the company sign-in cancelled); the screen the sign-in opens. */
    static Activity signIn(String user, String password) throws Exception {
        Activity giris = giris();
        ((EditText) giris.findViewById(R.id.etKullaniciAdiGiris)).setText(user);
        ((EditText) giris.findViewById(R.id.etSifreGiris)).setText(password);
        giris.findViewById(R.id.btnGirisGiris).performClick();
        return next(giris);
    }

    /** MenuActivity after a sign-in, once this process has taken its one start jump to the hub. */
    static MenuActivity menu(String user, String password) throws Exception {
        AppState.openAllAppsOnStart = false;
        AppState.pageState = 0;
        return (MenuActivity) signIn(user, password);
    }

    /** The HR menu that MenuActivity's row opens for the user (manager or employee), its per-info loaded. */
    static Activity hr(String user, String password) throws Exception {
        Activity menu = menu(user, password);
        menu.findViewById(R.id.rlContent01IKUygulamalariGirisMenu).performClick();
        Activity hr = next(menu);
        runUntil(() -> !busy(hr));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(hr).getNextStartedActivity() != null) {
            // the menu's permission request
        }
        return hr;
    }

    /** The purchasing menu that MenuActivity's purchasing row opens after the user's sign-in, its counts loaded. */
    static Activity purchasing(String user, String password) throws Exception {
        Activity menu = menu(user, password);
        menu.findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu).performClick();
        Activity ms = next(menu);
        runUntil(() -> !busy(ms));
        return ms;
    }

    /** Whether one of the native menus still has its request running. */
    static boolean busy(Activity menu) {
        android.os.AsyncTask<?, ?, ?> task = menu instanceof MenuActivity ? ((MenuActivity) menu).dataTask
                : menu instanceof MenuDisplayActivity ? ((MenuDisplayActivity) menu).requestTask
                : menu instanceof MenuDisplayCalisan ? ((MenuDisplayCalisan) menu).socketHandler
                : ((Menu_Satinalma_Activity) menu).requestTask;
        return task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED;
    }

    /** Calls a method of the page's "ok1" bridge as the page's script would. */
    static void call(WebView web, String name, Object... args) throws Exception {
        Object ok1 = shadowOf(web).getJavascriptInterface("ok1");
        for (Method m : ok1.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(ok1, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The message of the dialog that follows the request; its OK is pressed. */
    static String ok() throws Exception {
        assertTrue(runUntil(() -> {
            Dialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        }));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Adds to the backend's table a copy of the row, keyed key=value, whose field the backend fails
     * on when it lists the row: a list reload that fails after a decision went through.
     */
    static void addUnlistable(String table, java.util.Map<String, String> row, String key, String value, String field)
            throws Exception {
        java.util.Map<String, String> copy = new java.util.LinkedHashMap<String, String>(row) {
            @Override
            public String getOrDefault(Object name, String fallback) {
                if (field.equals(name)) {
                    throw new IllegalStateException(field);
                }
                return super.getOrDefault(name, fallback);
            }
        };
        copy.put(key, value);
        GnsServer.store().get(table).add(copy);
    }

    /** The page a WebView of the screen was given, as text. */
    static String page(Activity screen) {
        WebView web = find(screen.getWindow().getDecorView(), WebView.class);
        if (web == null) {
            return "";
        }
        ShadowWebView shadow = shadowOf(web);
        ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
        String html = data != null ? data.data : shadow.getLastLoadedUrl();
        return html == null ? "" : html.replaceAll("(?s)<style.*?</style>", "");
    }

    static String describe(Activity screen) {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        String page = page(screen);
        if (!page.isEmpty()) {
            out.append("page: ").append(Html.fromHtml(page, Html.FROM_HTML_MODE_COMPACT).toString().replaceAll("\\s+", " ").trim()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
