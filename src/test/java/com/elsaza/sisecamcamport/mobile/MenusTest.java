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
import android.webkit.WebView;
import android.widget.TextView;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Issue 8: the pending-approvals hub (BOActivity) and the native menus, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        AppServerUtils.serverPort = 7444;
        AppState.pageState = 0;
        AppState.updateRequired = false;
        System.clearProperty("msal.account");
        if (AppState.singleAccountApp != null) {
            AppState.singleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                public void onSignOut() {
                }

                public void onError(MsalException exception) {
                }
            });
        }
    }

    /** Signs in through the launcher and the sign-in stand-in; returns the hub once its badge is in. */
    private static Activity signIn(String account) throws Exception {
        System.setProperty("msal.account", account);
        Activity hub = AppStart.next(AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity")));
        TumUygulamalarActivity tu = (TumUygulamalarActivity) hub;
        assertTrue(AppStart.runUntil(() -> tu.badgeTask != null && tu.badgeTask.getStatus() == AsyncTask.Status.FINISHED));
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        ShadowAlertDialog.reset();
        AppState.updateRequired = false;
        return hub;
    }

    /** BOActivity as the hub opens it, with its page built. */
    private static Activity bo(Activity hub) throws Exception {
        ((TumUygulamalarActivity) hub).onClick_connectToBO(null);
        Activity bo = AppStart.next(hub);
        assertEquals(BOActivity.class, bo.getClass());
        AppStart.runUntil(() -> AppStart.page(bo).contains("</html>") || alert() != null);
        return bo;
    }

    /** A menu as the host starts it after a sign-in: with the reload flag its callers set, so it fetches the per-info. */
    private static Activity menu(Class<? extends Activity> type) throws Exception {
        AppState.pageState = 1;
        Activity menu = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), type));
        AppStart.runUntil(() -> AppState.labels.get(165) != null && !busy(menu));
        return menu;
    }

    private static boolean busy(Activity menu) {
        AsyncTask<?, ?, ?> task = menu instanceof MenuActivity ? ((MenuActivity) menu).dataTask
                : menu instanceof MenuDisplayActivity ? ((MenuDisplayActivity) menu).requestTask
                : menu instanceof MenuDisplayCalisan ? ((MenuDisplayCalisan) menu).socketHandler
                : ((Menu_Satinalma_Activity) menu).requestTask;
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    /** Calls a method of the page's "ok1" bridge as the page does. */
    private static void call(Activity bo, String method) throws Exception {
        Object ok1 = shadowOf((WebView) bo.findViewById(R.id.wvCamportTest)).getJavascriptInterface("ok1");
        java.lang.reflect.Method m = ok1.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(ok1);
    }

    private static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    /** What an action led to: the screen it started (class or intent action) or the message it showed. */
    private static String outcome(Activity a) throws Exception {
        Intent[] started = new Intent[1];
        AppStart.runUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null || alert() != null);
        String result = started[0] != null
                ? (started[0].getComponent() != null ? started[0].getComponent().getShortClassName().replaceAll(".*\\.", "") : started[0].getDataString())
                : alert() != null ? shadowOf(alert()).getMessage().toString() : "nothing";
        if (alert() != null) {
            alert().dismiss();
        }
        ShadowAlertDialog.reset();
        return result;
    }

    /** Presses the dialog's OK. */
    private static void ok() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    private static Map<String, String> user(String id) throws Exception {
        for (Map<String, String> u : GnsServer.store().get("USER")) {
            if (u.get("USERID").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, String> config() throws Exception {
        return GnsServer.store().get("CONFIG").get(0);
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void boLoadsThePendingCountsFetchesChangedLabelsAndBlocksOnAForcedUpdate() throws Exception {
        Activity hub = signIn("mehmet.kaya@corp.example");
        Map<String, String> labels = GnsServer.store().get("LABEL").get(0);
        labels.put("672", "Izin onaylari (yeni)");
        config().put("LABELS_VERSION", "2");
        Activity bo = bo(hub);
        String page = AppStart.page(bo);
        assertTrue(page.contains("Izin onaylari (yeni)</a> <span class='badge badge-red'>3</span>"));
        assertTrue(page.contains("<span class=\"badge badge-light\">" + AppState.badgeCountText + "</span>"));
        assertTrue(page.contains("if (1==1)") && !page.contains("[!"));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(bo).getString("label_version", ""));
        List<Map<String, String>> sessions = GnsServer.store().get("SESSION");
        assertEquals("Android", sessions.get(sessions.size() - 1).get("DEVICE"));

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
        for (String[] list : lists) {
            call(bo, list[0]);
            assertEquals(list[0], list[1], outcome(bo));
        }
        assertEquals("4500012001", AppState.sasRecords.get(0).getSasNo());
        assertEquals(2, AppState.satRecords.size());
        assertEquals(3, AppState.izinRows.size());
        assertEquals(1, AppState.srmLists.alim.size());
        assertEquals("BO", AppState.izinOrigin);
        assertEquals(2, AppState.rootActivityState);
    }

    @Test
    public void boLinksBackRefreshAndUserOperations() throws Exception {
        Activity hub = signIn("mehmet.kaya@corp.example");
        Activity bo = bo(hub);
        call(bo, "showEposta");
        assertEquals("https://outlook.office.com/mail/", outcome(bo));
        call(bo, "showIletisimMerkezi");
        assertEquals("https://hr-support.example/hrone", outcome(bo));
        call(bo, "showVek");
        assertTrue(outcome(bo).startsWith("com.sap.fiori.client.xcallbackurl://"));

        GnsServer.store().get("EBA").clear();
        call(bo, "refreshBO");
        assertTrue(AppStart.runUntil(() -> !AppStart.page(bo).contains("(eBA)</a> <span")));

        bo.findViewById(R.id.btnKullaniciIslemleri).performClick();
        assertEquals("KullaniciIslemleriActivity", outcome(bo));
        assertEquals("BO", AppState.kullaniciOrigin);
        call(bo, "goBack");
        assertEquals("TumUygulamalarActivity", outcome(bo));
    }

    @Test
    public void menuShowsBadgesAndOpensTheChosenPurchasingGroupTheHubAndItsButtons() throws Exception {
        signIn("mehmet.kaya@corp.example");
        user("MKAYA").put("GET_FROM_ALL_SATGROUPS", "Y");
        Activity ma = menu(MenuActivity.class);
        assertEquals(String.valueOf(AppState.userInfo.pasabahceTotal), text(ma, R.id.tvNotificationSatinalmaUygulamalariText_PASABAHCE));
        assertEquals(String.valueOf(AppState.userInfo.getIzinCountValue() + AppState.userInfo.getSyhtCountValue() + AppState.userInfo.getFmCount()),
                text(ma, R.id.tvNotificationIKUygulamalariText));
        assertEquals(View.GONE, ma.findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu).getVisibility());

        ma.findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM).performClick();
        Activity ms = AppStart.next(ma);
        assertEquals(Menu_Satinalma_Activity.class, ms.getClass());
        assertEquals("ANADOLUCAM", AppState.activeSatGroup);
        assertTrue(AppStart.runUntil(() -> ((Menu_Satinalma_Activity) ms).requestTask.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals("", text(ms, R.id.tvNotificationSatinalmaTalepleriText));

        int[] rows = {R.id.rlContent01IKUygulamalariGirisMenu, R.id.rlContent03KullaniciIslemleriGirisMenu, R.id.btnKurGirisMenu,
                R.id.btnOturumuKapatGirisMenu};
        String[] next = {"TumUygulamalarActivity", "KullaniciIslemleriActivity", AppState.url, "LoginActivity"};
        for (int i = 0; i < rows.length; i++) {
            Activity fresh = menu(MenuActivity.class);
            fresh.findViewById(rows[i]).performClick();
            assertEquals(next[i], outcome(fresh));
            assertTrue(fresh.isFinishing());
        }
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(ma).getString("session_id", ""));
        Activity exit = menu(MenuActivity.class);
        exit.findViewById(R.id.btnCikisGirisMenu).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void menuDisplayOpensEachModuleList() throws Exception {
        signIn("mehmet.kaya@corp.example");
        Activity md = menu(MenuDisplayActivity.class);
        int[] icons = {R.id.btnTeklif, R.id.ivIconIzin, R.id.ivIconSeyahat, R.id.ivIconFazlaMesai, R.id.ivIconFMOnOnay,
                R.id.ivIconPIFOnay, R.id.ivIconAdayOnay, R.id.ivIconVekalet, R.id.ivIconIzinTalep, R.id.ivIconMDF};
        String[] screens = {"TeklifListesiActivity", "IzinActivity", "SeyahatActivity", "FazlaMesaiActivity", "FMOnOnayActivity",
                "PifActivity", "AdayActivity", "VekaletDetay01Activity", "IzinTalepActivity", "MDFListesiActivity"};
        for (int i = 0; i < icons.length; i++) {
            md.findViewById(icons[i]).performClick();
            assertEquals(screens[i], outcome(md));
        }
        assertEquals(1, AppState.syhtRows.size());
        assertEquals(2, AppState.fmOnOnayRows.size());
        assertFalse(AppState.orgHierarchy.getOrgUnits().isEmpty());
    }

    @Test
    public void employeeMenuOpensLeaveRequestMdfAndUserOperations() throws Exception {
        signIn("mehmet.kaya@corp.example");
        Activity mc = menu(MenuDisplayCalisan.class);
        mc.findViewById(R.id.ivIconIzinTalepCalisan).performClick();
        assertEquals("IzinTalepCalisanActivity", outcome(mc));
        assertEquals("15", AppState.leaveLists.kotaItems.get(0).kota);
        mc.findViewById(R.id.ivIconMDF).performClick();
        assertEquals("MDFListesiActivity", outcome(mc));
        mc.findViewById(R.id.btnKullaniciIslemleriCalisan).performClick();
        assertEquals("KullaniciIslemleriActivity", outcome(mc));
        mc.findViewById(R.id.btnCikisMenuDisplayCalisan).performClick();
        assertEquals("MenuActivity", outcome(mc));
    }

    @Test
    public void purchasingMenuShowsTheGroupsCountsAndOpensItsLists() throws Exception {
        signIn("mehmet.kaya@corp.example");
        AppState.activeSatGroup = "PASABAHCE";
        Activity ms = menu(Menu_Satinalma_Activity.class);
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
        AppState.password = "";
        assertEquals(label(444), outcome(bo(hub)));
        AppState.password = "wrong";
        assertEquals(label(507), outcome(bo(hub)));
        user("MKAYA").put("LOCKED", "1");
        AppState.password = password;
        Activity bo = bo(hub);
        assertEquals(label(506), shadowOf(alert()).getMessage().toString());
        ok();
        assertEquals("LoginActivity", outcome(bo));

        List<Class<? extends Activity>> menus = List.of(MenuActivity.class, MenuDisplayActivity.class, MenuDisplayCalisan.class,
                Menu_Satinalma_Activity.class);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(bo);
        for (Class<? extends Activity> type : menus) {
            AppState.userId = "MKAYA";
            AppState.password = password;
            prefs.edit().putString("session_id", "S1").commit();
            Activity m = menu(type);
            AppStart.runUntil(() -> alert() != null);
            assertEquals(type.getSimpleName(), label(506), shadowOf(alert()).getMessage().toString());
            ok();
            assertEquals(type.getSimpleName(), "LoginActivity", outcome(m));
            assertEquals(type.getSimpleName(), "", prefs.getString("session_id", ""));
        }
    }

    @Test
    public void transportFailureAndEmptyListsShowTheirLabels() throws Exception {
        Activity hub = signIn("zeynep.demir@corp.example");
        Activity bo = bo(hub);
        for (String list : new String[] {"showSatSip", "showIzin", "showFCOO", "showAdayOnay", "showSRM"}) {
            call(bo, list);
            assertEquals(list, label(207), outcome(bo));
        }
        AppState.activeSatGroup = "PASABAHCE";
        Activity ms = menu(Menu_Satinalma_Activity.class);
        ShadowAlertDialog.reset();
        ms.findViewById(R.id.ivIconSatinalmaSiparisleri).performClick();
        assertEquals(label(207), outcome(ms));

        AppServerUtils.serverPort = 9;
        call(bo, "showMDF");
        assertEquals(label(408), outcome(bo));
        AppServerUtils.serverPort = 7444;
        ((BOActivity) bo).loadUserInfo(null);
        AppStart.runUntil(() -> ((BOActivity) bo).requestTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(alert() == null && shadowOf(bo).getNextStartedActivity() == null);
        AppServerUtils.serverPort = 9;
        assertEquals(label(552), outcome(bo(hub)));
        assertEquals(label(552), outcome(menu(MenuDisplayActivity.class)));
    }
}
