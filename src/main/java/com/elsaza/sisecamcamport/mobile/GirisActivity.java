/*
 * Signs a user in with a typed user name and password. login stores the pair in AppState.userId
 * and AppState.password, builds a GET_PERINFO request and runs it in a LoginTask. The task fetches
 * the reply off the UI thread, checks its status and, on success, hands the reply and the shared
 * preferences to AppServerUtils.parsePerInfo. onPostExecute then turns known error codes into
 * labelled messages, or opens MenuActivity and closes this screen. The two password buttons and
 * Exit each finish this screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.DeviceUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Sign-in with user name and password, opened when the company sign-in is cancelled. The pair is
 * checked with GET_PERINFO; on success the entry menu (MenuActivity) opens. The password screens
 * open from here with no extras, so that they return to LoginActivity.
 */
public class GirisActivity extends Activity {

    /**
     * Default shared preferences, taken from the application context in onCreate and passed to
     * parsePerInfo on success.
     */
    public SharedPreferences prefs;
    public LoginTask loginTask;
    public EditText userNameField;
    public EditText passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);

        ((TextView) findViewById(R.id.tvKullaniciAdiGiris)).setText(AppState.labels.get(202).toString());
        ((TextView) findViewById(R.id.tvSifreGiris)).setText(AppState.labels.get(203).toString());
        userNameField = (EditText) findViewById(R.id.etKullaniciAdiGiris);
        passwordField = (EditText) findViewById(R.id.etSifreGiris);

        Button girisButton = (Button) findViewById(R.id.btnGirisGiris);
        girisButton.setText(AppState.labels.get(204).toString());
        girisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        Button sifreDegistirButton = (Button) findViewById(R.id.btnSifreDegistirGiris);
        sifreDegistirButton.setText(AppState.labels.get(421).toString());
        sifreDegistirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GirisActivity.this, SifreDegistirActivity.class));
                finish();
            }
        });

        Button sifremiUnuttumButton = (Button) findViewById(R.id.btnSifremiUnuttumGiris);
        sifremiUnuttumButton.setText(AppState.labels.get(422).toString());
        sifremiUnuttumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GirisActivity.this, SifremiUnuttumActivity.class));
                finish();
            }
        });

        Button cikisButton = (Button) findViewById(R.id.btnCikisGiris);
        cikisButton.setText(AppState.labels.get(201).toString());
        cikisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit only finishes this screen; no other screen is started.
                finish();
            }
        });
    }

    /**
     * The typed pair becomes the user id and password that GET_PERINFO sends.
     */
    public void login() {
        // The user name is trimmed but the password is kept exactly as typed; both stay in
        // AppState even if the sign-in then fails.
        AppState.userId = userNameField.getText().toString().trim();
        AppState.password = passwordField.getText().toString();
        // A null device token is sent as an empty element.
        String token = DeviceUtils.getDeviceToken(this);
        String s = "<GNS><OBJECT>GET_PERINFO</OBJECT>";
        // The same user id fills AKTIF_USERID, LOGIN_USER_ID and USER_ID.
        s += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
        s += "<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>";
        s += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
        s += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
        s += "<DEVICE_TOKEN>" + (token == null ? "" : token) + "</DEVICE_TOKEN>";
        s += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
        s += "<VERSION>" + AppState.appVersion + "</VERSION>";
        s += "<USER_ID>" + AppState.userId + "</USER_ID>";
        // Only the password is HTML-encoded, so characters such as < or & in it do not break the
        // tagged request.
        s += "<PASSWORD>" + TextUtils.htmlEncode(AppState.password) + "</PASSWORD>";
        s += "<EXP_MSG_DATE>" + AppState.today + "</EXP_MSG_DATE>";
        s += "</GNS>";
        // A second tap cancels the running task, and a cancelled AsyncTask skips onPostExecute, so
        // only the last attempt can open the menu or show a message.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = new LoginTask();
        loginTask.execute(s);
    }

    /**
     * Shows an alert titled with label 206; any exception from show() is dropped.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppState.labels.get(206).toString());
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    public class LoginTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(GirisActivity.this);
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public ServiceResult doInBackground(String... request) {
            StringBuilder responseData = new StringBuilder();
            StringBuilder exceptionData = new StringBuilder();
            ServiceResult result = new ServiceResult();
            int ret = AppServerUtils.fetchSocketData(request[0], responseData, exceptionData);
            // Unlike BordroTask, a socket failure keeps the exception text from fetchSocketData as
            // the message.
            if (ret < 0) {
                result.setMessage(exceptionData.toString());
                result.setCode(ret);
                return result;
            }
            ResponseStatus responseStatus = new ResponseStatus();
            AppServerUtils.parseStatus(responseData.toString(), responseStatus);
            // Server errors pass through with the server's own code and message, which
            // onPostExecute then maps.
            if (responseStatus.getCode() != 0) {
                result.setCode(responseStatus.getCode());
                result.setMessage(responseStatus.getMessage());
                return result;
            }
            // parsePerInfo runs on the worker thread with this activity and the preferences, and
            // the raw reply is kept as the result data.
            AppServerUtils.parsePerInfo(GirisActivity.this, prefs, responseData.toString());
            result.setData(responseData.toString());
            result.setCode(0);
            return result;
        }

        @Override
        public void onPostExecute(ServiceResult srv) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Known codes map to fixed labels: -5001 to 444, -5002 to 506, -5003 to 507 and -5555
            // to 552, whether the code came from the socket or from the status. Any other non-zero
            // code shows the message, or label 381 when it is empty, and 0 opens MenuActivity.
            if (srv.getCode() == -5001) {
                showMessage(AppState.labels.get(444).toString());
            } else if (srv.getCode() == -5002) {
                showMessage(AppState.labels.get(506).toString());
            } else if (srv.getCode() == -5003) {
                showMessage(AppState.labels.get(507).toString());
            } else if (srv.getCode() == -5555) {
                showMessage(AppState.labels.get(552).toString());
            } else if (srv.getCode() != 0) {
                showMessage(srv.getMessage().equals("") ? AppState.labels.get(381).toString() : srv.getMessage());
            } else {
                startActivity(new Intent(GirisActivity.this, MenuActivity.class));
                finish();
            }
        }
    }
}
