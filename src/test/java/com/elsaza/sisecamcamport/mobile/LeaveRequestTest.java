/*
 * Tests the leave-request screens under Robolectric against the GnsServer backend that each test
 * starts and resets. Every test signs in as the manager or the employee account, reaches the
 * leave-request start screen from the HR menu, and drives the daily or hourly form. Page actions
 * are simulated by reflectively calling the WebView's "Android" bridge or the activity's own
 * public Ales method. The test then idles the main looper until a new alert or a new loaded URL
 * appears, and checks the dialog text, the page HTML or the backend's IZIN rows. A test that moves
 * the server port stores the real one in port so the After hook can put it back.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** The leave-request start screen, the daily and the hourly form, in both variants. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRequestTest {
    /**
     * Real server port saved by transportFailureIsReported before it points the client elsewhere;
     * zero means no test touched it, so restorePort then leaves AppServerUtils alone.
     */
    private int port;

    @Before
    public void freshBackendNoCompanyAccount() throws Exception {
        // Starting and resetting the backend gives every test the same seeded rows, and signing
        // out drops any session an earlier test left behind.
        GnsServer.start();
        GnsServer.reset();
        AppStart.signOut();
    }

    @After
    public void restorePort() {
        // Skips the restore when no port was saved, so a zero never becomes the client's port.
        if (port != 0) {
            AppServerUtils.serverPort = port;
        }
    }

    /** Signs in on GirisActivity, opens the HR menu of MenuActivity's row and taps its leave-request icon. */
    private static Activity start(String user, String password, Class<? extends Activity> menu, int icon) throws Exception {
        // Checking the menu class first fails with a clear class mismatch if the account lands on
        // the other menu variant, instead of a null view when the icon id is missing from that
        // layout.
        Activity m = AppStart.hr(user, password);
        assertEquals(menu, m.getClass());
        m.findViewById(icon).performClick();
        // AppStart.next turns the click into the screen it started, so callers get the
        // leave-request start screen itself.
        return AppStart.next(m);
    }

    private static Activity manager() throws Exception {
        // The manager account lands on MenuDisplayActivity, whose leave-request icon is
        // ivIconIzinTalep.
        return start("MKAYA", "Kaya2024!", MenuDisplayActivity.class, R.id.ivIconIzinTalep);
    }

    private static Activity employee() throws Exception {
        // The employee account lands on MenuDisplayCalisan, which has its own icon id for the same
        // action.
        return start("ZDEMIR", "Demir2024!", MenuDisplayCalisan.class, R.id.ivIconIzinTalepCalisan);
    }

    /** The form the start screen's button opens. */
    private static Activity form(Activity start, int button) throws Exception {
        start.findViewById(button).performClick();
        return AppStart.next(start);
    }

    /** Daily form i (0 the manager's, 1 the employee's), opened as its start screen opens it; stopped, it polls no more. */
    private static ActivityController<? extends Activity> daily(Activity t, int i) {
        // Index 0 selects the manager's daily form and 1 the employee's; the same index picks
        // matching entries from WV and SEND.
        Class<? extends Activity> type = i == 0 ? IzinTalepDetay01Activity.class : IzinTalepCalisanDetay01Activity.class;
        // setup() takes the form through create, start and resume. The controller is returned so
        // callers can pause and stop it, which per the Javadoc ends its polling before the next
        // form is opened.
        return Robolectric.buildActivity(type, new Intent(t, type)).setup();
    }

    private static Activity hourly(Activity t, int i) throws Exception {
        // Hourly forms are opened as plain activities because no test needs to drive their
        // lifecycle afterwards.
        return AppStart.open(new Intent(t, i == 0 ? IzinTalepDetay02Activity.class : IzinTalepCalisanDetay02Activity.class));
    }

    /**
     * WebView and send-button ids of the two daily forms, indexed like daily().
     */
    private static final int[] WV = {R.id.wvIzinTalepDetay01GunlukIzin, R.id.wvIzinTalepCalisanDetay01GunlukIzin};
    private static final int[] SEND = {R.id.btnOnayaGonderIzinTalepDetay01, R.id.btnOnayaGonderIzinTalepCalisanDetay01};
    /**
     * A complete daily Ales argument list: type (with its leading space), start date, day count
     * and return date, followed by seven empty values. Its 11 values match the daily bridge's
     * arity.
     */
    private static final String[] DAILY = {" 0100", "07.06.2027", "3", "10.06.2027", "", "", "", "", "", "", ""};
    /**
     * A complete hourly Ales argument list: type, date, start hour and minute, end hour and
     * minute, then six empty values. That makes 12 values for the hourly arity.
     */
    private static final String[] HOURLY = {" 0500", "07.06.2027", "09", "00", "11", "00", "", "", "", "", "", ""};

    private static WebView web(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    private static Object bridge(Activity a, int webView) {
        // Returns the object the activity registered under the name "Android", so its methods can
        // be called directly as the page's JavaScript would call them.
        return shadowOf(web(a, webView)).getJavascriptInterface("Android");
    }

    private static void call(Object bridge, String method, String... args) throws Exception {
        // Matches on name and parameter count only, and the first public method that fits is used;
        // all arguments are passed as strings.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Casting to Object[] spreads the strings over the method's parameters instead of
                // passing the whole array as one argument.
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The message of the next alert dialog shown after the one given. */
    private static String dialog(AlertDialog before) throws Exception {
        // Progress dialogs appear while a request runs and are skipped, so only the answer counts.
        // A dialog identical to before means nothing new was shown yet.
        assertTrue(AppStart.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    /** The page's "calculate" button: the bridge takes type, start and days; the screen's poll sends them. */
    private static String calculate(Activity f, int webView, String subty, String begda, String days) throws Exception {
        // The dialog and URL from before the action let the waits below tell a fresh answer from
        // an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        String url = shadowOf(web(f, webView)).getLastLoadedUrl();
        call(bridge(f, webView), "ISE_DONUS_TARIHI_HESAPLA", subty, begda, days);
        // Idling 200 ms of virtual time lets the screen's poll pick up the values the bridge just
        // received and send them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Because && binds tighter than ||, the wait ends on a changed URL, or on a new dialog
        // that is not a progress dialog.
        AppStart.runUntil(() -> shadowOf(web(f, webView)).getLastLoadedUrl() != url
                || ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog now = ShadowAlertDialog.getLatestAlertDialog();
        // A fresh alert means the server or the form refused, and its message is returned.
        // Otherwise the result is the javascript: URL that writes the return date into the page,
        // e.g. "0100", "07.06.2027", "3" gives val("10.06.2027").
        return now != before && !(now instanceof ProgressDialog) ? dialog(before) : shadowOf(web(f, webView)).getLastLoadedUrl();
    }

    /** "Send for approval" on the daily form: the page answers the screen's Android.Ales(...) on its own thread. */
    private static String sendDaily(Activity f, int webView, int button, String... values) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Object bridge = bridge(f, webView);
        // Plays the page: it waits until the screen has set AppState.sendPending and then hands
        // over the values. The click must set that flag, otherwise this loop and the join below
        // never end.
        Thread page = new Thread(() -> {
            try {
                while (!AppState.sendPending) {
                    Thread.sleep(10);
                }
                call(bridge, "Ales", values);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The thread is started before the click so it can answer while the click is being
        // handled.
        page.start();
        f.findViewById(button).performClick();
        // Joining ensures the values were delivered before the dialog is awaited.
        page.join();
        return dialog(before);
    }

    /** "Send for approval" on the hourly form: the page calls the activity's Ales(...). */
    private static String sendHourly(Activity f, String... values) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // On the hourly form Ales is a public method of the activity itself, so the reflective
        // lookup runs on the activity rather than on a bridge.
        call(f, "Ales", values);
        return dialog(before);
    }

    /** OK on the dialog shown, and the screen that opens. */
    private static Activity ok(Activity f) throws Exception {
        // Pressing the positive button of the answer dialog is what leads to the next screen,
        // which AppStart.next then returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppStart.next(f);
    }

    private static Map<String, String> request(String pernr, String begda) throws Exception {
        // Dates are matched in the backend's ISO form, e.g. "2027-06-07", not the form's
        // dd.MM.yyyy. The method returns null when no row matches, which the refusal tests assert.
        List<Map<String, String>> rows = GnsServer.store().get("IZIN");
        for (Map<String, String> r : rows) {
            if (r.get("PERNR").equals(pernr) && r.get("BEGDA").equals(begda)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void managerStartShowsQuotasAndOpensBothForms() throws Exception {
        Activity t = manager();
        assertEquals(IzinTalepActivity.class, t.getClass());
        assertTrue(AppStart.page(t).contains("00001002 - Mehmet Kaya"));
        assertTrue(AppStart.page(t).contains("<td>Yıllık İzin</td><td>15</td>"));
        t.findViewById(R.id.btnGunlukIzin).performClick();
        // Each getNextStartedActivity call takes one queued intent, so this assertion sees the
        // intent from the first click and the next assertion sees the second.
        assertEquals(IzinTalepDetay01Activity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        t.findViewById(R.id.btnSaatlikIzin).performClick();
        assertEquals(IzinTalepDetay02Activity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeStartShowsQuotasPendingRequestsAndOpensBothForms() throws Exception {
        Activity c = employee();
        assertEquals(IzinTalepCalisanActivity.class, c.getClass());
        String page = AppStart.page(c);
        assertTrue(page.contains("00001003 - Zeynep Demir"));
        assertTrue(page.contains("<td>Yıllık İzin</td><td>8</td>") && page.contains("<td>Ücretli Mazeret İzni</td><td>4</td>"));
        // The employee's seeded request already appears on the start screen, with its dates and
        // day count.
        assertTrue(page.contains("Yıllık İzin: 08.02.2027 - 12.02.2027 (5 gün)"));
        c.findViewById(R.id.btnGunlukIzinIzinTalepCalisan).performClick();
        assertEquals(IzinTalepCalisanDetay01Activity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        c.findViewById(R.id.btnSaatlikIzinIzinTalepCalisan).performClick();
        assertEquals(IzinTalepCalisanDetay02Activity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerDailyRequestGetsItsReturnDateAndGoesToHisManager() throws Exception {
        Activity f = form(manager(), R.id.btnGunlukIzin);
        // The daily form opens with type 0100 preselected; the option value keeps its leading
        // space.
        assertTrue(AppStart.page(f).contains("<option value=\" 0100\"  selected=\"selected\" >Yıllık İzin</option>"));
        int wv = R.id.wvIzinTalepDetay01GunlukIzin;
        // 3 days from 07.06.2027 gives a return date of 10.06.2027.
        assertEquals("javascript:$(\"#datepicker_ise_donus\").val(\"10.06.2027\")", calculate(f, wv, "0100", "07.06.2027", "3"));
        assertEquals("İzin talebiniz Ayşe Yılmaz onayına gönderildi", sendDaily(f, wv, R.id.btnOnayaGonderIzinTalepDetay01,
                " 0100", "07.06.2027", "3", "10.06.2027", "Yaz tatili", "Bodrum", "0533 222 33 44", "", "", " 0900", " 01"));
        Map<String, String> r = request("00001002", "2027-06-07");
        assertEquals("P", r.get("STATE"));
        assertEquals("00001001", r.get("APPROVER"));
        // ENDDA is the last day off: the 3 days are 07, 08 and 09 June, so it holds 2027-06-09
        // while the return date is the 10th. The leading space of " 0100" is gone from SUBTY.
        assertEquals("0100|3|2027-06-09|Bodrum", r.get("SUBTY") + "|" + r.get("ABWTG") + "|" + r.get("ENDDA") + "|" + r.get("ADRES"));
        Activity t = ok(f);
        assertEquals(IzinTalepActivity.class, t.getClass());
        // After OK the start screen lists the new request with its start date, last day and count.
        assertTrue(AppStart.page(t).contains("Yıllık İzin: 07.06.2027 - 09.06.2027 (3 gün)"));
    }

    @Test
    public void employeeDailyProjectRequestGoesToHerManagerWithItsTextIntact() throws Exception {
        Activity f = form(employee(), R.id.btnGunlukIzinIzinTalepCalisan);
        int wv = R.id.wvIzinTalepCalisanDetay01GunlukIzin;
        // Two days from 07.06.2027 give a return date of 09.06.2027.
        assertEquals("javascript:$(\"#datepicker_ise_donus\").val(\"09.06.2027\")", calculate(f, wv, "0900", "07.06.2027", "2"));
        assertEquals("İzin talebiniz Mehmet Kaya onayına gönderildi", sendDaily(f, wv, R.id.btnOnayaGonderIzinTalepCalisanDetay01,
                " 0100", "07.06.2027", "2", "09.06.2027", "Ar-Ge <sunum> & rapor", "", "", "", " 700002", " 0900", " 02"));
        Map<String, String> r = request("00001003", "2027-06-07");
        // With a project number given, the stored SUBTY is the second-to-last value (0900) rather
        // than the first (0100). AUFNR and FALYT take the project and the last value, all without
        // their leading spaces.
        assertEquals("P|00001002|0900|700002|02", r.get("STATE") + "|" + r.get("APPROVER") + "|" + r.get("SUBTY") + "|" + r.get("AUFNR") + "|" + r.get("FALYT"));
        // The reason text with <, > and & is stored exactly as typed.
        assertEquals("Ar-Ge <sunum> & rapor", r.get("ACKLM"));
        assertEquals(IzinTalepCalisanActivity.class, ok(f).getClass());
    }

    @Test
    public void dailyFormsRefuseEachEmptyField() throws Exception {
        Activity t = manager();
        for (int i = 0; i < 2; i++) {
            // Driving the form through a stop and restart before use checks that it still answers
            // its bridge afterwards.
            ActivityController<? extends Activity> c = daily(t, i).pause().stop().restart().start().resume(); // Home, then back
            Activity f = c.get();
            int wv = WV[i], send = SEND[i];
            // Each call leaves exactly one of type, start date and day count empty; each missing
            // field has its own label.
            assertEquals(label(372), calculate(f, wv, "", "07.06.2027", "3"));
            assertEquals(label(373), calculate(f, wv, "0100", "", "3"));
            assertEquals(label(374), calculate(f, wv, "0100", "07.06.2027", ""));
            // Type is empty here too, yet label 633 is shown. So a project with a subtype but no
            // last value is checked before the type.
            assertEquals(label(633), sendDaily(f, wv, send, "", "07.06.2027", "3", "10.06.2027", "", "", "", "", " 700001", " 0900", ""));
            // Without project values, the same empty type gives label 372 again.
            assertEquals(label(372), sendDaily(f, wv, send, "", "07.06.2027", "3", "10.06.2027", "", "", "", "", "", "", ""));
            assertEquals(label(373), sendDaily(f, wv, send, "0100", "", "3", "10.06.2027", "", "", "", "", "", "", ""));
            assertEquals(label(374), sendDaily(f, wv, send, "0100", "07.06.2027", "", "10.06.2027", "", "", "", "", "", "", ""));
            // An empty return date is refused only on send, with label 375.
            assertEquals(label(375), sendDaily(f, wv, send, "0100", "07.06.2027", "3", "", "", "", "", "", "", "", ""));
            // Stopping the form ends its poll before the other variant is built.
            c.pause().stop();
        }
        // None of the refused attempts left a row in the backend.
        assertNull(request("00001002", "2027-06-07"));
    }

    @Test
    public void managerHourlyProjectRequestIsStoredWithItsProject() throws Exception {
        Activity f = form(manager(), R.id.btnSaatlikIzin);
        // The hourly form preselects type 0500.
        assertTrue(AppStart.page(f).contains("<option value=\" 0500\"  selected=\"selected\" >Saatlik İzin</option>"));
        assertEquals("İzin talebiniz Ayşe Yılmaz onayına gönderildi", sendHourly(f,
                " 0500", "07.06.2027", "09", "00", "11", "30", "Proje toplantısı", "", "", " 700001", " 0900", " 01"));
        Map<String, String> r = request("00001002", "2027-06-07");
        // The hourly request is stored with ITYPE 02. Its hours and minutes are joined as HH:mm,
        // e.g. "11", "30" becomes 11:30, and the project values replace the subtype as in the
        // daily case.
        assertEquals("P|00001001|02|0900|09:00|11:30|700001|01", r.get("STATE") + "|" + r.get("APPROVER") + "|" + r.get("ITYPE") + "|"
                + r.get("SUBTY") + "|" + r.get("BEGUZ") + "|" + r.get("ENDUZ") + "|" + r.get("AUFNR") + "|" + r.get("FALYT"));
        assertEquals(IzinTalepActivity.class, ok(f).getClass());
    }

    @Test
    public void employeeHourlyRequestIsStoredForHerManager() throws Exception {
        Activity f = form(employee(), R.id.btnSaatlikIzinIzinTalepCalisan);
        assertEquals("İzin talebiniz Mehmet Kaya onayına gönderildi", sendHourly(f,
                " 0510", "08.06.2027", "14", "00", "16", "00", "Banka & noter", "Ankara", "", " 700002", " 0900", " 02"));
        Map<String, String> r = request("00001003", "2027-06-08");
        assertEquals("P|00001002|0900|14:00|16:00|700002|02|Banka & noter", r.get("STATE") + "|" + r.get("APPROVER") + "|"
                + r.get("SUBTY") + "|" + r.get("BEGUZ") + "|" + r.get("ENDUZ") + "|" + r.get("AUFNR") + "|" + r.get("FALYT") + "|" + r.get("ACKLM"));
        Activity c = ok(f);
        assertEquals(IzinTalepCalisanActivity.class, c.getClass());
        // After OK the employee's start screen shows the new hourly request as date plus time
        // range.
        assertTrue(AppStart.page(c).contains("08.06.2027 14:00-16:00"));
    }

    @Test
    public void hourlyFormsRefuseEachEmptyField() throws Exception {
        Activity t = manager();
        // Both hourly variants are opened from the manager's start screen; each gets the same
        // sequence of refusals.
        for (Activity f : new Activity[] {hourly(t, 0), hourly(t, 1)}) {
            assertEquals(label(372), sendHourly(f, "", "07.06.2027", "09", "00", "11", "00", "", "", "", "", "", ""));
            // A project and subtype with an empty last value give label 633 before the empty type
            // is reported.
            assertEquals(label(633), sendHourly(f, "", "07.06.2027", "09", "00", "11", "00", "", "", "", " 700001", " 0900", ""));
            // With the last value present but the subtype missing, the empty type is reported with
            // 372.
            assertEquals(label(372), sendHourly(f, "", "07.06.2027", "09", "00", "11", "00", "", "", "", " 700001", "", " 01"));
            assertEquals(label(373), sendHourly(f, "0500", "", "09", "00", "11", "00", "", "", "", "", "", ""));
            // An empty start hour or start minute gives the same label, 378.
            assertEquals(label(378), sendHourly(f, "0500", "07.06.2027", "", "00", "11", "00", "", "", "", "", "", ""));
            assertEquals(label(378), sendHourly(f, "0500", "07.06.2027", "09", "", "11", "00", "", "", "", "", "", ""));
            // An empty end hour or end minute gives label 379.
            assertEquals(label(379), sendHourly(f, "0500", "07.06.2027", "09", "00", "", "00", "", "", "", "", "", ""));
            assertEquals(label(379), sendHourly(f, "0500", "07.06.2027", "09", "00", "11", "", "", "", "", "", "", ""));
        }
        assertNull(request("00001002", "2027-06-07"));
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        Activity t = manager();
        // Seeds a pending one-day request on 08.06.2027 that overlaps both tries below. Map.of is
        // immutable, so it is copied into a HashMap to get a mutable row.
        GnsServer.store().get("IZIN").add(new HashMap<>(Map.of("PERNR", "00001002", "ITYPE", "01", "SUBTY", "0100",
                "BEGDA", "2027-06-08", "ENDDA", "2027-06-08", "ABWTG", "1", "STATE", "P", "APPROVER", "00001001")));
        for (int i = 0; i < 2; i++) {
            ActivityController<? extends Activity> c = daily(t, i);
            // The server rejects this start date and its message is shown unchanged.
            assertEquals("Başlangıç tarihi iş günü değil", calculate(c.get(), WV[i], "0100", "05.06.2027", "3"));
            // DAILY covers 07 to 09 June, which overlaps the seeded 08 June request; the message
            // names the clashing date.
            assertEquals("Bu tarihlerde başka bir izniniz var (08.06.2027)", sendDaily(c.get(), WV[i], SEND[i], DAILY));
            c.pause().stop();
            // The hourly form, opened after the daily one is stopped, hits the same overlap on
            // 08.06.2027.
            assertEquals("Bu tarihlerde başka bir izniniz var (08.06.2027)", sendHourly(hourly(t, i), " 0500", "08.06.2027", "09", "00", "11", "00", "", "", "", "", "", ""));
        }
        // The refused requests stored nothing for 07.06.2027.
        assertNull(request("00001002", "2027-06-07"));
    }

    @Test
    public void invalidSessionIsReported() throws Exception {
        Activity t = manager();
        // Overwrites the session id so the server rejects every call made below.
        AppState.sessionId = "expired";
        for (int i = 0; i < 2; i++) {
            ActivityController<? extends Activity> c = daily(t, i);
            // Calculation, daily send and hourly send each report a rejected session with their
            // own label: 552, 389 and 381.
            assertEquals(label(552), calculate(c.get(), WV[i], "0100", "07.06.2027", "3"));
            assertEquals(label(389), sendDaily(c.get(), WV[i], SEND[i], DAILY));
            c.pause().stop();
            assertEquals(label(381), sendHourly(hourly(t, i), HOURLY));
        }
    }

    @Test
    public void transportFailureIsReported() throws Exception {
        Activity t = manager();
        port = AppServerUtils.serverPort;
        // Moves the client off the real port so each request below fails to connect; the saved
        // value lets restorePort undo this if an assertion fails.
        AppServerUtils.serverPort = 1;
        for (int i = 0; i < 2; i++) {
            ActivityController<? extends Activity> c = daily(t, i);
            assertEquals(label(552), calculate(c.get(), WV[i], "0100", "07.06.2027", "3"));
            assertEquals(label(552), sendDaily(c.get(), WV[i], SEND[i], DAILY));
            // Once the connection is back, the form calculates the return date again.
            AppServerUtils.serverPort = port;
            assertEquals("javascript:$(\"#datepicker_ise_donus\").val(\"10.06.2027\")",
                    calculate(c.get(), WV[i], "0100", "07.06.2027", "3"));
            // Breaks the connection again so the hourly send also fails.
            AppServerUtils.serverPort = 1;
            c.pause().stop();
            assertEquals(label(552), sendHourly(hourly(t, i), HOURLY));
        }
    }
}
