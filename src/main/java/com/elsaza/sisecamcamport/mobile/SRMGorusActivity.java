/*
 * Builds a scrollable list in code from AppState.srmLists.gorus, one row per entry, each row
 * holding an orange bar image, a blank spacer and a stack of eight text lines, followed by a thin
 * grey separator. Label text comes from AppState.labels by fixed index. Both the on-screen back
 * button and the system back key go through openNextScreen, which picks the next screen from
 * AppState.srmFilter and closes this one. onResume and onPause set shared AppState fields and then
 * start an AppState.ActivityEventTask, once with GIRIS and once with CIKIS. Tapping a row's last
 * text line asks the system to open that text as a web page.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SRMGorusActivity extends Activity {

    public void openNextScreen() {
        Intent i;
        // Only the exact string "BO" routes to BOActivity; any other value goes to
        // TumUygulamalarActivity.
        if (AppState.srmFilter.equals("BO"))
            i = new Intent(this, BOActivity.class);
        else
            i = new Intent(this, TumUygulamalarActivity.class);
        startActivity(i);
        // Finishing here removes this screen from the back stack, so backing out of the next
        // screen does not return to this list.
        finish();
    }

    public int dpToPx(int dp) {

        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example 41 dp at density 1.5 gives 61.5 + 0.5 = 62.0, so 62 px.
        return (int)(dp * density + 0.5f);
    }

    public final void populateLabels() {
        Button geri = (Button)  findViewById(R.id.btnGeriSRMGorus);
        TextView title = (TextView)  findViewById(R.id.tvSRMGorusTitle);

        // Labels are looked up by position in AppState.labels; index 696 also serves as the
        // activity name sent in onPause and onResume.
        geri.setText(AppState.labels.get(12).toString());

        String titleText = AppState.labels.get(696).toString();
        // A run of spaces is appended to the title before it is shown.
        titleText = titleText + "             ";

        title.setText(titleText);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same path as the on-screen back button.
        openNextScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srm_gorus);

        populateLabels();

        Button btnGeri = (Button)  findViewById(R.id.btnGeriSRMGorus);

        btnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });

        LinearLayout lLyt = (LinearLayout) findViewById(R.id.llContentButunSRMGorusler);

        // An empty gorus list adds no rows, leaving only the title and back button.
        for (int i = 0; i < AppState.srmLists.gorus.size(); i++) {
            RelativeLayout rl = new RelativeLayout(this);
            // Every view id in a row is i plus a fixed offset, so the RIGHT_OF and BELOW rules
            // below can refer to a sibling by its id.
            rl.setId(i + 1000);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(relativeParams);
            rl.setGravity(Gravity.TOP);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });
            lLyt.addView(rl);
            // childs

            LinearLayout ll = new LinearLayout(this);
            ll.setId(i + 11);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(linearParams);
            rl.addView(ll);

            ImageView iv = new ImageView(this);
            int px_width = dpToPx(8);
            int px_height = dpToPx(200);
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(px_width, px_height);
            // The value -1 is RelativeLayout.TRUE, which turns the ALIGN_PARENT_LEFT rule on.
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            int topMargin = dpToPx(2);
            ivParams.setMargins(0, topMargin, 0, 0);

            iv.setLayoutParams(ivParams);
            iv.setId(i + 111);

            int resIdBigBar = R.drawable.orange_bar_ext_05;
            iv.setImageResource(resIdBigBar);

            ll.addView(iv);

            // This TextView holds only a space and acts as a fixed-width gap of 11 dp between the
            // bar and the text block.
            TextView tv = new TextView(this);
            int px_label_width = dpToPx(11);
            int px_label_height = dpToPx(41);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px_label_width, px_label_height);
            // This top margin is 1 raw pixel, not converted through dpToPx like the other sizes.
            lp.setMargins(0, 1, 0, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, iv.getId());
            tv.setLayoutParams(lp);
            tv.setText(" ");
            ll.addView(tv);

            RelativeLayout rlChild = new RelativeLayout(this);
            rlChild.setId(i + 113);
            RelativeLayout.LayoutParams rlChildParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlChildParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());
            rlChild.setLayoutParams(rlChildParams);
            ll.addView(rlChild);

            TextView tv1 = new TextView(this);
            tv1.setId(i + 1131);
            RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin of 10 is in raw pixels, so its visible size varies with screen
            // density.
            int topMargin1 = 10;
            tv1Params.setMargins(0, topMargin1, 0, 0);
            tv1.setLayoutParams(tv1Params);
            tv1.setText(AppState.srmLists.gorus.get(i).getAlimKonu());
            tv1.setTextColor(Color.parseColor("#000000"));
            // The pixel size of standard_text_size is passed to setWidth, which fixes each of tv1
            // through tv8 to exactly that many pixels wide.
            int fontSize = getResources().getDimensionPixelSize(R.dimen.standard_text_size);
            tv1.setWidth(fontSize);
            tv1.setTypeface(Typeface.DEFAULT_BOLD);

            rlChild.addView(tv1);

            TextView tv2 = new TextView(this);
            tv2.setId(i + 2300);
            RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each line after tv1 uses a BELOW rule that points at the previous line's id, so the
            // eight lines stack vertically inside rlChild in the order they are added.
            tv2Params.addRule(RelativeLayout.BELOW, tv1.getId());
            tv2.setLayoutParams(tv2Params);
            tv2.setText(AppState.srmLists.gorus.get(i).getAlimKategori());
            tv2.setTextColor(Color.parseColor("#727272"));
            tv2.setWidth(fontSize);

            rlChild.addView(tv2);

            TextView tv3 = new TextView(this);
            tv3.setId(i + 3400);
            RelativeLayout.LayoutParams tv3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv3Params.addRule(RelativeLayout.BELOW, tv2.getId());
            tv3.setLayoutParams(tv3Params);
            tv3.setText(AppState.srmLists.gorus.get(i).getTotalPriceUsd());
            tv3.setTextColor(Color.parseColor("#9d6d3c"));
            tv3.setWidth(fontSize);

            rlChild.addView(tv3);

            TextView tv4 = new TextView(this);
            tv4.setId(i + 4400);
            RelativeLayout.LayoutParams tv4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv4Params.addRule(RelativeLayout.BELOW, tv3.getId());
            tv4.setLayoutParams(tv4Params);
            tv4.setText(AppState.srmLists.gorus.get(i).getGorusStat());
            tv4.setTextColor(Color.parseColor("#727272"));
            tv4.setWidth(fontSize);

            rlChild.addView(tv4);

            TextView tv5 = new TextView(this);
            tv5.setId(i + 5400);
            RelativeLayout.LayoutParams tv5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv5Params.addRule(RelativeLayout.BELOW, tv4.getId());
            tv5.setLayoutParams(tv5Params);
            tv5.setText(AppState.srmLists.gorus.get(i).getDocDate());
            tv5.setTextColor(Color.parseColor("#727272"));
            tv5.setWidth(fontSize);

            rlChild.addView(tv5);

            TextView tv6 = new TextView(this);
            tv6.setId(i + 6400);
            RelativeLayout.LayoutParams tv6Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv6Params.addRule(RelativeLayout.BELOW, tv5.getId());
            tv6.setLayoutParams(tv6Params);
            tv6.setText(AppState.srmLists.gorus.get(i).getAlimTipi());
            tv6.setTextColor(Color.parseColor("#727272"));
            tv6.setWidth(fontSize);

            rlChild.addView(tv6);

            TextView tv7 = new TextView(this);
            tv7.setId(i + 7400);
            RelativeLayout.LayoutParams tv7Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv7Params.addRule(RelativeLayout.BELOW, tv6.getId());
            tv7.setLayoutParams(tv7Params);
            tv7.setText(AppState.srmLists.gorus.get(i).getBidObjectId());
            tv7.setTextColor(Color.parseColor("#727272"));
            tv7.setWidth(fontSize);

            rlChild.addView(tv7);

            // tv8 is final so the click listener below can read its text when it is tapped.
            final TextView tv8 = new TextView(this);
            tv8.setId(i + 8400);
            RelativeLayout.LayoutParams tv8Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv8Params.addRule(RelativeLayout.BELOW, tv7.getId());
            tv8.setLayoutParams(tv8Params);
            tv8.setText(AppState.srmLists.gorus.get(i).getUrl());
            tv8.setTextColor(Color.parseColor("#5b9bd5"));
            tv8.setWidth(fontSize);

            rlChild.addView(tv8);

            tv8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is parsed from the text on screen when the tap happens, so whatever
                    // getUrl returned at build time is what is opened.
                    Uri webpage = Uri.parse(tv8.getText().toString());

                    Intent webIntent = new Intent(Intent.ACTION_VIEW);

                    // The intent sets text/html as the type together with CATEGORY_BROWSABLE, so
                    // the system only offers apps that declare they can handle that combination.
                    webIntent.setDataAndType(webpage, "text/html");
                    webIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                    try {
                        startActivity(webIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        Log.d("SRMGorusActivity", "No activity to open link: " + e.getMessage());
                    }
                }
            });

            // separator
            View separator = new View(this);
            // The separator is 1 raw pixel high and spans the full row width.
            RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            separatorParams.setMargins(0, dpToPx(8), 0, 0);
            // The separator is placed BELOW ll, which has id i + 11, so it sits under the whole
            // bar and text block within rl.
            separatorParams.addRule(RelativeLayout.BELOW, ll.getId());
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(Color.parseColor("#b8b8b8"));

            rl.addView(separator);
        }

        // This runs only after every row has been added to lLyt.
        AppState.trackActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The shared fields are set before the task starts; onResume does the same with GIRIS,
            // so each visit produces an entry event and an exit event.
            AppState.activityName = AppState.labels.get(696).toString();
            AppState.contentInfo = "CIKIS";

            // A new task object is created on each call rather than reusing one.
            AppState.ActivityEventTask activityEventTask = new AppState.ActivityEventTask();
            activityEventTask.execute();
        }
        catch (Exception e){
            Log.d("DBTaskException", e.getMessage());
        }
    }

    @Override 
    public void onResume() {
        super.onResume();
        try {
            // On returning to the screen, the activity name and GIRIS are set in the same way as
            // in onPause, and another task is started.
            AppState.activityName = AppState.labels.get(696).toString();
            AppState.contentInfo = "GIRIS";

            AppState.ActivityEventTask activityEventTask = new AppState.ActivityEventTask();
            activityEventTask.execute();
        }
        catch (Exception e){
            Log.d("DBTaskException", e.getMessage());
        }
    }
}
