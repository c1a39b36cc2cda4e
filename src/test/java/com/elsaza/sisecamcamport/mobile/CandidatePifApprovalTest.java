/*
 * Drives the candidate and PIF approval screens end to end in Robolectric against the GnsServer
 * backend. Each test signs in through LoginActivity, checks that it reaches the hub, opens a list
 * through the hub page's JavaScript bridge, and walks on with AppStart's helpers. Decisions are
 * made through buttons or the reason screens' Ales method. Outcomes are checked both in the
 * closing dialog's text and in the rows of GnsServer's store. Fault cases change shared static
 * state (AppState.securityKey, AppServerUtils.serverPort, rows that cannot be listed), and the
 * @After method puts the port back and signs out.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Candidate (Aday*) and PIF (Pif*) approvals, from the hub, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CandidatePifApprovalTest {
    /**
     * Used to name LoginActivity in an explicit intent, as the launcher would.
     */
    private static final String PKG = "com.elsaza.sisecamcamport.mobile";

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        // Tests change rows in place (STATE, REDND, added copies) and then assert fixed states
        // such as "P", so each test needs the tables as reset, not as the previous test left them.
        GnsServer.reset();
    }

    @After
    public void signOut() {
        // Several tests point the app at port 1 so that its connections fail; without this the
        // next test would start with a dead backend.
        AppServerUtils.serverPort = 7444;
        AppStart.signOut();
    }

    /** Signs MKAYA in through the app and opens the list the hub's tile names (showAdayOnay / showPifOnay). */
    private static Activity fromHub(String tile) throws Exception {
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName(PKG, PKG + ".LoginActivity")));
        hub(hub);
        // The hub's notification-permission request is not a screen of these jobs.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        // With no extra args, js looks up the zero-argument bridge method named by tile; the page
        // would call it the same way.
        js(hub, R.id.wvCamportTest, "ok1", tile);
        return AppStart.next(hub);
    }

    /** Asserts the screen is the hub and lets its start-up requests finish, so none outlives the test. */
    private static void hub(Activity hub) throws Exception {
        assertEquals(TumUygulamalarActivity.class, hub.getClass());
        // Waits up to 60 s for the hub page to render its count badges; if they never appear,
        // runUntil returns false and the assertion fails.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">")));
    }

    /** The candidate summary (D01) of list row i. */
    private static Activity candidate(int i) throws Exception {
        Activity list = fromHub("showAdayOnay");
        assertEquals(AdayActivity.class, list.getClass());
        ((ViewGroup) list.findViewById(R.id.llContentAday)).getChildAt(i).performClick();
        return AppStart.next(list);
    }

    private static Activity pif() throws Exception {
        Activity list = fromHub("showPifOnay");
        assertEquals(PifActivity.class, list.getClass());
        ((ViewGroup) list.findViewById(R.id.llContentPif)).getChildAt(0).performClick();
        Activity detail = AppStart.next(list);
        assertEquals(PifDetay01Activity.class, detail.getClass());
        return detail;
    }

    /** Calls a page's bridge method as its JavaScript would. */
    private static void js(Activity screen, int webView, String object, String method, String... args) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface(object);
        // Every parameter type is String, so only a public method taking exactly args.length
        // Strings is found; any other shape throws NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Lets the reflective call through even when the bridge's own class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** Runs the action and returns the message of the dialog it ends with. */
    private static String dialog(Callable<?> action) throws Exception {
        // Remembered so that the wait below ends only on a new dialog; otherwise a dialog left
        // over from an earlier step would satisfy it at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.call();
        // The progress dialog shown while the request runs is skipped, so the wait ends on the
        // result dialog, or fails after 60 s.
        assertTrue(AppStart.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Activity ok(Activity screen) throws Exception {
        // Presses OK on the result dialog and returns whichever screen that starts, or null when
        // none starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return AppStart.next(screen);
    }

    private static Activity click(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return AppStart.next(screen);
    }

    private static Activity back(Activity screen) throws Exception {
        // The app answers back by starting a screen, so the result comes from AppStart.next like
        // any other step.
        screen.onBackPressed();
        return AppStart.next(screen);
    }

    private static Map<String, String> record(String table, String key, String value) throws Exception {
        // Returns the live row in the store, so a put on it changes what the backend sees; get
        // throws NoSuchElementException when no row matches.
        return GnsServer.store().get(table).stream().filter(r -> value.equals(r.get(key))).findFirst().get();
    }

    private static String label(int n) {
        // Expected messages are compared with the app's own label texts, looked up by index,
        // rather than with literal strings.
        return AppState.labels.get(n).toString();
    }

    @Test
    public void tappedCandidateOpensItsSummary() throws Exception {
        Activity d01 = candidate(1);
        assertEquals(AdayDetay01Activity.class, d01.getClass());
        assertTrue(AppStart.page(d01).contains("Burak Aydın"));
        assertTrue(AppStart.page(d01).contains("00000902"));
    }

    @Test
    public void everySectionShowsTheTappedCandidate() throws Exception {
        Activity d01 = candidate(0);
        int[] buttons = {R.id.btnCV, R.id.btnMDF, R.id.btnUcret, R.id.btnPIFBilgisi, R.id.btnIngSinav};
        // Parallel to buttons: shown[i] is the text expected on the section that buttons[i] opens,
        // and it doubles as the assertion message.
        String[] shown = {"Marmara Üniversitesi", "Mevzuat bilgisi iyi", "45.000,00", "SAP HCM bordro", "Genel yetenek"};
        for (int i = 0; i < buttons.length; i++) {
            Activity section = click(d01, buttons[i]);
            assertTrue(shown[i], AppStart.page(section).contains(shown[i]));
            if (buttons[i] == R.id.btnPIFBilgisi) {
                assertTrue(AppStart.page(section).contains(label(267)));
            }
            // Each section must lead back to the summary, so the loop can reuse the returned
            // screen for the next button.
            d01 = back(section);
            assertEquals(AdayDetay01Activity.class, d01.getClass());
        }

        Activity refs = click(d01, R.id.btnReferans);
        assertTrue(AppStart.page(refs).contains("Murat Koç"));
        // "0" picks the first reference; the viewer's page ends with that document's link after
        // "/env/".
        js(refs, R.id.wvAdayDetay09Referans, "ok", "performPDFClick", "0");
        Activity pdf = AppStart.next(refs);
        assertEquals(AdayDetay09bActivity.class, pdf.getClass());
        assertTrue(AppStart.page(pdf).endsWith("/env/https://docs.example/referans/00000901-1.pdf"));

        // Two backs return from the PDF viewer to the references and then to the summary.
        Activity files = click(back(back(pdf)), R.id.btnKisilikEnv);
        assertTrue(AppStart.page(files).contains("Diploma"));
        // Index "2" is the Diploma entry in the files list.
        js(files, R.id.wvAdayDetay10Dosyalar, "ok", "performPDFClick", "2");
        Activity viewer = AppStart.next(files);
        assertEquals(AdayDetay06Activity.class, viewer.getClass());
        assertTrue(AppStart.page(viewer).endsWith("/env/https://docs.example/aday/00000901-diploma.pdf"));
    }

    @Test
    public void approvingACandidateRecordsItAndReloadsTheList() throws Exception {
        Activity d01 = candidate(1);
        assertEquals("Burak Aydın: Onaylandı", dialog(() -> d01.findViewById(R.id.btnOnaylaAdayDetay01).performClick()));
        assertEquals("O", record("ADAY", "APLNO", "00000902").get("STATE"));
        // One candidate is still in the reloaded list, which is why OK returns to AdayActivity and
        // not to the hub.
        assertEquals(1, AppState.adayList.size());
        assertEquals(AdayActivity.class, ok(d01).getClass());
    }

    @Test
    public void rejectingTheLastCandidateNeedsAReasonAndLeadsToTheHub() throws Exception {
        AdayDetay08Activity d08 = (AdayDetay08Activity) click(candidate(0), R.id.btnReddetAdayDetay01);
        // Marking 00000902 approved first means no candidate is left pending once 00000901 is
        // rejected, so OK leads to the hub.
        record("ADAY", "APLNO", "00000902").put("STATE", "O");
        // The empty reason is refused with label 161, and the same screen then takes a real
        // reason.
        assertEquals(label(161), dialog(() -> { d08.Ales(""); return null; }));
        // The '<' and '&' check that the reason is stored unaltered, as the REDND assertion below
        // confirms.
        assertEquals("Elif Şahin: Reddedildi", dialog(() -> { d08.Ales("Tecrübe <3 yıl & eksik"); return null; }));
        assertEquals("R", record("ADAY", "APLNO", "00000901").get("STATE"));
        assertEquals("Tecrübe <3 yıl & eksik", record("ADAY", "APLNO", "00000901").get("REDND"));
        hub(ok(d08));
    }

    @Test
    public void aDecisionWhoseListReloadFailsLeadsToTheHub() throws Exception {
        AdayDetay08Activity d08 = (AdayDetay08Activity) click(candidate(0), R.id.btnReddetAdayDetay01);
        // A copy of 00000902 under APLNO 00000999 makes the backend fail on ENAME while listing,
        // so the rejection is saved but the list reload fails with label 552.
        AppStart.addUnlistable("ADAY", record("ADAY", "APLNO", "00000902"), "APLNO", "00000999", "ENAME");
        assertEquals(label(552), dialog(() -> { d08.Ales("Geç kaldı"); return null; }));
        assertEquals("R", record("ADAY", "APLNO", "00000901").get("STATE"));
        hub(ok(d08));

        // The unlistable copy is removed so that the list can open again, and it is added back
        // only once the summary is open.
        GnsServer.store().get("ADAY").removeIf(r -> "00000999".equals(r.get("APLNO")));
        Activity d01 = candidate(0);
        AppStart.addUnlistable("ADAY", record("ADAY", "APLNO", "00000902"), "APLNO", "00000999", "ENAME");
        assertEquals(label(552), dialog(() -> d01.findViewById(R.id.btnOnaylaAdayDetay01).performClick()));
        assertEquals("O", record("ADAY", "APLNO", "00000902").get("STATE"));
        hub(ok(d01));

        Activity p01 = pif();
        // The same case for PIFs: the listing fails on PFENM, and the message is label 386.
        AppStart.addUnlistable("PIF", record("PIF", "PIFNO", "000000501"), "PIFNO", "000000999", "PFENM");
        assertEquals(label(386), dialog(() -> p01.findViewById(R.id.btnOnaylaPifDetay01).performClick()));
        assertEquals("O", record("PIF", "PIFNO", "000000501").get("STATE"));
        hub(ok(p01));
    }

    @Test
    public void pifDetailOpensFromItsSummary() throws Exception {
        Activity p01 = pif();
        assertTrue(AppStart.page(p01).contains("Bordro Uzmanı"));
        Activity p02 = click(p01, R.id.btnDetayPifDetay01);
        assertEquals(PifDetay02Activity.class, p02.getClass());
        assertTrue(AppStart.page(p02).contains("SAP HCM bordro"));
    }

    @Test
    public void approvingTheOnlyPifRecordsItAndLeadsToTheHub() throws Exception {
        Activity p01 = pif();
        assertEquals("PIF 000000501: Onaylandı", dialog(() -> p01.findViewById(R.id.btnOnaylaPifDetay01).performClick()));
        assertEquals("O", record("PIF", "PIFNO", "000000501").get("STATE"));
        hub(ok(p01));
    }

    @Test
    public void rejectingAPifNeedsAReason() throws Exception {
        PifDetay03Activity p03 = (PifDetay03Activity) click(pif(), R.id.btnReddetPifDetay01);
        assertEquals(label(161), dialog(() -> { p03.Ales(""); return null; }));
        assertEquals("PIF 000000501: Reddedildi", dialog(() -> { p03.Ales("Bütçe yok"); return null; }));
        assertEquals("R", record("PIF", "PIFNO", "000000501").get("STATE"));
        assertEquals("Bütçe yok", record("PIF", "PIFNO", "000000501").get("REDND"));
        hub(ok(p03));
    }

    @Test
    public void returningAPifForRevisionNeedsANote() throws Exception {
        PifDetay04Activity p04 = (PifDetay04Activity) click(pif(), R.id.btnRevizyonPifDetay01);
        assertEquals(label(382), dialog(() -> { p04.Ales(""); return null; }));
        assertEquals("PIF 000000501: Revizyona gönderildi", dialog(() -> { p04.Ales("Yaş aralığı"); return null; }));
        // Sending a PIF back for revision records state "B", unlike "O" for approve and "R" for
        // reject.
        assertEquals("B", record("PIF", "PIFNO", "000000501").get("STATE"));
        hub(ok(p04));
    }

    @Test
    public void aRejectedSessionShowsTheErrorAndKeepsTheScreen() throws Exception {
        Activity d01 = candidate(0);
        // Replacing the session key after the screen is open makes the backend reject the next
        // request; the row stays "P" and no screen is started.
        AppState.securityKey = "expired";
        assertEquals(label(552), dialog(() -> d01.findViewById(R.id.btnOnaylaAdayDetay01).performClick()));
        assertEquals("P", record("ADAY", "APLNO", "00000901").get("STATE"));
        assertNull(shadowOf(d01).getNextStartedActivity());

        PifDetay04Activity p04 = (PifDetay04Activity) click(pif(), R.id.btnRevizyonPifDetay01);
        AppState.securityKey = "expired";
        assertEquals(label(552), dialog(() -> { p04.Ales("Yaş aralığı"); return null; }));
        assertEquals("P", record("PIF", "PIFNO", "000000501").get("STATE"));
    }

    @Test
    public void aSubCodeOtherThanZeroShowsTheServersText() throws Exception {
        AdayDetay08Activity d08 = (AdayDetay08Activity) click(candidate(0), R.id.btnReddetAdayDetay01);
        // A row that is already decided makes the backend answer with its own text, which the
        // dialog shows as given while the screen stays.
        record("ADAY", "APLNO", "00000901").put("STATE", "O");
        assertEquals("Kayıt zaten işlenmiş: 00000901", dialog(() -> { d08.Ales("Geç kaldı"); return null; }));
        assertNull(shadowOf(d08).getNextStartedActivity());

        Activity p01 = pif();
        record("PIF", "PIFNO", "000000501").put("STATE", "R");
        assertEquals("Kayıt zaten işlenmiş: 000000501", dialog(() -> p01.findViewById(R.id.btnOnaylaPifDetay01).performClick()));
        assertNull(shadowOf(p01).getNextStartedActivity());
    }

    @Test
    public void aFailedConnectionShowsTheErrorInsteadOfOpeningDetails() throws Exception {
        Activity list = fromHub("showAdayOnay");
        // Port 1 makes the app's connections fail, so tapping a row shows label 383 instead of
        // opening a summary.
        AppServerUtils.serverPort = 1;
        assertEquals(label(383), dialog(() -> ((ViewGroup) list.findViewById(R.id.llContentAday)).getChildAt(0).performClick()));
        assertNull(shadowOf(list).getNextStartedActivity());

        // The port is restored before navigating, because reaching the next screen needs the
        // backend as well.
        AppServerUtils.serverPort = 7444;
        Activity p01 = pif();
        AppServerUtils.serverPort = 1;
        assertEquals(label(386), dialog(() -> p01.findViewById(R.id.btnDetayPifDetay01).performClick()));
        assertNull(shadowOf(p01).getNextStartedActivity());

        AppServerUtils.serverPort = 7444;
        Activity d01 = candidate(0);
        AppServerUtils.serverPort = 1;
        assertEquals(label(552), dialog(() -> d01.findViewById(R.id.btnOnaylaAdayDetay01).performClick()));
        assertEquals("P", record("ADAY", "APLNO", "00000901").get("STATE"));

        AppServerUtils.serverPort = 7444;
        AdayDetay08Activity d08 = (AdayDetay08Activity) click(candidate(0), R.id.btnReddetAdayDetay01);
        AppServerUtils.serverPort = 1;
        // A failed connection from the reason screen also ends in label 552, and the candidate
        // stays "P".
        assertEquals(label(552), dialog(() -> { d08.Ales("Geç kaldı"); return null; }));
        assertEquals("P", record("ADAY", "APLNO", "00000901").get("STATE"));
    }
}
