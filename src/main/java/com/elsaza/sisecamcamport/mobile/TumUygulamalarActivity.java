package com.elsaza.sisecamcamport.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppServerUtils;
import unnamed.DeviceUtils;
import unnamed.FavoritesStore;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.UserInfo;
import unnamed.gz;
import unnamed.id0;
import unnamed.oy;

/**
 * The inner tasks read and write this activity's fields directly rather than through parameters:
 * the pending flags, htmlContent, prefs and the task references. Every task created here is
 * therefore tied to this instance, and changing a field's meaning means checking both the
 * JavaScript methods and all four task classes.
 */
public class TumUygulamalarActivity extends Activity {

    /**
     * Holds the page template read from all2.html. BadgeTask.onPostExecute and buildPageHtml
     * replace its [!NAME!] placeholders in place. String.replace replaces every occurrence, and
     * once a placeholder is gone a later pass cannot change that spot, so the template must be
     * read again before the page is rebuilt with new values. That happens in onCreate and in the
     * login refresh of RequestTask. Because the field is static, it outlives this instance.
     */
    public static String htmlContent = "";
    /**
     * Default shared preferences, assigned in onCreate before any task can reach onPostExecute.
     * RequestTask's onPostExecute re-creates it when null before writing user_id, pernr and
     * exp_msg_date. LoginTask uses it as is.
     */
    public SharedPreferences prefs;
    /**
     * The latest RequestTask. Each new list request, and fetchLogin, cancels the task held here
     * before replacing it. AsyncTask does not run onPostExecute for a cancelled task, so a slower,
     * older response cannot open a screen after a newer request was made.
     */
    public RequestTask requestTask;
    /**
     * Assigned in buildPageHtml before the page is loaded into the WebView. The page's saveFavs
     * call uses it, and that call can only come from a loaded page, so it finds the field set.
     */
    public FavoritesStore favorites;
    /**
     * Only one badge request is kept: getBadgeCount cancels the one held here before starting
     * another, so two badge responses cannot both rebuild the page.
     */
    public BadgeTask badgeTask;
    /**
     * The task held for getPerInfoOn; it is cancelled and replaced in the same way as badgeTask.
     */
    public LoginTask loginTask;
    public String managerFlag;
    /**
     * Set from LoginTask.onPostExecute when a profile-type screen was requested. A newer
     * ProfileTask cancels the one held here.
     */
    public ProfileTask profileTask;
    public int countE = 0;
    public int countK = 0;
    public int countN = 0;
    public int countP = 0;
    public int countQ = 0;
    public WebView webView = null;
    /**
     * Status that BadgeTask.doInBackground fills with parseStatus. Its flag and code decide
     * whether the badge count and version info are parsed.
     */
    public ResponseStatus badgeResponse = new ResponseStatus();
    /**
     * Selects the screen ProfileTask opens: 1 opens ProfilimActivity, 2 opens BordroActivity, and
     * any other value opens IzinBilgileriActivity. LoginTask.onPostExecute sets it, and
     * ProfileTask resets it to 0 after use.
     */
    public int pendingScreen = 0;
    /**
     * Status of the last profile request. ProfileTask writes it in the background and reads its
     * code again in onPostExecute to pick the error label.
     */
    public ResponseStatus profileResponse = new ResponseStatus();
    /**
     * One flag per list request, using only the values 0 and 1. resetRequestFlags zeroes all of
     * them, then the caller sets its own to 1. RequestTask picks its parsing branch from whichever
     * flag is 1, and onPostExecute picks the target screen the same way.
     */
    public int vekaletPending = 0;
    public int satPending = 0;
    public int sasPending = 0;
    public int teklifPending = 0;
    public int izinPending = 0;
    public int seyahatPending = 0;
    public int fmOnOnayPending = 0;
    public int fazlaMesaiPending = 0;
    public int pifPending = 0;
    public int srmInfoPending = 0;
    public int srmAlimPending = 0;
    public int srmBilgiPending = 0;
    public int srmGorusPending = 0;
    public int adayPending = 0;
    public int izinTalepPending = 0;
    /**
     * Is 1 while a GET_PERINFO request started by fetchLogin is out. RequestTask then parses user
     * info, and may reload labels, instead of parsing list rows.
     */
    public int loginPending = 0;
    public int mdfPending = 0;
    public boolean flagT = false;
    public boolean flagU = false;
    public Boolean flagV = Boolean.FALSE;
    /**
     * Is 1 only for the start-up fetchLogin run from onCreate. RequestTask then takes its own
     * branch in both doInBackground and onPostExecute, and onPostExecute sets it back to 0.
     */
    public int loadingFlag = 0;

    // BEGIN [FLOW]
    private void lockOrientation() {
        // Delegates to setOrientationFromRotation, so the lock keeps the orientation the device is
        // held in right now instead of forcing a fixed one.
        setOrientationFromRotation();
    }

    private ResponseStatus getBadgeResponse() {
        return badgeResponse;
    }

    /**
     * Hands orientation back to the system. Every task's onPostExecute calls it, and so does
     * buildPageHtml, to end the lock taken in onPreExecute.
     */
    public final void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private ResponseStatus getProfileResponse() {
        return profileResponse;
    }

    /**
     * A single entry point that the inner tasks and the anonymous bridge object use to reach
     * showMessageEx.
     */
    private void showMessage(String messageText, int messageCase, int messageType) {
        showMessageEx(messageText, messageCase, messageType);
    }

    private ProfileTask getProfileTask() {
        return profileTask;
    }

    private ProfileTask setProfileTask(ProfileTask value) {
        return profileTask = value;
    }

    private RequestTask getRequestTask() {
        return requestTask;
    }

    /**
     * Stores the RequestTask that later cancel calls reach through getRequestTask. The JavaScript
     * methods go through this pair, while fetchLogin writes requestTask directly, so both paths
     * share one slot and cancel each other's requests.
     */
    private RequestTask setMainTask(RequestTask value) {
        return requestTask = value;
    }
    // END [FLOW]

    private void refreshPerInfo() {
        // Used by the leave-balance, bordro and profile buttons. Each sets its AppState flag
        // first, and LoginTask.onPostExecute reads that flag after the refresh to start the
        // matching ProfileTask.
        getPerInfoOn();
    }

    /**
     * Clears every pending flag so that, after the caller sets its own, at most one is 1.
     * RequestTask tests the flags in a fixed order and the first one at 1 wins. Example: if
     * izinPending were left at 1 and showPifOnay then set pifPending, the izin branch would come
     * first and parse the PIF response as leave rows. The method also zeroes AppState.sessionFlag
     * and AppState.counter.
     */
    public void resetRequestFlags() {
        AppState.sessionFlag = false;
        AppState.counter = 0;
        vekaletPending = 0;
        sasPending = 0;
        teklifPending = 0;
        satPending = 0;
        izinPending = 0;
        seyahatPending = 0;
        fmOnOnayPending = 0;
        fazlaMesaiPending = 0;
        pifPending = 0;
        srmInfoPending = 0;
        srmAlimPending = 0;
        srmBilgiPending = 0;
        srmGorusPending = 0;
        adayPending = 0;
        izinTalepPending = 0;
        loginPending = 0;
        mdfPending = 0;
    }

    /**
     * Reads a whole asset into a String. On IOException it logs the error and returns an empty
     * string, so a missing template leaves nothing for the placeholder passes to replace and the
     * WebView loads an empty page.
     */
    public final String readAsset(String file) {
        String r;
        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open(file);
            // available() is taken as the full size and the stream is read in one call. The bytes
            // are decoded with the platform default charset, which is UTF-8 on Android.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            r = new String(buffer);
        } catch (IOException e) {
            // The empty result here is what callers get for a failed read; nothing is thrown to
            // them.
            r = "";
            Log.e("message: ", e.getMessage());
        }
        return r;
    }

    /**
     * Sends GET_BADGE_COUNT with the session fields from AppState. BadgeTask's handling of the
     * reply ends in buildPageHtml, so calling this method is also how the page gets built and
     * loaded, both at start-up and after a login refresh.
     */
    public final void getBadgeCount() {
        String s2 = "<GNS><OBJECT>GET_BADGE_COUNT</OBJECT>";
        s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
        s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
        s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
        s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
        s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
        s2 += "</GNS>";
        // cancel(true) stops the older task's onPostExecute from running, so only the newest badge
        // reply updates htmlContent. Any exception while cancelling is ignored.
        if (badgeTask != null) {
            try {
                badgeTask.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e9) {
            }
        }
        badgeTask = new BadgeTask(this);
        badgeTask.execute(s2);
    }

    /**
     * Refreshes user info through LoginTask with a GET_PERINFO request that carries the saved
     * device token and the password. On return, LoginTask stores the ids and labels, then starts a
     * ProfileTask for whichever of AppState.profileRequested, bordroRequested or
     * izinBakiyesiRequested is 1.
     */
    public final void getPerInfoOn() {
        AppState.userId = AppState.userId;
        // The shared UserInfo is replaced by an empty one before the request goes out. Anything
        // that reads AppState.userInfo before the parse finishes sees this new object, not the
        // previous values.
        AppState.userInfo = new UserInfo();
        String token = "";
        // A null token from DeviceUtils is sent as an empty DEVICE_TOKEN element rather than the
        // text null.
        if(DeviceUtils.getDeviceToken(this) != null){token = DeviceUtils.getDeviceToken(this);}
        String s2 = "<GNS><OBJECT>GET_PERINFO</OBJECT>";
        s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
        s2 += "<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>";
        s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
        s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
        s2 += "<DEVICE_TOKEN>" + token + "</DEVICE_TOKEN>";
        s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
        s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
        s2 += "<USER_ID>" + AppState.userId + "</USER_ID>";
        // htmlEncode escapes characters such as <, > and &, so a password like a<b goes out as
        // a&lt;b and cannot break the element structure. The other fields are inserted as they
        // are.
        s2 += "<PASSWORD>" + TextUtils.htmlEncode(AppState.password) + "</PASSWORD>";
        s2 += "<EXP_MSG_DATE>" + AppState.today + "</EXP_MSG_DATE>";
        s2 += "</GNS>";
        // Same cancel-then-replace step as for badgeTask, so only the latest per-info refresh
        // reaches LoginTask.onPostExecute.
        if (loginTask != null) {
            try {
                loginTask.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e9) {
            }
        }
        loginTask = new LoginTask(this);
        loginTask.execute(s2);
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    // Back navigation is disabled on this screen.
    public void handleBackPressed() {
    }

    /**
     * Layout click handler that switches to BOActivity.
     */
    public void onClick_connectToBO(View v) {

        // returnModule is set to TU only when the main module is not BO. When it is BO, the
        // existing value is left alone.
        if ( !AppState.mainModule.equals("BO") ) {
            AppState.returnModule = "TU";
        }

        Intent intent = new Intent(TumUygulamalarActivity.this, BOActivity.class);
        this.startActivity(intent);
        // finish removes this screen from the back stack, so returning needs BOActivity to start
        // it again.
        finish();
    }

    /**
     * Records the tap under the label at index 647, then opens the portal page in a browser. Both
     * language branches use the same address.
     */
    public void onClick_connectToCamport(View v) {

        String url ;
        if (AppState.language.equals("TR"))
        {
            url = "https://portal.example/tr/Sayfalar/default.aspx";
        }
        else
        {
            url = "https://portal.example/tr/Sayfalar/default.aspx";
        }

        // The recording step has its own try, so a missing label or a failure starting
        // ActivityEventTask is only logged and the link still opens.
        try {
            AppState.contentInfo = "LINK TAKIP";
            AppState.activityName = AppState.labels.get(647).toString();
            new AppState.ActivityEventTask().execute();
        }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Setting the text/html type together with CATEGORY_BROWSABLE narrows the match to
            // activities that accept browsable HTML views, which in practice means browsers.
            intent.setDataAndType(uri, "text/html");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity matches, the toast shows label 552 followed by the exception text.
            Toast.makeText(this, AppState.labels.get(552).toString() + ": " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same record-then-open sequence as the portal link, but with a fixed activity name instead of
     * a label.
     */
    public void onClick_connectToEmail(View v) {

        String url = "https://outlook.office.com/mail/";
        try {
            AppState.contentInfo = "LINK TAKIP";
            AppState.activityName = "E-MAIL";
            new AppState.ActivityEventTask().execute();
        }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
    }

    /**
     * Records label 650 and opens the same service-desk address that the page's
     * showIletisimMerkezi opens.
     */
    public void onClick_connectToIletisimMerkezi(View v) {

        String url ;
        if (AppState.language.equals("TR"))
        {
            url = "https://servicedesk.example/hrone";
        }
        else
        {
            url = "https://servicedesk.example/hrone";
        }

        try {
            AppState.contentInfo = "LINK TAKIP";
            AppState.activityName = AppState.labels.get(650).toString();
            new AppState.ActivityEventTask().execute();
        }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
    }

    /**
     * Marks TU as the origin before opening KullaniciIslemleriActivity and finishes this screen,
     * the same as the page's showKullaniciIslemleri.
     */
    public void onClick_connectToKullaniciIslemleri(View v) {

        AppState.kullaniciOrigin = "TU";

        Intent intent = new Intent(TumUygulamalarActivity.this, KullaniciIslemleriActivity.class);
        this.startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The badge request starts before super.onCreate and before webView and htmlContent are
        // assigned below. That order works because execute runs only onPreExecute on this thread.
        // onPostExecute calls buildPageHtml and so needs both fields, but it is posted to the main
        // thread and cannot run until onCreate has returned. Moving the asset read or the webView
        // setup into a later callback would break that.
        // Without a session yet (company sign-in), the start-up per-info runs first; tasks run one
        // after another, so the badge task then builds the page with its counts.
        if (AppState.sessionId.equals("")) {
            // loadingFlag is set before fetchLogin so that RequestTask, which tests it in both
            // doInBackground and onPostExecute, takes the start-up branch instead of the
            // loginPending one.
            loadingFlag = 1;
            fetchLogin(null);
        }
        getBadgeCount();
        // POST_NOTIFICATIONS is a runtime permission from API 33, the first level above S_V2.
        // Older versions skip the request. The request code is 99.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 99);
        }
        // When notificationFlag is 1 it is cleared before posting, so one flag produces one
        // notification. onResume repeats this check for a flag set after onCreate ran.
        if (AppState.notificationFlag == 1) {
            AppState.notificationFlag = 0;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist from API 26. Creating a channel again with an existing
            // id updates it rather than adding a second one, so repeating this on each resume does
            // not multiply channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_id_camport_mobil", "Approvals", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Approvals channel");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            oy.e builder = new oy.e(this, "channel_id_camport_mobil")
                    .k("Camport Mobil")
                    .j("Approval Update.")
                    .u(R.drawable.ic_stat_ic_notification)
                    .r(AppState.notificationColor).s(0);
            // The id 1001 is fixed, so a new post replaces a notification with that id that is
            // already shown rather than stacking beside it.
            mNotificationManager.notify(1001, builder.b());
        }

        // Runs after fetchLogin has saved '-' as the device token. A token that reaches the
        // listener later overwrites that value in AppState and in DeviceUtils.
        registerPushToken();
        // prefs must exist before any task's onPostExecute writes to it.
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tum_uygulamalar);

        String url;
        if (AppState.language.equals("EN"))
        {
            url = "all2.html";
        }
        else
        {
            url = "all2.html";
        }
        htmlContent = readAsset(url);

        webView = findViewById(R.id.wvCamportTest);
        // JavaScript must be enabled for the page to call the ok1 bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebChromeClient lets the page use browser features such as alert dialogs, which
        // a WebView with no chrome client ignores.
        webView.setWebChromeClient(new WebChromeClient());
        // Each method marked @JavascriptInterface is callable from the page as ok1.methodName().
        // Most fall into three groups: list requests that set a pending flag and run RequestTask;
        // profile-type requests that set an AppState flag and go through LoginTask; and links or
        // activity switches. saveFavs and showMaxFavAlert handle favorites.
        webView.addJavascriptInterface(new Object() {

            // Requests GET_SAS_LIST. With sasPending set, RequestTask parses the reply into
            // AppState.sasRecords, and onPostExecute opens SASListesiActivity when that list is
            // not empty.
            @JavascriptInterface
            public void showSatSip() {
                try {
                    resetRequestFlags();
                    sasPending = 1;
                    // A null userInfo means no per-info object exists yet. The user then sees
                    // label 408 and no request is sent, and sasPending stays at 1 until the next
                    // reset.
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_SAS_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    // SATGROUP comes from activeSatGroup, which the per-info parses in RequestTask
                    // and LoginTask copy from userInfo.
                    s2 += "<SATGROUP>" + AppState.activeSatGroup + "</SATGROUP>";
                    s2 += "</GNS>";
                    // Cancelling the previous RequestTask means only this newest list request can
                    // open a screen. Its flags were already cleared by resetRequestFlags above.
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch ( Exception e9) {
                        }
                    }
                    // The task is stored before execute, so a request made right after this one
                    // finds it through getRequestTask and can cancel it.
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                    Log.d("ex:", e.getMessage());
                }
            }

            // Replaces the stored favorites with the comma-separated ids the page passes in. This
            // can only be called once buildPageHtml has assigned favorites and loaded the page.
            @JavascriptInterface
            public void saveFavs(String strFavParam) {
                favorites.clear(TumUygulamalarActivity.this);
                AppState.favString = strFavParam;
                Log.d("AppState.strFav", "AppState.strFav: " + AppState.favString);
                // An empty string stores the defaults through addDefaults and puts the
                // no-favorites sentence in favString. buildPageHtml compares what it reads back
                // against that same sentence.
                if (AppState.favString.equals("")) {
                    AppState.favString = "Favori uygulamalarınızda kayıt bulunmuyor.";
                    favorites.addDefaults(TumUygulamalarActivity.this);
                }
                else {
                    // Example: '4,9,12' is split into 4, 9 and 12, and each is added in that
                    // order. The pieces are not trimmed, so '4, 9' would store ' 9' with its
                    // leading space.
                    List<String> myList = new ArrayList<String>(Arrays.asList(AppState.favString.split(",")));
                    for (int i = 0; i < myList.size(); i++) {
                        favorites.add(myList.get(i), TumUygulamalarActivity.this);
                        Log.d("favItems.get(i)", "favItems.get(i): " + myList.get(i));
                    }

                }

            }


            // Same request shape as showSatSip, but for GET_TEKLIF_LIST. RequestTask fills
            // AppState.teklifGroups, and onPostExecute opens TeklifListesiActivity when that list
            // is not empty. The outer catch drops any exception without logging it.
            @JavascriptInterface
            public void showSatTeklif() {
                try {
                    Log.d("AppState.AKTIF_SATGROUP: ", "AppState.AKTIF_SATGROUP: " + AppState.activeSatGroup);
                    resetRequestFlags();
                    teklifPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String AKTIF_SATGROUP;
                    AKTIF_SATGROUP =  AppState.activeSatGroup ;
                    String s2 = "<GNS><OBJECT>GET_TEKLIF_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    s2 += "<SATGROUP>" + AKTIF_SATGROUP  + "</SATGROUP>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Only shows the fixed message, in a dialog with the type 2 title whose OK does
            // nothing more. Nothing here counts the favorites.
            @JavascriptInterface
            public void showMaxFavAlert() {
                showMessage("En fazla 12 favori belirlenebilir. Mevcut favorilerinizi azaltarak ekleme yapabilirsiniz.", 2, 2);
            }


            // Records label 666, the same label that buildPageHtml puts at
            // [!SATINALMA_UYGULAMALARI_666!], so the recorded name matches the page text. It then
            // opens a fixed web page, and a missing browser gives the label 552 toast.
            @JavascriptInterface
            public void showSatListesi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(666).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://s4.example/sap/bc/ui2/flp?sap-client=100&sap-language=TR#PurchaseRequisition-displayList?sap-ui-tech-hint=GUI";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Records label 708, which also fills [!Satinalma_Talep_Siparisleri_708!] on the page,
            // then opens its web page the same way as showSatListesi.
            @JavascriptInterface
            public void showSatSipListesi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(708).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://s4.example/sap/bc/ui2/flp?sap-client=100&sap-language=TR#PurchaseRequisition-create?sap-ui-tech-hint=GUI&/h4screen=advanced";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

            // Opens an app store listing with a plain ACTION_VIEW. With no type or category set,
            // any app that handles the address can take it, not only a browser. On failure the
            // toast shows just the exception text, with no label.
            @JavascriptInterface
            public void showSSeyahat() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Seyahat";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://play.google.com/store/apps/details?id=com.concur.breeze";

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Records label 9 and opens the approvals page as a browsable HTML view.
            @JavascriptInterface
            public void showSeyahat() {
                String url = "https://eu1.concursolutions.com/approvalsportal.asp";
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(9).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }

            // Sends GET_IZIN_LIST with PERNR, ORGEH and LANGU from userInfo. The rows are parsed
            // into AppState.izinRows, but onPostExecute decides whether IzinActivity opens from
            // userInfo.getIzinCountValue().
            @JavascriptInterface
            public void showIzin() {
                resetRequestFlags();
                izinPending = 1;
                try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                String s2 = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT>";
                s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                // The userInfo check just above has returned already when userInfo is null, so
                // these getters are reached only with an object present.
                s2 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                s2 += "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>";
                s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                s2 += "</GNS>";
                if (getRequestTask() != null) {
                    try {
                        getRequestTask().cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch (Exception e9) {
                    }
                }
                setMainTask(new RequestTask(TumUygulamalarActivity.this));
                getRequestTask().execute(s2);
            }

            // Sets izinBakiyesiRequested and refreshes per-info. LoginTask.onPostExecute turns
            // that flag into a GET_PROFIL request with pendingScreen 3, which ProfileTask resolves
            // to IzinBilgileriActivity.
            @JavascriptInterface
            public void showIzinBakiyesi() {
                AppState.izinBakiyesiRequested = 1;
                refreshPerInfo();
            }

            // Both language branches record label 671, which also fills [!İzin_Girisi_671!], and
            // open the same address. A missing handler makes the method return without any
            // message.
            @JavascriptInterface
            public void showIzinTalep() {

                if (AppState.language.equals("TR")) {

                    try {
                        AppState.contentInfo = "LINK TAKIP";
                        AppState.activityName = AppState.labels.get(671).toString();
                        new AppState.ActivityEventTask().execute();
                    }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html#LeaveRequest-manage"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                } else {
                    try {
                        AppState.contentInfo = "LINK TAKIP";
                        AppState.activityName = AppState.labels.get(671).toString();
                        new AppState.ActivityEventTask().execute();
                    }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html#LeaveRequest-manage"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                }
            }

            // Records label 707, the text of [!Fazla_Calisma_Plan_Girisi_707!], and opens the same
            // address in both branches. A missing handler returns silently.
            @JavascriptInterface
            public void showFCPlanGirisi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(707).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html?sap-client=100&sap-language=TR#overtime-create?&/PlanReq/1";

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                } else {
                    url = "https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html?sap-client=100&sap-language=TR#overtime-create?&/PlanReq/1";
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                }
            }

            // The TR flag chooses between two intents that are built the same way. A missing
            // handler is ignored without a message.
            @JavascriptInterface
            public void showFC() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Gerçekleşen Fazla Çalışma";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }

                boolean TR;
                if (AppState.language.equals("TR")) {
                    TR = true ;
                }
                else
                {
                    TR = false;
                }


                try {
                    Intent intent;
                    if (TR ) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html?sap-client=100&sap-language=TR#overtime-create&/Act/3"));
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html?sap-client=100&sap-language=TR#overtime-create&/Act/3"));
                    }

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            }

            // Sends GET_FM_ON_ONAY_LIST with only PERNR from userInfo. fmOnOnayPending routes the
            // rows to AppState.fmOnOnayRows, and FMOnOnayActivity opens only when
            // userInfo.getFmOnOnayCount() is above 0.
            @JavascriptInterface
            public void showFCOO() {
                try {
                    resetRequestFlags();
                    fmOnOnayPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    s2 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Records label 675, which also fills [!Vekalet_675!], and opens a web page. Both
            // language branches are the same, and a missing handler returns silently.
            @JavascriptInterface
            public void showVek() {
                if (AppState.language.equals("TR")) {

                    try {
                        AppState.contentInfo = "LINK TAKIP";
                        AppState.activityName = AppState.labels.get(675).toString();
                        new AppState.ActivityEventTask().execute();
                    }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html#zhr_mng_procuration-display"));

                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                } else {
                    try {
                        AppState.contentInfo = "LINK TAKIP";
                        AppState.activityName = AppState.labels.get(675).toString();
                        new AppState.ActivityEventTask().execute();
                    }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html#zhr_mng_procuration-display"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                }


            }

            // Records label 691, the text of the terms placeholder, and opens a portal page.
            // Failure shows the label 552 toast with the exception text.
            @JavascriptInterface
            public void showTerimler() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(691).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://portal.example/tr/Sayfalar/Terminoloji-Cevirileri-Sozlugu.aspx";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Records a fixed activity name rather than a label, then opens its page with the same
            // browsable HTML intent and label 552 toast as the other portal links.
            @JavascriptInterface
            public void showTes() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Teslim Tesellüm";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://s4.example/sap/bc/ui2/flp?sap-client=100&sap-language=TR#MM-goods";
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Records label 686 and opens the service-route page. Failure handling is the same as
            // in showTes.
            @JavascriptInterface
            public void showServis() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(686).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://portal.example/tr/Sayfalar/servis-guzergahlari.aspx";
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Sends GET_PIF_LIST keyed by userInfo.getPlans(), together with LANGU. PifActivity
            // opens only when userInfo.getPifCountValue() is above 0.
            @JavascriptInterface
            public void showPifOnay() {
                try {
                    resetRequestFlags();
                    pifPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_PIF_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    s2 += "<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Sends GET_ADAY_LIST. With adayPending set, RequestTask fills AppState.adayList, and
            // AdayActivity opens when userInfo.getAdayCountValue() is above 0.
            @JavascriptInterface
            public void showAdayOnay() {
                try {
                    resetRequestFlags();
                    adayPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_ADAY_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    // MANAGER_PLANS carries the same getPlans() value that showPifOnay sends as
                    // PLANS.
                    s2 += "<MANAGER_PLANS>" + AppState.userInfo.getPlans() + "</MANAGER_PLANS>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }


            // Records label 654, which also fills [!Is_Akis_Yonetimi_(eBA)_654!], and opens a
            // store listing. Failure shows label 662 alone, without the exception text.
            @JavascriptInterface
            public void showEBA() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(654).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bimser.eba"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(662).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Catches every Exception, not just ActivityNotFoundException, and shows nothing when
            // the page cannot open.
            @JavascriptInterface
            public void showEgitimDeg() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Eğitim Değerlendirme";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning.example/learning/user/personal/landOnPortalHome.do?fromSF=Y&fromDeepLink=true&pageID="));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            // Opens the same mail address as onClick_connectToEmail. Both branches are the same,
            // and a failure to find a handler is dropped without a message.
            @JavascriptInterface
            public void showEposta() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Eposta";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://outlook.office.com/mail/";
                } else {
                    url = "https://outlook.office.com/mail/";
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }
            }

            // Records a fixed name and opens its launchpad page. Failure shows the label 552 toast
            // with the exception text.
            @JavascriptInterface
            public void showNedensiz() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Nedensiz Devamsızlık";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://sapgw.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html?sap-client=100&sap-language=TR#ZWREAPERM-display";
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Records label 690, the text of [!Video_Galerisi_690!]. Both language branches open
            // the same page.
            @JavascriptInterface
            public void showVideoGalerisi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(690).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://portal.example/tr/Sayfalar/videolar.aspx";
                } else {
                    url = "https://portal.example/tr/Sayfalar/videolar.aspx";
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Records label 689, the text of [!Fotograf_Galerisi_689!]. Both language branches
            // open the same page.
            @JavascriptInterface
            public void showFotografGalerisi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(689).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://portal.example/tr/Sayfalar/foto-galeri.aspx";
                } else {
                    url = "https://portal.example/tr/Sayfalar/foto-galeri.aspx";

                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Opens the password reset page with a fixed activity name. A missing handler is
            // ignored without a toast.
            @JavascriptInterface
            public void showParola() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Parola";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://passwordreset.microsoftonline.com/";
                } else {
                    url = "https://passwordreset.microsoftonline.com/";

                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }

            }

            // Records label 692, which also fills the store placeholder, and opens its page.
            // Failure shows the label 552 toast.
            @JavascriptInterface
            public void showPBMagaza() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(692).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://store.example/kurumsal/";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Fixed activity name, same browsable HTML intent and label 552 toast as the other
            // portal links.
            @JavascriptInterface
            public void showSagol() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Sağ Ol";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://portal.example/tr/Sayfalar/SagOl.aspx";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Fixed activity name, and the same open-and-toast handling as showSagol.
            @JavascriptInterface
            public void showLife() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Örnek Life Çalışan Esenliği";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url = "https://wellbeing.example/homepage";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Opens a store search rather than a single listing. Its failure toast uses label 660,
            // which showMicrosoftAuthenticator also uses.
            @JavascriptInterface
            public void showSLife() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Örnek Life Wellbees";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=wellbees&c=apps"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(660).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Opens a store listing. Failure shows label 659.
            @JavascriptInterface
            public void showGoogleAuthenticator() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Google Authenticator";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(659).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Opens a store listing. Failure shows label 660, the same text as in showSLife.
            @JavascriptInterface
            public void showMicrosoftAuthenticator() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Microsoft Authenticator";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.azure.authenticator&hl=tr"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(660).toString(), Toast.LENGTH_LONG).show();
                }

            }


            // Logs the tap, records it, and opens a fixed channel address with a plain
            // ACTION_VIEW. Failure shows label 657.
            @JavascriptInterface
            public void showTeams() {
                Log.d("TeamsClicked", "TeamsClicked");
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Teams";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://teams.microsoft.com/l/channel/"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(657).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Sends GET_SRM_SEND_GM_APPROVAL_INFO. With srmInfoPending set, RequestTask clears all
            // three srmLists and parseAllApprovals fills them together; SRMInfoActivity opens when
            // userInfo.getApprovalTotalCount() is above 0. The three SRM methods below send this
            // same request and differ only in the flag, which picks the list to parse and the
            // screen to open.
            @JavascriptInterface
            public void showSRM() {
                try {
                    resetRequestFlags();
                    srmInfoPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<SECURITY_CODE>SECURITY_CODE_PLACEHOLDER</SECURITY_CODE>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Sends GET_MDF_LIST with PERNR and LANGU. mdfPending routes the reply to
            // AppState.mdfRows, and the target screen is MDFListesiActivity.
            @JavascriptInterface
            public void showMDF() {
                try {
                    resetRequestFlags();
                    mdfPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_MDF_LIST</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    s2 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    s2 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                    s2 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Same request as showSRM. With srmAlimPending set, only the alim list is refilled,
            // and SRMAlimOnayActivity opens when getPurApprovalCountValue() is above 0.
            @JavascriptInterface
            public void showSRMAlimOnay() {
                try {
                    resetRequestFlags();
                    srmAlimPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<SECURITY_CODE>SECURITY_CODE_PLACEHOLDER</SECURITY_CODE>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Same request as showSRM. Only the bilgi list is refilled, and SRMBilgiFormuActivity
            // depends on getInfoApprovalCountValue().
            @JavascriptInterface
            public void showSRMBilgiFormu() {
                try {
                    resetRequestFlags();
                    srmBilgiPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<SECURITY_CODE>SECURITY_CODE_PLACEHOLDER</SECURITY_CODE>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Same request as showSRM. Only the gorus list is refilled, and SRMGorusActivity
            // depends on getOpinionRequestCountValue().
            @JavascriptInterface
            public void showSRMGorus() {
                try {
                    resetRequestFlags();
                    srmGorusPending = 1;
                    try { if(AppState.userInfo == null) { showMessage(AppState.labels.get(408).toString(), 0, 1); return; }} catch (Exception e9) { }
                    String s2 = "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT>";
                    s2 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    s2 += "<USERID>" + AppState.userId + "</USERID>";
                    s2 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    s2 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    s2 += "<SECURITY_CODE>SECURITY_CODE_PLACEHOLDER</SECURITY_CODE>";
                    s2 += "</GNS>";
                    if (getRequestTask() != null) {
                        try {
                            getRequestTask().cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e9) {
                        }
                    }
                    setMainTask(new RequestTask(TumUygulamalarActivity.this));
                    getRequestTask().execute(s2);
                } catch (Exception e) {
                }
            }

            // Unlike the other store links, no tap is recorded before opening. Failure shows label
            // 699.
            @JavascriptInterface
            public void showAvita() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tr.com.remed.avita&hl=tr"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(699).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Opens the same portal page as onClick_connectToCamport, but records a fixed activity
            // name instead of label 647, and a missing handler is ignored silently.
            @JavascriptInterface
            public void showCamport() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Camport";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                String url;
                if (AppState.language.equals("TR")) {
                    url = "https://portal.example/tr/Sayfalar/default.aspx";
                } else {
                    url = "https://portal.example/tr/Sayfalar/default.aspx";

                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }

            }

            // Records label 651, which also fills [!Calisan_Veri_Merkezi_651!]. A missing handler
            // shows label 655.
            @JavascriptInterface
            public void showSFAnaSayfa() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(651).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://performancemanager5.successfactors.eu/sf/employmentinfo/login?company=COMPANY_ID"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(655).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Records label 652, the text of [!Performans_Gelisim_Sistemi_652!]. Failure shows the
            // same label 655 as showSFAnaSayfa.
            @JavascriptInterface
            public void showSFPerf() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(652).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://performancemanager5.successfactors.eu/sf/pmreviews?bplte_company=COMPANY_ID&_s.crb=CRB_TOKEN#/"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(655).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Sets bordroRequested and refreshes per-info. LoginTask then starts a ProfileTask
            // with pendingScreen 2, which opens BordroActivity.
            @JavascriptInterface
            public void showBordro() {
                AppState.bordroRequested = 1;
                refreshPerInfo();
            }

            // Sets profileRequested and refreshes per-info. LoginTask then starts a ProfileTask
            // with pendingScreen 1, which opens ProfilimActivity.
            @JavascriptInterface
            public void showProfil() {
                AppState.profileRequested = 1;
                refreshPerInfo();
            }

            // This record uses contentInfo DESTEK HATTI CAGRISI and the dialled number as its
            // activity name, so it is told apart from link taps.
            @JavascriptInterface
            public void showCalisanDestekHattiniAra() {
                try {
                    AppState.contentInfo = "DESTEK HATTI CAGRISI";
                    AppState.activityName = "00908500000000";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Uri uri = Uri.parse("tel:00908500000000");
                    // ACTION_DIAL only fills in the dialer and leaves placing the call to the
                    // user, so no call permission is needed. The catch shows labels 700 and 701 on
                    // two lines.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(700).toString() + "\n" + AppState.labels.get(701).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Records label 688, the text of [!BT_Yardim_Masasi_688!], and opens its service-desk
            // page. It catches every Exception and shows label 552 alone.
            @JavascriptInterface
            public void showBTYardimMasasi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(688).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Uri uri = Uri.parse("https://servicedesk.example/btp");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(uri, "text/html");
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Fixed activity name. Otherwise it opens its page the same way as showBTYardimMasasi.
            @JavascriptInterface
            public void showHIM() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Hukuk İletişim Merkezi";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Uri uri = Uri.parse("https://servicedesk.example/legal");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(uri, "text/html");
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Records label 650, as onClick_connectToIletisimMerkezi does, but a failure here
            // shows label 663 instead of propagating.
            @JavascriptInterface
            public void showIletisimMerkezi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(650).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
                try {
                    Uri uri = Uri.parse("https://servicedesk.example/hrone");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(uri, "text/html");
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(663).toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Opens a store listing. Failure shows label 658.
            @JavascriptInterface
            public void showBlueJeans() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "BlueJeans";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bluejeansnet.Base"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(658).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // Opens a store listing. Failure shows label 661.
            @JavascriptInterface
            public void showMicrosoftIntune() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Intune";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.windowsintune.companyportal"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(661).toString(), Toast.LENGTH_LONG).show();
                }

            }


            // Records label 705, the text of [!NAR_Oneri_Gelistirme_Sistemi_705!]. Every exception
            // is swallowed without a message.
            @JavascriptInterface
            public void showNAR() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(705).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://innovation.example/home_sub_sys_2733"));

                    startActivity(intent);
                } catch (Exception e) {

                }

            }



            // Fixed activity name, plain ACTION_VIEW, and every exception swallowed, the same as
            // showNAR.
            @JavascriptInterface
            public void showElsazaAkademi() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Örnek Akademi";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jam12.sapjam.com/home"));

                    startActivity(intent);
                } catch (Exception e) {

                }

            }

            // Opens the page as a browsable HTML view. Any exception shows the label 552 toast.
            @JavascriptInterface
            public void showYapayZekaAsistani() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = "Copilot";
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage());}
                try {
                    Uri uri = Uri.parse("https://copilot.cloud.microsoft/");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setDataAndType(uri, "text/html");
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString(), Toast.LENGTH_LONG).show();
                }

            }

            // The address travels in AppState.externalUrl, while the SOURCE extra names which of
            // the three entries started GeneralWebPageActivity. This screen finishes afterwards.
            @JavascriptInterface
            public void showEFatura() {
                AppState.externalUrl = "https://efatura.example/yonetim/";
                Intent intent = new Intent(TumUygulamalarActivity.this, GeneralWebPageActivity.class);
                intent.putExtra("SOURCE", "EFatura");
                startActivity(intent);
                finish();
            }

            // Same hand-off as showEFatura, with its own address and SOURCE EArsivFatura.
            @JavascriptInterface
            public void showEArsivFatura() {
                AppState.externalUrl = "https://portal.efinans.com.tr/yonetim/";
                Intent intent = new Intent(TumUygulamalarActivity.this, GeneralWebPageActivity.class);
                intent.putExtra("SOURCE", "EArsivFatura");
                startActivity(intent);
                finish();
            }

            // Same hand-off as showEFatura, with SOURCE EDefter.
            @JavascriptInterface
            public void showEDefter() {
                AppState.externalUrl = "https://edefter.example/yonetim/";
                Intent intent = new Intent(TumUygulamalarActivity.this, GeneralWebPageActivity.class);
                intent.putExtra("SOURCE", "EDefter");
                startActivity(intent);
                finish();
            }

            // Records label 685, the text of [!Gunluk_Yemek_Menusu_685!], and opens the menu page.
            // Failure shows label 552 with the exception text.
            @JavascriptInterface
            public void showYemekMenusu() {
                try {
                    AppState.contentInfo = "LINK TAKIP";
                    AppState.activityName = AppState.labels.get(685).toString();
                    new AppState.ActivityEventTask().execute();
                }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }

                String url = "https://portal.example/tr/Sayfalar/yemek-menusu.aspx";

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "text/html");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TumUygulamalarActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }

            // Sets TU as the origin, opens KullaniciIslemleriActivity and finishes, matching the
            // layout button handler.
            @JavascriptInterface
            public void showKullaniciIslemleri() {
                AppState.kullaniciOrigin = "TU";
                Intent intent = new Intent(TumUygulamalarActivity.this, KullaniciIslemleriActivity.class);
                startActivity(intent);
                finish();
            }

            // Unlike onClick_connectToBO, this leaves AppState.returnModule unchanged.
            @JavascriptInterface
            public void showBO() {

                Intent intent = new Intent(TumUygulamalarActivity.this, BOActivity.class);
                startActivity(intent);
                finish();
            }

        }, "ok1");

        AppState.trackActivity(this);
    }



    /**
     * Records leaving this screen under label 679 with CIKIS. onResume records the matching GIRIS,
     * so each pause and resume appears as a pair. A failure is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            AppState.activityName = AppState.labels.get(679).toString();
            AppState.contentInfo = "CIKIS";
            new AppState.ActivityEventTask().execute();
        }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }
    }

    @Override
    public void onResume() {
        // super.onResume runs first, then the entry record, then the notification check that
        // onCreate also performs.
        super.onResume();
        try {
            AppState.activityName = AppState.labels.get(679).toString();
            AppState.contentInfo = "GIRIS";
            new AppState.ActivityEventTask().execute();
        }catch (Exception e9) { Log.d("DBTaskException", e9.getMessage()); }

        // The flag is cleared before posting, so a flag that onCreate has already handled is 0
        // here and no second notification is posted.
        if (AppState.notificationFlag == 1) {
            AppState.notificationFlag = 0;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_id_camport_mobil", "Approvals", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Approvals channel");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            oy.e builder = new oy.e(this, "channel_id_camport_mobil")
                    .k("Camport Mobil")
                    .j("Approval Update.")
                    .u(R.drawable.ic_stat_ic_notification)
                    .r(AppState.notificationColor).s(0);
            mNotificationManager.notify(1001, builder.b());
        }

    }

    /**
     * Reached from the OK button in showMessageEx when messageCase is 1. It starts fetchLogin
     * without touching loadingFlag, so RequestTask takes the loginPending path unless a start-up
     * run is still pending.
     */
    public void reloadLogin() {
        fetchLogin(null);
    }

    // BEGIN [ORIENTATION]
    @SuppressLint("NewApi")
    public final void setOrientationFromRotation() {
        // Turns the current rotation and display size into a fixed orientation constant, so a task
        // can pin the screen while its progress dialog is up. Rotation alone does not decide,
        // because a device whose natural orientation is landscape reports ROTATION_0 while wide;
        // for each rotation, comparing width and height chooses between the portrait and landscape
        // constants.
        Display display = this.getWindowManager().getDefaultDisplay();
        int rot = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        int lockOrientation;
        switch (rot) {
            // ROTATION_270: wider than tall gives REVERSE_LANDSCAPE, while square or taller gives
            // PORTRAIT. Example: 2400x1080 gives REVERSE_LANDSCAPE.
            case Surface.ROTATION_270:
                if (x <= y) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            // ROTATION_90: 2400x1080 gives LANDSCAPE, while a square or taller size gives
            // REVERSE_PORTRAIT.
            case Surface.ROTATION_90:
                if (x > y) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            // ROTATION_180 tests y <= x, so a square display also counts as landscape here and
            // gets REVERSE_LANDSCAPE.
            case Surface.ROTATION_180:
                if (y <= x) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            // Any other value is handled with ROTATION_0. Only y > x picks PORTRAIT, so 1080x2400
            // is portrait, while 2400x1080 and a square display both get LANDSCAPE.
            case Surface.ROTATION_0:
            default:
                if (y > x) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
        }
        // The requested value holds until unlockOrientation sets UNSPECIFIED again.
        this.setRequestedOrientation(lockOrientation);
    }
    // END [ORIENTATION]

    // BEGIN [TASKS]
    public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
        /**
         * Created lazily in onPreExecute. Because it is not cancelable, the user cannot close it,
         * and it stays up until onPostExecute dismisses it.
         */
        public ProgressDialog progressDialog ;
        /**
         * The activity argument is not stored. The task reaches the activity's fields and methods
         * through the enclosing instance.
         */
        public RequestTask(TumUygulamalarActivity activity) {
        }

        /**
         * Runs on the calling thread before the background work. It pins the orientation and shows
         * a progress dialog with label 165. Failures while creating or showing the dialog are
         * swallowed, so the request still runs.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            lockOrientation();
            try {
                if (progressDialog == null) {
                    try {
                        progressDialog = new ProgressDialog(TumUygulamalarActivity.this);
                    } catch (Exception e9) { }
                }
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e9) {}
        }

        /**
         * Sends one request and turns the reply into a ServiceResult. What it parses is chosen
         * from the activity's flags as they stand when this runs, not when execute was called, so
         * callers set them before execute and onPostExecute clears them. A negative code means
         * failure and carries a message. Code 0 carries response text in data.
         */
        @Override
        public ServiceResult doInBackground(String... request) {
            String sendData;
            // Start-up branch: it parses the status and the user info but does not reload labels,
            // unlike the loginPending path below.
            if (loadingFlag == 1) {
                sendData = request[0];
                StringBuilder responseData = new StringBuilder();
                StringBuilder exceptionData = new StringBuilder();
                ServiceResult srv = new ServiceResult();
                int ret = AppServerUtils.fetchSocketData(sendData, responseData, exceptionData);
                // A negative return from fetchSocketData is a transport failure. The code is
                // passed on, and the message is the shared socket error text rather than
                // exceptionData.
                if (ret < 0) {
                    srv.setMessage(AppState.socketErrorMessage);
                    srv.setCode(ret);
                    return srv;
                }
                ResponseStatus responseStatus = new ResponseStatus();
                AppServerUtils.parseStatus(responseData.toString(), responseStatus);
                // Any non-zero status code stops here. Code -5678 gets label 645 in place of the
                // server's message; other codes keep the server's own text.
                if (responseStatus.getCode() != 0) {
                    srv.setCode(responseStatus.getCode());
                    srv.setMessage(responseStatus.getCode() == -5678 ?  AppState.labels.get(645).toString() : responseStatus.getMessage());
                    return srv;
                }
                // parse user info
                AppServerUtils.parsePerInfo(TumUygulamalarActivity.this, prefs, responseData.toString());
                // activeSatGroup is copied so that later SAT and offer requests send the group
                // from this response.
                AppState.activeSatGroup =  AppState.userInfo.getSatGroup();
                srv.setData(responseData.toString());
                srv.setCode(0);
                return srv;
            } else {
                sendData = request[0];
                StringBuilder responseData = new StringBuilder();
                StringBuilder exceptionData = new StringBuilder();
                ServiceResult result = new ServiceResult();
                int ret = AppServerUtils.fetchSocketData(sendData, responseData, exceptionData);
                // Outside start-up, a transport failure carries exceptionData as the message.
                // onPostExecute treats any non-empty message as an error and shows label 408.
                if (ret < 0) {
                    result.setMessage(exceptionData.toString());
                    result.setCode(ret);
                    return result;
                }
                // The flags below are tested in this fixed order, and the first one at 1 decides
                // the branch. The reply to fetchLogin comes first.
                if (loginPending == 1) {
                    ResponseStatus responseStatus = new ResponseStatus();
                    AppServerUtils.parseStatus(responseData.toString(), responseStatus);
                    if (responseStatus.getCode() != 0) {
                        result.setCode(responseStatus.getCode());
                        result.setMessage(responseStatus.getCode() == -5678 ?  AppState.labels.get(645).toString() : responseStatus.getMessage());
                        return result;
                    }
                    // parse user info
                    AppServerUtils.parsePerInfo(TumUygulamalarActivity.this, prefs, responseData.toString());
                    managerFlag = AppState.userInfo.getChief();
                    AppState.activeSatGroup =  AppState.userInfo.getSatGroup();
                    // Labels are reused only when the stored labelVersion is non-empty and equals
                    // the version now in wp8LabelsVersion. Example: stored 12 and current 12
                    // returns here. A stored value that is empty, or 11, goes on to fetch
                    // GET_LABELS in the user's language.
                    if ( !AppState.labelVersion.equals("") && AppState.labelVersion.equals(AppState.wp8LabelsVersion) )  {
                        result.setData(responseData.toString());
                        result.setCode(0);
                        return result;
                    }
                    // label version differs, fetch the labels again
                    AppState.labelsPending = true;
                    AppState.isLabelsLoaded = true;
                    String sendLabels = "<GNS><OBJECT>GET_LABELS</OBJECT>";
                    sendLabels += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    sendLabels += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    sendLabels += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    sendLabels += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    sendLabels += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    sendLabels += "<I_LANGU>" + AppState.userInfo.getLangu() + "</I_LANGU>";
                    sendLabels += "</GNS>";
                    StringBuilder responseLabels = new StringBuilder();
                    StringBuilder exceptionLabels = new StringBuilder();
                    ServiceResult result0 = new ServiceResult();

                    // A second round trip on the same background thread. If it fails, its own
                    // exception text becomes the message, even though the per-info part has
                    // already been parsed into AppState.
                    int ret0 = AppServerUtils.fetchSocketData(sendLabels, responseLabels, exceptionLabels);
                    if (ret0 < 0) {
                        result0.setMessage(exceptionLabels.toString());
                        result0.setCode(ret0);
                        return result0;
                    }
                    AppServerUtils.parseGlobalLabels(responseLabels.toString());
                    // On success the result carries the labels response, not the per-info
                    // response.
                    result0.setData(responseLabels.toString());
                    result0.setCode(0);
                    return result0;

                } else {
                    // Each list branch clears its AppState list before parsing into it, so rows
                    // from an earlier request never mix with new ones. A negative parse code
                    // returns with the fetch's exceptionData as the message.
                    if (satPending == 1) {
                        AppState.satRecords.clear();
                        int resultCode = AppServerUtils.parseSatRows(responseData.toString(), AppState.satRecords);
                        if (resultCode < 0) {
                            result.setMessage(exceptionData.toString());
                            result.setCode(resultCode);
                            return result;
                        }
                        result.setData(responseData.toString());
                        result.setCode(0);
                        return result;

                    } else {

                        // AppState.sasRecords is the list whose size() onPostExecute checks before
                        // opening SASListesiActivity.
                        if (sasPending == 1) {
                            AppState.sasRecords.clear();

                            int resultCode = AppServerUtils.parseSasRows(responseData.toString(), AppState.sasRecords);
                            if (resultCode < 0) {
                                result.setMessage(exceptionData.toString());
                                result.setCode(resultCode);
                                return result;
                            }
                            result.setData(responseData.toString());
                            result.setCode(0);
                            return result;

                        } else {
                            // teklifGroups is cleared and refilled. onPostExecute opens
                            // TeklifListesiActivity only when it ends up with at least one group.
                            if (teklifPending == 1) {
                                AppState.teklifGroups.clear();
                                int resultCode = AppServerUtils.parseTeklifRows(responseData.toString(), AppState.teklifGroups);
                                if (resultCode < 0) {
                                    result.setMessage(exceptionData.toString());
                                    result.setCode(resultCode);
                                    return result;
                                }
                                result.setData(responseData.toString());
                                result.setCode(0);
                                return result;

                            } else {
                                // The parsed rows go to AppState.izinRows, while onPostExecute
                                // decides on the count held in userInfo.
                                if (izinPending == 1) {
                                    AppState.izinRows.clear();
                                    int resultCode = AppServerUtils.parseIzinRows(responseData.toString(), AppState.izinRows);
                                    if (resultCode < 0) {
                                        result.setMessage(exceptionData.toString());
                                        result.setCode(resultCode);
                                        return result;
                                    }
                                    result.setData(responseData.toString());
                                    result.setCode(0);
                                    return result;

                                } else {
                                    // syhtRows is refilled here. The screen decision uses
                                    // userInfo.getSyhtCountValue().
                                    if (seyahatPending == 1) {
                                        AppState.syhtRows.clear();
                                        int resultCode = AppServerUtils.parseSyhtRows(responseData.toString(), AppState.syhtRows);
                                        if (resultCode < 0) {
                                            result.setMessage(exceptionData.toString());
                                            result.setCode(resultCode);
                                            return result;
                                        }
                                        result.setData(responseData.toString());
                                        result.setCode(0);
                                        return result;

                                    } else {
                                        // fmRows is refilled here. FazlaMesaiDetay01Activity
                                        // depends on userInfo.getFmCount().
                                        if (fazlaMesaiPending == 1) {
                                            AppState.fmRows.clear();
                                            int resultCode = AppServerUtils.parseFmRows(responseData.toString(), AppState.fmRows);
                                            if (resultCode < 0) {
                                                result.setMessage(exceptionData.toString());
                                                result.setCode(resultCode);
                                                return result;
                                            }
                                            result.setData(responseData.toString());
                                            result.setCode(0);
                                            return result;

                                        } else {

                                            // fmOnOnayRows is refilled for the list requested by
                                            // showFCOO.
                                            if (fmOnOnayPending == 1) {
                                                AppState.fmOnOnayRows.clear();
                                                int resultCode = AppServerUtils.parseFmOnOnayRows(responseData.toString(), AppState.fmOnOnayRows);
                                                if (resultCode < 0) {
                                                    result.setMessage(exceptionData.toString());
                                                    result.setCode(resultCode);
                                                    return result;
                                                }
                                                result.setData(responseData.toString());
                                                result.setCode(0);
                                                return result;

                                            } else {

                                                // pifRows is refilled for showPifOnay. PifActivity
                                                // depends on the count in userInfo.
                                                if (pifPending == 1) {
                                                    AppState.pifRows.clear();
                                                    int resultCode = AppServerUtils.parsePifRows(responseData.toString(), AppState.pifRows);
                                                    if (resultCode < 0) {
                                                        result.setMessage(exceptionData.toString());
                                                        result.setCode(resultCode);
                                                        return result;
                                                    }
                                                    result.setData(responseData.toString());
                                                    result.setCode(0);
                                                    return result;

                                                } else {
                                                    // Only the alim list is cleared and filled. bilgi
                                                    // and gorus keep whatever they held before.
                                                    if (srmAlimPending == 1) {
                                                        AppState.srmLists.alim.clear();
                                                        int resultCode = AppServerUtils.parsePurchaseApprovals(responseData.toString(),  AppState.srmLists.alim);
                                                        if (resultCode < 0) {
                                                            result.setMessage(exceptionData.toString());
                                                            result.setCode(resultCode);
                                                            return result;
                                                        }
                                                        result.setData(responseData.toString());
                                                        result.setCode(0);
                                                        return result;

                                                    } else {
                                                        // Only the bilgi list is refilled here.
                                                        if (srmBilgiPending == 1) {
                                                            AppState.srmLists.bilgi.clear();
                                                            int resultCode = AppServerUtils.parseInfoApprovals(responseData.toString(), AppState.srmLists.bilgi);
                                                            if (resultCode < 0) {
                                                                result.setMessage(exceptionData.toString());
                                                                result.setCode(resultCode);
                                                                return result;
                                                            }
                                                            result.setData(responseData.toString());
                                                            result.setCode(0);
                                                            return result;

                                                        } else {
                                                            // Only the gorus list is refilled here.
                                                            if (srmGorusPending == 1) {
                                                                AppState.srmLists.gorus.clear();
                                                                int resultCode = AppServerUtils.parseOpinionRequests(responseData.toString(), AppState.srmLists.gorus);
                                                                if (resultCode < 0) {
                                                                    result.setMessage(exceptionData.toString());
                                                                    result.setCode(resultCode);
                                                                    return result;
                                                                }
                                                                result.setData(responseData.toString());
                                                                result.setCode(0);
                                                                return result;

                                                            } else {
                                                                // All three lists are cleared together, because
                                                                // parseAllApprovals fills all three from one
                                                                // response.
                                                                if (srmInfoPending == 1) {
                                                                    AppState.srmLists.alim.clear();
                                                                    AppState.srmLists.bilgi.clear();
                                                                    AppState.srmLists.gorus.clear();
                                                                    int resultCode = AppServerUtils.parseAllApprovals(responseData.toString(), AppState.srmLists.alim, AppState.srmLists.bilgi, AppState.srmLists.gorus);
                                                                    if (resultCode < 0) {
                                                                        result.setMessage(exceptionData.toString());
                                                                        result.setCode(resultCode);
                                                                        return result;
                                                                    }
                                                                    result.setData(responseData.toString());
                                                                    result.setCode(0);
                                                                    return result;

                                                                } else {
                                                                    // Besides adayList, the srmLists bilgi and gorus
                                                                    // lists are emptied here too, so they stay empty
                                                                    // until an SRM request fills them again.
                                                                    if (adayPending == 1) {
                                                                        AppState.adayList.clear();
                                                                        AppState.srmLists.bilgi.clear();
                                                                        AppState.srmLists.gorus.clear();
                                                                        int resultCode = AppServerUtils.parseADayRows(responseData.toString(), AppState.adayList);
                                                                        if (resultCode < 0) {
                                                                            result.setMessage(exceptionData.toString());
                                                                            result.setCode(resultCode);
                                                                            return result;
                                                                        }
                                                                        result.setData(responseData.toString());
                                                                        result.setCode(0);
                                                                        return result;

                                                                    } else {
                                                                        // Two round trips. The first reply is parsed into
                                                                        // vekaletItems, then orgHierarchy's three lists are
                                                                        // cleared and a second request fetches the data they
                                                                        // are filled from.
                                                                        if (vekaletPending == 1) {
                                                                            AppState.vekaletItems.clear();
                                                                            int resultCode = AppServerUtils.parseVekaletRows(responseData.toString(), AppState.vekaletItems);
                                                                            if (resultCode < 0) {
                                                                                result.setMessage(exceptionData.toString());
                                                                                result.setCode(resultCode);
                                                                                return result;
                                                                            }
                                                                            AppState.orgHierarchy.getOrgUnits().clear();
                                                                            AppState.orgHierarchy.getPrcUnits().clear();
                                                                            AppState.orgHierarchy.getVklItems().clear();

                                                                            String send3;
                                                                            // first screen of a new proxy record
                                                                            send3 = "<GNS><OBJECT>GET_VEKALET_YENI_KAYIT_ILK_EKRAN</OBJECT>";
                                                                            send3 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                                                                            send3 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                                                                            send3 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                                                                            send3 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                                                                            send3 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                                                                            send3 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                                                                            send3 += "<USRID>" + AppState.userInfo.getUserId() + "</USRID>";
                                                                            send3 += "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>";
                                                                            // Label texts 172 and 173 are sent as TXT172 and
                                                                            // TXT173, so the labels must be loaded before this
                                                                            // branch runs.
                                                                            send3 += "<TXT172>" + AppState.labels.get(172).toString() + "</TXT172>";
                                                                            send3 += "<TXT173>" + AppState.labels.get(173).toString() + "</TXT173>";
                                                                            send3 += "</GNS>";
                                                                            StringBuilder responseData3 = new StringBuilder();
                                                                            StringBuilder exceptionData3 = new StringBuilder();
                                                                            ServiceResult result3 = new ServiceResult();
                                                                            int ret3 = AppServerUtils.fetchSocketData(send3, responseData3, exceptionData3);
                                                                            // A failure of the second request returns result3
                                                                            // with its own exception text. The first request's
                                                                            // rows are already in vekaletItems by then.
                                                                            if (ret3 < 0) {
                                                                                result3.setMessage(exceptionData3.toString());
                                                                                result3.setCode(ret3);
                                                                                return result3;
                                                                            }
                                                                            // A negative code from parseOrgHierarchy also ends
                                                                            // the request with result3's exception text.
                                                                            int resultCode3 = AppServerUtils.parseOrgHierarchy(responseData3.toString(), AppState.orgHierarchy);
                                                                            if (resultCode3 < 0) {
                                                                                result3.setMessage(exceptionData3.toString());
                                                                                result3.setCode(resultCode3);
                                                                                return result3;
                                                                            }

                                                                            // On success the result carries the org hierarchy
                                                                            // response.
                                                                            result3.setData(responseData3.toString());
                                                                            result3.setCode(0);
                                                                            return result3;
                                                                        } else {
                                                                            // Every leave list and izinListeOnaysiz are reset
                                                                            // before parseLeaveLists, because one response fills
                                                                            // several lists.
                                                                            if (izinTalepPending == 1) {
                                                                                AppState.leaveLists.kotaItems.clear();
                                                                                AppState.leaveLists.izinListe01.clear();
                                                                                AppState.leaveLists.izinListe02.clear();
                                                                                AppState.leaveLists.itypes.clear();
                                                                                AppState.leaveLists.projects.clear();
                                                                                AppState.leaveLists.activityTypes.clear();
                                                                                AppState.leaveLists.argeLeaveTypes.clear();
                                                                                AppState.izinListeOnaysiz = "";

                                                                                int resultCode = AppServerUtils.parseLeaveLists(responseData.toString(), AppState.leaveLists);
                                                                                if (resultCode < 0) {
                                                                                    result.setMessage(exceptionData.toString());
                                                                                    result.setCode(resultCode);
                                                                                    return result;
                                                                                }
                                                                                result.setData(responseData.toString());
                                                                                result.setCode(0);
                                                                                return result;
                                                                            } else {
                                                                                if (mdfPending == 1) {
                                                                                    AppState.mdfRows.clear();
                                                                                    AppServerUtils.parseMdfRows(responseData.toString(), AppState.mdfRows);

                                                                                    result.setMessage(exceptionData.toString());
                                                                                    result.setCode(-1);
                                                                                    return result;
                                                                                } else {
                                                                                    // With no flag set, the raw response goes back with
                                                                                    // code 0, and onPostExecute's final else returns
                                                                                    // without changing the screen.
                                                                                    result.setData(responseData.toString());
                                                                                    result.setCode(0);
                                                                                    return result;
                                                                                }

                                                                            }
                                                                        }

                                                                    }
                                                                }

                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            }
        }


        /**
         * Runs on the main thread with doInBackground's result. It releases the UI lock, then
         * handles, in order: the start-up run, a login refresh, errors, and finally the single
         * screen request whose flag is still 1.
         */
        @Override
        public void onPostExecute(ServiceResult srv) {
            Log.d("debuguuuu","At onPostExecute beginning");
            try {
                // Dismissing and unlocking come first, so every return below leaves the screen
                // usable.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e9) {
            }
            unlockOrientation();
            // Start-up result: loadingFlag is cleared first so later RequestTasks take the normal
            // path. Codes -5001, -5002 and -5003 show labels 444, 506 and 507 with messageCase 2,
            // and -5555 shows label 552.
            if (loadingFlag == 1) {
                loadingFlag = 0;
                if (srv.getCode() == -5001) {
                    showMessage( AppState.labels.get(444).toString(), 2, 1);
                } else {
                    if (srv.getCode() == -5002) {
                        showMessage( AppState.labels.get(506).toString(), 2, 1);
                    } else {
                        if (srv.getCode() == -5003) {
                            showMessage( AppState.labels.get(507).toString(), 2, 1);
                        } else {
                            if (srv.getCode() == -5555) {
                                showMessage( AppState.labels.get(552).toString(), 0, 1);
                            } else {
                                // An error text in AppState, or in the result, is cleared before
                                // label 408 is shown, so the next result does not report it again.
                                if (!AppState.errorMessage.equals("")) {
                                    AppState.errorMessage = "";
                                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                                } else if (!srv.getMessage().equals("")) {
                                    srv.setMessage("");
                                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                                } else {
                                    // A non-empty expLeftDays produces one message and is then
                                    // cleared. A value of 0 gives label 508, 1 gives label 514,
                                    // and any other value gives label 505 with EXP_LEFT_DAYS
                                    // replaced. Example: 5 gives label 505's text with 5 in place
                                    // of EXP_LEFT_DAYS.
                                    if (!AppState.expLeftDays.equals("")) {
                                        Log.d("DEBUG_66666666666", "if (!(AppState.exp_left_days.equals'da on post_exec get_per_info_on da");
                                        if (prefs == null) {
                                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        }
                                        SharedPreferences.Editor pref = prefs.edit();
                                        // AppState.today is stored as exp_msg_date when the
                                        // message is shown. commit writes synchronously, so the
                                        // value is saved before the dialog appears.
                                        pref.putString("exp_msg_date", AppState.today);
                                        pref.commit();

                                        String message;
                                        if (AppState.expLeftDays.equals("0")) {
                                            message =  AppState.labels.get(508).toString();
                                        } else {
                                            if (!AppState.expLeftDays.equals("1")) {
                                                message =  AppState.labels.get(505).toString();
                                                message = message.replace("EXP_LEFT_DAYS", AppState.expLeftDays);
                                            } else {
                                                message =  AppState.labels.get(514).toString();
                                            }
                                        }
                                        AppState.expLeftDays = "";
                                        showMessage( message, 0, 1);
                                    } else {
                                        Log.d("debuguuu", "at the end of onPostExec getPerInfoOn");
                                    }
                                }
                            }
                        }
                    }
                }
                // This return leaves loginPending as fetchLogin set it. The next list request
                // clears it through resetRequestFlags before setting its own flag.
                return;
            }
            // The user id and pernr from the response are saved to preferences before any error
            // code is checked, but only when the response filled in a user id.
            if (loginPending == 1) {
                loginPending = 0;
                if (!AppState.userInfo.getUserId().equals("")) {
                    AppState.userId = AppState.userInfo.getUserId();
                    AppState.pernr = AppState.userInfo.getPernr();
                }
                if (prefs == null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                }
                SharedPreferences.Editor prefe = prefs.edit();
                // commit is called after each put, so the two values are written one at a time.
                prefe.putString("user_id", AppState.userId);
                prefe.commit();
                prefe.putString("pernr", AppState.pernr);
                prefe.commit();
                // The same four codes as in the start-up branch. Each shows its label and returns
                // before the page is rebuilt.
                if (srv.getCode() == -5001) {
                    showMessage( AppState.labels.get(444).toString(), 2, 1);
                    return;
                }
                if (srv.getCode() == -5002) {
                    showMessage( AppState.labels.get(506).toString(), 2, 1);
                    return;
                }
                if (srv.getCode() == -5003) {
                    showMessage( AppState.labels.get(507).toString(), 2, 1);
                    return;
                }
                if (srv.getCode() == -5555) {
                    showMessage( AppState.labels.get(552).toString(), 0, 1);
                    return;
                }
                // A refresh that got the new info builds the page again from its template, as the
                // start builds it.
                if (AppState.errorMessage.equals("") && srv.getMessage().equals("")) {
                    // The template is read again because placeholders replaced during the last
                    // build cannot be filled a second time. getBadgeCount then starts the
                    // BadgeTask whose onPostExecute builds the page from it.
                    htmlContent = readAsset("all2.html");
                    getBadgeCount();
                }
                // Unlike the start-up branch, this returns after the expiry message, so the error
                // checks below are skipped on that call.
                if (!AppState.expLeftDays.equals("")) {
                    Log.d("DEBUG_777777777777777", "if (!(AppState.exp_left_days.equals'da yenileOn da");

                    if (prefs == null) {
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    }
                    SharedPreferences.Editor pref = prefs.edit();
                    pref.putString("exp_msg_date", AppState.today);
                    pref.commit();

                    String message;
                    if (AppState.expLeftDays.equals("0")) {
                        message =  AppState.labels.get(508).toString();
                    } else {
                        if (!AppState.expLeftDays.equals("1")) {
                            message =  AppState.labels.get(505).toString();
                            message = message.replace("EXP_LEFT_DAYS", AppState.expLeftDays);
                        } else {
                            message =  AppState.labels.get(514).toString();
                        }
                    }
                    AppState.expLeftDays = "";
                    showMessage( message, 0, 1);
                    return;
                }
                // These checks repeat the ones that decided the rebuild above, and each clears its
                // text before showing label 408.
                if (!AppState.errorMessage.equals("")) {
                    AppState.errorMessage = "";
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                if (!srv.getMessage().equals("")) {
                    srv.setMessage("");
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }

                Button buton1 = (Button) findViewById(R.id.btnKullaniciIslemleri);

                // updateRequired is recalculated on each login refresh. A leading t on appVersion
                // is dropped before the comparison. Example: appVersion t5.2 with androidVersion
                // 5.2 leaves it false, while 5.1 against 5.2 with androidForceUpdate 1 sets it
                // true.
                AppState.updateRequired = false;
                String currversion = AppState.appVersion;
                if (currversion.startsWith("t")) {
                    currversion = currversion.substring(1);
                }
                if (!currversion.equals(AppState.androidVersion) && AppState.androidForceUpdate == 1)
                    AppState.updateRequired = true;
            }

            // Shared error checks for the list requests. Each clears its text, so a later result
            // does not repeat it.
            if (!AppState.errorMessage.equals("")) {
                showMessage( AppState.labels.get(408).toString(), 0, 1);
                AppState.errorMessage = "";
                return;
            }
            if (!srv.getMessage().equals("")) {
                showMessage( AppState.labels.get(408).toString(), 0, 1);
                srv.setMessage("");
                return;
            }
            // SAS is checked on its own, before the else-if chain. When it opens
            // SASListesiActivity it does not return, but since only sasPending was 1, the chain
            // below ends in its final else.
            if (sasPending == 1) {
                sasPending = 0;
                if (!AppState.userInfo.equals(null)) {
                    // Decided on the size of AppState.sasRecords from the parse. An empty list
                    // shows label 207.
                    if (AppState.sasRecords.size()>0){
                        AppState.rootActivityState = 2;
                        Intent intent = new Intent(TumUygulamalarActivity.this, SASListesiActivity.class);
                        intent.putExtra("intentRootActivitySAS", 2);
                        startActivity(intent);
                        finish();
                    } else {
                        showMessage( AppState.labels.get(207).toString(), 0, 1);
                    }
                } else {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                }
            }
            // only the first pending request below is handled
            if (satPending == 1) {
                // Each branch clears its flag first. When its count or list is positive, it opens
                // its screen, finishes and returns. A branch that does not return reaches label
                // 207 at the end.
                satPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                if (AppState.satRecords.size()>0){
                    AppState.satRootLevel = 2;
                    Intent intent = new Intent(TumUygulamalarActivity.this, SATListesiActivity.class);
                    intent.putExtra("intentRootActivitySAT", 2);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (teklifPending == 1) {
                teklifPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                if (AppState.teklifGroups.size()>0){
                    AppState.teklifRootLevel = 2;
                    Intent intent = new Intent(TumUygulamalarActivity.this, TeklifListesiActivity.class);
                    intent.putExtra("intentRootActivityTeklif", 2);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (izinPending == 1) {
                izinPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Uses the leave count held in userInfo, not the size of AppState.izinRows.
                if (AppState.userInfo.getIzinCountValue()>0){
                    Intent intent = new Intent(TumUygulamalarActivity.this, IzinActivity.class);
                    AppState.izinOrigin = "TU";
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (seyahatPending == 1) {
                seyahatPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Sets seyahatOrigin to TU before opening SeyahatActivity, when userInfo's trip
                // count is positive.
                if (AppState.userInfo.getSyhtCountValue()>0){
                    AppState.seyahatOrigin = "TU";
                    Intent intent = new Intent(TumUygulamalarActivity.this, SeyahatActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (fazlaMesaiPending == 1) {
                fazlaMesaiPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Also resets fazlaMesaiFilter to ALL, so FazlaMesaiDetay01Activity starts
                // unfiltered.
                if (AppState.userInfo.getFmCount()>0){
                    AppState.fmOrigin = "TU";
                    Intent intent = new Intent(TumUygulamalarActivity.this, FazlaMesaiDetay01Activity.class);
                    AppState.fazlaMesaiFilter = "ALL";
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (fmOnOnayPending == 1) {
                fmOnOnayPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Sets fmOnOnayOrigin to TU, so the screen knows this activity started it.
                if (AppState.userInfo.getFmOnOnayCount()>0){
                    AppState.fmOnOnayOrigin = "TU";
                    Intent intent = new Intent(TumUygulamalarActivity.this, FMOnOnayActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (pifPending == 1) {
                pifPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Opens PifActivity with no extras and no origin field.
                if (AppState.userInfo.getPifCountValue()>0){
                    Intent intent = new Intent(TumUygulamalarActivity.this, PifActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (srmAlimPending == 1) {
                srmAlimPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Each SRM branch resets srmFilter to ALL before its screen opens.
                if (AppState.userInfo.getPurApprovalCountValue()>0){
                    AppState.srmFilter = "ALL";
                    Intent intent = new Intent(TumUygulamalarActivity.this, SRMAlimOnayActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (srmBilgiPending == 1) {
                srmBilgiPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                if (AppState.userInfo.getInfoApprovalCountValue()>0){
                    AppState.srmFilter = "ALL";
                    Intent intent = new Intent(TumUygulamalarActivity.this, SRMBilgiFormuActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (srmGorusPending == 1) {
                srmGorusPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                if (AppState.userInfo.getOpinionRequestCountValue()>0){
                    AppState.srmFilter = "ALL";
                    Intent intent = new Intent(TumUygulamalarActivity.this, SRMGorusActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (srmInfoPending == 1) {
                srmInfoPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // SRMInfoActivity depends on the total across approvals, not on a single list.
                if (AppState.userInfo.getApprovalTotalCount()>0){
                    AppState.srmFilter = "ALL";
                    Intent intent = new Intent(TumUygulamalarActivity.this, SRMInfoActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (adayPending == 1) {
                adayPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // AdayActivity depends on userInfo.getAdayCountValue().
                if (AppState.userInfo.getAdayCountValue()>0){
                    Intent intent = new Intent(TumUygulamalarActivity.this, AdayActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (vekaletPending == 1) {
                vekaletPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Opens a screen in either case: VekaletDetay01Activity when no items came back,
                // VekaletActivity otherwise. Label 207 is never shown for this flag.
                Intent intent;
                if (AppState.vekaletItems.size() == 0) {
                    intent = new Intent(TumUygulamalarActivity.this, VekaletDetay01Activity.class);
                } else {
                    intent = new Intent(TumUygulamalarActivity.this, VekaletActivity.class);
                }
                startActivity(intent);
                finish();
                return;
            } else if (izinTalepPending == 1) {
                izinTalepPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // Needs at least one leave type in leaveLists.itypes. Otherwise label 416 is shown
                // instead of 207.
                if (AppState.leaveLists.itypes.size()>0){
                    Intent intent = new Intent(TumUygulamalarActivity.this, IzinTalepActivity.class);
                    intent.putExtra("calledFromMenuDisplayActivity", "1");
                    startActivity(intent);
                    finish();
                    return;
                }
                showMessage( AppState.labels.get(416).toString(), 0, 1);
                return;
            } else if (mdfPending == 1) {
                mdfPending = 0;
                if (AppState.userInfo.equals(null)) {
                    showMessage( AppState.labels.get(408).toString(), 0, 1);
                    return;
                }
                // MDFListesiActivity depends on the count held in userInfo.
                if (AppState.userInfo.getMdfCountValue()>0){
                    Intent intent = new Intent(TumUygulamalarActivity.this, MDFListesiActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else {
                // No pending flag is set: login refreshes and unflagged requests end here without
                // a message.
                return;
            }
            // Reached only by a flagged branch whose count or list was empty.
            showMessage( AppState.labels.get(207).toString(), 0, 1);
        }
    }

    /**
     * Fetches GET_PROFIL for ProfilimActivity, BordroActivity and IzinBilgileriActivity. It is
     * started only from LoginTask.onPostExecute after a per-info refresh, with pendingScreen
     * choosing the screen to open.
     */
    public class ProfileTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        /**
         * The dialog is created here with the activity passed in. RequestTask and LoginTask create
         * theirs in onPreExecute instead.
         */
        public ProfileTask(TumUygulamalarActivity activity) {
            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception e9) {
            }
        }

        /**
         * A transport failure returns its own code with exceptionData. A non-zero status returns
         * the status code. On success the parsed data goes into AppState.
         */
        @Override
        public ServiceResult doInBackground(String... request) {
            String sendData = request[0];
            StringBuilder responseData = new StringBuilder();
            StringBuilder exceptionData = new StringBuilder();
            ServiceResult result = new ServiceResult();
            // No start-up branch exists here: every profile request goes through the same fetch
            // and status parse.
            int ret = AppServerUtils.fetchSocketData(sendData, responseData, exceptionData);
            if (ret < 0) {
                result.setMessage(exceptionData.toString());
                result.setCode(ret);
                return result;
            }
            // The status is parsed into the shared profileResponse, whose code onPostExecute uses
            // to pick the message. After a socket failure this line is skipped, and
            // profileResponse keeps whatever the previous parse left in it.
            AppServerUtils.parseStatus(responseData.toString(), getProfileResponse());
            if (getProfileResponse().getCode() != 0) {
                // Code -5678 maps to label 645. Any other non-zero code maps to label 381 rather
                // than to the server's text.
                result.setMessage(getProfileResponse().getCode() == -5678 ?  AppState.labels.get(645).toString() :  AppState.labels.get(381).toString());
                result.setCode(getProfileResponse().getCode());
                return result;
            }
            // On success the response goes to parseByRequestType. AppState.requestType was set to
            // ALL by LoginTask just before this task started.
            AppServerUtils.parseByRequestType(responseData.toString());
            return result;
        }

        /**
         * Dismisses the dialog, unlocks, shows an error titled with type 2 when the code is not 0,
         * and otherwise opens the screen chosen by pendingScreen and finishes.
         */
        @Override
        public void onPostExecute(ServiceResult srv) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e9) {
            }
            unlockOrientation();
            // Success is judged from srv, so a socket failure does not open a screen with old data.
            if (srv.getCode() != 0) {
                showMessage(getProfileResponse().getCode() == -5678 ?  AppState.labels.get(645).toString() :  AppState.labels.get(381).toString(), 0, 2);
                return;
            } else {
                // The year and month strings from AppState.bordro become selectedYear and
                // selectedMonth through Integer.parseInt. A value such as 03 becomes 3, and a
                // non-numeric value throws NumberFormatException here on the main thread.
                AppState.selectedYear = Integer.parseInt(AppState.bordro.getDonemYil());
                AppState.selectedMonth = Integer.parseInt(AppState.bordro.getDonemAy());
            }

            Intent intent;
            // Example: pendingScreen 3 from the leave-balance request falls to the last else and
            // opens IzinBilgileriActivity. It is reset to 0 before the screen starts.
            if (pendingScreen == 1) intent = new Intent(TumUygulamalarActivity.this,
                            ProfilimActivity.class);
            else if (pendingScreen == 2) intent = new Intent(TumUygulamalarActivity.this,
                            BordroActivity.class);
            else intent = new Intent(TumUygulamalarActivity.this,
                            IzinBilgileriActivity.class);
            pendingScreen = 0;
            // All three possible screens get intentCallerActivity 1.
            intent.putExtra("intentCallerActivity", 1);
            startActivity(intent);
            finish();
        }

        /**
         * Pins the orientation and shows the dialog created in the constructor. A failure to show
         * it is swallowed.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            lockOrientation();
            try {
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e9) {
            }
        }
    }

    /**
     * Fetches the badge count and version info, then rebuilds the page in onPostExecute whether or
     * not the request succeeded. The page then uses whatever counts AppState holds at that point.
     */
    public class BadgeTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        /**
         * As in RequestTask, the activity argument is not kept.
         */
        public BadgeTask(TumUygulamalarActivity activity) {
        }

        @Override
        public ServiceResult doInBackground(String... request) {
            String sendData = request[0];
            StringBuilder responseData = new StringBuilder();
            StringBuilder exceptionData = new StringBuilder();
            ServiceResult result = new ServiceResult();
            int ret = AppServerUtils.fetchSocketData(sendData, responseData, exceptionData);
            // A transport failure keeps ret as the code and uses the shared socket error text.
            if (ret < 0) {
                result.setMessage(AppState.socketErrorMessage);
            } else {
                AppServerUtils.parseStatus(responseData.toString(), getBadgeResponse());
                // Badge data is parsed only when the status flag is not negative and the code is
                // 0. Both parse steps must succeed; a failure in either sets its own code and the
                // AppState error text, or label 381 when that text is empty.
                if (getBadgeResponse().getFlag() >= 0 && getBadgeResponse().getCode() == 0) {
                    Log.d(null, "response BADGE_VERSION:" + responseData.toString());
                    int returnCode = AppServerUtils.parseBadgeCount(responseData.toString());
                    if (returnCode < 0) {
                        result.setMessage(AppState.errorMessage.equals("") ?  AppState.labels.get(381).toString() : AppState.errorMessage);
                        result.setCode(returnCode);
                        return result;
                    }
                    returnCode = AppServerUtils.parseVersionInfo(responseData.toString());
                    if (returnCode < 0) {
                        result.setMessage(AppState.errorMessage.equals("") ?  AppState.labels.get(381).toString()  : AppState.errorMessage);
                        result.setCode(returnCode);
                    }
                    // On success the result carries no message. onPostExecute does not read the
                    // result either way.
                    return result;
                }
                // Any other status takes its code from badgeResponse, with label 645 for -5678 and
                // label 381 otherwise.
                result.setMessage((getBadgeResponse().getCode() == -5678) ?  AppState.labels.get(645).toString() : AppState.labels.get(381).toString());
                ret = getBadgeResponse().getCode();
            }
            result.setCode(ret);
            return result;
        }

        /**
         * Updates the badge placeholder and the launcher badge from AppState.badgeCountText, then
         * calls buildPageHtml. That call is what loads the WebView at start-up and after a login
         * refresh.
         */
        @Override
        public void onPostExecute(ServiceResult srv) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e9) {
            }
            unlockOrientation();
            // An empty count is treated as 0, because Integer.parseInt below throws on an empty
            // string. Any other non-numeric text would still throw.
            if (AppState.badgeCountText.equals(""))  AppState.badgeCountText = "0";
            String badgeCount  = AppState.badgeCountText;
            Log.d(null, "badge_count: " + badgeCount);
            int badgeCountInt = Integer.parseInt(badgeCount);
            // previousBadge is empty only before the first badge result. That run records the
            // count and sets both the page placeholder and the launcher badge.
            if ( AppState.previousBadge.equals("")) {
                AppState.previousBadge = badgeCount;
                if (badgeCount.equals("0")) {
                    // A count of 0 removes the placeholder and clears the launcher badge through
                    // DeviceUtils.
                    htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "");
                    DeviceUtils.clearBadge(TumUygulamalarActivity.this);
                } else {
                    htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "<span class=\"badge badge-light\">" + badgeCount + "</span>");
                    DeviceUtils.applyBadge(TumUygulamalarActivity.this, badgeCountInt);
                }
            } else if (Integer.parseInt(AppState.previousBadge) != badgeCountInt) {
                AppState.previousBadge = badgeCount;
                if (badgeCount.equals("0")) {
                    htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "");
                    DeviceUtils.clearBadge(TumUygulamalarActivity.this);
                } else {
                    htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "<span class=\"badge badge-light\">" + badgeCount + "</span>");
                    DeviceUtils.applyBadge(TumUygulamalarActivity.this, badgeCountInt);
                }
            }
            Log.d("debuguu", "at the end of setBadge");
            buildPageHtml();
        }

        /**
         * Pins the orientation for the request. Both buildPageHtml and onPostExecute release it
         * later.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            lockOrientation();
            try {
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e9) {
            }
        }
    }

    /**
     * Refreshes user info with GET_PERINFO for getPerInfoOn and reloads labels when their version
     * changed. It then stores ids and labels in preferences and starts a ProfileTask for any of
     * AppState.profileRequested, bordroRequested and izinBakiyesiRequested that is 1.
     */
    public class LoginTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        public LoginTask(TumUygulamalarActivity activity) {
        }


        /**
         * Follows the same per-info and label steps as RequestTask's loginPending branch. A
         * transport failure of the first request uses the shared socket error text.
         */
        @Override
        public ServiceResult doInBackground(String... request) {
            String sendData = request[0];
            StringBuilder responseData = new StringBuilder();
            StringBuilder exceptionData = new StringBuilder();
            ServiceResult result = new ServiceResult();
            int ret = AppServerUtils.fetchSocketData(sendData, responseData, exceptionData);
            if (ret < 0) {
                result.setMessage(AppState.socketErrorMessage);
                result.setCode(ret);
                return result;
            }

            ResponseStatus responseStatus = new ResponseStatus();
            AppServerUtils.parseStatus(responseData.toString(), responseStatus);
            if (responseStatus.getCode() != 0) {
                result.setCode(responseStatus.getCode());
                result.setMessage(responseStatus.getCode() == -5678 ?  AppState.labels.get(645).toString() : responseStatus.getMessage());
                return result;
            }

            // parse user info
            AppServerUtils.parsePerInfo(TumUygulamalarActivity.this, prefs, responseData.toString());
            managerFlag = AppState.userInfo.getChief();
            AppState.activeSatGroup =  AppState.userInfo.getSatGroup();
            if ( !AppState.labelVersion.equals("") && AppState.labelVersion.equals(AppState.wp8LabelsVersion) )  {
                result.setData(responseData.toString());
                result.setCode(0);
                return result;
            }
            // label version differs, fetch the labels again
            AppState.labelsPending = true;
            AppState.isLabelsLoaded = true;
            String sendLabels = "<GNS><OBJECT>GET_LABELS</OBJECT>";
            sendLabels += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
            sendLabels += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
            sendLabels += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
            sendLabels += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
            sendLabels += "<VERSION>" + AppState.appVersion + "</VERSION>";
            sendLabels += "<I_LANGU>" + AppState.userInfo.getLangu() + "</I_LANGU>";
            sendLabels += "</GNS>";
            StringBuilder responseLabels = new StringBuilder();
            StringBuilder exceptionLabels = new StringBuilder();
            ServiceResult result0 = new ServiceResult();
            int ret0 = AppServerUtils.fetchSocketData(sendLabels, responseLabels, exceptionLabels);
            if (ret0 < 0) {
                result0.setMessage(exceptionLabels.toString());
                result0.setCode(ret0);
                return result0;
            }
            AppServerUtils.parseGlobalLabels(responseLabels.toString());
            result0.setData(responseLabels.toString());
            result0.setCode(0);
            return result0;
        }


        /**
         * Does not look at srv's code. Whether the refresh worked is judged by whether userInfo
         * now has a user id.
         */
        @Override
        public void onPostExecute(ServiceResult srv) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e9) {
            }
            unlockOrientation();
            // Same leading-t version comparison as in RequestTask's login path.
            AppState.updateRequired = false;
            String currversion = AppState.appVersion;
            if (currversion.startsWith("t")) {
                currversion = currversion.substring(1);
            }
            if (!currversion.equals(AppState.androidVersion) && AppState.androidForceUpdate == 1) AppState.updateRequired = true;

            // prefs was assigned in onCreate before this task could run.
            SharedPreferences.Editor pref = prefs.edit();
            try {
                // yoneticimi is written only when getYonetici() is not empty. The try covers a
                // null return.
                if (!AppState.userInfo.getYonetici().equals("")) {
                    pref.putString("yoneticimi", AppState.userInfo.getYonetici());
                    pref.commit();
                }
            } catch (Exception e9) {
            }
            // Without a user id, label 552 is shown and the requested-screen flags in AppState
            // stay set, so the next successful refresh acts on them.
            if (AppState.userInfo.getUserId().equals("")) {
                showMessage(AppState.labels.get(552).toString(), 0, 1);
                return;
            }
            // The user id and pernr from the response replace the ones in AppState before they are
            // saved.
            AppState.userId = AppState.userInfo.getUserId();
            AppState.pernr = AppState.userInfo.getPernr();
            try {
                pref.putString("user_id", AppState.userId);
                pref.commit();
            } catch (Exception e9) { }
            try {
                pref.putString("pernr", AppState.pernr);
                pref.commit();
            } catch (Exception e9) {}

            // labelsPending is true only when doInBackground fetched new labels. The XML and the
            // new version go to preferences, and AppState.labelVersion takes the new value, so the
            // next refresh compares against it.
            if (AppState.labelsPending) {
                try {
                    pref.putString("labels", AppState.labelsXml);
                    pref.commit();
                } catch (Exception e1) {
                    try {
                        pref.putString("labels", AppState.labelsXml);
                        pref.commit();
                    } catch (Exception e2) {
                    }
                }
                try {
                    AppState.labelVersion = AppState.wp8LabelsVersion;
                    pref.putString("label_version", AppState.labelVersion);
                    pref.commit();
                    Log.d("111111111111","Login on post exec'de LABEL_VERSION SP'TA AppState.WP8IK_Labels_Version: " +  AppState.labelVersion);
                } catch (Exception e3) {
                    try {
                        pref.putString("label_version",  AppState.labelVersion);
                    } catch (Exception e4) {
                    }
                }
            }
            // Both label flags are cleared whether or not new labels came.
            AppState.labelsPending = false;
            AppState.isLabelsLoaded = false;
            // Each requested screen becomes a GET_PROFIL request with empty DONEM_AY and
            // DONEM_YIL. If more than one flag is 1, each block starts a ProfileTask and cancels
            // the previous one, so the last block wins. Example: profile and leave balance both
            // requested leave pendingScreen at 3, and only the leave-balance task reaches
            // onPostExecute.
            if (AppState.profileRequested == 1) {
                AppState.profileRequested = 0;
                // pendingScreen is set before the task starts, because ProfileTask.onPostExecute
                // reads it.
                pendingScreen = 1;
                AppState.requestType = "ALL";
                String s3 = "<GNS><OBJECT>GET_PROFIL</OBJECT>";
                s3 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                s3 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                s3 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                s3 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                s3 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                s3 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                s3 += "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>";
                s3 += "<DONEM_AY></DONEM_AY>";
                s3 += "<DONEM_YIL></DONEM_YIL>";
                s3 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                s3 += "</GNS>";
                if (getProfileTask() != null) {
                    try {
                        getProfileTask().cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch (Exception e9) {
                    }
                }
                setProfileTask(new ProfileTask(TumUygulamalarActivity.this));
                getProfileTask().execute(s3);
            }

            // Same request as the profile block, with pendingScreen 2.
            if (AppState.bordroRequested == 1) {
                AppState.bordroRequested = 0;
                pendingScreen = 2;
                AppState.requestType = "ALL";

                String s3 = "<GNS><OBJECT>GET_PROFIL</OBJECT>";
                s3 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                s3 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                s3 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                s3 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                s3 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                s3 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                s3 += "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>";
                s3 += "<DONEM_AY></DONEM_AY>";
                s3 += "<DONEM_YIL></DONEM_YIL>";
                s3 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                s3 += "</GNS>";

                if (getProfileTask() != null) {
                    try {
                        getProfileTask().cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch (Exception e9) {
                    }
                }

                setProfileTask(new ProfileTask(TumUygulamalarActivity.this));
                getProfileTask().execute(s3);
            }

            // Same request again, with pendingScreen 3.
            if (AppState.izinBakiyesiRequested == 1) {
                AppState.izinBakiyesiRequested = 0;
                pendingScreen = 3;
                AppState.requestType = "ALL";
                String s3 = "<GNS><OBJECT>GET_PROFIL</OBJECT>";
                s3 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                s3 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                s3 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                s3 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                s3 += "<VERSION>" + AppState.appVersion + "</VERSION>";
                s3 += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
                s3 += "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>";
                s3 += "<DONEM_AY></DONEM_AY>";
                s3 += "<DONEM_YIL></DONEM_YIL>";
                s3 += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                s3 += "</GNS>";
                if (getProfileTask() != null) {
                    try {
                        getProfileTask().cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch (Exception e9) {
                    }
                }
                setProfileTask(new ProfileTask(TumUygulamalarActivity.this));
                getProfileTask().execute(s3);
            }
        }

        /**
         * Creates the dialog lazily, as RequestTask does, then pins the orientation and shows
         * label 165.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            lockOrientation();
            try {
                if (progressDialog == null) {
                    try {
                        progressDialog = new ProgressDialog(TumUygulamalarActivity.this);
                    } catch (Exception e9) {
                    }
                }
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e9) {
            }
        }
    }

    /**
     * Attaches a listener through FirebaseMessaging's l().o().b(...) chain. When task.m() is
     * false, the listener logs a warning with task.h() and stores nothing. Otherwise the string
     * from task.i() goes to AppState.pushToken and to DeviceUtils.saveDeviceToken, which is where
     * getPerInfoOn reads the token back from.
     */
    public final void registerPushToken() {

        FirebaseMessaging.l().o().b(new gz<String>() {
            @Override
            public void a(id0<String> task) {
                if (!task.m()) {
                    Log.w("CP", "Fetching FCM registration token failed", task.h());
                    return;
                }

                String token = task.i();
                String msg = "FCM Registration token: " + token;
                AppState.pushToken = token;
                DeviceUtils.saveDeviceToken(TumUygulamalarActivity.this, token);
                Log.d("CP", msg);
            }
        });

    }



    /**
     * Starts a GET_PERINFO request through RequestTask with loginPending set. It is used at
     * start-up and by reloadLogin.
     */
    public final void fetchLogin(View v) {
        String s3;
        resetRequestFlags();
        loginPending = 1;
        // A fresh UserInfo is installed before the request, so the bridge methods' null checks on
        // userInfo pass from here on, even though its fields are not yet filled.
        AppState.userInfo = new UserInfo();

        // The token is reset to '-' and saved first, so this request carries '-' as DEVICE_TOKEN,
        // and getPerInfoOn sends '-' until registerPushToken's listener saves another value.
        AppState.pushToken = "-";
        DeviceUtils.saveDeviceToken(this, AppState.pushToken);
        s3 = "<GNS><OBJECT>GET_PERINFO</OBJECT>";
        s3 += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
        s3 += "<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>";
        s3 += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
        s3 += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
        s3 += "<DEVICE_TOKEN>" + AppState.pushToken + "</DEVICE_TOKEN>";
        s3 += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
        s3 += "<VERSION>" + AppState.appVersion + "</VERSION>";
        s3 += "<USER_ID>" + AppState.userId + "</USER_ID>";
        s3 += "<PASSWORD>" + TextUtils.htmlEncode(AppState.password) + "</PASSWORD>";
        s3 += "<EXP_MSG_DATE>" + AppState.today + "</EXP_MSG_DATE>";
        s3 += "</GNS>";

        // Cancels whatever RequestTask is current, including a list request, because both share
        // the requestTask slot.
        if (requestTask != null) {
            try {
                requestTask.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e9) {
            }
        }
        requestTask = new RequestTask(TumUygulamalarActivity.this);
        requestTask.execute(s3);
    }

    /**
     * Fills the template in htmlContent and loads it into the WebView: favorite states first, then
     * label texts, then the header badge and the item counts, then an update check, and finally
     * the load. It replaces only placeholders that are still present, so it expects a freshly read
     * template. BadgeTask.onPostExecute is its only caller here.
     */
    public void buildPageHtml() {

        // A new FavoritesStore is made on each build. The page's saveFavs writes through this same
        // instance.
        favorites = new FavoritesStore();
        String strFav = favorites.read(this);
        // There are three cases. A null read marks every FAV_STATE with hpFavNot and DEFAULT_FAV
        // with hpFav. The no-favorites sentence leaves the FAV_STATE and DEFAULT_FAV placeholders
        // as they are. Any other text marks the listed ids.
        if (strFav != null) {
            if (!strFav.equals("Favori uygulamalarınızda kayıt bulunmuyor.")) {
                htmlContent = htmlContent.replace("[!DEFAULT_FAV!]", "");
                AppState.favString = strFav;
                Log.d("getPageFavListFromAnd", strFav);
                List<String> allfavItems = new ArrayList<String>();
                // Ids run from 1 to 33, matching the FAV_STATE placeholders the template is
                // expected to hold.
                for(int i=1;i<=33;i++){
                    allfavItems.add(String.valueOf(i));
                }

                // Example: favString 2,5 marks FAV_STATE_2 and FAV_STATE_5 with hpFav, and
                // removeAll then leaves the other 31 ids, which get hpFavNot. Ids are compared as
                // exact strings, so ' 5' or '05' would not match 5, and that item would be marked
                // hpFavNot.
                List<String> favItems = new ArrayList<String>(Arrays.asList(AppState.favString.split(",")));
                for (int i = 0; i < favItems.size(); i++) {
                    Log.d("allfavItems.get(i)", "favItems.get(i): " + favItems.get(i));

                    htmlContent = htmlContent.replace("[!FAV_STATE_" + favItems.get(i) + "!]", "hpFav");

                }
                allfavItems.removeAll(favItems);

                for(int i=0;i<allfavItems.size();i++){
                    htmlContent = htmlContent.replace("[!FAV_STATE_" + allfavItems.get(i) + "!]", "hpFavNot");
                    Log.d("allItems.get(i)", "allItems.get(i): " + allfavItems.get(i));

                }
            }
        }else  {

            // With nothing stored, all 33 items are shown as not favorite.
            List<String> allfavItems = new ArrayList<String>();
            for(int i=1;i<=33;i++){
                allfavItems.add(String.valueOf(i));
            }
            for (int i = 0; i < allfavItems.size(); i++) {
                Log.d("allfavItems.get(i)", "favItems.get(i): " + allfavItems.get(i));
                htmlContent = htmlContent.replace("[!FAV_STATE_" + allfavItems.get(i) + "!]", "hpFavNot");

            }

            // Only in the nothing-stored case does DEFAULT_FAV get hpFav.
            htmlContent = htmlContent.replace("[!DEFAULT_FAV!]", "hpFav");
            Log.d("HtmlContent", "HtmlContent: " + htmlContent);
        }

        // Each label placeholder carries its label index in its name, and every occurrence is
        // replaced. A null label would throw on toString here.
        htmlContent = htmlContent.replace("[!SATINALMA_UYGULAMALARI_666!]", AppState.labels.get(666).toString());
        htmlContent = htmlContent.replace("[!Satinalma_Talep_Siparisleri_708!]",  AppState.labels.get(708).toString());
        htmlContent = htmlContent.replace("[!Satinalma_Talepleri_667!]",  AppState.labels.get(667).toString());
        htmlContent = htmlContent.replace("[!IK_UYGULAMALARI_670!]",  AppState.labels.get(670).toString());
        htmlContent = htmlContent.replace("[!HROne_Iletisim_Merkezi_650!]",  AppState.labels.get(650).toString());
        htmlContent = htmlContent.replace("[!Calisan_Veri_Merkezi_651!]",  AppState.labels.get(651).toString());
        htmlContent = htmlContent.replace("[!Performans_Gelisim_Sistemi_652!]",  AppState.labels.get(652).toString());
        htmlContent = htmlContent.replace("[!NAR_Oneri_Gelistirme_Sistemi_705!]",  AppState.labels.get(705).toString());
        htmlContent = htmlContent.replace("[!İzin_Girisi_671!]",  AppState.labels.get(671).toString());
        htmlContent = htmlContent.replace("[!İzin_Onaylari_672!]",  AppState.labels.get(672).toString());
        htmlContent = htmlContent.replace("[!Seyahat_Onaylari_681!]",  AppState.labels.get(681).toString());
        htmlContent = htmlContent.replace("[!Fazla_Calisma_Plan_Girisi_707!]",  AppState.labels.get(707).toString());
        htmlContent = htmlContent.replace("[!Fazla_Calisma_Planlama_TU_706!]",  AppState.labels.get(706).toString());
        htmlContent = htmlContent.replace("[!Fazla_Calisma_On_Onay_674!]",  AppState.labels.get(674).toString());
        htmlContent = htmlContent.replace("[!Vekalet_675!]",  AppState.labels.get(675).toString());
        htmlContent = htmlContent.replace("[!Is_Talebi_Onayi_676!]",  AppState.labels.get(676).toString());
        htmlContent = htmlContent.replace("[!Mulakat_Degerlendirme_Formu_677!]",  AppState.labels.get(677).toString());
        htmlContent = htmlContent.replace("[!Teklif_Onay_Formu_678!]",  AppState.labels.get(678).toString());
        htmlContent = htmlContent.replace("[!Gunluk_Yemek_Menusu_685!]", AppState.labels.get(685).toString());
        htmlContent = htmlContent.replace("[!Servis_Guzergahlar\ufffd_686!]", AppState.labels.get(686).toString());
        htmlContent = htmlContent.replace("[!DIJITAL_IS_BIRLIGI_UYGULAMALARI_653!]",  AppState.labels.get(653).toString());
        htmlContent = htmlContent.replace("[!Is_Akis_Yonetimi_(eBA)_654!]",  AppState.labels.get(654).toString());
        htmlContent = htmlContent.replace("[!DESTEK_HIZMETLERI_687!]",  AppState.labels.get(687).toString());
        htmlContent = htmlContent.replace("[!BT_Yardim_Masasi_688!]",  AppState.labels.get(688).toString());
        htmlContent = htmlContent.replace("[!" + "Kullanici_Islemleri_560!]",  AppState.labels.get(560).toString());
        htmlContent = htmlContent.replace("[!" + "Fotograf_Galerisi_689!]",  AppState.labels.get(689).toString());
        htmlContent = htmlContent.replace("[!" + "Video_Galerisi_690!]",  AppState.labels.get(690).toString());
        htmlContent = htmlContent.replace("[!" + "TR-EN_Terimler_Sozlugu_691!]",  AppState.labels.get(691).toString());
        htmlContent = htmlContent.replace("[!" + "Pasabahce_Mag_Kulup_Kart_692!]",  AppState.labels.get(692).toString());
        htmlContent = htmlContent.replace("[!İzin_Bakiyesi_697!]",  AppState.labels.get(697).toString());
        htmlContent = htmlContent.replace("[!" + "Calisan_Destek_Hattini_Ara_698!]",  AppState.labels.get(698).toString());
        htmlContent = htmlContent.replace("[!" + "Bordro_447!]",  AppState.labels.get(447).toString());
        htmlContent = htmlContent.replace("[!" + "Uygulama_ismini_giriniz_702!]",  AppState.labels.get(702).toString());

        Log.d("DEBUGSRM", "DEBUGSRM SAT_ONAY: " + AppState.userInfo.getSatOnay().toUpperCase());

        // refresh is called before the counts below are read from userInfo.
        AppState.userInfo.refresh();

        Log.d("AppState.badgeCountText", AppState.badgeCountText);
        // The header badge is set here as well. If BadgeTask already replaced the placeholder,
        // this finds nothing to change.
        if (!AppState.badgeCountText.equals("0")) {
            htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "<span class=\"badge badge-light\">" + AppState.badgeCountText + "</span>");
        } else {
            htmlContent = htmlContent.replace("[!BADGE_COUNT!]", "");


        }

        // Each count is read once from userInfo and then drives both the number and whether its
        // span appears.
        int IK_izinCount = AppState.userInfo.getIzinCountValue();
        int IK_syhtCount = AppState.userInfo.getSyhtCountValue();
        int IK_fmCount = AppState.userInfo.getFmCount();
        int IK_fmOnOnayCount = AppState.userInfo.getFmOnOnayCount();
        int IK_pifCount = AppState.userInfo.getPifCountValue();
        int IK_mdfCount = AppState.userInfo.getMdfCountValue();

        int IK_adayCount = AppState.userInfo.getAdayCountValue();
        int IK_Count = IK_izinCount + IK_syhtCount +  IK_fmCount + IK_fmOnOnayCount + IK_pifCount + IK_mdfCount +  IK_adayCount;

        // IK_TOPLAM is cleared unconditionally.
        htmlContent = htmlContent.replace("[!IK_TOPLAM!]", "");

        // Each count placeholder becomes a circle span with the number when the count is non-zero,
        // and is removed when it is zero. Example: a leave count of 4 gives <span
        // class='circle'>4</span> at [!IZIN_NUM!].
        htmlContent = (IK_izinCount != 0) ? htmlContent.replace("[!IZIN_NUM!]", "<span class='circle'>" + String.valueOf(IK_izinCount) + "</span>") : htmlContent.replace("[!IZIN_NUM!]", "");
        htmlContent = (IK_syhtCount != 0) ? htmlContent.replace("[!SYHT_NUM!]", "<span class='circle'>" + String.valueOf(IK_syhtCount) + "</span>") : htmlContent.replace("[!SYHT_NUM!]", "");
        htmlContent = (IK_fmCount != 0) ? htmlContent.replace("[!FM_NUM!]", "<span class='circle'>" + String.valueOf(IK_fmCount) + "</span>") : htmlContent.replace("[!FM_NUM!]", "");
        htmlContent = (IK_fmOnOnayCount != 0) ? htmlContent.replace("[!FM_ON_ONAY_NUM!]", "<span class='circle'>" + String.valueOf(IK_fmOnOnayCount) + "</span>") : htmlContent.replace("[!FM_ON_ONAY_NUM!]", "");
        htmlContent = (IK_pifCount != 0) ? htmlContent.replace("[!PIF_NUM!]", "<span class='circle'>" + String.valueOf(IK_pifCount) + "</span>") : htmlContent.replace("[!PIF_NUM!]", "");
        htmlContent = (IK_pifCount != 0) ? htmlContent.replace("[!PIF_NUM!]", "<span class='circle'>" + String.valueOf(IK_pifCount) + "</span>") : htmlContent.replace("[!PIF_NUM!]", "");
        htmlContent = (IK_mdfCount != 0) ? htmlContent.replace("[!MDF_COUNT_NUM!]", "<span class='circle'>" + String.valueOf(IK_mdfCount) + "</span>") : htmlContent.replace("[!MDF_COUNT_NUM!]", "");
        htmlContent = (IK_adayCount != 0) ? htmlContent.replace("[!ADAY_NUM!]", "<span class='circle'>" + String.valueOf(IK_adayCount) + "</span>") : htmlContent.replace("[!ADAY_NUM!]", "");

        // There is no update prompt while latestVersion is empty. With a different version and
        // forceUpdate at 1, the download page opens and this activity finishes. Otherwise, while
        // skipUpdate is 0, a dialog asks the user.
        if (!AppState.androidVersion.equals("")) {
            // appVersion is compared as it is here, leading t included, whereas the login paths
            // strip that t before their own comparison.
            if (!AppState.appVersion.equals(AppState.androidVersion) && AppState.androidForceUpdate == 1 ) {
                // The toast text is fixed Turkish text, not a label.
                Toast.makeText(getBaseContext(),"Yeni versiyon mevcuttur. Devam etmek icin yeni versiyonu kurunuz.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.example/Android_apk.aspx"));
                startActivity(intent);
                finish();
            } else if(!AppState.appVersion.equals(AppState.androidVersion) && AppState.skipUpdate == 0 ) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("R.string.dialog_message").setTitle("R.string.dialog_title");
                builder.setMessage("Yeni versiyon icin 'Kur', mevcut versiyon icin 'Daha sonra' butonuyla devam edebilirsiniz.").setCancelable(false)
                        .setPositiveButton("Kur", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The activity is finished before the download page opens. Either
                                // way this screen is gone once the browser takes over.
                                finish();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.example/Android_apk.aspx"));
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Daha sonra", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // skipUpdate 1 stops this dialog from appearing on later page
                                // builds for as long as AppState keeps that value.
                                AppState.skipUpdate = 1;
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Bilgi");
                alert.show();
            }
        }
        // The assets base URL lets relative paths in the page, such as stylesheets and images,
        // load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");

        // The page is loaded before the progress indicator and the orientation lock are released.
        AppState.dismissProgress();
        unlockOrientation();
    }


    // messageCase 1 reloads the login on OK; messageType 1 = info title, 2 = error title
    public final void showMessageEx(final String messageText, final int messageCase, final int messageType) {
            Log.d("DEBUG_666666_2222","showMessageEx de");
            String title = "";
            // The text is stored in AppState.messageText, and the dialog shows that stored value.
            AppState.messageText = messageText;
            // Label 206 titles type 1 and label 42 titles type 2. Any other type leaves the title
            // empty.
            if (messageType == 1) {
                title =  AppState.labels.get(206).toString();
            } else if (messageType == 2) {
                title =  AppState.labels.get(42).toString();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Log.d("DEBUG_666666_333","Alert Builder da");
            builder.setMessage(AppState.messageText);
            builder.setTitle(title);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (messageCase == 1) {
                        // Only messageCase 1 starts another login. Any other case just closes the
                        // dialog.
                        reloadLogin();
                    }
                }
            });
        // create and show sit in a try, so a failure to show, for example after the activity has
        // finished, is ignored and the message is lost.
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ee) {
        }
    }

    // END [TASKS]
}
