/*
 * Covers travel approvals under Robolectric against a local backend: listing pending requests,
 * opening a request's detail, legs, information answers and car-rental review, and deciding by
 * approve, reject, reject with a reason, approve with a comment or an information request.
 * Navigation goes through next, which polls with the main looper's clock advancing and skips
 * started intents that name no component, and through tap, which clicks a view and then follows
 * next. answer reads and confirms each decision's alert, after which the tests check the SYHT and
 * ARKRA_APP rows in the backend store and the screen that follows. Failure cases alter AppState's
 * session, the server port or a store row, and expect the record to stay pending and no screen to
 * open.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Travel approvals, from MenuDisplayActivity's travel icon on, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TravelApprovalTest {

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    /**
     * AppStart.runUntil with the clock moving on: a shown dialog schedules a frame whose barrier
     * holds back a task's onPostExecute until the frame time comes.
     */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the main looper 20 ms ahead before checking, so frames held back while a
        // dialog is showing get to run.
        return AppStart.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** AppStart.next over until, passing over the hub's permission request (an intent with no screen). */
    private static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // Intents without a component are consumed and skipped; the lambda keeps the last one
        // taken.
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // Gives null when no screen intent arrived before the polling gave up.
        return started[0] == null || started[0].getComponent() == null ? null : AppStart.open(started[0]);
    }

    /** No screen was opened. */
    private static void stays(Activity screen) {
        // Drains every started intent; each may only be a component-less one such as the
        // permission request.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    private static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return next(screen);
    }

    /** Signs in on GirisActivity and opens MenuDisplayActivity from MenuActivity's HR row, once its per-info load is done. */
    private static Activity menu(String user, String password) throws Exception {
        // AppStart.hr signs in and follows MenuActivity's HR row; the assertion below then waits
        // for its loading dialog to close.
        Activity menu = AppStart.hr(user, password);
        assertEquals(MenuDisplayActivity.class, menu.getClass());
        assertTrue(until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return menu;
    }

    /** The travel list, from MenuDisplayActivity's travel icon. */
    private static Activity travelList(String user, String password) throws Exception {
        return tap(menu(user, password), R.id.ivIconSeyahat);
    }

    /** Taps the list row of the request: SeyahatDetay01Activity. */
    private static Activity detail(Activity list, String formNo) throws Exception {
        // Row views take ids from 1 in syhtRows order, so the request at index i is tapped through
        // view id i + 1; index 0 means id 1.
        for (int i = 0; i < AppState.syhtRows.size(); i++) {
            if (AppState.syhtRows.get(i).getFormNo().equals(formNo)) {
                return tap(list, i + 1);
            }
        }
        throw new AssertionError(formNo + " not listed");
    }

    /** The message of the alert the screen shows next, after pressing its OK. */
    private static String answer() throws Exception {
        // Skips ProgressDialogs and waits for a showing alert, reading its message before the OK
        // press, since that press may move on to the next screen.
        assertTrue(until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static Map<String, String> record(String type, String key, String value) throws Exception {
        for (Map<String, String> r : GnsServer.store().get(type)) {
            // value.equals tolerates rows without the key; when nothing matches, the test fails
            // instead of getting null.
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        throw new AssertionError(type + " " + value);
    }

    private static Map<String, String> travel(String formNo) throws Exception {
        return record("SYHT", "FORMNO", formNo);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    @Test
    public void listRejectsTheSelectedRequestsAndReloads() throws Exception {
        Activity list = travelList("MKAYA", "Kaya2024!");
        assertEquals(SeyahatActivity.class, list.getClass());
        // These views are addressed by numeric ids the list builds in code; the first request's
        // values are checked there.
        assertEquals("Zeynep Demir", text(list, 1131));
        assertEquals("Ankara", text(list, 1731));

        list.findViewById(R.id.btnDuzenleSeyahat).performClick();
        // In edit mode the edit button's text becomes label 213.
        assertEquals(label(213), text(list, R.id.btnDuzenleSeyahat));
        list.findViewById(R.id.ivcheckMarkButtonUnchecked).performClick();
        // Selecting all makes view 30000 visible.
        assertEquals(View.VISIBLE, list.findViewById(30000).getVisibility());
        list.findViewById(R.id.btnReddetSeyahat).performClick();

        assertEquals("1 seyahat talebi reddedildi", answer());
        assertEquals("R", travel("2026000101").get("STATE"));
        // DECIDED_BY gets 00001002 for this user, and with nothing left pending the list then
        // moves on to the hub.
        assertEquals("00001002", travel("2026000101").get("DECIDED_BY"));
        assertTrue(AppState.syhtRows.isEmpty());
        assertEquals(TumUygulamalarActivity.class, next(list).getClass());
    }

    @Test
    public void aDecisionWhoseListReloadFailsLeadsToTheHub() throws Exception {
        SeyahatDetay04Activity ask = (SeyahatDetay04Activity) tap(detail(travelList("MKAYA", "Kaya2024!"), "2026000101"),
                R.id.btnBilgiTalebi);
        // Adds a SYHT row derived from 2026000101 under FORMNO 2026000999, set up so that
        // reloading the list after the decision fails.
        AppStart.addUnlistable("SYHT", travel("2026000101"), "FORMNO", "2026000999", "PERNR");
        ask.Ales("Otel faturas\u0131 var m\u0131?");
        assertEquals(label(552), answer());
        // The information request is still stored in BNEDEN even though the reload fails and label
        // 552 is shown.
        assertEquals("Otel faturas\u0131 var m\u0131?", travel("2026000101").get("BNEDEN"));
        assertEquals(TumUygulamalarActivity.class, next(ask).getClass());

        // Removes the added row so the list can load again, then adds it back once the list is
        // open.
        GnsServer.store().get("SYHT").removeIf(r -> "2026000999".equals(r.get("FORMNO")));
        Activity list = travelList("MKAYA", "Kaya2024!");
        AppStart.addUnlistable("SYHT", travel("2026000101"), "FORMNO", "2026000999", "PERNR");
        list.findViewById(R.id.btnDuzenleSeyahat).performClick();
        list.findViewById(R.id.ivcheckMarkButtonUnchecked).performClick();
        list.findViewById(R.id.btnReddetSeyahat).performClick();
        // The reject is saved, but the failed reload shows label 155 and leads to the hub.
        assertEquals(label(155), answer());
        assertEquals("R", travel("2026000101").get("STATE"));
        assertEquals(TumUygulamalarActivity.class, next(list).getClass());
    }

    @Test
    public void detailShowsHeaderAdvanceLegsALegAndTheAnswerToAnInformationRequest() throws Exception {
        Activity detail = detail(travelList("MKAYA", "Kaya2024!"), "2026000101");
        assertEquals("Zeynep Demir", text(detail, R.id.tvSeyahatDetay01AdSoyad01));
        assertEquals("Y\u00f6netici onay\u0131nda", text(detail, R.id.tvSeyahatDetay01Aciklama01));
        assertEquals("5.000,00 TRY", text(detail, R.id.tvSeyahatDetay01AvansLimitContent));
        assertEquals("3.000,00 TRY", text(detail, R.id.tvSeyahatDetay01AvansTalepContent));
        assertEquals("\u0130stanbul - Ankara", text(detail, 1111));
        assertEquals("Ankara - \u0130stanbul", text(detail, 1112));
        assertEquals("U\u00e7ak / 1 " + label(29), text(detail, 11111));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlContent01SeyahatDetay01_Arac).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnBilgiSeyahatDetay01).getVisibility());

        // View id 1 is the first leg, which opens its own page.
        Activity leg = tap(detail, 1);
        assertEquals(SeyahatDetay02Activity.class, leg.getClass());
        String page = AppStart.page(leg);
        for (String shown : new String[] {label(634), "E\u011fitim", "Bordro mevzuat\u0131 semineri", "Zeynep Demir",
                "\u0130stanbul - Ankara", "11.01.2027", "1 " + label(29), "U\u00e7ak", "5.000,00 TRY", "3.000,00 TRY"}) {
            assertTrue(shown, page.contains(shown));
        }
        // No "[!" sequence may remain on the leg page.
        assertFalse(page.contains("[!"));

        // Back from the leg returns to the detail, whose info button opens the page with the
        // question and its answer.
        Activity info = tap(tap(leg, R.id.btnGeriSeyahatDetay02), R.id.btnBilgiSeyahatDetay01);
        assertEquals(SeyahatDetay06Activity.class, info.getClass());
        page = AppStart.page(info);
        assertTrue(page.contains(label(239)) && page.contains("Konaklama ka\u00e7 gece?"));
        assertTrue(page.contains(label(240)) && page.contains("\u0130ki gece; otel rezervasyonu yap\u0131ld\u0131."));
        assertEquals(SeyahatDetay01Activity.class, tap(info, R.id.btnGeriSeyahatDetay06).getClass());
    }

    @Test
    public void detailAsksForInformationRejectsWithAReasonAndApprovesWithAComment() throws Exception {
        SeyahatDetay04Activity ask = (SeyahatDetay04Activity) tap(detail(travelList("MKAYA", "Kaya2024!"), "2026000101"),
                R.id.btnBilgiTalebi);
        // An empty text is refused with label 382 and nothing is sent; the same screen then takes
        // the next try.
        ask.Ales("");
        assertEquals(label(382), answer());
        ask.Ales("Otel faturas\u0131 var m\u0131?");
        assertEquals("Bilgi talebiniz Zeynep Demir ki\u015fisine iletildi", answer());
        assertEquals("Otel faturas\u0131 var m\u0131?", travel("2026000101").get("BNEDEN"));
        Activity list = next(ask);
        assertEquals(SeyahatActivity.class, list.getClass());

        SeyahatDetay05Activity reject = (SeyahatDetay05Activity) tap(detail(list, "2026000101"), R.id.btnReddet);
        reject.Ales("");
        assertEquals(label(161), answer());
        // The reason's angle brackets must reach RDND unchanged.
        reject.Ales("B\u00fct\u00e7e <a\u015f\u0131m\u0131>");
        assertEquals("1 seyahat talebi reddedildi", answer());
        assertEquals("R", travel("2026000101").get("STATE"));
        assertEquals("B\u00fct\u00e7e <a\u015f\u0131m\u0131>", travel("2026000101").get("RDND"));
        assertEquals(TumUygulamalarActivity.class, next(reject).getClass());

        // A second approver, who sees 2026000102, approves it with a comment that ends up in
        // I_ACIKLAMA.
        SeyahatDetay03Activity approve = (SeyahatDetay03Activity) tap(detail(travelList("AYILMAZ", "Yilmaz2024!"),
                "2026000102"), R.id.btnAciklamaliOnay);
        approve.Ales("");
        assertEquals(label(382), answer());
        approve.Ales("Uygundur");
        assertEquals("1 seyahat talebi onayland\u0131", answer());
        assertEquals("O", travel("2026000102").get("STATE"));
        assertEquals("Uygundur", travel("2026000102").get("I_ACIKLAMA"));
        assertEquals(TumUygulamalarActivity.class, next(approve).getClass());
    }

    @Test
    public void carRentalReviewShowsTheManagersAssessmentsAndDecides() throws Exception {
        Activity car = tap(detail(travelList("MKAYA", "Kaya2024!"), "2026000101"), R.id.rlContent01SeyahatDetay01_Arac);
        assertEquals(SeyahatAracActivity.class, car.getClass());
        String page = AppStart.page(car);
        for (String shown : new String[] {label(642), label(643), "Ekonomik s\u0131n\u0131f, 3 g\u00fcn", "Mehmet Kaya",
                "Ay\u015fe Y\u0131lmaz", "Onay bekliyor", "<hr>"}) {
            assertTrue(shown, page.contains(shown));
        }
        assertFalse(page.contains("[!"));

        // With a comment (SeyahatDetay03) the car-rental review comes first and carries the comment.
        SeyahatDetay03Activity comment = (SeyahatDetay03Activity) tap(tap(car, R.id.btnGeriSeyahatArac), R.id.btnAciklamaliOnay);
        comment.Ales("Ara\u00e7 uygun");
        car = next(comment);
        assertEquals(SeyahatAracActivity.class, car.getClass());
        car.findViewById(R.id.btnOnaylaSeyahatArac).performClick();
        assertEquals("1 seyahat talebi onayland\u0131", answer());
        // After the comment approval the request stays P, APPROVER becomes 00001001, and the
        // deciding manager's ARKRA_APP row gets APPAK 1.
        assertEquals("P", travel("2026000101").get("STATE"));
        assertEquals("00001001", travel("2026000101").get("APPROVER"));
        assertEquals("Ara\u00e7 uygun", travel("2026000101").get("I_ACIKLAMA"));
        assertEquals("1", record("ARKRA_APP", "MANGPR", "00001002").get("APPAK"));
        assertEquals(TumUygulamalarActivity.class, next(car).getClass());

        // For the next approver Onayla opens the car review first, which now shows the earlier
        // approval; rejecting there sets APPAK 2 on that approver's row.
        car = tap(detail(travelList("AYILMAZ", "Yilmaz2024!"), "2026000101"), R.id.btnOnayla);
        assertEquals(SeyahatAracActivity.class, car.getClass());
        assertTrue(AppStart.page(car).contains("Onayland\u0131"));
        car.findViewById(R.id.btnReddetSeyahatArac).performClick();
        assertEquals("1 seyahat talebi reddedildi", answer());
        assertEquals("R", travel("2026000101").get("STATE"));
        assertEquals("2", record("ARKRA_APP", "MANGPR", "00001001").get("APPAK"));

        // Without a car rental, the detail's Onayla sends the approval itself.
        Activity detail = detail(next(car), "2026000102");
        detail.findViewById(R.id.btnOnayla).performClick();
        assertEquals("1 seyahat talebi onayland\u0131", answer());
        assertEquals("O", travel("2026000102").get("STATE"));
        assertEquals(TumUygulamalarActivity.class, next(detail).getClass());
    }

    @Test
    public void aPlainCarRentalApprovalSendsNoReasonTypedForAnotherRequest() throws Exception {
        SeyahatDetay05Activity reject = (SeyahatDetay05Activity) tap(detail(travelList("AYILMAZ", "Yilmaz2024!"), "2026000102"),
                R.id.btnReddet);
        // The reason typed for 2026000102 must not carry over into the later plain approval of
        // 2026000101, whose I_ACIKLAMA stays empty.
        reject.Ales("E\u011fitim b\u00fct\u00e7esi <2027> kapand\u0131");
        assertEquals("1 seyahat talebi reddedildi", answer());
        assertEquals(TumUygulamalarActivity.class, next(reject).getClass());
        Activity car = tap(detail(travelList("MKAYA", "Kaya2024!"), "2026000101"), R.id.btnOnayla);
        assertEquals(SeyahatAracActivity.class, car.getClass());
        car.findViewById(R.id.btnOnaylaSeyahatArac).performClick();
        assertEquals("1 seyahat talebi onayland\u0131", answer());
        assertEquals("", travel("2026000101").get("I_ACIKLAMA"));
    }

    @Test
    public void aStaleSessionShowsLabel552AndChangesNothing() throws Exception {
        Activity list = travelList("MKAYA", "Kaya2024!");
        // An expired session id makes the approval fail with label 552 and leaves the record
        // pending.
        AppState.sessionId = "expired";
        list.findViewById(R.id.btnDuzenleSeyahat).performClick();
        list.findViewById(R.id.ivcheckMarkButtonUnchecked).performClick();
        list.findViewById(R.id.btnOnaylaSeyahat).performClick();
        assertEquals(label(552), answer());
        assertEquals("P", travel("2026000101").get("STATE"));
        stays(list);
    }

    @Test
    public void aRefusedDecisionShowsTheServersMessageAndStays() throws Exception {
        SeyahatDetay05Activity reject = (SeyahatDetay05Activity) tap(detail(travelList("MKAYA", "Kaya2024!"), "2026000101"),
                R.id.btnReddet);
        // Locks the store as a monitor while marking the record approved behind the screen, so the
        // change does not interleave with other code that synchronizes on the same store.
        synchronized (GnsServer.store()) {
            travel("2026000101").put("STATE", "O");
        }
        reject.Ales("Gerek yok");
        assertEquals("Kay\u0131t zaten i\u015flenmi\u015f: 2026000101", answer());
        // The server refuses with its own message, and the reason is never written.
        assertNull(travel("2026000101").get("RDND"));
        stays(reject);
    }

    @Test
    public void aTransportFailureOpensNoDetailAndSendsNoDecision() throws Exception {
        Activity list = travelList("MKAYA", "Kaya2024!");
        // The real port is kept and put back in finally, so later tests reach the server.
        int port = AppServerUtils.serverPort;
        try {
            AppServerUtils.serverPort = 9;
            // With the port at 9, a row tap fails with label 155 and opens no detail.
            list.findViewById(1).performClick();
            assertEquals(label(155), answer());
            stays(list);

            AppServerUtils.serverPort = port;
            SeyahatDetay05Activity reject = (SeyahatDetay05Activity) tap(detail(list, "2026000101"), R.id.btnReddet);
            // The reject screen opens on the real port; only the decision goes to port 9, failing
            // with label 152 and an empty socketErrorMessage.
            AppServerUtils.serverPort = 9;
            reject.Ales("Gerek yok");
            assertEquals(label(152), answer());
            assertEquals("", AppState.socketErrorMessage);
            assertEquals("P", travel("2026000101").get("STATE"));
            stays(reject);
        } finally {
            AppServerUtils.serverPort = port;
        }
    }

    @Test
    public void withNothingPendingTheTravelIconShowsLabel207() throws Exception {
        // Empties SYHT so nothing is pending; the travel icon then shows label 207 instead of
        // opening the list.
        GnsServer.store().get("SYHT").clear();
        Activity menu = menu("MKAYA", "Kaya2024!");
        menu.findViewById(R.id.ivIconSeyahat).performClick();
        assertEquals(label(207), answer());
        stays(menu);
    }
}
