/*
 * Shows the user's profile: it picks one of two HTML templates based on the user type and fills in
 * label and value placeholders from AppState.labels and AppState.profileInfo. It then shows the
 * result in a WebView whose "ok2" bridge lets the page return to the all-apps menu. On resume and
 * pause it starts AppState.ActivityEventTask after setting the shared activity name and an entry
 * or exit marker.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class ProfilimActivity extends Activity {

	/**
	 * Static fields keep the last values across instances; onCreate overwrites them each time.
	 */
	public static String profileHtml = "";

	public static String sicilNo = "";
	public static String adiSoyadi = "";
	public static String sirket = "";
	public static String organizasyonBirimi = "";
	public static String unvan = "";
	public static String saatUcreti = "";
	public static String toplulukIseGirisTarihi = "";
	public static String kidemiTesvikHakedisTarihi = "";
	public static String emeklilikHakedisTarihi = "";
	public static String yillikIzinHakedisTarihi = "";
	public static String email = "";
	public static String cepTelefonu = "";
	/**
	 * Read when the activity is constructed, so AppState.userInfo must already be set by then.
	 */
	public String userType = AppState.userInfo.getMybyUpper();

	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it with the platform
	 * default charset, and returns an empty string after logging an IOException.
	 */
	public final String readAsset(String fileName) {
		String result = "";

		AssetManager assetManager = getAssets();

		try {

			InputStream inputStream = assetManager.open(fileName);

			int size = inputStream.available();
			byte[] buffer = new byte[size];

			inputStream.read(buffer);

			inputStream.close();

			result = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}

		return result;
	}

	/**
	 * Empty; onCreate still calls it before the template is chosen.
	 */
	public final void initState() {
	}

	public void openTumUygulamalar()
	{

		Intent i = new Intent(this, TumUygulamalarActivity.class);

		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		openTumUygulamalar();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profilim);
		// Page states 3 and 4 fall back to 1 when their matching status is 2.
		if (AppState.pageState == 3 && AppState.pageThreeStatus == 2)
			AppState.pageState = 1;
		if (AppState.pageState == 4 && AppState.pageFourStatus == 2)
			AppState.pageState = 1;

		initState();

		// True for every user type except "BY": "MY" or any other value loads the MY template, and
		// only "BY" loads the BY template.
		if (userType.equals("MY") || !userType.equals("BY"))
			profileHtml = readAsset("all2_profil_my.html");
		else

			profileHtml = readAsset("all2_profil_by.html");

		sicilNo = AppState.profileInfo.getSicilNo();
		adiSoyadi = AppState.profileInfo.getAdiSoyadi();
		sirket = AppState.profileInfo.getSirket();
		organizasyonBirimi = AppState.profileInfo.getOrganizasyonBirimi();
		unvan = AppState.profileInfo.getUnvani();

		// The hourly wage is read only for non-BY users, so for a BY user it keeps whatever an
		// earlier instance stored.
		if (userType.equals("MY") || !userType.equals("BY"))
			saatUcreti = AppState.profileInfo.getSaatUcreti();

		toplulukIseGirisTarihi = AppState.profileInfo.getToplulukIseGirisTarihi();
		kidemiTesvikHakedisTarihi = AppState.profileInfo.getKidemiTesvikHakedisTarihi();
		emeklilikHakedisTarihi = AppState.profileInfo.getEmeklilikHakedisTarihi();
		yillikIzinHakedisTarihi = AppState.profileInfo.getYillikIzinHakedisTarihi();
		email = AppState.profileInfo.getEmail();
		cepTelefonu = AppState.profileInfo.getCepTel();

		// Label placeholders carry their label index in the tag and are filled before the value
		// placeholders; String.replace substitutes every occurrence.
		profileHtml = profileHtml.replace("[!PROFIL 449!]", AppState.labels.get(449).toString());
		profileHtml = profileHtml.replace("[!SICIL_NO 426!]", AppState.labels.get(426).toString());
		profileHtml = profileHtml.replace("[!ADI_SOYADI 450!]", AppState.labels.get(450).toString());
		profileHtml = profileHtml.replace("[!SIRKET 451!]", AppState.labels.get(451).toString());
		profileHtml = profileHtml.replace("[!ORGANIZASYON_BIRIMI 517!]", AppState.labels.get(517).toString());

		if (userType.equals("MY") || !userType.equals("BY"))
			profileHtml = profileHtml.replace("[!SAAT_UCRETI 458!]", AppState.labels.get(458).toString());

		profileHtml = profileHtml.replace("[!UNVANI 452!]", AppState.labels.get(452).toString());
		profileHtml = profileHtml.replace("[!TOPLULUK_ISE_GIRIS_TARIHI 453!]", AppState.labels.get(453).toString());
		profileHtml = profileHtml.replace("[!KIDEMI_TESVIK_HAKEDIS_TARIHI 454!]", AppState.labels.get(454).toString());
		profileHtml = profileHtml.replace("[!EMEKLILIK_HAKEDIS_TARIHI 455!]", AppState.labels.get(455).toString());
		profileHtml = profileHtml.replace("[!YILLIK_IZIN_HAKEDIS_TARIHI 456!]", AppState.labels.get(456).toString());
		profileHtml = profileHtml.replace("[!E_POSTA 564!]", AppState.labels.get(564).toString());
		profileHtml = profileHtml.replace("[!CEP_TELEFONU 457!]", AppState.labels.get(457).toString());

		// Every value here must be non-null, because String.replace throws NullPointerException
		// for a null replacement.
		profileHtml = profileHtml.replace("[!SICIL_NO!]", sicilNo);
		profileHtml = profileHtml.replace("[!ADI_SOYADI!]", adiSoyadi);
		profileHtml = profileHtml.replace("[!SIRKET!]", sirket);
		profileHtml = profileHtml.replace("[!ORGANIZASYON_BIRIMI!]", organizasyonBirimi);
		profileHtml = profileHtml.replace("[!UNVANI!]", unvan);

		if (userType.equals("MY") || !userType.equals("BY"))
			profileHtml = profileHtml.replace("[!SAAT_UCRETI!]", saatUcreti);

		profileHtml = profileHtml.replace("[!TOPLULUK_ISE_GIRIS_TARIHI!]", toplulukIseGirisTarihi);
		profileHtml = profileHtml.replace("[!KIDEMI_TESVIK_HAKEDIS_TARIHI!]", kidemiTesvikHakedisTarihi);
		profileHtml = profileHtml.replace("[!EMEKLILIK_HAKEDIS_TARIHI!]", emeklilikHakedisTarihi);
		profileHtml = profileHtml.replace("[!YILLIK_IZIN_HAKEDIS_TARIHI!]", yillikIzinHakedisTarihi);
		// The value placeholder is [!E_MAIL!], while its label uses [!E_POSTA 564!].
		profileHtml = profileHtml.replace("[!E_MAIL!]", email);
		profileHtml = profileHtml.replace("[!CEP_TEL!]", cepTelefonu);

		final WebView wv = (WebView) findViewById(R.id.wvProfilim);

		wv.getSettings().setJavaScriptEnabled(true);

		wv.setVerticalScrollBarEnabled(true);
		wv.setHorizontalScrollBarEnabled(true);

		wv.getSettings().setPluginState(WebSettings.PluginState.ON);

		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);

		// The asset base URL lets the page load relative files from the assets folder.
		wv.loadDataWithBaseURL("file:///android_asset/", profileHtml, "text/html", "utf-8", "");

		// Page script can call ok2.goBack(), which opens the all-apps menu and finishes this
		// screen, just as the back key does.
		wv.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void goBack() {

				Intent intent = new Intent(ProfilimActivity.this, TumUygulamalarActivity.class);
				ProfilimActivity.this.startActivity(intent);

				ProfilimActivity.this.finish();
			}

		}, "ok2");

		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.profilim, menu);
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
	public void onResume() {

		super.onResume();
		try {

			// The name and the GIRIS marker are set before the task starts; onPause does the same
			// with CIKIS. Exceptions are only logged.
			AppState.activityName = AppState.labels.get(446).toString();
			AppState.contentInfo = "GIRIS";

			AppState.ActivityEventTask dbTask = new AppState.ActivityEventTask();

			dbTask.execute();

		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}

	}

	@Override
	public void onPause() {

		super.onPause();
		try {

			AppState.activityName = AppState.labels.get(446).toString();
			AppState.contentInfo = "CIKIS";

			AppState.ActivityEventTask dbTask = new AppState.ActivityEventTask();

			dbTask.execute();

		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}
	}

}
