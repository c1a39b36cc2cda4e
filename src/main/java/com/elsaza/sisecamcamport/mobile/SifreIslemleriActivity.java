/*
 * Menu screen with two tappable rows, one opening the password-change screen and one opening the
 * forgot-password screen. Both pass intentCallerActivity 2 and then finish this activity. The back
 * key and the back button both go to HomeActivity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SifreIslemleriActivity 
extends Activity {
/**
 * Every value of intentRootActivity, including the default of 1, leads to HomeActivity.
 */
public void returnHome(){
	int intentRootActivity = getIntent().getIntExtra("intentRootActivity", 1);
	Intent it;
	if(intentRootActivity == 2){
		it = new Intent(this, HomeActivity.class);
	}else if(intentRootActivity == 3){
		it = new Intent(this, HomeActivity.class);
	}else{
		it = new Intent(this, HomeActivity.class);
	}
	startActivity(it);
	finish();
}

@Override
public void onBackPressed() { 
	returnHome();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sifre_islemleri);

	RelativeLayout rlContent01 = (RelativeLayout)findViewById(R.id.rlContent01SifreIslemleri);
	rlContent01.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent degistir = new Intent(SifreIslemleriActivity.this, SifreDegistirActivity.class);
        	// The value 2 makes SifreDegistirActivity's back action go to
        	// KullaniciIslemleriActivity instead of LoginActivity.
        	degistir.putExtra("intentCallerActivity", 2);
        	startActivity(degistir);
        	// Finishing removes this screen from the back stack, so returning here depends on the
        	// target starting an activity explicitly.
        	finish();
        }
	});
	
	RelativeLayout rlContent02 = (RelativeLayout)findViewById(R.id.rlContent02SifreIslemleri);
	rlContent02.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	Intent degistir = new Intent(SifreIslemleriActivity.this, SifremiUnuttumActivity.class);
        	degistir.putExtra("intentCallerActivity", 2);
        	startActivity(degistir);
        	finish();
        }
	});
	
	Button btnBack = (Button)findViewById(R.id.btnGeriSifreIslemleri);
	btnBack.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	returnHome();
	    }
	});
} 
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.sifre_islemleri, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	int id = item.getItemId();
	//noinspection SimplifiableIfStatement
	if (id == R.id.action_settings) {
		return true;
	}
	return super.onOptionsItemSelected(item);
}

}
