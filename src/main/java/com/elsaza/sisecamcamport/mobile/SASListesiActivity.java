/*
 * Shows the SAS records held in AppState as rows built in code. A tap on a row opens that record's
 * detail. In edit mode the user can tick several rows and send an approve or reject decision for
 * them. Rows are found again with findViewById using fixed id offsets added to the row index, and
 * each row's check-mark visibility is the only record of whether the row is selected. The
 * editMode, allSelected and approvalState flags are shared by the click listeners and the
 * background task. Approve and reject go through sendApprovalResult, which starts a
 * SasRequestTask; on success the task reloads AppState.sasRecords, and its dialog then rebuilds
 * this screen or leaves for the purchase menu when no records remain.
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
import android.util.DisplayMetrics;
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

import unnamed.SasDetail;
import unnamed.AppServerUtils;
import unnamed.ServiceResult;

public class SASListesiActivity extends Activity {

	/**
	 * Filled check-all icon; it is shown while allSelected is 1 and hidden again when edit mode is
	 * left.
	 */
	public ImageView checkAllCheckedIcon;
	/**
	 * These are 0/1 switches. editMode decides whether a row tap opens the detail or toggles its
	 * check mark, and allSelected mirrors the check-all icon. approvalState is set to 1 by the
	 * background task when the approve or reject call succeeds, and it picks the branch in
	 * onPostExecute. detailState is only reset to 0.
	 */
	public int editMode = 0, detailState = 0, approvalState = 0, allSelected = 0;
	/**
	 * Scratch references reassigned on each lookup. footerLayout is assigned when edit mode is
	 * entered, and leaving edit mode later hides it through this field.
	 */
	public RelativeLayout rowContainer, footerLayout;
	/**
	 * Scratch references to the current row's check mark, check circle and toggled row; every loop
	 * and listener overwrites them, so they hold no lasting state.
	 */
	public ImageView rowCheckMark, rowCheckCircle, clickedRowCheck;
	/**
	 * The last started request, kept so that a new approve or reject call can ask it to stop
	 * first.
	 */
	public SasRequestTask sendTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saslistesi);

		Intent intentRootActivitySAS = getIntent();
		Log.d("ZUZU", "intentRootActivitySAS'da: " + AppState.rootActivityState);
		// Must run after setContentView, because setTranslatedTexts looks its buttons up in the
		// inflated layout.
		setTranslatedTexts();

		LinearLayout layout = (LinearLayout) findViewById(R.id.llContent);
		// Builds one row per record. Each child view gets an id of the row index plus a fixed
		// offset: row layout +1, check mark +30000, check circle +111, content container +188411.
		// The listeners and sendApprovalResult rebuild these ids to find the views again, so an
		// offset must be changed everywhere at once.
		for (int i = 0; i < AppState.sasRecords.size(); i++) {
			// activeSasIndex ends the loop holding the last row's index; a row tap later sets it
			// to that row's own index.
			AppState.activeSasIndex = i;
			FrameLayout rowLayout = new FrameLayout(SASListesiActivity.this);
			// The row id is index plus one, which the tap handler turns back into the index; row 3
			// gets id 4.
			rowLayout.setId(i + 1);
			rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			layout.addView(rowLayout);

			// The check mark, not a field, is the selection flag: only a VISIBLE mark counts as
			// ticked when the request is built.
			rowCheckMark = new ImageView(SASListesiActivity.this);
			rowCheckMark.setId(i + 30000);

			int ckmrkWidth = dpToPx(18);
			int ckmrkHeight = dpToPx(18);
			FrameLayout.LayoutParams ckmrkLayout = new FrameLayout.LayoutParams(ckmrkWidth, ckmrkHeight);
			ckmrkLayout.gravity = Gravity.CENTER_VERTICAL;
			int marg = dpToPx(2);
			// The left margin is a twenty-ninth of the screen width, about 37 px on a 1080 px wide
			// screen, so the mark and the circle sit on the same spot.
			ckmrkLayout.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0);
			rowCheckMark.setLayoutParams(ckmrkLayout);
			rowCheckMark.setImageResource(R.drawable.check_mark);
			// Starts unticked. Toggles switch between VISIBLE and INVISIBLE, and leaving edit mode
			// uses GONE; both of those count as not selected.
			rowCheckMark.setVisibility(View.INVISIBLE);
			rowLayout.addView(rowCheckMark);

			rowCheckCircle = new ImageView(SASListesiActivity.this);
			rowCheckCircle.setId(i + 111);

			int chckWidth = dpToPx(18);
			int chckHeight = dpToPx(18);
			FrameLayout.LayoutParams chckLayout = new FrameLayout.LayoutParams(chckWidth, chckHeight);
			chckLayout.gravity = Gravity.CENTER_VERTICAL;
			int margn = dpToPx(2);
			chckLayout.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0);
			rowCheckCircle.setLayoutParams(chckLayout);
			rowCheckCircle.setImageResource(R.drawable.check_circle);
			// The empty circle appears only in edit mode, at the same position as the check mark.
			rowCheckCircle.setVisibility(View.GONE);
			rowLayout.addView(rowCheckCircle);

			final int index = i;
			// A long press enters edit mode if needed, with the same slide, circles and footer as
			// the edit button, then toggles this row's check mark.
			rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (editMode == 0) {
						editMode = 1;
						Button buttonEdit = (Button) findViewById(R.id.btnDuzenleSASListesi);
						buttonEdit.setText(AppState.labels.get(213).toString());

						// Slides each row's content right by a ninth of the screen width, for
						// example 120 px on a 1080 px screen, to uncover the circles. setFillAfter
						// keeps the content shifted after the 400 ms animation.
						float n = AppState.screenWidth / 9;
						TranslateAnimation anim2 = new TranslateAnimation(0, n, 0, 0);
						anim2.setDuration(400);
						anim2.setFillAfter(true);

						for (int iii = 0; iii < AppState.sasRecords.size(); iii++) {
							rowContainer = (RelativeLayout) findViewById(iii + 188411);
							rowContainer.startAnimation(anim2);
							rowCheckCircle = (ImageView) findViewById(iii + 111);
							rowCheckCircle.setVisibility(View.VISIBLE);
						}
						footerLayout = (RelativeLayout) findViewById(R.id.footerSASListesi);
						footerLayout.setVisibility(View.VISIBLE);
						footerLayout.setClickable(true);
					}
					// The toggle runs even when edit mode was only just entered, so the first long
					// press ticks the pressed row.
					clickedRowCheck = (ImageView) findViewById(index + 30000);
					if (clickedRowCheck.getVisibility() == View.VISIBLE) {
						Log.d(null, "VISIBLE TRUE");
						clickedRowCheck.setVisibility(View.INVISIBLE);
					} else {
						Log.d(null, "VISIBLE FALSE");
						clickedRowCheck.setVisibility(View.VISIBLE);
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire and toggle the mark back.
					return true;
				}
			});

			// Holds the visible row content; this is the view the edit-mode slide moves, found
			// again through index + 188411.
			rowContainer = new RelativeLayout(SASListesiActivity.this);
			rowContainer.setId(i + 188411);
			RelativeLayout.LayoutParams paramsRowContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rowContainer.setLayoutParams(paramsRowContainer);
			rowContainer.setBackgroundColor(Color.parseColor("#ffffff"));
			rowLayout.addView(rowContainer);

			ImageView orangeBar = new ImageView(SASListesiActivity.this);
			orangeBar.setId(i + 711);

			int obrWidth = dpToPx(8);
			int obrHeight = dpToPx(41);

			RelativeLayout.LayoutParams obrLayout = new RelativeLayout.LayoutParams(obrWidth, obrHeight);

			int obrmargin = dpToPx(2);
			obrLayout.setMargins(0, obrmargin, 0, 0);

			orangeBar.setLayoutParams(obrLayout);
			orangeBar.setImageResource(R.drawable.orange_bar);
			rowContainer.addView(orangeBar);

			TextView space = new TextView(SASListesiActivity.this);
			space.setId(i + 1431);

			int spcWidth = dpToPx(11);
			int spcHeight = dpToPx(41);
			RelativeLayout.LayoutParams layoutSpace = new RelativeLayout.LayoutParams(spcWidth, spcHeight);
			layoutSpace.setMargins(0, 1, 0, 0);
			// The spacer sits right of the orange bar and both text lines sit right of the spacer,
			// so each referenced id must be set before its rule is added.
			layoutSpace.addRule(RelativeLayout.RIGHT_OF, orangeBar.getId());
			space.setLayoutParams(layoutSpace);
			space.setText(" ");
			rowContainer.addView(space);

			TextView tv1 = new TextView(SASListesiActivity.this);
			tv1.setId(i + 1131);
			RelativeLayout.LayoutParams paramsTV1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsTV1.setMargins(0, 15, 0, 0);
			paramsTV1.addRule(RelativeLayout.RIGHT_OF, space.getId());
			tv1.setLayoutParams(paramsTV1);
			// The first line shows the record's type and the second line its number.
			tv1.setText(AppState.sasRecords.get(i).getSasTuru());

            // Set text color depending on sas priority (ACIL in red)
            String color = "#000000";
            // Records whose status is ACIL get red text; equals is called on the status, so each
            // record needs a non-null status.
            if (AppState.sasRecords.get(i).getSasDurumu().equals("ACIL"))
				color = "#ff1313";
			tv1.setTextColor(Color.parseColor(color));

			tv1.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			tv1.setTypeface(Typeface.DEFAULT_BOLD);
			rowContainer.addView(tv1);

			TextView tv2 = new TextView(SASListesiActivity.this);
			tv2.setId(i + 1731);
			RelativeLayout.LayoutParams paramsTV2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsTV2.addRule(RelativeLayout.BELOW, tv1.getId());
			paramsTV2.addRule(RelativeLayout.RIGHT_OF, space.getId());
			tv2.setLayoutParams(paramsTV2);
			tv2.setText(AppState.sasRecords.get(i).getSasNo());
			tv2.setTextColor(Color.parseColor("#727272"));

			tv2.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			rowContainer.addView(tv2);

			ImageView ivListItemImage = new ImageView(SASListesiActivity.this);
			ivListItemImage.setId(i + 2031);

			int iliWidth = dpToPx(23);
			int iliHeight = dpToPx(23);
			RelativeLayout.LayoutParams layoutListitemImg = new RelativeLayout.LayoutParams(iliWidth, iliHeight);
			// A verb of -1 means the rule is true, which pins the arrow to the right edge and the
			// vertical centre.
			layoutListitemImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			layoutListitemImg.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			int ivlistitemmargin = dpToPx(10);
			layoutListitemImg.setMargins(0, 0, ivlistitemmargin, 0);
			ivListItemImage.setLayoutParams(layoutListitemImg);
			ivListItemImage.setImageResource(R.drawable.arrow_right3);
			rowContainer.addView(ivListItemImage);

			View line = new View(this);
			RelativeLayout.LayoutParams lineLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			int linemargin = dpToPx(8);
			lineLayout.setMargins(0, linemargin, 0, 0);
			// The one-pixel separator sits under the orange bar with an 8 dp gap and closes the
			// row.
			lineLayout.addRule(RelativeLayout.BELOW, orangeBar.getId());
			line.setLayoutParams(lineLayout);
			line.setBackgroundColor(Color.parseColor("#b8b8b8"));
			rowContainer.addView(line);

			final int indexD = i; // row index

			// Outside edit mode, a tap stores the row index, opens the detail screen and finishes
			// this one; in edit mode it only toggles the row's check mark.
			rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (editMode == 0) {
						AppState.selectedSasIndex = indexD;
						// Recovers the index from the row id (id minus one), which equals indexD.
						AppState.activeSasIndex = view.getId() - 1;
						detailState = 0;
						Intent intentSASDetail = new Intent(SASListesiActivity.this, SASDetay01Activity.class)
								.putExtra("activeSASIndex", AppState.activeSasIndex);
						startActivity(intentSASDetail);
						// Finishing removes the list from the back stack, so leaving the detail
						// screen does not return to this instance.
						finish();
					} else if (editMode == 1) {
						clickedRowCheck = (ImageView) findViewById(indexD + 30000);
						Log.d(null, "Id: " + Integer.toString(indexD + 30000));
						if (clickedRowCheck.getVisibility() == View.VISIBLE) {
							Log.d(null, "VISIBLE TRUE");
							clickedRowCheck.setVisibility(View.INVISIBLE);
						} else {
							Log.d(null, "VISIBLE FALSE");
							clickedRowCheck.setVisibility(View.VISIBLE);
						}
					}
				}
			});

		}
		// button for duzenle
		final Button buttonEdit = (Button) findViewById(R.id.btnDuzenleSASListesi);
		// Toggles edit mode. Entering slides the rows right and shows the circles and the footer.
		// Leaving slides the rows back, hides the circles and every check mark, clears the
		// check-all state and hides the footer, so no selection survives leaving edit mode.
		buttonEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editMode == 0) {
					editMode = 1;
				} else {
					editMode = 0;
				}
				if (editMode == 1) {
					buttonEdit.setText(AppState.labels.get(213).toString());

					// Measures the screen here if no width was stored yet; a zero width would make
					// the slide distance zero.
					if (AppState.screenWidth == 0) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						AppState.screenHeight = metrics.heightPixels;
						AppState.screenWidth = metrics.widthPixels;
					}
					float n = AppState.screenWidth / 9;
					TranslateAnimation anim2 = new TranslateAnimation(0, n, 0, 0);
					anim2.setDuration(400);
					anim2.setFillAfter(true);
					for (int iii = 0; iii < AppState.sasRecords.size(); iii++) {
						rowContainer = (RelativeLayout) findViewById(iii + 188411);
						rowContainer.startAnimation(anim2);
						rowCheckCircle = (ImageView) findViewById(iii + 111);
						rowCheckCircle.setVisibility(View.VISIBLE);
					}
					footerLayout = (RelativeLayout) findViewById(R.id.footerSASListesi);
					footerLayout.setVisibility(View.VISIBLE);
					footerLayout.setClickable(true);
				} else {
					buttonEdit.setText(AppState.labels.get(214).toString());
					// The reverse slide uses the same distance, so the rows end exactly where they
					// started.
					float n = AppState.screenWidth / 9;
					TranslateAnimation anim2 = new TranslateAnimation(n, 0, 0, 0);
					anim2.setDuration(400);
					anim2.setFillAfter(true);
					for (int iii = 0; iii < AppState.sasRecords.size(); iii++) {
						rowContainer = (RelativeLayout) findViewById(iii + 188411);
						rowContainer.startAnimation(anim2);
						rowCheckCircle = (ImageView) findViewById(iii + 111);
						rowCheckCircle.setVisibility(View.GONE);
						rowCheckMark = (ImageView) findViewById(iii + 30000);
						rowCheckMark.setVisibility(View.GONE);
					}
					checkAllCheckedIcon = (ImageView) findViewById(R.id.ivcheckMarkButtonChecked);
					checkAllCheckedIcon.setVisibility(View.GONE);
					allSelected = 0;
					// footerLayout was assigned when edit mode was entered, by this button or by a
					// long press, and entering always comes before leaving.
					footerLayout.setVisibility(View.GONE);
				}
			}
		});

		Button buttonBack = (Button) findViewById(R.id.btnGeriSASListesi);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SASListesiActivity.this.goToAppList();
			}
		});
		// ONAYLA CLICK
		Button buttonOnayla = (Button) findViewById(R.id.btnOnaylaSASListesi);
		buttonOnayla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// O marks the ticked records as approved; the reject button sends R the same way.
				SASListesiActivity.this.sendApprovalResult("O");
				approvalState = 0;
			}
		});
		// RET CLICK
		Button buttonReddet = (Button) findViewById(R.id.btnReddetSASListesi);
		buttonReddet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendApprovalResult("R");
				approvalState = 0;
			}
		});

		// CHECKALL
		ImageView checkAllUncheckedIcon = (ImageView) findViewById(R.id.ivcheckMarkButtonUnchecked);
		checkAllCheckedIcon = (ImageView) findViewById(R.id.ivcheckMarkButtonChecked);
		// Flips allSelected and sets every row's check mark to match, overriding any single-row
		// ticks.
		checkAllUncheckedIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allSelected == 0) {
					allSelected = 1;
				} else {
					allSelected = 0;
				}
				if (allSelected == 1) {
					checkAllCheckedIcon.setVisibility(View.VISIBLE);
					for (int iii = 0; iii < AppState.sasRecords.size(); iii++) {
						rowCheckMark = (ImageView) findViewById(iii + 30000);
						rowCheckMark.setVisibility(View.VISIBLE);
					}
				} else if (allSelected == 0) {
					checkAllCheckedIcon.setVisibility(View.GONE);
					for (int iii = 0; iii < AppState.sasRecords.size(); iii++) {
						rowCheckMark = (ImageView) findViewById(iii + 30000);
						rowCheckMark.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.saslistesi, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed but does nothing.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Converts dp to pixels by adding 0.5 and truncating. For example, 18 dp at density 1.5 gives
	 * 27.5, which becomes 27; at density 2 it gives 36.5, which becomes 36.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	// send for refuse and allow
	public final void sendApprovalResult(String reason) {  // ONAY-REFUSE REASON
		// Clears the shared result fields before the new request, so earlier messages do not carry
		// into this call's dialogs.
		AppState.onayRetRows = "";
		AppState.errorMessage = "";
		AppState.statusSubrc = "";

		// Outside edit mode nothing is sent, because check marks are only shown while editing.
		if (editMode == 1) {
			String mandt = AppState.userInfo.getUserId();
			// Adds one ONAY_RET_ROW per ticked row, holding the record number, the approval code
			// of its first detail entry and the O or R decision. Each ticked record therefore
			// needs at least one detail.
			for (int check = 0; check < AppState.sasRecords.size(); check++) {
				ImageView checkId = (ImageView) findViewById(check + 30000);
				if (checkId.getVisibility() == View.VISIBLE) {
					AppState.onayRetRows = AppState.onayRetRows + "<ONAY_RET_ROW><SAS_NO>" + AppState.sasRecords.get(check).getSasNo() + "</SAS_NO>" + "<ONAY_KODU>" + ((SasDetail) AppState.sasRecords.get(check).getDetails().get(0)).getOnayKodu() + "</ONAY_KODU><ONAY_RET>" + reason + "</ONAY_RET></ONAY_RET_ROW>";
				}
			}

			// If no row is ticked, the request is still sent, with an empty ONAY_RET_ROWS element.
			String xmlsas = "<GNS><OBJECT>SAS_ONAY_RET</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
					+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><LANGU>" + AppState.userInfo.getLangu() + "</LANGU><DEVICE>" + AppState.deviceId + "</DEVICE>"
					+ "<VERSION>" + AppState.appVersion + "</VERSION><USERID>" + mandt + "</USERID><SATGROUP>" + AppState.activeSatGroup
					+ "</SATGROUP><ONAY_RET_ROWS>" + AppState.onayRetRows + "</ONAY_RET_ROWS></GNS>";

			// Asks any earlier request to stop before the new one starts; exceptions from cancel
			// are ignored.
			if (sendTask != null) {
				try {
					sendTask.cancel(true);
					Log.d(null, "socket cancelled");
				} catch (Exception ex) {
				}
			}
			// An AsyncTask can execute only once, so every send creates a new task.
			sendTask = new SasRequestTask(SASListesiActivity.this);
			sendTask.execute(xmlsas);
		}
	}

	// isTransition 1 returns to the purchase menu or reloads the list; kind selects the title
	public final void showMessageDialog(String msg, final int isTransition, int kind) {

		// Stores the text in AppState.messageText before showing it. Kind 1 uses label 206 as the
		// title, kind 2 uses label 42, and any other kind gets an empty title.
		Log.d(null, "7 at the beg of showMessageEx - msg:" + msg);

		AppState.messageText = msg;
		String title_ = "";
		if (kind == 1)
			title_ = AppState.labels.get(206).toString();
		else if (kind == 2)
			title_ = AppState.labels.get(42).toString();

		AlertDialog.Builder alert = new AlertDialog.Builder(SASListesiActivity.this);

		alert.setMessage(AppState.messageText);
		alert.setTitle(title_);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Only transition 1 moves on after OK. The success paths pass 1 so the list
				// reloads; the error paths pass 0 and leave the screen as it is.
				if (isTransition == 1) {
					returnToPurchaseMenu();
				}
			}
		});

		// Any exception from showing the dialog is swallowed, and the message is then not shown.
		try {
			alert.create().show();
		} catch (Exception exx) {
		}


	}

	// Locks the requested orientation to the current rotation
	@SuppressLint("NewApi")
	public final void applyDisplayOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();

		Point size = new Point();
		display.getSize(size);

		int height = size.y;
		int width = size.x;

		// Maps the rotation, together with the current width and height, to a fixed orientation so
		// the screen cannot turn while a request runs. For example, at ROTATION_90 a display 1920
		// wide and 1080 tall locks to landscape.
		switch (rotation) {
			case Surface.ROTATION_90:
				if (width > height)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_180:
				if (height <= width)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				if (height >= width)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			default:
				if (height > width)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Leaves for the all-applications screen and resets rootActivityState; the back button takes
	 * the same path.
	 */
	public void goToAppList() {
		Intent intentRootActivitySAS = getIntent();
		Intent intentTumUygulamalar = new Intent(SASListesiActivity.this, TumUygulamalarActivity.class);
		AppState.rootActivityState = 0;
		startActivity(intentTumUygulamalar);
		finish();
	}

	public void returnToPurchaseMenu() {
		// recreate rebuilds the rows from the reloaded AppState.sasRecords; with no records left,
		// it goes to the purchase menu instead of showing an empty list.
		if (AppState.sasRecords.size() > 0) {
			recreate();
		} else {
			Intent intentSatinalmaMenu = new Intent(SASListesiActivity.this, Menu_Satinalma_Activity.class);
			AppState.rootActivityState = 0;
			startActivity(intentSatinalmaMenu);
			finish();
		}
	}

	/**
	 * Releases the lock set by applyDisplayOrientation once a request has finished.
	 */
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onBackPressed() {
		goToAppList();
	}

	/**
	 * Fills the button and title texts from AppState.labels by fixed index. The edit button's
	 * label 214 is restored when edit mode ends, and label 213 is shown while editing.
	 */
	public final void setTranslatedTexts() {
		Button buttonOnayla = (Button) findViewById(R.id.btnOnaylaSASListesi);
		Button buttonReddet = (Button) findViewById(R.id.btnReddetSASListesi);
		Button buttonDuzenle = (Button) findViewById(R.id.btnDuzenleSASListesi);
		Button buttonGeri = (Button) findViewById(R.id.btnGeriSASListesi);
		TextView tv = (TextView) findViewById(R.id.tvSASListesiTitle);
		buttonOnayla.setText(AppState.labels.get(23).toString());
		buttonReddet.setText(AppState.labels.get(24).toString());
		buttonDuzenle.setText(AppState.labels.get(214).toString());
		buttonGeri.setText(AppState.labels.get(12).toString());
		tv.setText(AppState.labels.get(518).toString());
	}


	/**
	 * Sends the approve or reject request off the main thread and, on success, fetches the
	 * refreshed list. onPreExecute and onPostExecute run on the UI thread around that work.
	 */
	public class SasRequestTask extends AsyncTask<String, Void, ServiceResult> {

		public ProgressDialog progressDialog;

		/**
		 * The progress dialog is bound to the given activity. A failure here is swallowed and
		 * leaves progressDialog null, which onPostExecute checks before dismissing.
		 */
		public SasRequestTask(SASListesiActivity lgnA) {
			try {
				progressDialog = new ProgressDialog(lgnA);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Locks the orientation first, so the screen does not rotate while the request runs.
			applyDisplayOrientation();
			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// The dialog is not cancelable, so the user cannot dismiss it before the task
				// finishes.
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception ex) {
			}
		}

		@Override
		public ServiceResult doInBackground(String... params) {
			String xml = params[0];
			StringBuilder retVal = new StringBuilder();
			StringBuilder errMsg = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();
			int result;
			String errorCode;

			// SEND REQUEST
			result = AppServerUtils.fetchSocketData(xml, retVal, errMsg);
			// A negative result means the socket call failed. Its errMsg text becomes the message,
			// and the reply is not parsed.
			if (result < 0) {
				errorCode = errMsg.toString();
			} else {
				Log.d(null, "response" + retVal.toString());
				// Parse status and error messages
				result = AppServerUtils.parseStatusErrMsg(retVal.toString());

				// RESULT CHECK
				if (!AppState.statusCode.toString().equals("0")) { // BACKEND ERROR
					// A nonzero backend status code takes precedence over the app server status.
					errorCode = AppState.statusErrMsg.toString();
				}
				else if (!AppState.statusSubrc.toString().equals("0")) { // APPSERVER ERROR
					errorCode = AppState.statusReturn.toString();
				}
				else {
					// Both codes are 0, so the decision was accepted. approvalState becomes 1 so
					// that onPostExecute takes its second branch, and the list is then reloaded
					// with GET_SAS_LIST.
					Log.d(null, "SASOnayRetCalled = 1;");
					ServiceResult serviceResult2 = new ServiceResult();
					approvalState = 1;
					// STEP 2: REFRESH SAS LIST
					AppState.sasRecords = new ArrayList<>();
					xml = "<GNS><OBJECT>GET_SAS_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
							+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId
							+ "</SESSION_ID><LANGU>" + AppState.userInfo.getLangu() + "</LANGU><DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION><LANGU>"
							+ AppState.userInfo.getLangu() + "</LANGU><USERID>" + AppState.userId + "</USERID><SATGROUP>" + AppState.activeSatGroup + "</SATGROUP></GNS>";

					StringBuilder retVal2 = new StringBuilder();
					StringBuilder errMsg2 = new StringBuilder();
					int result2 = AppServerUtils.fetchSocketData(xml, retVal2, errMsg2);

					// A failed reload returns its own error result. onPostExecute does not read
					// the returned ServiceResult; it decides by AppState status fields, which
					// still hold the first call's codes.
					if (result2 < 0) {
						serviceResult2.setMessage(errMsg2.toString());
						serviceResult2.setCode(result2);
						return serviceResult2;
					}

					// RECEIVE RESULT
					AppState.sasRecords.clear();
					// Parses the reply rows into the shared list; the record count stored in
					// userInfo then follows the new size.
					AppServerUtils.parseSasRows(retVal2.toString(), AppState.sasRecords);

					// Set sas count
					AppState.userInfo.setSasCountValue(AppState.sasRecords.size());

					return serviceResult2;
				}

			}
			// Reached only on failure; the result carries the first call's code and its error
			// text.
			serviceResult.setMessage(errorCode);
			serviceResult.setCode(result);
			return serviceResult;
		}

		@Override
		public void onPostExecute(ServiceResult result) {

			try {
				// Dismisses the progress dialog only if it exists and is showing; errors are
				// ignored so the outcome is still reported.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception ex_) {
			}

			// Releases the orientation lock before any result dialog appears.
			unlockOrientation();

			// RESULT CHECK
			if (!AppState.statusCode.equals("0")) { // BACKEND ERROR
				// Backend error: label 559 is shown without a transition. statusCode is cleared on
				// every path, so a later run whose socket call fails before parsing finds it empty
				// and also lands here.
				showMessageDialog(AppState.labels.get(559).toString(), 0, 1);
				AppState.statusCode = "";
				return;
			}
			AppState.statusCode = "";

			// approvalState is 1 only after a successful background call. Both branches show label
			// 381 or errorMessage for an app server error, and label 380 or errorMessage with
			// transition 1 for success, so OK then reloads the screen.
			switch (approvalState) {
				case 0 :

					Log.d(null, "sasListesiOnayRetCalled == 0'da");

					if (!AppState.statusSubrc.equals("0")) {   // APPSERVER ERROR
						// An empty errorMessage falls back to a fixed label, so some message is
						// always shown.
						if (AppState.errorMessage.equals(""))
							showMessageDialog(AppState.labels.get(381).toString(), 0, 1);
						else
							showMessageDialog(AppState.errorMessage, 0, 1);
					}
					else if (!AppState.statusSubrc.equals("0"))
						return;
					else if (AppState.errorMessage.equals(""))    // SUCCESSFUL
						showMessageDialog(AppState.labels.get(380).toString(), 1, 1);
					else
						showMessageDialog(AppState.errorMessage.toString(), 1, 1);
					break;

				case 1:

					Log.d(null, "sasOnayRetCalled == 1'da");

					if (!AppState.statusSubrc.toString().equals("0")) // APPSERVER ERROR
						if (AppState.errorMessage.toString().equals(""))
							showMessageDialog(AppState.labels.get(381).toString(), 0, 1);
						else
							showMessageDialog(AppState.errorMessage.toString(), 0, 1);
					else if (AppState.errorMessage.toString().equals(""))    // SUCCESSFUL
						showMessageDialog(AppState.labels.get(380).toString(), 1, 1);
					else
						showMessageDialog(AppState.errorMessage.toString(), 1, 1);
			}

		}
	}

}
