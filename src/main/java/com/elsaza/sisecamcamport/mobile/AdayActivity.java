/*
 * Lists the entries of AppState.adayList as tappable rows built in code, and opens a detail screen
 * for the tapped row. A tap records the row's index in AppState.selectedIndex, builds an XML
 * request from that entry and the session fields in AppState, and runs it on a new SocketTask,
 * cancelling any task still held in socketTask. The task locks orientation and shows a progress
 * dialog, fetches and parses the reply in the background into AppState.adayApplication, then
 * releases orientation and either shows an error dialog or starts AdayDetay01Activity and finishes
 * this screen. The back key and the back button both lead to TumUygulamalarActivity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ADayApplication;
import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class AdayActivity extends Activity {
    /**
     * Task for the latest tap; it is replaced on each tap after the previous one is cancelled.
     */
    public SocketTask socketTask;

    public ResponseStatus store = new ResponseStatus();

    /**
     * Finishing after starting the menu screen removes this screen from the back stack instead of
     * leaving it under the menu.
     */
    public void goToMainMenu() {
        Intent intent = new Intent(this, TumUygulamalarActivity.class);
        startActivity(intent);

        this.finish();
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast to round to
     * nearest; at density 2.75, 8 dp gives 22.0 + 0.5 = 22.5, truncated to 22, and 89 dp gives
     * 244.75 + 0.5 = 245.25, truncated to 245.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Fills the back button and title from AppState.labels by fixed index; toString is called on
     * each result, so those indices must be present.
     */
    public final void setLabels() {
        Button b1 = (Button) findViewById(R.id.btnGeriAday);
        TextView title = (TextView) findViewById(R.id.tvAdayTitle);

        b1.setText(AppState.labels.get(12).toString());
        title.setText(AppState.labels.get(271).toString());
    }

    // Keeps the current screen orientation fixed while a request is running.
    @SuppressLint("NewApi")
    public final void lockOrientationToRotation() {
        // Rotation alone does not tell portrait from landscape, because a device's natural
        // orientation may be either, so the current width and height pick between the two
        // candidates for each rotation; at ROTATION_90 with a 1920x1080 size, width is larger and
        // LANDSCAPE is requested.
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
            default:
                if (height > width)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Releases the lock set by lockOrientationToRotation, letting the system choose orientation
     * again; onPostExecute calls it on both outcomes.
     */
    public final void setUnspecifiedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onBackPressed() {
        goToMainMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aday);
        // Must follow setContentView, since findViewById needs the inflated layout.
        setLabels();


        Button geriBtn = (Button) findViewById(R.id.btnGeriAday);
        geriBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToMainMenu();
            }
        });


        // Adds one row per entry of adayList, in list order, to this container.
        LinearLayout ll = (LinearLayout) findViewById(R.id.llContentAday);
        for (int i = 0; i < AppState.adayList.size(); i++) {
            RelativeLayout rl = new RelativeLayout(AdayActivity.this);
            // Each view id is the index plus a fixed offset (1, 11, 111, 112, 113, 1131, 2300,
            // 3400, 4400) so RelativeLayout rules can name siblings; for index 0 the row is 1, its
            // inner layout 11 and its orange bar 111.
            rl.setId(i + 1);
            rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rl.setGravity(Gravity.TOP);

            // Final copy of i so the anonymous listener can capture it.
            final int ix = i;

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v8) {
                    // Set before building the request, because each entry field below is read back
                    // through selectedIndex.
                    AppState.selectedIndex = ix;

                    // Request for the selected row's details, built by concatenating the session
                    // fields and the entry's fields between XML tags.
                    String socketRequest = "<GNS><OBJECT>GET_ADAY_ROW_DETAY</OBJECT>";
                    socketRequest += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                    socketRequest += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                    socketRequest += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                    socketRequest += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                    socketRequest += "<VERSION>" + AppState.appVersion + "</VERSION>";
                    socketRequest += "<APLNO>" + AppState.adayList.get(AppState.selectedIndex).aplno + "</APLNO>";
                    socketRequest += "<ADAY_PLANS>" + AppState.adayList.get(AppState.selectedIndex).plans + "</ADAY_PLANS>";
                    socketRequest += "<ADAY_GRUPT>" + AppState.adayList.get(AppState.selectedIndex).grupt + "</ADAY_GRUPT>";
                    socketRequest += "<ADAY_PLANST>" + AppState.adayList.get(AppState.selectedIndex).planst + "</ADAY_PLANST>";
                    socketRequest += "<ADAY_ENAME>" + AppState.adayList.get(AppState.selectedIndex).ename + "</ADAY_ENAME>";
                    socketRequest += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
                    socketRequest += "<ADAY_PIFNO>" + AppState.adayList.get(AppState.selectedIndex).pifno + "</ADAY_PIFNO></GNS>";
                    // A cancelled AsyncTask delivers onCancelled rather than onPostExecute, so an
                    // earlier request cannot open the detail screen after a newer tap.
                    if (socketTask != null) {
                        try {
                            socketTask.cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e4) {

                        }

                    }
                    // An AsyncTask instance can execute only once, so each tap needs a new one.
                    socketTask = new SocketTask(AdayActivity.this);
                    socketTask.execute(socketRequest);

                }
            });


            ll.addView(rl);

            // Holds the bar, spacer and text block side by side inside the row.
            LinearLayout ll1 = new LinearLayout(AdayActivity.this);
            ll1.setId(i + 11);
            ll1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rl.addView(ll1);

            ImageView orangeBar = new ImageView(this);
            // Orange bar of 8 dp by 89 dp, pushed down 2 dp.
            RelativeLayout.LayoutParams orangeBarParams = new RelativeLayout.LayoutParams(dpToPx(8), dpToPx(89));
            orangeBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            orangeBarParams.setMargins(0, dpToPx(2), 0, 0);
            orangeBar.setLayoutParams(orangeBarParams);
            orangeBar.setId(i + 111);
            orangeBar.setImageResource(R.drawable.orange_bar_ext_03);
            ll1.addView(orangeBar);

            TextView margin = new TextView(this);
            RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(dpToPx(11), dpToPx(41));
            marginParams.setMargins(0, 1, 0, 0);
            marginParams.addRule(RelativeLayout.RIGHT_OF, orangeBar.getId());
            margin.setLayoutParams(marginParams);
            margin.setText(" ");


            ll1.addView(margin);

            RelativeLayout rl1 = new RelativeLayout(AdayActivity.this);
            rl1.setId(i + 113);
            RelativeLayout.LayoutParams rl1Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rl1Params.addRule(RelativeLayout.RIGHT_OF, margin.getId());
            rl1.setLayoutParams(rl1Params);
            ll1.addView(rl1);


            TextView aplno = new TextView(this);
            aplno.setId(i + 1131);
            RelativeLayout.LayoutParams aplnoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            aplnoParams.setMargins(0, 10, 0, 0);
            aplno.setLayoutParams(aplnoParams);
            aplno.setText(AppState.adayList.get(i).aplno);
            aplno.setTextColor(Color.parseColor("#000000"));
            aplno.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            aplno.setTypeface(Typeface.DEFAULT_BOLD);

            rl1.addView(aplno);

            TextView aday = new TextView(this);
            aday.setId(i + 2300);
            RelativeLayout.LayoutParams adayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            adayParams.addRule(RelativeLayout.BELOW, aplno.getId());
            aday.setLayoutParams(adayParams);
            String edited = "";
            // Names longer than 45 characters are cut to the first 41 plus "...", giving 44
            // characters; a 50-character name shows 41 of them, while a 45-character name is shown
            // whole.
            if (AppState.adayList.get(i).ename.length() > 45) {
                edited = AppState.adayList.get(i).ename.substring(0, 41) + "...";
            } else {
                edited = AppState.adayList.get(i).ename;
            }
            aday.setText(edited);
            aday.setTextColor(Color.parseColor("#727272"));
            aday.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));

            rl1.addView(aday);

            TextView labelPlan = new TextView(this);
            labelPlan.setId(i + 3400);
            RelativeLayout.LayoutParams labelPlanParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            labelPlanParams.addRule(RelativeLayout.BELOW, aday.getId());
            labelPlan.setLayoutParams(labelPlanParams);

            String edited1 = "";
            // Same shortening for grupt: above 36 characters it becomes the first 32 plus "...",
            // 35 characters in all.
            if (AppState.adayList.get(i).grupt.length() > 36) {
                edited1 = AppState.adayList.get(i).grupt.substring(0, 32) + "...";
            } else {
                edited1 = AppState.adayList.get(i).grupt;
            }
            labelPlan.setText(edited1);
            labelPlan.setTextColor(Color.parseColor("#9d6d3c"));
            labelPlan.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl1.addView(labelPlan);

            TextView plan = new TextView(this);
            plan.setId(i + 4400);
            RelativeLayout.LayoutParams planParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            planParams.addRule(RelativeLayout.BELOW, labelPlan.getId());
            plan.setLayoutParams(planParams);
            plan.setText(AppState.adayList.get(i).planst);
            plan.setTextColor(Color.parseColor("#727272"));
            plan.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl1.addView(plan);


            ImageView arrow = new ImageView(this);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(dpToPx(23), dpToPx(23));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            arrowParams.setMargins(0, 0, dpToPx(10), 0);
            arrow.setLayoutParams(arrowParams);
            arrow.setId(i + 112);
            arrow.setImageResource(R.drawable.arrow_right3);
            // Added to the outer row, not the inner layout, so its rules align it to the right
            // edge and centre it vertically over the whole row.
            rl.addView(arrow);


            // One-pixel grey divider 8 dp below the inner layout; the BELOW rule works because
            // both views are children of the same row.
            View border = new View(this);
            RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            borderParams.setMargins(0, dpToPx(8), 0, 0);
            borderParams.addRule(RelativeLayout.BELOW, ll1.getId());
            border.setLayoutParams(borderParams);
            border.setBackgroundColor(Color.parseColor("#b8b8b8"));
            rl.addView(border);


        }





        // Hands this activity to AppState.trackActivity; onUserLeaveHint later calls
        // AppState.finishActivities with null.
        AppState.trackActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the aday menu; the settings item is consumed without any action.
        getMenuInflater().inflate(R.menu.aday, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user moves the activity to the background by choice, such as pressing
        // Home, and passes null to AppState.finishActivities.
        AppState.finishActivities(null);
    }

    /**
     * Inner, non-static task, so its callbacks can call this activity's orientation methods and
     * start the next screen; the dialog is shown before the request and dismissed after.
     */
    public class SocketTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        /**
         * The dialog is only created here; onPreExecute sets its text and shows it.
         */
        public SocketTask(AdayActivity activity) {
            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception e1) {

            }

        }

        @Override
        public ServiceResult doInBackground(String... params) {
            // Only the first argument, the request XML, is used.
            String xmlBodyToSend = params[0];
            StringBuilder result = new StringBuilder();
            StringBuilder error = new StringBuilder();
            // On success this object is returned untouched, so onPostExecute treats it as success
            // only while its initial code is not negative.
            ServiceResult serviceTaskResult = new ServiceResult();
            int responseStatusCode = AppServerUtils.fetchSocketData(
                    xmlBodyToSend, result, error);

            // A negative code from fetchSocketData marks failure and leaves the text in error. On
            // success, the reply is parsed into AppState.adayApplication, which the detail screen
            // reads.
            if (responseStatusCode >= 0) {
                String responseXmlBody = result.toString();
                AppState.adayApplication = new ADayApplication();
                AppServerUtils.parseADayRow(
                        responseXmlBody, AppState.adayApplication);
            } else {
                serviceTaskResult.setMessage(error.toString());
                serviceTaskResult.setCode(responseStatusCode);
                return serviceTaskResult;
            }

            return serviceTaskResult;
        }

        @Override
        public void onPostExecute(ServiceResult result) {
            // Built up front but only started when the code is not negative.
            Intent adayDetay01 = new Intent(AdayActivity.this,
                    AdayDetay01Activity.class);


            try {
                // Dismisses only a dialog that is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e2) {

            }

            setUnspecifiedOrientation();
            // A failed fetch keeps the user on the list instead of showing stale details.
            if (result.getCode() < 0) {
                // Title and message come from labels 206 and 383; the dialog's button only closes
                // it.
                new AlertDialog.Builder(AdayActivity.this).setTitle(AppState.labels.get(206).toString())
                        .setMessage(AppState.labels.get(383).toString()).setPositiveButton("Ok", null).show();
                return;
            }
            // Finishing after the start removes the list from the back stack.
            AdayActivity.this.startActivity(adayDetay01);
            AdayActivity.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Locked before the dialog is shown, so a rotation cannot recreate the activity while
            // the request is running.
            lockOrientationToRotation();
            try {
                progressDialog.setMessage(AppState.labels.get(165).toString());
                // Not cancelable, so the back key cannot close the dialog while the request runs.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e4) {

            }

        }
    }
}
