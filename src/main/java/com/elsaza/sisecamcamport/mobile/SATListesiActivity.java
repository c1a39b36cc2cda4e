/*
 * Shows the records in AppState.satRecords as a list, with one row built in code for each record,
 * and lets the user either open a record's detail screen or select several records and send one
 * approve or reject request for them. Each row is a FrameLayout holding a hidden check mark, a
 * hidden circle and a white content layout. In selection mode the content slides right, which
 * uncovers the markers beneath it. The code finds every view again by a numeric ID built from the
 * row index, so the same offsets must be used at creation and at lookup. SatSubmitTask sends the
 * request, reloads the list on success, and the result dialog then rebuilds this screen or leaves
 * it.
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
import unnamed.SatDetail;
import unnamed.ServiceResult;

/**
 * A screen activity whose selection state is kept in its int fields and in the views' visibility,
 * while record data and session values come from AppState.
 */
public class SATListesiActivity extends Activity {
	
	/**
	 * selectAllState is toggled by the select-all image. It is reset to 0 whenever selection mode
	 * is left, so the next entry starts with nothing selected.
	 */
	public int editMode = 0, selectAllState = 0; // editMode = 1 ise listedeki tüm satırlarda onay kutucuğu ve tek tıklayınca seçme ve seçileni listeleme durumundayız.
	/**
	 * Both are scratch references that loops reassign once per row. footerLayout is first assigned
	 * only when selection mode is entered, by either a long press or the edit button.
	 */
	public RelativeLayout rowLayout, footerLayout;
	public int detailIndex = 0;
	/**
	 * Like rowLayout, these are reassigned on each lookup and hold no lasting state of their own.
	 * Selection itself lives only in the visibility of each row's check mark view.
	 */
	public ImageView checkMarkView, checkCircleView, selectedMarkView, checkAllMarkView;
	/**
	 * Decides which branch onPostExecute takes. doInBackground sets it to 1 when the reload path
	 * runs, and the approve and reject buttons set it back to 0 right after starting a request.
	 */
	public int requestType = 0;
	/**
	 * Holds the most recently started submit task, so that it can be cancelled before a new one is
	 * created.
	 */
	public SatSubmitTask currentTask;
	
	// Mevcut dönüş ve ekran boyutuna göre ekran yönünü sabitliyoruz.
    @SuppressLint("NewApi")
	public final void applyScreenOrientation(){
		
         // Display.getRotation returns Surface.ROTATION_0 to ROTATION_270 as 0 to 3. Combining
         // that value with the longer screen side picks the orientation the device is in now, so
         // locking the screen causes no visible turn. For example, rotation 1 on a 1920 by 1080
         // display gives landscape.
         int rotation = getWindowManager().getDefaultDisplay().getRotation();
         Display disp = getWindowManager().getDefaultDisplay();
         Point size = new Point();
         disp.getSize(size);
         int width = size.x;
         int height = size.y;

         switch (rotation) {

         case 1:
      	 
       	 if (width > height) {
       		 
    	     this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       	    }
       	    else {
       		
        	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
       	    }
       	    break;

        case 2:
         
             if (height > width) {
            
              this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
             }
             else {
          	 
           	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
             }
          break;
        
        case 3:
         
         if (width > height) {
        
          this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
         }
         else {
      	 
       	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         }
      break;
      
        default:
     	 
     	 if (height > width) {
    	   
     	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         }
         else {
    	 
     	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
         }
         break;
       }
    }
	
    /**
     * Releases the lock set by applyScreenOrientation and lets the system choose the orientation
     * again. onPostExecute calls it once the request has finished.
     */
    public final void unlockOrientation(){
    	
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

	/**
	 * Replaces the default back behaviour with the same navigation as the on-screen back button.
	 */
	public void onBackPressed() {
		
		returnToAppList();
    }
    
	/**
	 * Builds the whole list once from AppState.satRecords. Actions that change the list rebuild it
	 * through recreate() in returnToPurchaseMenu rather than updating the rows in place.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satlistesi);

		Intent intent = getIntent();

		Log.d("ZUZU","intentRootActivitySAT'da: "+AppState.satRootLevel);

		// Must run after setContentView, because it looks up the buttons and title in the inflated
		// layout.
		applyLabels();

		LinearLayout llContent = ((LinearLayout) findViewById(R.id.llContent)); // ContentView'de yer alan LinearLayout tanımlandı.

		// Creates one row per record, in list order. An empty list leaves llContent with no rows,
		// and every later loop over satRecords then does nothing.
		for (int i = 0; i < AppState.satRecords.size(); i++) {
			
			// When the loop ends this holds the last index. The row click handler overwrites it
			// with the clicked row before opening the detail screen.
			AppState.activeSatIndex = i;
			// Aşağıda satır ve satırdaki bilgileri içeren View'ları satır satır oluşturuyoruz.

			final FrameLayout flSat = new FrameLayout(this); // SAT Satırını (seçim işaretleri ve satır içeriği) for döngüsü içinde oluşturuyoruz (xml'den değil). Bu View'ın ID'si 'satirIndexi'+1
			// The click handler reads the row index back as getId() - 1, so this ID must stay at
			// index + 1.
			flSat.setId(i + 1);
			flSat.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)); // Burada oluşturduğumuz Satır'ın hangi boyutlarda olacağını belirliyoruz.
			flSat.setBackgroundColor(Color.parseColor("#ffffff"));
			llContent.addView(flSat); // Satırı 'llContent' LinearLayout'una ekliyoruz.

			checkMarkView = new ImageView(this); // Seçim kutucuğunu içeren ImageView objesi oluşturuyoruz.
			// Check marks use index + 30000, and sendApprovalAction, the select-all handler and
			// the edit toggle all look them up with this offset. A row counts as selected only
			// while this view is VISIBLE.
			checkMarkView.setId(i + 30000); // ID'sini atıyoruz.
			FrameLayout.LayoutParams markLayoutParams = new FrameLayout.LayoutParams(dpToPx(18), dpToPx(18)); // Eni ve boyu, margin'leri ve gravity bilgisi içeren FrameLayout.LayoutParams objesi başta aşağıdaki gibi oluşturuluyor. Sonra objede nelerin olacağı set ediliyor.
			markLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			dpToPx(2);
			// On a 1080-pixel-wide screen the left margin works out to about 37 pixels (1080 /
			// 29).
			markLayoutParams.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0); // Satır altındaki seçim kutucuklarına solda boşluk veriyoruz
			checkMarkView.setLayoutParams(markLayoutParams);
			checkMarkView.setImageResource(R.drawable.check_mark);
			// Any state other than VISIBLE means not selected. Later code uses both INVISIBLE and
			// GONE for that state.
			checkMarkView.setVisibility(View.INVISIBLE);
			flSat.addView(checkMarkView); // Satır altındaki seçim kutucuğunu Satır'ın içine ekliyoruz (FrameLayout'a)

			checkCircleView = new ImageView(this); // Seçim dairesini içeren ImageView objesi oluşturuyoruz.
			// Circles use index + 111 and are made visible for every row while selection mode is
			// on.
			checkCircleView.setId(i + 111); // ID'sini atıyoruz.
			FrameLayout.LayoutParams circleLayoutParams = new FrameLayout.LayoutParams(dpToPx(18), dpToPx(18)); // Eni ve boyu, margin'leri ve gravity bilgisi içeren FrameLayout.LayoutParams objesi başta aşağıdaki gibi oluşturuluyor. Sonra objede nelerin olacağı set ediliyor.
			circleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			dpToPx(2);
			circleLayoutParams.setMargins(Math.round(AppState.screenWidth / 29), 0, 0, 0); // Satır altındaki seçim kutucuklarına solda boşluk veriyoruz
			checkCircleView.setLayoutParams(circleLayoutParams);
			checkCircleView.setImageResource(R.drawable.check_circle);
			checkCircleView.setVisibility(View.GONE);
			flSat.addView(checkCircleView); // Satır altındaki seçim dairesini Satır'ın içine ekliyoruz (FrameLayout'a)

			final int satIndex = i; // Listener'lar içinde kullanabilmek için satır index'inin final kopyası.
			// A long press enters selection mode if it is off, then toggles the pressed row. One
			// long press therefore both starts selection and selects that row. Returning true
			// consumes the event, so the click listener does not also toggle it.
			flSat.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View arg0) {

					if (editMode == 0) { // editMode == 0 ise kullanıcı henüz "Düzenle" butonuna basmamış demektir.
						editMode = 1; // editMode == 1 ise seçilen SATLARI gösteriyoruzdur.

						Button btnDuzenleSATListesi = (Button) findViewById(R.id.btnDuzenleSATListesi);
						// The button shows label 213 while selection mode is on and label 214
						// while it is off, which matches the toggle in the edit button handler.
						btnDuzenleSATListesi.setText(AppState.labels.get(213).toString());

						float distance = AppState.screenWidth / 9; // Satırların sağa kayma mesafesi.
						TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0); // Burada animasyonun başlangıç ve bitiş noktasını belirliyoruz.
						animation.setDuration(400);
						// A TranslateAnimation moves only the drawing, not the layout. fillAfter
						// keeps the content drawn in its shifted place after 400 ms, which keeps
						// the markers uncovered.
						animation.setFillAfter(true);
						for (int i = 0; i < AppState.satRecords.size(); i++) {
							// This lookup must use the same + 188411 offset set on each row's
							// content layout further down.
							rowLayout = (RelativeLayout) findViewById(i + 188411);							
							rowLayout.startAnimation(animation); // Tıpkı aşağıdaki Düzenle butonunun OnClick'indeki gibi tüm satırlara animasyon uygulanıyor.
							checkCircleView = (ImageView)findViewById(i + 111);
							checkCircleView.setVisibility(View.VISIBLE);
						}
						
						footerLayout = (RelativeLayout) findViewById(R.id.footerSATListesi);
						footerLayout.setVisibility(View.VISIBLE);
						// The footer holds the approve, reject and select-all controls. It is
						// shown here and hidden again when the edit button ends selection mode.
						footerLayout.setClickable(true);							
					}

					// Toggles only the pressed row's mark, found through the index captured as
					// satIndex.
					selectedMarkView = (ImageView) findViewById(satIndex + 30000);
					if (selectedMarkView.getVisibility() == View.VISIBLE) {
						Log.d(null, "VISIBLE TRUE");
						selectedMarkView.setVisibility(View.INVISIBLE);
					} else {
						Log.d(null, "VISIBLE FALSE");
						selectedMarkView.setVisibility(View.VISIBLE);
					}
					return true;
				}
			});

			rowLayout = new RelativeLayout(this); // Satır içindeki içeriği içeren RelativeLayout View'ını tanımladık. Böylelikle içinde ne olacağını kolaylıkla belirtebiliyoruz.
			rowLayout.setId(i + 188411); // Satır içeriğinin id'si; animasyon için findViewById ile tekrar bulunuyor.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Satır için
																															// parametreler
			rowLayout.setLayoutParams(params);
			rowLayout.setBackgroundColor(Color.parseColor("#ffffff")); // Beyaz arka plan altındaki seçim işaretlerini örtüyor; içerik sağa kayınca işaretler görünür hale geliyor.
			flSat.addView(rowLayout); // İçeriği 'flSat' FrameLayout'una ekliyoruz.

			// SAT'taki turuncu barı yerleştirdiğim yer.
			ImageView ivOrangeBar = new ImageView(this);
			// These IDs exist so that the RIGHT_OF and BELOW rules on the neighbouring views can
			// refer to them.
			ivOrangeBar.setId(i + 711);
			RelativeLayout.LayoutParams ivObjectsLayoutParams = new RelativeLayout.LayoutParams(dpToPx(8), dpToPx(41)); // Turuncu şerit için ImageView boyutları.
			ivObjectsLayoutParams.setMargins(0, dpToPx(2), 0, 0);
			ivOrangeBar.setLayoutParams(ivObjectsLayoutParams);
			ivOrangeBar.setImageResource(R.drawable.orange_bar);
			rowLayout.addView(ivOrangeBar);
			// Bu kadar işlem turuncu çizgiyi eklemekmiş ...

			TextView tvSpace = new TextView(this);
			tvSpace.setId(i + 1431);
			RelativeLayout.LayoutParams tvSpaceLayoutParams = new RelativeLayout.LayoutParams(dpToPx(11), dpToPx(41)); // Turuncu bar ile yazılar arasındaki boşluk için TextView boyutları.
			// Unlike most sizes in the row, this top margin is raw pixels, not dp.
			tvSpaceLayoutParams.setMargins(0, 1, 0, 0);
			tvSpaceLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivOrangeBar.getId()); // Turuncu barın sağına yerleştiriyoruz.
			tvSpace.setLayoutParams(tvSpaceLayoutParams);
			tvSpace.setText(" ");
			rowLayout.addView(tvSpace);

			TextView sa11Text = new TextView(this); // Satırın başlık TextView'ını oluşturuyoruz.
			sa11Text.setId(i + 1131);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Eni maksimum, boyu ayarlanabilir olan TextView.
			layoutParams.setMargins(0, 15, 0, 0);	
			layoutParams.addRule(RelativeLayout.RIGHT_OF, tvSpace.getId()); // Boşluğun sağına yerleştiriyoruz.
			sa11Text.setLayoutParams(layoutParams);
			sa11Text.setText(AppState.satRecords.get(i).getSatTuru());
			// Only the exact value "ACIL" turns the title red. Any other value, including a
			// different letter case, gives black.
			int color = (AppState.satRecords.get(i).getSatDurumu().equals("ACIL")) ? Color.parseColor("#ff1313") : Color.parseColor("#000000");
			sa11Text.setTextColor(color);
			sa11Text.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			sa11Text.setTypeface(Typeface.DEFAULT_BOLD);
			rowLayout.addView(sa11Text);

			TextView tvlineName = new TextView(this); // SAT numarasını gösteren TextView'ı oluşturuyoruz.
			tvlineName.setId(i + 1731);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Eni maksimum, boyu ayarlanabilir olan TextView.
			// With both rules the number sits under the title and lines up with it to the right of
			// the spacer.
			layoutParams2.addRule(RelativeLayout.BELOW, sa11Text.getId()); // Başlığın altına yerleştiriyoruz.

			layoutParams2.addRule(RelativeLayout.RIGHT_OF, tvSpace.getId()); // Boşluğun sağına yerleştiriyoruz.
			tvlineName.setLayoutParams(layoutParams2);
			tvlineName.setText(AppState.satRecords.get(i).getSatNo());
			tvlineName.setTextColor(Color.parseColor("#727272"));
			tvlineName.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
			rowLayout.addView(tvlineName);

			ImageView arrowRight = new ImageView(this);
			arrowRight.setId(i + 2031);
			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(dpToPx(23), dpToPx(23));
			// Anchored to the right edge and centred vertically, independent of the text views.
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			arrowParams.setMargins(0, 0, dpToPx(10), 0);
			arrowRight.setLayoutParams(arrowParams);
			arrowRight.setImageResource(R.drawable.arrow_right3);
			rowLayout.addView(arrowRight);

			View viewSeparator = new View(this);
			// A separator one raw pixel high, placed 8 dp below the orange bar.
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) 1);
			viewParams.setMargins(0, dpToPx(8), 0, 0);
			viewParams.addRule(RelativeLayout.BELOW, ivOrangeBar.getId());
			viewSeparator.setLayoutParams(viewParams);
			viewSeparator.setBackgroundColor(Color.parseColor("#b8b8b8"));
			rowLayout.addView(viewSeparator);

			// With selection mode off, a tap opens the record's details. With it on, a tap toggles
			// the record's check mark, the same as the long press toggle.
			flSat.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (editMode == 0) {

						// Both indices come out the same here, because flSat's ID is index + 1.
						// One comes from the captured index and one from the view ID.
						AppState.selectedSatIndex = (int) satIndex;
						AppState.activeSatIndex = (int) v.getId() - 1;
						detailIndex = 0;

						Intent intent = new Intent(SATListesiActivity.this, SATDetay01Activity.class);
						intent.putExtra("activeSATIndex", AppState.activeSatIndex);
						startActivity(intent);
						// Ends this screen after starting the detail screen.
						finish();
					} else if (editMode == 1) {

						selectedMarkView = (ImageView) findViewById(satIndex + 30000);
						Log.d(null, "Id: " + Integer.toString(satIndex + 30000));
						if (selectedMarkView.getVisibility() == View.VISIBLE) {
							Log.d(null, "VISIBLE TRUE");
							selectedMarkView.setVisibility(View.INVISIBLE);
						} else {
							Log.d(null, "VISIBLE FALSE");
							selectedMarkView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}

		Button btnDuzenleSATListesi = (Button) findViewById(R.id.btnDuzenleSATListesi);
		btnDuzenleSATListesi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Düzenle'ye her basışta editMode 0 ile 1 arasında değişiyor.
				if (editMode == 0)
					editMode = 1;
				else
					editMode = 0;

				if (editMode == 1) { 

					btnDuzenleSATListesi.setText(AppState.labels.get(213).toString());

					// Fills the screen size lazily when it has not been set yet, so the slide
					// distance below is not 0.
					if (AppState.screenWidth == 0) {

						DisplayMetrics displaymetrics = new DisplayMetrics();
						SATListesiActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						AppState.screenHeight = displaymetrics.heightPixels;
						AppState.screenWidth = displaymetrics.widthPixels;
					}
					// For example, a 1080-pixel-wide screen slides each row by 120 pixels.
					float distance = AppState.screenWidth / 9; // Satırların sağa kayma mesafesi.
					TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0); // Burada animasyonun başlangıç ve bitiş noktasını belirliyoruz.
					animation.setDuration(400);
					animation.setFillAfter(true);
					for (int i = 0; i < AppState.satRecords.size(); i++) {
						rowLayout = (RelativeLayout) findViewById(i + 188411);
						rowLayout.startAnimation(animation);
						checkCircleView = (ImageView)findViewById(i + 111);
						checkCircleView.setVisibility(View.VISIBLE);
					}
					
					footerLayout = (RelativeLayout) findViewById(R.id.footerSATListesi);
					footerLayout.setVisibility(View.VISIBLE);
					footerLayout.setClickable(true);	

				} else { // else if (editMode == 0) imiş aslında

					btnDuzenleSATListesi.setText(AppState.labels.get(214).toString());
					float distance = (AppState.screenWidth / 9); // Satırların geri kayma mesafesi.
					// Runs the slide backwards, from the shifted position to 0, so the content
					// covers the markers again.
					TranslateAnimation animation = new TranslateAnimation(distance, 0, 0, 0); // Burada animasyonun başlangıç ve bitiş noktasını belirliyoruz.
					animation.setDuration(400);
					animation.setFillAfter(true);
					for(int i = 0; i < AppState.satRecords.size(); i++){							
						rowLayout = (RelativeLayout) findViewById(i + 188411);
						rowLayout.startAnimation(animation);
						
						checkCircleView = (ImageView)findViewById(i + 111);
						checkCircleView.setVisibility(View.GONE);
						
						// Hiding every check mark here means leaving selection mode discards the
						// current selection.
						checkMarkView = (ImageView)findViewById(i + 30000);
						checkMarkView.setVisibility(View.GONE);
					}
					
					checkAllMarkView = (ImageView)findViewById(R.id.ivcheckMarkButtonChecked);
					checkAllMarkView.setVisibility(View.GONE);
					// Resets select-all together with its checked image, so the next toggle starts
					// by selecting every row.
					selectAllState = 0;
					
					footerLayout.setVisibility(View.GONE);
				}
			}
		});		
		
		Button btnGeriSATListesi = (Button) findViewById(R.id.btnGeriSATListesi);
		btnGeriSATListesi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				returnToAppList(); }
		});
		
		// "O" and "R" are placed unchanged into each row's ONAY_RET element of the request.
		Button btnOnaylaSATListesi = (Button) findViewById(R.id.btnOnaylaSATListesi);
		btnOnaylaSATListesi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				sendApprovalAction("O");
				// Set after sendApprovalAction returns. By then the task has already been started
				// on its own thread.
				requestType  = 0;		
				}
		});	
		
		Button btnReddetSATListesi = (Button) findViewById(R.id.btnReddetSATListesi);
		btnReddetSATListesi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				sendApprovalAction("R"); 
				requestType  = 0;
				}				
		});				
		
		// The checked image is shown and hidden on top of the unchecked one, and only the
		// unchecked image has a listener.
		ImageView checkAllMarkViewUnchecked = (ImageView)findViewById(R.id.ivcheckMarkButtonUnchecked);	
		checkAllMarkView = (ImageView)findViewById(R.id.ivcheckMarkButtonChecked);
		checkAllMarkViewUnchecked.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				if(selectAllState == 0)
					selectAllState = 1;
				else
					selectAllState = 0;							
				
				if(selectAllState == 1){
					
					checkAllMarkView.setVisibility(View.VISIBLE);
					// Select-all shows every row's mark. Clearing it hides every mark, including
					// ones the user selected one at a time.
					for (int i = 0; i < AppState.satRecords.size(); i++) { 
						checkMarkView = (ImageView)findViewById(i + 30000);
						checkMarkView.setVisibility(View.VISIBLE);
					}						
				}
				else if (selectAllState == 0){
					
					checkAllMarkView.setVisibility(View.GONE);
					for (int i = 0; i < AppState.satRecords.size(); i++) { 
						checkMarkView = (ImageView)findViewById(i + 30000);
						checkMarkView.setVisibility(View.GONE);
					}
				}
			}
		});		
	}

	/**
	 * Clears satRootLevel before going back to the app list, then finishes this screen.
	 */
	public void returnToAppList() {						
		
		getIntent();
		Intent intent = new Intent(SATListesiActivity.this, TumUygulamalarActivity.class);
		AppState.satRootLevel = 0;
		startActivity(intent);
		finish();		
	}	
	
	// Seçili SAT satırlarını onay/ret bilgisiyle sunucuya gönderiyoruz.
	public final void sendApprovalAction(String approvalValue){			
		// Clears the shared request and response values first, so that values from an earlier
		// request do not leak into this one.
		String strSatDetayNo = "";
		AppState.onayRetRows = "";
		AppState.opinionReturn = "";
		AppState.opinionSubrc = "";		
		
		// Sends only in selection mode. With selection mode off, a press does nothing.
		if(editMode == 1){
			String strDriverNo = AppState.userInfo.getUserId();			
			String strMasterNo = "";
			
			for (int i = 0; i < AppState.satRecords.size(); i++) {
				
				// Decides selection from the check mark's visibility, not from any stored list.
				if(((ImageView)findViewById(i + 30000)).getVisibility() == View.VISIBLE){
				
					String strSatNo = AppState.satRecords.get(i).getSatNo();				
					// Adds one ONAY_RET_ROW per detail of each selected record. A record with
					// three details adds three rows, and a record with no details adds none.
					for (int j = 0; j < AppState.satRecords.get(i).getDetails().size(); j++) {
						strSatDetayNo = ((SatDetail) AppState.satRecords.get(i).getDetails().get(j)).getSatDetayNo();
						// strMasterNo carries the detail's ONAY_KODU value into the row.
						strMasterNo = ((SatDetail) AppState.satRecords.get(i).getDetails().get(j)).getOnayKodu();
				String strRow = "<ONAY_RET_ROW><SAT_NO>"+strSatNo+"</SAT_NO><SAT_DETAY_NO>"+strSatDetayNo+"</SAT_DETAY_NO><ONAY_KODU>"+strMasterNo+"</ONAY_KODU><ONAY_RET>"+approvalValue+"</ONAY_RET></ONAY_RET_ROW>";
				AppState.onayRetRows += strRow;						
				}
				}				
			}	
			// The envelope carries the session values from AppState along with all collected rows.
			// The rows are also kept in AppState.onayRetRows.
			String strXml = 
					"<GNS><OBJECT>SAT_ONAY_RET</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>" + AppState.securityKey
					+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
					+ "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>" + "<USERID>" + strDriverNo + "</USERID>"
					+"<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP>"
					+ "<ONAY_RET_ROWS>" + AppState.onayRetRows + "</ONAY_RET_ROWS>"+"</GNS>";					
			// Cancels a previous request still in progress, with interruption allowed. Any
			// exception from the cancel is ignored.
			if (currentTask != null) {
				try {
				    currentTask.cancel(true);
				    Log.d(null, "socket cancelled");
				} 
				catch (Exception ex) { 
				}
			}
			
			// An AsyncTask instance can execute only once, so each submission needs a new task.
			currentTask = new SatSubmitTask(SATListesiActivity.this);			
			currentTask.execute(strXml);
		}
	}
	
	/**
	 * Runs the approve or reject request off the main thread, shows a progress dialog and
	 * orientation lock around it, and reports the outcome through AppState fields and showMessage.
	 */
	public class SatSubmitTask extends AsyncTask<String, Void, ServiceResult> {
		 
	    public ProgressDialog progressDialog;
	    /**
	     * If the dialog cannot be created, progressDialog stays null. The try blocks in
	     * onPreExecute and onPostExecute absorb the failures that follow.
	     */
	    public SatSubmitTask(SATListesiActivity parentActivity){
	    	
	    	try {
        	progressDialog = new ProgressDialog(parentActivity);
	    	}
	    	catch (Exception e) {
	        	
	        }
	    }
	    
	    // Onay/ret isteği gönderiliyor; başarılıysa SAT listesi yeniden çekiliyor.
	    @Override
	    public ServiceResult doInBackground(String... params) {
	    	
	    	StringBuilder sbResult = new StringBuilder();
	    	StringBuilder sbParsed = new StringBuilder(); 
	    	ServiceResult response = new ServiceResult();
	    	
	        String xml = params[0];
	        // A negative return means the send failed, and sbParsed then holds the message to
	        // report.
	        int ret = AppServerUtils.fetchSocketData(xml, sbResult, sbParsed);
	        String s = "";	
	        
	        if (ret >= 0)
			{
	        	Log.d(null, "response" + sbResult.toString());
	        	// ret is replaced by the parsed status. Success, however, is judged from
	        	// AppState.opinionStatus and opinionSubrc both being "0", not from ret.
	        	ret = AppServerUtils.parseStatusMessage(sbResult.toString());
	        	if ((AppState.opinionStatus.toString().equals("0") && AppState.opinionSubrc.toString().equals("0"))) 
					{
	        		Log.d(null, "SATOnayRetCalled = 1;"); 
							
	        		ServiceResult responseGetRequest = new ServiceResult();								
					// Marks that the reload path ran, so onPostExecute reports through its second
					// branch.
					requestType = 1;								
					// The shared list is replaced before the reload. Even if the reload fails, the
					// old records are no longer in AppState.
					AppState.satRecords = new ArrayList<>();									
					String strXmlGetSatList = "<GNS><OBJECT>GET_SAT_LIST</OBJECT>" + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
					+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
					+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
					+ "<VERSION>" + AppState.appVersion + "</VERSION>"
					+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
					+ "<USERID>" + AppState.userId + "</USERID>"
					+ "<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP>"
											+ "</GNS>";
					StringBuilder sBResult = new StringBuilder();
					StringBuilder sBParsed = new StringBuilder();
															
					// Fetches the refreshed list with the same session values, so
					// returnToPurchaseMenu can rebuild this screen from it.
					int retGetList = AppServerUtils.fetchSocketData(strXmlGetSatList, sBResult, sBParsed);
					if (retGetList >= 0)
					{									
						AppState.satRecords.clear();
						AppServerUtils.parseSatRows(sBResult.toString(), AppState.satRecords);
						// Keeps the user's stored record count equal to the reloaded list size.
						AppState.userInfo.setSatCountValue(AppState.satRecords.size());
						return responseGetRequest;
					}
					else 
					{  
						// A failed reload returns its message and code, but onPostExecute reads
						// only AppState fields.
						responseGetRequest.setMessage(sBParsed.toString());
						responseGetRequest.setCode(retGetList);
						return responseGetRequest;
					}
				}
				else
					s = AppState.opinionErrMsg.toString();
			}
			else {
				// A send failure reports the parsed transport message, and a rejected status
				// reports AppState.opinionErrMsg.
				s = sbParsed.toString();
			}
	        
	        response.setMessage(s);
	        response.setCode(ret);
	        return response;
	    }
	 
	    @Override
	    public void onPreExecute(){
	    	
	        super.onPreExecute();
	        // Locks the current orientation so that a rotation during the request does not
	        // recreate the activity under the progress dialog.
	        applyScreenOrientation();
	        try{
	        // Not cancelable, so the user cannot dismiss the dialog before the result arrives.
	        progressDialog.setMessage(AppState.labels.get(165).toString());
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	        }
	        catch(Exception Ex){
	        	
	        }
	    }
	    
	    @Override
	    public void onPostExecute(ServiceResult result) {
	    	
	    	try {
            
	    		// Dismisses only a dialog that exists and is showing, and ignores any failure.
	    		if (progressDialog != null && progressDialog.isShowing()) 
	            progressDialog.dismiss();            
	    	}
	        catch (Exception e) { 
	        	
	        }
	    	
	        unlockOrientation();
	        
	        // A non-zero status shows an error whose OK does nothing else (onOk 0). The status is
	        // cleared first in both paths.
	        if (!AppState.opinionStatus.equals("0")) 
	        	
			{	    		
	        	showMessage(AppState.labels.get(509).toString(), 0, 1);			    	
				AppState.opinionStatus = "";
	          return;
			}
	        
     		AppState.opinionStatus = "";
     		
     		// requestType 0 means the reload path did not run.
     		if(requestType == 0){
     			
     			Log.d(null, "satListesiOnayRetCalled == 0'da");     			
     			// A non-zero subrc shows the server text, or label 381 if that is empty, without
     			// navigating.
     			if(!AppState.opinionSubrc.equals("0"))
     				showMessage((AppState.opinionReturn.equals("")) ? AppState.labels.get(381).toString() : AppState.opinionReturn, 0, 1);
     			else{				
     	 			
     				if(!AppState.opinionSubrc.equals("0"))
     					return;
     				else{
     					// On success the message uses onOk 1, so OK leads to returnToPurchaseMenu.
     					// Label 380 stands in when the server sends no text.
     					if(!AppState.opinionReturn.equals(""))
     						showMessage(AppState.opinionReturn.toString(), 1, 1);
     	     			else
     	     				showMessage(AppState.labels.get(380).toString(), 1, 1);
     				}    				
     			}
     		}
     		else if(requestType == 1){     			
     			
     			// On the reload path the same subrc and message rules apply as in the first
     			// branch.
     			Log.d(null, "satOnayRetCalled == 1'da");
     			
     			if(!AppState.opinionSubrc.toString().equals("0"))
     				showMessage((AppState.opinionReturn.toString().equals("")) ? AppState.labels.get(381).toString() : AppState.opinionReturn.toString(), 0, 1);
     			else
     			{    				
     				if(!AppState.opinionReturn.toString().equals("")){
     					showMessage(AppState.opinionReturn.toString(), 1, 1);
     					}
     	     		else
     	     			showMessage(AppState.labels.get(380).toString(), 1, 1);
     					}    				
     			}
	       }
	    
	 }
		
	/**
	 * L_TYPE 1 or 2 chooses the title label, and any other value leaves the title empty. onOk 1
	 * makes the OK button call returnToPurchaseMenu.
	 */
	public final void showMessage(String mesaj, int onOk, int L_TYPE){
		
		Log.d(null, "7 at the beg of showMessageEx - msg:" + mesaj);
		
		AppState.messageText = mesaj;
	    String title = ""; 
	    
	    if(L_TYPE == 1)		    	
	    	title = AppState.labels.get(206).toString();
	    else if(L_TYPE == 2)
	    	title = AppState.labels.get(42).toString();
	    
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(AppState.messageText);
		dialogBuilder.setTitle(title);
		dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				dialog.cancel();
				
				if (onOk == 1)
				{  			
					returnToPurchaseMenu();
				}
			}
		});
		// A failure to create or show the dialog is ignored, and the message is then not shown.
		try {
		    AlertDialog alertDialog = dialogBuilder.create();
		    alertDialog.show();
		} 
		catch (Exception ex) { }
	}
	
	/**
	 * If the reloaded list still has records, the screen is rebuilt with recreate() so its rows
	 * match the list. An empty list leaves for the purchase menu instead.
	 */
	public void returnToPurchaseMenu()
	{
		if (AppState.satRecords.size() > 0)
		{
			recreate();
		}
		else
		{
			Intent intent = new Intent(SATListesiActivity.this, Menu_Satinalma_Activity.class);
			AppState.satRootLevel = 0;
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. At density 3, 18 dp gives (int)(54
	 * + 0.5) = 54.
	 */
	public int dpToPx(int dp)
	{
		float density = getResources().getDisplayMetrics().density;
		return (int)((float)dp * density + 0.5f);
	}
	
	/**
	 * Every visible text comes from AppState.labels by index, and the edit button starts with
	 * label 214, the selection-mode-off text.
	 */
	public final void applyLabels()
	{
		Button btnOnaylaSATListesi = (Button) findViewById(R.id.btnOnaylaSATListesi);
		Button btnReddetSATListesi = (Button) findViewById(R.id.btnReddetSATListesi);
		Button btnDuzenleSATListesi = (Button) findViewById(R.id.btnDuzenleSATListesi);
		Button btnGeriSATListesi = (Button) findViewById(R.id.btnGeriSATListesi);
		TextView tvSATListesiTitle = (TextView) findViewById(R.id.tvSATListesiTitle);
		btnOnaylaSATListesi.setText(AppState.labels.get(23).toString());
		btnReddetSATListesi.setText(AppState.labels.get(24).toString());
		btnDuzenleSATListesi.setText(AppState.labels.get(214).toString());
		btnGeriSATListesi.setText(AppState.labels.get(12).toString());
		tvSATListesiTitle.setText(AppState.labels.get(510).toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.satlistesi, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) { return true; }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Records a leave event, "CIKIS", under the name in label 667, on a background task. Any
	 * exception is only logged.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		try {
			AppState.activityName = AppState.labels.get(667).toString();
			AppState.contentInfo = "CIKIS";

			AppState.ActivityEventTask task = new AppState.ActivityEventTask();
			task.execute();
		}
		catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());

		}		
	}

	/**
	 * Records an enter event, "GIRIS", under the same name, so each visible period is bracketed by
	 * a pair of events.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		try {
			AppState.activityName = AppState.labels.get(667).toString();
			AppState.contentInfo = "GIRIS";
			AppState.ActivityEventTask task = new AppState.ActivityEventTask();
			task.execute();
		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());

		}
	}	
}
