/*
 * Exercises the overtime approval and overtime-plan pre-approval screens of MKAYA under
 * Robolectric against a freshly reset GnsServer store. Screens are reached the way a user reaches
 * them: the HR menu's overtime chooser leads to a category list, a list row to its detail, and the
 * hub's bridge leads to the plan list and a plan's detail. Decisions are made through the page
 * bridges or by calling Ales on the reason screens directly. Each one is checked through the
 * dialog confirmed by AppStart.ok, the FM or FMPLAN row read back from the store, and the screen
 * opened next. Tests that break the connection save the working port in a field so that the
 * after-method can restore it.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elsaza.sisecamcamport.mobile.AppStart.call;
import static com.elsaza.sisecamcamport.mobile.AppStart.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Overtime approvals and overtime-plan pre-approvals, signed in as the manager MKAYA. */
@RunWith(RobolectricTestRunner.class)
public class OvertimeApprovalTest {
    /**
     * UGUIDs of the two seeded FMPLAN rows; row 0 of the plan list is the PLAN_ACELIK plan while
     * both are pending.
     */
    static final String PLAN_ACELIK = "F1A0000000000000000000000000C001", PLAN_ZDEMIR = "F1A0000000000000000000000000C002";
    /**
     * Zero means the test left the server port alone; a test saves the working port here before
     * changing it, and signOut puts it back.
     */
    int port;
    Activity hub;

    @Before
    public void signIn() throws Exception {
        GnsServer.start();
        GnsServer.reset();
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.elsaza.sisecamcamport.mobile", "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        assertEquals(TumUygulamalarActivity.class, hub.getClass());
        // Waits for the hub's badge markup, so its start-up requests have finished before a test
        // opens anything.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">")));
        // The hub's notification-permission request is not a screen of these jobs.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
    }

    @After
    public void signOut() {
        if (port != 0) {
            AppServerUtils.serverPort = port;
        }
        AppStart.signOut();
    }

    /** The chooser that the overtime icon of the HR menu opens (MKAYA, from MenuActivity's row after GirisActivity). */
    static Activity chooser() throws Exception {
        Activity md = AppStart.hr("MKAYA", "Kaya2024!");
        md.findViewById(R.id.ivIconFazlaMesai).performClick();
        return AppStart.next(md);
    }

    /** The chooser and the list of the chosen category. */
    FazlaMesaiDetay01Activity list(int category) throws Exception {
        Activity chooser = chooser();
        // The category is the id of a view on the chooser, rlContent01FazlaMesai or
        // rlContent02FazlaMesai, and each opens its own list.
        chooser.findViewById(category).performClick();
        return (FazlaMesaiDetay01Activity) AppStart.next(chooser);
    }

    FazlaMesaiDetay02Activity detail(Activity list, int row) throws Exception {
        // Row is the zero-based index the list page passes to showFMDet.
        call(list.findViewById(R.id.wv), "showFMDet", row);
        return (FazlaMesaiDetay02Activity) AppStart.next(list);
    }

    /** The plan list, as the hub opens it (ok1.showFCOO). */
    FMOnOnayActivity plans() throws Exception {
        call(hub.findViewById(R.id.wvCamportTest), "showFCOO");
        return (FMOnOnayActivity) AppStart.next(hub);
    }

    FMOnOnayDetay01Activity plan(Activity plans, int row) throws Exception {
        call(plans.findViewById(R.id.wv), "showFMPlanDet", row);
        return (FMOnOnayDetay01Activity) AppStart.next(plans);
    }

    /**
     * An overtime entry is found by personnel number and start date; the live row map is returned,
     * so put() changes what the backend answers next, or null if no row matches.
     */
    static Map<String, String> fm(String pernr, String begda) throws Exception {
        for (Map<String, String> r : GnsServer.store().get("FM")) {
            if (r.get("PERNR").equals(pernr) && r.get("BEGDA").equals(begda)) {
                return r;
            }
        }
        return null;
    }

    static Map<String, String> plan(String uguid) throws Exception {
        for (Map<String, String> r : GnsServer.store().get("FMPLAN")) {
            if (r.get("UGUID").equals(uguid)) {
                return r;
            }
        }
        return null;
    }

    static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    @Test
    public void chooserShowsABadgePerCategoryAndOpensThatCategorysList() throws Exception {
        Activity chooser = chooser();
        // Both category badges show 2, one per pending entry of each category.
        assertEquals("2", ((TextView) chooser.findViewById(R.id.tvNotificationBeyazYakaText)).getText().toString());
        assertEquals("2", ((TextView) chooser.findViewById(R.id.tvNotificationMaviYakaText)).getText().toString());
        chooser.findViewById(R.id.rlContent02FazlaMesai).performClick();
        Activity list = AppStart.next(chooser);
        assertEquals(FazlaMesaiDetay01Activity.class, list.getClass());
        String page = AppStart.page(list);
        assertTrue(page.contains("Ali Çelik") && page.contains("8.12.2026") && page.contains("2.5 " + label(162)));
        // The list shows only the entries of category 02, so Ali Çelik is listed and Zeynep Demir
        // is not.
        assertFalse(page.contains("Zeynep Demir"));
    }

    @Test
    public void bulkDecisionsChangeTheStoreReloadTheListAndTheLastClosesIt() throws Exception {
        FazlaMesaiDetay01Activity list = list(R.id.rlContent01FazlaMesai);
        // The first argument picks the decision, "2" rejects and "1" approves, and the second
        // lists row indices such as "0" or "0,1"; row 0 here is 00001003 on 2026-12-07.
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "2", "0");
        assertEquals("1 fazla çalışma reddedildi", ok());
        assertEquals("R", fm("00001003", "2026-12-07").get("STATE"));
        assertEquals("P", fm("00001003", "2026-12-12").get("STATE"));
        // The list is reloaded after the decision, so one pending row is left.
        assertEquals(1, AppState.fmRows.size());

        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "1", "0");
        assertEquals("1 fazla çalışma onaylandı", ok());
        assertEquals("O", fm("00001003", "2026-12-12").get("STATE"));
        // Once the last row is decided the list closes and the hub is shown.
        assertEquals(TumUygulamalarActivity.class, AppStart.next(list).getClass());
    }

    @Test
    public void detailShowsFormattedHoursAndDecidesTheSelectedEntryInItsCategory() throws Exception {
        // Row 1 of category 02 is 00001004 on 2026-12-13; its page shows the hours with label 162
        // and offers the reddet call.
        FazlaMesaiDetay02Activity d2 = detail(list(R.id.rlContent02FazlaMesai), 1);
        String page = AppStart.page(d2);
        for (String shown : new String[] {"Ali Çelik", "13.12.2026", "8 " + label(162), "X " + label(162), "ok1.reddet("}) {
            assertTrue(shown, page.contains(shown));
        }
        call(d2.findViewById(R.id.wv), "onayla");
        assertEquals("1 fazla çalışma onaylandı", ok());
        assertEquals("O", fm("00001004", "2026-12-13").get("STATE"));
        Activity list = AppStart.next(d2);
        // After the approval the list reloads; only the 2026-12-08 entry of Ali Çelik is left and
        // it becomes row 0.
        assertTrue(AppStart.page(list).contains("Ali Çelik"));
        assertFalse(AppStart.page(list).contains("Zeynep Demir"));

        d2 = detail(list, 0);
        call(d2.findViewById(R.id.wv), "reddet", "Plansız & <fazla>");
        assertEquals("1 fazla çalışma reddedildi", ok());
        assertEquals("R", fm("00001004", "2026-12-08").get("STATE"));
        // The reason with & and < is stored exactly as typed, so whatever escaping the page needs
        // does not reach the stored text.
        assertEquals("Plansız & <fazla>", fm("00001004", "2026-12-08").get("RETND"));
        assertEquals(BOActivity.class, AppStart.next(d2).getClass());
    }

    @Test
    public void rejectReasonScreenRejectsTheEntryTheDetailLeft() throws Exception {
        FazlaMesaiDetay02Activity d2 = detail(list(R.id.rlContent01FazlaMesai), 1);
        // The reason screen is opened directly from the detail and rejects the entry that detail
        // holds, row 1 of category 01, 00001003 on 2026-12-12.
        FazlaMesaiDetay03Activity d3 = (FazlaMesaiDetay03Activity) AppStart.open(new Intent(d2, FazlaMesaiDetay03Activity.class));
        assertTrue(AppStart.page(d3).contains(label(224)) && AppStart.page(d3).contains("id=\"aciklama\""));
        // An empty reason is refused with label 161, and nothing is sent.
        d3.Ales("");
        assertEquals(label(161), ok());
        d3.Ales("Onaysız çalışma");
        assertEquals("1 fazla çalışma reddedildi", ok());
        assertEquals("R", fm("00001003", "2026-12-12").get("STATE"));
        assertEquals("Onaysız çalışma", fm("00001003", "2026-12-12").get("RETND"));
        assertEquals(FazlaMesaiDetay01Activity.class, AppStart.next(d3).getClass());
    }

    @Test
    public void planListDecidesSeveralPlansAndTheLastClosesIt() throws Exception {
        FMOnOnayActivity plans = plans();
        String page = AppStart.page(plans);
        assertTrue(page.contains("Ali Çelik") && page.contains("19.12.2026") && page.contains("Zeynep Demir"));
        // Plan decisions use "R" and "A" where the overtime list uses "2" and "1"; row 1 is the
        // PLAN_ZDEMIR plan.
        call(plans.findViewById(R.id.wv), "topluOnaylaReddet", "R", "1");
        assertEquals("1 plan reddedildi", ok());
        assertEquals("R", plan(PLAN_ZDEMIR).get("STATE"));
        // The reloaded plan list keeps the one undecided plan.
        assertEquals(1, AppState.fmOnOnayRows.size());

        call(plans.findViewById(R.id.wv), "topluOnaylaReddet", "A", "0");
        assertEquals("1 plan onaylandı", ok());
        assertEquals("O", plan(PLAN_ACELIK).get("STATE"));
        assertEquals(BOActivity.class, AppStart.next(plans).getClass());
    }

    @Test
    public void planDetailEditsTimesAndChoiceAndTheReasonScreenRejects() throws Exception {
        FMOnOnayDetay01Activity d1 = plan(plans(), 0);
        String page = AppStart.page(d1);
        assertTrue(page.contains("<option value=\"08\"  selected=\"selected\" >08</option>") && page.contains("<br/>Yıl sonu sayımı"));
        // Arguments are begin hour, begin minute, end hour, end minute and choice, as the stored
        // "09:00 17:30 2" below shows; an empty begin hour is refused with label 378.
        call(d1.findViewById(R.id.wv), "onayla", "", "00", "16", "00", "1");
        assertEquals(label(378), ok());
        call(d1.findViewById(R.id.wv), "onayla", "09", "00", "17", "30", "2");
        assertEquals("1 plan onaylandı", ok());
        Map<String, String> acelik = plan(PLAN_ACELIK);
        assertEquals("O 09:00 17:30 2", acelik.get("STATE") + " " + acelik.get("BEGUZ") + " " + acelik.get("ENDUZ") + " " + acelik.get("SECIM"));

        // With PLAN_ACELIK approved, the reloaded list has PLAN_ZDEMIR as row 0.
        FMOnOnayDetay01Activity next = plan(AppStart.next(d1), 0);
        WebView web = next.findViewById(R.id.wv);
        call(web, "reddet");
        // The reddet bridge call answers by loading a javascript URL that calls back into Ales
        // with the page's values; the test waits for that load, then calls Ales itself.
        assertTrue(AppStart.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:Android.Ales(")));
        // An empty end hour is refused with label 379 before any rejection is sent.
        next.Ales("18", "00", "", "00", "2");
        assertEquals(label(379), ok());

        FMOnOnayDetay02Activity d2 = (FMOnOnayDetay02Activity) AppStart.open(new Intent(next, FMOnOnayDetay02Activity.class));
        d2.Ales("");
        assertEquals(label(161), ok());
        d2.Ales("Bütçe & <yok>");
        assertEquals("1 plan reddedildi", ok());
        assertEquals("R", plan(PLAN_ZDEMIR).get("STATE"));
        assertEquals("Bütçe & <yok>", plan(PLAN_ZDEMIR).get("RETND"));
        assertEquals(TumUygulamalarActivity.class, AppStart.next(d2).getClass());
    }

    @Test
    public void aDecisionWhoseListReloadFailsLeadsToTheMenu() throws Exception {
        String copy = "F1A0000000000000000000000000C999";
        FMOnOnayActivity plans = plans();
        // A copy of the PLAN_ACELIK row under another UGUID is added through addUnlistable so that
        // the list reload after the decision fails; the decision itself still reaches the store.
        AppStart.addUnlistable("FMPLAN", plan(PLAN_ACELIK), "UGUID", copy, "LDATE");
        call(plans.findViewById(R.id.wv), "topluOnaylaReddet", "R", "1");
        assertEquals(label(392), ok());
        assertEquals("R", plan(PLAN_ZDEMIR).get("STATE"));
        assertEquals(BOActivity.class, AppStart.next(plans).getClass());

        // The copy is removed so that the plan list can be opened again, then added back before
        // the single-plan approval.
        GnsServer.store().get("FMPLAN").removeIf(r -> copy.equals(r.get("UGUID")));
        FMOnOnayDetay01Activity p1 = plan(plans(), 0);
        AppStart.addUnlistable("FMPLAN", plan(PLAN_ACELIK), "UGUID", copy, "LDATE");
        call(p1.findViewById(R.id.wv), "onayla", "08", "00", "16", "00", "1");
        assertEquals(label(552), ok());
        assertEquals("O", plan(PLAN_ACELIK).get("STATE"));
        assertEquals(BOActivity.class, AppStart.next(p1).getClass());
    }

    @Test
    public void refusedDecisionShowsTheServersReasonAndStays() throws Exception {
        FMOnOnayDetay01Activity p1 = plan(plans(), 0);
        // Setting the state in the store makes the backend refuse the approval; its reason is
        // shown and no screen is opened.
        plan(PLAN_ACELIK).put("STATE", "R");
        call(p1.findViewById(R.id.wv), "onayla", "08", "00", "16", "00", "1");
        assertEquals("Kayıt zaten işlenmiş: " + PLAN_ACELIK, ok());
        assertNull(shadowOf(p1).getNextStartedActivity());

        FazlaMesaiDetay02Activity d2 = detail(list(R.id.rlContent01FazlaMesai), 0);
        fm("00001003", "2026-12-07").put("STATE", "O");
        call(d2.findViewById(R.id.wv), "reddet", "Geç bildirildi");
        assertEquals("Kayıt zaten işlenmiş: 00001003 2026-12-07", ok());
        assertNull(shadowOf(d2).getNextStartedActivity());
    }

    @Test
    public void invalidSessionAndTransportFailureChangeNothing() throws Exception {
        Activity chooser = chooser();
        FazlaMesaiDetay01Activity list = list(R.id.rlContent01FazlaMesai);
        String session = AppState.sessionId;
        AppState.sessionId = "expired";
        // With an expired session the bulk decision fails with label 552, and opening the category
        // again fails with label 157 and opens nothing.
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "1", "0,1");
        assertEquals(label(552), ok());
        chooser.findViewById(R.id.rlContent01FazlaMesai).performClick();
        assertEquals(label(157), ok());
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertEquals("P", fm("00001003", "2026-12-07").get("STATE"));

        AppState.sessionId = session;
        FazlaMesaiDetay02Activity d2 = detail(list, 0);
        // The working port is saved in the field first so the after-method restores it even if an
        // assertion below fails.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        call(d2.findViewById(R.id.wv), "onayla");
        assertEquals(label(552), ok());
        assertEquals("P", fm("00001003", "2026-12-07").get("STATE"));
        assertNull(shadowOf(d2).getNextStartedActivity());
    }

    @Test
    public void aLostConnectionIsToldOfAndOpensNoEarlierRows() throws Exception {
        Activity chooser = chooser();
        FazlaMesaiDetay01Activity list = list(R.id.rlContent01FazlaMesai);
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        call(list.findViewById(R.id.wv), "topluOnaylaReddet", "1", "0,1");
        // The message is only checked not to be label 381; the chooser's second attempt must also
        // start nothing, rather than showing rows fetched earlier.
        assertNotEquals(label(381), ok());
        chooser.findViewById(R.id.rlContent01FazlaMesai).performClick();
        ok();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertEquals("P", fm("00001003", "2026-12-07").get("STATE"));
    }
}
