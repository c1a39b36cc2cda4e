/*
 * Drives the delegation list and form and the two password screens under Robolectric against the
 * in-process GnsServer backend, checking both what the screens show and what the backend store
 * holds afterwards. Each test starts from a reset store and signs out at the end. The helpers
 * reach a screen by clicking through the app, answer the page's JavaScript bridge either from a
 * second thread (the delegation form) or by calling the bridge directly (the password screens),
 * and read back alert messages, started intents, labels and store records. A test that breaks the
 * connection by pointing AppServerUtils.serverPort at port 1 first saves the working port in the
 * port field, so the teardown can put it back.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;
import unnamed.AppServerUtils;
import unnamed.JsBridge;

/** Delegations (Vekalet) and the password screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DelegationPasswordTest {
    /**
     * Zero unless a test replaced AppServerUtils.serverPort. JUnit makes a new instance for each
     * test, so every test starts at zero, and the teardown restores only a saved non-zero value.
     */
    int port;

    @Before
    public void freshBackend() throws Exception {
        // start() runs before reset(), so the server is listening before its store goes back to
        // the starting records. Each test then sees the same data, for example exactly one
        // delegation for the user the delegation tests sign in as.
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        // The working port goes back before signing out, so the sign-out and the tests that follow
        // are not left with the unreachable port 1.
        if (port != 0) {
            AppServerUtils.serverPort = port;
        }
        AppStart.signOut();
    }

    /** The delegation screen that the Vekalet icon of the HR menu (MenuActivity's row) opens after its per-info load. */
    static Activity vekalet(String user, String password) throws Exception {
        Activity menu = AppStart.hr(user, password);
        // The update flag is cleared and earlier alerts are forgotten before the click, so
        // showing() later finds only dialogs raised by the delegation screens.
        AppState.updateRequired = false;
        ShadowAlertDialog.reset();
        menu.findViewById(R.id.ivIconVekalet).performClick();
        // AppStart.next follows the intent the menu started and returns the activity it produced,
        // here the delegation list.
        return AppStart.next(menu);
    }

    /** The password screen that a button of GirisActivity opens (the company sign-in cancelled). */
    static Activity giris(int button) throws Exception {
        Activity giris = AppStart.giris();
        giris.findViewById(button).performClick();
        return AppStart.next(giris);
    }

    /** Kaydet, with the page answering its javascript: call through the "Android" bridge (on the bridge thread). */
    static void kaydet(Activity form, String org, String prc, String begda, String endda, String plans) throws Exception {
        // The form's WebView has a JsBridge registered under the name Android, and the test calls
        // it directly, as the page's script would.
        JsBridge android = (JsBridge) shadowOf((WebView) form.findViewById(R.id.wvVekaletDetay01)).getJavascriptInterface("Android");
        // Ales is called from a separate thread, as a bridge call arrives off the main thread, and
        // only once AppState.waiting turns true, so the answer comes after the Kaydet click has
        // asked for it. The 5000 ms limit lets the call go ahead even if the flag never turns
        // true.
        Thread page = new Thread(() -> {
            long end = System.currentTimeMillis() + 5000;
            while (!AppState.waiting && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            android.Ales(org, prc, begda, endda, plans);
        });
        page.start();
        form.findViewById(R.id.btnKaydetVekaletDetay01).performClick();
        // join ensures Ales has returned before the URL assertion and before the caller waits for
        // a message.
        page.join();
        // The click must have loaded the javascript: URL that asks the page for its field values
        // through Android.Ales. This shows the form requested the answer, rather than the test
        // only pushing it.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.wvVekaletDetay01)).getLastLoadedUrl().startsWith("javascript:Android.Ales($(\"#cmb_ORGID\")"));
    }

    /** The message shown (its OK pressed), or null when the screen's task ends without one. */
    static String message(AsyncTask<?, ?, ?> task) throws Exception {
        // The wait ends when an alert shows or, if a task is given, when that task finishes. With
        // a null task only an alert ends it, which suits the form checks that alert without a
        // background task.
        AppStart.runUntil(() -> showing() != null || (task != null && task.getStatus() == AsyncTask.Status.FINISHED));
        // Idling the main looper runs posted work, so an alert posted as the task finishes is
        // already shown when showing() is checked.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = showing();
        if (d == null) {
            return null;
        }
        String text = shadowOf(d).getMessage().toString();
        // Pressing OK runs the dialog's positive handler, and the idle after it runs whatever that
        // handler posts, such as opening the list again, before the caller checks next().
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forgetting the recorded dialog means the next message() call starts with no alert and
        // cannot return this one again.
        ShadowAlertDialog.reset();
        return text;
    }

    static AlertDialog showing() {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Progress dialogs and dialogs no longer showing count as none, so a spinner shown while a
        // task runs is not taken for the message.
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : (AlertDialog) d;
    }

    /**
     * Skips started intents that have no component (implicit ones) and returns the simple class
     * name of the next explicit target, or null when the screen started none. For a short class
     * name of .VekaletActivity, the greedy replaceAll drops everything up to the last dot and
     * leaves VekaletActivity.
     */
    static String next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(from).getNextStartedActivity();
        }
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String label(int n) {
        // Expected texts come from AppState.labels by number, so the assertions compare against
        // whatever labels the app loaded rather than fixed strings.
        return AppState.labels.get(n).toString();
    }

    static List<Map<String, String>> delegations(String user) throws Exception {
        List<Map<String, String>> out = new ArrayList<>();
        // Reads the backend store directly and keeps that user's VEKALET records in store order.
        // Tests use index 0 for the starting delegation and index 1 for one added during the test.
        for (Map<String, String> d : GnsServer.store().get("VEKALET")) {
            if (d.get("USERID").equals(user)) {
                out.add(d);
            }
        }
        return out;
    }

    /** Whether the usage log holds an entry for the screen title and action. */
    static boolean logged(String activity, String info) {
        try {
            // Iterates over a copy, so events added while the loop runs do not disturb it. Any
            // exception, such as the EVENT list not existing yet, counts as not logged, so
            // runUntil keeps polling.
            for (Map<String, String> e : new ArrayList<>(GnsServer.store().get("EVENT"))) {
                if (activity.equals(e.get("ACTIVITY")) && info.equals(e.get("CONTENT_INFO"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // not there yet
        }
        return false;
    }

    static Map<String, String> user(String id) throws Exception {
        // Returns the first USER record with that id, or null if none matches.
        for (Map<String, String> u : GnsServer.store().get("USER")) {
            if (u.get("USERID").equals(id)) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void theListShowsTheUsersDelegationsAndOpensOne() throws Exception {
        Activity list = vekalet("AYILMAZ", "Yilmaz2024!");
        assertEquals(VekaletActivity.class, list.getClass());
        // The list's text views are found by fixed numeric ids rather than R.id values (1131,
        // 3400, 444400 here, and 11 for the row that opens the form).
        assertEquals("Mehmet Kaya", ((TextView) list.findViewById(1131)).getText().toString());
        assertEquals("01.01.2026 - 31.12.2030", ((TextView) list.findViewById(3400)).getText().toString());
        assertEquals("İzin onayı", ((TextView) list.findViewById(444400)).getText().toString());
        // The screen's GIRIS entry under label 675 is only polled for, through runUntil, because
        // it is not asserted to be present the moment the list opens.
        assertTrue(AppStart.runUntil(() -> logged(label(675), "GIRIS")));

        list.findViewById(11).performClick();
        Activity form = AppStart.next(list);
        String page = AppStart.page(form);
        // The begin date is rendered disabled and the end date editable, so on an existing
        // delegation only the end can be changed.
        assertTrue(page.contains("value=\"01.01.2026\" disabled") && page.contains("value=\"31.12.2030\">"));
        assertTrue(page.contains("<option value=\"50001002\"  selected >İnsan Kaynakları Müdürü - Mehmet Kaya</option>"));
        assertTrue(page.contains("<label for=\"cmb_PRCID\">" + label(345) + "</label>"));
        form.findViewById(R.id.btnGeriVekaletDetay01).performClick();
        // next() only reads the started intent and does not switch activities, so the list
        // activity can still be clicked afterwards.
        assertEquals("VekaletActivity", next(form));
        list.findViewById(R.id.btnGeriVekalet).performClick();
        assertEquals("HomeActivity", next(list));
    }

    @Test
    public void aNewDelegationNeedsEachChoiceAndIsStoredAndListed() throws Exception {
        Activity list = vekalet("AYILMAZ", "Yilmaz2024!");
        list.findViewById(R.id.btnYeniKayitVekalet).performClick();
        Activity form = AppStart.next(list);
        assertTrue(AppStart.page(form).contains("<option value=\"00\" >" + label(172) + "</option>"));
        assertTrue(AppStart.page(form).contains("<option value=\"00000000\" >" + label(173) + "</option>"));
        // Each row has one choice empty or at its placeholder (00 for PRCID, 00000000 for PLANS),
        // followed by the expected label number. The first row, for example, keeps PRCID at 00 and
        // expects label 398. ORGID is 00000000 in every row.
        String[][] missing = {{"00", "01.01.2027", "31.01.2027", "50001003", "398"}, {"02", "", "31.01.2027", "50001003", "399"},
                {"02", "01.01.2027", "", "50001003", "400"}, {"02", "01.01.2027", "31.01.2027", "00000000", "401"}};
        for (String[] m : missing) {
            kaydet(form, "00000000", m[0], m[1], m[2], m[3]);
            assertEquals(label(Integer.parseInt(m[4])), message(null));
        }
        // The four refused saves added nothing, so the user still has only the starting
        // delegation.
        assertEquals(1, delegations("AYILMAZ").size());

        // With every choice filled the save reaches the backend. The stored record holds the dates
        // year-first with dashes, although the form sent them day-first with dots.
        kaydet(form, "30001100", "02", "01.01.2027", "31.01.2027", "50001003");
        assertEquals("Vekalet kaydedildi", message(((VekaletDetay01Activity) form).task));
        Map<String, String> stored = delegations("AYILMAZ").get(1);
        assertEquals("50001003 02 2027-01-01 2027-01-31 30001100", stored.get("PLANS") + " " + stored.get("PRCID") + " "
                + stored.get("BEGDA") + " " + stored.get("ENDDA") + " " + stored.get("ORGID"));
        // After the OK press the list opens again, now showing the new delegate in the row with id
        // 1132.
        Activity shown = AppStart.next(form);
        assertEquals(VekaletActivity.class, shown.getClass());
        assertEquals("Zeynep Demir", ((TextView) shown.findViewById(1132)).getText().toString());
    }

    @Test
    public void aDelegationIsLimitedToANewEndDateThenDeleted() throws Exception {
        Activity list = vekalet("AYILMAZ", "Yilmaz2024!");
        list.findViewById(11).performClick();
        VekaletDetay01Activity form = (VekaletDetay01Activity) AppStart.next(list);
        // Only the end date differs from the stored record, and the message quotes the new end
        // date.
        kaydet(form, "00000000", "01", "01.01.2026", "30.06.2027", "50001002");
        assertEquals("Vekalet 30.06.2027 tarihinde sona erecek", message(form.task));
        assertEquals("2027-06-30", delegations("AYILMAZ").get(0).get("ENDDA"));
        list = AppStart.next(form);
        // The reopened list is built from the changed record, so its range row ends on the new
        // date.
        assertEquals("01.01.2026 - 30.06.2027", ((TextView) list.findViewById(3400)).getText().toString());

        list.findViewById(11).performClick();
        form = (VekaletDetay01Activity) AppStart.next(list);
        form.findViewById(R.id.btnSilVekaletDetay01).performClick();
        assertEquals("Vekalet silindi", message(form.task));
        // Deleting empties both the user's store records and AppState.vekaletItems.
        assertEquals(0, delegations("AYILMAZ").size());
        assertEquals(0, AppState.vekaletItems.size());
        assertEquals(VekaletActivity.class, AppStart.next(form).getClass());
    }

    @Test
    public void aChangeWhoseListReloadFailsReturnsToTheList() throws Exception {
        Activity list = vekalet("AYILMAZ", "Yilmaz2024!");
        list.findViewById(11).performClick();
        VekaletDetay01Activity form = (VekaletDetay01Activity) AppStart.next(list);
        // After AppStart.addUnlistable prepares a VEKALET record with PRCID 99, the save still
        // changes the stored end date, but the screen shows label 552 and returns to the list
        // anyway.
        AppStart.addUnlistable("VEKALET", delegations("AYILMAZ").get(0), "PRCID", "99", "ORGID");
        kaydet(form, "00000000", "01", "01.01.2026", "30.06.2027", "50001002");
        assertEquals(label(552), message(form.task));
        assertEquals("2027-06-30", delegations("AYILMAZ").get(0).get("ENDDA"));
        assertEquals(VekaletActivity.class, AppStart.next(form).getClass());
    }

    @Test
    public void delegationErrorsLeaveTheStoreAsItWas() throws Exception {
        Activity list = vekalet("AYILMAZ", "Yilmaz2024!");
        list.findViewById(11).performClick();
        VekaletDetay01Activity form = (VekaletDetay01Activity) AppStart.next(list);
        // E_SUBRC other than 0: the server's E_RETURN is shown and the form stays.
        kaydet(form, "00000000", "01", "01.01.2026", "31.12.2031", "50001002");
        assertEquals("Yeni biti\u015f tarihi vekalet aral\u0131\u011f\u0131nda olmal\u0131", message(form.task));
        // STATUS -5678 (the session is no longer valid): label 552.
        String session = AppState.sessionId;
        // Restored at the next step, so the transport check below fails only because of the port,
        // not the session.
        AppState.sessionId = "expired";
        form.findViewById(R.id.btnSilVekaletDetay01).performClick();
        assertEquals(label(552), message(form.task));
        // Transport failure: the error is shown, then cleared.
        AppState.sessionId = session;
        // The working port is kept in the field for the teardown. Port 1 leaves the request
        // without the backend, giving label 152.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        form.findViewById(R.id.btnSilVekaletDetay01).performClick();
        assertEquals(label(152), message(form.task));
        // None of the three failures changed the stored end date, and no screen was started, so
        // the form stays open.
        assertEquals("2030-12-31", delegations("AYILMAZ").get(0).get("ENDDA"));
        assertNull(next(form));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerThenSignsOut() throws Exception {
        SifreDegistirActivity form = (SifreDegistirActivity) giris(R.id.btnSifreDegistirGiris);
        assertTrue(AppStart.page(form).contains("<label for=\"eski_sifre\">" + label(423) + "</label>"));
        // The Android interface of this page is the activity itself, so Ales can be called on it
        // directly with the four field values.
        SifreDegistirActivity android = (SifreDegistirActivity) shadowOf((WebView) form.findViewById(R.id.wvSifreDegistir))
                .getJavascriptInterface("Android");
        // Each row fills one more field, from all empty to a valid change: user, old password, new
        // password, repeat, and the expected label. For example, a repeat differing from the new
        // password expects 435 and a wrong old password expects 444. Only the last row, expecting
        // 380, reaches a successful change.
        String[][] tries = {{"", "", "", "", "431"}, {"ZDEMIR", "", "", "", "432"}, {"ZDEMIR", "Demir2024!", "", "", "433"},
                {"ZDEMIR", "Demir2024!", "Yeni2025x", "", "434"}, {"ZDEMIR", "Demir2024!", "Yeni2025x", "Yeni2025y", "435"},
                {"ZDEMIR", "wrong", "Yeni2025x", "Yeni2025x", "444"}, {"ZDEMIR", "Demir2024!", "kisa", "kisa", "515"},
                {"ZDEMIR", "Demir2024!", "Yeni2025x", "Yeni2025x", "380"}};
        for (String[] t : tries) {
            android.Ales(t[0], t[1], t[2], t[3]);
            // The label number is the assertion message, so a failure names the row that broke.
            assertEquals(t[4], label(Integer.parseInt(t[4])), message(form.mChangePasswordTask));
        }
        // After the successful row, the store holds the new password and the screen has moved on
        // to LoginActivity.
        assertEquals("Yeni2025x", user("ZDEMIR").get("PASSWORD"));
        assertEquals("LoginActivity", next(form));
    }

    @Test
    public void forgottenPasswordChecksTheFieldsAndTheRecordThenSendsANewOne() throws Exception {
        SifremiUnuttumActivity form = (SifremiUnuttumActivity) giris(R.id.btnSifremiUnuttumGiris);
        assertTrue(AppStart.page(form).contains("<label for=\"sicil_no\">" + label(426) + "</label>"));
        SifremiUnuttumActivity android = (SifremiUnuttumActivity) shadowOf((WebView) form.findViewById(R.id.wvSifremiUnuttum))
                .getJavascriptInterface("Android");
        // Rows fill the five fields step by step. The fifth and sixth rows differ from the last
        // only in the birth date or the phone, giving 440 or 441, and only the row matching the
        // record gets 380.
        String[][] tries = {{"", "", "", "", "", "431"}, {"ACELIK", "", "", "", "", "436"},
                {"ACELIK", "00001004", "34567890126", "", "", "438"}, {"ACELIK", "00001004", "34567890126", "30.01.1990", "", "439"},
                {"ACELIK", "00001004", "34567890126", "31.01.1990", "0535 444 55 66", "440"},
                {"ACELIK", "00001004", "34567890126", "30.01.1990", "0535 000 00 00", "441"},
                {"ACELIK", "00001004", "34567890126", "30.01.1990", "0535 444 55 66", "380"}};
        for (String[] t : tries) {
            android.Ales(t[0], t[1], t[2], t[3], t[4]);
            assertEquals(t[5], label(Integer.parseInt(t[5])), message(form.resetTask));
        }
        // The starting password was replaced, and the last SMS record ends with the new one, so
        // the text sent carries the password now stored.
        assertTrue(!user("ACELIK").get("PASSWORD").equals("Celik2024!"));
        List<Map<String, String>> sms = GnsServer.store().get("SMS");
        assertTrue(sms.get(sms.size() - 1).get("TEXT").endsWith(user("ACELIK").get("PASSWORD")));
        assertEquals("LoginActivity", next(form));
    }

    @Test
    public void passwordErrorsChangeNothing() throws Exception {
        SifremiUnuttumActivity reset = (SifremiUnuttumActivity) giris(R.id.btnSifremiUnuttumGiris);
        // Both screens are opened before the session id is broken, so only the requests themselves
        // meet the failures.
        SifreDegistirActivity change = (SifreDegistirActivity) giris(R.id.btnSifreDegistirGiris);
        // A session id that is no longer valid: STATUS -5678.
        AppState.sessionId = "expired";
        change.Ales("ZDEMIR", "Demir2024!", "Yeni2025x", "Yeni2025x");
        assertEquals(label(552), message(change.mChangePasswordTask));
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        change.Ales("ZDEMIR", "Demir2024!", "Yeni2025x", "Yeni2025x");
        // With port 1 the change screen shows label 552, the same as for the expired session, and
        // the password stays unchanged.
        assertEquals(label(552), message(change.mChangePasswordTask));
        assertEquals("Demir2024!", user("ZDEMIR").get("PASSWORD"));

        reset.Ales("ZDEMIR", "00001003", "23456789014", "21.06.1993", "0534 333 44 55");
        // The reset runs with port 1 and the expired session, and its task ends without any alert,
        // so message() returns null.
        assertNull(message(reset.resetTask));
        assertEquals("Demir2024!", user("ZDEMIR").get("PASSWORD"));
        // Neither screen started another activity after these failures.
        assertNull(next(change));
        assertNull(next(reset));
    }

    @Test
    public void thePasswordScreensOfGirisReturnToTheStart() throws Exception {
        Activity change = giris(R.id.btnSifreDegistirGiris);
        change.findViewById(R.id.btnGeriSifreDegistir).performClick();
        // Each screen's back or cancel button leads to LoginActivity.
        assertEquals("LoginActivity", next(change));
        Activity reset = giris(R.id.btnSifremiUnuttumGiris);
        reset.findViewById(R.id.btnIptalSifremiUnuttum).performClick();
        assertEquals("LoginActivity", next(reset));
    }
}
