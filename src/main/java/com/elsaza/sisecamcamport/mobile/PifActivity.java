/*
 * Builds a list screen from AppState.pifRows, with one tappable row per entry showing its plan
 * text and company text. onCreate sets the labels, wires the back button, then builds each row's
 * views in code, giving them ids derived from the loop index. A tap stores the row index in
 * AppState.selectedPifIndex, opens PifDetay01Activity and finishes this screen, with no network
 * call. Both back paths return to TumUygulamalarActivity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PifActivity extends Activity {

	/**
	 * Finishes after starting the all-apps screen, so this list is not left in the back stack.
	 */
	public void goToHome() {
		Intent intent = new Intent(this, TumUygulamalarActivity.class);
		
		startActivity(intent);
		finish();
	}
	
	/**
	 * Scales by display density and adds 0.5 before the int cast, which rounds half up: 23 dp at
	 * density 1.5 gives 34.5 + 0.5 = 35 px.
	 */
	public int dpToPx(final int dp) {
	    return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Reads the views from the inflated layout, so it must run after setContentView.
	 */
	public final void loadLabels() {
		final Button btnGeri = (Button)findViewById(R.id.btnGeriPif);
		final TextView tvPIFTitle = (TextView)findViewById(R.id.tvPIFTitle);
		
		btnGeri.setText( AppState.labels.get(12).toString() );
		tvPIFTitle.setText( AppState.labels.get(251).toString() );
	}
	/**
	 * System back behaves the same as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		goToHome();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pif);

		loadLabels();
		
		
		final Button btnGeri = (Button)findViewById(R.id.btnGeriPif);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHome();
			}
		});
		
		
		final LinearLayout llContentHazirlanan = (LinearLayout)findViewById(R.id.llContentPif);

		// Row containers get ids 1, 2, 3 and so on. Child ids come from i: for i = 0 they are
		// inner 11, bar 111, arrow 112, title block 113 and title 1131. RelativeLayout rules
		// resolve ids only among siblings, so the ids only have to differ inside a single row.
		int currId = 0;
		for(int i=0;i < AppState.pifRows.size() ;i++) {
			// one clickable row per PIF entry
			
			final RelativeLayout content = new RelativeLayout(PifActivity.this);
			int id = ++currId;
			content.setId(id);
	  		  
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			content.setLayoutParams(parms);
			content.setGravity(Gravity.TOP);
			{
				// Copies i into a final local so each listener keeps its own row's index.
				final int position = i;
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The detail screen reads the chosen entry through this shared index, so
						// it is set before the screen starts.
						AppState.selectedPifIndex = position;
	    		  		
						Intent intent = new Intent(PifActivity.this, PifDetay01Activity.class);
						startActivity(intent);
						PifActivity.this.finish();
					}
				});
			}
			llContentHazirlanan.addView(content);
			
			final LinearLayout llContentInner = new LinearLayout(PifActivity.this);
			
			id = 10 + i + 1;
			llContentInner.setId(id);
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llContentInner.setLayoutParams(parms2);
			content.addView(llContentInner);
			
			// Add orange bar
			final ImageView obar = new ImageView(PifActivity.this);

			// Orange bar, 8 dp wide and 41 dp tall, with a 2 dp top margin.
			int iWidth = dpToPx(8);
			int iHeight = dpToPx(41);
			RelativeLayout.LayoutParams parmsObar = new RelativeLayout.LayoutParams(iWidth, iHeight);
			parmsObar.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			parmsObar.setMargins(0, dpToPx(2), 0, 0);
			obar.setLayoutParams(parmsObar);
			
			id = 100 + i+ 11;
			obar.setId(id);
			obar.setImageResource(R.drawable.orange_bar);
			llContentInner.addView(obar);
			
			final TextView content_margin = new TextView(PifActivity.this);

			iWidth = dpToPx(11);
			iHeight = dpToPx(41);
			RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams(iWidth, iHeight);
			parms3.setMargins(0, 1, 0, 0);
			parms3.addRule(RelativeLayout.RIGHT_OF, obar.getId());
			content_margin.setLayoutParams(parms3);
			content_margin.setText(" ");
			llContentInner.addView(content_margin);

			final ImageView arrow_right = new ImageView(PifActivity.this);

			iWidth = dpToPx(23);
			iHeight = dpToPx(23);
			RelativeLayout.LayoutParams arrow_right_parms = new RelativeLayout.LayoutParams(iWidth, iHeight);
			
			// The arrow is a direct child of the row RelativeLayout, so these rules pin it to the
			// right edge and centre it vertically.
			arrow_right_parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			arrow_right_parms.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			arrow_right_parms.setMargins(0, dpToPx(12), dpToPx(10), 0);
			arrow_right.setLayoutParams(arrow_right_parms);
			
			id = 100 + 11 + 1 + i;
			arrow_right.setId(id);
			arrow_right.setImageResource(R.drawable.arrow_right3);
			content.addView(arrow_right);
			
			final View tvSep = new View(PifActivity.this);
			
		 	// A 1-pixel grey separator placed below the inner layout with an 8 dp gap. The BELOW
		 	// rule works because both views are children of content.
		 	RelativeLayout.LayoutParams tvSepparms =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		 	tvSepparms.setMargins(0, dpToPx(8), 0, 0);
		 	tvSepparms.addRule(RelativeLayout.BELOW, llContentInner.getId());
		 	tvSep.setLayoutParams(tvSepparms);
		 	
		 	tvSep.setBackgroundColor(Color.parseColor("#b8b8b8"));
		 	
		 	content.addView(tvSep);
			final RelativeLayout content_title = new RelativeLayout(PifActivity.this);

			int cw = LinearLayout.LayoutParams.MATCH_PARENT;
			int ch = LinearLayout.LayoutParams.WRAP_CONTENT;
			id = 100 + 11 + 2 + i;
			content_title.setId(id);
			RelativeLayout.LayoutParams content_title_parms = new RelativeLayout.LayoutParams(cw, ch);
			content_title_parms.addRule(RelativeLayout.RIGHT_OF, content_margin.getId());
			content_title_parms.addRule(RelativeLayout.LEFT_OF, arrow_right.getId());

			content_title.setLayoutParams(content_title_parms);
			llContentInner.addView(content_title );
			// tvTitle
			final TextView tvTitle = new TextView(PifActivity.this);
			
			cw = LinearLayout.LayoutParams.MATCH_PARENT;
			ch = LinearLayout.LayoutParams.WRAP_CONTENT;
			id = 1131 + i;
			tvTitle.setId(id);
			RelativeLayout.LayoutParams tvTitle_parms = new RelativeLayout.LayoutParams(cw, ch);
			tvTitle_parms.setMargins(0, 5, 0, 0);

			tvTitle.setLayoutParams(tvTitle_parms);
			
			// Plan texts longer than 40 characters are cut to 36 plus "...", giving 39 characters;
			// exactly 40 is kept whole.
			String title = AppState.pifRows.get(i).getPlansText();
			if(title.length() > 40)
				title = title.substring(0, 36) + "...";
			
			tvTitle.setText( title);
			
			tvTitle.setTextColor(Color.parseColor("#000000"));
			tvTitle.setWidth( (int)getResources().getDimensionPixelSize(R.dimen.standard_text_size) );
			tvTitle.setTypeface( Typeface.DEFAULT_BOLD);
			content_title.addView(tvTitle);
			
			final TextView tvSubTitle = new TextView(PifActivity.this);
			cw = LinearLayout.LayoutParams.MATCH_PARENT;
			ch = LinearLayout.LayoutParams.WRAP_CONTENT;

			RelativeLayout.LayoutParams tvSubTitle_parms =  new RelativeLayout.LayoutParams(cw, ch);
			// Puts the company line under the plan line inside content_title; this relies on
			// tvTitle having an id (1131 + i).
			tvSubTitle_parms.addRule(RelativeLayout.BELOW,  tvTitle.getId());

			tvSubTitle.setLayoutParams(tvSubTitle_parms);
			String subtitle = AppState.pifRows.get(i).getCompanyText();
			
			// Company texts longer than 35 characters are cut to 31 plus "...", giving 34
			// characters; a 50-character name becomes 34.
			if(subtitle.length() > 35)
				subtitle = subtitle.substring(0, 31) + "...";
			
			tvSubTitle.setText( subtitle );
			tvSubTitle.setTextColor(Color.parseColor("#727272"));
			tvSubTitle.setWidth( (int)getResources().getDimensionPixelSize(R.dimen.standard_text_size) );

			content_title.addView(tvSubTitle );
		}
		AppState.trackActivity(this);
	}
	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pif, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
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
		// The system calls this when the user sends the screen to the background, for example with
		// Home; it hands off to AppState.finishActivities with a null argument.
		AppState.finishActivities(null);
	}
	
}
