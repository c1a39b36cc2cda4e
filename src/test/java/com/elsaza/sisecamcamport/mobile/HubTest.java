/*
 * Exercises sign-in, the hub screen with its web page and bridge, the user operations screen, push
 * messages and the usage log under Robolectric against the GnsServer backend. Helpers open the hub
 * either through the company sign-in, chosen by the msal.account system property, or through the
 * GirisActivity form. They then wait until the page text contains ok1. before any test calls
 * bridge methods by name. Tests edit the backend store to set up each case and read it back to see
 * what the app sent, while alerts, toasts, notifications and started intents show what the app
 * did. The teardown clears the property, resets the port to 7444 and signs out, because several
 * tests point the port at 1 to break requests.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GnsServer;
import unnamed.AppServerUtils;

/** Sign-in, the all-apps hub, user operations, profile/payroll/leave balance, push and the usage log. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        System.clearProperty("msal.account");
        // Set every time rather than restored from a saved value, so a test that left port 1
        // cannot affect the next one.
        AppServerUtils.serverPort = 7444;
        AppStart.signOut();
    }

    private static Activity launch() throws Exception {
        // Starts the app as the launcher would, with an explicit MAIN intent for LoginActivity.
        return AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity"));
    }

    /** Signs in on GirisActivity (the company sign-in cancelled); the menu's start jump opens the hub, with its page built. */
    private static Activity hub(String user, String password) throws Exception {
        // Both values are set before signing in, so the menu reached after GirisActivity takes its
        // start jump to the hub. drained() then removes what the hub started by itself.
        AppState.openAllAppsOnStart = true;
        AppState.pageState = 0;
        Activity hub = drained(AppStart.next(AppStart.signIn(user, password)));
        // call() imitates the page's ok1 bridge calls, so the hub is returned only once that text
        // has appeared in its page.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("ok1.")));
        return hub;
    }

    /** MKAYA, whose pending purchases keep the menu after GirisActivity, reaches the hub through the company sign-in. */
    private static Activity hub() throws Exception {
        // The property chooses the company account the sign-in uses, so no credentials are typed.
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity hub = drained(AppStart.next(launch()));
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("ok1.")));
        return hub;
    }

    /** Drops what the hub started on its own (the notification permission request). */
    private static Activity drained(Activity hub) {
        // The loop body is empty because each getNextStartedActivity call consumes one started
        // intent. The loop stops when none are left.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        return hub;
    }

    /** A hub opened again, as the screens going back to it do. */
    private static Activity hubAgain() throws Exception {
        // Opening TumUygulamalarActivity directly gives a new hub with its own list of started
        // intents, which is then drained and waited on like the first.
        Activity hub = drained(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), TumUygulamalarActivity.class)));
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("ok1.")));
        return hub;
    }

    /** Calls a method of the hub page's ok1 bridge as the page's script does. */
    private static void call(Activity hub, String method, Object... args) throws Exception {
        AppStart.call(hub.findViewById(R.id.wvCamportTest), method, args);
    }

    private static Intent started(Activity from) throws Exception {
        Intent[] i = new Intent[1];
        // A one-element array carries the intent out of the lambda, which cannot assign a local.
        // The wait ends on the first intent the screen starts.
        AppStart.runUntil(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The message of the alert the screen shows next. */
    private static String alert() throws Exception {
        assertTrue(AppStart.runUntil(() -> {
            Dialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        }));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String m = shadowOf(d).getMessage().toString();
        // Dismissing makes this dialog fail the isShowing check, so the next alert() waits for a
        // newer one.
        d.dismiss();
        return m;
    }

    private static String label(int n) {
        return AppState.labels.get(n).toString();
    }

    /** The last record of the type with the value. */
    private static Map<String, String> record(String type, String key, String value) throws Exception {
        // Keeps scanning after a match, so the last matching record wins. For example,
        // record("EVENT", "CONTENT_INFO", "GIRIS") gives the newest entry. Returns null when
        // nothing matches; tests also put() into the returned map to set up backend data.
        Map<String, String> found = null;
        for (Map<String, String> r : GnsServer.store().get(type)) {
            if (value.equals(r.get(key))) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void companySignInReachesTheHubAndSignOutReturnsToLogin() throws Exception {
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity first = drained(AppStart.next(launch()));
        assertEquals(TumUygulamalarActivity.class, first.getClass());
        // The user id and the badge are polled for because the test does not assume they are
        // filled in when the hub opens.
        assertTrue(AppStart.runUntil(() -> "MKAYA".equals(AppState.userId) && AppStart.page(first).contains("badge-light")));
        // Started again, the sign-in finds the account and asks GET_BADGE_COUNT before the hub.
        Activity hub = drained(AppStart.next(launch()));
        assertEquals(TumUygulamalarActivity.class, hub.getClass());
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">") && "MKAYA".equals(AppState.userId)));
        // The hub's start-up per-info opened the session of the signed-in user.
        assertEquals("MKAYA", AppState.userId);
        // The session id the app holds must equal the SESSION record the backend stored for that
        // user.
        assertEquals(AppState.sessionId, record("SESSION", "USERID", "MKAYA").get("SESSION_ID"));
        assertTrue(AppStart.page(hub).contains("<span class='circle'>" + AppState.userInfo.getIzinCountValue() + "</span>"));

        call(hub, "showKullaniciIslemleri");
        Activity ki = AppStart.next(hub);
        assertEquals(KullaniciIslemleriActivity.class, ki.getClass());
        // The property is cleared before signing out, so the next LoginActivity finds no company
        // account and goes on to GirisActivity.
        System.clearProperty("msal.account");
        ki.findViewById(R.id.btnOturumuKapatKullaniciIslemleri).performClick();
        Activity login = AppStart.next(ki);
        assertEquals(LoginActivity.class, login.getClass());
        // Signing out leaves an empty session id.
        assertEquals("", AppState.sessionId);
        // Signed out of the stand-in: the account is asked for again (and, cancelled, GirisActivity opens).
        assertEquals(GirisActivity.class, AppStart.next(login).getClass());
    }

    @Test
    public void girisShowsTheLabelOfALockedAccountAndOfAnEmptyPassword() throws Exception {
        // No msal.account property is set here, so launch() leads to the GirisActivity form.
        Activity giris = AppStart.next(launch());
        ((EditText) giris.findViewById(R.id.etKullaniciAdiGiris)).setText("COZTURK");
        ((EditText) giris.findViewById(R.id.etSifreGiris)).setText("Ozturk2024!");
        giris.findViewById(R.id.btnGirisGiris).performClick();
        // A locked account gives label 506 and an empty password gives label 444. Neither starts a
        // screen.
        assertEquals(label(506), alert());
        ((EditText) giris.findViewById(R.id.etKullaniciAdiGiris)).setText("MKAYA");
        ((EditText) giris.findViewById(R.id.etSifreGiris)).setText("");
        giris.findViewById(R.id.btnGirisGiris).performClick();
        assertEquals(label(444), alert());
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    @Test
    public void hubPageShowsLabelsBadgeCountsAndTheUpdatePrompt() throws Exception {
        // FORCE_UPDATE is set before the hub opens, yet the first hub still builds its full page.
        // The update intent appears only after ANDROID_VERSION changes and the hub is reopened.
        GnsServer.store().get("CONFIG").get(0).put("FORCE_UPDATE", "1");
        Activity hub = hub();
        String page = AppStart.page(hub);
        assertTrue(page.contains(label(672)));
        assertTrue(page.contains("<span class=\"badge badge-light\">" + AppState.badgeCountText + "</span>"));
        assertTrue(page.contains("<span class='circle'>" + AppState.userInfo.getPifCountValue() + "</span>"));
        assertTrue(page.contains("<div class=\"hpFav\"></div>"));
        assertFalse(page.contains("[!"));

        GnsServer.store().get("CONFIG").get(0).put("ANDROID_VERSION", "v5.25");
        Activity again = drained(AppStart.open(new Intent(hub, TumUygulamalarActivity.class)));
        // The reopened hub starts a view intent for the download page, shows the toast and
        // finishes itself.
        Intent apk = started(again);
        assertEquals("https://mobile.example/Android_apk.aspx", apk.getDataString());
        assertEquals("Yeni versiyon mevcuttur. Devam etmek icin yeni versiyonu kurunuz.", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refreshReloadsTheLabelsOfANewVersionAndTellsOfThePasswordExpiry() throws Exception {
        Activity hub = hub();
        // A version string made unique with nanoTime means the refresh meets a labels version it
        // has not loaded, and so brings the changed text for label 672.
        GnsServer.store().get("CONFIG").get(0).put("LABELS_VERSION", "7-" + System.nanoTime());
        GnsServer.store().get("LABEL").get(0).put("672", "İzin Onayları (yeni)");
        // PWEXP is three days ahead and AppState.today is cleared, so the refresh run by
        // fetchLogin(null) shows label 505 with EXP_LEFT_DAYS replaced by 3.
        record("USER", "USERID", "MKAYA").put("PWEXP", LocalDate.now().plusDays(3).toString());
        AppState.today = "";
        ((TumUygulamalarActivity) hub).fetchLogin(null);
        assertEquals(label(505).replace("EXP_LEFT_DAYS", "3"), alert());
        assertEquals("İzin Onayları (yeni)", label(672));
        // The page is built again with what the refresh brought.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("İzin Onayları (yeni)")));
    }

    @Test
    public void theOpinionListOpensOnTheOpinionCountAlone() throws Exception {
        // The user's PUR records are removed before the hub opens, so only the opinion count
        // remains for the tile.
        GnsServer.store().get("SRM").removeIf(r -> "MKAYA".equals(r.get("USERID")) && "PUR".equals(r.get("KIND")));
        Activity hub = hub();
        call(hub, "showSRMGorus");
        assertEquals(SRMGorusActivity.class.getName(), started(hub).getComponent().getClassName());
    }

    @Test
    public void eachListTileOpensItsListWithTheRows() throws Exception {
        hub();
        // Each row pairs a bridge method with the list activity it must start and the AppState
        // list that must be non-empty. showAdayOnay appears twice, and the size check after the
        // loop expects 2, so the second load did not add to the first.
        Object[][] tiles = {
                {"showSatSip", SASListesiActivity.class, AppState.sasRecords},
                {"showSatTeklif", TeklifListesiActivity.class, AppState.teklifGroups},
                {"showIzin", IzinActivity.class, AppState.izinRows},
                {"showFCOO", FMOnOnayActivity.class, AppState.fmOnOnayRows},
                {"showPifOnay", PifActivity.class, AppState.pifRows},
                {"showAdayOnay", AdayActivity.class, AppState.adayList},
                {"showAdayOnay", AdayActivity.class, AppState.adayList},
                {"showSRM", SRMInfoActivity.class, AppState.srmLists.gorus},
                {"showSRMAlimOnay", SRMAlimOnayActivity.class, AppState.srmLists.alim},
                {"showSRMBilgiFormu", SRMBilgiFormuActivity.class, AppState.srmLists.bilgi},
                {"showSRMGorus", SRMGorusActivity.class, AppState.srmLists.gorus},
                {"showMDF", MDFListesiActivity.class, AppState.mdfRows}};
        for (Object[] t : tiles) {
            // A fresh hub for each row keeps one tile's started intent from being read as the next
            // tile's.
            Activity hub = hubAgain();
            call(hub, (String) t[0]);
            Intent i = started(hub);
            assertEquals((String) t[0], ((Class<?>) t[1]).getName(), i.getComponent().getClassName());
            assertFalse((String) t[0], ((List<?>) t[2]).isEmpty());
        }
        // Opened twice, the candidates are not doubled.
        assertEquals(2, AppState.adayList.size());
    }

    @Test
    public void aTileTappedWhileAnotherLoadsOpensOnlyItsOwnList() throws Exception {
        Activity hub = hub();
        // showSatSip is called right after showMDF, and only the SAS list may open, with nothing
        // else started after it.
        call(hub, "showMDF");
        call(hub, "showSatSip");
        assertEquals(SASListesiActivity.class.getName(), started(hub).getComponent().getClassName());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void profilePayrollAndLeaveBalanceFromTheHubAndFromUserOperations() throws Exception {
        Activity hub = hub("ACELIK", "Celik2024!");
        call(hub, "showProfil");
        Activity profil = AppStart.next(hub);
        assertEquals(ProfilimActivity.class, profil.getClass());
        assertTrue(AppStart.page(profil).contains("Ali Çelik"));
        // Signed in through the form here; the profile page shows the user's name and the value
        // 140,20.
        assertTrue(AppStart.page(profil).contains("140,20"));

        hub = hubAgain();
        call(hub, "showBordro");
        Activity bordro = AppStart.next(hub);
        assertEquals(BordroActivity.class, bordro.getClass());
        assertTrue(AppStart.describe(bordro).contains("11/2026"));
        assertTrue(AppStart.describe(bordro).contains("41.000,00"));
        bordro.findViewById(R.id.btnGosterBordro).performClick();
        Activity pdf = AppStart.next(bordro);
        assertEquals(ShowPDFActivity.class, pdf.getClass());
        assertTrue(AppStart.page(pdf).endsWith("https://docs.example/bordro/00001004-202611.pdf"));

        hub = hubAgain();
        call(hub, "showIzinBakiyesi");
        Activity izin = AppStart.next(hub);
        assertEquals(IzinBilgileriActivity.class, izin.getClass());
        // The leave screen's text has the label 482 row followed by 20, 0, 2 and 18, each on its
        // own line.
        assertTrue(AppStart.describe(izin).contains(label(482) + "\n20\n0\n2\n18\n"));

        int[] rows = {R.id.rlContent01KullaniciIslemleri, R.id.rlContent02KullaniciIslemleri, R.id.rlContent03KullaniciIslemleri};
        Class<?>[] targets = {ProfilimActivity.class, BordroActivity.class, IzinBilgileriActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The origin is set before each open of the user operations screen. Rows one to three
            // must open the profile, payroll and leave screens, in that order.
            AppState.kullaniciOrigin = "TU";
            Activity ki = AppStart.open(new Intent(hub, KullaniciIslemleriActivity.class));
            ki.findViewById(rows[i]).performClick();
            assertEquals(targets[i], AppStart.next(ki).getClass());
        }
    }

    @Test
    public void linksStartTheirIntentsAndEDocumentsOpenInTheApp() throws Exception {
        Activity hub = hub();
        String[] links = {"showSatListesi", "showSatSipListesi", "showSSeyahat", "showSeyahat", "showIzinTalep",
                "showFCPlanGirisi", "showFC", "showVek", "showTerimler", "showTes", "showServis", "showEBA", "showEgitimDeg",
                "showEposta", "showNedensiz", "showVideoGalerisi", "showFotografGalerisi", "showParola", "showPBMagaza",
                "showSagol", "showLife", "showSLife", "showGoogleAuthenticator", "showMicrosoftAuthenticator", "showTeams",
                "showAvita", "showCamport", "showSFAnaSayfa", "showSFPerf", "showBTYardimMasasi", "showHIM",
                "showIletisimMerkezi", "showBlueJeans", "showMicrosoftIntune", "showNAR", "showElsazaAkademi",
                "showYapayZekaAsistani", "showYemekMenusu"};
        // Every link must start an ACTION_VIEW intent whose data is an https URL without
        // whitespace. showFC is then checked again for its fragment.
        for (String link : links) {
            call(hub, link);
            Intent i = started(hub);
            assertEquals(link, Intent.ACTION_VIEW, i.getAction());
            assertTrue(link + " " + i.getDataString(), i.getDataString().matches("https://\\S+"));
        }
        call(hub, "showFC");
        assertTrue(started(hub).getDataString().endsWith("#overtime-create&/Act/3"));
        call(hub, "showCalisanDestekHattiniAra");
        // This tile starts a dial intent rather than a view intent.
        Intent dial = started(hub);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00908500000000", dial.getDataString());

        call(hub, "showEFatura");
        // The e-invoice tile opens an in-app GeneralWebPageActivity, whose description carries
        // label 682.
        Activity web = AppStart.next(hub);
        assertEquals(GeneralWebPageActivity.class, web.getClass());
        assertEquals("https://efatura.example/yonetim/", AppStart.page(web));
        assertTrue(AppStart.describe(web).contains(label(682)));
    }

    @Test
    public void favouritesAreStoredAndShownOnTheNextPageAndMoreThanTwelveAreRefused() throws Exception {
        Activity hub = hub();
        // saveFavs with 3,7,12 makes tiles t3 and t12 favourites on the next page built, while t4
        // stays hpFavNot.
        call(hub, "saveFavs", "3,7,12");
        String page = AppStart.page(hubAgain());
        assertTrue(page.contains("id=\"t3\" class=\"hpFav\""));
        assertTrue(page.contains("id=\"t12\" class=\"hpFav\""));
        assertTrue(page.contains("id=\"t4\" class=\"hpFavNot\""));
        // showMaxFavAlert only shows the limit message. No favourite list is passed to it.
        call(hub, "showMaxFavAlert");
        assertEquals("En fazla 12 favori belirlenebilir. Mevcut favorilerinizi azaltarak ekleme yapabilirsiniz.", alert());
    }

    @Test
    public void pushTokenIsSentAsDeviceTokenAndAMessagePostsItsBadge() throws Exception {
        Activity hub = hub();
        call(hub, "showProfil");
        assertEquals(ProfilimActivity.class, AppStart.next(hub).getClass());
        // The token from FirebaseMessaging, checked after the profile opens, must match both
        // AppState.pushToken and the DEVICE_TOKEN stored for the user.
        String token = FirebaseMessaging.l().o().i();
        assertEquals(token, AppState.pushToken);
        assertEquals(token, record("USER", "USERID", "MKAYA").get("DEVICE_TOKEN"));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("badge", "5");
        // A data message with badge 5 posts notification 1001 with number 5 and broadcasts
        // BADGE_COUNT_UPDATE carrying 5 and the LoginActivity class name.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(5, shadowOf(nm).getNotification(1001).number);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", -1));
        assertEquals(LoginActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // The data payload has the hub post its own notification (number 0) when it next starts.
        hubAgain();
        assertEquals(0, shadowOf(nm).getNotification(1001).number);
    }

    @Test
    public void enteringAndLeavingAScreenIsLogged() throws Exception {
        hub();
        // A second hub built by the controller is paused. The poll then waits for a CIKIS event
        // under label 679, treating exceptions as not found yet.
        ActivityController<TumUygulamalarActivity> c = Robolectric.buildActivity(TumUygulamalarActivity.class).setup();
        c.pause();
        assertTrue(AppStart.runUntil(() -> {
            try {
                for (Map<String, String> e : GnsServer.store().get("EVENT")) {
                    if ("CIKIS".equals(e.get("CONTENT_INFO")) && label(679).equals(e.get("ACTIVITY"))) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
            return false;
        }));
        // The last GIRIS event carries the signed-in user's id and label 679.
        Map<String, String> in = record("EVENT", "CONTENT_INFO", "GIRIS");
        assertEquals("MKAYA", in.get("USER_ID"));
        assertEquals(label(679), in.get("ACTIVITY"));
    }

    @Test
    public void profileRequestErrorsShowTheirLabelAndOpenNothing() throws Exception {
        hub("ACELIK", "Celik2024!");
        AppState.kullaniciOrigin = "TU";
        Activity ki = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), KullaniciIslemleriActivity.class));
        String key = AppState.securityKey;
        // A security key the backend does not know gives label 645 for the payroll row. The key is
        // restored before the next check.
        AppState.securityKey = "gone";
        ki.findViewById(R.id.rlContent02KullaniciIslemleri).performClick();
        assertEquals(label(645), alert());
        AppState.securityKey = key;
        // With the user's BORDRO records removed, the third row gives label 381.
        GnsServer.store().get("BORDRO").removeIf(r -> "00001004".equals(r.get("PERNR")));
        ki.findViewById(R.id.rlContent03KullaniciIslemleri).performClick();
        assertEquals(label(381), alert());
        AppServerUtils.serverPort = 1;
        // A new screen with port 1: the payroll row also gives 381, and no screen is started.
        ki = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), KullaniciIslemleriActivity.class));
        ki.findViewById(R.id.rlContent02KullaniciIslemleri).performClick();
        assertEquals(label(381), alert());
        assertNull(shadowOf(ki).getNextStartedActivity());
        // A failed profile request keeps the signed-in user's id.
        ki.findViewById(R.id.rlContent01KullaniciIslemleri).performClick();
        // Only dismissed; the text of this alert is not checked.
        alert();
        assertEquals("ACELIK", AppState.userId);
    }

    @Test
    public void hubRequestErrorsShowTheirLabels() throws Exception {
        Activity hub = hub("ZDEMIR", "Demir2024!");
        // This user's leave list answers with label 207, and with port 1 the same call gives 408.
        call(hub, "showIzin");
        assertEquals(label(207), alert());
        AppServerUtils.serverPort = 1;
        call(hub, "showIzin");
        assertEquals(label(408), alert());
        // The port is restored before the lock check, so the refresh reaches the backend and reads
        // LOCKED, giving label 506 while the user id stays.
        AppServerUtils.serverPort = 7444;
        record("USER", "USERID", "ZDEMIR").put("LOCKED", "1");
        ((TumUygulamalarActivity) hub).fetchLogin(null);
        assertEquals(label(506), alert());
        assertEquals("ZDEMIR", AppState.userId);
        // A company account the backend does not know: the hub's start-up per-info answers -5003.
        System.setProperty("msal.account", "nobody@corp.example");
        drained(AppStart.next(launch()));
        assertEquals(label(507), alert());
    }
}
