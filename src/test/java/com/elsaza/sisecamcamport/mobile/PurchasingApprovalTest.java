/*
 * Exercises the purchase request (SAT) and purchase order (SAS) approval screens under Robolectric
 * against a local backend whose store tables the tests read and edit directly. Tests reach a list
 * either through the purchasing menu that a sign-in opens or through the hub's bridge, then mark
 * rows by long click or open a row's detail and press approve or reject. They confirm the message
 * that follows and check STATE and related fields in the store, along with the next screen. Error
 * paths swap in a stale security key, a mismatched release code and an unreachable server port;
 * the port field lets @After restore the real port if such a test fails midway.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;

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

/** Purchase requests (SAT) and purchase orders (SAS), their lists, details and approvals. */
@RunWith(RobolectricTestRunner.class)
public class PurchasingApprovalTest {
    /**
     * Real server port, saved by errors() before it points the client elsewhere; zero means
     * errors() never ran in this test.
     */
    int port;

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        // Restores the port only when errors() saved one, so an assertion that fails while port 9
        // is set does not break later tests.
        if (port != 0) {
            AppServerUtils.serverPort = port;
        }
        AppStart.signOut();
    }

    /** Signs in through the launcher; returns the hub once its page is in and nothing is busy. */
    static Activity hub(String account) throws Exception {
        // Set before the launcher opens; in StartTest this property decides which backend user the
        // hub ends up signed in as.
        System.setProperty("msal.account", account);
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.elsaza.sisecamcamport.mobile", "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        // Both conditions are needed: the badge span shows the page has loaded, and no showing
        // alert means no dialog is still up over the hub.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">")
                && (ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing())));
        // Drains the intents the hub started on its own, so later checks see only those the test
        // causes.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        return hub;
    }

    /** The purchasing menu (MKAYA's group PASABAHCE) that MenuActivity's purchasing row opens after a sign-in on GirisActivity. */
    static Activity menu() throws Exception {
        Menu_Satinalma_Activity ms = (Menu_Satinalma_Activity) AppStart.purchasing("MKAYA", "Kaya2024!");
        // The sign-in must leave the purchasing group set and the menu's request task finished, so
        // later clicks do not race that task.
        assertEquals("PASABAHCE", AppState.activeSatGroup);
        assertEquals(AsyncTask.Status.FINISHED, ms.requestTask.getStatus());
        return ms;
    }

    /** MKAYA signed in, the SAT or SAS list the menu opens (its controller, which follows a recreate). */
    static ActivityController<? extends Activity> list(int icon) throws Exception {
        Activity ms = menu();
        // The icon starts the list asynchronously, hence the polling for the started intent.
        ms.findViewById(icon).performClick();
        Intent[] started = new Intent[1];
        // The lambda keeps the intent in started[0], since getNextStartedActivity removes it from
        // the queue.
        assertTrue(AppStart.runUntil(() -> (started[0] = shadowOf(ms).getNextStartedActivity()) != null));
        // The list class comes from the intent; building it through a controller lets callers
        // detect a recreate by comparing controller.get() with the old activity.
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class),
                started[0]).setup();
    }

    /** Clicks a view, waits for the message that follows the request and presses its OK. */
    static String press(Activity a, int id) throws Exception {
        // Clears earlier dialogs so AppStart.ok() waits for the one this click brings.
        ShadowAlertDialog.reset();
        a.findViewById(id).performClick();
        return AppStart.ok();
    }

    static Map<String, String> row(String type, String key, String value) throws Exception {
        // Returns the first row whose key column equals value, or null when none does; a row
        // lacking the key throws.
        for (Map<String, String> r : GnsServer.store().get(type)) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    static ViewGroup rows(Activity list) {
        return list.findViewById(R.id.llContent);
    }

    @Test
    public void satListDecidesEveryLineOfTheMarkedRequestsReloadsAndReturnsToTheMenuWhenNoneIsLeft() throws Exception {
        // Gives this detail line release code P0 before the list loads; with that change the list
        // is expected to hold two rows.
        row("SAT_DETAY", "MALZEME", "A4 fotokopi kağıdı").put("ONAY_KODU", "P0");
        ActivityController<? extends Activity> controller = list(R.id.ivIconSatinalmaTalepleri);
        Activity list = controller.get();
        assertEquals(SATListesiActivity.class, list.getClass());
        assertEquals(2, rows(list).getChildCount());
        // Long click marks row 1, request 0010004502, for the list's reject.
        rows(list).getChildAt(1).performLongClick();
        assertEquals("1 satınalma talebi işlendi", press(list, R.id.btnReddetSATListesi));
        assertEquals("Reddedildi", row("SAT", "SAT_NO", "0010004502").get("SAT_DURUMU"));
        // No screen opens after the reject; the list reloads itself instead, seen as the
        // controller holding a new activity.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(AppStart.runUntil(() -> controller.get() != list));
        Activity reloaded = controller.get();
        assertEquals(1, rows(reloaded).getChildCount());

        // Enters edit mode and selects all rows, here the single request left.
        reloaded.findViewById(R.id.btnDuzenleSATListesi).performClick();
        reloaded.findViewById(R.id.ivcheckMarkButtonUnchecked).performClick();
        // Left and entered again, edit mode's select-all selects once more.
        reloaded.findViewById(R.id.btnDuzenleSATListesi).performClick();
        reloaded.findViewById(R.id.btnDuzenleSATListesi).performClick();
        reloaded.findViewById(R.id.ivcheckMarkButtonUnchecked).performClick();
        assertEquals("1 satınalma talebi işlendi", press(reloaded, R.id.btnOnaylaSATListesi));
        // Every line of 0010004501 must be approved (O), every line of 0010004503 keeps no STATE,
        // and all other lines are rejected (R).
        for (Map<String, String> line : GnsServer.store().get("SAT_DETAY")) {
            assertEquals(line.get("SAT_NO").equals("0010004503") ? null : line.get("SAT_NO").equals("0010004501") ? "O" : "R",
                    line.get("STATE"));
        }
        assertEquals("00001002", row("SAT", "SAT_NO", "0010004501").get("DECIDED_BY"));
        assertEquals("Onaylandı", row("SAT", "SAT_NO", "0010004501").get("SAT_DURUMU"));
        // With no request left, the list goes back to the purchasing menu.
        assertEquals(Menu_Satinalma_Activity.class, AppStart.next(reloaded).getClass());
    }

    @Test
    public void satDetailShowsTheLinesOpensThePdfAndRejects() throws Exception {
        Activity list = list(R.id.ivIconSatinalmaTalepleri).get();
        // Row 1 opens the detail of request 0010004502.
        rows(list).getChildAt(1).performClick();
        Activity detail = AppStart.next(list);
        assertEquals(SATDetay01Activity.class, detail.getClass());
        String page = AppStart.page(detail);
        // Checks that request's text and its formatted amounts, and that no "[!" sequence remains
        // anywhere in the page.
        assertTrue(page, page.contains("<p>Forklift bakım parçaları</p>") && page.contains("0010004502 / 00010")
                && page.contains("Hidrolik pompa") && page.contains("38.500,00 TRY / 1") && page.contains("38.500,00</td>")
                && page.contains("Acil") && page.contains("style=\"\"") && !page.contains("[!"));

        Object ok = shadowOf((WebView) detail.findViewById(R.id.wvSATDetay01)).getJavascriptInterface("ok");
        // The bridge takes the attachment index as a string, "0" for the first.
        ok.getClass().getMethod("performPDFClick", String.class).invoke(ok, "0");
        Activity pdf = AppStart.next(detail);
        assertEquals(SATDetay01PdfActivity.class, pdf.getClass());
        // The PDF screen loads the embedded viewer with the document address, passed through
        // Uri.encode, as its url parameter.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode("https://docs.example/sat/0010004502.pdf"),
                shadowOf((WebView) pdf.findViewById(R.id.wvSATDetay01PDF)).getLastLoadedUrl());
        pdf.findViewById(R.id.btnGeriSATDetay01PDF).performClick();
        Activity again = AppStart.next(pdf);
        assertEquals(SATDetay01Activity.class, again.getClass());

        // Rejecting from the detail sets STATE R on the header and its line, leaves 0010004501
        // pending, and returns to the list, which then starts with 0010004501.
        assertEquals("1 satınalma talebi işlendi", press(again, R.id.btnReddetSATDetay01));
        assertEquals("R", row("SAT", "SAT_NO", "0010004502").get("STATE"));
        assertEquals("R", row("SAT_DETAY", "SAT_NO", "0010004502").get("STATE"));
        assertEquals("P", row("SAT", "SAT_NO", "0010004501").get("STATE"));
        assertEquals(SATListesiActivity.class, AppStart.next(again).getClass());
        assertEquals("0010004501", AppState.satRecords.get(0).getSatNo());
    }

    @Test
    public void sasListFromTheHubApprovesTheMarkedOrder() throws Exception {
        Activity hub = hub("mehmet.kaya@corp.example");
        // showSatSip on the hub's bridge opens the SAS list directly, without going through the
        // purchasing menu.
        AppStart.call(hub.findViewById(R.id.wvCamportTest), "showSatSip");
        Activity list = AppStart.next(hub);
        assertEquals(SASListesiActivity.class, list.getClass());
        // Row 0 is order 4500012001; only it is marked, so 4500012002 must stay pending.
        rows(list).getChildAt(0).performLongClick();
        assertEquals(label(380), press(list, R.id.btnOnaylaSASListesi));
        assertEquals("O", row("SAS", "SAS_NO", "4500012001").get("STATE"));
        assertEquals("P", row("SAS", "SAS_NO", "4500012002").get("STATE"));
        assertEquals(Menu_Satinalma_Activity.class, AppStart.next(list).getClass());
    }

    @Test
    public void sasDetailShowsTheLinesAndRejects() throws Exception {
        Activity list = list(R.id.ivIconSatinalmaSiparisleri).get();
        rows(list).getChildAt(0).performClick();
        Activity detail = AppStart.next(list);
        assertEquals(SASDetay01Activity.class, detail.getClass());
        String page = AppStart.page(detail);
        assertTrue(page, page.contains("4500012001 / 00020") && page.contains("Anadolu Rulman Ltd.") && page.contains("V kayışı")
                && page.contains("7.420,00") && page.contains("var ids_count = 0;") && !page.contains("[!"));
        assertEquals("1 sipariş işlendi", press(detail, R.id.btnReddetSASDetay01));
        assertEquals("R", row("SAS", "SAS_NO", "4500012001").get("STATE"));
        assertEquals(Menu_Satinalma_Activity.class, AppStart.next(detail).getClass());
    }

    /** -5678 (a stale session), E_SUBRC other than 0 (a changed release code) and a transport failure; nothing changes. */
    private void errors(Activity a, int button, int statusLabel, String subrcMessage, String type, String no) throws Exception {
        // The real key is kept so it can be put back before the next case.
        String key = AppState.securityKey;
        AppState.securityKey = "stale";
        assertEquals(label(statusLabel), press(a, button));
        AppState.securityKey = key;
        // Every line of this type gets release code X9, so the server reports a mismatch whose
        // message starts with subrcMessage.
        for (Map<String, String> line : GnsServer.store().get(type + "_DETAY")) {
            line.put("ONAY_KODU", "X9");
        }
        assertTrue(press(a, button).startsWith(subrcMessage));
        // The real port goes into the field first, so @After can restore it if the assertion below
        // fails.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 9;
        assertEquals(label(statusLabel), press(a, button));
        AppServerUtils.serverPort = port;
        // After all three failures the record is still pending and the screen has started nothing.
        assertEquals("P", row(type, type + "_NO", no).get("STATE"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void satErrorsShowTheirMessagesAndStayAndAnEmptyListIsNotOpened() throws Exception {
        Activity list = list(R.id.ivIconSatinalmaTalepleri).get();
        // Marks row 0, request 0010004501, which the error cases then try to approve.
        rows(list).getChildAt(0).performLongClick();
        errors(list, R.id.btnOnaylaSATListesi, 509, "Kalem veya onay kodu uyuşmuyor: 0010004501/00010", "SAT", "0010004501");
        // Toggles edit mode so that a plain click on row 0 opens its detail.
        list.findViewById(R.id.btnDuzenleSATListesi).performClick();
        rows(list).getChildAt(0).performClick();
        errors(AppStart.next(list), R.id.btnOnaylaSATDetay01, 509, "Kalem veya onay kodu uyuşmuyor: 0010004501/00010", "SAT",
                "0010004501");

        // With every request approved none is pending, so the menu's icon shows label 207 and
        // opens no list.
        for (Map<String, String> sat : GnsServer.store().get("SAT")) {
            sat.put("STATE", "O");
        }
        assertEquals(label(207), press(menu(), R.id.ivIconSatinalmaTalepleri));
    }

    @Test
    public void sasErrorsShowTheirMessagesAndStay() throws Exception {
        Activity list = list(R.id.ivIconSatinalmaSiparisleri).get();
        rows(list).getChildAt(0).performLongClick();
        // For SAS the release-code failure on the list shows label 381, while the detail shows the
        // server's message with the order number.
        errors(list, R.id.btnReddetSASListesi, 559, label(381), "SAS", "4500012001");
        list.findViewById(R.id.btnDuzenleSASListesi).performClick();
        rows(list).getChildAt(0).performClick();
        errors(AppStart.next(list), R.id.btnReddetSASDetay01, 559, "Onay kodu uyuşmuyor: 4500012001", "SAS", "4500012001");
    }
}
