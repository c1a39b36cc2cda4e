/*
 * Runs the user-operations menu: each row either fetches data from the app server over a socket
 * and then opens a detail screen, or opens an external page, logs out or goes back. The profile
 * row runs PersonalInfoTask (GET_PERINFO). On success it may download labels, saves login info in
 * prefs and then starts ProfileLoadTask (GET_PROFIL). The payroll and leave rows start
 * ProfileLoadTask directly, but only when userType allows it. ProfileLoadTask.onPostExecute opens
 * the screen chosen by targetPage and finishes this activity. Screen orientation is locked while a
 * request runs and released when it ends, and most state is shared through static AppState fields.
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
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.DeviceUtils;
import unnamed.ServiceResult;
import unnamed.UserInfo;

public class KullaniciIslemleriActivity extends Activity
{
	/**
	 * Default shared preferences, set in onCreate before any task runs and set again on logout.
	 * PersonalInfoTask passes it to parsePerInfo and writes login info through it.
	 */
	public SharedPreferences prefs;
	public static ArrayList<WeakReference<Activity>> openActivities = new ArrayList<WeakReference<Activity>>();
	/**
	 * Status parsed by ProfileLoadTask on its background thread and read again in its
	 * onPostExecute to pick the error label, so the same object is shared across both threads.
	 */
	public ResponseStatus response = new ResponseStatus();
	/**
	 * Latest personal-info task; startPersonalInfoFetch cancels it before creating a replacement.
	 */
	public PersonalInfoTask personalInfoTask;
	/**
	 * Latest profile task, replaced both by the payroll and leave rows and by
	 * PersonalInfoTask.onPostExecute, each cancelling the previous one first.
	 */
	public ProfileLoadTask profileTask;
	/**
	 * Screen to open after a profile load: 1 opens the profile, 2 opens payroll, and any other
	 * value opens leave info. It is reset to 0 after navigation.
	 */
	public int targetPage = 0;
	/**
	 * The signed-in user's MYBY, refreshed when PersonalInfoTask parses login info. Only "MY" or "BY"
	 * opens the payroll and leave items.
	 */
	public String userType = AppState.userInfo.getMybyUpper();
	public Button logoutButton;

	// INTERNAL CLASSES
	public class PersonalInfoTask extends AsyncTask<String, Void, ServiceResult>
	{
		/**
		 * Created lazily in onPreExecute. Every return path of onPostExecute dismisses it.
		 */
		public ProgressDialog progressDialog;

		/**
		 * The activity argument is not stored; the task reaches the activity through its enclosing
		 * instance.
		 */
		public PersonalInfoTask(KullaniciIslemleriActivity activity)
		{
		}

		@SuppressLint("NewApi")
		public void onPreExecute()
		{
			super.onPreExecute();
			// Locks the current orientation so the screen does not rotate while the request runs.
			// On success the lock is only released when the chained ProfileLoadTask finishes.
			applyOrientation();

			try
			{
				if (progressDialog == null)
				{
					try
					{
						progressDialog = new ProgressDialog(KullaniciIslemleriActivity.this);
					}
					catch (Exception ex1)
					{
					}
				}	
				// If construction failed above, progressDialog is still null. This call then
				// throws, the outer catch swallows it, and the request runs with no dialog.
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex2)
			{
			}
		}

		// This is run in a background thread
		@Override
		public ServiceResult doInBackground(String... params)
		{
			// The GET_PERINFO XML built by startPersonalInfoFetch.
			String sendData = params[0];
			StringBuilder response = new StringBuilder(), error = new StringBuilder();
			ServiceResult retVal = new ServiceResult();

			// A negative return means the socket exchange failed. This branch reports the fixed
			// AppState.socketErrorMessage, while the label request below reports the error
			// buffer's text.
			int returnValue = AppServerUtils.fetchSocketData(sendData, response, error);
			if (returnValue < 0)
			{
				retVal.setMessage(AppState.socketErrorMessage);
				retVal.setCode(returnValue);
				return retVal;
			}

			// PARSE THE RECEIVED WEBSERVICE OUTPUT
			ResponseStatus getPersonalInfoResponse = new ResponseStatus();
			AppServerUtils.parseStatus(response.toString(), getPersonalInfoResponse);
			// A non-zero server status ends the task with that code. Code -5678 maps to label 645
			// and any other code uses the server's own message.
			if (getPersonalInfoResponse.getCode() != 0)
			{
				retVal.setCode(getPersonalInfoResponse.getCode());
				if (getPersonalInfoResponse.getCode() == -5678)
					retVal.setMessage(AppState.labels.get(645).toString());
				else
					retVal.setMessage(getPersonalInfoResponse.getMessage());

				return retVal;
			}

			// EXTRACT LOGIN INFO
			AppServerUtils.parsePerInfo(KullaniciIslemleriActivity.this, prefs, response.toString());
			userType = AppState.userInfo.getMybyUpper(); // "" / MY / BY
			AppState.managerFlag=AppState.userInfo.getChief();
                


			// Labels are downloaded when no version is cached or the cached one differs from the
			// server's. For example, cached "3" against server "4" triggers a download.
			// labelsPending tells onPostExecute to persist the new labels and version.
			if (AppState.labelVersion.equals("") || (!AppState.labelVersion.equals(AppState.wp8LabelsVersion)))
			{
				// GET THE LABELS FROM SERVER.
				AppState.labelsPending = true;
				AppState.labelsLoading = true;
				sendData = "<GNS><OBJECT>GET_LABELS</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>"
										+ "<VERSION>" + AppState.appVersion + "</VERSION><I_LANGU>" + AppState.userInfo.getLangu() + "</I_LANGU></GNS>";
				
				// New builders are needed so the label reply is not appended to the GET_PERINFO
				// reply.
				response = new StringBuilder();
				error = new StringBuilder();

				// SEND THE DATA TO APP SERVER
				returnValue = AppServerUtils.fetchSocketData(sendData, response, error);
				if (returnValue < 0)
				{
					retVal.setMessage(error.toString());
					retVal.setCode(returnValue);
					return retVal;
				}
				AppServerUtils.parseGlobalLabels(response.toString());
				// Both success branches return code 0, which onPostExecute treats as success.
				retVal.setData(response.toString());
				retVal.setCode(0);
				return retVal;
			}

			else
			{
				retVal.setData(response.toString());
				retVal.setCode(0);
				return retVal;
			}

		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(final ServiceResult result)
		{
			// On failure the label flags are cleared so the next attempt starts fresh. The dialog
			// is dismissed, the lock released, and an error box is shown with title type 1.
			if (result.getCode() != 0)
			{
				AppState.labelsPending = false;
				AppState.labelsLoading = false;
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				releaseOrientationLock();
				showMessage(result.getMessage(), 0, 1);
				return;
			}
			// Sets updateRequired only under force update and a version mismatch. A leading "t" on
			// appVersion is stripped before comparing, so "t2.1" matches androidVersion "2.1".
			// "2.0" against "2.1" with androidForceUpdate 1 sets updateRequired.
			AppState.updateRequired = false;
			String commonVersion = AppState.appVersion;
			if (commonVersion.startsWith("t"))
				commonVersion = commonVersion.substring(1);
			if (!commonVersion.equals(AppState.androidVersion))
			{
				if (AppState.androidForceUpdate == 1)
					AppState.updateRequired = true;
			}

			// WRITE LOGIN INFO.
			SharedPreferences.Editor editor = prefs.edit();
		try
		{
			// The value is stored only when non-empty, so an empty result leaves any earlier
			// stored value in place.
			if (!AppState.userInfo.getYonetici().equals(""))
			{
				editor.putString("yoneticimi", AppState.userInfo.getYonetici());
				editor.commit();
			}
		}
		catch (Exception ex)
		{
		}

			AppState.userId = AppState.userInfo.getUserId();
			AppState.pernr = AppState.userInfo.getPernr();
			
			// An empty user id after parsing counts as failure: label 552 is shown and no profile
			// request is made.
			if (AppState.userId.equals(""))
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				releaseOrientationLock();
				showMessage(AppState.labels.get(552).toString(), 0, 1);
				return;
			}

			try
			{
				editor.putString("user_id", AppState.userId);
				editor.commit();
			}
			catch (Exception ex)
			{
			}

			try
			{
				editor.putString("pernr", AppState.pernr);
				editor.commit();
			}
			catch (Exception ex)
			{
			}

			// Labels and their version are saved only when this run downloaded them. Once
			// label_version matches the server's, the next login skips the download.
			if (AppState.labelsPending)
			{
				// Labels has been obtained successfully. Save the labels in SP.
				try
				{
					editor.putString("labels", AppState.labelsXml);
					editor.commit();
				}
				catch (Exception ex3)
				{
					try
					{
						editor.putString("labels", AppState.labelsXml);
						editor.commit();
					}
					catch (Exception ex4)
					{
					}
				}

				// WRITE LABELS_VERSION
				try
				{
					AppState.labelVersion = AppState.wp8LabelsVersion;
					editor.putString("label_version", AppState.labelVersion);
					editor.commit();
					Log.d("111111111111", "Login on post exec'de LABEL_VERSION SP'TA AppState.WP8IK_Labels_Version: " + AppState.labelVersion);
				}
				catch (Exception ex5)
				{
					try
					{
						editor.putString("label_version", AppState.labelVersion);
					}
					catch (Exception ex6)
					{
					}
				}
			}
			// Cleared on every success path, whether or not labels were fetched.
			AppState.labelsPending = false;
			AppState.labelsLoading = false;

			// REFRESH PROFILE INFO.
			String sendData = "<GNS><OBJECT>GET_PROFIL</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<DEVICE>"
									+ AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME><DONEM_AY></DONEM_AY><DONEM_YIL></DONEM_YIL><LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";

			// LAUNCH THE ASYNCTASK
			if (profileTask != null)
			{
				// AsyncTask.cancel stops onPostExecute from running for the old task, so only the
				// newest profile task can navigate.
				try
				{
					profileTask.cancel(true);
					Log.d(null, "socket cancelled");
				}
				catch (Exception ex)
				{
				}
			}
			// Chains GET_PROFIL after GET_PERINFO. targetPage is still 1 from the profile row, so
			// the chained task opens the profile screen.
			profileTask = new ProfileLoadTask(KullaniciIslemleriActivity.this);
			profileTask.execute(sendData); 
			
			// ProfileLoadTask shows no dialog of its own, so once this one closes the only sign of
			// the running request is the orientation lock.
			if (progressDialog != null) 
			{
			      if (progressDialog.isShowing()) 
			      {
			    	  progressDialog.dismiss();
			      }
			}
		}
	}
	
	// AsyncTask which handles Web Service Request
	public class ProfileLoadTask extends AsyncTask<String, Void, ServiceResult>
	{
		/**
		 * As in PersonalInfoTask, the argument is not stored.
		 */
		public ProfileLoadTask(KullaniciIslemleriActivity activity)
		{
		}

		@SuppressLint("NewApi")
		public void onPreExecute()
		{
			super.onPreExecute();
			// Locks orientation again. In the chained profile flow the lock from PersonalInfoTask
			// is still held at this point.
			applyOrientation();
		}

		// This is run in a background thread
		@Override
		public ServiceResult doInBackground(String... params)
		{
			String sendData = params[0];
			StringBuilder response = new StringBuilder(), error = new StringBuilder();
			ServiceResult retVal = new ServiceResult();
			int returnValue;

			// SEND THE DATA TO APP SERVER
			returnValue = AppServerUtils.fetchSocketData(sendData, response, error);
			if (returnValue < 0)
			{
				retVal.setMessage(error.toString());
				retVal.setCode(returnValue);
				return retVal;
			}

			// This writes the activity's shared response field, not a local, because onPostExecute
			// picks the error message from that field; it decides on navigation from retVal.
			AppServerUtils.parseStatus(response.toString(), KullaniciIslemleriActivity.this.response);
			if (KullaniciIslemleriActivity.this.response.getCode() != 0)
			{
				// Code -5678 maps to label 645 and any other non-zero status to label 381; the
				// server's own message is not used here.
				if (KullaniciIslemleriActivity.this.response.getCode() == -5678)
				{
					retVal.setMessage(AppState.labels.get(645).toString());
				}
				else
				{
					retVal.setMessage(AppState.labels.get(381).toString());
				}
				retVal.setCode(KullaniciIslemleriActivity.this.response.getCode());
				return retVal;
			}

			// Parses the reply according to AppState.requestType, which every caller in this
			// activity sets to "ALL" before starting the task.
			AppServerUtils.parseByRequestType(response.toString());

			// The success path sets no code, so retVal keeps ServiceResult's initial code.
			// onPostExecute must read that as 0 to navigate.
			return retVal;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(final ServiceResult result)
		{
			// Released first so both the error and success paths give up the lock.
			releaseOrientationLock(); 

			if (result.getCode() != 0)
			{
				// Reads the activity's shared response field, which doInBackground filled.
				if (response.getCode() == -5678)
					showMessage(AppState.labels.get(645).toString(), 0, 2);
				else
					showMessage(AppState.labels.get(381).toString(), 0, 2);

				return;
			}
			
			// The period is taken from the parsed payroll data; parseInt throws if either field is
			// empty or not numeric.
			AppState.selectedYear = Integer.parseInt(AppState.bordro.getDonemYil());
			AppState.selectedMonth = Integer.parseInt(AppState.bordro.getDonemAy());
			Intent i; // go to the requested activity
			// Example: the payroll row sets 2, giving BordroActivity. The leave row sets 3, which
			// falls to the else branch and gives IzinBilgileriActivity.
			if (targetPage == 1)
			{
				i = new Intent(KullaniciIslemleriActivity.this, ProfilimActivity.class);
			}
			else if (targetPage == 2)
			{
				i = new Intent(KullaniciIslemleriActivity.this, BordroActivity.class);
			}
			else
			{
				i = new Intent(KullaniciIslemleriActivity.this, IzinBilgileriActivity.class);
			}
			// Reset so a later request does not reuse a stale page.
			targetPage = 0;
			// Tells the opened screen that this activity (caller 1) launched it.
			i.putExtra("intentCallerActivity", 1);
			startActivity(i); // Launch the next activity
			// Finishing removes this screen from the back stack; the back button here uses
			// navigateBack instead.
			finish();

		}
	}
	
	// METHODS...........................................................................................................
	public final void bindViews()
	{
		// All texts come from AppState.labels by index, so the labels must already be loaded when
		// onCreate runs.
		Button geriButton = (Button) findViewById(R.id.btnGeriKullaniciIslemleri);
		logoutButton = (Button) findViewById(R.id.btnOturumuKapatKullaniciIslemleri);
		TextView kullaniciIslemleriTitle = (TextView) findViewById(R.id.tvKullaniciIslemleriTitle);
		TextView profilim01 = (TextView) findViewById(R.id.tvProfilim01KullaniciIslemleri);
		TextView bordro02 = (TextView) findViewById(R.id.tvBordro02KullaniciIslemleri);
		TextView izinBilgileri03 = (TextView) findViewById(R.id.tvIzinBilgileri03KullaniciIslemleri);
		TextView sifreDegistir04 = (TextView) findViewById(R.id.tvSifreDegistir04KullaniciIslemleri);
		TextView sifremiUnuttum05 = (TextView) findViewById(R.id.tvSifremiUnuttum05KullaniciIslemleri);

		geriButton.setText(AppState.labels.get(12).toString());
		logoutButton.setText(AppState.labels.get(7).toString());
		kullaniciIslemleriTitle.setText(AppState.labels.get(445).toString());
		profilim01.setText(AppState.labels.get(446).toString());
		bordro02.setText(AppState.labels.get(447).toString());
		izinBilgileri03.setText(AppState.labels.get(448).toString());
		sifreDegistir04.setText(AppState.labels.get(421).toString());
		sifremiUnuttum05.setText(AppState.labels.get(7).toString());
	}

	// Locks the orientation to the current one while a request is running
	@SuppressLint("NewApi")
	public final void applyOrientation()
	{
		// Rotation 0 to 3 are Display's 0, 90, 180 and 270 degree values. Each one is matched with
		// the width/height shape to pick a fixed orientation. For rotation 0, a 1080x1920 screen
		// (h > w) gives portrait.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();

		Point size = new Point();
		display.getSize(size);
		int h = size.y; // screen height
		int w = size.x; // screen width

		if (rotation == 1)
		{
			if (w > h)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				return;
			}
		}
		else if (rotation == 2)
		{
			if (h <= w)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				return;
			}
		}
		else if (rotation == 3)
		{
			if (w > h)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				return;
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return;
			}
		}
		else
		{
			if (h > w)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return;
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				return;
			}
		}
		// Reached only for rotation 1 with w <= h, or rotation 2 with h > w. For example, rotation
		// 2 on a 1080x1920 screen gives reverse portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		return;
	}
	
	/**
	 * Message type 1 takes title label 206 and type 2 takes label 42; any other type leaves the
	 * title empty. The text is also stored in AppState.messageText. Exceptions from show, for
	 * example when the activity is finishing, are swallowed.
	 */
	public final void showMessage(String message, int backDepth, int messageType)
	{
		Log.d(null, "at the beg of showMessageEx - msg:" + message);
		AppState.messageText = message;
		String messageBoxTitle = "";
		if (messageType == 1)
			messageBoxTitle = AppState.labels.get(206).toString();
		else if (messageType == 2)
			messageBoxTitle = AppState.labels.get(42).toString();

		// Show the message in alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(messageBoxTitle);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		try
		{
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Hands orientation back to the system after a request.
	 */
	public final void releaseOrientationLock()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	// FUNCTIONS.......................................................................
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// prefs is set before any view or task needs it. PersonalInfoTask.onPostExecute calls
		// prefs.edit without a null check.
		if (prefs == null)
		{
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kullanici_islemleri);

		bindViews();
		TextView app_version = (TextView) findViewById(R.id.tvVersionKullaniciIslemleri);
		app_version.setText(AppState.appVersion);

		// INITIALIZATIONS
		AppState.menuFlag0 = 1;
		AppState.menuFlag1 = 1;
		AppState.menuFlag2 = 1;

		Button geri = (Button) findViewById(R.id.btnGeriKullaniciIslemleri);
		geri.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigateBack();
			}
		});

		RelativeLayout content01 = (RelativeLayout) findViewById(R.id.rlContent01KullaniciIslemleri);
		content01.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The profile row runs the full GET_PERINFO then GET_PROFIL chain, so login info
				// and labels are refreshed before the profile opens.
				targetPage = 1;
				AppState.requestType = "ALL";
				startPersonalInfoFetch();
			} // END onClick
		});

		RelativeLayout content02 = (RelativeLayout) findViewById(R.id.rlContent02KullaniciIslemleri);
		content02.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only "MY" or "BY" may continue; an empty or other value shows label 152 and
				// sends nothing. userType is taken from AppState.userInfo when the activity is
				// constructed and changes only after PersonalInfoTask parses new info.
				if (userType.equals("") || (userType.equals("MY") == false && userType.equals("BY") == false))
				{
					showMessage(AppState.labels.get(152).toString(), 0, 2);
					return;
				}
				
				targetPage = 2;
				AppState.requestType = "ALL";
				String sendData = "";
				// Skips GET_PERINFO and sends GET_PROFIL straight away with empty period fields,
				// using whatever AppState.userInfo currently holds.
				sendData = "<GNS><OBJECT>GET_PROFIL</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
						+ "<DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
						+ "<DONEM_AY></DONEM_AY><DONEM_YIL></DONEM_YIL><LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";

				// LAUNCH THE ASYNCTASK
				if (profileTask != null)
				{
					try
					{
						profileTask.cancel(true);
						Log.d(null, "socket cancelled");
					}
					catch (Exception ex)
					{
					}
				}
				profileTask = new ProfileLoadTask(KullaniciIslemleriActivity.this);
				profileTask.execute(sendData); 
			} 
		});

		RelativeLayout content03 = (RelativeLayout) findViewById(R.id.rlContent03KullaniciIslemleri);
		content03.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (userType.equals("") || (userType.equals("MY") == false && userType.equals("BY") == false))
				{
					showMessage(AppState.labels.get(152).toString(), 0, 2);
					return;
				}
				// Same request as the payroll row, but targetPage 3 opens leave info through the
				// else branch of ProfileLoadTask.onPostExecute.
				targetPage = 3;
				AppState.requestType = "ALL";
				String sendData = "";
				sendData = "<GNS><OBJECT>GET_PROFIL</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
						+ "<DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
						+ "<DONEM_AY></DONEM_AY><DONEM_YIL></DONEM_YIL><LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";

				// LAUNCH THE ASYNCTASK
				if (profileTask != null)
				{
					try
					{
						profileTask.cancel(true);
						Log.d(null, "socket cancelled");
					}
					catch (Exception ex)
					{
					}
				}
				profileTask = new ProfileLoadTask(KullaniciIslemleriActivity.this);
				profileTask.execute(sendData); 
			}
		});

		RelativeLayout content04 = (RelativeLayout) findViewById(R.id.rlContent04KullaniciIslemleri);
		content04.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{			
					// Logs an activity event first; a failure there is only logged and does not
					// stop the browser from opening below.
					AppState.contentInfo = "LINK TAK\ufffdP";
					AppState.activityName = AppState.labels.get(421).toString(); 
					new AppState.ActivityEventTask().execute();
				}
				catch(Exception ex)
				{
					Log.d("DBTaskException", ex.getMessage());
				}	
				
				try
				{
					Uri uri = Uri.parse("https://passwordreset.microsoftonline.com"); 
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "text/html");
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// startActivity throws when no app can handle the view intent, and the catch
					// then shows label 552 as a toast.
					startActivity(intent);
				}
				catch (Exception ex)
				{
					Toast.makeText(KullaniciIslemleriActivity.this, AppState.labels.get(552).toString(), Toast.LENGTH_LONG).show();
				}
		}
		});

		RelativeLayout content05 = (RelativeLayout) findViewById(R.id.rlContent05KullaniciIslemleri);
		content05.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		Button logout = (Button) findViewById(R.id.btnOturumuKapatKullaniciIslemleri);
		logout.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0)
			{			
				// CLEAR THE CURRENT SESSION
				AppState.loginState = 1;
				AppState.sessionId = "";
				AppState.userId = "";
				AppState.userId = "";
				AppState.cachedUserId = "";
				// REMOVE THE STORED SESSION INFO
				prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove("SESSION_ID");

				if (prefs.contains("isEmployee"))   // employee / manager mode info
				{
					editor.remove("isEmployee");
				}
				AppState.savedUserMode=-1;
				
				
				if (prefs.contains("user_id"))
				{
					editor.remove("user_id");
				}
				if (prefs.contains("pernr"))
				{
					editor.remove("pernr");
				}
				if (prefs.contains("password"))
				{
					editor.remove("password");
				}
				if (prefs.contains("LOGIN_USER_ID"))
				{
					editor.remove("LOGIN_USER_ID");
				}
				editor.remove("canli");
				// apply writes to disk asynchronously but updates the in-memory preferences at
				// once, so the log lines below already read the removed values as empty.
				editor.apply();
				
				Log.d(null, "After removeIsEmployee:/" + prefs.getString("isEmployee", "") + "/");
				Log.d(null, "After remove:/" + prefs.getString("SESSION_ID", "") + "/");
								
				// CODE TO HANDLE ALL LOGIN TYPE
				AppState.logoutFlag = 1;
				// Without an MSAL application the session is cleared but the screen stays open.
				// Navigation to LoginActivity happens only in the sign-out callback.
				if (AppState.singleAccountApp == null) return;
				
				AppState.singleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() 
				{ 
			        // On success the MSAL account and application are cleared before LoginActivity
			        // is opened and this screen finishes.
			        public void onSignOut() 
			        {
			            // You've successfully logged out, proceed with clearing your app's state.
			        	
			        	// CLEAR MSAL INFORMATION
			        	AppState.account = null;
			        	AppState.singleAccountApp = null;
						
						Intent i = new Intent(KullaniciIslemleriActivity.this, LoginActivity.class);
						startActivity(i);
						finish();
			        } 
			  
			        // On failure the local session is already cleared, but the screen stays open
			        // and only a toast with the exception text appears.
			        public void onError(MsalException e) 
			        {
						// You were unable to logout, show the error.
						showErrorToast(e);
			        } 
			    });
				// CODE TO HANDLE ALL LOGIN TYPE
			}
		});

	}

	public final void startPersonalInfoFetch()
	{
		// GET PERSONAL INFO 
		AppState.userId = AppState.userId;
		// A fresh UserInfo replaces the old one, so fields from an earlier user cannot leak into
		// the new parse. Until the task succeeds, AppState.userInfo stays empty.
		AppState.userInfo = new UserInfo();
												
		String appendString="";
		// A null device token is sent as an empty element.
		String dToken = DeviceUtils.getDeviceToken(this);
		if (dToken != null)
		{
			appendString = dToken;
		}	
		
		// The password is HTML-encoded because it is embedded in the XML request body.
		String sendData = "<GNS><OBJECT>GET_PERINFO</OBJECT><AKTIF_USERID>" + AppState.userId +
				"</AKTIF_USERID><LOGIN_USER_ID>" + AppState.userId + 
				"</LOGIN_USER_ID><SECURITY_KEY>" + AppState.securityKey +
				"</SECURITY_KEY><SESSION_ID>" + AppState.sessionId +
				"</SESSION_ID><DEVICE_TOKEN>" + appendString + 
				"</DEVICE_TOKEN><DEVICE>" + AppState.deviceId + 
				"</DEVICE><VERSION>" + AppState.appVersion  +
				"</VERSION><USER_ID>" + AppState.userId +
				"</USER_ID><PASSWORD>" + TextUtils.htmlEncode(AppState.password) + 
				"</PASSWORD><EXP_MSG_DATE>"  + AppState.today + "</EXP_MSG_DATE></GNS>";
		Log.d("sendData", "GET_PERINFO");

		// LAUNCH THE ASYNCTASK
		if (personalInfoTask != null)
		{
			try
			{
				personalInfoTask.cancel(true);
				Log.d(null, "socket cancelled");
			}
			catch (Exception ex)
			{
			}
		}
		// Cancelling the previous task above means only this task's onPostExecute can chain the
		// profile load.
		personalInfoTask = new PersonalInfoTask(this);
		personalInfoTask.execute(sendData);
	}

	@Override
	public void onBackPressed()
	{
		navigateBack();
	}

	public void navigateBack()
	{
		Intent i;
		// kullaniciOrigin picks the parent: "HOME" returns to the home screen, "TU" returns to the
		// all-apps screen, and any other value returns to BOActivity. The last two both get SOURCE
		// "KI".
		if (AppState.kullaniciOrigin.equals("HOME"))
		{
			i = new Intent(KullaniciIslemleriActivity.this, HomeActivity.class);
		}
		else if(AppState.kullaniciOrigin.equals("TU"))
		{
			i = new Intent(KullaniciIslemleriActivity.this, TumUygulamalarActivity.class);
			i.putExtra("SOURCE", "KI");
		}
		else
		{
			i = new Intent(KullaniciIslemleriActivity.this, BOActivity.class);
			i.putExtra("SOURCE", "KI");
		}

		startActivity(i);
		// finish keeps this screen out of the back stack, matching the forward navigation in
		// ProfileLoadTask.
		finish();

	}
	
	public final void showErrorToast(Exception ex)
	{
		// toString gives the exception class name followed by its message.
		String errorMessage=ex.toString();
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kullanici_islemleri, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		if (id == R.id.action_settings)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{			
			// Logs an exit event ("CIKIS") under the screen title label 445. Together with
			// onResume this brackets the time the screen is visible.
			AppState.activityName = AppState.labels.get(445).toString();					
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception ex)
		{
			Log.d("DBTaskException", ex.getMessage());
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		try
		{	
			
			// Logs an entry event ("GIRIS") under the same title label; exceptions are only
			// logged.
			AppState.activityName = AppState.labels.get(445).toString();		
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception ex)
		{
			Log.d("DBTaskException", ex.getMessage());
		}

	}
	

}
