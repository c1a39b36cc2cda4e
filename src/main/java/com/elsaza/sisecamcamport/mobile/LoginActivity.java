/*
 * Signs the user in through an MSAL single-account client and then sends them to the app's main
 * screen. onCreate clears the session state in AppState, restores cached labels from shared
 * preferences and wires the buttons. onResume creates the client; loadAccount then either starts
 * an interactive sign-in or records the cached account, writes the session settings and sends a
 * GET_BADGE_COUNT request through SocketTask. SocketTask runs the socket call in the background
 * and parses the status, badge count and version info into AppState. When it finishes it opens
 * TumUygulamalarActivity and closes this activity, while most shared state lives in static
 * AppState fields read by other screens.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;

import unnamed.AppServerUtils;
import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class LoginActivity extends BaseActivity {

    /* Azure AD Variables */
    private TextView logTextView, currentUserView, deviceModeView;
    private EditText graphUrlField;
    private Button signInButton;
    private Button callGraphInteractiveButton, callGraphSilentButton, removeAccountButton;
    private TextView scopeText;
    /**
     * Reused by every SocketTask run: parseStatus fills its flag and code, and doInBackground
     * reads them right after.
     */
    private ResponseStatus responseHolder = new ResponseStatus();
    private String TAG = "MSAL";
    /**
     * Keeps the latest badge request so that a new fetchBadgeCount can cancel one that is still
     * running.
     */
    private SocketTask task = null;
    private static final String[] SCOPES = {
            "Files.Read"
    };
    int retryCount = 0;
    private SharedPreferences prefs;

    boolean tekIslemDevam = false;
    boolean callGraphDevam = false;
    String current = "";

    int oturumDurum = 0;
    String PAGE_CODE = "A";

    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The session marker is reset both in memory and in persisted storage before any other
        // startup work.
        AppState.sessionMarker = "-";
        DeviceUtils.saveSessionMarker(this, "-");
        AppState.reset();
        try {
            String labels = prefs.getString("labels", "");
            Log.d(null, "AT THE BEGINNING OF LOGIN - ONCREATE - GET LABELS FROM SHARED PREF IN TMP: "
                    +labels);
            // Cached labels are parsed only when present and non-empty, and label_version is
            // restored only in that case; any exception is swallowed so a bad cache does not stop
            // the login screen from opening.
            if(labels != null && !labels.equals("")) {
                AppServerUtils.parseGlobalLabels(labels);
                AppState.labelVersion = prefs.getString("label_version", "");
            }
        } catch (Exception e) {}
        AppState.pendingAction = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initializeUI sets this flag to 1 at its end; when it is already 1 here, view binding and
        // listener setup are skipped for this instance.
        if (AppState.uiInitialized != 1) {
            initializeUI();
        }
    }

    @Override
    protected void onResume() {
        /**
         * The activity has become visible (it is now "resumed").
         */
        Log.d("alo2", "alooo onResumeda");
        super.onResume();

        // The client is built asynchronously from the raw single-account config on every resume,
        // and loadAccount runs only from onCreated, so it always sees AppState.singleAccountApp
        // set. A creation error is only written to the log view.
        PublicClientApplication.createSingleAccountPublicClientApplication(LoginActivity.this,
                R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        AppState.singleAccountApp = application;
                        loadAccount();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        showMsalErrorOnLog(exception);
                    }
                });

        ISingleAccountPublicClientApplication sharedSingleAcct = AppState.singleAccountApp;
    }

    @Override
    protected void onStart() {
        /**
         * The activity is about to become visible.
         */
        Log.d("alo1", "alooo onStartta");
        super.onStart();
    }
    @Override
    protected void onUserLeaveHint() {
        //When HOME BUTTON is pressed, suspend app.
        AppState.finishActivities(null);
        finish();
    }

    /**
     * Callback used for interactive request.
     */
    private AuthenticationCallback getAuthenticationCallback() {
        // Interactive callback shared by signIn, the sign-in button and the interactive token
        // button, so every successful interactive path ends in updateUI.
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token */
                Log.d(TAG, "Successfully authenticated");

                /* Update account */
                AppState.account = authenticationResult.getAccount();
                // updateUI saves the session and starts the main screen once an account is
                // present.
                updateUI();
            }
            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d(TAG, "Authentication failed: " + exception.toString());

                // On failure a fresh LoginActivity replaces this one; its onResume runs
                // loadAccount again, which prompts again while no account is cached.
                Intent i = new Intent(LoginActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
            @Override
            public void onCancel() {
                /* User canceled the authentication */
                Log.d(TAG, "User cancelled login.");
                // A cancelled login goes to GirisActivity instead of retrying.
                openGirisScreen();
            }
        };
    }

    /**
     * Callback used in for silent acquireToken calls.
     */
    private SilentAuthenticationCallback getAuthSilentCallback() {
        // Only logs the outcome. The token is not stored, and callers carry on without waiting for
        // this result.
        return new SilentAuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.d(TAG, "1- Successfully authenticated");
            }

            @Override
            public void onError(MsalException exception) {
                Log.d(TAG, "Authentication failed: " + exception.toString());
            }
        };
    }

    /**
     * Load the currently signed-in account, if there's any.
     */
    private void loadAccount() {
        ISingleAccountPublicClientApplication mSingleAccountApp = AppState.singleAccountApp;
        if (mSingleAccountApp == null) {
            return;
        }

        mSingleAccountApp.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
            @Override
            public void onAccountLoaded(IAccount activeAccount) {
                // You can use the account data to update your UI or your app database.
                Log.d("alo3", "alooo onAccountLoadda");
                // No cached account means an interactive sign-in. Otherwise the account is stored
                // and the session flow starts.
                if (activeAccount == null) {
                    signIn();
                } else {
                    AppState.account = activeAccount;
                    // The silent token refresh uses the account's own authority and runs in
                    // parallel; fetchBadgeCount starts right away and does not wait for it.
                    AppState.singleAccountApp.acquireTokenSilentAsync(getScopes(),
                            AppState.account.getAuthority(), getAuthSilentCallback());
                    AppState.userId = AppState.account.getUsername();
                    AppState.password = "YOUR_PASSWORD";
                    saveSession();
                    fetchBadgeCount();
                }
            }

            @Override
            public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
            }

            @Override
            public void onError(MsalException exception) {
                Log.d("CONTINUE_MSG","CONTINUE_MSG: " + exception.toString());
            }
        });
    }

    /**
     * Starts an interactive sign-in with a login prompt.
     */
    private void signIn() {
        try {
            // Prompt.LOGIN makes the user enter credentials even if a session exists; any
            // exception thrown here is swallowed.
            AppState.singleAccountApp.signIn(this, null, getScopes(), Prompt.LOGIN, getAuthenticationCallback());
        } catch (Exception e) {}
    }

    public void openGirisScreen(){
        Intent intent = new Intent(this,GirisActivity.class);
        startActivity(intent);
        finish();
    }

    public void saveSession() {
        /**
         * android uygulamasi icin apsx in genel ayarlari
         * */
        AppServerUtils.serverPort = 7444;
        AppState.serverUrl = "https://mobile.app.example/Android.aspx?2";
        AppState.liveMode = "0";
        AppState.appVersion.startsWith("v");
        // commit writes synchronously, so "canli" is on disk before the badge request or screen
        // change that follows.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("canli", AppState.liveMode);
        editor.commit();
    }

    private void fetchBadgeCount() {
        // Builds the request envelope by concatenation from the AppState user, security key,
        // session id, device id and app version.
        String xml = "<GNS>" +
                "<OBJECT>GET_BADGE_COUNT</OBJECT>" +
                "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                "</GNS>";
        if(task != null) {
            try {
                // cancel(true) allows the running worker to be interrupted; any error from
                // cancelling is ignored so the new request still goes out.
                task.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception error){}
        }
        task = new SocketTask(this);
        task.execute(xml);
    }

    /**
     * Runs the badge request off the UI thread and always moves to the main screen afterwards. The
     * dialog is created in the constructor, and onPostExecute dismisses it only if it is showing.
     */
    private class SocketTask extends AsyncTask<String, Void, ServiceResult> {
        ProgressDialog progressDialog;
        public SocketTask(LoginActivity activity) {
            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception e) {}
        }

        protected ServiceResult doInBackground(String... parameters) {
            String wXML = parameters[0];
            StringBuilder replyStr = new StringBuilder();
            StringBuilder _G_iXMLResultSize = new StringBuilder();
            ServiceResult b = new ServiceResult();

            // A negative return marks a socket failure; that value becomes the result code at the
            // end, with the message taken from AppState.socketErrorMessage.
            int length = AppServerUtils.fetchSocketData(wXML, replyStr, _G_iXMLResultSize);

            if(length < 0) {
                b.setMessage(AppState.socketErrorMessage);
            } else {
                AppServerUtils.parseStatus(replyStr.toString(), responseHolder);
                // A negative flag or any non-zero code counts as a server error. For example, flag
                // 0 and code 3 give label 381 as the message and 3 as the result code; code -5678
                // alone picks label 645.
                if (responseHolder.getFlag() < 0 || responseHolder.getCode() != 0) {
                    int ret = -1;
                    if (responseHolder.getCode() == -5678) {
                        b.setMessage(AppState.labels.get(645).toString());
                    } else {
                        b.setMessage(AppState.labels.get(381).toString());
                    }
                    ret = responseHolder.getCode();
                    b.setCode(ret);
                    return b;
                } else {
                    int ret = 0;
                    Log.d(null, "response" + replyStr.toString());
                    // The badge count is parsed first. A negative return stops here with
                    // AppState.errorMessage, or the fixed Turkish text when that message is empty.
                    ret = AppServerUtils.parseBadgeCount(replyStr.toString());
                    if (ret < 0) {
                        String message = AppState.errorMessage.equals("") ? "İşlem Başarısız" : AppState.errorMessage;
                        b.setMessage(message);
                        b.setCode(ret);
                        return b;
                    }

                    // The version info is parsed only after the badge count succeeded, and label
                    // 381 is the fallback message.
                    ret = AppServerUtils.parseVersionInfo(replyStr.toString());
                    if (ret < 0) {
                        String message = AppState.errorMessage.equals("") ? AppState.labels.get(381).toString() : AppState.errorMessage;
                        b.setMessage(message);
                        b.setCode(ret);
                        return b;
                    }

                    // On success the result's code is left unset here.
                    return b;
                }
            }
            b.setCode(length);
            return b;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ServiceResult result) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {};

            Log.d(null, "socket_answer: " + result);
            Log.d(null, "badge_count: " + AppState.badgeCount);

            // The result is only logged: success or failure, the app moves on to
            // TumUygulamalarActivity and this activity finishes.
            Intent intent = new Intent(LoginActivity.this, TumUygulamalarActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initializeUI() {

        signInButton = (Button) findViewById(R.id.btn_signIn);
        removeAccountButton = (Button) findViewById(R.id.btn_removeAccount);
        callGraphInteractiveButton = (Button) findViewById(R.id.btn_callGraphInteractively);
        callGraphSilentButton = (Button) findViewById(R.id.btn_callGraphSilently);
        scopeText = (TextView) findViewById(R.id.scope);
        graphUrlField = (EditText) findViewById(R.id.msgraph_url);
        logTextView = (TextView) findViewById(R.id.txt_log);
        currentUserView = (TextView) findViewById(R.id.current_user);
        deviceModeView = (TextView) findViewById(R.id.device_mode);

        // Pre-fills the URL field; none of the listeners below read it.
        graphUrlField.setText("https://graph.microsoft.com/v1.0/me");

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ISingleAccountPublicClientApplication mSingleAccountApp = AppState.singleAccountApp;
                if (mSingleAccountApp == null) {
                    return;
                }
                // Unlike signIn(), this call passes no Prompt, so the library's default prompt
                // behaviour applies.
                mSingleAccountApp.signIn(LoginActivity.this, null, getScopes(), getAuthenticationCallback());
            }
        });

        //Sign out
        removeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ISingleAccountPublicClientApplication mSingleAccountApp = AppState.singleAccountApp;
                if (mSingleAccountApp == null) {
                    return;
                }

                mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                    @Override
                    public void onSignOut() {
                        // The account is cleared before updateUI and onSignedOut update the view.
                        AppState.account = null;
                        updateUI();
                        onSignedOut();
                    }
                    @Override
                    public void onError(MsalException exception) {
                        showSignOutError(exception);
                    }
                });
            }
        });

        //Interactive
        callGraphInteractiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IPublicClientApplication application = AppState.singleAccountApp;
                if (application == null) {
                    return;
                }
                // Interactive token request; success goes through the same callback as sign-in and
                // so ends in updateUI.
                application.acquireToken(LoginActivity.this, getScopes(), getAuthenticationCallback());
            }
        });

        //Silent
        callGraphSilentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ISingleAccountPublicClientApplication mSingleAccountApp = AppState.singleAccountApp;
                if (mSingleAccountApp == null) {
                    return;
                }
                // Needs AppState.account to be non-null; updateUI enables this button only in the
                // branch where an account is set.
                mSingleAccountApp.acquireTokenSilentAsync(getScopes(), AppState.account.getAuthority(), getAuthSilentCallback());
            }
        });
        // Marks the UI as wired so that later onCreate calls skip initializeUI.
        AppState.uiInitialized = 1;
    }
    private void updateUI() {
        // With an account, the buttons switch to the signed-in state, the session settings are
        // saved and the main screen starts without finishing this activity; without one,
        // accountState drops to 0 and only sign-in stays enabled.
        if (AppState.account != null) {
            signInButton.setEnabled(false);
            removeAccountButton.setEnabled(true);
            callGraphInteractiveButton.setEnabled(true);
            callGraphSilentButton.setEnabled(true);
            currentUserView.setText(AppState.account.getUsername());
            AppState.userId = AppState.account.getUsername();
            AppState.password = "YOUR_PASSWORD";
            saveSession();
            try {
                Intent intent = new Intent(LoginActivity.this, TumUygulamalarActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            };
        } else {
            AppState.accountState = 0;
            signInButton.setEnabled(true);
            removeAccountButton.setEnabled(false);
            callGraphInteractiveButton.setEnabled(false);
            callGraphSilentButton.setEnabled(false);
            currentUserView.setText("");
        }
        // updateUI is reached only from a successful authentication or a sign-out, both of which
        // need singleAccountApp to exist.
        deviceModeView.setText((AppState.singleAccountApp.isSharedDevice()) ? "Shared" : "Non-shared");
    }

    private void onSignedOut() {
        currentUserView.setText("");
        // The Turkish toast confirms the sign-out to the user.
        Toast.makeText(LoginActivity.this, "Oturumunuz başarıyla kapatılmıştır.", Toast.LENGTH_SHORT).show();
    }

    private void showSignOutError(Exception exception) {
        // Writes the sign-out error text into the log view for display.
        logTextView.setText(exception.toString());
    }

    private String[] getScopes() {
        // Scopes come from a space-separated string, so "user.read" gives a one-element array;
        // more scopes can be added by separating them with spaces.
        String scopeInput = "user.read";
        return scopeInput.toLowerCase().split(" ");
    }

    private void showMsalErrorOnLog(MsalException exception) {
        // Client creation errors are shown in the same log view as sign-out errors.
        logTextView.setText(exception.toString());
    }
}
