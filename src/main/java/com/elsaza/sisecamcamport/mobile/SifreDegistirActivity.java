/*
 * Shows a password-change form in a WebView and sends the entered values to the server. The form
 * comes from an HTML asset whose placeholder tokens are replaced with localized labels. The Save
 * button injects script that reads the four inputs and calls back into Ales through the "Android"
 * bridge. Ales validates the values, stores them in AppState, builds a tagged request string and
 * starts ChangePasswordTask. That task runs AppServerUtils.fetchPasswordChange off the UI thread
 * and keeps the screen orientation locked while its progress dialog is up. Its result becomes a
 * message dialog, and on success pressing OK logs the user out to LoginActivity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppServerUtils;
import unnamed.ServiceResult;

public class SifreDegistirActivity 
extends Activity {
/**
 * Static, so it is shared by every instance; each onCreate overwrites it with the page after its
 * placeholders are replaced.
 */
public static String htmlContent = "";

/**
 * Kept so that a new submission can cancel a request that is still running before starting its
 * own.
 */
public ChangePasswordTask mChangePasswordTask = null;
public PasswordValidationTask mValidationTask = null;

/**
 * Each label is dereferenced with toString, so every key used here must be present in
 * AppState.labels.
 */
public final void applyLocalizedTexts(){
	// Button Text
	Button btnWvBack = (Button)findViewById(R.id.btnGeriSifreDegistir);
	btnWvBack.setText(AppState.labels.get(Integer.valueOf(12)).toString());
	Button btnSave = (Button)findViewById(R.id.btnKaydetSifreDegistir);
	btnSave.setText(AppState.labels.get(Integer.valueOf(428)).toString());
	Button btnCancel = (Button)findViewById(R.id.btnIptalSifreDegistir);
	btnCancel.setText(AppState.labels.get(Integer.valueOf(343)).toString());
	
	TextView tv = (TextView)findViewById(R.id.tvSifreDegistirTitle);
	tv.setText(AppState.labels.get(Integer.valueOf(421)).toString());
}

/**
 * Called from page script through the "Android" interface, not from Java. The checks run in order:
 * username, old password, new password and repeat must be non-empty, then new and repeat must
 * match. The first failure shows a kind-2 message, sets validationFlag to 0 and returns without
 * sending anything. Each value is stored in AppState only after its own check passes. For example,
 * username "a" with an empty old password stores "a" but leaves the previous oldPassword in place.
 */
@JavascriptInterface
public void Ales(String pUsername, String pOldPass, String pNewPass, String pRepeatPass){
	if(pUsername.equals("")){
		showMessage(AppState.labels.get(431).toString(), 0, 2);
		AppState.validationFlag = 0;
		return;
	} else AppState.username = pUsername;
	if(pOldPass.equals("")){
		showMessage(AppState.labels.get(432).toString(), 0, 2);
		AppState.validationFlag = 0;
		return;
	} else AppState.oldPassword = pOldPass;
	if(pNewPass.equals("")){
		showMessage(AppState.labels.get(433).toString(), 0, 2);
		AppState.validationFlag = 0;
		return;
	} else AppState.newPassword = pNewPass;
	if(pRepeatPass.equals("")){
		showMessage(AppState.labels.get(434).toString(), 0, 2);
		AppState.validationFlag = 0;
		return;
	} else AppState.newPasswordRepeat = pRepeatPass;
	// An exact, case-sensitive comparison with no trimming, so "abc " and "abc" count as
	// different.
	if(!pNewPass.equals(pRepeatPass)){
		showMessage(AppState.labels.get(435).toString(), 0, 2);
		AppState.validationFlag = 0;
		return;
	}
	AppState.validationFlag = 1;
	// Şifre değiştirme akışı başlatılıyor.
	String changePassDesc = "";
    // htmlEncode escapes characters such as < and & so the user's input cannot break the tags. The
    // username is trimmed but the passwords are sent as typed. The session fields are inserted as
    // they are.
    changePassDesc = "<GNS><OBJECT>" +
			"CHANGE_AD_PASSWORD" + "</OBJECT>" +
			"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
			"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
			"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
			"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
			"<VERSION>" + AppState.appVersion + "</VERSION>" +
			"<USERNAME>" + TextUtils.htmlEncode(AppState.username.trim()) + "</USERNAME>" +
		    "<OLD_PASSWORD>" + TextUtils.htmlEncode(AppState.oldPassword) + "</OLD_PASSWORD>" +
		    "<NEW_PASSWORD>" + TextUtils.htmlEncode(AppState.newPassword) + "</NEW_PASSWORD>" +
			"</GNS>";
    // cancel(true) may interrupt the earlier background call; any exception from cancelling is
    // ignored.
    if(mChangePasswordTask != null) {
		try {
		    mChangePasswordTask.cancel(true);
		    Log.d(null, "socket cancelled");
		} catch (Exception e) {}
	}
	mChangePasswordTask = new ChangePasswordTask(this);
	mChangePasswordTask.execute(changePassDesc);
}

/**
 * If the intentCallerActivity extra is absent it defaults to 1, which returns to LoginActivity.
 * Any other value, such as the 2 that SifreIslemleriActivity passes, goes to
 * KullaniciIslemleriActivity.
 */
public void returnToPrevious() {
	int callerActivity = getIntent().getIntExtra("intentCallerActivity", 1);
	Intent it;
	if(callerActivity == 1)
		it = new Intent(this, LoginActivity.class);
	else
		it = new Intent(this, KullaniciIslemleriActivity.class);
	startActivity(it);
	finish();	
}
 
/**
 * Clears the session id and the stored "canli" preference and sets logoutFlag before opening
 * LoginActivity. apply() writes to disk asynchronously.
 */
public void logout() {
	// Açık token bilgisini sıfırla.
	AppState.sessionId = "";
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = sp.edit();
    // Eğer bir önceki kayıt halen varsa onu sil.
	if(sp.contains("canli"))
		editor.remove("canli");
	editor.apply();
	// kontrol
	String test = sp.getString("session_id", "");
	Log.d(null, "After remove:/" + test + "/");
	AppState.logoutFlag = 1;
	Intent gec = new Intent(SifreDegistirActivity.this, LoginActivity.class);
	startActivity(gec);
	finish();  
}

/**
 * Sizes the buffer from available() and fills it with a single read. The bytes are decoded with
 * the platform default charset. An IOException is logged and "" is returned.
 */
public final String readAsset(String fileName){
	String result = "";
	InputStream is;
	AssetManager am = getAssets();
	try {
	    is = am.open(fileName);
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer);
	    is.close();
	    result = new String(buffer);
	} catch (IOException e) {Log.e("message: ", e.getMessage());}
	return result;
}

/**
 * Pins the activity to the orientation it currently shows, so the screen does not rotate while a
 * request is in progress. Example: ROTATION_90 with a width of 1920 and a height of 1080 gives
 * LANDSCAPE, while a narrower screen at the same rotation gives REVERSE_PORTRAIT.
 */
@SuppressLint("NewApi")
public final void lockOrientation() {
	// Ekranı mevcut döndürme ve boyutlara göre sabitle.
    Display display = getWindowManager().getDefaultDisplay();
    int rotation = display.getRotation();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    int height = size.y;

    switch (rotation) {
    case Surface.ROTATION_90:
        if (width > height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        }
        break;
    case Surface.ROTATION_180:
        if (height > width) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        break;
    case Surface.ROTATION_270:
        if (width > height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        break;
    // Reached for ROTATION_0.
    default:
        if (height > width) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        break;
    }
}
	
@Override
public void onBackPressed() { 
	returnToPrevious();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sifre_degistir);
	
	applyLocalizedTexts();

	// replace swaps every occurrence of each literal token. If the asset cannot be read, the page
	// is "" and none of the replacements has any effect.
	htmlContent = readAsset("sifre_degistir.html");
	htmlContent = htmlContent.replace("[!KULLANICI_ADI 570!]", AppState.labels.get(Integer.valueOf(570)).toString());
	htmlContent = htmlContent.replace("[!ESKI_SIFRE 423!]", AppState.labels.get(Integer.valueOf(423)).toString());
	htmlContent = htmlContent.replace("[!YENI_SIFRE 424!]", AppState.labels.get(Integer.valueOf(424)).toString());
	htmlContent = htmlContent.replace("[!YENI_SIFRE_TEKRAR 425!]", AppState.labels.get(Integer.valueOf(425)).toString());
	htmlContent = htmlContent.replace("[!YENI_SIFRE_YONERGE 516!]", AppState.labels.get(Integer.valueOf(516)).toString());

	final WebView wvSifreDegistir = (WebView)findViewById(R.id.wvSifreDegistir);
	wvSifreDegistir.getSettings().setJavaScriptEnabled(true);
	wvSifreDegistir.setWebChromeClient(new WebChromeClient());
	// Lets page script call this activity's @JavascriptInterface methods, here Ales, as
	// Android.Ales.
	wvSifreDegistir.addJavascriptInterface(this, "Android");
	// localStorage acildi.
	wvSifreDegistir.getSettings().setDomStorageEnabled(true);
	// With this base URL, relative references in the page resolve against the app's assets.
	wvSifreDegistir.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");
			
	Button btnWvBack = (Button)findViewById(R.id.btnGeriSifreDegistir);
	Button btnWvCancel = (Button)findViewById(R.id.btnIptalSifreDegistir);
	Button btnWvKaydet = (Button)findViewById(R.id.btnKaydetSifreDegistir);
	
	btnWvBack.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	returnToPrevious();
        }
	});
	btnWvCancel.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	returnToPrevious();
	    }
	});
	btnWvKaydet.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	// Set before the script is injected.
	    	AppState.passwordSubmitted = true;
	    	// Uses $ from the page to read the four inputs. loadUrl returns at once, so Ales runs
	    	// later and asynchronously.
	    	wvSifreDegistir.loadUrl("javascript:Android.Ales($(\"#kullanici_adi\").val(), $(\"#eski_sifre\").val(), $('#yeni_sifre').val(), $('#yeni_sifre_tekrar').val())");
			if(mValidationTask != null) {
				try {
					mValidationTask.cancel(true);
				} catch (Exception e) {}
	    	}
	    	mValidationTask = new PasswordValidationTask();
	    }
	});
	
	// Registers the activity so that AppState.finishActivities can close it later.
	AppState.trackActivity(this);
} 

/**
 * onPreExecute locks the orientation and shows a progress dialog that cannot be cancelled.
 * doInBackground wraps the server return code in a ServiceResult. onPostExecute closes the dialog,
 * unlocks the orientation and chooses which message to show.
 */
public class ChangePasswordTask extends AsyncTask<String, Void, ServiceResult> {
	public ProgressDialog progressDialog;
	public ChangePasswordTask(SifreDegistirActivity activity) {
		try{
			// If construction fails, the exception is swallowed and progressDialog stays null;
			// onPostExecute checks for null before dismissing.
			progressDialog = new ProgressDialog(activity);
		} catch (Exception e) {}
	}
	@Override
	public ServiceResult doInBackground(String... request) {
		int retCode = AppServerUtils.fetchPasswordChange(request[0]);
        ServiceResult res = new ServiceResult();
        res.setCode(retCode);
	    return res;
	}
	@Override
	public void onPostExecute(ServiceResult r) {
		try{
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {}
		unlockOrientation();
		// A socket error is checked first. It is cleared so that the next attempt starts with an
		// empty value.
		if(!AppState.socketErrorMessage.equals("")){
			AppState.socketErrorMessage = "";
			showMessage(AppState.labels.get(Integer.valueOf(552)).toString(), 0, 1);
    		return;
		}
		// A negative code shows the same label, 552, as a socket error.
		if(r.getCode() < 0){
			showMessage(AppState.labels.get(552).toString(), 0, 1);
	    	return;
		}
		// The outcome is read from AppState.passwordSubrc, not from r. "0" means success, "-1003"
		// selects label 444 and any other value selects 515.
		if(!AppState.passwordSubrc.equals("0")){
			if(AppState.passwordSubrc.equals("-1003")){
				showMessage(AppState.labels.get(444).toString(), 0, 1);
			}else{
				Log.d(null, "5. Before sme: AppState.SifreDegistir_E_RETURN " + AppState.passwordReturn);
				showMessage(AppState.labels.get(515).toString(), 0, 1);
			}
			return;
		}
		// Message type 1 makes the dialog's OK button call logout.
		Log.d(null, "6. Before sme");
		// Başarılı.
		showMessage(AppState.labels.get(380).toString(), 1, 1);
	}
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		lockOrientation();
		try{
			progressDialog.setMessage(AppState.labels.get(Integer.valueOf(165)).toString());
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {}
	}
}

/**
 * Returns the orientation choice to the system once the request has finished.
 */
public final void unlockOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.sifre_degistir, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	int id = item.getItemId();
	//noinspection SimplifiableIfStatement
	if (id == R.id.action_settings) {
		return true;
	}
	return super.onOptionsItemSelected(item);
}
/**
 * Records an exit event ("CIKIS") under this screen's title label. onResume records the matching
 * entry event ("GIRIS"). Failures in either are only logged.
 */
@Override
public void onPause(){
    super.onPause();
    try{
    	// mobil log 
    	AppState.activityName = AppState.labels.get(421).toString();
    	AppState.contentInfo = "CIKIS";
    	new AppState.ActivityEventTask().execute();
    }catch(Exception ex){
    	Log.d("DBTaskException", ex.getMessage());
    }
}
@Override
public void onResume(){
    super.onResume();
    try{
	    // mobil log 
    	AppState.activityName = AppState.labels.get(421).toString();
    	AppState.contentInfo = "GIRIS";
    	new AppState.ActivityEventTask().execute();
    }catch(Exception ex){
    	Log.d("DBTaskException", ex.getMessage());
    }
}

/**
 * Runs when the user leaves the app, for example with the Home button, and closes every tracked
 * activity.
 */
public void onUserLeaveHint()
{
	AppState.finishActivities(null);
}

/**
 * Polls passwordSubmitted up to 20 times at 100 ms intervals, about 2 seconds. If the flag clears,
 * it repeats Ales's checks against the values in AppState. passwordSubmitted is reset every time.
 * If the flag never clears, the task returns true without checking.
 */
public class PasswordValidationTask extends AsyncTask<Void, Void, Boolean> {
	public PasswordValidationTask() {
	}
	@Override
	public Boolean doInBackground(Void... voidVar) {
		int counter = 20;
		AppState.validationPassed = false;
		while(counter > 0){
			counter--;
			try{
				Thread.sleep(100);
			}catch(Exception ex){}
			if(!AppState.passwordSubmitted){
				AppState.validationPassed = true;
				break;
			}
		}
		AppState.passwordSubmitted = false;
		if(AppState.validationPassed){
			AppState.validationPassed = false;
			if(AppState.username.equals("")){
				showMessage(AppState.labels.get(431).toString(), 0, 2);
				return false;
			}
			if(AppState.oldPassword.equals("")){
				showMessage(AppState.labels.get(432).toString(), 0, 2);
				return false;
			}
			if(AppState.newPassword.equals("")){
				showMessage(AppState.labels.get(433).toString(), 0, 2);
				return false;
			}
			if(AppState.newPasswordRepeat.equals("")){
				showMessage(AppState.labels.get(434).toString(), 0, 2);
				return false;
			}
			if(!AppState.newPasswordRepeat.equals(AppState.newPassword)){
				showMessage(AppState.labels.get(435).toString(), 0, 2);
				return false;
			}
		}
        return true;
	}
}

/**
 * messageKind 1 and 2 choose different title labels, and any other value leaves the title empty.
 * messageYpe 1 makes OK call logout. The text is also stored in AppState.messageText.
 */
public final void showMessage(final String message, final int messageYpe, int messageKind){
	// Önce pencereyi çağır
	Log.d(null, "7 at the beg of showMessageEx - msg:" + message);
	AppState.messageText = message;
	String msgTitleLabel = "";
	if(messageKind == 1){
		msgTitleLabel = AppState.labels.get(Integer.valueOf(206)).toString();
	}
	else if(messageKind == 2){
		msgTitleLabel = AppState.labels.get(Integer.valueOf(42)).toString();
	}
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SifreDegistirActivity.this);
	AlertDialog alertDialog;
	alertDialogBuilder.setMessage(AppState.messageText);
	alertDialogBuilder.setTitle(msgTitleLabel);
	// The button caption is a literal and is not localized.
	alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int id){
			dialog.cancel();
			if(messageYpe == 1)
				logout();
		}
	});
	// If creating or showing the dialog fails, no message appears.
	try{
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}catch(Exception e){}
}
}
