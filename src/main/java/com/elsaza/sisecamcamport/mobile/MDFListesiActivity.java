/*
 * Builds a list screen from AppState.mdfRows, with one tappable row per entry, and fetches the
 * tapped entry's full document from the app server before opening MDFActivity. onCreate sets the
 * labels, wires the back button, then builds each row's views in code, giving them ids derived
 * from the loop index. A tap stores the row index in AppState.mdfIndex, replaces
 * AppState.currentMdf with an empty MdfDocument, builds a GET_MDF XML request and runs it in an
 * MdfRequestTask, cancelling any earlier task first. The task fetches and parses off the UI
 * thread, then either shows an error toast or opens MDFActivity and finishes this screen. Both
 * back paths return to TumUygulamalarActivity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Toast;

import unnamed.MdfDocument;
import unnamed.AppServerUtils;
import unnamed.ServiceResult;

public class MDFListesiActivity extends Activity {
	/**
	 * Latest request task, kept so that a later tap can cancel it before starting another; stays
	 * null until the first tap.
	 */
	public MdfRequestTask task;
	
	/**
	 * Finishes after starting the all-apps screen, so this list is not left in the back stack.
	 */
	public void goToHome() {
		Intent intent = new Intent(this, TumUygulamalarActivity.class);
		
		if(AppState.userInfo.getLangu().equals("E"))
			intent = new Intent(this, TumUygulamalarActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Scales by display density and adds 0.5 before the int cast, which rounds half up: 41 dp at
	 * density 1.5 gives 61.5 + 0.5 = 62 px.
	 */
	public  int dpToPx(final int dp) {
	    return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Reads the views from the inflated layout, so it only works after setContentView has run.
	 */
	public final void loadLabels() {
		final Button btnGeri = (Button)findViewById(R.id.btnGeriMDFListesi);
		final TextView tvMdfHeader = (TextView)findViewById(R.id.tvMDFListesiTitle);
		btnGeri.setText( AppState.labels.get(12).toString() );
		
		tvMdfHeader.setText( AppState.labels.get(601).toString() );
		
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
		setContentView(R.layout.activity_mdf_listesi);

		loadLabels();

		final Button btnGeri = (Button)findViewById(R.id.btnGeriMDFListesi);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHome();
			}
		});
		
		
		final LinearLayout llContentMDFListesi = (LinearLayout)findViewById(R.id.llContentMDFListesi);

		// Row containers get ids 1, 2, 3 and so on. Child ids are derived from i: for i = 0 they
		// are inner 11, bar 111, arrow 112, title block 113 and title 1131. RelativeLayout rules
		// resolve ids among the children of one parent, so the ids only have to differ inside a
		// single row.
		int currId = 0;
		for(int i=0;i < AppState.mdfRows.size() ;i++) {
			// one clickable row per MDF entry
			
			final RelativeLayout content = new RelativeLayout(MDFListesiActivity.this);
			int id = ++currId;
			content.setId(id);
	  		  
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			content.setLayoutParams(parms);
			content.setGravity(Gravity.TOP);
			{
				// Copies i into a final local so each listener keeps its own row's index, not the
				// loop's final value.
				final int position = i;
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The background task parses into AppState.currentMdf, so the fresh
						// document must be in place before the task starts.
						AppState.mdfIndex = position;
						AppState.currentMdf = new MdfDocument();
        		  		
	      				// Request envelope: the GET_MDF object, the session values from AppState,
	      				// and the APLNO, PLANS and STATU keys of the tapped row, read back through
	      				// AppState.mdfIndex, plus the user's language.
	      				StringBuilder sbRequestMDF = new StringBuilder();
	    		  		sbRequestMDF.append("<GNS>");
	    		  		sbRequestMDF.append("<OBJECT>").append("GET_MDF").append("</OBJECT>");
	    		  		sbRequestMDF.append("<AKTIF_USERID>").append(AppState.userId).append("</AKTIF_USERID>");
	    		  		sbRequestMDF.append("<SECURITY_KEY>").append(AppState.securityKey).append("</SECURITY_KEY>");
	    		  		sbRequestMDF.append("<SESSION_ID>").append(AppState.sessionId).append("</SESSION_ID>");
	    		  		sbRequestMDF.append("<DEVICE>").append(AppState.deviceId).append("</DEVICE>");
	    		  		sbRequestMDF.append("<VERSION>").append(AppState.appVersion).append("</VERSION>");
	    		  		sbRequestMDF.append("<APLNO>").append(AppState.mdfRows.get(AppState.mdfIndex).aplno).append("</APLNO>");
	    		  		sbRequestMDF.append("<PLANS>").append(AppState.mdfRows.get(AppState.mdfIndex).plans).append("</PLANS>");
	    		  		sbRequestMDF.append("<STATU>").append(AppState.mdfRows.get(AppState.mdfIndex).statu).append("</STATU>");
	    		  		sbRequestMDF.append("<LANGU>").append(AppState.userInfo.getLangu()).append("</LANGU>");
	    		  		sbRequestMDF.append("</GNS>");
						
	    		  		// An AsyncTask cancelled with cancel(true) gets onCancelled instead of
	    		  		// onPostExecute, so only the newest tap can navigate. Any exception is
	    		  		// swallowed so that it cannot block the new request.
	    		  		if(task != null) {
	    		  			try {
	    		  				task.cancel(true);
	    		  				Log.d(null,"socket cancelled");
	    		  			} catch(Exception e) { }
	    		  		}
	    		  
	    		  		// The task is built with this activity so that its progress dialog belongs
	    		  		// to this screen; execute hands the XML to doInBackground as params[0].
	    		  		task = new MdfRequestTask(MDFListesiActivity.this);
	    		  		task.execute(sbRequestMDF.toString());
						
					}
				});
			}
			llContentMDFListesi.addView(content);
			
			final LinearLayout llContentInner = new LinearLayout(MDFListesiActivity.this);
			
			// Inner layout id: 10 + i + 1, so it is 11 for the first row.
			id = 10 + i + 1;
			llContentInner.setId(id);
			LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llContentInner.setLayoutParams(parms2);
			content.addView(llContentInner);
			
			// Add orange bar
			final ImageView obar = new ImageView(MDFListesiActivity.this);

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
			
			final TextView content_margin = new TextView(MDFListesiActivity.this);

			iWidth = dpToPx(11);
			iHeight = dpToPx(41);
			RelativeLayout.LayoutParams parms3 = new RelativeLayout.LayoutParams(iWidth, iHeight);
			parms3.setMargins(0, 1, 0, 0);
			parms3.addRule(RelativeLayout.RIGHT_OF, obar.getId());
			content_margin.setLayoutParams(parms3);
			content_margin.setText(" ");
			llContentInner.addView(content_margin);

			final ImageView arrow_right = new ImageView(MDFListesiActivity.this);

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
			
			final View tvSep = new View(MDFListesiActivity.this);
			
		 	// A 1-pixel grey separator placed below the inner layout with an 8 dp gap. The BELOW
		 	// rule works because both views are children of content.
		 	RelativeLayout.LayoutParams tvSepparms =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		 	tvSepparms.setMargins(0, dpToPx(8), 0, 0);
		 	tvSepparms.addRule(RelativeLayout.BELOW, llContentInner.getId());
		 	tvSep.setLayoutParams(tvSepparms);
		 	tvSep.setBackgroundColor(Color.parseColor("#b8b8b8"));
		 	
		 	content.addView(tvSep);
			
			
			final RelativeLayout content_title = new RelativeLayout(MDFListesiActivity.this);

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
			final TextView tvTitle = new TextView(MDFListesiActivity.this);
			
			cw = LinearLayout.LayoutParams.MATCH_PARENT;
			ch = LinearLayout.LayoutParams.WRAP_CONTENT;
			id = 1131 + i;
			tvTitle.setId(id);
			RelativeLayout.LayoutParams tvTitle_parms = new RelativeLayout.LayoutParams(cw, ch);
			tvTitle_parms.setMargins(0, 5, 0, 0);

			tvTitle.setLayoutParams(tvTitle_parms);
			
			String title = AppState.mdfRows.get(i).getTitle();
			// Titles longer than 40 characters are cut to 36 plus "...", giving 39 characters; a
			// 45-character title becomes 39, while one of exactly 40 is kept whole.
			if(title.length() > 40)
				title = title.substring(0, 36) + "...";
			
			tvTitle.setText( title);
			tvTitle.setTextColor(Color.parseColor("#000000"));
			tvTitle.setWidth( (int)getResources().getDimensionPixelSize(R.dimen.standard_text_size) );
			tvTitle.setTypeface( Typeface.DEFAULT_BOLD);
			content_title.addView(tvTitle);
			
			final TextView tvSubTitle = new TextView(MDFListesiActivity.this);
			cw = LinearLayout.LayoutParams.MATCH_PARENT;
			ch = LinearLayout.LayoutParams.WRAP_CONTENT;

			RelativeLayout.LayoutParams tvSubTitle_parms =  new RelativeLayout.LayoutParams(cw, ch);
			// Puts the subtitle under the title inside content_title; this relies on tvTitle
			// having an id (1131 + i).
			tvSubTitle_parms.addRule(RelativeLayout.BELOW,  tvTitle.getId());

			tvSubTitle.setLayoutParams(tvSubTitle_parms);
			String subtitle = AppState.mdfRows.get(i).getSubtitle();
			// Subtitles longer than 35 characters are cut to 31 plus "...", giving 34 characters.
			if(subtitle.length() > 35)
				subtitle = subtitle.substring(0, 31) + "...";
			
			tvSubTitle.setText( subtitle );
			tvSubTitle.setTextColor(Color.parseColor("#727272"));
			tvSubTitle.setWidth( (int)getResources().getDimensionPixelSize(R.dimen.standard_text_size) );

			content_title.addView(tvSubTitle );
		}
		AppState.trackActivity(this);
	}
	
	
	
	
	
	/**
	 * Runs one GET_MDF fetch off the UI thread and keeps a progress dialog up while the fetch
	 * runs.
	 */
	public class MdfRequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;
		public MdfRequestTask(MDFListesiActivity activity) {
			// Dialog creation is wrapped so the constructor never throws; progressDialog can then
			// stay null, which onPostExecute checks for.
			try {
				this.progressDialog = new ProgressDialog(activity);
			}catch(Exception ei) { }
		}

		@Override
		public ServiceResult doInBackground(String... params) {
			final String request = params[0];
			StringBuilder sbResponse = new StringBuilder();
			StringBuilder sbErrorMessage = new StringBuilder();
			ServiceResult serviceResult = new ServiceResult();
			// fetchSocketData fills either sbResponse or sbErrorMessage. A negative return means
			// failure, and the code and message are copied into the result.
			int result = AppServerUtils.fetchSocketData(request, sbResponse, sbErrorMessage);
			
			if(result<0) {
				serviceResult.setMessage( sbErrorMessage.toString() );
				serviceResult.setCode(result);
				return serviceResult;
			} else {
				// parse MDF data
				AppServerUtils.parseMdfDocument(sbResponse.toString(), AppState.currentMdf);
			}
			// On success the result keeps whatever code a new ServiceResult starts with;
			// onPostExecute treats only a negative code as failure.
			return serviceResult;
		}

		/**
		 * On a failed fetch the error is shown and this screen stays open; otherwise MDFActivity
		 * opens. The dialog is dismissed before this activity finishes.
		 */
		@Override
		public void onPostExecute(ServiceResult serviceResult) {
			Intent intent = new Intent(MDFListesiActivity.this,MDFActivity.class);
			
			try {
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
  		  		}
  		  	} catch (Exception e) {
			}
			// The toast shows a localized label, not the server message stored in serviceResult.
			if(serviceResult.getCode() < 0) {
				Toast.makeText(MDFListesiActivity.this, AppState.labels.get(552).toString(), Toast.LENGTH_LONG).show();
				return;
			}
			MDFListesiActivity.this.startActivity(intent); 
			MDFListesiActivity.this.finish();
					
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			try {
				// Runs on the UI thread before the fetch. The non-cancelable dialog stops further
				// taps until the fetch ends, and a failure here is ignored so the request still
				// runs.
				progressDialog.setMessage( AppState.labels.get(165).toString() );
				progressDialog.setCancelable(false);
				progressDialog.show();
  		 	} catch (Exception e) {
  		 		
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mdf_listesi, menu);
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
