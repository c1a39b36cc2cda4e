/*
 * Drives the interview-assessment screens end to end under Robolectric against a backend that is
 * started and reset before each test. Each test signs in through the launcher, opens the form list
 * from the hub, then rates competencies and presses save or complete. The helpers chain together:
 * list() yields the list screen, open() taps a row to reach the form, and rate() and press() feed
 * the form's JavaScript-facing methods the values its pages would send. row() then reads the
 * backend store to check what was kept. Tests that redirect AppServerUtils.serverPort record the
 * real port in the shared port field, and signOut puts it back.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elsaza.sisecamcamport.mobile.AppStart.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.GnsServer;
import unnamed.AppServerUtils;
import unnamed.JsBridge;

/** The interview-assessment forms: the list, the form, its save and completion. */
@RunWith(RobolectricTestRunner.class)
public class InterviewFormTest {
    /**
     * Real backend port, saved by tests that break the connection. Zero means nothing was changed,
     * so signOut leaves serverPort alone.
     */
    int port;

    /**
     * start() then reset() gives every test the seeded store, so edits made by one test, such as a
     * blanked PROFCY or a moved STATU, do not carry into the next.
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

    /** Signs MKAYA in through the launcher and asks the hub for the forms (ok1.showMDF). */
    static MDFListesiActivity list() throws Exception {
        // Set before the launcher opens, because the sign-in it triggers takes the account from
        // this property.
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.elsaza.sisecamcamport.mobile", "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        // Waits until the hub page shows its badge and no alert dialog is still showing, so
        // showMDF is called on a settled hub rather than under a sign-in dialog.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">")
                && (ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing())));
        AppStart.call(hub.findViewById(R.id.wvCamportTest), "showMDF");
        // The next started screen is cast to the list, so any other screen fails here with a
        // ClassCastException.
        return (MDFListesiActivity) AppStart.next(hub);
    }

    /** Taps a row of the list: GET_MDF, then the form. */
    static MDFActivity open(Activity list, int row) throws Exception {
        ((LinearLayout) list.findViewById(R.id.llContentMDFListesi)).getChildAt(row).performClick();
        return (MDFActivity) AppStart.next(list);
    }

    /**
     * Shadow of one WebView on the screen, used to read the HTML it was loaded with and the last
     * javascript: URL the activity sent to it.
     */
    static ShadowWebView web(Activity form, int id) {
        return shadowOf((WebView) form.findViewById(id));
    }

    /** Taps a competency row, then picks a level (0-based) and its reasons on the level page. */
    static void rate(MDFActivity form, String objid, String tipi, String row, String level, String items) {
        // Calls the bridge method directly, as the competency row's onclick in the page would,
        // passing the competency id, type and row index.
        form.SHOW_MDF_YETKINLIK_SECIM_FORM(objid, tipi, row);
        // Idles the main looper 200 ms so the level page loads in wvMDFSecim and its Android
        // bridge can be looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((JsBridge) web(form, R.id.wvMDFSecim).getJavascriptInterface("Android")).SHOW_MDF_YETKINLIK_NEDEN(level, items);
        // Idles again so the chosen level is sent back to the form page as a javascript: URL,
        // which the tests read with getLastLoadedUrl.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Presses Kaydet (1) or Tamamla (2) and answers the page's getFormData() as the page does. */
    static void press(MDFActivity form, int button, String gtx01) {
        // Button 1 presses Kaydet, and any other value presses Tamamla.
        form.findViewById(button == 1 ? R.id.btnMDFKaydet : R.id.btnMDFTamamla).performClick();
        // Pressing only asks the page for its data. The save or completion request leaves when
        // GET_FORM_DATA answers on the next line.
        assertEquals("javascript:getFormData();", web(form, R.id.wvMDF).getLastLoadedUrl());
        // Six radio values come first, then GTX01 in seventh place, then the note that the tests
        // later find in DESC1.
        form.GET_FORM_DATA("1", "2", "1", "1", "2", "1", gtx01, "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "Kurumsal not", "", "");
    }

    /**
     * Returns the first row of the table whose key column equals value, or null if none does. A
     * row without that column throws NullPointerException. Tests also write into the returned row
     * to seed the backend before a screen loads it.
     */
    static Map<String, String> row(String type, String key, String value) {
        Map<String, java.util.List<Map<String, String>>> store;
        try {
            store = GnsServer.store();
        } catch (Exception e) {
            // Wrapped as unchecked so this helper can be called inside runUntil lambdas, which
            // cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
        for (Map<String, String> r : store.get(type)) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    static String label(int n) {
        // Label text looked up by number, so messages are compared with what the app shows rather
        // than with copied wording.
        return AppState.labels.get(n).toString();
    }

    /**
     * Sets every competency of the application to level 3 in the store, so completion finds none
     * unrated without going through the rating screens.
     */
    static void rateAllInStore(String aplno) throws Exception {
        for (Map<String, String> y : GnsServer.store().get("MDF_YET")) {
            if (y.get("APLNO").equals(aplno)) {
                y.put("CHARA", "3");
            }
        }
    }

    @Test
    public void theListOpensAFormWithOnlyItsCurrentStageEditable() throws Exception {
        MDFListesiActivity list = list();
        LinearLayout rows = list.findViewById(R.id.llContentMDFListesi);
        // The seeded data gives this account two pending forms.
        assertEquals(2, rows.getChildCount());
        String shown = AppStart.describe(list);
        assertTrue(shown, shown.contains("Zeynep Demir\nİK Uzmanı\n \nAli Çelik\nÜretim Operatörü"));

        MDFActivity form = open(list, 0);
        // The form arrives as HTML through loadDataWithBaseURL, so its markup is checked as text.
        String page = web(form, R.id.wvMDF).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<td>1001</td>") && page.contains("<td>Zeynep Demir</td>") && page.contains("Bordro ve Özlük"));
        assertTrue(page.contains("Müşteri odaklılık") && page.contains("Takım çalışması") && page.contains("Bordro mevzuatı"));
        assertTrue(page.contains("SHOW_MDF_YETKINLIK_SECIM_FORM('60000001', '1', '0')") && page.contains("Beklenen: Yetkin"));
        assertTrue(page.contains("<td>İngilizce</td>") && page.contains("78 / 100"));
        // EDDR1 is enabled and EDDR2 disabled: only the first stage can be edited.
        assertTrue(page.contains("name=\"EDDR1\" value=\"1\"  "));
        assertTrue(page.contains("name=\"EDDR2\" value=\"1\"  disabled=\"disabled\" "));
        assertTrue(page.contains("id=\"GTX01\" rows=\"3\"  style") && page.contains("id=\"GTX03\" rows=\"3\"  readonly"));
        // STATU_1 is visible and STATU_2 hidden, so only the current stage's block shows.
        assertTrue(page.contains("<div id=\"STATU_1\" style=\"\">") && page.contains("<div id=\"STATU_2\" style=\"display:none;\">"));
    }

    @Test
    public void aSavedStageIsKeptAndShownWhenTheFormOpensAgain() throws Exception {
        MDFActivity form = open(list(), 0);
        // Rates the first competency at level index 2 with reasons 0 and 1.
        rate(form, "60000001", "1", "0", "2", "0,1");
        // The choice returns to the form page as one call that sets the row's level text, joined
        // reasons and colour.
        assertTrue(web(form, R.id.wvMDF).getLastLoadedUrl().startsWith(
                "javascript:set_CHARAT_NEDEN_BACKGROUNDCOLOR('#div_CHARAT_1_0', 'Yetkin', '#div_NEDEN_1_0', "
                        + "'İhtiyacı önceden görür Çözüm önerir', '.YETKINLIK_ROW_CLASS_1_0', '#0FA');"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnMDFKaydet).getVisibility());

        press(form, 1, "Ücret <45.000 & uygun");
        assertEquals(label(605), ok());
        Map<String, String> mdf = row("MDF", "APLNO", "1001");
        // A save keeps the form at stage 1. Only completion moves it on.
        assertEquals("1", mdf.get("STATU"));
        // GTX01 is stored raw, with < and & not escaped.
        assertEquals("Ücret <45.000 & uygun", mdf.get("GTX01"));
        assertEquals("Kurumsal not", mdf.get("DESC1"));
        assertEquals("2", mdf.get("DUTR1"));
        Map<String, String> rated = row("MDF_YET", "OBJID", "60000001");
        // Level index 2 is stored as CHARA 3.
        assertEquals("3", rated.get("CHARA"));
        assertEquals("İhtiyacı önceden görür Çözüm önerir", rated.get("NEDEN"));

        form.findViewById(R.id.btnGeriMDF).performClick();
        String page = web(open(AppStart.next(form), 0), R.id.wvMDF).getLastLoadDataWithBaseURL().data;
        // On reload, < is escaped as &lt; inside the textarea while & stays as it was.
        assertTrue(page.contains("Ücret &lt;45.000 & uygun</textarea>") && page.contains(">Kurumsal not</textarea>"));
        assertTrue(page.contains("name=\"DUTR1\" value=\"2\"   checked=\"checked\" "));
        assertTrue(page.contains("id=\"div_CHARAT_1_0\">Yetkin<") && page.contains("Çözüm önerir</span>"));
    }

    @Test
    public void aCompetencyWithNoExpectedLevelIsRatedAsAnother() throws Exception {
        // Blanking the expected level checks that a rating is still shown when no expected level
        // exists.
        row("MDF_YET", "OBJID", "60000001").put("PROFCY", "");
        MDFActivity form = open(list(), 0);
        rate(form, "60000001", "1", "0", "2", "0,1");
        assertTrue(web(form, R.id.wvMDF).getLastLoadedUrl().startsWith(
                "javascript:set_CHARAT_NEDEN_BACKGROUNDCOLOR('#div_CHARAT_1_0', 'Yetkin', '#div_NEDEN_1_0', "));
    }

    @Test
    public void completingMovesTheFormOnAndAMissingRatingGivesTheServersMessage() throws Exception {
        MDFActivity form = open(list(), 0);
        // Only the first competency is rated, with no reasons. The server refuses completion,
        // names the second one, and the stage stays 1.
        rate(form, "60000001", "1", "0", "2", "");
        press(form, 2, "Uygun");
        assertEquals("Derecelendirilmemiş yetkinlik: Takım çalışması", ok());
        assertEquals("1", row("MDF", "APLNO", "1001").get("STATU"));

        // Rates the two remaining competencies, so none is left unrated.
        rate(form, "60000002", "2", "0", "1", "0");
        rate(form, "60000003", "3", "0", "3", "1");
        press(form, 2, "Uygun");
        assertEquals(label(607), ok());
        Map<String, String> mdf = row("MDF", "APLNO", "1001");
        assertEquals("2", mdf.get("STATU"));
        assertEquals("00001002", mdf.get("GBT01"));
        assertEquals("Eğitim verir", row("MDF_YET", "OBJID", "60000003").get("NEDEN"));
        // One form stays in the list, so the app goes back to the list screen rather than the hub.
        assertEquals(1, AppState.mdfRows.size());
        assertEquals(MDFListesiActivity.class, AppStart.next(form).getClass());
    }

    @Test
    public void theHostsFormViewSavesAndCompletesTheFormLastOpened() throws Exception {
        MDFListesiActivity list = list();
        open(list, 0);
        // Store ratings stand in for the rating screens, since this view only shows and submits
        // the form.
        rateAllInStore("1001");
        // Opened with no extras, it shows the form that was last opened from the list.
        MDFYetkinlikSecimActivity view = (MDFYetkinlikSecimActivity) AppStart.open(
                new Intent(list, MDFYetkinlikSecimActivity.class));
        String page = web(view, R.id.wvMDF).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<td>Zeynep Demir</td>") && page.contains("Müşteri odaklılık"));
        assertTrue(page.contains("name=\"EDDR1\" value=\"1\"  ") && page.contains("name=\"EDDR2\" value=\"1\"  disabled"));

        view.findViewById(R.id.btnMDFTamamla).performClick();
        // Completion runs in the background, so the test waits for both the store and the shared
        // row list.
        assertTrue(AppStart.runUntil(() -> "2".equals(row("MDF", "APLNO", "1001").get("STATU")) && AppState.mdfRows.size() == 1));
        AppStart.runUntil(() -> view.loadAsyncTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a progress dialog may remain. Any other alert would be a message the test does not
        // expect.
        assertTrue(d == null || d instanceof ProgressDialog);
    }

    @Test
    public void theHostsFormViewReportsACompletionTheServerRefuses() throws Exception {
        MDFListesiActivity list = list();
        open(list, 0);
        MDFYetkinlikSecimActivity view = (MDFYetkinlikSecimActivity) AppStart.open(
                new Intent(list, MDFYetkinlikSecimActivity.class));
        // Nothing was rated in the store, so the server refuses completion and the stage stays 1.
        view.findViewById(R.id.btnMDFTamamla).performClick();
        assertEquals(label(552), ok());
        assertEquals("1", row("MDF", "APLNO", "1001").get("STATU"));
    }

    @Test
    public void aLapsedSessionATransportFailureAndTheLastFormCompleted() throws Exception {
        // Moving the other application to stage 4 leaves 1001 as the only pending form, so
        // completing it empties the list.
        row("MDF", "APLNO", "1002").put("STATU", "4");
        rateAllInStore("1001");
        MDFActivity form = open(list(), 0);

        String key = AppState.securityKey;
        // A key the backend does not accept, so the save is refused and the original key is put
        // back afterwards.
        AppState.securityKey = "lapsed";
        press(form, 1, "x");
        assertEquals(label(552), ok());
        AppState.securityKey = key;

        // The real port is kept in the field so signOut restores it even if an assertion below
        // throws.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        press(form, 1, "x");
        assertEquals(label(152), ok());
        AppServerUtils.serverPort = port;
        // Neither failed save reached the store.
        assertFalse("x".equals(row("MDF", "APLNO", "1001").get("GTX01")));

        press(form, 2, "Uygun");
        assertEquals(label(607), ok());
        assertEquals(0, AppState.mdfRows.size());
        // With no forms left, completion returns to the hub instead of the list.
        assertEquals(TumUygulamalarActivity.class, AppStart.next(form).getClass());
        assertFalse(row("MDF", "APLNO", "1001").get("STATU").equals("1"));
    }

    @Test
    public void withoutAConnectionTheListOpensNoEmptyForm() throws Exception {
        MDFListesiActivity list = list();
        // Kept for signOut, as in the transport-failure test above.
        port = AppServerUtils.serverPort;
        AppServerUtils.serverPort = 1;
        ((LinearLayout) list.findViewById(R.id.llContentMDFListesi)).getChildAt(0).performClick();
        assertTrue(AppStart.runUntil(() -> label(552).equals(ShadowToast.getTextOfLatestToast())));
        // With no connection the tap shows only a toast and starts no form.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
