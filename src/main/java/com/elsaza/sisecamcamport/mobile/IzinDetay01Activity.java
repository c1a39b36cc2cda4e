/*
 * Shows one row of AppState.izinRows, chosen by AppState.selectedIndex, in a WebView. The page is
 * built from the all2_izin_det.html asset by replacing bracketed placeholders with labels and row
 * values. The page acts on the row through a JavaScript bridge named ok1, where each action builds
 * an XML request and runs one of four AsyncTasks. Each task sends its request with
 * AppServerUtils.fetchSocketData in doInBackground and, once the server accepts it, fetches the
 * GET_IZIN_LIST list again. Each task leaves the parsed status in the shared connection field and
 * return codes in AppState, and its onPostExecute reads them back to choose an alert and whether
 * to leave the screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class IzinDetay01Activity extends Activity
{
	/**
	 * Display strings for the HTML template. They are static, so every instance and any other
	 * class share the last values written. loadMessageTexts seeds some of them with labels, and
	 * onCreate then overwrites them from the selected row.
	 */
	public static String employeeName = "";
	public static String subtitle = "";
	public static String startDate = "";
	public static String startTimeLabel = "";
	public static String startTimeText = "";
	public static String endTimeLabel = "";
	public static String endTimeText = "";
	public static String ackText = "";
	public static String requesterText = "";
	public static String answerText = "";
	/**
	 * Holds the raw asset template at first, and the filled page once onCreate has done its
	 * replacements.
	 */
	public static String htmlContent = "";

	/**
	 * All four tasks share this one object. parseStatus writes it in each doInBackground and
	 * onPostExecute reads it, so it holds the status of the last response parsed. After a list
	 * refetch, that is the list response, not the decision response.
	 */
	ResponseStatus connection = new ResponseStatus();
	/**
	 * These hold the most recent task of each kind. A bridge call or sendDecision cancels the
	 * previous task of its kind before it stores and starts a new one.
	 */
	private ReddetTask reddetTask;
	private RequestTask requestTask;
	private YorumlaTask yorumlaTask;
	private SorTask sorTask;

	/**
	 * ReddetTask, YorumlaTask and RequestTask set this to 1 once the server accepted the action,
	 * just before the list refetch. onPostExecute uses it as the alert action code, so a later
	 * error still lets OK lead away from the screen.
	 */
	int listReloaded;

	/**
	 * SorTask sets onayCalled to 1 when the plain approval succeeded, and its error alerts use it
	 * as the action code. onayla sets onayClicked to 1.
	 */
	int onayCalled = 0;
	int onayClicked = 0;

	public IzinDetay01Activity()
	{
		listReloaded = 0;
	}

	/**
	 * Reads the whole asset into one buffer sized by InputStream.available() and decodes it with
	 * the platform default charset. On IOException it logs the message and returns an empty
	 * string, so onCreate then works on an empty template and no placeholder is found.
	 */
	private String readAsset(String name)
	{
		AssetManager assetManager = getAssets();
		String content = "";

		try
		{
			InputStream inputStream = assetManager.open(name);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			content = new String(buffer);
		}
		catch (IOException exception)
		{
			Log.e("message: ", exception.getMessage());
		}

		return content;
	}

	/**
	 * Sends the reject request built by reddet, which is IZIN_ONAY_RET_EX with ITYPE R. When the
	 * server accepts it, the task reloads the list. The task owns a ProgressDialog that
	 * onPreExecute shows and onPostExecute dismisses.
	 */
	class ReddetTask extends AsyncTask<String, Void, ServiceResult>
	{
		ProgressDialog progressDialog;

		/**
		 * If creating the dialog throws, the error is swallowed and progressDialog stays null.
		 * onPostExecute checks for null, and onPreExecute's try block absorbs the resulting
		 * exception.
		 */
		public ReddetTask()
		{
			try
			{
				progressDialog = new ProgressDialog(IzinDetay01Activity.this);
			}
			catch (Exception ex)
			{
			}
		}

		/**
		 * Runs a chain of checks on the reply. fetchSocketData must return a non-negative value,
		 * parseStatus must leave a flag >= 0 and code 0, parseReturnCodeSet13 must return a
		 * non-negative value, and AppState.codeSet13Subrc must equal "0". Only when all pass is
		 * the list fetched again, and that result is returned instead of serviceResult. Every
		 * other path sets a message on serviceResult, and the code is set once at the end.
		 */
		@Override
		protected ServiceResult doInBackground(String... params)
		{
			int returnCode = 0;

			String responseText = params[0];
			StringBuilder requestBody = new StringBuilder();
			StringBuilder responseBuffer = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();

			returnCode = AppServerUtils.fetchSocketData(responseText, requestBody, responseBuffer);

			// A negative socket return stays as the result code, and the message is taken from
			// AppState.socketErrorMessage.
			if (returnCode < 0)
			{
				serviceResult.setMessage(AppState.socketErrorMessage);
			}
			else
			{
				AppServerUtils.parseStatus(requestBody.toString(), connection);

				// The special status code -5678 maps to label 645, and any other non-zero code
				// maps to label 381. This holds here and below for a negative flag, and in each
				// case the status code itself becomes the result code.
				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						returnCode = AppServerUtils.parseReturnCodeSet13(requestBody.toString());

						if (returnCode >= 0)
						{
							// codeSet13Subrc and codeSet13Return are read after
							// parseReturnCodeSet13. reddet and yorumlaOnayla clear both fields
							// before starting the task.
							if (AppState.codeSet13Subrc.toString().equals("0"))
							{
								ServiceResult izinListResult = new ServiceResult();
								// Marks that the decision went through, so onPostExecute can leave
								// the screen even if the refetch below fails.
								listReloaded = 1;

								// A fresh empty list replaces the shared rows before the request
								// is sent. Until parseIzinRows fills it, any reader such as
								// goToNextScreen sees zero rows.
								AppState.izinRows = new ArrayList<>();
								// The list request reuses the session fields from AppState plus
								// the user's PERNR, ORGEH and LANGU. Its response goes into
								// separate builders, so the decision response in requestBody is
								// not touched.
								responseText = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
										+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
										+ AppState.appVersion + "</VERSION><PERNR>"
										+ AppState.userInfo.getPernr() + "</PERNR><ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<LANGU>" + AppState.userInfo.getLangu()
										+ "</LANGU></GNS>";
								StringBuilder listRequestBody = new StringBuilder();
								StringBuilder listResponseBuffer = new StringBuilder();
								returnCode = AppServerUtils.fetchSocketData(responseText, listRequestBody, listResponseBuffer);
								if (returnCode < 0)
								{
									izinListResult.setMessage(AppState.socketErrorMessage);
									izinListResult.setCode(returnCode);
								}
								else
								{
									// This overwrites connection with the list response's status,
									// which is what onPostExecute then reads.
									AppServerUtils.parseStatus(listRequestBody.toString(), connection);
									if (connection.getFlag() >= 0)
									{
										if (connection.getCode() == 0)
										{
											AppState.izinRows.clear();
											returnCode = AppServerUtils.parseIzinRows(listRequestBody.toString(), AppState.izinRows);

											if (returnCode >= 0)
											{

												// The parsed row count is stored on userInfo; for
												// example, 3 rows parsed sets the count to 3.
												AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
												Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));
												izinListResult.setData(listRequestBody.toString());
												izinListResult.setCode(0);
											}
											else
											{
												// The fixed fallback message is used only when
												// AppState.errorMessage is empty.
												if (AppState.errorMessage.equals(""))
												{
													izinListResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
												}
												else
												{
													izinListResult.setMessage(AppState.errorMessage);
												}
												izinListResult.setCode(returnCode);
											}
										}
										else if (connection.getCode() == -5678)
										{
											izinListResult.setMessage(AppState.labels.get(645).toString());
											izinListResult.setCode(connection.getCode());
										}
										else
										{
											izinListResult.setMessage(AppState.labels.get(381).toString());
											izinListResult.setCode(connection.getCode());
										}
									}
									else if (connection.getCode() == -5678)
									{
										izinListResult.setMessage(AppState.labels.get(645).toString());
										izinListResult.setCode(connection.getCode());
									}
									else
									{
										izinListResult.setMessage(AppState.labels.get(381).toString());
										izinListResult.setCode(connection.getCode());
									}
								}
								// Returned in place of serviceResult, whatever the outcome of the
								// refetch.
								return izinListResult;
							}
							else
							{
								if (AppState.codeSet13Return.equals(""))
								{
									serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
								}
								else
								{
									serviceResult.setMessage(AppState.codeSet13Return);
								}
								// Integer.parseInt expects the server's subrc to be numeric; a
								// subrc of "4" makes the result code 4.
								returnCode = Integer.parseInt(AppState.codeSet13Subrc);
							}
						}
						else
						{
							// A negative parser return stays as the result code, and the message
							// falls back as above.
							if (AppState.errorMessage.equals(""))
							{
								serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
							}
							else
							{
								serviceResult.setMessage(AppState.errorMessage);
							}
						}
					}
					else if (connection.getCode() == -5678)
					{
						serviceResult.setMessage(AppState.labels.get(645).toString());
						returnCode = connection.getCode();
					}
					else
					{
						serviceResult.setMessage(AppState.labels.get(381).toString());
						returnCode = connection.getCode();
					}
				}
				else if (connection.getCode() == -5678)
				{
					serviceResult.setMessage(AppState.labels.get(645).toString());
					returnCode = connection.getCode();
				}
				else
				{
					serviceResult.setMessage(AppState.labels.get(381).toString());
					returnCode = connection.getCode();
				}
			}

			serviceResult.setCode(returnCode);

			return serviceResult;

		}// doinbackground

		/**
		 * Dismisses the dialog and releases rotation before choosing what to show. A pending
		 * socket error message is cleared; if the decision already succeeded, the screen is left
		 * at once with no alert, and otherwise nothing is shown. Without a socket error and with
		 * status code 0, a non-zero subrc shows the return text or label 381 and stays, while a
		 * zero subrc shows the return text or label 380 and leaves when OK is pressed.
		 */
		@Override
		protected void onPostExecute(ServiceResult result)
		{
			try
			{
				if ((progressDialog != null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			catch (Exception ex)
			{
			}

			unlockRotation();

			if (AppState.socketErrorMessage.equals("") == false)
			{
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (listReloaded == 1)
					goToNextScreen();
			}
			else
			{
				// After a refetch, connection reflects the list response. So a failed list request
				// reaches the label 552 alert, and listReloaded decides whether OK leaves.
				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						if (AppState.codeSet13Subrc.equals("0") == false)// Bir hata var
						{
							if (AppState.codeSet13Return.equals(""))
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet13Return, 0, 1);
							}
						}
						else
						{
							if (AppState.codeSet13Return.equals("") == true)
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(380).toString(), 1, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet13Return.toString(), 1, 1);
							}
						}
					}
					else
					{
						showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);
					}
				}
				else
				{
					showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);

				}
			}

		}

		/**
		 * Locks rotation before showing the non-cancelable dialog, so turning the device does not
		 * recreate the activity while the request runs.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			lockRotation();

			try
			{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Follows the same flow as ReddetTask for the approve-with-comment request from yorumlaOnayla,
	 * using the codeSet13 fields. It has no dialog of its own: yorumlaOnayla calls
	 * AppState.showProgress and locks rotation, and onPostExecute undoes both.
	 */
	class YorumlaTask extends AsyncTask<String, Void, ServiceResult>
	{

		/**
		 * The check chain and list refetch are the same as in ReddetTask.doInBackground, with the
		 * same message and code for each branch.
		 */
		@Override
		protected ServiceResult doInBackground(String... params)
		{
			int returnCode = 0;

			String responseText = params[0];

			StringBuilder requestBody = new StringBuilder();
			StringBuilder responseBuffer = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();

			returnCode = AppServerUtils.fetchSocketData(responseText, requestBody, responseBuffer);

			if (returnCode < 0)
			{
				serviceResult.setMessage(AppState.socketErrorMessage);
			}
			else
			{
				AppServerUtils.parseStatus(requestBody.toString(), connection);

				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						returnCode = AppServerUtils.parseReturnCodeSet13(requestBody.toString());

						if (returnCode >= 0)
						{
							if (AppState.codeSet13Subrc.toString().equals("0"))
							{
								ServiceResult izinListResult = new ServiceResult();
								// Set before the refetch so that a failed list request still lets
								// onPostExecute leave the screen.
								listReloaded = 1;
								AppState.izinRows = new ArrayList<>();
								responseText = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
										+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
										+ AppState.appVersion + "</VERSION><PERNR>"
										+ AppState.userInfo.getPernr() + "</PERNR><ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<LANGU>" + AppState.userInfo.getLangu()
										+ "</LANGU></GNS>";
								StringBuilder listRequestBody = new StringBuilder();
								StringBuilder listResponseBuffer = new StringBuilder();
								returnCode = AppServerUtils.fetchSocketData(responseText, listRequestBody, listResponseBuffer);
								if (returnCode < 0)
								{
									izinListResult.setMessage(AppState.socketErrorMessage);
									izinListResult.setCode(returnCode);
								}
								else
								{
									AppServerUtils.parseStatus(listRequestBody.toString(), connection);
									if (connection.getFlag() >= 0)
									{
										if (connection.getCode() == 0)
										{
											AppState.izinRows.clear();
											returnCode = AppServerUtils.parseIzinRows(listRequestBody.toString(), AppState.izinRows);

											if (returnCode >= 0)
											{

												AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
												Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));
												izinListResult.setData(listRequestBody.toString());
												izinListResult.setCode(0);
											}
											else
											{
												if (AppState.errorMessage.equals(""))
												{
													izinListResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
												}
												else
												{
													izinListResult.setMessage(AppState.errorMessage);
												}
												izinListResult.setCode(returnCode);
											}
										}
										else if (connection.getCode() == -5678)
										{
											izinListResult.setMessage(AppState.labels.get(645).toString());
											izinListResult.setCode(connection.getCode());
										}
										else
										{
											izinListResult.setMessage(AppState.labels.get(381).toString());
											izinListResult.setCode(connection.getCode());
										}
									}
									else if (connection.getCode() == -5678)
									{
										izinListResult.setMessage(AppState.labels.get(645).toString());
										izinListResult.setCode(connection.getCode());
									}
									else
									{
										izinListResult.setMessage(AppState.labels.get(381).toString());
										izinListResult.setCode(connection.getCode());
									}
								}
								return izinListResult;
							}
							else
							{
								if (AppState.codeSet13Return.equals(""))
								{
									serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
								}
								else
								{
									serviceResult.setMessage(AppState.codeSet13Return);
								}
								// The subrc must be numeric here for Integer.parseInt.
								returnCode = Integer.parseInt(AppState.codeSet13Subrc);
							}
						}
						else
						{
							if (AppState.errorMessage.equals(""))
							{
								serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
							}
							else
							{
								serviceResult.setMessage(AppState.errorMessage);
							}
						}
					}
					else if (connection.getCode() == -5678)
					{
						serviceResult.setMessage(AppState.labels.get(645).toString());
						returnCode = connection.getCode();
					}
					else
					{
						serviceResult.setMessage(AppState.labels.get(381).toString());
						returnCode = connection.getCode();
					}
				}
				else if (connection.getCode() == -5678)
				{
					serviceResult.setMessage(AppState.labels.get(645).toString());
					returnCode = connection.getCode();
				}
				else
				{
					serviceResult.setMessage(AppState.labels.get(381).toString());
					returnCode = connection.getCode();
				}
			}

			serviceResult.setCode(returnCode);

			return serviceResult;

		}// doinbackground

		/**
		 * Branching is the same as ReddetTask.onPostExecute. The shared AppState progress is
		 * dismissed here instead of a task-owned dialog.
		 */
		@Override
		protected void onPostExecute(ServiceResult result)
		{
			AppState.dismissProgress();
			unlockRotation();

			if (AppState.socketErrorMessage.equals("") == false)
			{
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (listReloaded == 1)
					goToNextScreen();
			}
			else
			{
				if (connection.getFlag() >= 0)
				{

					if (connection.getCode() == 0)
					{
						if (AppState.codeSet13Subrc.equals("0") == false)// Bir hata var
						{
							if (AppState.codeSet13Return.equals(""))
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet13Return, 0, 1);
							}
						}
						else
						{
							if (AppState.codeSet13Return.equals("") == true)
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(380).toString(), 1, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet13Return.toString(), 1, 1);
							}
						}
					}
					else
					{
						showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);
					}
				}
				else
				{
					showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);

				}
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}
	}

	/**
	 * Runs the plain approve request built by sendDecision and checks it with parseReturnCodeSet12
	 * and the codeSet12 fields. On success it sets onayCalled instead of listReloaded, then
	 * reloads the list the same way as the other tasks.
	 */
	class SorTask extends AsyncTask<String, Void, ServiceResult>
	{
		ProgressDialog progressDialog;

		public SorTask()
		{
			try
			{
				progressDialog = new ProgressDialog(IzinDetay01Activity.this);
			}
			catch (Exception ex)
			{
			}
		}

		@Override
		protected ServiceResult doInBackground(String... params)
		{
			int returnCode = 0;

			String responseText = params[0];

			StringBuilder requestBody = new StringBuilder();
			StringBuilder responseBuffer = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();

			returnCode = AppServerUtils.fetchSocketData(responseText, requestBody, responseBuffer);

			if (returnCode < 0)
			{
				serviceResult.setMessage(AppState.socketErrorMessage);
			}
			else
			{
				AppServerUtils.parseStatus(requestBody.toString(), connection);

				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						Log.d(null, "response" + requestBody.toString());
						// sendDecision clears codeSet12Return and codeSet12Subrc before the task
						// starts, so they reflect only this reply.
						returnCode = AppServerUtils.parseReturnCodeSet12(requestBody.toString());

						if (returnCode >= 0)
						{
							Log.d(null, "AppState.IzinD1OnayRet_E_SUBRC.toString()" + AppState.codeSet12Subrc.toString());
							if (AppState.codeSet12Subrc.toString().equals("0") == true)
							{
								Log.d(null, "IzinDetayOnayCalled = 1;");
								// onPostExecute uses this flag as the alert action code when a
								// socket or status error follows.
								onayCalled = 1;

								// The shared rows are replaced with an empty list before the
								// refetch, as in the other tasks.
								AppState.izinRows = new ArrayList<>();

								ServiceResult izinListResult = new ServiceResult();
								StringBuilder listRequestBody = new StringBuilder();
								responseText = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
										+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
										+ AppState.appVersion + "</VERSION><PERNR>"
										+ AppState.userInfo.getPernr() + "</PERNR><ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<LANGU>" + AppState.userInfo.getLangu()
										+ "</LANGU></GNS>";
								StringBuilder listResponseBuffer = new StringBuilder();
								returnCode = AppServerUtils.fetchSocketData(responseText, listRequestBody, listResponseBuffer);
								if (returnCode < 0)
								{
									izinListResult.setMessage(AppState.socketErrorMessage);
									izinListResult.setCode(returnCode);
								}
								else
								{
									AppServerUtils.parseStatus(listRequestBody.toString(), connection);
									if (connection.getFlag() >= 0)
									{
										if (connection.getCode() == 0)
										{
											AppState.izinRows.clear();
											returnCode = AppServerUtils.parseIzinRows(listRequestBody.toString(), AppState.izinRows);

											if (returnCode >= 0)
											{

												AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
												Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));
												izinListResult.setData(listRequestBody.toString());
												izinListResult.setCode(0);
											}
											else
											{
												if (AppState.errorMessage.equals(""))
												{
													izinListResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
												}
												else
												{
													izinListResult.setMessage(AppState.errorMessage);
												}
												izinListResult.setCode(returnCode);
											}
										}
										else if (connection.getCode() == -5678)
										{
											izinListResult.setMessage(AppState.labels.get(645).toString());
											izinListResult.setCode(connection.getCode());
										}
										else
										{
											izinListResult.setMessage(AppState.labels.get(381).toString());
											izinListResult.setCode(connection.getCode());
										}
									}
									else if (connection.getCode() == -5678)
									{
										izinListResult.setMessage(AppState.labels.get(645).toString());
										izinListResult.setCode(connection.getCode());
									}
									else
									{
										izinListResult.setMessage(AppState.labels.get(381).toString());
										izinListResult.setCode(connection.getCode());
									}
								}
								// Returned instead of serviceResult whether or not the refetch
								// succeeded.
								return izinListResult;

							}
							else
							{
								if (AppState.codeSet12Return.equals(""))
								{
									serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
								}
								else
								{
									serviceResult.setMessage(AppState.codeSet12Return);
								}
								// Expects a numeric subrc for Integer.parseInt.
								returnCode = Integer.parseInt(AppState.codeSet12Subrc);
							}
						}
						else
						{
							if (AppState.errorMessage.equals(""))
							{
								serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
							}
							else
							{
								serviceResult.setMessage(AppState.errorMessage);
							}
						}
					}
					else if (connection.getCode() == -5678)
					{
						serviceResult.setMessage(AppState.labels.get(645).toString());
						returnCode = connection.getCode();
					}
					else
					{
						serviceResult.setMessage(AppState.labels.get(381).toString());
						returnCode = connection.getCode();
					}
				}
				else if (connection.getCode() == -5678)
				{
					serviceResult.setMessage(AppState.labels.get(645).toString());
					returnCode = connection.getCode();
				}
				else
				{
					serviceResult.setMessage(AppState.labels.get(381).toString());
					returnCode = connection.getCode();
				}
			}

			serviceResult.setCode(returnCode);

			return serviceResult;

		}// doinbackground

		/**
		 * Differs from ReddetTask in two ways. A socket error always shows the label 552 alert,
		 * with onayCalled deciding whether OK leaves. The subrc test also trims whitespace first,
		 * so " 0" counts as success here.
		 */
		@Override
		protected void onPostExecute(ServiceResult result)
		{
			try
			{
				if ((progressDialog != null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			catch (Exception ex)
			{
			}

			unlockRotation();

			if (AppState.socketErrorMessage.equals("") == false)
			{
				AppState.socketErrorMessage = "";
				showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), onayCalled, 1);

			}
			else
			{
				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						Log.d(null, "Post ex - Passed REGEX!=NLL");
						Log.d(null, "AppState.IzinD1OnayRet_E_SUBRC:" + AppState.codeSet12Subrc);
						if (AppState.codeSet12Subrc.trim().equals("0") == false)
						{
							Log.d(null, "0 dan farkl\u00fd - AppState.IzinD1OnayRet_E_SUBRC:" + AppState.codeSet12Subrc);
							if (AppState.codeSet12Return.equals(""))
							{

								showAlert(IzinDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);
							}
							else
							{

								showAlert(IzinDetay01Activity.this, AppState.codeSet12Return, 0, 1);
							}
						}
						else
						{
							Log.d(null, "0 a e\u00feit - AppState.IzinD1OnayRet_E_SUBRC:" + AppState.codeSet12Subrc);
							if (AppState.codeSet12Return.equals("") == true)
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(380).toString(), 1, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet12Return.toString(), 1, 1);
							}

							Log.d(null, "Post ex - Passed SUBRC!=0");
							Log.d(null, "initialize intent");
							Log.d(null, "call intent");

						}
					}
					else
					{
						showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), onayCalled, 1);
					}
				}
				else
				{
					showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), onayCalled, 1);

				}
			}

		}

		/**
		 * Same locking and dialog setup as ReddetTask.onPreExecute.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			lockRotation();

			try
			{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex)
			{
			}

		}
	}

	/**
	 * Sends the IZIN_ONAY_BILGI request built by sor and checks it with parseReturnCodeSet11 and
	 * the codeSet11 fields. On success it sets listReloaded and reloads the list like ReddetTask.
	 */
	class RequestTask extends AsyncTask<String, Void, ServiceResult>
	{
		ProgressDialog progressDialog;

		public RequestTask()
		{
			try
			{
				progressDialog = new ProgressDialog(IzinDetay01Activity.this);
			}
			catch (Exception ex)
			{
			}
		}

		@Override
		protected ServiceResult doInBackground(String... params)
		{
			int returnCode = 0;

			String responseText = params[0];

			StringBuilder requestBody = new StringBuilder();
			StringBuilder responseBuffer = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();

			returnCode = AppServerUtils.fetchSocketData(responseText, requestBody, responseBuffer);

			if (returnCode < 0)
			{
				serviceResult.setMessage(AppState.socketErrorMessage);
			}
			else
			{
				AppServerUtils.parseStatus(requestBody.toString(), connection);

				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						// sor clears codeSet11Return and codeSet11Subrc before starting this task,
						// so an old "0" cannot be read after a failed parse.
						returnCode = AppServerUtils.parseReturnCodeSet11(requestBody.toString());

						if (returnCode >= 0)
						{
							if (AppState.codeSet11Subrc.toString().equals("0"))
							{
								ServiceResult izinListResult = new ServiceResult();
								listReloaded = 1;
								AppState.izinRows = new ArrayList<>();
								responseText = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
										+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
										+ AppState.appVersion + "</VERSION><PERNR>"
										+ AppState.userInfo.getPernr() + "</PERNR><ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<LANGU>" + AppState.userInfo.getLangu()
										+ "</LANGU></GNS>";
								StringBuilder listRequestBody = new StringBuilder();
								StringBuilder listResponseBuffer = new StringBuilder();
								returnCode = AppServerUtils.fetchSocketData(responseText, listRequestBody, listResponseBuffer);
								if (returnCode < 0)
								{
									izinListResult.setMessage(AppState.socketErrorMessage);
									izinListResult.setCode(returnCode);
								}
								else
								{
									AppServerUtils.parseStatus(listRequestBody.toString(), connection);
									if (connection.getFlag() >= 0)
									{
										if (connection.getCode() == 0)
										{
											AppState.izinRows.clear();
											returnCode = AppServerUtils.parseIzinRows(listRequestBody.toString(), AppState.izinRows);

											if (returnCode >= 0)
											{

												AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
												Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));
												izinListResult.setData(listRequestBody.toString());
												izinListResult.setCode(0);
											}
											else
											{
												if (AppState.errorMessage.equals(""))
												{
													izinListResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
												}
												else
												{
													izinListResult.setMessage(AppState.errorMessage);
												}
												izinListResult.setCode(returnCode);
											}
										}
										else if (connection.getCode() == -5678)
										{
											izinListResult.setMessage(AppState.labels.get(645).toString());
											izinListResult.setCode(connection.getCode());
										}
										else
										{
											izinListResult.setMessage(AppState.labels.get(381).toString());
											izinListResult.setCode(connection.getCode());
										}
									}
									else if (connection.getCode() == -5678)
									{
										izinListResult.setMessage(AppState.labels.get(645).toString());
										izinListResult.setCode(connection.getCode());
									}
									else
									{
										izinListResult.setMessage(AppState.labels.get(381).toString());
										izinListResult.setCode(connection.getCode());
									}
								}
								return izinListResult;
							}
							else
							{
								if (AppState.codeSet11Return.equals(""))
								{
									serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
								}
								else
								{
									serviceResult.setMessage(AppState.codeSet11Return);
								}
								// Expects a numeric subrc for Integer.parseInt.
								returnCode = Integer.parseInt(AppState.codeSet11Subrc);
							}
						}
						else
						{
							if (AppState.errorMessage.equals(""))
							{
								serviceResult.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");
							}
							else
							{
								serviceResult.setMessage(AppState.errorMessage);
							}
						}
					}
					else if (connection.getCode() == -5678)
					{
						serviceResult.setMessage(AppState.labels.get(645).toString());
						returnCode = connection.getCode();
					}
					else
					{
						serviceResult.setMessage(AppState.labels.get(381).toString());
						returnCode = connection.getCode();
					}
				}
				else if (connection.getCode() == -5678)
				{
					serviceResult.setMessage(AppState.labels.get(645).toString());
					returnCode = connection.getCode();
				}
				else
				{
					serviceResult.setMessage(AppState.labels.get(381).toString());
					returnCode = connection.getCode();
				}
			}

			serviceResult.setCode(returnCode);

			return serviceResult;

		}// doinbackground

		/**
		 * Branching is the same as ReddetTask, using the codeSet11 fields, with one difference. On
		 * success with an empty return text, the label 380 alert uses action code 0, so OK stays
		 * on the screen. With a return text it uses 1 and OK leaves.
		 */
		@Override
		protected void onPostExecute(ServiceResult result)
		{
			try
			{
				if ((progressDialog != null) && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			catch (Exception ex)
			{
			}

			unlockRotation();

			if (AppState.socketErrorMessage.equals("") == false)
			{
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (listReloaded == 1)
					goToNextScreen();
			}
			else
			{
				if (connection.getFlag() >= 0)
				{
					if (connection.getCode() == 0)
					{
						if (AppState.codeSet11Subrc.equals("0") == false)// Bir hata var
						{
							if (AppState.codeSet11Return.equals(""))
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet11Return, 0, 1);
							}
						}
						else
						{
							if (AppState.codeSet11Return.equals("") == true)
							{
								showAlert(IzinDetay01Activity.this, AppState.labels.get(380).toString(), 0, 1);
							}
							else
							{
								showAlert(IzinDetay01Activity.this, AppState.codeSet11Return.toString(), 1, 1);
							}
						}
					}
					else
					{
						showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);
					}
				}
				else
				{
					showAlert(IzinDetay01Activity.this, AppState.labels.get(552).toString(), listReloaded, 1);
				}

			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			lockRotation();

			try
			{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex)
			{
			}

		}
	}

	/**
	 * Opens IzinActivity and finishes this activity, which takes it off the back stack.
	 */
	public void goToIzinList()
	{
		Intent Menu = new Intent(this, IzinActivity.class);
		startActivity(Menu);

		finish();
	}

	/**
	 * Sets AppState.returnToListFlag, then chooses the target from the current rows: any rows left
	 * opens IzinActivity, and zero rows opens BOActivity. For example, if the refetch failed after
	 * the rows were replaced, izinRows is empty and BOActivity opens.
	 */
	public void goToNextScreen()
	{
		AppState.returnToListFlag = true;
		Intent Menu = null;
		if (AppState.izinRows.size() > 0)
		{
			Menu = new Intent(this, IzinActivity.class);
			Log.d(null, "Izin Listesine intended");
		}
		else
		{
			Menu = new Intent(this, BOActivity.class);
			Log.d(null, "Menu intended");

		}
		startActivity(Menu);

		finish();
	}

	/**
	 * Seeds six static strings with labels 15, 16, 17, 19, 20 and 22. onCreate replaces all six
	 * straight after, from the selected row or from other labels.
	 */
	private void loadMessageTexts()
	{
		employeeName = AppState.labels.get(15).toString();
		subtitle = AppState.labels.get(16).toString();
		startDate = AppState.labels.get(17).toString();
		startTimeLabel = AppState.labels.get(19).toString();
		endTimeLabel = AppState.labels.get(20).toString();
		ackText = AppState.labels.get(22).toString();
	}

	/**
	 * Replaces the default back behavior with an explicit return to IzinActivity.
	 */
	@Override
	public void onBackPressed()
	{
		goToIzinList();

	}

	/**
	 * Requires AppState.izinRows to hold a row at AppState.selectedIndex, since every get below
	 * uses that index and an out-of-range index throws. It fills the template, loads it, dismisses
	 * AppState progress, releases rotation and registers the bridge, in that order.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_detay_01);

		loadMessageTexts();

		htmlContent = readAsset("all2_izin_det.html");

		employeeName = AppState.izinRows.get(AppState.selectedIndex).getEname();
		subtitle = AppState.izinRows.get(AppState.selectedIndex).getSubtyt();
		startDate = AppState.izinRows.get(AppState.selectedIndex).getBegdaLocalFormat();

		// A row whose itype is "1" fills the two time slots with the end date and with
		// getAbwtgText followed by label 29. Any other itype shows the begin and end times from
		// getBeguz and getEnduz.
		if (AppState.izinRows.get(AppState.selectedIndex).getItype().trim().equals("1"))
		{
			startTimeLabel = AppState.labels.get(18).toString();
			startTimeText = AppState.izinRows.get(AppState.selectedIndex).getEnddaLocalFormat();
			endTimeLabel = AppState.labels.get(21).toString();
			endTimeText = AppState.izinRows.get(AppState.selectedIndex).getAbwtgText() + " " + AppState.labels.get(29).toString();
		}
		else
		{
			startTimeLabel = AppState.labels.get(19).toString();
			startTimeText = AppState.izinRows.get(AppState.selectedIndex).getBeguz();
			endTimeLabel = AppState.labels.get(20).toString();
			endTimeText = AppState.izinRows.get(AppState.selectedIndex).getEnduz();
		}

		ackText = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
		requesterText = AppState.izinRows.get(AppState.selectedIndex).getBneden();
		answerText = AppState.izinRows.get(AppState.selectedIndex).getCevap();
		String auftext = AppState.izinRows.get(AppState.selectedIndex).getAuftx();
		String ftext = AppState.izinRows.get(AppState.selectedIndex).getFtext();

		// Label placeholders get the label text as it is, and each placeholder names its label
		// index; for example, [!ONAYLA 23!] gets label 23.
		htmlContent = htmlContent.replace("[!IZIN_DETAYI 14!]", AppState.labels.get(14).toString());
		htmlContent = htmlContent.replace("[!ONAYLA 23!]", AppState.labels.get(23).toString());
		htmlContent = htmlContent.replace("[!REDDET 24!]", AppState.labels.get(24).toString());

		htmlContent = htmlContent.replace("[!PROJE_ADI_634!]", AppState.labels.get(634).toString());
		htmlContent = htmlContent.replace("[!FAALIYET_TURU_635!]", AppState.labels.get(635).toString());

		htmlContent = htmlContent.replace("[!IZIN_TURU 220!]", AppState.labels.get(220).toString());
		htmlContent = htmlContent.replace("[!BASLANGIC_TARIHI 221!]", AppState.labels.get(221).toString());
		htmlContent = htmlContent.replace("[!ACIKLAMA 224!]", AppState.labels.get(224).toString());
		htmlContent = htmlContent.replace("[!BILGI_TALEBI 225!]", AppState.labels.get(225).toString());
		htmlContent = htmlContent.replace("[!BILGI_TALEBI_CEVABI 226!]", AppState.labels.get(226).toString());
		htmlContent = htmlContent.replace("[!AD_SOYAD 219!]", AppState.labels.get(219).toString());

		// Row values pass through TextUtils.htmlEncode, so characters such as < and & show as
		// text. String.replace changes every occurrence of each placeholder.
		htmlContent = htmlContent.replace("[!ENAME!]", TextUtils.htmlEncode(employeeName));
		htmlContent = htmlContent.replace("[!SUBTYT!]", TextUtils.htmlEncode(subtitle));
		htmlContent = htmlContent.replace("[!BEGDA_LOCAL_FORMAT!]", TextUtils.htmlEncode(startDate));
		// The two time labels come from labels and are inserted without encoding.
		htmlContent = htmlContent.replace("[!LABEL_BASLANGIC_SAATI!]", startTimeLabel);
		htmlContent = htmlContent.replace("[!TEXT_BASLANGIC_SAATI!]", TextUtils.htmlEncode(startTimeText));
		htmlContent = htmlContent.replace("[!LABEL_BITIS_SAATI!]", endTimeLabel);
		htmlContent = htmlContent.replace("[!TEXT_BITIS_SAATI!]", TextUtils.htmlEncode(endTimeText));
		htmlContent = htmlContent.replace("[!ACKLM!]", TextUtils.htmlEncode(ackText));
		htmlContent = htmlContent.replace("[!BNEDEN!]", TextUtils.htmlEncode(requesterText));
		htmlContent = htmlContent.replace("[!CEVAP!]", TextUtils.htmlEncode(answerText));

		htmlContent = htmlContent.replace("[!AUFTX!]", TextUtils.htmlEncode(auftext));
		htmlContent = htmlContent.replace("[!FTEXT!]", TextUtils.htmlEncode(ftext));

		// Hide the project row when there is no order text
		String projectStyle = "";
		if (auftext.equals(""))
		{
			projectStyle = "display:none;";
		}
		htmlContent = htmlContent.replace("[!CLS_PROJE_STYLE!]", projectStyle);

		// JavaScript must be enabled for the page to call the ok1 bridge.
		final WebView wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);

		// The asset base URL lets relative references in the template resolve to files under
		// assets.
		wv.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");

		AppState.dismissProgress();

		unlockRotation();

		// The anonymous object is exposed to the page as ok1, and only its @JavascriptInterface
		// methods can be called. WebView calls them on its own background thread, not on the UI
		// thread.
		wv.addJavascriptInterface(new Object()
		{

			// Shows the shared progress and locks rotation, then opens IzinActivity and finishes
			// this screen.
			@JavascriptInterface
			public void goBack()
			{
				lockRotation();
				AppState.showProgress();

				Intent Menu = new Intent(IzinDetay01Activity.this, IzinActivity.class);
				startActivity(Menu);

				finish();
			}

			// Builds the ITYPE O request with the page's comment HTML-encoded into I_ACIKL inside
			// the TALEP block. It records the type, user and language in the AppState last fields
			// and runs a new YorumlaTask after cancelling any earlier one.
			@JavascriptInterface
			public void yorumlaOnayla(String yorum)
			{
				lockRotation();
				AppState.showProgress();

				AppState.rejectReason = yorum;

				String izinAQueryGuid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
				String izinAQuerySeqNr = AppState.izinRows.get(AppState.selectedIndex).getSeqnr();
				String izinAQueryAcknowledgement = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
				String izinAQueryEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getPernr();
				String izinAQuerySubEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getVekil();
				String izinAQueryManagerIsPlanning = AppState.izinRows.get(AppState.selectedIndex).getManagerPlans();
				String izinAQueryUserName = AppState.userInfo.getUserId();
				String izinAQueryUserLangu = AppState.userInfo.getLangu();

				// Clearing these means a failed parse leaves "" rather than an older "0".
				// onPostExecute then shows an error instead of a success.
				AppState.codeSet13Return = "";
				AppState.codeSet13Subrc = "";
				AppState.talepXml = "<TALEP><GUID>" + izinAQueryGuid + "</GUID><SEQNR>" + izinAQuerySeqNr + "</SEQNR><ACKLM>"
						+ izinAQueryAcknowledgement + "</ACKLM><PERNR>" + izinAQueryEmpPersNr + "</PERNR><VEKIL>" + izinAQuerySubEmpPersNr
						+ "</VEKIL><MANAGER_PLANS>" + izinAQueryManagerIsPlanning + "</MANAGER_PLANS><I_ACIKL>" + TextUtils.htmlEncode(AppState.rejectReason) + "</I_ACIKL></TALEP>";

				String requestString2 = "<GNS><OBJECT>IZIN_ONAY_RET_EX</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
						+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion
						+ "</VERSION><ITYPE>O</ITYPE><UNAME>"
						+ izinAQueryUserName + "</UNAME><LANGU>" + izinAQueryUserLangu + "</LANGU><TALEPS>" + AppState.talepXml + "</TALEPS></GNS>";

				AppState.lastItype = "O";
				AppState.lastUname = izinAQueryUserName;
				AppState.lastLangu = izinAQueryUserLangu;

				// cancel(true) asks the earlier task to stop, and a cancelled AsyncTask gets
				// onCancelled instead of onPostExecute. Any exception from the call is ignored.
				if (getYorumlaTask() != null)
				{
					try
					{
						getYorumlaTask().cancel(true);
						Log.d(null, "socket cancelled");

					}
					catch (Exception ex)
					{

					}
				}
				setYorumlaTask(new YorumlaTask());
				getYorumlaTask().execute(requestString2);

			}

			// Sends IZIN_ONAY_BILGI with the row's GUID and VEKIL, the logged-in PERNR, and the
			// encoded text in I_BNEDEN. It neither locks rotation nor shows AppState progress
			// itself; RequestTask.onPreExecute locks rotation and shows its own dialog.
			@JavascriptInterface
			public void sor(String yorum)
			{

				AppState.rejectReason = yorum;

				String izinAQueryGuid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
				String izinAQueryLoginPernr = AppState.userInfo.getPernr();
				String izinAQuerySubEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getVekil();

				// Reset so that RequestTask reads only the codeSet11 values parsed from this
				// reply.
				AppState.codeSet11Return = "";
				AppState.codeSet11Subrc = "";

				String requestString2 = "<GNS><OBJECT>IZIN_ONAY_BILGI</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>"
						+ AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>"
						+ "<VERSION>" + AppState.appVersion + "</VERSION><GUID>" + izinAQueryGuid + "</GUID>"
						+ "<LOGIN_PERNR>" + izinAQueryLoginPernr + "</LOGIN_PERNR>"
						+ "<VEKIL>" + izinAQuerySubEmpPersNr + "</VEKIL>"
						+ "<I_BNEDEN>" + TextUtils.htmlEncode(AppState.rejectReason) + "</I_BNEDEN>"
						+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";

				if (requestTask != null)
				{
					try
					{
						requestTask.cancel(true);
						Log.d(null, "socket cancelled");
					}
					catch (Exception ex)
					{

					}
				}
				requestTask = new RequestTask();
				requestTask.execute(requestString2);

			}

			// Builds the same request as yorumlaOnayla, but with ITYPE R and run by a ReddetTask,
			// whose onPreExecute supplies the dialog and the rotation lock.
			@JavascriptInterface
			public void reddet(String yorum)
			{

				AppState.rejectReason = yorum;

				String izinAQueryGuid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
				String izinAQuerySeqNr = AppState.izinRows.get(AppState.selectedIndex).getSeqnr();
				String izinAQueryAcknowledgement = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
				String izinAQueryEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getPernr();
				String izinAQuerySubEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getVekil();
				String izinAQueryManagerIsPlanning = AppState.izinRows.get(AppState.selectedIndex).getManagerPlans();
				String izinAQueryUserName = AppState.userInfo.getUserId();
				String izinAQueryUserLangu = AppState.userInfo.getLangu();

				// Clearing these keeps an older "0" from being read as success if parsing fails.
				AppState.codeSet13Return = "";
				AppState.codeSet13Subrc = "";
				AppState.talepXml = "<TALEP><GUID>" + izinAQueryGuid + "</GUID><SEQNR>" + izinAQuerySeqNr + "</SEQNR><ACKLM>"
						+ izinAQueryAcknowledgement + "</ACKLM><PERNR>" + izinAQueryEmpPersNr + "</PERNR><VEKIL>" + izinAQuerySubEmpPersNr
						+ "</VEKIL><MANAGER_PLANS>" + izinAQueryManagerIsPlanning + "</MANAGER_PLANS><I_ACIKL>" + TextUtils.htmlEncode(AppState.rejectReason) + "</I_ACIKL></TALEP>";

				String requestString2 = "<GNS><OBJECT>IZIN_ONAY_RET_EX</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
						+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion
						+ "</VERSION><ITYPE>R</ITYPE><UNAME>"
						+ izinAQueryUserName + "</UNAME><LANGU>" + izinAQueryUserLangu + "</LANGU><TALEPS>" + AppState.talepXml + "</TALEPS></GNS>";

				AppState.lastItype = "R";
				AppState.lastUname = izinAQueryUserName;
				AppState.lastLangu = izinAQueryUserLangu;

				if (getReddetTask() != null)
				{
					try
					{
						getReddetTask().cancel(true);
						Log.d(null, "socket cancelled");
					}
					catch (Exception ex)
					{

					}
				}
				setReddetTask(new ReddetTask());
				getReddetTask().execute(requestString2);

			}

			// Sends the approve decision without a comment through sendDecision and SorTask. It
			// also sets AppState.approveClicked and onayClicked to 1, and sets onayCalled to 0.
			@JavascriptInterface
			public void onayla()
			{

				// Send Approval Request
				AppState.approveClicked = 1;
				sendDecision("O");
				onayCalled = 0;
				onayClicked = 1;
			}

		}, "ok1");

		AppState.trackActivity(this);

	}

	/**
	 * Accessors for the task fields, used by the bridge methods and sendDecision.
	 */
	private YorumlaTask getYorumlaTask()
	{
		return yorumlaTask;
	}

	private void setYorumlaTask(YorumlaTask yorumlaTask)
	{
		this.yorumlaTask = yorumlaTask;
	}

	private SorTask getSorTask()
	{
		return sorTask;
	}

	private void setSorTask(SorTask sorTask)
	{
		this.sorTask = sorTask;
	}

	private ReddetTask getReddetTask()
	{
		return reddetTask;
	}

	private void setReddetTask(ReddetTask reddetTask)
	{
		this.reddetTask = reddetTask;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_detay01, menu);
		return true;
	}

	/**
	 * action_settings is consumed without doing anything; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	/**
	 * Static wrappers let code holding an activity reference lock or release its rotation.
	 */
	static public void lockRotation(IzinDetay01Activity act)
	{
		act.lockRotation();

	}

	private void lockRotation()
	{
		// Fix the screen to its current orientation
		updateOrientation();
	}

	static public void releaseRotation(IzinDetay01Activity act)
	{
		act.unlockRotation();

	}

	/**
	 * UNSPECIFIED hands orientation back to the system, which undoes the fixed value set by
	 * updateOrientation.
	 */
	private void unlockRotation()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Records a CIKIS event for this screen here, and onResume records a GIRIS event, both through
	 * AppState.ActivityEventTask. Both share the static activityName and contentInfo fields, so
	 * they are set just before execute. Exceptions are only logged.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			AppState.activityName = "Izin Detay";
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		}
		catch (Exception Ex)
		{
			Log.d("DBTaskException", Ex.getMessage());
		}
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		try
		{
			AppState.activityName = "Izin Detay";
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		}
		catch (Exception Ex)
		{
			Log.d("DBTaskException", Ex.getMessage());
		}

	}

	/**
	 * Android calls this when the user sends the app to the background, for example with the Home
	 * button. The method hands off to AppState.finishActivities.
	 */
	@Override
	protected void onUserLeaveHint()
	{
		AppState.finishActivities(null);
	}

	/**
	 * Builds the IZIN_ONAY_RET_EX request for the selected row with the given ITYPE and an empty
	 * I_ACIKL, then runs a new SorTask after cancelling any previous one. onayla passes "O", and
	 * sendDecisionFrom lets other code pass a different code. SorTask.onPreExecute supplies the
	 * rotation lock and the dialog.
	 */
	private void sendDecision(String decisionCode)
	{

		String izinAQueryGuid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
		String izinAQuerySeqNr = AppState.izinRows.get(AppState.selectedIndex).getSeqnr();
		String izinAQueryAcknowledgement = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
		String izinAQueryEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getPernr();
		String izinAQuerySubEmpPersNr = AppState.izinRows.get(AppState.selectedIndex).getVekil();
		String izinAQueryManagerIsPlanning = AppState.izinRows.get(AppState.selectedIndex).getManagerPlans();
		String izinAQueryUserName = AppState.userInfo.getUserId();
		String izinAQueryUserLangu = AppState.userInfo.getLangu();

		// Reset so that SorTask reads only the codeSet12 values parsed from this reply.
		AppState.codeSet12Return = "";
		AppState.codeSet12Subrc = "";
		AppState.talepXml = "";
		AppState.talepXml = "<TALEP><GUID>" + izinAQueryGuid + "</GUID><SEQNR>" + izinAQuerySeqNr + "</SEQNR><ACKLM>"
				+ izinAQueryAcknowledgement + "</ACKLM><PERNR>" + izinAQueryEmpPersNr + "</PERNR><VEKIL>" + izinAQuerySubEmpPersNr
				+ "</VEKIL><MANAGER_PLANS>" + izinAQueryManagerIsPlanning + "</MANAGER_PLANS><I_ACIKL></I_ACIKL></TALEP>";

		String requestString2 = "<GNS><OBJECT>IZIN_ONAY_RET_EX</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
				+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION><ITYPE>"
				+ decisionCode
				+ "</ITYPE><UNAME>" + izinAQueryUserName + "</UNAME><LANGU>" + izinAQueryUserLangu + "</LANGU><TALEPS>" + AppState.talepXml
				+ "</TALEPS></GNS>";

		if (getSorTask() != null)
		{
			try
			{
				getSorTask().cancel(true);
				Log.d(null, "socket cancelled");

			}
			catch (Exception ex)
			{

			}
		}
		setSorTask(new SorTask());
		getSorTask().execute(requestString2);

	}

	/**
	 * Requests a fixed orientation that matches the display's current rotation and size. For
	 * ROTATION_90 on a 1920 by 1080 screen, width > height gives LANDSCAPE. ROTATION_270 with
	 * width > height gives REVERSE_LANDSCAPE.
	 */
	@SuppressLint("NewApi")
	private void updateOrientation()
	{

		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;

		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;

		switch (rotation)
		{

		case Surface.ROTATION_90:

			if (width > height)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}

			break;
		// default has no body and falls through into ROTATION_0, so any other rotation value is
		// handled as 0.
		default:
		case Surface.ROTATION_0:

			if (height > width)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			}
			break;

		case Surface.ROTATION_270:

			// A square display, with equal sides, maps to PORTRAIT in this case.
			if (height >= width)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}

			break;
		case Surface.ROTATION_180:
			if (height > width)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			break;

		}

	}

	/**
	 * Static entry point for showMessageDialog. A code of 1 makes OK navigate away through
	 * goToNextScreen, and messageType chooses the title.
	 */
	static public void showAlert(IzinDetay01Activity activity, String message, int code, int messageType)
	{
		activity.showMessageDialog(message, code, messageType);
	}

	private void showMessageDialog(final String message_code, final int action_code, int messageType)
	{

		// messageType 1 or 2 selects the title label; any other value leaves the title empty
		String err_message = "";
		// The message is also stored in AppState.messageText, and the builder reads it back from
		// there. Every caller shown is an onPostExecute, which runs on the UI thread that
		// AlertDialog needs.
		AppState.messageText = message_code;
		if (messageType == 1)
		{
			err_message = AppState.labels.get(206).toString();
		}
		else if (messageType == 2)
		{
			err_message = AppState.labels.get(42).toString();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(AppState.messageText);

		builder.setTitle(err_message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				dialog.cancel();

				// action_code was fixed when the dialog was built, so later changes to
				// listReloaded or onayCalled do not affect it.
				if (action_code == 1)
				{
					goToNextScreen();
				}

			}
		});

		// A failure to show the dialog is swallowed. In that case OK can never be pressed and the
		// screen stays.
		try
		{
			// create and show
			// the alert dialog
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Lets other code send a decision with any ITYPE through the same SorTask path that onayla
	 * uses.
	 */
	static public void sendDecisionFrom(IzinDetay01Activity act, String decisionCode)
	{

		act.sendDecision(decisionCode);

	}

	/**
	 * Gives other code the shared status object, whose value depends on which task parsed a
	 * response last.
	 */
	static public ResponseStatus getConnection(IzinDetay01Activity act)
	{
		return act.connection;
	}

}
