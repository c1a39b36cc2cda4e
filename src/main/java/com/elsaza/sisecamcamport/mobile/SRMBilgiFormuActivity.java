/*
 * Builds, at creation time, a list of rows from AppState.srmLists.bilgi and records entry to and
 * exit from the screen. onCreate sets the layout, fills the static texts through setupTexts, wires
 * the back button, then builds each row's view tree in code: a bar, a spacer and a column of text
 * fields, followed by a separator line. Tapping a row's link field opens its text as a URI.
 * navigateBack picks the return screen from AppState.srmFilter. onResume and onPause write the
 * screen name and a marker into AppState before starting an AppState.ActivityEventTask.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SRMBilgiFormuActivity extends Activity {
  
  /**
   * Starts the chosen screen as a new activity and finishes this one, so this list is not left on
   * the back stack; srmFilter must be non-null because equals is called on it.
   */
  public void navigateBack() {       
    // BO users go back to the BO screen, others to the all applications screen
    Intent openBackScreen = AppState.srmFilter.equals("BO") ? new Intent(this, BOActivity.class) : new Intent(this, TumUygulamalarActivity.class);
    startActivity(openBackScreen);
    finish();
  }
  
  @Override
  public void onBackPressed() {       
    navigateBack();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_srm_bilgi_formu);
    
    // setupTexts finds its views by id, so it must come after setContentView.
    setupTexts();
    
    Button btnGeriSRMBilgiFormu = (Button) findViewById(R.id.btnGeriSRMBilgiFormu);
    
    // Geri buttonu click listener
    btnGeriSRMBilgiFormu.setOnClickListener(
        new View.OnClickListener() {		
          @Override
          public void onClick(View btnGeriSRMBilgiFormu) {
            navigateBack();
          }
    });	
    
    // Container that receives one row per entry, appended in list order.
    LinearLayout mLayoutButunSRMBilgiFormlari = (LinearLayout)this.findViewById( R.id.llContentButunSRMBilgiFormlari);
    
    // SRM BILGI FORMU items
    for(int buttonID=0; buttonID<AppState.srmLists.bilgi.size(); buttonID++) 
    {
      // One row per entry of AppState.srmLists.bilgi; an empty list builds no rows. Ids are the
      // row index plus a fixed offset (100 here for the outer layout), and the RelativeLayout
      // rules below look views up by them: in row 2 the link (6402) is placed BELOW the date
      // (5402).
      final RelativeLayout mLayoutSRMBilgiFormu = new RelativeLayout(this);		
      mLayoutSRMBilgiFormu.setId(buttonID+100);
      RelativeLayout.LayoutParams mLayoutSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mLayoutSRMBilgiFormu.setLayoutParams(mLayoutSRMBilgiFormuParams);
      mLayoutSRMBilgiFormu.setGravity(Gravity.TOP);
      mLayoutSRMBilgiFormu.setOnClickListener
      (
          new View.OnClickListener() 
          {
            @Override
            public void onClick(final View v) 
            {
              
            }
          }
      );
      
      mLayoutButunSRMBilgiFormlari.addView(mLayoutSRMBilgiFormu);
      
      // Default horizontal orientation puts the bar, spacer and text column side by side in the
      // order they are added.
      final LinearLayout mLayoutSRMBilgiFormuInner = new LinearLayout(this);
      mLayoutSRMBilgiFormuInner.setId(buttonID+11);
      LinearLayout.LayoutParams mLayoutSRMBilgiFormuInnerParams = 
		         new LinearLayout.LayoutParams
		         (
		            LayoutParams.MATCH_PARENT,
		            LayoutParams.WRAP_CONTENT
		         );
      mLayoutSRMBilgiFormuInner.setLayoutParams(mLayoutSRMBilgiFormuInnerParams);
      mLayoutSRMBilgiFormu.addView(mLayoutSRMBilgiFormuInner); 
      
      // ImageView (orange bar)
      ImageView mImgSRMBilgiFormu = new ImageView(this);		  
      // The bar is 8 dp by 180 dp, converted with dpToPx so its size holds across densities.
      RelativeLayout.LayoutParams mImgSRMBilgiFormuParams = 
            new RelativeLayout.LayoutParams
            (
               dpToPx(8),   
               dpToPx(180) 
            );  	
      mImgSRMBilgiFormuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      mImgSRMBilgiFormuParams.setMargins(0, dpToPx(2), 0, 0);
      
      mImgSRMBilgiFormu.setLayoutParams(mImgSRMBilgiFormuParams);
      mImgSRMBilgiFormu.setId(buttonID+111);
      mImgSRMBilgiFormu.setImageResource(R.drawable.orange_bar_ext_05);
      mLayoutSRMBilgiFormuInner.addView(mImgSRMBilgiFormu);				
      
      // Empty TextView between    
      final TextView mDummy5SRMBilgiFormu = new TextView(this);
      // Blank 11 by 41 dp TextView that only spaces the bar from the text column.
      RelativeLayout.LayoutParams mDummy5SRMBilgiFormuParams = new RelativeLayout.LayoutParams(dpToPx(11), dpToPx(41));						
      mDummy5SRMBilgiFormuParams.setMargins(0, 1, 0, 0);
      mDummy5SRMBilgiFormuParams.addRule(RelativeLayout.RIGHT_OF ,mImgSRMBilgiFormu.getId());
      mDummy5SRMBilgiFormu.setLayoutParams(mDummy5SRMBilgiFormuParams);
      mDummy5SRMBilgiFormu.setText(" ");				    
      mLayoutSRMBilgiFormuInner.addView(mDummy5SRMBilgiFormu);				    

      // Column holding the row's text fields, added in the order topic, reference number, version,
      // status, date, link.
      final RelativeLayout mLytSRMBilgiFormu = new RelativeLayout(this);
      mLytSRMBilgiFormu.setId(buttonID+113);
      RelativeLayout.LayoutParams mLytSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
      mLytSRMBilgiFormuParams.addRule(RelativeLayout.RIGHT_OF ,mDummy5SRMBilgiFormu.getId());
      mLytSRMBilgiFormu.setLayoutParams(mLytSRMBilgiFormuParams);
      mLayoutSRMBilgiFormuInner.addView(mLytSRMBilgiFormu);
      
      // ********************* Title ****************************
      TextView mTxtTitleSRMBilgiFormu = new TextView(this);
      // Bold title with the entry's topic.
      mTxtTitleSRMBilgiFormu.setId(buttonID+1131);
      		      
      RelativeLayout.LayoutParams mTxtTitleSRMBilgiFormuParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtTitleSRMBilgiFormuParam.setMargins(0, 10, 0, 0);
      mTxtTitleSRMBilgiFormu.setLayoutParams(mTxtTitleSRMBilgiFormuParam);
      mTxtTitleSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getTopic());
      mTxtTitleSRMBilgiFormu.setTextColor(Color.parseColor("#000000"));
      // setWidth takes pixels, so every field gets the pixel size of the standard_text_size
      // dimension as its width.
      mTxtTitleSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 		      
      mTxtTitleSRMBilgiFormu.setTypeface(Typeface.DEFAULT_BOLD);
      mLytSRMBilgiFormu.addView(mTxtTitleSRMBilgiFormu);      
      
      // ********************* Subtitle ****************************
      TextView mTxtSubtitleSRMBilgiFormu = new TextView(this);
      mTxtSubtitleSRMBilgiFormu.setId(buttonID+2300);
		  
	    RelativeLayout.LayoutParams mTxtTitleSRMBilgiFormuSubTitleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    // Each field after the title is placed BELOW the one added before it, which stacks the
	    // column; inserting a field means updating the next field's BELOW rule.
	    mTxtTitleSRMBilgiFormuSubTitleParam.addRule(RelativeLayout.BELOW, mTxtTitleSRMBilgiFormu.getId());
	    mTxtSubtitleSRMBilgiFormu.setLayoutParams(mTxtTitleSRMBilgiFormuSubTitleParam);
	    mTxtSubtitleSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getRefNo());
	    mTxtSubtitleSRMBilgiFormu.setTextColor(Color.parseColor("#727272"));
	    mTxtSubtitleSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 		      
	    mLytSRMBilgiFormu.addView(mTxtSubtitleSRMBilgiFormu);
      
      // ********************* Detail ****************************
	    TextView mTxtSRMBilgiFormu = new TextView(this);
	    mTxtSRMBilgiFormu.setId(buttonID+3400);
			  
      RelativeLayout.LayoutParams mTxtDetailSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtDetailSRMBilgiFormuParams.addRule(RelativeLayout.BELOW, mTxtSubtitleSRMBilgiFormu.getId());		      
      mTxtSRMBilgiFormu.setLayoutParams(mTxtDetailSRMBilgiFormuParams);
      // Version of the form, drawn in its own colour to stand apart from the grey fields.
      mTxtSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getVersion());
      mTxtSRMBilgiFormu.setTextColor(Color.parseColor("#9d6d3c"));
      mTxtSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
      mLytSRMBilgiFormu.addView(mTxtSRMBilgiFormu);	

      // *****************Status **************************
      TextView mTxtStatusSRMBilgiFormu = new TextView(this);
      mTxtStatusSRMBilgiFormu.setId(buttonID+4400);
	    
	    RelativeLayout.LayoutParams mTxtStatusSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    mTxtStatusSRMBilgiFormuParams.addRule(RelativeLayout.BELOW, mTxtSRMBilgiFormu.getId());
	    mTxtStatusSRMBilgiFormu.setLayoutParams(mTxtStatusSRMBilgiFormuParams);
	    mTxtStatusSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getGorusStat());
	    mTxtStatusSRMBilgiFormu.setTextColor(Color.parseColor("#727272"));
	    mTxtStatusSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
	    mLytSRMBilgiFormu.addView(mTxtStatusSRMBilgiFormu);
	    
      // *****************Date **************************
	    TextView mTxtDateSRMBilgiFormu = new TextView(this);
	    mTxtDateSRMBilgiFormu.setId(buttonID+5400);
			  
      RelativeLayout.LayoutParams mTxtDateSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtDateSRMBilgiFormuParams.addRule(RelativeLayout.BELOW, mTxtStatusSRMBilgiFormu.getId());		      
      mTxtDateSRMBilgiFormu.setLayoutParams(mTxtDateSRMBilgiFormuParams);
      mTxtDateSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getDocDate());
      mTxtDateSRMBilgiFormu.setTextColor(Color.parseColor("#727272"));
      mTxtDateSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
      mLytSRMBilgiFormu.addView(mTxtDateSRMBilgiFormu);
      
      // ********************* Link ******************************
      TextView mTxtLinkSRMBilgiFormu = new TextView(this);
      mTxtLinkSRMBilgiFormu.setId(buttonID+6400);
      
		  RelativeLayout.LayoutParams mTxtLinkSRMBilgiFormuParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	             
		  mTxtLinkSRMBilgiFormuParams.addRule(RelativeLayout.BELOW, mTxtDateSRMBilgiFormu.getId());	              
		  mTxtLinkSRMBilgiFormu.setLayoutParams(mTxtLinkSRMBilgiFormuParams);
		  // The entry's URL in a link colour; the click handler reads this view's text, not the
		  // list entry.
		  mTxtLinkSRMBilgiFormu.setText(AppState.srmLists.bilgi.get(buttonID).getUrl());
		  mTxtLinkSRMBilgiFormu.setTextColor(Color.parseColor("#5b9bd5"));
		  mTxtLinkSRMBilgiFormu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
		  mLytSRMBilgiFormu.addView(mTxtLinkSRMBilgiFormu);

		  // Copied to a final local so the anonymous listener can capture the view.
		  final TextView mLinkTextViewSRMBilgiFormu = mTxtLinkSRMBilgiFormu;
		  mLinkTextViewSRMBilgiFormu.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        // Opens whatever text the row displays. Uri.parse does not check that the text is
		        // a URL. If no app accepts a BROWSABLE text/html intent, the tap is only logged.
		        Uri uriUrl = Uri.parse(mLinkTextViewSRMBilgiFormu.getText().toString());
		        Intent openURL = new Intent(Intent.ACTION_VIEW);
		        openURL.setDataAndType(uriUrl, "text/html");
		        openURL.addCategory(Intent.CATEGORY_BROWSABLE);
		        try {
		        startActivity(openURL);		
		        } catch (ActivityNotFoundException ex) {
		          Log.d("SRMBilgiFormuActivity", "No activity found to open link");
		        }
            }
        });
		  
      // One-pixel-high separator under the row with an 8 dp top margin.
      View viewSRMBilgiFormu = new View(this);
      RelativeLayout.LayoutParams mLineParamsGNGR = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1); 									
		  mLineParamsGNGR.setMargins(0, dpToPx(8), 0, 0);
		  // BELOW points at the inner layout's id (row index plus 11), which resolves because both
		  // views share the same RelativeLayout parent.
		  mLineParamsGNGR.addRule(RelativeLayout.BELOW, mLayoutSRMBilgiFormuInner.getId());
		  viewSRMBilgiFormu.setLayoutParams(mLineParamsGNGR);	
		  viewSRMBilgiFormu.setBackgroundColor(Color.parseColor("#b8b8b8"));
		  
		  mLayoutSRMBilgiFormu.addView(viewSRMBilgiFormu); // separator line
    }
    
    // AppState.trackActivity is called only after all rows are built.
    AppState.trackActivity(this);
  }
  
  /**
   * Records leaving the screen with label index 695, the same label used as the title, and
   * "CIKIS"; an exception is only logged, so pausing continues.
   */
  @Override
  public void onPause() {
    super.onPause();
    
    try {
      AppState.activityName = AppState.labels.get(695).toString();
      AppState.contentInfo = "CIKIS";
        
      new AppState.ActivityEventTask().execute();
    } catch(Exception ex) {
      Log.d("DBTaskException", ex.getMessage());
    }
  }

  /**
   * Records entry with "GIRIS" on first display and on each return to the foreground, starting a
   * new event task every time.
   */
  @Override
  public void onResume() {
    super.onResume();
    
    try {
      AppState.activityName = AppState.labels.get(695).toString();
      AppState.contentInfo = "GIRIS";
      
      new AppState.ActivityEventTask().execute();
    } catch(Exception ex) {
      Log.d("DBTaskException", ex.getMessage());
    } 
  }
  
  // dp to pixel conversion
  public int dpToPx(int dp)
  {
      // Rounds to the nearest pixel: at density 2.0, 41 dp gives 82 + 0.5 = 82.5, cut to 82 px.
      float density = getResources().getDisplayMetrics().density;
      return (int) (dp*density+0.5f);
  }

  /**
   * Back button gets label index 12; the header gets label index 695 followed by trailing spaces.
   */
  public final void setupTexts() {
    Button btnSRMBilgiFormuGeri = (Button) this.findViewById(R.id.btnGeriSRMBilgiFormu);
    TextView tvSRMBilgiFormuTitle = (TextView) this.findViewById(R.id.tvSRMBilgiFormuTitle);
    
    btnSRMBilgiFormuGeri.setText(AppState.labels.get(12).toString());
    tvSRMBilgiFormuTitle.setText(AppState.labels.get(695).toString() + "             ");
  }
}
