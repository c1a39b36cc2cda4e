/*
 * Builds a list screen with one tappable row for each entry in AppState.syhtRows, and talks to a
 * server by posting XML strings through ApprovalTask. Outside edit mode, a tap fetches that row's
 * details and opens SeyahatDetay01Activity. A long tap or the edit button switches to edit mode,
 * where taps toggle per-row check marks and the two footer buttons post every checked row with
 * type "O" or "R". After a successful post, the same background call fetches the list again, and
 * the result dialog rebuilds or leaves the screen. The listeners and the task coordinate through
 * the int flags and the shared response field, and they find row views again by fixed id offsets
 * from the row index.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.XmlTagExtractor;
import unnamed.ServiceResult;

public class SeyahatActivity extends Activity {
	/**
	 * Holds the most recently started request; starting a new one cancels this one first, so only
	 * one reply at a time reaches onPostExecute.
	 */
	public ApprovalTask task;
	/**
	 * Reused by both row listeners for whichever check mark they last looked up; it does not stay
	 * tied to one row.
	 */
	public ImageView selectedMark;
	/**
	 * Reassigned by the build loop and by the edit and select-all loops, so between calls it
	 * points at whatever row was last touched.
	 */
	public ImageView checkMark;
	public ImageView checkCircle;
	public ImageView masterCheck;
	public RelativeLayout footer;
	public RelativeLayout rowLayout;
	/**
	 * Filled by AppServerUtils.parseStatus on the background thread and read again in
	 * onPostExecute to pick the dialog; during an approval run the list refetch parses into it
	 * again, overwriting the first status.
	 */
	public ResponseStatus response = new ResponseStatus();
	/**
	 * 0 means a tap opens details; 1 means taps toggle check marks and the footer buttons send the
	 * checked rows.
	 */
	public int editMode = 0;
	public int selectAllState = 0;
	/**
	 * Set to 1 just before a detail request so doInBackground takes the detail parser and
	 * onPostExecute opens the detail screen; onPostExecute clears it back to 0.
	 */
	public int detailRequested = 0;
	/**
	 * Becomes 1 in doInBackground only once an approval reply passed every check and the list
	 * refetch starts; onPostExecute uses it to tell a failed approval (0) from a refetch (1).
	 */
	public int approvalMode = 0;

	@Override
	public void onBackPressed() {
		// Routes the system back key through navigateBack, so the previous screen is started
		// explicitly and this one finished.
		navigateBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seyahat);

		bindLabels();

		final LinearLayout ll1 = (LinearLayout) findViewById(R.id.llContent);

		// Row i is a FrameLayout with id i+1 holding a check mark (30000+i), a circle (111+i) and
		// a RelativeLayout (88411+i) with bar, spacer, two texts, arrow and divider. Ids stay
		// distinct only below 111 rows: with 111 rows, the frame of row 110 gets id 111, the same
		// as row 0's circle.
		for (int i = 0; i < AppState.syhtRows.size(); i++) {
			FrameLayout fl1 = new FrameLayout(SeyahatActivity.this);
			fl1.setId(i + 1);
			RelativeLayout.LayoutParams lparamfl1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			fl1.setLayoutParams(lparamfl1);
			fl1.setBackgroundColor(Color.parseColor("#ffffff"));
			ll1.addView(fl1);

			checkMark = new ImageView(SeyahatActivity.this);
			// The 30000+i id is how sendApprovalRequest and the select-all handlers find this
			// row's mark; its VISIBLE state is the row's selection.
			checkMark.setId(30000 + i);

			int width1 = dpToPx(18);
			int height1 = dpToPx(18);

			FrameLayout.LayoutParams lparam1 = new FrameLayout.LayoutParams(
					width1, height1);
			lparam1.gravity = Gravity.CENTER_VERTICAL;

			int dp1 = dpToPx(2);
			// Left margin is a twenty-ninth of the screen width, e.g. 1080 px gives 37 px; the
			// circle below uses the same margin and gravity, so the two images sit on top of each
			// other.
			lparam1.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0);
			checkMark.setLayoutParams(lparam1);
			checkMark.setImageResource(R.drawable.check_mark);
			// INVISIBLE starts the row unselected while keeping its space; only VISIBLE counts as
			// selected anywhere in this class.
			checkMark.setVisibility(ImageView.INVISIBLE);

			fl1.addView(checkMark);

			checkCircle = new ImageView(SeyahatActivity.this);
			checkCircle.setId(111 + i);

			int width2 = dpToPx(18);
			int height2 = dpToPx(18);

			FrameLayout.LayoutParams lparamCircle = new FrameLayout.LayoutParams(
					width2, height2);
			lparamCircle.gravity = Gravity.CENTER_VERTICAL;

			int dp2 = dpToPx(2);
			lparamCircle.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0);
			checkCircle.setLayoutParams(lparamCircle);
			checkCircle.setImageResource(R.drawable.check_circle);
			// GONE until edit mode makes all circles visible.
			checkCircle.setVisibility(ImageView.GONE);
			fl1.addView(checkCircle);

			// Final copy of the index so both listeners below capture this row's number rather
			// than the loop variable.
			final int rowId = i;

			// A long tap enters edit mode the same way the edit button does, then toggles this
			// row's mark, so one long press both opens edit mode and selects the pressed row.
			fl1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (editMode == 0) {
						editMode = 1;
						Button btn = (Button) findViewById(R.id.btnDuzenleSeyahat);
						btn.setText(AppState.labels.get(213).toString());
						// Rows slide right by a ninth of the screen width, e.g. 120 px on a 1080
						// px screen; fillAfter keeps them shifted after the 400 ms run so the
						// circles stay uncovered.
						float x = AppState.screenWidth / 9;
						TranslateAnimation anim = new TranslateAnimation(0, x,
								0, 0);

						anim.setDuration(400);
						anim.setFillAfter(true);
						for (int i = 0; i < AppState.syhtRows.size(); i++) {
							rowLayout = (RelativeLayout) findViewById(88411 + i);
							rowLayout.startAnimation(anim);

							checkCircle = (ImageView) findViewById(111 + i);
							checkCircle.setVisibility(ImageView.VISIBLE);
						}

						footer = (RelativeLayout) findViewById(R.id.footerSeyahat);
						footer.setVisibility(ImageView.VISIBLE);
						footer.setClickable(true);
					}
					selectedMark = (ImageView) findViewById(30000 + rowId);
					if (selectedMark.getVisibility() == ImageView.VISIBLE) {
						Log.d(null, "VISIBLE TRUE");
						selectedMark.setVisibility(ImageView.INVISIBLE);
					} else {
						Log.d(null, "VISIBLE FALSE");
						selectedMark.setVisibility(ImageView.VISIBLE);
					}

					// Returning true consumes the long press, so the click listener does not also
					// fire and toggle the mark straight back.
					return true;
				}
			});

			fl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editMode == 0) { // go to seyahat details
						// The index is stored globally before the request text reads the form
						// number and objid from that row.
						AppState.selectedIndex = rowId;
						// Must be set before execute, because doInBackground reads it to choose
						// the detail parser.
						detailRequested = 1;
						// Cleared first, so the emptiness check in onPostExecute sees only what
						// this reply parsed.
						AppState.syhtDetails.clear();
						String postData1 = "<GNS>" + "<OBJECT>GET_SYHT_DETAY</OBJECT>"
								+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
								+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
								+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
								+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
								+ "<VERSION>" + AppState.appVersion + "</VERSION>" + "<FORMNO>"
								+ AppState.syhtRows.get(AppState.selectedIndex).getFormNo() + "</FORMNO>"
								+ "<PERNR>" + AppState.syhtRows.get(AppState.selectedIndex).getObjid() + "</PERNR>"
								+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
								+ "</GNS>";
						Log.d(null, "getSeyahatDetaylarOn \ufffda\ufffdr\ufffds\ufffd");
						// cancel(true) interrupts the older task, and AsyncTask then calls
						// onCancelled instead of onPostExecute, so a stale reply does not open a
						// screen; any exception from cancelling is ignored.
						if (task != null) {
							try {
								task.cancel(true);
								Log.d(null, "socket cancelled");
							} catch (Exception e) {
							}
						}
						task = new ApprovalTask(SeyahatActivity.this);
						task.execute(postData1);
					} else if (editMode == 1) {
						// In edit mode a plain tap only toggles this row's mark, with no request.
						selectedMark = (ImageView) findViewById(30000 + rowId);
						Log.d(null, "Id: " + Integer.toString(30000 + rowId));
						if (selectedMark.getVisibility() == ImageView.VISIBLE) {
							Log.d(null, "VISIBLE TRUE");
							selectedMark.setVisibility(ImageView.INVISIBLE);
						} else {
							Log.d(null, "VISIBLE FALSE");
							selectedMark.setVisibility(ImageView.VISIBLE);
						}
					}
				}
			});

			// Only this inner layout is animated in edit mode; the mark and circle are siblings in
			// the frame, so they stay at the left edge.
			rowLayout = new RelativeLayout(SeyahatActivity.this);
			rowLayout.setId(88411 + i);
			RelativeLayout.LayoutParams lparamrL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(lparamrL);
			rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			fl1.addView(rowLayout);

			// Fixed 8 dp by 41 dp bar at the left; the divider below is positioned under it.
			ImageView img2 = new ImageView(SeyahatActivity.this);
			img2.setId(711 + i);
			int width = dpToPx(8);
			int height = dpToPx(41);
			RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
					width, height);
			int dp = dpToPx(2);
			lparam.setMargins(0, dp, 0, 0);
			img2.setLayoutParams(lparam);
			img2.setImageResource(R.drawable.orange_bar);
			rowLayout.addView(img2);

			// Blank 11 dp spacer whose id anchors both texts to the right of the bar.
			TextView tv1 = new TextView(SeyahatActivity.this);
			tv1.setId(1431 + i);
			width = dpToPx(11);
			height = dpToPx(41);
			RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(
					width, height);
			// A raw pixel value, not passed through dpToPx, so its physical size changes with
			// screen density; the same holds for the 15 below.
			dp = 1;
			lparam2.setMargins(0, dp, 0, 0);
			lparam2.addRule(RelativeLayout.RIGHT_OF, img2.getId());
			tv1.setLayoutParams(lparam2);
			tv1.setText(" ");
			rowLayout.addView(tv1);

			TextView tv2 = new TextView(SeyahatActivity.this);
			tv2.setId(1131 + i);
			RelativeLayout.LayoutParams lparamtv2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			dp = 15;
			lparamtv2.setMargins(0, dp, 0, 0);
			lparamtv2.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
			tv2.setLayoutParams(lparamtv2);
			// First line shows the row's getEname in bold black; the second line, below it, shows
			// getSyilultx in grey.
			tv2.setText(AppState.syhtRows.get(i).getEname());
			tv2.setTextColor(Color.parseColor("#000000"));
			tv2.setWidth(getResources().getDimensionPixelSize(
					R.dimen.standard_text_size));
			tv2.setTypeface(Typeface.DEFAULT_BOLD);
			rowLayout.addView(tv2);

			TextView tv3 = new TextView(SeyahatActivity.this);
			tv3.setId(1731 + i);
			RelativeLayout.LayoutParams lparamtv3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lparamtv3.addRule(RelativeLayout.BELOW, tv2.getId());
			lparamtv3.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
			tv3.setLayoutParams(lparamtv3);
			tv3.setText(AppState.syhtRows.get(i).getSyilultx());
			tv3.setTextColor(Color.parseColor("#727272"));
			tv3.setWidth(getResources().getDimensionPixelSize(
					R.dimen.standard_text_size));
			rowLayout.addView(tv3);

			ImageView img3 = new ImageView(SeyahatActivity.this);
			img3.setId(2031 + i);
			width = dpToPx(23);
			height = dpToPx(23);
			RelativeLayout.LayoutParams lparam4 = new RelativeLayout.LayoutParams(
					width, height);
			// -1 is the value RelativeLayout expects for a rule without an anchor view, pinning
			// the arrow to the right edge and centred vertically.
			lparam4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lparam4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			dp = dpToPx(10);
			lparam4.setMargins(0, 0, dp, 0);
			img3.setLayoutParams(lparam4);
			img3.setImageResource(R.drawable.arrow_right3);
			rowLayout.addView(img3);

			// One-pixel grey divider 8 dp below the bar, spanning the row.
			View line = new View(SeyahatActivity.this);

			width = RelativeLayout.LayoutParams.MATCH_PARENT;
			int c_size = 1;

			lparam2 = new RelativeLayout.LayoutParams(width, c_size);
			dp = dpToPx(8);
			lparam2.setMargins(0, dp, 0, 0);
			lparam2.addRule(RelativeLayout.BELOW, img2.getId());
			line.setLayoutParams(lparam2);
			line.setBackgroundColor(Color.parseColor("#b8b8b8"));
			rowLayout.addView(line);
		}

		final Button b1 = (Button) findViewById(R.id.btnDuzenleSeyahat);
		// Toggles edit mode. Entering repeats the long-tap setup. Leaving slides rows back, hides
		// circles and marks, which drops every selection, hides the master check and resets
		// selectAllState.
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode == 0) {
					editMode = 1;
				} else {
					editMode = 0;
				}
				if (editMode == 1) {
					b1.setText(AppState.labels.get(213).toString());
					float x = AppState.screenWidth / 9;
					TranslateAnimation anim = new TranslateAnimation(0, x, 0, 0);
					anim.setDuration(400);
					anim.setFillAfter(true);
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						rowLayout = (RelativeLayout) findViewById(i + 88411);
						rowLayout.startAnimation(anim);
						checkCircle = (ImageView) findViewById(i + 111);
						checkCircle.setVisibility(ImageView.VISIBLE);
					}

					footer = (RelativeLayout) findViewById(R.id.footerSeyahat);
					footer.setVisibility(ImageView.VISIBLE);
					footer.setClickable(true);
				} else {
					// Label 214 restores the text bindLabels first set.
					b1.setText(AppState.labels.get(214).toString());
					float x = AppState.screenWidth / 9;
					TranslateAnimation anim = new TranslateAnimation(x, 0, 0, 0);
					anim.setDuration(400);
					anim.setFillAfter(true);
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						rowLayout = (RelativeLayout) findViewById(i + 88411);
						rowLayout.startAnimation(anim);

						checkCircle = (ImageView) findViewById(i + 111);
						checkCircle.setVisibility(ImageView.GONE);

						checkMark = (ImageView) findViewById(i + 30000);
						// GONE here and INVISIBLE at creation both read as unselected, since only
						// VISIBLE is checked.
						checkMark.setVisibility(ImageView.GONE);
					}

					masterCheck = (ImageView) findViewById(R.id.ivcheckMarkButtonChecked);
					masterCheck.setVisibility(ImageView.GONE);
					selectAllState = 0;
					// footer is already set here, because edit mode can only be entered through
					// the long tap or the branch above, and both assign it.
					footer.setVisibility(ImageView.GONE);
				}
			}
		});

		final Button geriButton = (Button) findViewById(R.id.btnGeriSeyahat);
		geriButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack();
			}
		});
		final Button onayla = (Button) findViewById(R.id.btnOnaylaSeyahat);
		onayla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is reset right after the request starts, so onPostExecute treats the
				// reply as an approval result unless doInBackground later sets it to 1.
				sendApprovalRequest("O");
				approvalMode = 0;
			}
		});
		final Button reddet = (Button) findViewById(R.id.btnReddetSeyahat);
		reddet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendApprovalRequest("R");
				approvalMode = 0;
			}
		});
		final ImageView unCheckedButton = (ImageView) findViewById(R.id.ivcheckMarkButtonUnchecked);
		masterCheck = (ImageView) findViewById(R.id.ivcheckMarkButtonChecked);
		// First tap shows the master check and every row mark; the next tap hides them all again,
		// whatever single marks were toggled in between.
		unCheckedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectAllState == 0) {
					selectAllState = 1;
				} else {
					selectAllState = 0;
				}
				if (selectAllState == 1) {
					masterCheck.setVisibility(ImageView.VISIBLE);
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						checkMark = (ImageView) findViewById(i + 30000);
						checkMark.setVisibility(ImageView.VISIBLE);
					}
				} else if (selectAllState == 0) {
					masterCheck.setVisibility(ImageView.GONE);
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						checkMark = (ImageView) findViewById(i + 30000);
						checkMark.setVisibility(ImageView.GONE);
					}
				}

			}
		});

		final TextView tvSpace02Seyahat = (TextView) findViewById(R.id.tvSpace02Seyahat);
		// Same toggle on the shared selectAllState as the image above, but it leaves masterCheck
		// as it is.
		tvSpace02Seyahat.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAllState == 0) {
					selectAllState = 1;
				} else {
					selectAllState = 0;
				}
				if (selectAllState == 1) {
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						checkMark = (ImageView) findViewById(i + 30000);
						checkMark.setVisibility(ImageView.VISIBLE);
					}
				} else if (selectAllState == 0) {
					for (int i = 0; i < AppState.syhtRows.size(); i++) {
						checkMark = (ImageView) findViewById(i + 30000);
						checkMark.setVisibility(ImageView.GONE);
					}
				}

			}
		});

		AppState.trackActivity(SeyahatActivity.this);
	}

	/**
	 * Sets button and title texts from fixed AppState.labels indices; it has to run after
	 * setContentView, or the lookups find no views.
	 */
	public final void bindLabels() {
		Button onayla = (Button) findViewById(R.id.btnOnaylaSeyahat);
		Button reddet = (Button) findViewById(R.id.btnReddetSeyahat);
		Button duzenle = (Button) findViewById(R.id.btnDuzenleSeyahat);
		Button geri = (Button) findViewById(R.id.btnGeriSeyahat);

		TextView tvTitle = (TextView) findViewById(R.id.tvSeyahatTitle);

		onayla.setText(AppState.labels.get(23).toString());
		reddet.setText(AppState.labels.get(24).toString());
		duzenle.setText(AppState.labels.get(214).toString());
		geri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(9).toString());
	}

	/**
	 * "BO" in AppState.seyahatOrigin returns to BOActivity, and any other value returns to
	 * TumUygulamalarActivity; finishing removes this screen from the back stack.
	 */
	public void navigateBack() {
		Intent intent;
		if (AppState.seyahatOrigin.equals("BO")) {
			intent = new Intent(SeyahatActivity.this, BOActivity.class);
		} else {
			intent = new Intent(SeyahatActivity.this, TumUygulamalarActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@SuppressLint("NewApi")
	public final void updateOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;
		switch (rotation) {
		case Surface.ROTATION_90:
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		// Listed before the other cases, but switch order does not matter: ROTATION_0 and any
		// other value end up here.
		default:
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case Surface.ROTATION_180:
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		case Surface.ROTATION_270:
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	}

	/**
	 * With rows left after a refetch, recreate runs onCreate again and rebuilds the list from the
	 * new syhtRows; an empty list leaves for TumUygulamalarActivity instead.
	 */
	public void openMenu() {
		if (AppState.syhtRows.size() > 0) {
			recreate();
		} else {
			Intent i = new Intent(SeyahatActivity.this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
			startActivity(i);
			SeyahatActivity.this.finish();
		}
	}

	public final void setUnspecifiedOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 18 dp at density 2.75 gives
	 * 49.5 + 0.5 = 50.
	 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.seyahat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Records a "CIKIS" event under label 681, and onResume records "GIRIS"; failures are
			// only logged, so tracking never stops the lifecycle call.
			AppState.activityName = AppState.labels.get(681).toString();
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			AppState.activityName = AppState.labels.get(681).toString();
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving through the home key hands all tracked activities to AppState.finishActivities.
		AppState.finishActivities(null);
	}

	/**
	 * Runs one request per execute. With detailRequested set, it parses details. Otherwise it
	 * parses an approval reply and, on success, fetches the list again within the same background
	 * call. Each run shows a modal progress dialog and locks the orientation from start to end.
	 */
	public class ApprovalTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;
		public ApprovalTask(SeyahatActivity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			updateOrientation();
			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// Not cancelable, so the user cannot dismiss the dialog while the socket call
				// runs.
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		public ServiceResult doInBackground(String... data) {
			String postData = data[0];
			StringBuilder sb = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			ServiceResult result = new ServiceResult();

			// sb receives the reply, and sb2 supplies the message text on failure; a negative
			// return is a transport failure passed on as the result code, and response stays
			// untouched in that case.
			int socketReturn = AppServerUtils.fetchSocketData(postData, sb, sb2);

			if (socketReturn < 0) {
				result.setMessage(sb2.toString());
				result.setCode(socketReturn);
				return result;
			}
			AppServerUtils.parseStatus(sb.toString(), response);
			// A negative flag or a non-zero code is a server-side failure; code -5678 selects
			// label 645, every other code selects label 381.
			if (response.getFlag() < 0 || response.getCode() != 0) {
				if (response.getCode() == -5678) {
					result.setMessage(AppState.labels.get(645).toString());
					result.setCode(response.getCode());
					return result;
				} else {
					result.setMessage(AppState.labels.get(381).toString());
					result.setCode(response.getCode());
					return result;
				}
			} else {
				Log.d(null, "response" + sb.toString());
				if (detailRequested == 1) {
					int parseResult = AppServerUtils.parseSyhtDetails(sb.toString(), AppState.syhtDetails);
					if (parseResult < 0) {
						result.setMessage(sb2.toString());
						result.setCode(parseResult);
						return result;
					} else {
						// The count stored is the list size, not the number of parsed details.
						AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
						Log.d(null, "AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
						return result;
					}
				} else {
					// A negative parse result returns at once; otherwise changeSubrc, cleared by
					// sendApprovalRequest before the post, is compared with "0" below.
					int seyahatOnayRetResult = AppServerUtils.parseChangeReturn(sb.toString());
					if (seyahatOnayRetResult < 0) {
						result.setMessage(sb2.toString());
						result.setCode(seyahatOnayRetResult);
						return result;
					} else {
						StringBuilder errmsg = new StringBuilder();
						XmlTagExtractor.extract(sb.toString(), "ERRMSG", errmsg);

						Log.d(null, "AppState.SeyahatOnayRet_E_SUBRC.toString()" + AppState.changeSubrc.toString());
						// Any subrc other than "0" returns the reply's ERRMSG text and stops
						// before the refetch, so approvalMode stays 0.
						if (!AppState.changeSubrc.toString().equals("0")) {
							result.setMessage(errmsg.toString());
							result.setCode(seyahatOnayRetResult);
							return result;
						}

						Log.d(null, "SeyahatOnayRetCalled = 1;");
						ServiceResult result2 = new ServiceResult();
						approvalMode = 1;

						String postData2 = "<GNS>" + "<OBJECT>GET_SYHT_LIST</OBJECT>"
								+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
								+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
								+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
								+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
								+ "<VERSION>" + AppState.appVersion + "</VERSION>" + "<PERNR>"
								+ AppState.userInfo.getPernr() + "</PERNR>" + "<PLANS>"
								+ AppState.userInfo.getPlans() + "</PLANS>"
								+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
								+ "</GNS>";

						// Replaced before the fetch, so if the refetch fails the list is left
						// empty, and the OK button of the following dialog goes through openMenu
						// to the menu screen.
						AppState.syhtRows = new ArrayList<>();

						StringBuilder sb3 = new StringBuilder();
						StringBuilder sb4 = new StringBuilder();

						int socketReturn3 = AppServerUtils.fetchSocketData(postData2, sb3, sb4);
						if (socketReturn3 < 0) {
							result2.setMessage(sb4.toString());
							result2.setCode(socketReturn3);
							return result2;
						}
						AppServerUtils.parseStatus(sb3.toString(), response);
						if (response.getFlag() < 0 || response.getCode() != 0) {
							if (response.getCode() == -5678) {
								result2.setMessage(AppState.labels.get(645).toString());
								result2.setCode(response.getCode());
								return result2;
							} else {
								result2.setMessage(AppState.labels.get(381).toString());
								result2.setCode(response.getCode());
								return result2;
							}
						} else {
							// parseSyhtRows fills the fresh list, and the stored count follows its
							// size.
							AppState.syhtRows.clear();
							AppServerUtils.parseSyhtRows(sb3.toString(), AppState.syhtRows);
							AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
							Log.d(null, "AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
							return result2;
						}
					}
				}
			}
		}

		@Override
		public void onPostExecute(ServiceResult result) {
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception e) {
			}
			// Lifts the orientation lock set in onPreExecute before any dialog or screen change.
			setUnspecifiedOrientation();
			if (detailRequested == 1) {
				detailRequested = 0;
				// The detail screen reads the first leg, so only a reply that brought legs opens it.
				if (AppState.syhtDetails.isEmpty()) {
					showMessageDialog(AppState.labels.get(155).toString(), 0, 1);
					return;
				}
				Intent intentDetails = new Intent(SeyahatActivity.this, SeyahatDetay01Activity.class);
				startActivity(intentDetails);
				SeyahatActivity.this.finish();

			} else if (approvalMode == 0) {
				Log.d(null, "seyahatOnayRetCalled == 0'da");
				if (response.getFlag() < 0 || response.getCode() != 0) {
					showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
				} else {
					if (!AppState.changeSubrc.equals("0")) {
						if (AppState.changeReturn.equals("")) {
							showMessageDialog(AppState.labels.get(381).toString(), 0, 1);
						} else {
							showMessageDialog(AppState.changeReturn, 0, 1);
						}
					} else if (AppState.changeSubrc.equals("0")) {
						if (!AppState.changeReturn.equals("")) {
							showMessageDialog(AppState.changeReturn.toString(), 1, 1);
						} else {
							showMessageDialog(AppState.labels.get(380).toString(), 1, 1);
						}
					}
				}
			} else if (approvalMode == 1) {
				Log.d(null, "seyahatOnayRetCalled == 1'da");
				if (response.getFlag() < 0 || response.getCode() != 0) {
					showMessageDialog(AppState.labels.get(155).toString(), 1, 1);
				} else {
					if (!AppState.changeSubrc.toString().equals("0")) {
						if (AppState.changeReturn.toString().equals("")) {
							showMessageDialog(AppState.labels.get(381).toString(), 0, 1);
						} else {
							showMessageDialog(AppState.changeReturn.toString(), 0, 1);
						}
					} else if (!AppState.changeReturn.toString().equals("")) {
						showMessageDialog(AppState.changeReturn.toString(), 1, 1);
					} else {
						showMessageDialog(AppState.labels.get(380).toString(), 1, 1);
					}
				}
			}
		}
	}

	/**
	 * "O" gives APPAK 1 and any other mode gives 2. Clearing talepXml, changeReturn and
	 * changeSubrc first means later checks see only this reply. Only in edit mode, every row whose
	 * mark is VISIBLE adds one TALEP element; free-text fields are HTML-encoded and the rest go in
	 * as they are.
	 */
	public final void sendApprovalRequest(String mode) {
		// This local shadows the field of the same name; the field is not changed here.
		String approvalMode = "2";
		if (mode.equals("O")) {
			approvalMode = "1";
		}
		AppState.talepXml = "";
		AppState.changeReturn = "";
		AppState.changeSubrc = "";
		if (editMode == 1) {
			String formNO = "";
			String permNO = "";
			String eName = "";
			String syhtyTX = "";
			String syiluTx = "";
			String userNAME = "";
			String olusturmaTarihiSaati = "";
			String betrgLMT = "";
			String waersLMT = "";
			String betrgAVN = "";
			String waersAVN = "";
			String betrgLMT2 = "";
			String waersLMT2 = "";
			String betrgAVN2 = "";
			String waersAVN2 = "";
			String onaylayanStatuleri = "";
			String vekilOnayi = "";
			String planNO = "";
			String managerPlansx = "";
			String permNOx = "";
			String langu = "";
			for (int i = 0; i < AppState.syhtRows.size(); i++) {
				ImageView icheckMark = (ImageView) findViewById(30000 + i);
				if (icheckMark.getVisibility() == ImageView.VISIBLE) {
					formNO = AppState.syhtRows.get(i).getFormNo();
					permNO = AppState.syhtRows.get(i).getObjid();
					eName = AppState.syhtRows.get(i).getEname();
					syhtyTX = AppState.syhtRows.get(i).getSyhtytx();
					syiluTx = AppState.syhtRows.get(i).getSyilultx();
					olusturmaTarihiSaati = AppState.syhtRows.get(i).getCreat();
					betrgLMT = AppState.syhtRows.get(i).getBetrgLmt();
					waersLMT = AppState.syhtRows.get(i).getWaersLmt();
					betrgAVN = AppState.syhtRows.get(i).getBetrgAvn();
					waersAVN = AppState.syhtRows.get(i).getWaersAvn();
					betrgLMT2 = AppState.syhtRows.get(i).getBetrgLmt2();
					waersLMT2 = AppState.syhtRows.get(i).getWaersLmt2();
					betrgAVN2 = AppState.syhtRows.get(i).getBetrgAvn2();
					waersAVN2 = AppState.syhtRows.get(i).getWaersAvn2();
					onaylayanStatuleri = AppState.syhtRows.get(i).getAckl();
					vekilOnayi = AppState.syhtRows.get(i).getVekil();
					planNO = AppState.syhtRows.get(i).getManagerPlans();
					managerPlansx = AppState.userInfo.getPlans();
					permNOx = AppState.userInfo.getPernr();
					// UNAME and LANGU come from user info but are filled only inside this branch,
					// so with no row checked they stay "" and an empty TALEPS list is still
					// posted.
					userNAME = AppState.userInfo.getUserId();
					langu = AppState.userInfo.getLangu();
					AppState.talepXml += "<TALEP>"
							+ "<FORMNO>"
							+ formNO + "</FORMNO>"
							+ "<OBJID>"
							+ permNO + "</OBJID>"
							+ "<ENAME>"
							+ TextUtils.htmlEncode(eName) + "</ENAME>"
							+ "<SYHTYTX>"
							+ TextUtils.htmlEncode(syhtyTX) + "</SYHTYTX>"
							+ "<SYILULTX>"
							+ TextUtils.htmlEncode(syiluTx) + "</SYILULTX>"
							+ "<CREAT>"
							+ olusturmaTarihiSaati + "</CREAT>"
							+ "<BETRG_LMT>"
							+ betrgLMT + "</BETRG_LMT>"
							+ "<WAERS_LMT>"
							+ waersLMT + "</WAERS_LMT>"
							+ "<BETRG_AVN>"
							+ betrgAVN + "</BETRG_AVN>"
							+ "<WAERS_AVN>"
							+ waersAVN + "</WAERS_AVN>"
							+ "<BETRG_LMT2>"
							+ betrgLMT2 + "</BETRG_LMT2>"
							+ "<WAERS_LMT2>"
							+ waersLMT2 + "</WAERS_LMT2>"
							+ "<BETRG_AVN2>"
							+ betrgAVN2 + "</BETRG_AVN2>"
							+ "<WAERS_AVN2>"
							+ waersAVN2 + "</WAERS_AVN2>"
							+ "<ACKL>"
							+ TextUtils.htmlEncode(onaylayanStatuleri) + "</ACKL>"
							+ "<VEKIL>"
							+ vekilOnayi + "</VEKIL>"
							+ "<MANAGER_PLANS>"
							+ planNO + "</MANAGER_PLANS>"
							+ "<PLANS>"
							+ managerPlansx + "</PLANS>"
							+ "<PERNR>"
							+ permNOx + "</PERNR>"
							+ "<RDND>"
							+ "</RDND>"
							+ "<I_ACIKLAMA>"
							+ "</I_ACIKLAMA>"
							+ "<APPAK>"
							+ approvalMode + "</APPAK>"
							+ "</TALEP>";
				}
			}

			String postData1 = "<GNS>"
					+ "<OBJECT>SYHT_ONAY_RET_EX</OBJECT>"
					+ "<AKTIF_USERID>"
					+ AppState.userId + "</AKTIF_USERID>"
					+ "<SECURITY_KEY>"
					+ AppState.securityKey + "</SECURITY_KEY>"
					+ "<SESSION_ID>"
					+ AppState.sessionId + "</SESSION_ID>"
					+ "<DEVICE>"
					+ AppState.deviceId + "</DEVICE>"
					+ "<VERSION>"
					+ AppState.appVersion + "</VERSION>"
					+ "<ITYPE>"
					+ mode + "</ITYPE>"
					+ "<UNAME>"
					+ userNAME + "</UNAME>"
					+ "<LANGU>"
					+ langu + "</LANGU>"
					+ "<TALEPS>"
					+ AppState.talepXml + "</TALEPS>"
					+ "</GNS>";
			// As in the detail request, any running task is cancelled before the new one starts.
			if (task != null) {
				try {
					task.cancel(true);
					Log.d(null, "socket cancelled");
				} catch (Exception e) {
				}
			}
			task = new ApprovalTask(this);
			task.execute(postData1);
		}
	}

	/**
	 * j picks the title: 1 gives label 206, 2 gives label 42, and anything else gives an empty
	 * title. i equal to 1 makes OK call openMenu, which rebuilds or leaves the screen. Exceptions
	 * from create or show are ignored.
	 */
	public final void showMessageDialog(String text, final int i, int j) {
		String header = "";
		AppState.messageText = text;
		switch (j) {
		case 1:
			header = AppState.labels.get(206).toString();
			break;
		case 2:
			header = AppState.labels.get(42).toString();
			break;
		default:
			break;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SeyahatActivity.this);
		alertDialogBuilder.setMessage(AppState.messageText);
		alertDialogBuilder.setTitle(header);
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (i == 1) {
					openMenu();
				}
			}
		});
		try {
			AlertDialog megAlert = alertDialogBuilder.create();
			megAlert.show();
		} catch (Exception e) {
		}
	}

}
