/*
 * Checks the launch path under Robolectric: the launcher's account sign-in reaching the hub,
 * signing out on the login screen, the sign-in form on GirisActivity, and the password-expiry
 * notice the menu shows before its start jump. Each test starts and resets the local backend first
 * and signs out afterwards. signInExpiringIn rewrites the user's PWEXP in the backend store and
 * resets AppState.today, openAllAppsOnStart and pageState before signing in, since those decide
 * whether the notice and the jump happen.
 */
package com.elsaza.sisecamcamport.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.GnsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshBackend() throws Exception {
        GnsServer.start();
        GnsServer.reset();
    }

    @After
    public void signOut() {
        AppStart.signOut();
    }

    private static Activity launch() throws Exception {
        // An explicit MAIN intent for LoginActivity, the form a launcher sends.
        return AppStart.open(new Intent(Intent.ACTION_MAIN).setClassName("com.elsaza.sisecamcamport.mobile",
                "com.elsaza.sisecamcamport.mobile.LoginActivity"));
    }

    @Test
    public void signInThroughTheStandInReachesTheHubWithTheBackendsBadge() throws Exception {
        // The account the launcher signs in with; the assertions below expect it to map to the
        // backend user id checked there.
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity hub = AppStart.next(launch());
        assertEquals(TumUygulamalarActivity.class, hub.getClass());
        // Polls until the hub page shows the badge span.
        assertTrue(AppStart.runUntil(() -> AppStart.page(hub).contains("<span class=\"badge badge-light\">")));
        // The hub's start-up per-info turns the signed-in account into the backend's user id.
        assertEquals("MKAYA", AppState.userId);
        // The hub page must also show label 672.
        assertTrue(AppStart.page(hub).contains(AppState.labels.get(672).toString()));
    }

    @Test
    public void signingOutOnTheLoginScreenDisablesTheSilentCall() throws Exception {
        System.setProperty("msal.account", "mehmet.kaya@corp.example");
        Activity login = launch();
        AppStart.next(login);
        // A signed-in account leaves the silent-call button enabled before the removal.
        assertTrue(login.findViewById(R.id.btn_callGraphSilently).isEnabled());
        login.findViewById(R.id.btn_removeAccount).performClick();
        // The result is not asserted here; idleMainLooper then runs the main thread's pending work
        // before the checks read the button.
        AppStart.runUntil(() -> AppState.account == null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(AppState.account);
        assertFalse(login.findViewById(R.id.btn_callGraphSilently).isEnabled());
    }

    @Test
    public void cancelledSignInOpensGirisWhereOnlyTheRightPasswordReachesTheHub() throws Exception {
        // The launch here ends in GirisActivity, the sign-in form the test fills in.
        Activity giris = AppStart.next(launch());
        assertEquals(GirisActivity.class, giris.getClass());
        ((EditText) giris.findViewById(R.id.etKullaniciAdiGiris)).setText("MKAYA");
        ((EditText) giris.findViewById(R.id.etSifreGiris)).setText("wrong");
        giris.findViewById(R.id.btnGirisGiris).performClick();
        // Waits past any ProgressDialog for the real alert, which must carry label 507.
        assertTrue(AppStart.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
        assertEquals(AppState.labels.get(507).toString(),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A wrong password opens no screen.
        assertNull(org.robolectric.Shadows.shadowOf(giris).getNextStartedActivity());

        ((EditText) giris.findViewById(R.id.etSifreGiris)).setText("Kaya2024!");
        giris.findViewById(R.id.btnGirisGiris).performClick();
        assertEquals(MenuActivity.class, AppStart.next(giris).getClass());
    }

    @Test
    public void theMenuAfterGirisShowsTheExpiryNoticeThenItsStartJumpOpensTheHub() throws Exception {
        Activity menu = signInExpiringIn("ZDEMIR", "Demir2024!", 4, 0);
        assertEquals(MenuActivity.class, menu.getClass());
        android.app.AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", "4"),
                org.robolectric.Shadows.shadowOf(notice).getMessage().toString());
        assertTrue(notice.isShowing() && !menu.isFinishing());
        // Only after the notice's positive button is pressed does the menu take its jump to the
        // hub.
        notice.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TumUygulamalarActivity.class, AppStart.next(menu).getClass());
    }

    @Test
    public void afterTheExpiryNoticeTheMenuRowsOfAUserWithPendingPurchasesStillOpen() throws Exception {
        Activity menu = signInExpiringIn("MKAYA", "Kaya2024!", 3, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the menu's data task exists and nothing is busy, so the HR row click does
        // not land while a load is still running.
        assertTrue(AppStart.runUntil(() -> ((MenuActivity) menu).dataTask != null && !AppStart.busy(menu)));
        menu.findViewById(R.id.rlContent01IKUygulamalariGirisMenu).performClick();
        Activity md = AppStart.next(menu);
        assertEquals(MenuDisplayActivity.class, md.getClass());
        assertTrue(AppStart.runUntil(() -> !AppStart.busy(md)));
    }

    @Test
    public void aMenuThatRefreshesOnOpenLeavesNoProgressDialogAfterTheExpiryNotice() throws Exception {
        Activity menu = signInExpiringIn("MKAYA", "Kaya2024!", 3, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.runUntil(() -> ((MenuActivity) menu).dataTask != null && !AppStart.busy(menu));
        // Every shown dialog is checked: none may be a ProgressDialog that is still showing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    /**
     * Signs in on GirisActivity, the user's password expiring in that many days, in a process that
     * has shown no expiry notice today and not yet taken its start jump.
     */
    private static Activity signInExpiringIn(String user, String password, int days, int pageState) throws Exception {
        // Resetting these three before sign-in lets the notice and the start jump happen again in
        // this process; pageState 1 is the variant whose menu refreshes on open.
        AppState.today = "";
        AppState.openAllAppsOnStart = true;
        AppState.pageState = pageState;
        for (java.util.Map<String, String> u : GnsServer.store().get("USER")) {
            if (u.get("USERID").equals(user)) {
                // PWEXP becomes an ISO date that many days ahead; with 4 days the notice text has
                // "4" in place of EXP_LEFT_DAYS.
                u.put("PWEXP", java.time.LocalDate.now().plusDays(days).toString());
            }
        }
        return AppStart.signIn(user, password);
    }
}
