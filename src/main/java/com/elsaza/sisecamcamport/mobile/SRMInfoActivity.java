/*
 * Builds a screen that lists three groups of records read from AppState.srmLists (the alim, bilgi
 * and gorus lists), each group under a colored header whose caption comes from AppState.labels.
 * onCreate inflates the layout and fills the title bar through setupHeader. It then appends views
 * into one container in a fixed order: a section header followed by one row per list entry, three
 * times over. Each row pairs a thin image bar with a stack of text lines and ends with a grey
 * divider, and tapping the last text line opens its text as a link in a browser. Leaving by the
 * system back key or by the on-screen back button both go through navigateBack, which uses
 * AppState.srmFilter to choose the next screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Declares no fields of its own. Everything it shows, and the choice of where to go back to, is
 * read from AppState members, so those must be filled before this activity starts.
 */
public class SRMInfoActivity extends Activity {
	
	/**
	 * Chooses the screen to return to. When AppState.srmFilter equals "BO" it starts BOActivity,
	 * and for any other value it starts TumUygulamalarActivity. equals is called on srmFilter
	 * itself, so the field must be non-null here. finish() after startActivity removes this
	 * instance, so the next screen replaces it instead of stacking on top of it.
	 */
	public void navigateBack()
	{
		Intent intent ;
		if (AppState.srmFilter.equals("BO")){		
			intent = new Intent(SRMInfoActivity.this, BOActivity.class);
		}else{
			intent = new Intent(SRMInfoActivity.this, TumUygulamalarActivity.class);
		}
		startActivity(intent);
		finish();
	}
	/**
	 * Converts density-independent pixels to physical pixels by multiplying by the screen density
	 * and adding 0.5 before the int cast, which rounds positive values to the nearest pixel. At
	 * density 2.625, 8 dp gives 21.0 + 0.5 = 21.5, cast to 21; 41 dp gives 107.625 + 0.5 =
	 * 108.125, cast to 108. Every caller in this class passes a positive constant.
	 */
	public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }
	
	/**
	 * Fills the title bar views that the inflated layout provides, so it must run after
	 * setContentView; before that, findViewById finds nothing to return. Both captions are read
	 * from AppState.labels by fixed index, so that list must hold more than 693 entries, and each
	 * element is turned into text with toString().
	 */
	public final void setupHeader() {

		Button btnBack =(Button)findViewById(R.id.btnGeriSRM);
		TextView caption =(TextView)findViewById(R.id.tvSRMTitle);
		
		btnBack.setText(AppState.labels.get(12).toString());
		// The run of spaces becomes part of the text set on the title view, so it pads the caption
		// at its end.
		caption.setText(AppState.labels.get(693).toString() + "             ");	
	}

	/**
	 * Replaces the default back behavior without calling super. The system back key therefore
	 * follows the same route as the on-screen back button, through navigateBack, instead of only
	 * closing this activity.
	 */
	@Override
	public void onBackPressed() {
		navigateBack();
	}
	
	/**
	 * Builds the whole screen in one pass with no view recycling, so the number of views grows
	 * with the three list sizes. Each row adds a strip, an image bar, a spacer, a wrapper, six or
	 * eight text lines and a divider.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating comes first because setupHeader and every findViewById below look up views in
		// this layout.
		setContentView(R.layout.activity_srm_info);
		setupHeader();
		
		// This is the same button that setupHeader labeled; here it only gets its click listener.
		Button btnGeri =(Button)findViewById(R.id.btnGeriSRM);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack();		
			}
		});
		// Receives every section header and every row, in the order of the addView calls below.
		// The on-screen order is therefore header one, the alim rows, header two, the bilgi rows,
		// header three, the gorus rows.
		LinearLayout llContentButunSRM=(LinearLayout)findViewById(R.id.llContentButunSRMler);
			
		// First section header block: a full-width RelativeLayout holding the caption. It is added
		// before any row of the first list, so it appears above them.
		RelativeLayout rlLayoutSRM1 = new RelativeLayout(this);
		rlLayoutSRM1.setId(40000);
		rlLayoutSRM1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		rlLayoutSRM1.setGravity(Gravity.TOP);
		llContentButunSRM.addView(rlLayoutSRM1);
	
		LinearLayout ll_20 = new LinearLayout(this);
		ll_20.setId(40001);
		ll_20.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));			
		rlLayoutSRM1.addView(ll_20);
		
		// The header caption shows label 694 in bold on a filled background. The padding values
		// are raw pixels passed straight to setPadding, not run through dpToPx.
		TextView captionRoyaltiBaslik = new TextView(this);
		captionRoyaltiBaslik.setId(40002);
		captionRoyaltiBaslik.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		captionRoyaltiBaslik.setPadding(10,10,0,10);
		captionRoyaltiBaslik.setText(AppState.labels.get(694).toString());
		captionRoyaltiBaslik.setBackgroundColor(Color.parseColor("#5b9bd5"));
		captionRoyaltiBaslik.setTextColor(Color.parseColor("#FFFFFF"));
		captionRoyaltiBaslik.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 
		captionRoyaltiBaslik.setTypeface(Typeface.DEFAULT_BOLD);
		rlLayoutSRM1.addView(captionRoyaltiBaslik);
		// One row per entry of the first section
		for(int llcount=0;llcount<AppState.srmLists.alim.size();llcount++){
			
			// Each entry of AppState.srmLists.alim gets its own row container, added straight to
			// the outer container, so rows follow the first header in list order. Its id is
			// llcount+1, so entry 0 gets 1 and entry 1 gets 2. An empty list leaves the header
			// with no rows beneath it.
			final RelativeLayout rlLayoutRoyaltiBaslik1 = new RelativeLayout(this);
			rlLayoutRoyaltiBaslik1.setId(llcount+1);
			rlLayoutRoyaltiBaslik1.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));		
			rlLayoutRoyaltiBaslik1.setGravity(Gravity.TOP);
			rlLayoutRoyaltiBaslik1.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View v) {
						}
					});
			llContentButunSRM.addView(rlLayoutRoyaltiBaslik1);
			
			// Horizontal strip, the LinearLayout default orientation, that places the image bar, a
			// blank spacer and the text stack side by side in the order they are added. The
			// divider at the end of the row is positioned against this strip's id, llcount+11.
			final LinearLayout ll_1 = new LinearLayout(this);
			ll_1.setId(llcount+11);
			ll_1.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
			rlLayoutRoyaltiBaslik1.addView(ll_1);
			
			final ImageView img1 =new ImageView(this);	
					
			 // The bar is 8 dp wide and 200 dp tall, converted through dpToPx. At density 2.625
			 // that is 21 by 525 px (200 × 2.625 = 525, plus 0.5, cast to 525).
			 RelativeLayout.LayoutParams paramsIconImg = 
			            new RelativeLayout.LayoutParams((int)this.dpToPx(8), 
			                    (int)this.dpToPx(200));  
			    paramsIconImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); 
			    paramsIconImg.setMargins(0, (int)this.dpToPx(2), 0, 0);
			    img1.setLayoutParams(paramsIconImg); 
			    img1.setId(llcount+111);
			    img1.setImageResource(R.drawable.orange_bar_ext_05);
			    ll_1.addView(img1);

				// A text view holding a single space, sized 11 dp by 41 dp, which sits between the
				// bar and the text stack as a gap.
				final TextView captionArtistIsmi = new TextView(this);
				RelativeLayout.LayoutParams layoutParamsArtistIsmi = 
	            new RelativeLayout.LayoutParams(		                    
	            		 (int)this.dpToPx(11),        (int)this.dpToPx(41));
				layoutParamsArtistIsmi.setMargins(0,1, 0, 0);
	            layoutParamsArtistIsmi.addRule(RelativeLayout.RIGHT_OF, img1.getId());  
	            
	            captionArtistIsmi.setLayoutParams(layoutParamsArtistIsmi);  
	            captionArtistIsmi.setText(" ");
	            ll_1.addView(captionArtistIsmi);
	            
	            // RelativeLayout that stacks the entry's text lines vertically. Each line after
	            // the first carries a BELOW rule naming the previous line's id, so every line
	            // inside this wrapper needs a distinct id. The ids are llcount plus fixed offsets
	            // (1131, 2300, 3400, 4400, 5400, 6400, 7400, 8400). These differ from each other
	            // by constants, so within one row they never collide; for entry 0 they are 1131,
	            // 2300, 3400 and so on.
	            final RelativeLayout rlWrapperBaslik = new RelativeLayout(this);
	            rlWrapperBaslik.setId(llcount+113);
	            RelativeLayout.LayoutParams layoutParamsWrapperBaslik = 
	            new RelativeLayout.LayoutParams(		            
	            		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	            layoutParamsWrapperBaslik.addRule(RelativeLayout.RIGHT_OF, captionArtistIsmi.getId()); 
				rlWrapperBaslik.setLayoutParams(layoutParamsWrapperBaslik); 
				ll_1.addView(rlWrapperBaslik);
								
			    	// First line: the entry's getAlimKonu text in bold, with a 10 px top margin
			    	// separating it from the top edge of the wrapper.
			    	TextView captionBolgeKodu = new TextView(this);
			    	captionBolgeKodu.setId(llcount+1131);
			    	RelativeLayout.LayoutParams layoutParamsBolgekodu1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsBolgekodu1.setMargins(0, 10, 0, 0);  
			    	captionBolgeKodu.setLayoutParams(layoutParamsBolgekodu1); 
			    	captionBolgeKodu.setText(AppState.srmLists.alim.get(llcount).getAlimKonu());
			    	captionBolgeKodu.setTextColor(Color.parseColor("#000000"));
			    	captionBolgeKodu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					captionBolgeKodu.setTypeface(Typeface.DEFAULT_BOLD);
					rlWrapperBaslik.addView(captionBolgeKodu);
					
					// Sits below the first line through the BELOW rule on id llcount+1131.
					// Removing or reordering a line means updating the BELOW rule of the line that
					// follows it; a rule naming an id that is not a sibling is ignored, and the
					// line then lands at the wrapper's top.
					TextView captionIl = new TextView(this);
					captionIl.setId(llcount+2300);
			    	RelativeLayout.LayoutParams layoutParamsil = 
			        new RelativeLayout.LayoutParams(		            
			        		  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsil.addRule(RelativeLayout.BELOW, captionBolgeKodu.getId()); 
			    	captionIl.setLayoutParams(layoutParamsil); 
			    	captionIl.setText(AppState.srmLists.alim.get(llcount).getAlimKategori());
			    	captionIl.setTextColor(Color.parseColor("#727272"));
			    	captionIl.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	rlWrapperBaslik.addView(captionIl);
			    	
			    	// Shows getTotalPriceUsd exactly as the getter returns it; no number
			    	// formatting is applied here.
			    	TextView captionRoyaltiIsmi = new TextView(this);
			    	captionRoyaltiIsmi.setId(llcount+3400);
			    	RelativeLayout.LayoutParams layoutParamsRoyaltiIsmi1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsRoyaltiIsmi1.addRule(RelativeLayout.BELOW, captionIl.getId()); 
			    	captionRoyaltiIsmi.setLayoutParams(layoutParamsRoyaltiIsmi1); 
			    	captionRoyaltiIsmi.setText(AppState.srmLists.alim.get(llcount).getTotalPriceUsd());
			    	captionRoyaltiIsmi.setTextColor(Color.parseColor("#9d6d3c"));
			    	captionRoyaltiIsmi.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	
		
					rlWrapperBaslik.addView(captionRoyaltiIsmi);
					
					// Lines four to seven show getGorusStat, getDocDate, getAlimTipi and
					// getBidObjectId in that order, each chained BELOW the previous one by id.
					TextView captionSiciklik = new TextView(this);
			    	captionSiciklik.setId(llcount+4400);
			    	RelativeLayout.LayoutParams layoutParamsSiciklik = 
			        new RelativeLayout.LayoutParams(	            
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsSiciklik.addRule(RelativeLayout.BELOW, captionRoyaltiIsmi.getId()); 
			    	captionSiciklik.setLayoutParams(layoutParamsSiciklik); 
			    	captionSiciklik.setText(AppState.srmLists.alim.get(llcount).getGorusStat());
			    	captionSiciklik.setTextColor(Color.parseColor("#727272"));
			    	captionSiciklik.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik.addView(captionSiciklik);
					
					final TextView captionAdres = new TextView(this);
			    	captionAdres.setId(llcount+5400);
			    	RelativeLayout.LayoutParams layoutParamsAdres = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsAdres.addRule(RelativeLayout.BELOW, captionSiciklik.getId()); 
			    	captionAdres.setLayoutParams(layoutParamsAdres); 
			    	captionAdres.setText(AppState.srmLists.alim.get(llcount).getDocDate());
			    	captionAdres.setTextColor(Color.parseColor("#727272"));
			    	captionAdres.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik.addView(captionAdres);
					
					TextView captionBasli = new TextView(this);
					captionBasli.setId(llcount+6400);
			    	RelativeLayout.LayoutParams layoutParamsBasli = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsBasli.addRule(RelativeLayout.BELOW, captionAdres.getId()); 
			    	captionBasli.setLayoutParams(layoutParamsBasli); 
			    	captionBasli.setText(AppState.srmLists.alim.get(llcount).getAlimTipi());
			    	captionBasli.setTextColor(Color.parseColor("#727272"));
			    	captionBasli.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik.addView(captionBasli);
					
					TextView captionTel = new TextView(this);
					captionTel.setId(llcount+7400);
			    	RelativeLayout.LayoutParams layoutParamsTel = 
			        new RelativeLayout.LayoutParams(
			          LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsTel.addRule(RelativeLayout.BELOW, captionBasli.getId()); 
			    	captionTel.setLayoutParams(layoutParamsTel); 
			    	captionTel.setText(AppState.srmLists.alim.get(llcount).getBidObjectId());
			    	captionTel.setTextColor(Color.parseColor("#727272"));
			    	captionTel.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik.addView(captionTel);
					
					// The last line holds the entry's getUrl text. Its final reference is captured
					// by the click listener below, which reads the view's text at tap time rather
					// than going back to the list.
					final TextView captionUrl = new TextView(this);
					captionUrl.setId(llcount+8400);
			    	RelativeLayout.LayoutParams layoutParamsUrl = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsUrl.addRule(RelativeLayout.BELOW, captionTel.getId()); 
			    	captionUrl.setLayoutParams(layoutParamsUrl); 
			    	captionUrl.setText(AppState.srmLists.alim.get(llcount).getUrl());
			    	captionUrl.setTextColor(Color.parseColor("#5b9bd5"));
			    	captionUrl.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik.addView(captionUrl);
					// Opens the shown link in a browser
					captionUrl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Parses the view's current text into a Uri. ACTION_VIEW with type
							// text/html and the BROWSABLE category asks the system for an app that
							// can show web content. setDataAndType sets both values in one call
							// because setData and setType each clear the other when called
							// separately.
							Uri uri = Uri.parse(captionUrl.getText().toString());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "text/html");
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// If no installed app matches, startActivity throws
							// ActivityNotFoundException. It is caught here, so the tap has no
							// visible effect and the screen keeps running.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
							
						}
					});
					// One-pixel grey line with an 8 dp top margin, placed BELOW the strip inside
					// the row's RelativeLayout, so each row ends with a separator. The rule
					// resolves because the strip and the divider are siblings in the same
					// RelativeLayout.
					View myView = new View(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					        LayoutParams.MATCH_PARENT, 1); 
					lp.setMargins(0, dpToPx(8), 0, 0);
					lp.addRule(RelativeLayout.BELOW, ll_1.getId()); 
					myView.setLayoutParams(lp);
					myView.setBackgroundColor(Color.parseColor("#b8b8b8"));
					rlLayoutRoyaltiBaslik1.addView(myView);

				
		}
		
		
		// Second section header block, built like the first but captioned with label 695. It is
		// added after every row of the first list, so it follows them in the container.
		final RelativeLayout rlLayoutSRM2 = new RelativeLayout(this);
		rlLayoutSRM1.setId(41001);
		rlLayoutSRM2.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		rlLayoutSRM2.setGravity(Gravity.TOP);
		llContentButunSRM.addView(rlLayoutSRM2);
	
		final LinearLayout ll_21 = new LinearLayout(this);
		ll_20.setId(41002);
		ll_21.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));			
		rlLayoutSRM2.addView(ll_21);
		
		final TextView captionRoyaltiBaslik2 = new TextView(this);
		captionRoyaltiBaslik.setId(41003);
		captionRoyaltiBaslik2.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		captionRoyaltiBaslik2.setPadding(10,10,0,10);
		captionRoyaltiBaslik2.setText(AppState.labels.get(695).toString());
		captionRoyaltiBaslik2.setBackgroundColor(Color.parseColor("#5b9bd5"));
		captionRoyaltiBaslik2.setTextColor(Color.parseColor("#FFFFFF"));
		captionRoyaltiBaslik2.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 
		captionRoyaltiBaslik2.setTypeface(Typeface.DEFAULT_BOLD);
		rlLayoutSRM2.addView(captionRoyaltiBaslik2);
		// One row per entry of the second section
		for(int llcount=0;llcount<AppState.srmLists.bilgi.size();llcount++){
			
			// Rows for AppState.srmLists.bilgi follow the same structure as the first list's rows.
			// The row container ids start at 100, so entry 0 gets 100 and entry 1 gets 101.
			final RelativeLayout rlLayoutRoyaltiBaslik2 = new RelativeLayout(this);
			rlLayoutRoyaltiBaslik2.setId(llcount+100);
			rlLayoutRoyaltiBaslik2.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));		
			rlLayoutRoyaltiBaslik2.setGravity(Gravity.TOP);
			rlLayoutRoyaltiBaslik2.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View v) {
						}
					});
			llContentButunSRM.addView(rlLayoutRoyaltiBaslik2);
			
			final LinearLayout ll_2 = new LinearLayout(this);
			ll_2.setId(llcount+11);
			ll_2.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
			rlLayoutRoyaltiBaslik2.addView(ll_2);
			
			final ImageView img2 =new ImageView(this);	
					
			 // The bar here is 180 dp tall instead of 200 dp, and the text stack holds six lines
			 // instead of eight. At density 2.625 the height is 472.5 + 0.5 = 473 px.
			 RelativeLayout.LayoutParams paramsIconImg = 
			            new RelativeLayout.LayoutParams((int)this.dpToPx(8), 
			                    (int)this.dpToPx(180));  
			    paramsIconImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); 
			    paramsIconImg.setMargins(0, (int)this.dpToPx(2), 0, 0);
				
			    img2.setLayoutParams(paramsIconImg); 
			    img2.setId(llcount+111);
			    img2.setImageResource(R.drawable.orange_bar_ext_05);
			    ll_2.addView(img2);

				final TextView captionArtistIsmi2 = new TextView(this);
				RelativeLayout.LayoutParams layoutParamsArtistIsmi = 
	            new RelativeLayout.LayoutParams(		                    
	            		 (int)this.dpToPx(11),        (int)this.dpToPx(41));
				layoutParamsArtistIsmi.setMargins(0,1, 0, 0);
	            layoutParamsArtistIsmi.addRule(RelativeLayout.RIGHT_OF, img2.getId());  
	            
	            captionArtistIsmi2.setLayoutParams(layoutParamsArtistIsmi);  
	            captionArtistIsmi2.setText(" ");
	            ll_2.addView(captionArtistIsmi2);
	            
				final RelativeLayout rlWrapperBaslik2 = new RelativeLayout(this);
	            rlWrapperBaslik2.setId(llcount+113);
	            RelativeLayout.LayoutParams layoutParamsWrapperBaslik = 
	            new RelativeLayout.LayoutParams(		            
	            		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	            layoutParamsWrapperBaslik.addRule(RelativeLayout.RIGHT_OF, captionArtistIsmi2.getId()); 
				rlWrapperBaslik2.setLayoutParams(layoutParamsWrapperBaslik); 
				ll_2.addView(rlWrapperBaslik2);
								
			    	// The lines in this section show getTopic, getRefNo, getVersion, getGorusStat,
			    	// getDocDate and getUrl. They are chained with the same BELOW rules and the
			    	// same id offsets as the first section's first six lines.
			    	TextView captionBolgeKodu = new TextView(this);
			    	captionBolgeKodu.setId(llcount+1131);
			    	RelativeLayout.LayoutParams layoutParamsBolgekodu1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsBolgekodu1.setMargins(0, 10, 0, 0);  
			    	captionBolgeKodu.setLayoutParams(layoutParamsBolgekodu1); 
			    	captionBolgeKodu.setText(AppState.srmLists.bilgi.get(llcount).getTopic());
			    	captionBolgeKodu.setTextColor(Color.parseColor("#000000"));
			    	captionBolgeKodu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					captionBolgeKodu.setTypeface(Typeface.DEFAULT_BOLD);
					rlWrapperBaslik2.addView(captionBolgeKodu);
					
					TextView captionIl = new TextView(this);
					captionIl.setId(llcount+2300);
			    	RelativeLayout.LayoutParams layoutParamsil = 
			        new RelativeLayout.LayoutParams(		            
			        		  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsil.addRule(RelativeLayout.BELOW, captionBolgeKodu.getId()); 
			    	captionIl.setLayoutParams(layoutParamsil); 
			    	captionIl.setText(AppState.srmLists.bilgi.get(llcount).getRefNo());
			    	captionIl.setTextColor(Color.parseColor("#727272"));
			    	captionIl.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	rlWrapperBaslik2.addView(captionIl);
			    	
			    	TextView captionRoyaltiIsmi = new TextView(this);
			    	captionRoyaltiIsmi.setId(llcount+3400);
			    	RelativeLayout.LayoutParams layoutParamsRoyaltiIsmi1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsRoyaltiIsmi1.addRule(RelativeLayout.BELOW, captionIl.getId()); 
			    	captionRoyaltiIsmi.setLayoutParams(layoutParamsRoyaltiIsmi1); 
			    	captionRoyaltiIsmi.setText(AppState.srmLists.bilgi.get(llcount).getVersion());
			    	captionRoyaltiIsmi.setTextColor(Color.parseColor("#9d6d3c"));
			    	captionRoyaltiIsmi.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	
		
					rlWrapperBaslik2.addView(captionRoyaltiIsmi);
					
					TextView captionSiciklik = new TextView(this);
			    	captionSiciklik.setId(llcount+4400);
			    	RelativeLayout.LayoutParams layoutParamsSiciklik = 
			        new RelativeLayout.LayoutParams(	            
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsSiciklik.addRule(RelativeLayout.BELOW, captionRoyaltiIsmi.getId()); 
			    	captionSiciklik.setLayoutParams(layoutParamsSiciklik); 
			    	captionSiciklik.setText(AppState.srmLists.bilgi.get(llcount).getGorusStat());
			    	captionSiciklik.setTextColor(Color.parseColor("#727272"));
			    	captionSiciklik.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik2.addView(captionSiciklik);
					
					TextView captionAdres = new TextView(this);
			    	captionAdres.setId(llcount+5400);
			    	RelativeLayout.LayoutParams layoutParamsAdres = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsAdres.addRule(RelativeLayout.BELOW, captionSiciklik.getId()); 
			    	captionAdres.setLayoutParams(layoutParamsAdres); 
			    	captionAdres.setText(AppState.srmLists.bilgi.get(llcount).getDocDate());
			    	captionAdres.setTextColor(Color.parseColor("#727272"));
			    	captionAdres.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik2.addView(captionAdres);
							
			    	// The sixth and last line holds the entry's getUrl text, and tapping it opens
			    	// that text through the same browser intent as in the first section.
			    	final TextView captionMail = new TextView(this);
					captionMail.setId(llcount+6400);
			    	RelativeLayout.LayoutParams layoutParamsMail = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsMail.addRule(RelativeLayout.BELOW, captionAdres.getId()); 
			    	captionMail.setLayoutParams(layoutParamsMail); 
			    	captionMail.setText(AppState.srmLists.bilgi.get(llcount).getUrl());
			    	captionMail.setTextColor(Color.parseColor("#5b9bd5"));
			    	captionMail.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik2.addView(captionMail);
					// Opens the shown link in a browser
					captionMail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same link handling as the first section: the text is read at tap
							// time, and a missing handler app is swallowed by the catch below.
							Uri uri = Uri.parse(captionMail.getText().toString());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "text/html");
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
							
						}
					});
					
					// Closing divider for a row of the second list, positioned BELOW that row's
					// strip.
					View myView = new View(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					        LayoutParams.MATCH_PARENT, 1); 
					lp.setMargins(0, dpToPx(8), 0, 0);
					lp.addRule(RelativeLayout.BELOW, ll_2.getId()); 
					myView.setLayoutParams(lp);
					myView.setBackgroundColor(Color.parseColor("#b8b8b8"));
					rlLayoutRoyaltiBaslik2.addView(myView);

				
		}
		
		// Third section header block, captioned with label 696 and added after every bilgi row.
		final RelativeLayout rlLayoutSRM3 = new RelativeLayout(this);
		rlLayoutSRM1.setId(44001);
		rlLayoutSRM3.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		rlLayoutSRM3.setGravity(Gravity.TOP);
		llContentButunSRM.addView(rlLayoutSRM3);
	
		final LinearLayout ll_30 = new LinearLayout(this);
		ll_20.setId(44002);
		ll_30.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));			
		rlLayoutSRM3.addView(ll_30);
		
		final TextView captionRoyaltiBaslik3 = new TextView(this);
		captionRoyaltiBaslik.setId(44003);
		captionRoyaltiBaslik3.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		captionRoyaltiBaslik3.setPadding(10,10,0,10);
		captionRoyaltiBaslik3.setText(AppState.labels.get(696).toString());
		captionRoyaltiBaslik3.setBackgroundColor(Color.parseColor("#5b9bd5"));
		captionRoyaltiBaslik3.setTextColor(Color.parseColor("#FFFFFF"));
		captionRoyaltiBaslik3.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size)); 
		captionRoyaltiBaslik3.setTypeface(Typeface.DEFAULT_BOLD);
		rlLayoutSRM3.addView(captionRoyaltiBaslik3);
		// One row per entry of the third section
		for(int llcount=0;llcount<AppState.srmLists.gorus.size();llcount++){
			
			// Rows for AppState.srmLists.gorus, with row container ids starting at 1000, so entry
			// 0 gets 1000.
			final RelativeLayout rlLayoutRoyaltiBaslik3 = new RelativeLayout(this);
			rlLayoutRoyaltiBaslik3.setId(llcount+1000);
			rlLayoutRoyaltiBaslik3.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));		
			rlLayoutRoyaltiBaslik3.setGravity(Gravity.TOP);
			rlLayoutRoyaltiBaslik3.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View v) {
						}
					});
			llContentButunSRM.addView(rlLayoutRoyaltiBaslik3);
			
			final LinearLayout ll_3 = new LinearLayout(this);
			ll_3.setId(llcount+11);
			ll_3.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
			rlLayoutRoyaltiBaslik3.addView(ll_3);
			
			final ImageView img3 =new ImageView(this);	
					
			 // Uses the same 200 dp bar as the first section; these rows also carry eight text
			 // lines.
			 RelativeLayout.LayoutParams paramsIconImg = 
			            new RelativeLayout.LayoutParams((int)this.dpToPx(8), 
			                    (int)this.dpToPx(200));  
			    paramsIconImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); 
			    paramsIconImg.setMargins(0, (int)this.dpToPx(2), 0, 0);
			    img3.setLayoutParams(paramsIconImg); 
			    img3.setId(llcount+111);
			    img3.setImageResource(R.drawable.orange_bar_ext_05);
			    ll_3.addView(img3);

				final TextView captionArtistIsmi3 = new TextView(this);
				RelativeLayout.LayoutParams layoutParamsArtistIsmi = 
	            new RelativeLayout.LayoutParams(		                    
	            		 (int)this.dpToPx(11),        (int)this.dpToPx(41));
				layoutParamsArtistIsmi.setMargins(0,1, 0, 0);
	            layoutParamsArtistIsmi.addRule(RelativeLayout.RIGHT_OF, img3.getId());  
	            
	            captionArtistIsmi3.setLayoutParams(layoutParamsArtistIsmi);  
	            captionArtistIsmi3.setText(" ");
	            ll_3.addView(captionArtistIsmi3);
	            
	            final RelativeLayout rlWrapperBaslik3 = new RelativeLayout(this);
	            rlWrapperBaslik3.setId(llcount+113);
	            RelativeLayout.LayoutParams layoutParamsWrapperBaslik = 
	            new RelativeLayout.LayoutParams(		            
	            		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	            layoutParamsWrapperBaslik.addRule(RelativeLayout.RIGHT_OF, captionArtistIsmi3.getId()); 
				rlWrapperBaslik3.setLayoutParams(layoutParamsWrapperBaslik); 
				ll_3.addView(rlWrapperBaslik3);
								
			    	// The fields and their order match the first section exactly: getAlimKonu,
			    	// getAlimKategori, getTotalPriceUsd, getGorusStat, getDocDate, getAlimTipi,
			    	// getBidObjectId, getUrl. Only the source list differs.
			    	TextView captionBolgeKodu = new TextView(this);
			    	captionBolgeKodu.setId(llcount+1131);
			    	RelativeLayout.LayoutParams layoutParamsBolgekodu1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsBolgekodu1.setMargins(0, 10, 0, 0);  
			    	captionBolgeKodu.setLayoutParams(layoutParamsBolgekodu1); 
			    	captionBolgeKodu.setText(AppState.srmLists.gorus.get(llcount).getAlimKonu());
			    	captionBolgeKodu.setTextColor(Color.parseColor("#000000"));
			    	captionBolgeKodu.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					captionBolgeKodu.setTypeface(Typeface.DEFAULT_BOLD);
					rlWrapperBaslik3.addView(captionBolgeKodu);
					
					TextView captionIl = new TextView(this);
					captionIl.setId(llcount+2300);
			    	RelativeLayout.LayoutParams layoutParamsil = 
			        new RelativeLayout.LayoutParams(		            
			        		  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsil.addRule(RelativeLayout.BELOW, captionBolgeKodu.getId()); 
			    	captionIl.setLayoutParams(layoutParamsil); 
			    	captionIl.setText(AppState.srmLists.gorus.get(llcount).getAlimKategori());
			    	captionIl.setTextColor(Color.parseColor("#727272"));
			    	captionIl.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	rlWrapperBaslik3.addView(captionIl);
			    	
			    	TextView captionRoyaltiIsmi = new TextView(this);
			    	captionRoyaltiIsmi.setId(llcount+3400);
			    	RelativeLayout.LayoutParams layoutParamsRoyaltiIsmi1 = 
			        new RelativeLayout.LayoutParams(		            
			        		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsRoyaltiIsmi1.addRule(RelativeLayout.BELOW, captionIl.getId()); 
			    	captionRoyaltiIsmi.setLayoutParams(layoutParamsRoyaltiIsmi1); 
			    	captionRoyaltiIsmi.setText(AppState.srmLists.gorus.get(llcount).getTotalPriceUsd());
			    	captionRoyaltiIsmi.setTextColor(Color.parseColor("#9d6d3c"));
			    	captionRoyaltiIsmi.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			    	
		
					rlWrapperBaslik3.addView(captionRoyaltiIsmi);
					
					TextView captionSiciklik = new TextView(this);
			    	captionSiciklik.setId(llcount+4400);
			    	RelativeLayout.LayoutParams layoutParamsSiciklik = 
			        new RelativeLayout.LayoutParams(	            
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsSiciklik.addRule(RelativeLayout.BELOW, captionRoyaltiIsmi.getId()); 
			    	captionSiciklik.setLayoutParams(layoutParamsSiciklik); 
			    	captionSiciklik.setText(AppState.srmLists.gorus.get(llcount).getGorusStat());
			    	captionSiciklik.setTextColor(Color.parseColor("#727272"));
			    	captionSiciklik.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik3.addView(captionSiciklik);
					  
					// The fifth line is the document date. From here on the ids keep the first
					// section's offsets: 5400 for this line, then 6400, 7400 and 8400 for the next
					// three, each chained BELOW the one before.
					TextView captionUnvan = new TextView(this);
			    	captionUnvan.setId(llcount+5400);
			    	RelativeLayout.LayoutParams layoutParamsUnvan = 
			        new RelativeLayout.LayoutParams(		            
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsUnvan.addRule(RelativeLayout.BELOW, captionSiciklik.getId()); 
			    	captionUnvan.setLayoutParams(layoutParamsUnvan); 
			    	captionUnvan.setText(AppState.srmLists.gorus.get(llcount).getDocDate());
			    	captionUnvan.setTextColor(Color.parseColor("#727272"));
			    	captionUnvan.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik3.addView(captionUnvan);
					
					TextView captionAdres = new TextView(this);
			    	captionAdres.setId(llcount+6400);
			    	RelativeLayout.LayoutParams layoutParamsAdres = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsAdres.addRule(RelativeLayout.BELOW, captionUnvan.getId()); 
			    	captionAdres.setLayoutParams(layoutParamsAdres); 
			    	captionAdres.setText(AppState.srmLists.gorus.get(llcount).getAlimTipi());
			    	captionAdres.setTextColor(Color.parseColor("#727272"));
			    	captionAdres.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik3.addView(captionAdres);
					
					TextView captionTel = new TextView(this);
					captionTel.setId(llcount+7400);
			    	RelativeLayout.LayoutParams layoutParamsTel = 
			        new RelativeLayout.LayoutParams(
			          LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsTel.addRule(RelativeLayout.BELOW, captionAdres.getId()); 
			    	captionTel.setLayoutParams(layoutParamsTel); 
			    	captionTel.setText(AppState.srmLists.gorus.get(llcount).getBidObjectId());
			    	captionTel.setTextColor(Color.parseColor("#727272"));
			    	captionTel.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik3.addView(captionTel);
					
					final TextView captionMail = new TextView(this);
					captionMail.setId(llcount+8400);
			    	RelativeLayout.LayoutParams layoutParamsMail = 
			        new RelativeLayout.LayoutParams(
			        		 LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			    	layoutParamsMail.addRule(RelativeLayout.BELOW, captionTel.getId()); 
			    	captionMail.setLayoutParams(layoutParamsMail); 
			    	captionMail.setText(AppState.srmLists.gorus.get(llcount).getUrl());
			    	captionMail.setTextColor(Color.parseColor("#5b9bd5"));
			    	captionMail.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
					rlWrapperBaslik3.addView(captionMail);
					// Opens the shown link in a browser
					captionMail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the third section's link the same way: ACTION_VIEW with a
							// text/html type, and a missing handler leaves the tap without effect.
							Uri uri = Uri.parse(captionMail.getText().toString());
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "text/html");
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
							
						}
					});
					// Closing divider for a row of the third list, positioned BELOW that row's
					// strip with the same 8 dp margin.
					View myView = new View(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					        LayoutParams.MATCH_PARENT, 1); 
					lp.setMargins(0, dpToPx(8), 0, 0);
					lp.addRule(RelativeLayout.BELOW, ll_3.getId()); 
					myView.setLayoutParams(lp);
					myView.setBackgroundColor(Color.parseColor("#b8b8b8"));
					rlLayoutRoyaltiBaslik3.addView(myView);

				
		}
		
		

		// Runs last, once all three sections and their rows have been added to the container.
		AppState.trackActivity(this);
	
	}
}
