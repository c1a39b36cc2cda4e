/*
 * Builds, at creation time, a list of rows from AppState.srmLists.alim and records entry to and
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

public class SRMAlimOnayActivity extends Activity {
  
  /**
   * Starts the chosen screen as a new activity and finishes this one, so this list is not left on
   * the back stack; equals is called on srmFilter, so it has to be non-null here.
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
    setContentView(R.layout.activity_srm_alim_onay);
    
    // setupTexts finds its views by id, so it must come after setContentView.
    setupTexts();
    
    Button btnGeriSRMAlimOnay = (Button) findViewById(R.id.btnGeriSRMAlimOnay);
    
    // Geri buttonu click listener
    btnGeriSRMAlimOnay.setOnClickListener(
        new View.OnClickListener() {		
          @Override
          public void onClick(View btnGeriSRMAlimOnay) {
            navigateBack();
          }
    });
    
    // Container that receives one row per entry, appended in list order.
    LinearLayout mLayoutButunSRMAlimOnaylar = (LinearLayout)this.findViewById( R.id.llContentButunSRMAlimOnaylar);
    
    // SRM ALIM ONAY items
    for(int buttonID=0; buttonID<AppState.srmLists.alim.size(); buttonID++) 
    {
      // One row per entry of AppState.srmLists.alim; an empty list leaves the container empty, and
      // the list is read only here, so later changes show only when the activity is created again.
      // Each generated id is the row index plus a fixed offset, and the RelativeLayout rules below
      // find views by these ids: in row 2 the subtitle (2302) is placed BELOW the title (1133).
      final RelativeLayout mLayoutSRMAlimOnay = new RelativeLayout(this);		
      mLayoutSRMAlimOnay.setId(buttonID+1);
      RelativeLayout.LayoutParams mLayoutSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mLayoutSRMAlimOnay.setLayoutParams(mLayoutSRMAlimOnayParams);
      mLayoutSRMAlimOnay.setGravity(Gravity.TOP);
      mLayoutSRMAlimOnay.setOnClickListener
      (
          new View.OnClickListener() 
          {
            @Override
            public void onClick(final View v) 
            {
              
            }
          }
      );
      
      mLayoutButunSRMAlimOnaylar.addView(mLayoutSRMAlimOnay);
      
      // The inner LinearLayout keeps its default horizontal orientation, so bar, spacer and text
      // column sit side by side in the order they are added.
      final LinearLayout mLayoutSRMAlimOnayInner = new LinearLayout(this);
      mLayoutSRMAlimOnayInner.setId(buttonID+11);
      LinearLayout.LayoutParams mLayoutSRMAlimOnayInnerParams = 
		         new LinearLayout.LayoutParams
		         (
		            LayoutParams.MATCH_PARENT,
		            LayoutParams.WRAP_CONTENT
		         );
      mLayoutSRMAlimOnayInner.setLayoutParams(mLayoutSRMAlimOnayInnerParams);
      mLayoutSRMAlimOnay.addView(mLayoutSRMAlimOnayInner); 
      
      // ImageView (orange bar)
      ImageView mImgSRMAlimOnay = new ImageView(this);		  
      // The bar is 8 dp wide and 200 dp tall; dpToPx turns these into pixels so the size stays the
      // same across screen densities.
      RelativeLayout.LayoutParams mImgSRMAlimOnayParams = 
            new RelativeLayout.LayoutParams
            (
               dpToPx(8),   
               dpToPx(200) 
            );  	
      mImgSRMAlimOnayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      mImgSRMAlimOnayParams.setMargins(0, dpToPx(2), 0, 0);
      
      mImgSRMAlimOnay.setLayoutParams(mImgSRMAlimOnayParams);
      mImgSRMAlimOnay.setId(buttonID+111);
      mImgSRMAlimOnay.setImageResource(R.drawable.orange_bar_ext_05);
      mLayoutSRMAlimOnayInner.addView(mImgSRMAlimOnay);				
      
      // Empty TextView between    
      final TextView mDummy5SRMAlimOnay = new TextView(this);
      // A blank 11 by 41 dp TextView that only opens a gap between the bar and the text column.
      RelativeLayout.LayoutParams mDummy5SRMAlimOnayParams = new RelativeLayout.LayoutParams(dpToPx(11), dpToPx(41));						
      mDummy5SRMAlimOnayParams.setMargins(0, 1, 0, 0);
      mDummy5SRMAlimOnayParams.addRule(RelativeLayout.RIGHT_OF ,mImgSRMAlimOnay.getId());
      mDummy5SRMAlimOnay.setLayoutParams(mDummy5SRMAlimOnayParams);
      mDummy5SRMAlimOnay.setText(" ");				    
      mLayoutSRMAlimOnayInner.addView(mDummy5SRMAlimOnay);				    

      // Column holding the row's text fields, added in the order title, category, price, status,
      // date, type, object id, link.
      final RelativeLayout mLytSRMAlimOnay = new RelativeLayout(this);
      mLytSRMAlimOnay.setId(buttonID+113);
      RelativeLayout.LayoutParams mLytSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
      mLytSRMAlimOnayParams.addRule(RelativeLayout.RIGHT_OF ,mDummy5SRMAlimOnay.getId());
      mLytSRMAlimOnay.setLayoutParams(mLytSRMAlimOnayParams);
      mLayoutSRMAlimOnayInner.addView(mLytSRMAlimOnay);
      
      // ********************* Title ****************************
      TextView mTxtTitleSRMAlimOnay = new TextView(this);
      // Bold title showing the entry's getAlimKonu value.
      mTxtTitleSRMAlimOnay.setId(buttonID+1131);
      
      RelativeLayout.LayoutParams mTxtTitleSRMAlimOnayParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtTitleSRMAlimOnayParam.setMargins(0, 10, 0, 0);
      mTxtTitleSRMAlimOnay.setLayoutParams(mTxtTitleSRMAlimOnayParam);
      mTxtTitleSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getAlimKonu());
      mTxtTitleSRMAlimOnay.setTextColor(Color.parseColor("#000000"));
      // setWidth takes pixels, so each field's width is the pixel size of the standard_text_size
      // dimension; every field in the row uses this same width.
      mTxtTitleSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 		      
      mTxtTitleSRMAlimOnay.setTypeface(Typeface.DEFAULT_BOLD);
      mLytSRMAlimOnay.addView(mTxtTitleSRMAlimOnay); 
      
      // ********************* Subtitle ****************************
      TextView mTxtSubtitleSRMAlimOnay = new TextView(this);
      mTxtSubtitleSRMAlimOnay.setId(buttonID+2300);
		  
	    RelativeLayout.LayoutParams mTxtTitleSRMAlimOnaySubTitleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    // Each field after the title is placed BELOW the field added just before it, which is what
	    // stacks the column; removing or reordering a field means re-pointing the next field's
	    // BELOW rule.
	    mTxtTitleSRMAlimOnaySubTitleParam.addRule(RelativeLayout.BELOW, mTxtTitleSRMAlimOnay.getId());
	    mTxtSubtitleSRMAlimOnay.setLayoutParams(mTxtTitleSRMAlimOnaySubTitleParam);
	    mTxtSubtitleSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getAlimKategori());
	    mTxtSubtitleSRMAlimOnay.setTextColor(Color.parseColor("#727272"));
	    mTxtSubtitleSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 		      
	    mLytSRMAlimOnay.addView(mTxtSubtitleSRMAlimOnay);
	    
      // ********************* SRMAlimOnay ****************************
	    TextView mTxtSRMAlimOnay = new TextView(this);
	    mTxtSRMAlimOnay.setId(buttonID+3400);
			  
      RelativeLayout.LayoutParams mTxtDetailSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtDetailSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtSubtitleSRMAlimOnay.getId());		      
      mTxtSRMAlimOnay.setLayoutParams(mTxtDetailSRMAlimOnayParams);
      // Total USD price of the entry, drawn in its own colour to stand apart from the grey fields.
      mTxtSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getTotalPriceUsd());
      mTxtSRMAlimOnay.setTextColor(Color.parseColor("#9d6d3c"));
      mTxtSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
      mLytSRMAlimOnay.addView(mTxtSRMAlimOnay);	

      // *****************Status **************************
      TextView mTxtStatusSRMAlimOnay = new TextView(this);
      mTxtStatusSRMAlimOnay.setId(buttonID+4400);
	    
	    RelativeLayout.LayoutParams mTxtStatusSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    mTxtStatusSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtSRMAlimOnay.getId());
	    mTxtStatusSRMAlimOnay.setLayoutParams(mTxtStatusSRMAlimOnayParams);
	    mTxtStatusSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getGorusStat());
	    mTxtStatusSRMAlimOnay.setTextColor(Color.parseColor("#727272"));
	    mTxtStatusSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
	    mLytSRMAlimOnay.addView(mTxtStatusSRMAlimOnay);
	    
      // *****************Date **************************
	    TextView mTxtDateSRMAlimOnay = new TextView(this);
	    mTxtDateSRMAlimOnay.setId(buttonID+5400);
			  
      RelativeLayout.LayoutParams mTxtDateSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtDateSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtStatusSRMAlimOnay.getId());		      
      mTxtDateSRMAlimOnay.setLayoutParams(mTxtDateSRMAlimOnayParams);
      mTxtDateSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getDocDate());
      mTxtDateSRMAlimOnay.setTextColor(Color.parseColor("#727272"));
      mTxtDateSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
      mLytSRMAlimOnay.addView(mTxtDateSRMAlimOnay);
      
      // ********************** Description *************************
      TextView mTxtDescriptionSRMAlimOnay = new TextView(this);
      mTxtDescriptionSRMAlimOnay.setId(buttonID+6400);
			  
      RelativeLayout.LayoutParams mTxtDescriptionSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mTxtDescriptionSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtDateSRMAlimOnay.getId());		      
      mTxtDescriptionSRMAlimOnay.setLayoutParams(mTxtDescriptionSRMAlimOnayParams);
      mTxtDescriptionSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getAlimTipi());
      mTxtDescriptionSRMAlimOnay.setTextColor(Color.parseColor("#727272"));
      mTxtDescriptionSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 		      
      mLytSRMAlimOnay.addView(mTxtDescriptionSRMAlimOnay);
      
      // ********************* code ******************************
      TextView mTxtCodeSRMAlimOnay = new TextView(this);
      mTxtCodeSRMAlimOnay.setId(buttonID+7400);
      
		  RelativeLayout.LayoutParams mTxtCodeSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	             
		  mTxtCodeSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtDescriptionSRMAlimOnay.getId());	              
		  mTxtCodeSRMAlimOnay.setLayoutParams(mTxtCodeSRMAlimOnayParams);
		  // Bid object id of the entry, placed below the type line.
		  mTxtCodeSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getBidObjectId());
		  mTxtCodeSRMAlimOnay.setTextColor(Color.parseColor("#727272"));
		  mTxtCodeSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
		  mLytSRMAlimOnay.addView(mTxtCodeSRMAlimOnay);
		  
      // ********************* Link ******************************
		  TextView mTxtLinkSRMAlimOnay = new TextView(this);
		  mTxtLinkSRMAlimOnay.setId(buttonID+8400);
		  
			  RelativeLayout.LayoutParams mTxtLinkSRMAlimOnayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	             
			  mTxtLinkSRMAlimOnayParams.addRule(RelativeLayout.BELOW, mTxtCodeSRMAlimOnay.getId());	              
			  mTxtLinkSRMAlimOnay.setLayoutParams(mTxtLinkSRMAlimOnayParams);
			  // The entry's URL, in a link colour; the click handler reads the text back from this
			  // view, not from the list.
			  mTxtLinkSRMAlimOnay.setText(AppState.srmLists.alim.get(buttonID).getUrl());
			  mTxtLinkSRMAlimOnay.setTextColor(Color.parseColor("#5b9bd5"));
			  mTxtLinkSRMAlimOnay.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			  mLytSRMAlimOnay.addView(mTxtLinkSRMAlimOnay);
	
			  // The view is copied to a final local so the anonymous listener can capture it.
			  final TextView mLinkTextViewSRMAlimOnay = mTxtLinkSRMAlimOnay;
			  mLinkTextViewSRMAlimOnay.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        // Opens whatever text the row displays. Uri.parse does not check that the text
			        // is a URL. Because the type is text/html and the category is BROWSABLE, only
			        // apps that accept that combination are offered. If none is installed,
			        // the tap is only logged.
			        Uri uriUrl = Uri.parse(mLinkTextViewSRMAlimOnay.getText().toString());
			        Intent openURL = new Intent(Intent.ACTION_VIEW);
			        openURL.setDataAndType(uriUrl, "text/html");
			        openURL.addCategory(Intent.CATEGORY_BROWSABLE);
			        try {
			        startActivity(openURL);		
			        } catch (ActivityNotFoundException ex) {
			          Log.d("SRMAlimOnayActivity", "No activity found to open link");
			        }
              }
          });
		  
		  // One-pixel-high separator line under each row, with an 8 dp top margin.
		  View viewSRMAlimOnayList = new View(this);
		  RelativeLayout.LayoutParams mLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1); 									
		  mLineParams.setMargins(0, dpToPx(8), 0, 0);
		  // BELOW refers to the inner layout's id (row index plus 11), which resolves because the
		  // inner layout and this line share the same RelativeLayout parent.
		  mLineParams.addRule(RelativeLayout.BELOW, mLayoutSRMAlimOnayInner.getId());
		  viewSRMAlimOnayList.setLayoutParams(mLineParams);	
		  viewSRMAlimOnayList.setBackgroundColor(Color.parseColor("#b8b8b8"));
		  
		  mLayoutSRMAlimOnay.addView(viewSRMAlimOnayList); // separator line
    }
    
    // AppState.trackActivity receives this activity only after every row has been built.
    AppState.trackActivity(this);
  }
  
  /**
   * Records leaving the screen: activityName is label index 694, the same label shown as the
   * title, and contentInfo is "CIKIS" when the event task starts. Any exception, such as a missing
   * label, is logged and not rethrown, so pausing goes on.
   */
  @Override
  public void onPause() {
    super.onPause();
    
    try {
      AppState.activityName = AppState.labels.get(694).toString();
      AppState.contentInfo = "CIKIS";
        
      new AppState.ActivityEventTask().execute();
    } catch(Exception ex) {
      Log.d("DBTaskException", ex.getMessage());
    }
  }

  /**
   * Records entry with "GIRIS"; this runs on first display and on every return to the foreground,
   * each time starting a new event task.
   */
  @Override
  public void onResume() {
    super.onResume();
    
    try {
      AppState.activityName = AppState.labels.get(694).toString();
      AppState.contentInfo = "GIRIS";

      new AppState.ActivityEventTask().execute();
    } catch(Exception ex) {
      Log.d("DBTaskException", ex.getMessage());
    } 
  }
  
  // dp to pixel conversion
  public int dpToPx(int dp)
  {
      // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 11 dp gives
      // 16.5 + 0.5 = 17 px, while 8 dp gives 12.5, cut to 12 px.
      float density = getResources().getDisplayMetrics().density;
      return (int) (dp*density+0.5f);
  }

  /**
   * Sets the back button to label index 12 and the header to label index 694 followed by trailing
   * spaces; both views come from the layout, so this runs after setContentView.
   */
  public final void setupTexts() {
    Button btnSRMAlimOnayGeri = (Button) this.findViewById(R.id.btnGeriSRMAlimOnay);
    TextView tvSRMAlimOnayTitle = (TextView) this.findViewById(R.id.tvSRMAlimOnayTitle);
    
    btnSRMAlimOnayGeri.setText(AppState.labels.get(12).toString());
    tvSRMAlimOnayTitle.setText(AppState.labels.get(694).toString() + "             ");
  }
}
