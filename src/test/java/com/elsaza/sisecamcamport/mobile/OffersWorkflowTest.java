/*
 * Drives the offer screens, the SRM lists and the eBA workflow list end to end under Robolectric
 * against the GnsServer backend, signed in as MKAYA. Each test starts from a reset store, reaches
 * a screen through the same tiles, bridge calls and row taps a user would make, and follows each
 * opened screen with AppStart.next. Results are checked in three places: the texts and pages
 * shown, the message of the dialog that ok() confirms, and the backend rows read back through
 * offer() or the EVENT log. Tests that point the server port at an unreachable value or swap the
 * session id put them back before going on.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Offers (list, detail, approve/reject/withdraw, forward, PDFs), the SRM lists and the eBA workflow list. */
@RunWith(RobolectricTestRunner.class)
public class OffersWorkflowTest {
    static final String VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * The tests assert exact starting values such as an empty ONAYLI or APPROVER "00001002", so
     * the store is reset before each one and nothing a previous test changed carries over.
     */
    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    /**
     * Some tests point the port at 1 or 9; a failed assertion there would skip their own restore,
     * so the port the tests use for the working backend is put back here before signing out.
     */
    @After
    public void signOut() {
        AppServerUtils.serverPort = 7444;
        AppStart.signOut();
    }

    /** MKAYA signed in through the launcher; the hub once its start-up requests are done. */
    static Activity hub() throws Exception {
        // The account is set before LoginActivity is launched, so it is already in place when
        // sign-in runs.
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        TumUygulamalarActivity tu = (TumUygulamalarActivity) hub;
        // The hub counts as ready only when its badge request has finished, no dialog is showing
        // and the page holds the badge markup; runUntil returning false fails the test instead of
        // letting it run on a half-built hub.
        assertTrue(AppStart.runUntil(() -> tu.badgeTask != null && tu.badgeTask.getStatus() == AsyncTask.Status.FINISHED
                && alert() == null && AppStart.page(hub).contains("badge-light")));
        // Drains activities the hub started on its own, so the next AppStart.next or
        // getNextStartedActivity sees only what the test's own action opened.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        return hub;
    }

    /** BOActivity as the hub opens it, with its page built. */
    static Activity bo(Activity hub) throws Exception {
        ((TumUygulamalarActivity) hub).onClick_connectToBO(null);
        Activity bo = AppStart.next(hub);
        // Waits for the closing tag so the page's script and bridge exist before a test calls into
        // it.
        assertTrue(AppStart.runUntil(() -> AppStart.page(bo).contains("</html>")));
        return bo;
    }

    /** Calls a method of a page's "ok1" bridge as the page's script does. */
    static void call(Activity a, int webView, String method, Object... args) throws Exception {
        AppStart.call(a.findViewById(webView), method, args);
    }

    /** The offer list as the hub's tile opens it (GET_TEKLIF_LIST). */
    static TeklifListesiActivity offers() throws Exception {
        Activity hub = hub();
        // The offer tile is reached by calling the hub page's bridge method, not by a native view
        // click.
        call(hub, R.id.wvCamportTest, "showSatTeklif");
        return (TeklifListesiActivity) AppStart.next(hub);
    }

    /** Taps row k of the offer list and returns the detail it opens. */
    static TeklifActivity detail(TeklifListesiActivity list, int k) throws Exception {
        ((LinearLayout) list.findViewById(R.id.llContent)).getChildAt(k).performClick();
        return (TeklifActivity) AppStart.next(list);
    }

    /**
     * ProgressDialog extends AlertDialog, so spinners and already dismissed dialogs are filtered
     * out; a wait on alert() != null then stops only at a message dialog the user has to answer.
     */
    static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    /** The message of the dialog that follows the request; its OK is pressed. */
    static String ok() throws Exception {
        // Blocks until the request the caller started has ended in a dialog, which fails the test
        // if none appears.
        assertTrue(AppStart.runUntil(() -> alert() != null));
        AlertDialog d = alert();
        String message = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK button's handler run, such as starting the reloaded
        // list, before the caller looks for the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Without the reset, getLatestAlertDialog could hand the same dialog to the next ok()
        // call.
        ShadowAlertDialog.reset();
        return message;
    }

    static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    /**
     * Returns the store's live row map, so a put() on it changes what the backend answers next;
     * null if no row has that group number.
     */
    static Map<String, String> offer(String no) throws Exception {
        for (Map<String, String> t : GnsServer.store().get("TEKLIF")) {
            if (no.equals(t.get("TEKLIF_GRUP_NO"))) {
                return t;
            }
        }
        return null;
    }

    /**
     * Depth-first, one line per TextView, buttons included since Button extends TextView; fields
     * of one row come out next to each other, which is why assertions look for "name\nnumber\n".
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void offerListAndDetailWithTheSrmOfferFetchedAgain() throws Exception {
        TeklifListesiActivity list = offers();
        String rows = texts(list.findViewById(R.id.llContent));
        assertTrue(rows, rows.contains("Paketleme malzemesi alımı\n6000000101\n") && rows.contains("Laboratuvar spektrometresi\n6000000102\n"));

        // Row 0 is offer 6000000101; its detail page is expected to hold the labelled sections
        // together with item, supplier and price values.
        String page = AppStart.page(detail(list, 0));
        for (String s : new String[] {label(531), "Koli 40x60", "Marmara Ambalaj", "12,40", label(537), "60 gün", "124.000,00",
                label(542), "Delta Ambalaj", "Kuzey Karton", "Batı Plastik", label(545), "En uygun fiyat Marmara Ambalaj"}) {
            assertTrue(s, page.contains(s));
        }
        assertTrue(!page.contains("[!"));

        // The SRM offer is asked for again (GET_TEKLIF_DETAY_SRM): a note added since the list shows.
        GnsServer.store().get("TEKLIF_NOTE").add(new java.util.HashMap<>(Map.of("TEKLIF_GRUP_NO", "6000000102", "USERID", "COZTURK",
                "ACIKLAMA", "Tek teklif")));
        // offers() signs in again through the launcher and the hub, so this list is a fresh fetch.
        list = offers();
        page = AppStart.page(detail(list, 1));
        assertTrue(page.contains("UV-VIS spektrometre") && page.contains("Lab Teknik") && page.contains("Tek teklif"));
    }

    @Test
    public void approveWithdrawAndRejectChangeTheStoreAndReloadTheList() throws Exception {
        TeklifActivity d = detail(offers(), 0);
        // The footer for withdrawing the approval stays hidden until the offer has been approved.
        assertEquals(View.GONE, d.findViewById(R.id.footerOnayiGeriAlTeklif).getVisibility());
        d.findViewById(R.id.btnOnaylaTeklif).performClick();
        assertEquals("Teklif 6000000101: Mehmet Kaya: Onayladı", ok());
        assertEquals("Y", offer("6000000101").get("ONAYLI"));
        // After the decision is confirmed, the list is opened again and shows the approved state
        // of row 0.
        TeklifListesiActivity list = (TeklifListesiActivity) AppStart.next(d);
        assertTrue(texts(list.findViewById(R.id.llContent)).contains(label(528)));

        d = detail(list, 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.footerOnayiGeriAlTeklif).getVisibility());
        d.findViewById(R.id.btnOnayiGeriAlTeklif).performClick();
        assertEquals("Teklif 6000000101: Mehmet Kaya: Onayı geri aldı", ok());
        // Withdrawing clears ONAYLI to an empty string rather than removing the key.
        assertEquals("", offer("6000000101").get("ONAYLI"));

        d = detail((TeklifListesiActivity) AppStart.next(d), 0);
        d.findViewById(R.id.btnReddetTeklif).performClick();
        assertEquals("Teklif 6000000101: Mehmet Kaya: Reddetti", ok());
        assertEquals("R", offer("6000000101").get("STATE"));
        list = (TeklifListesiActivity) AppStart.next(d);
        // Of the two seeded offers, the rejected one leaves the list, so one row is left and the
        // user's offer count drops to 1.
        assertEquals(1, ((LinearLayout) list.findViewById(R.id.llContent)).getChildCount());
        assertEquals(1, AppState.userInfo.getTeklifCountValue());
    }

    @Test
    public void forwardGoesToTheChosenUser() throws Exception {
        TeklifActivity d = detail(offers(), 0);
        d.findViewById(R.id.btnYonlendirTeklif).performClick();
        TeklifOnayYonlendirmeActivity fw = (TeklifOnayYonlendirmeActivity) AppStart.next(d);
        LinearLayout users = fw.findViewById(R.id.llContent);
        assertTrue(texts(users).contains("Ayşe Yılmaz\nGenel Müdür Yardımcısı\n"));
        // Row 0 of the user list is Ayşe Yılmaz; tapping it forwards at once, with no further
        // confirmation before the result dialog.
        users.getChildAt(0).performClick();
        assertEquals("Teklif 6000000101: Mehmet Kaya: Ayşe Yılmaz kişisine yönlendirdi", ok());
        assertEquals("00001001", offer("6000000101").get("APPROVER"));
        assertEquals(TeklifListesiActivity.class, AppStart.next(fw).getClass());
        // The forwarded offer has a new approver, so the reloaded list of MKAYA holds one group.
        assertEquals(1, AppState.teklifGroups.size());
    }

    @Test
    public void theComparisonAndTheEvaluationPdf() throws Exception {
        TeklifActivity d = detail(offers(), 0);
        d.findViewById(R.id.btnDetayTeklif).performClick();
        Activity pdf = AppStart.next(d);
        assertEquals(VIEWER + Uri.encode("https://docs.example/teklif/6000000101.pdf"), AppStart.page(pdf));
        pdf.findViewById(R.id.btnNotlarPDFEx1).performClick();
        Activity ex1 = AppStart.next(pdf);
        assertEquals(TeklifPdfEx1Activity.class, ex1.getClass());
        assertEquals(VIEWER + Uri.encode("https://docs.example/teklif/6000000101-not.pdf"), AppStart.page(ex1));
        // An offer without the evaluation hides its button.
        AppState.activeTeklif = AppState.teklifGroups.get(1);
        Activity other = AppStart.open(new Intent(ex1, TeklifPdfActivity.class));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.btnNotlarPDFEx1).getVisibility());
    }

    @Test
    public void srmListsShowTheirRowsOpenTheLinkAndGoBackWhereTheyCameFrom() throws Exception {
        // Each row: bridge method of the hub page, id of the list container, a title expected in
        // it, and the URL of a link shown in that list.
        Object[][] tiles = {{"showSRMAlimOnay", R.id.llContentButunSRMAlimOnaylar, "Fırın refrakter malzemesi", "https://srm.example/bid/8000000011"},
                {"showSRMBilgiFormu", R.id.llContentButunSRMBilgiFormlari, "Enerji alım stratejisi", "https://srm.example/info/BN-2026-044"},
                {"showSRMGorus", R.id.llContentButunSRMGorusler, "Forklift kiralama", "https://srm.example/bid/8000000012"},
                {"showSRM", R.id.llContentButunSRMler, "Enerji alım stratejisi", "https://srm.example/bid/8000000011"}};
        // Opened from BOActivity, Geri goes back there; opened from the hub afterwards, back to the hub.
        Activity bo = bo(hub());
        call(bo, R.id.wvCamportTest, "showSRMBilgiFormu");
        Activity fromBo = AppStart.next(bo);
        fromBo.findViewById(R.id.btnGeriSRMBilgiFormu).performClick();
        assertEquals(BOActivity.class, AppStart.next(fromBo).getClass());
        Activity hub = hub();
        for (Object[] t : tiles) {
            call(hub, R.id.wvCamportTest, (String) t[0]);
            Activity srm = AppStart.next(hub);
            String shown = texts(srm.findViewById((Integer) t[1]));
            assertTrue(shown, shown.contains((String) t[2]));
            // The link is the TextView whose text is the URL itself; clicking it is expected to
            // start an ACTION_VIEW intent for that URL.
            link(srm.findViewById((Integer) t[1]), (String) t[3]).performClick();
            Intent view = shadowOf(srm).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(t[3], view.getDataString());
            srm.onBackPressed();
            hub = AppStart.next(srm);
            assertEquals(TumUygulamalarActivity.class, hub.getClass());
            // Waits until no dialog is left from reopening the hub, then drains what the hub
            // started, as hub() does.
            assertTrue(AppStart.runUntil(() -> alert() == null));
            while (shadowOf(hub).getNextStartedActivity() != null) {
            }
        }
    }

    /**
     * Iterates a copy of the EVENT rows, and any exception counts as not found, so a check that
     * meets the server's writes returns false and runUntil tries again.
     */
    static boolean logged(String content, String activity) {
        try {
            for (Map<String, String> e : new java.util.ArrayList<>(GnsServer.store().get("EVENT"))) {
                if (content.equals(e.get("CONTENT_INFO")) && activity.equals(e.get("ACTIVITY")) && "MKAYA".equals(e.get("USER_ID"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the URL, or null
     * when none does.
     */
    static TextView link(View v, String url) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(url)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = link(((ViewGroup) v).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void workflowRowOpensItsUrlOutsideTheApp() throws Exception {
        Activity bo = bo(hub());
        call(bo, R.id.wvCamportTest, "showEba");
        EWfActivity ewf = (EWfActivity) AppStart.next(bo);
        String page = AppStart.page(ewf);
        // The list page wires each row to ok1.showEwfDet with its index, here row 1.
        assertTrue(page.contains("ok1.showEwfDet(1)") && page.contains("Eğitim talebi") && page.contains("10.12.2026"));
        call(ewf, R.id.wvEwf, "showEwfDet", 1);
        Intent[] view = new Intent[1];
        // The one-element array carries the intent out of the lambda; intents that are not
        // ACTION_VIEW are consumed by the wait and skipped.
        assertTrue(AppStart.runUntil(() -> (view[0] = shadowOf(ewf).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction())));
        assertEquals("https://eba.example/form?p=EBA-EGT&r=10460", view[0].getDataString());
        // The link-follow event reached the usage log.
        assertTrue(AppStart.runUntil(() -> logged("LINK TAKIP", "EBA Detay")));
        // Without a connection a tapped row opens nothing, not the link fetched before.
        int port = AppServerUtils.serverPort;
        // Port 1 makes the request fail to connect, so the row tap must not reuse the URL fetched
        // before.
        AppServerUtils.serverPort = 1;
        try {
            call(ewf, R.id.wvEwf, "showEwfDet", 1);
            // Waits for the request task to end, so the null check below is not made while the
            // request may still start something.
            assertTrue(AppStart.runUntil(() -> ewf.requestTask.getStatus() == AsyncTask.Status.FINISHED));
            assertNull(shadowOf(ewf).getNextStartedActivity());
        } finally {
            // Restored in finally so a failed assertion does not leave later steps on the failing
            // port.
            AppServerUtils.serverPort = port;
        }
        call(ewf, R.id.wvEwf, "goBack");
        assertEquals(BOActivity.class, AppStart.next(ewf).getClass());
    }

    @Test
    public void staleSessionBusinessErrorTransportFailureAndNoRecord() throws Exception {
        TeklifListesiActivity list = offers();
        // An offer gone from the backend: the SRM detail finds no row.
        GnsServer.store().get("TEKLIF").removeIf(t -> "6000000102".equals(t.get("TEKLIF_GRUP_NO")));
        ((LinearLayout) list.findViewById(R.id.llContent)).getChildAt(1).performClick();
        // With the row gone, the SRM detail request returns nothing and the list shows label 207
        // instead of opening a detail.
        assertEquals(label(207), ok());
        // A stale session: the SRM detail tells of it instead of finding no row.
        String listSession = AppState.sessionId;
        // The list's session is kept and put back after the stale one has been tried.
        AppState.sessionId = "stale";
        ((LinearLayout) list.findViewById(R.id.llContent)).getChildAt(1).performClick();
        assertEquals(label(645), ok());
        AppState.sessionId = listSession;

        // The detail's approve and the forward: E_SUBRC other than 0, a stale session (-5678), no connection.
        TeklifActivity d = detail(offers(), 0);
        // Marking the offer approved in the store makes the backend refuse the approval, and its
        // own message reaches the dialog.
        offer("6000000101").put("ONAYLI", "Y");
        d.findViewById(R.id.btnOnaylaTeklif).performClick();
        assertEquals("Teklif zaten onaylı", ok());
        String session = AppState.sessionId;
        AppState.sessionId = "stale";
        d.findViewById(R.id.btnReddetTeklif).performClick();
        assertEquals(label(552), ok());
        AppState.sessionId = session;
        // Port 9 fails the same way port 1 does, and the dialog shows the same label as for a
        // stale session.
        AppServerUtils.serverPort = 9;
        d.findViewById(R.id.btnReddetTeklif).performClick();
        assertEquals(label(552), ok());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        AppServerUtils.serverPort = 7444;

        d.findViewById(R.id.btnYonlendirTeklif).performClick();
        TeklifOnayYonlendirmeActivity fw = (TeklifOnayYonlendirmeActivity) AppStart.next(d);
        View first = ((LinearLayout) fw.findViewById(R.id.llContent)).getChildAt(0);
        // With SAT_ONAY set to "0" on the first user row, the backend refuses the forward and
        // names the user in its reason.
        GnsServer.store().get("USER").get(0).put("SAT_ONAY", "0");
        first.performClick();
        assertEquals("Yönlendirilecek kullanıcı bulunamadı: Ayşe Yılmaz", ok());
        AppState.sessionId = "stale";
        first.performClick();
        assertEquals(label(552), ok());
        AppState.sessionId = session;
        AppServerUtils.serverPort = 9;
        first.performClick();
        assertEquals(label(552), ok());
        assertEquals(null, shadowOf(fw).getNextStartedActivity());
        // None of the refused or failed steps changed the offer: its state and approver keep their
        // starting values.
        assertEquals("P", offer("6000000101").get("STATE"));
        assertEquals("00001002", offer("6000000101").get("APPROVER"));
    }
}
