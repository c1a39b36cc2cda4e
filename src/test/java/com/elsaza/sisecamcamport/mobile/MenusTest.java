/*
 * Tests the pending-approvals hub page (BOActivity) and the native menus under Robolectric against
 * the GnsServer backend. signIn runs the launcher up to the all-apps hub, waits for its badge task
 * and clears queued intents and dialogs. bo opens BOActivity from the hub and waits for its HTML
 * or an alert. Page buttons are triggered through AppStart.call on the hub page's WebView. outcome
 * reduces each action to the started screen's short class name, an intent's data string or an
 * alert message, then clears dialogs so the next action starts clean. Tests edit the backend's
 * USER, CONFIG, LABEL, EBA and IZIN rows to steer answers, and the After hook resets port, flags
 * and session.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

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

/** The pending-approvals hub (BOActivity) and the native menus, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void freshBackend() throws Exception {
        // A fresh backend gives every test the same seeded rows.
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        // Resets the port here as well, since a test that sets port 9 and fails before restoring
        // it would otherwise break every later test.
        AppServerUtils.serverPort = 7444;
        AppState.pageState = 0;
        AppState.updateRequired = false;
        AppStart.signOut();
    }

    /** Signs in through the launcher and the sign-in stand-in; returns the hub once its badge is in. */
    private static Activity signIn(String account) throws Exception {
        // The account to sign in with is passed to the sign-in step through this system property.
        System.setProperty("msal.account", account);
        // The launcher is opened with a MAIN intent naming LoginActivity, and the screen it starts
        // is taken as the hub.
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        TumUygulamalarActivity tu = (TumUygulamalarActivity) hub;
        // The badge count must have arrived before the hub is returned, since the BO page shows
        // it.
        assertTrue(AppStart.runUntil(() -> tu.badgeTask != null && tu.badgeTask.getStatus() == AsyncTask.Status.FINISHED));
        // Each call removes one queued intent, so the empty loop drains everything started during
        // sign-in, and outcome later sees only intents from the test's own actions.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        // Dialogs and the update flag raised during sign-in are cleared so they are not mistaken
        // for a test's result.
        ShadowAlertDialog.reset();
        AppState.updateRequired = false;
        return hub;
    }

    /** BOActivity as the hub opens it, with its page built. */
    private static Activity bo(Activity hub) throws Exception {
        ((TumUygulamalarActivity) hub).onClick_connectToBO(null);
        Activity bo = AppStart.next(hub);
        assertEquals(BOActivity.class, bo.getClass());
        // The result of the wait is not asserted: an alert ends the wait on error paths such as a
        // failed sign-in, which callers then read through outcome.
        AppStart.runUntil(() -> AppStart.page(bo).contains("</html>") || alert() != null);
        return bo;
    }

    /** Calls a method of the page's "ok1" bridge as the page does. */
    private static void call(Activity bo, String method) throws Exception {
        AppStart.call(bo.findViewById(R.id.wvCamportTest), method);
    }

    private static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog exists, when the latest one is a progress dialog, or when it
        // is no longer showing.
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    /** What an action led to: the screen it started (class or intent action) or the message it showed. */
    private static String outcome(Activity a) throws Exception {
        // The one-element array lets the lambda store the intent it pops, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        // Popping the intent inside the condition means it is consumed. A screen start takes
        // precedence over an alert when both exist.
        AppStart.runUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null || alert() != null);
        String result = started[0] != null
                ? (started[0].getComponent() != null ? started[0].getComponent().getShortClassName().replaceAll(".*\\.", "") : started[0].getDataString())
                : alert() != null ? shadowOf(alert()).getMessage().toString() : "nothing";
        // Dismissing and resetting keeps this dialog from being taken as the next action's answer.
        if (alert() != null) {
            alert().dismiss();
        }
        ShadowAlertDialog.reset();
        return result;
    }

    /** Presses the dialog's OK. */
    private static void ok() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's click handler posted before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    private static Map<String, String> user(String id) throws Exception {
        // Looks the account up by USERID in the backend rows and returns null when none matches.
        for (Map<String, String> u : GnsServer.store().get("USER")) {
            if (u.get("USERID").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, String> config() throws Exception {
        // Settings live in the first CONFIG row, which the tests edit directly.
        return GnsServer.store().get("CONFIG").get(0);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A hidden TextView counts as "", so an invisible badge and an empty one compare alike.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void boLoadsThePendingCountsFetchesChangedLabelsAndBlocksOnAForcedUpdate() throws Exception {
        Activity hub = signIn("mehmet.kaya@corp.example");
        Map<String, String> labels = GnsServer.store().get("LABEL").get(0);
        // Changing label 672 and raising LABELS_VERSION to 2 checks that BO fetches changed
        // labels. The new text must show in the page, and version 2 must be stored in preferences.
        labels.put("672", "Izin onaylari (yeni)");
        config().put("LABELS_VERSION", "2");
        Activity bo = bo(hub);
        String page = AppStart.page(bo);
        assertTrue(page.contains("Izin onaylari (yeni)</a> <span class='badge badge-red'>3</span>"));
        assertTrue(page.contains("<span class=\"badge badge-light\">" + AppState.badgeCountText + "</span>"));
        // The page must contain the literal if (1==1) and no "[!" sequence.
        assertTrue(page.contains("if (1==1)") && !page.contains("[!"));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(bo).getString("label_version", ""));
        List<Map<String, String>> sessions = GnsServer.store().get("SESSION");
        // The newest SESSION row records the Android device.
        assertEquals("Android", sessions.get(sessions.size() - 1).get("DEVICE"));

        // A differing server version with FORCE_UPDATE set makes BO refuse a list action and show
        // label 415 instead.
        config().put("ANDROID_VERSION", "v5.25");
        config().put("FORCE_UPDATE", "1");
        Activity blocked = bo(hub);
        call(blocked, "showSatListesi");
        assertEquals(label(415), outcome(blocked));
    }

    @Test
    public void boOpensEachListItOffersWithTheBackendsRows() throws Exception {
        Activity bo = bo(signIn("mehmet.kaya@corp.example"));
        String[][] lists = {{"showSatListesi", "SATListesiActivity"}, {"showSatTeklif", "TeklifListesiActivity"},
                {"showSatSip", "SASListesiActivity"}, {"showEba", "EWfActivity"}, {"showIzin", "IzinActivity"},
                {"showFC", "FazlaMesaiDetay01Activity"}, {"showFCOO", "FMOnOnayActivity"}, {"showPifOnay", "PifActivity"},
                {"showAdayOnay", "AdayActivity"}, {"showMDF", "MDFListesiActivity"}, {"showSRM", "SRMInfoActivity"},
                {"showSRMAlimOnay", "SRMAlimOnayActivity"}, {"showSRMBilgiFormu", "SRMBilgiFormuActivity"}};
        // Each pair maps a bridge method to the screen it must open; the method name serves as the
        // assertion message.
        for (String[] list : lists) {
            call(bo, list[0]);
            assertEquals(list[0], list[1], outcome(bo));
        }
        // The lists opened above leave the backend's rows in AppState; these checks read a few of
        // them.
        assertEquals("4500012001", AppState.sasRecords.get(0).getSasNo());
        assertEquals(2, AppState.satRecords.size());
        assertEquals(3, AppState.izinRows.size());
        assertEquals(1, AppState.srmLists.alim.size());
        assertEquals("BO", AppState.izinOrigin);
        // Opening lists from BO records BO as the leave list's origin and sets rootActivityState
        // to 2.
        assertEquals(2, AppState.rootActivityState);
    }

    @Test
    public void boLinksBackRefreshAndUserOperations() throws Exception {
        Activity hub = signIn("mehmet.kaya@corp.example");
        Activity bo = bo(hub);
        call(bo, "showEposta");
        // Link actions start a view intent, so outcome returns its URL.
        assertEquals("https://outlook.office.com/mail/", outcome(bo));
        call(bo, "showIletisimMerkezi");
        assertEquals("https://hr-support.example/hrone", outcome(bo));
        call(bo, "showVek");
        assertTrue(outcome(bo).startsWith("com.sap.fiori.client.xcallbackurl://"));

        // Clearing the EBA rows and refreshing must drop the eBA count from the rebuilt page.
        GnsServer.store().get("EBA").clear();
        call(bo, "refreshBO");
        assertTrue(AppStart.runUntil(() -> !AppStart.page(bo).contains("(eBA)</a> <span")));
        // The native Yenile rebuilds the page too.
        GnsServer.store().get("IZIN").clear();
        ((BOActivity) bo).loadUserInfo(null);
        // The native refresh, called directly with no view, rebuilds the page too: the IZIN badge
        // of 3 goes away once the rows are cleared.
        assertTrue(AppStart.runUntil(() -> !AppStart.page(bo).contains("badge-red'>3</span>")));

        bo.findViewById(R.id.btnKullaniciIslemleri).performClick();
        assertEquals("KullaniciIslemleriActivity", outcome(bo));
        // User operations remember BO as where they were opened from.
        assertEquals("BO", AppState.kullaniciOrigin);
        call(bo, "goBack");
        assertEquals("TumUygulamalarActivity", outcome(bo));
    }

    @Test
    public void menuShowsBadgesAndOpensTheChosenPurchasingGroupTheHrMenuAndItsButtons() throws Exception {
        // This flag makes the menu offer every purchasing group. The menu then hides the plain
        // purchasing row and shows one row per group.
        user("MKAYA").put("GET_FROM_ALL_SATGROUPS", "Y");
        Activity ma = AppStart.menu("MKAYA", "Kaya2024!");
        assertEquals(String.valueOf(AppState.userInfo.pasabahceTotal), text(ma, R.id.tvNotificationSatinalmaUygulamalariText_PASABAHCE));
        // The HR badge shows the sum of the leave, travel and overtime counts from the user info.
        assertEquals(String.valueOf(AppState.userInfo.getIzinCountValue() + AppState.userInfo.getSyhtCountValue() + AppState.userInfo.getFmCount()),
                text(ma, R.id.tvNotificationIKUygulamalariText));
        assertEquals(View.GONE, ma.findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu).getVisibility());

        ma.findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM).performClick();
        Activity ms = AppStart.next(ma);
        assertEquals(Menu_Satinalma_Activity.class, ms.getClass());
        assertEquals("ANADOLUCAM", AppState.activeSatGroup);
        assertTrue(AppStart.runUntil(() -> ((Menu_Satinalma_Activity) ms).requestTask.getStatus() == AsyncTask.Status.FINISHED));
        // After ANADOLUCAM is chosen the requests badge is empty or hidden once its request task
        // has finished.
        assertEquals("", text(ms, R.id.tvNotificationSatinalmaTalepleriText));

        int[] rows = {R.id.rlContent01IKUygulamalariGirisMenu, R.id.rlContent03KullaniciIslemleriGirisMenu,
                R.id.btnOturumuKapatGirisMenu};
        String[] next = {"MenuDisplayActivity", "KullaniciIslemleriActivity", "LoginActivity"};
        // A fresh menu is opened per row because each click finishes the menu it came from.
        for (int i = 0; i < rows.length; i++) {
            Activity fresh = AppStart.menu("MKAYA", "Kaya2024!");
            fresh.findViewById(rows[i]).performClick();
            assertEquals(next[i], outcome(fresh));
            assertTrue(fresh.isFinishing());
        }
        // The sign-out row also cleared the stored session id.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(ma).getString("session_id", ""));
        Activity exit = AppStart.menu("MKAYA", "Kaya2024!");
        exit.findViewById(R.id.btnCikisGirisMenu).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theMenusInstallButtonShowsOnlyWhenTheServersVersionDiffers() throws Exception {
        // With matching versions the install button stays hidden.
        assertEquals(View.GONE, AppStart.menu("MKAYA", "Kaya2024!").findViewById(R.id.btnKurGirisMenu).getVisibility());
        config().put("ANDROID_VERSION", "v5.25");
        Activity ma = AppStart.menu("MKAYA", "Kaya2024!");
        // A differing server version makes the menu show label 415 and reveal the install button;
        // pressing it opens AppState.url and finishes the menu.
        assertEquals(label(415), outcome(ma));
        assertEquals(View.VISIBLE, ma.findViewById(R.id.btnKurGirisMenu).getVisibility());
        ma.findViewById(R.id.btnKurGirisMenu).performClick();
        assertEquals(AppState.url, outcome(ma));
        assertTrue(ma.isFinishing());
    }

    @Test
    public void menuDisplayOpensEachModuleList() throws Exception {
        Activity md = AppStart.hr("MKAYA", "Kaya2024!");
        int[] icons = {R.id.btnTeklif, R.id.ivIconIzin, R.id.ivIconSeyahat, R.id.ivIconFazlaMesai, R.id.ivIconFMOnOnay,
                R.id.ivIconPIFOnay, R.id.ivIconAdayOnay, R.id.ivIconVekalet, R.id.ivIconIzinTalep, R.id.ivIconMDF};
        String[] screens = {"TeklifListesiActivity", "IzinActivity", "SeyahatActivity", "FazlaMesaiActivity", "FMOnOnayActivity",
                "PifActivity", "AdayActivity", "VekaletDetay01Activity", "IzinTalepActivity", "MDFListesiActivity"};
        // outcome consumes each started intent, so every click is checked against its own screen.
        for (int i = 0; i < icons.length; i++) {
            md.findViewById(icons[i]).performClick();
            assertEquals(screens[i], outcome(md));
        }
        assertEquals(1, AppState.syhtRows.size());
        assertEquals(2, AppState.fmOnOnayRows.size());
        // The clicks also loaded the travel rows, the overtime pre-approval rows and the
        // organisation hierarchy.
        assertFalse(AppState.orgHierarchy.getOrgUnits().isEmpty());
    }

    @Test
    public void employeeMenuOpensLeaveRequestAndUserOperations() throws Exception {
        Activity mc = AppStart.hr("ZDEMIR", "Demir2024!");
        assertEquals(MenuDisplayCalisan.class, mc.getClass());
        mc.findViewById(R.id.ivIconIzinTalepCalisan).performClick();
        assertEquals("IzinTalepCalisanActivity", outcome(mc));
        // Opening the employee's leave-request screen loaded quota rows; the first quota is 8.
        assertEquals("8", AppState.leaveLists.kotaItems.get(0).kota);
        // An employee evaluates no interview forms.
        mc.findViewById(R.id.ivIconMDF).performClick();
        assertEquals(label(207), outcome(mc));
        mc.findViewById(R.id.btnKullaniciIslemleriCalisan).performClick();
        assertEquals("KullaniciIslemleriActivity", outcome(mc));
        mc.findViewById(R.id.btnCikisMenuDisplayCalisan).performClick();
        // Leaving the employee menu returns to MenuActivity.
        assertEquals("MenuActivity", outcome(mc));
    }

    @Test
    public void purchasingMenuShowsTheGroupsCountsAndOpensItsLists() throws Exception {
        Activity ms = AppStart.purchasing("MKAYA", "Kaya2024!");
        // The purchasing menu opened without a chosen group shows the PASABAHCE group, with 2
        // requests and 1 order.
        assertEquals("PASABAHCE", AppState.activeSatGroup);
        assertEquals("2", text(ms, R.id.tvNotificationSatinalmaTalepleriText));
        assertEquals("1", text(ms, R.id.tvNotificationSatinalmaSiparisleriText));
        int[] icons = {R.id.ivIconSatinalmaTalepleri, R.id.ivIconTeklif, R.id.ivIconSatinalmaSiparisleri,
                R.id.btnKullaniciIslemleriSatinalmaMenu, R.id.btnGeriSatinalmaMenu};
        String[] screens = {"SATListesiActivity", "TeklifListesiActivity", "SASListesiActivity", "KullaniciIslemleriActivity",
                "MenuActivity"};
        for (int i = 0; i < icons.length; i++) {
            ms.findViewById(icons[i]).performClick();
            assertEquals(screens[i], outcome(ms));
        }
        assertEquals("0010004501", AppState.satRecords.get(0).getSatNo());
    }

    @Test
    public void loginErrorCodesShowTheirLabelAndSignOut() throws Exception {
        Activity hub = signIn("mehmet.kaya@corp.example");
        String password = AppState.password;
        // An empty password, a wrong password and a locked account each produce their own label:
        // 444, 507 and 506.
        AppState.password = "";
        assertEquals(label(444), outcome(bo(hub)));
        AppState.password = "wrong";
        assertEquals(label(507), outcome(bo(hub)));
        user("MKAYA").put("LOCKED", "1");
        AppState.password = password;
        Activity bo = bo(hub);
        assertEquals(label(506), shadowOf(alert()).getMessage().toString());
        // Only the locked account's dialog leads back to LoginActivity once OK is pressed.
        ok();
        assertEquals("LoginActivity", outcome(bo));

        // Each menu's Yenile, the menu reached the app's way before the account is locked.
        String[] users = {"MKAYA", "MKAYA", "MKAYA", "ZDEMIR"};
        String[] passwords = {"Kaya2024!", "Kaya2024!", "Kaya2024!", "Demir2024!"};
        int[] yenile = {R.id.btnYenile, R.id.btnYenile, R.id.btnYenile, R.id.btnYenileCalisan};
        for (int i = 0; i < users.length; i++) {
            // The account is unlocked so the menu can be reached normally, then locked after
            // session S1 is stored, so only the refresh meets the lock.
            user(users[i]).put("LOCKED", "0");
            // Index 0 opens the main menu, 1 the purchasing menu, and 2 and 3 the HR menus of the
            // two accounts.
            Activity m = i == 0 ? AppStart.menu(users[i], passwords[i]) : i == 1 ? AppStart.purchasing(users[i], passwords[i])
                    : AppStart.hr(users[i], passwords[i]);
            String name = m.getClass().getSimpleName();
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m);
            prefs.edit().putString("session_id", "S1").commit();
            user(users[i]).put("LOCKED", "1");
            ShadowAlertDialog.reset();
            m.findViewById(yenile[i]).performClick();
            AppStart.runUntil(() -> alert() != null);
            assertEquals(name, label(506), shadowOf(alert()).getMessage().toString());
            ok();
            assertEquals(name, "LoginActivity", outcome(m));
            // After the lock the refresh signed the user out and cleared the stored session id.
            assertEquals(name, "", prefs.getString("session_id", ""));
        }
    }

    @Test
    public void transportFailureAndEmptyListsShowTheirLabels() throws Exception {
        Activity hub = signIn("zeynep.demir@corp.example");
        Activity bo = bo(hub);
        // The employee has no rows in these lists, so each one answers with label 207 instead of
        // opening.
        for (String list : new String[] {"showSatSip", "showIzin", "showFCOO", "showAdayOnay", "showSRM"}) {
            call(bo, list);
            assertEquals(list, label(207), outcome(bo));
        }
        Activity ms = AppStart.purchasing("ZDEMIR", "Demir2024!");
        ShadowAlertDialog.reset();
        ms.findViewById(R.id.ivIconSatinalmaSiparisleri).performClick();
        assertEquals(label(207), outcome(ms));

        // Port 9 makes the next request fail to connect, and the MDF list reports that with label
        // 408.
        AppServerUtils.serverPort = 9;
        call(bo, "showMDF");
        assertEquals(label(408), outcome(bo));
        AppServerUtils.serverPort = 7444;
        ((BOActivity) bo).loadUserInfo(null);
        AppStart.runUntil(() -> ((BOActivity) bo).requestTask.getStatus() == AsyncTask.Status.FINISHED);
        // With the port back, a reload finishes without an alert or a new screen.
        assertTrue(alert() == null && shadowOf(bo).getNextStartedActivity() == null);
        AppServerUtils.serverPort = 9;
        // A failed connection while BO loads gives label 552, as does the HR menu's refresh below.
        assertEquals(label(552), outcome(bo(hub)));
        AppServerUtils.serverPort = 7444;
        Activity md = AppStart.hr("MKAYA", "Kaya2024!");
        AppServerUtils.serverPort = 9;
        md.findViewById(R.id.btnYenile).performClick();
        assertEquals(label(552), outcome(md));
    }
}
