/*
 * Lists the entries of AppState.vekaletItems as tappable rows built in code. It hands off to
 * VekaletDetay01Activity through the shared AppState.selectedIndex rather than through Intent
 * extras: a row stores its own position, and the new-record button stores -1. Each forward
 * navigation, and back to HomeActivity, starts the next screen and then finishes this one.
 * onResume and onPause each set AppState.activityName and AppState.contentInfo and start an
 * AppState.ActivityEventTask. onCreate passes the activity to AppState.trackActivity after the
 * rows are built, and onUserLeaveHint calls AppState.finishActivities.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VekaletActivity extends Activity {


    public void goHome(){
        Intent i = new Intent(VekaletActivity.this,HomeActivity.class);

        startActivity(i);

        finish();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 121 dp
     * at density 1.5 gives 181.5 + 0.5 = 182, and 8 dp at density 2.0 gives 16.5, which truncates
     * to 16.
     */
    public int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int px = (int)(dp*density + 0.5f);
        return  px;
    }

    /**
     * Text is fetched by the fixed positions 339, 12 and 338 in AppState.labels, so those entries
     * must be present before onCreate runs. Position 12 is the same one TeklifPdfEx1Activity uses
     * for its back button.
     */
    public final void loadLabels() {
        Button yeniKayitButton = (Button) findViewById(R.id.btnYeniKayitVekalet);

        Button geriButton = (Button) findViewById(R.id.btnGeriVekalet);
        TextView title = (TextView) findViewById(R.id.tvVekaletTitle);

        yeniKayitButton.setText(AppState.labels.get(339).toString());
        geriButton.setText(AppState.labels.get(12).toString());
        title.setText(AppState.labels.get(338).toString());
    }

    @Override
    public void onRestart(){
        super.onRestart();

    }

    @Override
    public void onBackPressed(){
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vekalet);

        // Runs after setContentView because it looks views up by id; called earlier, findViewById
        // would find no views.
        loadLabels();

        Button geriButton = (Button) findViewById(R.id.btnGeriVekalet);
        Button yeniKayitButton = (Button) findViewById(R.id.btnYeniKayitVekalet);

        geriButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // change the activity
                goHome();
            }
        });

        yeniKayitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // -1 lies outside the 0 to size-1 range that row taps store, so it cannot be
                // mistaken for an existing item's position.
                AppState.selectedIndex = -1;

                Intent i = new Intent(VekaletActivity.this,VekaletDetay01Activity.class);

                startActivity(i);

                finish();

            }
        });

        // One row is appended per item, in list order, so a row's position in llContentVekalet
        // equals its index in AppState.vekaletItems; an empty list adds no rows.
        LinearLayout scrollTarget = (LinearLayout) findViewById(R.id.llContentVekalet);

        for (int i = 0; i < AppState.vekaletItems.size(); i++) {

            RelativeLayout rl = new RelativeLayout(this);
            // These ids only need to be unique among the children of one row, because
            // RelativeLayout resolves RIGHT_OF, BELOW and ALIGN_TOP against siblings in the same
            // parent. Each child adds i to a different base, so ids within a row never clash, even
            // though row 100's container id, 111, equals row 0's orange bar id.
            rl.setId(11 + i);

            LinearLayout.LayoutParams lp_rl01 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            rl.setLayoutParams(lp_rl01);
            rl.setGravity(Gravity.TOP);

            // The loop variable changes on every pass, so the listener captures this per-row final
            // copy; without it the anonymous class could not refer to the position at all.
            final int index = i;
            rl.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                           // Only the position is stored, not the item itself, so
                                           // it stays meaningful only while AppState.vekaletItems
                                           // keeps the same order.
                                           AppState.selectedIndex = index;

                                           Intent i = new Intent(VekaletActivity.this, VekaletDetay01Activity.class);

                                           startActivity(i);

                                           finish();

                                       }
                                   }

            );

            scrollTarget.addView(rl);

            ImageView ivOrangeBar01 = new ImageView(this);
            // The bar has a fixed size of 8 by 121 dp while the row wraps its content, so a text
            // column taller than the bar extends below it.
            RelativeLayout.LayoutParams lp_ivOrangeBar01 = new RelativeLayout.LayoutParams(dpToPx(8), dpToPx(121));

            lp_ivOrangeBar01.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp_ivOrangeBar01.setMargins(0, dpToPx(2), 0, 0);

            ivOrangeBar01.setLayoutParams(lp_ivOrangeBar01);
            ivOrangeBar01.setId(111 + i);
            ivOrangeBar01.setImageResource(R.drawable.orange_bar_ext_04);

            rl.addView(ivOrangeBar01);

            TextView tvSpacer = new TextView(this);
            tvSpacer.setId(2111112+i);

            RelativeLayout.LayoutParams lp_tvSpacer = new RelativeLayout.LayoutParams(dpToPx(11),dpToPx(41));
            // The 1-pixel margin here and the 5-pixel title margin are raw pixels, unlike the
            // dp-converted sizes around them, so they look smaller on denser screens.
            lp_tvSpacer.setMargins(0, 1, 0, 0);
            lp_tvSpacer.addRule(RelativeLayout.RIGHT_OF, ivOrangeBar01.getId());

            tvSpacer.setLayoutParams(lp_tvSpacer);
            tvSpacer.setText(" ");

            rl.addView(tvSpacer);

            TextView tvTitle = new TextView(this);
            tvTitle.setId(1131 + i);

            RelativeLayout.LayoutParams lp_tvTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvTitle.setMargins(0, 5, 0, 0);
            // The title aligns with the top of the bar, right of the spacer. Each later line sits
            // BELOW the one before and also RIGHT_OF the spacer, which gives one left-aligned
            // column: planst, the date range, orgeht, prcidt, then orgid with orgidt.
            lp_tvTitle.addRule(RelativeLayout.ALIGN_TOP, ivOrangeBar01.getId());
            lp_tvTitle.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvTitle.setLayoutParams(lp_tvTitle);
            tvTitle.setText(AppState.vekaletItems.get(i).ename);

            tvTitle.setTextColor(Color.parseColor("#000000"));
            tvTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            rl.addView(tvTitle);

            TextView tvSubTitle = new TextView(this);
            tvSubTitle.setId(2300 + i);

            RelativeLayout.LayoutParams lp_tvSubTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvSubTitle.addRule(RelativeLayout.BELOW, tvTitle.getId());
            lp_tvSubTitle.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvSubTitle.setLayoutParams(lp_tvSubTitle);
            tvSubTitle.setText(AppState.vekaletItems.get(i).planst);

            tvSubTitle.setTextColor(Color.parseColor("#9d6d3c"));
            tvSubTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl.addView(tvSubTitle);

            TextView tvMiscRight01 = new TextView(this);
            tvMiscRight01.setId(3400+i);

            RelativeLayout.LayoutParams lp_tvMiscRight01 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvMiscRight01.addRule(RelativeLayout.BELOW, tvSubTitle.getId());
            lp_tvMiscRight01.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvMiscRight01.setLayoutParams(lp_tvMiscRight01);
            // String concatenation turns a null field into the text "null" rather than failing;
            // the same holds for the orgid line.
            tvMiscRight01.setText(AppState.vekaletItems.get(i).begdaLocalFormat + " - " + AppState.vekaletItems.get(i).enddaLocalFormat);

            tvMiscRight01.setTextColor(Color.parseColor("#9d6d3c"));
            tvMiscRight01.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl.addView(tvMiscRight01);

            TextView tvMiscRight02 = new TextView(this);
            tvMiscRight02.setId(4400+i);

            RelativeLayout.LayoutParams lp_tvMiscRight02 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvMiscRight02.addRule(RelativeLayout.BELOW, tvMiscRight01.getId());
            lp_tvMiscRight02.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvMiscRight02.setLayoutParams(lp_tvMiscRight02);
            tvMiscRight02.setText(AppState.vekaletItems.get(i).orgeht);

            tvMiscRight02.setTextColor(Color.parseColor("#727272"));
            tvMiscRight02.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl.addView(tvMiscRight02);

            TextView tvMiscRight03 = new TextView(this);
            tvMiscRight03.setId(444400+i);

            RelativeLayout.LayoutParams lp_tvMiscRight03 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvMiscRight03.addRule(RelativeLayout.BELOW, tvMiscRight02.getId());
            lp_tvMiscRight03.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvMiscRight03.setLayoutParams(lp_tvMiscRight03);
            tvMiscRight03.setText(AppState.vekaletItems.get(i).prcidt);

            tvMiscRight03.setTextColor(Color.parseColor("#727272"));
            tvMiscRight03.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl.addView(tvMiscRight03);

            TextView tvMiscRight04 = new TextView(this);
            tvMiscRight04.setId(6444400+i);

            RelativeLayout.LayoutParams lp_tvMiscRight04 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tvMiscRight04.addRule(RelativeLayout.BELOW, tvMiscRight03.getId());
            lp_tvMiscRight04.addRule(RelativeLayout.RIGHT_OF, tvSpacer.getId());

            tvMiscRight04.setLayoutParams(lp_tvMiscRight04);
            tvMiscRight04.setText(AppState.vekaletItems.get(i).orgid + " - " + AppState.vekaletItems.get(i).orgidt);

            tvMiscRight04.setTextColor(Color.parseColor("#727272"));
            tvMiscRight04.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rl.addView(tvMiscRight04);

            ImageView ivArrow01 = new ImageView(this);
            RelativeLayout.LayoutParams lp_ivArrow01 = new RelativeLayout.LayoutParams(dpToPx(23), dpToPx(23));

            // The arrow is pinned to the row's right edge with a 10 dp right margin and centred
            // vertically in the whole row, independent of the text column.
            lp_ivArrow01.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp_ivArrow01.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            dpToPx(38);
            lp_ivArrow01.setMargins(0, 0, dpToPx(10), 0);

            ivArrow01.setLayoutParams(lp_ivArrow01);
            ivArrow01.setId(1111112 + i);
            ivArrow01.setImageResource(R.drawable.arrow_right3);

            rl.addView(ivArrow01);

            // one-pixel separator line below the row
            View view1 = new View(this);
            RelativeLayout.LayoutParams lp_v1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lp_v1.setMargins(0, dpToPx(4), 0, 0);
            // Anchoring BELOW the last text line keeps the separator under the text column
            // whatever height the wrapped lines reach.
            lp_v1.addRule(RelativeLayout.BELOW, tvMiscRight04.getId());
            view1.setLayoutParams(lp_v1);
            view1.setBackgroundColor(Color.parseColor("#b8b8b8"));
            rl.addView(view1);

        } // for

        AppState.trackActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vekalet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume and onPause write the same two static AppState fields, differing only in
        // contentInfo, and assign them before the task is started. Any exception, such as a
        // missing entry at position 675, is only logged, so the lifecycle call completes.
        try {
            AppState.activityName = AppState.labels.get(675).toString();
            AppState.contentInfo = "GIRIS";
            new AppState.ActivityEventTask().execute();
        }
        catch(Exception e) {
            Log.d("DBTaskException", e.getMessage());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Runs after super.onPause and mirrors onResume, with contentInfo set to CIKIS.
        try {
            AppState.activityName = AppState.labels.get(675).toString();
            AppState.contentInfo = "CIKIS";
            new AppState.ActivityEventTask().execute();
        }
        catch(Exception e) {
            Log.d("DBTaskException", e.getMessage());
        }
    }
    @Override
    public void onUserLeaveHint() {
        AppState.finishActivities(null);
    }

}
