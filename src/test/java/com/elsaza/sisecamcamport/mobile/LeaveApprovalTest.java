/*
 * Tests leave-request approval under Robolectric against a backend that is reset before each test.
 * Each test signs in, asks the hub for pending requests, and then decides them in one of three
 * ways: in bulk from the list, through the detail page's bridge calls, or through the native
 * decision screens. hubShowIzin, list and detail build the path from hub to list to detail, and
 * izin() reads the stored request by GUID. Tests check the STATE, I_ACIKL and BNEDEN values the
 * backend kept, the message AppStart.ok() reports, and the screen started next. The port field
 * lets transport-failure tests have signOut restore the backend port.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elsaza.sisecamcamport.mobile.AppStart.call;
import static com.elsaza.sisecamcamport.mobile.AppStart.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Leave approvals: the pending list, a request's detail and each decision, from the hub. */
@RunWith(RobolectricTestRunner.class)
public class LeaveApprovalTest {
    /**
     * GUIDs of the three seeded requests, which appear in the list as rows 0, 1 and 2.
     */
    static final String ZDEMIR = "6A1F0C2B9E3D4F5A8B7C6D5E4F3A2B01", ACELIK = "6A1F0C2B9E3D4F5A8B7C6D5E4F3A2B02",
            COZTURK = "6A1F0C2B9E3D4F5A8B7C6D5E4F3A2B03";
    /**
     * Real backend port saved by a test that breaks the connection. Zero tells signOut there is
     * nothing to restore.
     */
    int port;

    /**
     * The store is reset before each test, so every test finds all three requests pending.
     */
    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        if (port != 0) {
            AppServerUtils.serverPort = port;
        }
        AppStart.signOut();
    }

    /** Signs in through the launcher and asks the hub for the leave approvals (ok1.showIzin). */
    static Activity hubShowIzin(String account) throws Exception {
        // Chooses which account signs in, which decides what the hub offers.
        System.setProperty("msal.account", account);
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.elsaza.sisecamcamport.mobile", "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        assertEquals(TumUygulamalarActivity.class, hub.getClass());
        // Waits for the showIzin link to appear in the hub page before calling it.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("ok1.showIzin()")));
        call(hub.findViewById(R.id.wvCamportTest), "showIzin");
        return hub;
    }

    static IzinActivity list() throws Exception {
        Activity hub = hubShowIzin("mehmet.kaya@corp.example");
        // Array holder so the lambda can hand back the intent it polled.
        Intent[] started = new Intent[1];
        // Skips the hub's notification permission request, which names no screen.
        AppStart.runUntil(() -> (started[0] = shadowOf(hub).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return (IzinActivity) AppStart.open(started[0]);
    }

    static IzinDetay01Activity detail(Activity list, int row) throws Exception {
        // Calls the list page's bridge with a row index, as the page's showIzinDet(n) link does.
        call(list.findViewById(R.id.wv), "showIzinDet", row);
        return (IzinDetay01Activity) AppStart.next(list);
    }

    /**
     * Polls until any screen is started and returns its class name. If runUntil gives up,
     * started[0] stays null and the method returns null.
     */
    static String nextScreen(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        AppStart.runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0] == null ? null : started[0].getComponent().getClassName();
    }

    /**
     * Linear search of the IZIN table by GUID. Tests also write into the returned row to seed
     * fields before a screen loads it.
     */
    static Map<String, String> izin(String guid) throws Exception {
        for (Map<String, String> r : GnsServer.store().get("IZIN")) {
            if (r.get("GUID").equals(guid)) {
                return r;
            }
        }
        return null;
    }

    static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    @Test
    public void bulkDecisionsChangeEachSelectedRequestAndTheLastOneClosesTheList() throws Exception {
        IzinActivity list = list();
        String page = AppStart.page(list);
        assertTrue(page.contains("showIzinDet(0)") && page.contains("Zeynep Demir") && page.contains("Ali Çelik"));

        // Rejects row 1 only, so the message counts one request.
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "R", "1");
        assertEquals("1 izin talebi reddedildi", ok());
        assertEquals("R", izin(ACELIK).get("STATE"));
        assertEquals("P", izin(ZDEMIR).get("STATE"));
        // The rejected row leaves the list, so the third request moves up to index 1.
        assertEquals(2, AppState.izinRows.size());
        assertEquals(COZTURK, AppState.izinRows.get(1).getGuid());

        // Rows 0 and 1 now hold the first and third requests. Approving both empties the list,
        // which sends the app back to the hub.
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "O", "0,1");
        assertEquals("2 izin talebi onaylandı", ok());
        assertEquals("O", izin(ZDEMIR).get("STATE"));
        assertEquals("O", izin(COZTURK).get("STATE"));
        assertEquals("00001002", izin(COZTURK).get("DECIDED_BY"));
        assertEquals(TumUygulamalarActivity.class.getName(), nextScreen(list));
    }

    @Test
    public void detailShowsTheSelectedRequest() throws Exception {
        // A question and its answer are seeded so the daily request's detail shows both.
        izin(ZDEMIR).put("BNEDEN", "Yerinize kim bakacak?");
        izin(ZDEMIR).put("CEVAP", "Ali Bey");
        IzinDetay01Activity d1 = detail(list(), 0);
        String daily = AppStart.page(d1);
        for (String shown : new String[] {"Zeynep Demir", "Yıllık İzin", "08.02.2027", label(18), "12.02.2027", label(21),
                "5 " + label(29), "Kış tatili", "Yerinize kim bakacak?", "Ali Bey", "display:none;", "ok1.sor("}) {
            assertTrue(shown, daily.contains(shown));
        }
        // goBack returns to the list, which next() picks up before the next row is opened.
        call(d1.findViewById(R.id.wv), "goBack");
        d1 = detail(AppStart.next(d1), 1);
        String hourly = AppStart.page(d1);
        for (String shown : new String[] {"Ali Çelik", "12.01.2027", label(19), "09:00", label(20), "11:00", "Hastane randevusu"}) {
            assertTrue(shown, hourly.contains(shown));
        }
        call(d1.findViewById(R.id.wv), "goBack");
        String project = AppStart.page(detail(AppStart.next(d1), 2));
        assertTrue(project.contains("Can Öztürk") && project.contains("Dijital Dönüşüm") && project.contains("Analiz"));
        // Unlike the daily request, the project request's page hides no section.
        assertFalse(project.contains("display:none;"));
    }

    @Test
    public void detailDecisionsReachTheStoreForTheSelectedRequest() throws Exception {
        IzinDetay01Activity d1 = detail(list(), 0);
        // The question contains & and angle brackets, and the store must keep it unescaped.
        call(d1.findViewById(R.id.wv), "sor", "İzin & <dönüş> tarihi?");
        assertEquals("Bilgi talebiniz Zeynep Demir kişisine iletildi", ok());
        assertEquals("İzin & <dönüş> tarihi?", izin(ZDEMIR).get("BNEDEN"));
        // Asking for information leaves the request pending.
        assertEquals("P", izin(ZDEMIR).get("STATE"));

        d1 = detail(AppStart.next(d1), 1);
        call(d1.findViewById(R.id.wv), "reddet", "Ekip eksik");
        assertEquals("1 izin talebi reddedildi", ok());
        assertEquals("R", izin(ACELIK).get("STATE"));
        assertEquals("Ekip eksik", izin(ACELIK).get("I_ACIKL"));

        // Row 0 is still the first request, which is pending because a question does not decide
        // it.
        d1 = detail(AppStart.next(d1), 0);
        call(d1.findViewById(R.id.wv), "yorumlaOnayla", "İyi tatiller");
        assertEquals("1 izin talebi onaylandı", ok());
        assertEquals("O", izin(ZDEMIR).get("STATE"));
        assertEquals("İyi tatiller", izin(ZDEMIR).get("I_ACIKL"));

        // By now row 0 is the third request, the only one still pending, so approving it empties
        // the list.
        d1 = detail(AppStart.next(d1), 0);
        call(d1.findViewById(R.id.wv), "onayla");
        assertEquals("1 izin talebi onaylandı", ok());
        assertEquals("O", izin(COZTURK).get("STATE"));
        // Plain approval stores an empty comment.
        assertEquals("", izin(COZTURK).get("I_ACIKL"));
        assertEquals(BOActivity.class.getName(), nextScreen(d1));
    }

    @Test
    public void nativeScreensDecideTheRequestIzinDetay01Left() throws Exception {
        // Opening row 1's detail sets the request that the native screens then decide.
        Activity d1 = detail(list(), 1);
        IzinDetay04Activity d4 = (IzinDetay04Activity) AppStart.open(new Intent(d1, IzinDetay04Activity.class));
        // An empty reason only brings the label message. The call with text is the one that
        // decides the request.
        d4.Ales("");
        assertEquals(label(161), ok());
        d4.Ales("Vardiya & izin <çakışıyor>");
        assertEquals("1 izin talebi reddedildi", ok());
        assertEquals("R", izin(ACELIK).get("STATE"));
        assertEquals("Vardiya & izin <çakışıyor>", izin(ACELIK).get("I_ACIKL"));

        d1 = detail(AppStart.next(d4), 0);
        IzinDetay03Activity d3 = (IzinDetay03Activity) AppStart.open(new Intent(d1, IzinDetay03Activity.class));
        d3.Ales("");
        assertEquals(label(382), ok());
        d3.Ales("Yerinize kim bakacak?");
        assertEquals("Bilgi talebiniz Zeynep Demir kişisine iletildi", ok());
        assertEquals("Yerinize kim bakacak?", izin(ZDEMIR).get("BNEDEN"));
        // After the question only the list screen is started, as the next assertion confirms.
        assertEquals(IzinActivity.class.getName(), nextScreen(d3));
        assertNull(shadowOf(d3).getNextStartedActivity());

        IzinDetay02Activity d2 = (IzinDetay02Activity) AppStart.open(new Intent(d3, IzinDetay02Activity.class));
        // This screen also refuses an empty comment before approving with text.
        d2.Ales("");
        assertEquals(label(382), ok());
        d2.Ales("Uygundur");
        assertEquals("1 izin talebi onaylandı", ok());
        assertEquals("O", izin(ZDEMIR).get("STATE"));
        assertEquals("Uygundur", izin(ZDEMIR).get("I_ACIKL"));
        assertEquals(IzinActivity.class.getName(), nextScreen(d2));
        assertNull(shadowOf(d2).getNextStartedActivity());
    }

    @Test
    public void refusedDecisionShowsTheServersReasonAndStays() throws Exception {
        IzinActivity list = list();
        // One selected request is already decided in the store. The bulk call is refused as a
        // whole, so the other request stays pending.
        izin(ZDEMIR).put("STATE", "O");
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "O", "0,1");
        assertEquals("Kayıt zaten işlenmiş: " + ZDEMIR, ok());
        assertEquals("P", izin(ACELIK).get("STATE"));
        // A refused decision leaves the list open.
        assertNull(shadowOf(list).getNextStartedActivity());

        IzinDetay01Activity d1 = detail(list, 0);
        call(d1.findViewById(R.id.wv), "reddet", "Geç kaldı");
        // The detail page's rejection is refused the same way, and the stored approval stands.
        assertEquals("Kayıt zaten işlenmiş: " + ZDEMIR, ok());
        assertEquals("O", izin(ZDEMIR).get("STATE"));
        assertNull(shadowOf(d1).getNextStartedActivity());
    }

    @Test
    public void invalidSessionAndTransportFailureChangeNothing() throws Exception {
        IzinActivity list = list();
        String session = AppState.sessionId;
        // A session id the backend does not accept, so the decision is refused and nothing
        // changes.
        AppState.sessionId = "expired";
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "O", "0");
        assertEquals(label(552), ok());
        assertEquals("P", izin(ZDEMIR).get("STATE"));

        AppState.sessionId = session;
        IzinDetay01Activity d1 = detail(list, 0);
        // The real port is kept in the field so signOut restores it even if an assertion below
        // throws.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        call(d1.findViewById(R.id.wv), "onayla");
        assertEquals(label(552), ok());
        assertEquals("P", izin(ZDEMIR).get("STATE"));
        // The failed approval starts no screen.
        assertNull(shadowOf(d1).getNextStartedActivity());
    }

    @Test
    public void noPendingRequestOpensNoListAndSaysNoRecord() throws Exception {
        // This account has no pending requests, so the hub reports no record.
        Activity hub = hubShowIzin("zeynep.demir@corp.example");
        assertEquals(label(207), ok());
        // Any intents the hub started have no component, like the notification permission request,
        // so no screen was opened.
        for (Intent i; (i = shadowOf(hub).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}
