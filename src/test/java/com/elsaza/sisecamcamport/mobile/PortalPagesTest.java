/*
 * Drives the home page and the portal's web screens under Robolectric against a local backend that
 * each test starts and resets, then signs out of afterwards. The tests check which URL each
 * WebView loads, which screen each button or JavaScript bridge call opens, the SOURCE extra passed
 * along, how the screens answer HTTP sign-in prompts, and which entry and exit events reach the
 * backend store. AppState fields such as the start-up flags and externalUrl steer what the next
 * screen loads, so tests set them before opening that screen. Helpers reach the page scripts'
 * bridges by reflection and read started intents through Robolectric's shadows.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.GnsServer;

/** The home page and the portal web screens (the pages are the portal's; the URL, bridge calls and next screen are checked). */
@RunWith(RobolectricTestRunner.class)
public class PortalPagesTest {
    /**
     * Address the portal screen is expected to load; the banner screen also ends up on it when
     * asked to open an empty URL from the portal.
     */
    static final String PORTAL = "https://portal.example/tr/Sayfalar/default.aspx";

    /**
     * start() comes before reset(), so each test begins from the backend's initial data and rows
     * changed by one test, such as events or states, do not reach the next.
     */
    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    /**
     * Signing out after each test makes the next test sign in from scratch.
     */
    @After
    public void signOut() {
        AppStart.signOut();
    }

    /** Signs in as ZDEMIR (nothing pending in purchasing) on GirisActivity (the company sign-in cancelled); the hub that the menu's start jump opens, with what it started on its own dropped. */
    private static Activity hub() throws Exception {
        // Set before signing in because the menu reads them when it opens; the hub is then the
        // screen after the one signIn returns.
        AppState.openAllAppsOnStart = true;
        AppState.pageState = 0;
        Activity hub = AppStart.next(AppStart.signIn("ZDEMIR", "Demir2024!"));
        // Waits until the hub page text contains "ok1.", the bridge name the e-document tests
        // call, so the page is in before any bridge call.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("ok1.")));
        // Each getNextStartedActivity call removes one intent, so this empty loop drains
        // everything the hub started on its own; later started() and AppStart.next calls then see
        // only intents caused by the test.
        while (shadowOf(hub).getNextStartedActivity() != null) {
        }
        return hub;
    }

    private static Activity open(Class<? extends Activity> type, String source) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        // The SOURCE extra is added only for a non-null source, so passing null opens the screen
        // with no extra at all.
        return AppStart.open(source == null ? i : i.putExtra("SOURCE", source));
    }

    /** Calls a bridge method as the page's script does. */
    private static void call(Activity screen, int webView, String name, String method, Object... args) throws Exception {
        // Looks up the object registered on that WebView under the bridge name, the same one the
        // page's script would call.
        Object bridge = shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface(name);
        // Takes the first public method with that name, so args must fit its parameter list;
        // overloads are not told apart.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets the invoke go through even when the bridge's class itself is
                // not public.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // A missing method fails the test with the bridge and method names instead of passing
        // silently.
        throw new AssertionError("no " + name + "." + method);
    }

    private static void openUrl(Activity screen, String url) throws Exception {
        // The home screen hosts its bridge on wvHome; every other screen here uses wvCamportTest.
        call(screen, screen instanceof HomeActivity ? R.id.wvHome : R.id.wvCamportTest, "CamportBanner", "openUrl", url);
    }

    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvCamportTestTitle)).getText().toString();
    }

    /** The answer a screen's WebViewClient gives to an HTTP sign-in prompt from the host. */
    private static String httpAuth(Activity screen, String host) {
        // Stays "none" if the client neither proceeds nor cancels, so a handler left unanswered is
        // told apart from a cancel.
        String[] answer = {"none"};
        WebView wv = screen.findViewById(R.id.wvCamportTest);
        // Calls the client directly with a handler that records its answer; a proceed with the
        // test account gives its user id, a slash and its password.
        shadowOf(wv).getWebViewClient().onReceivedHttpAuthRequest(wv, new HttpAuthHandler() {
            public void proceed(String user, String password) {
                answer[0] = user + "/" + password;
            }

            public void cancel() {
                answer[0] = "cancel";
            }
        }, host, "portal");
        return answer[0];
    }

    private static boolean logged(String content, String activity) {
        try {
            // Scans every EVENT row for one with this content, this activity and the test account
            // as user.
            for (Map<String, String> e : GnsServer.store().get("EVENT")) {
                if (content.equals(e.get("CONTENT_INFO")) && activity.equals(e.get("ACTIVITY")) && "ZDEMIR".equals(e.get("USER_ID"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Test
    public void homeOpensThePortalABannerUserOperationsAndThePasswordMenuAndEachReturns() throws Exception {
        // The delegation list's Back opens the home page (AYILMAZ, from MenuActivity's HR row and its Vekalet icon).
        Activity list = DelegationPasswordTest.vekalet("AYILMAZ", "Yilmaz2024!");
        list.findViewById(R.id.btnGeriVekalet).performClick();
        Activity home = AppStart.next(list);
        // Home loads whatever address AppState.homeUrl holds.
        assertEquals(AppState.homeUrl, AppStart.page(home));

        home.findViewById(R.id.btnCamportHome).performClick();
        Activity portal = AppStart.next(home);
        assertEquals(CamPortAnaSayfaActivity.class, portal.getClass());
        assertEquals(PORTAL, AppStart.page(portal));
        portal.findViewById(R.id.btnGeriCamportTest).performClick();
        home = AppStart.next(portal);
        assertEquals(HomeActivity.class, home.getClass());

        // A banner link sent through the home page's bridge; the single quotes in the query reach
        // the banner screen percent-encoded, id='7' becoming id=%277%27.
        openUrl(home, "https://mobiletest.example/duyuru?id='7'");
        Activity banner = AppStart.next(home);
        assertEquals(CamPortBannerDetActivity.class, banner.getClass());
        assertEquals("https://mobiletest.example/duyuru?id=%277%27", AppStart.page(banner));
        // The sign-in details go to the banner's own host only.
        assertEquals("cancel", httpAuth(banner, "other.example"));
        // Back from the banner returns home, and by then AppState.bannerUrl holds the address
        // checked below rather than the link just opened.
        banner.onBackPressed();
        home = AppStart.next(banner);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("https://mobiletest.example/?lang=tr&device=android", AppState.bannerUrl);

        home.findViewById(R.id.btnKullaniciIslemleriHome).performClick();
        Activity ki = AppStart.next(home);
        assertEquals(KullaniciIslemleriActivity.class, ki.getClass());
        ki.onBackPressed();
        home = AppStart.next(ki);
        assertEquals(HomeActivity.class, home.getClass());

        home.findViewById(R.id.btnSifreIslemleriHome).performClick();
        Activity menu = AppStart.next(home);
        assertEquals(SifreIslemleriActivity.class, menu.getClass());
        menu.findViewById(R.id.btnGeriSifreIslemleri).performClick();
        assertEquals(HomeActivity.class, AppStart.next(menu).getClass());
    }

    @Test
    public void bannerLinksOfThePortalHomeAndPortalPageOpenTheBannerPageAndBackReturnsWithoutACrash() throws Exception {
        hub();
        Activity portal = open(CamPortAnaSayfaActivity.class, "HOME");
        // An empty URL from the portal opens the banner screen on the portal address, with SOURCE
        // CAMPORT in its intent.
        openUrl(portal, "");
        Intent toBanner = started(portal);
        assertEquals("CAMPORT", toBanner.getStringExtra("SOURCE"));
        // Built from the captured intent instead of AppStart.next so the test keeps its controller
        // and can recreate the screen.
        ActivityController<CamPortBannerDetActivity> banner = Robolectric.buildActivity(CamPortBannerDetActivity.class, toBanner).setup();
        assertEquals(PORTAL, AppStart.page(banner.get()));
        // Turned (recreated from its saved state), the banner page still knows where Back leads.
        banner.recreate();
        banner.get().onBackPressed();
        Activity portalAgain = AppStart.next(banner.get());
        assertEquals(CamPortAnaSayfaActivity.class, portalAgain.getClass());
        portalAgain.onBackPressed();
        // The portal, opened with SOURCE HOME, goes back to the hub screen.
        assertEquals(TumUygulamalarActivity.class, AppStart.next(portalAgain).getClass());

        // Opened with no SOURCE extra, the portal page loads AppState.camportPageUrl.
        Activity page = open(CamportPageActivity.class, null);
        assertEquals(AppState.camportPageUrl, AppStart.page(page));
        openUrl(page, "https://portal.example/haber/5");
        Activity banner2 = AppStart.next(page);
        assertEquals("https://portal.example/haber/5", AppStart.page(banner2));
        // From a banner opened by the portal page, Back lands on the portal screen tagged SOURCE
        // CAMPORTPAGE, not on the page it came from.
        banner2.findViewById(R.id.btnGeriCamportTest).performClick();
        Activity portal2 = AppStart.next(banner2);
        assertEquals(CamPortAnaSayfaActivity.class, portal2.getClass());
        assertEquals("CAMPORTPAGE", portal2.getIntent().getStringExtra("SOURCE"));
        assertEquals(PORTAL, AppStart.page(portal2));
    }

    @Test
    public void eDocumentsAndTheStoreOpenWithTheirTitleAndUrlAndAnswerTheHttpSignIn() throws Exception {
        Activity hub = hub();
        String homeUrl = AppState.homeUrl;
        // Each row holds the bridge method, the label index of the expected title and the expected
        // URL; showEDefter, for one, must open a screen titled with label 684.
        String[][] docs = {{"showEFatura", "682", "https://efatura.example/yonetim/"},
                {"showEArsivFatura", "683", "https://portal.efinans.com.tr/yonetim/"}, {"showEDefter", "684", "https://edefter.example/yonetim/"}};
        Activity web = null;
        for (String[] d : docs) {
            // Every bridge call goes through the hub, so the hub must still answer all three
            // calls.
            call(hub, R.id.wvCamportTest, "ok1", d[0]);
            web = AppStart.next(hub);
            assertEquals(GeneralWebPageActivity.class, web.getClass());
            assertEquals(d[2], AppStart.page(web));
            assertEquals(AppState.labels.get(Integer.parseInt(d[1])).toString(), title(web));
        }
        // web is the last screen opened, the one for showEDefter: its own host gets the account's
        // user id and password, and any other host a cancel.
        assertEquals("ZDEMIR/Demir2024!", httpAuth(web, "edefter.example"));
        assertEquals("cancel", httpAuth(web, "other.example"));
        // The home page keeps its own address.
        assertEquals(homeUrl, AppState.homeUrl);

        // Set before opening, because the store screen loads whatever externalUrl holds.
        AppState.externalUrl = "https://store.example/kurumsal/";
        Activity store = open(PBMagazaActivity.class, "PBMagaza");
        assertEquals("https://store.example/kurumsal/", AppStart.page(store));
        assertEquals(AppState.labels.get(692).toString(), title(store));
        assertEquals("ZDEMIR/Demir2024!", httpAuth(store, "store.example"));
        // From the store an empty banner link is tagged CAMPORTPAGE, and the banner address
        // becomes the intranet portal page.
        openUrl(store, "");
        Intent toBanner = started(store);
        assertEquals("CAMPORTPAGE", toBanner.getStringExtra("SOURCE"));
        assertEquals("https://intranet.portal.example/tr/Sayfalar/default.aspx", AppState.bannerUrl);
    }

    @Test
    public void enteringAndLeavingTheWebPagesIsLogged() throws Exception {
        Activity hub = hub();
        call(hub, R.id.wvCamportTest, "ok1", "showEFatura");
        // pause() after setup() moves the screen from resumed to paused, which the test expects to
        // record both the entry and the exit event.
        Robolectric.buildActivity(GeneralWebPageActivity.class, started(hub)).setup().pause();
        // Events carry the screen's label text as their content, so the label is read to match
        // them.
        String efatura = AppState.labels.get(682).toString();
        // Logging is polled because the backend request may complete only after pause returns.
        assertTrue(AppStart.runUntil(() -> logged("GIRIS", efatura) && logged("CIKIS", efatura)));

        AppState.externalUrl = "https://store.example/kurumsal/";
        Robolectric.buildActivity(PBMagazaActivity.class, new Intent(RuntimeEnvironment.getApplication(), PBMagazaActivity.class)
                .putExtra("SOURCE", "PBMagaza")).setup().pause();
        String store = AppState.labels.get(692).toString();
        assertTrue(AppStart.runUntil(() -> logged("GIRIS", store) && logged("CIKIS", store)));
    }
}
