/*
 * Builds the candidate's CV page from the asset template aday_cv.html and shows it in a WebView.
 * onCreate reads the template with readAsset and passes it, with AppState.adayApplication, to
 * buildPage, then loads the result. buildPage first swaps each label placeholder for its label
 * text, then swaps each value placeholder for the HTML-encoded field. Last, it fills the repeated
 * school, job and reference sections, which block and row build. Labels are looked up by position
 * in AppState.labels, and Back, from the button or the device, reopens AdayDetay01Activity and
 * closes this screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.ADayApplication;
import unnamed.ExperienceRecord;
import unnamed.ReferenceRecord;
import unnamed.SchoolRecord;

/**
 * The candidate's application form (CV): the parts of the GET_ADAY_ROW_DETAY reply that no other
 * section shows, read from AppState.adayApplication. No server call; Back returns to
 * AdayDetay01Activity.
 */
public class AdayDetay02Activity extends Activity {

	/**
	 * Holds the last page built by onCreate; it is static, so it outlives this instance and each
	 * new onCreate replaces it.
	 */
	public static String html = "";

	/**
	 * Reads a whole asset into a String with the platform default charset; on an IOException it
	 * logs the message and returns the empty string, so buildPage then works on an empty template.
	 */
	public final String readAsset(String filename) {

		AssetManager assetManager = this.getAssets();

		try {
			InputStream inputStream = assetManager.open(filename);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			return new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}

		return "";
	}

	/**
	 * Opens AdayDetay01Activity through a new Intent and finishes this screen, instead of relying
	 * on the back stack.
	 */
	public void goBack() {

		Intent nextScreen = new Intent(this, AdayDetay01Activity.class);
		startActivity(nextScreen);
		finish();
	}

	public final void setupLabels() {

		Button btnGeriAdayDetay02 = (Button) findViewById(R.id.btnGeriAdayDetay02);
		TextView tvAdayDetay02Title = (TextView) findViewById(R.id.tvAdayDetay02Title);

		// The back button takes label 12 and the title takes label 396, both read by position from
		// AppState.labels.
		btnGeriAdayDetay02.setText(AppState.labels.get(12).toString());
		tvAdayDetay02Title.setText(AppState.labels.get(396).toString());
	}

	/** Replaces [!NAME n!] with label n. */
	public static String label(String page, String name, int n) {
		// String.replace swaps every occurrence, so one label may appear several times in the
		// template; for example, name "CINSIYET" with n 285 replaces each "[!CINSIYET 285!]" with
		// label 285. The label text goes in without encoding.
		return page.replace("[!" + name + " " + n + "!]", AppState.labels.get(n).toString());
	}

	/** Replaces [!TAG!] with the HTML-encoded value. */
	public static String value(String page, String tag, String text) {
		// A null value becomes empty, so its placeholder simply vanishes; the text is HTML-encoded
		// so that characters like < or & in reply data show as text rather than markup.
		return page.replace("[!" + tag + "!]", TextUtils.htmlEncode(text == null ? "" : text));
	}

	/** One table row: caption and HTML-encoded value; an empty value gives no row. */
	public static String row(String caption, String text) {
		// A blank value, including a whitespace-only one, drops the whole row, so an empty field
		// leaves no caption behind; the caption itself is not encoded.
		if (text == null || text.trim().equals(""))
			return "";
		return "<tr><td class=\"l\">" + caption + "</td><td>" + TextUtils.htmlEncode(text) + "</td></tr>";
	}

	/** "begin - end", or "" when both are empty. */
	public static String span(String begin, String end) {
		// Gives "" only when both parts are empty; if just one part is present the dash still
		// appears, so ("x", "") yields "x - ".
		return (begin + end).equals("") ? "" : begin + " - " + end;
	}

	/** A repeated entry: a bold heading and its rows, separated from the next by a line. */
	public static String block(String heading, String rows) {
		// The heading is HTML-encoded, with null treated as empty; rows must already be markup, as
		// row produces.
		return "<p><b>" + TextUtils.htmlEncode(heading == null ? "" : heading) + "</b></p><table width=\"100%\">" + rows + "</table><hr />";
	}

	/**
	 * Adds one block per reference, headed by its name, with up to five rows; an empty list yields
	 * "", so the placeholder is removed.
	 */
	public static String referenceRows(List<ReferenceRecord> references) {
		String rows = "";
		for (int i = 0; i < references.size(); i++) {
			ReferenceRecord r = references.get(i);
			rows += block(r.ename, row(AppState.labels.get(625).toString(), r.gorev)
					+ row(AppState.labels.get(626).toString(), r.clkrm)
					+ row(AppState.labels.get(294).toString(), r.telnr)
					+ row(AppState.labels.get(292).toString(), r.email)
					+ row(AppState.labels.get(627).toString(), r.tannd));
		}
		return rows;
	}

	public static String buildPage(String page, ADayApplication a) {

		// All label placeholders are replaced before any reply value goes in, so text taken from
		// the reply is never scanned for label placeholders.
		page = label(page, "TARIH", 307);
		page = label(page, "KISISEL_BILGILER", 281);
		page = label(page, "ADINIZ", 282);
		page = label(page, "SOYADINIZ", 283);
		page = label(page, "DOGUM_TARIHI", 284);
		page = label(page, "CINSIYET", 285);
		page = label(page, "MEDENI_DURUMU", 286);
		page = label(page, "ASKERLIK_DURUMU", 287);
		page = label(page, "TECIL_TERHIS_TARIHI", 288);
		page = label(page, "SURUCU_BELGESI", 289);
		page = label(page, "SIGARA_KULLANIMI", 290);
		page = label(page, "SEYAHAT_ENGELI", 291);
		page = label(page, "E-POSTA", 292);
		page = label(page, "ILETISIM_BILGILERINIZ", 293);
		page = label(page, "CEP_TEL", 294);
		page = label(page, "EV_ADRESI", 295);
		page = label(page, "OGRENIM_BILGILERINIZ", 296);
		page = label(page, "OGRENIM_DUZEYI", 297);
		page = label(page, "IS_STAJ_DENEYIMI", 299);
		page = label(page, "TOPLAM_DENEYIM", 300);
		page = label(page, "REFERANSLARINIZ", 302);
		page = label(page, "DIGER_BILGILER", 303);
		page = label(page, "ISE_BASLAMA_TARIHI", 304);
		page = label(page, "NET_AYLIK_UCRET", 305);
		page = label(page, "DIGER_KONULAR", 306);
		page = label(page, "TANIDIKLARINIZ_VAR_MI", 419);
		page = label(page, "TANIDIKLARINIZ", 420);

		// Fills the single-value fields: each placeholder takes the encoded field, or disappears
		// when the field is null.
		page = value(page, "CVBEG", a.getCvBeg());
		page = value(page, "VORNA", a.personal.vorname);
		page = value(page, "NACHN", a.personal.nachname);
		page = value(page, "GBDAT", a.personal.gbdat);
		page = value(page, "GESCHT", a.personal.geschlecht);
		page = value(page, "FAMSTT", a.personal.famstt);
		page = value(page, "ASKDRT", a.personal.askdrt);
		page = value(page, "TRTCDATE", a.personal.trtcdate);
		page = value(page, "DCLAS", a.personal.dclas);
		page = value(page, "SIGKULT", a.personal.sigkult);
		page = value(page, "SEYENGT", a.personal.seyengt);
		page = value(page, "EPOSTA", a.getEposta());
		page = value(page, "CEPTEL", a.contact.cepTel);
		page = value(page, "ORT02", a.contact.city);
		page = value(page, "STATET", a.contact.state);
		page = value(page, "LAND1T", a.contact.country);
		page = value(page, "SLARTT", a.educationText);
		page = value(page, "NOYRS", a.experienceYears);
		page = value(page, "NOMNS", a.experienceMonths);
		page = value(page, "TANDKT", a.getTanDkt());
		page = value(page, "ISBEG", a.otherInfo.isbeg);
		page = value(page, "BET01", a.otherInfo.bet01);
		page = value(page, "BET02", a.otherInfo.bet02);
		page = value(page, "OTHER", a.otherInfo.other);

		// Each school's heading is kurumAd, or stext when kurumAd is empty. The degree row shows
		// "derece / dereceskalat" and is dropped when derece is empty, and the last row spans
		// zzbeg to zzend.
		String schools = "";
		for (int i = 0; i < a.getEducation().getSchools().size(); i++) {
			SchoolRecord s = a.getEducation().getSchools().get(i);
			schools += block(s.kurumAd.equals("") ? s.stext : s.kurumAd, row(AppState.labels.get(297).toString(), s.slartt)
					+ row("", s.zbolum)
					+ row("", s.derece.equals("") ? "" : s.derece + " / " + s.dereceskalat)
					+ row(AppState.labels.get(308).toString(), span(s.zzbeg, s.zzend)));
		}
		// Section placeholders are filled last with the built blocks; an empty list clears its
		// placeholder.
		page = page.replace("[!OKUL_ROWS!]", schools);

		// Each job entry is headed by name1 and has rows for zzunvan and zzbolum, plus the span
		// from ptrGrtar to ptrAytar.
		String jobs = "";
		for (int i = 0; i < a.experience.records.size(); i++) {
			ExperienceRecord e = a.experience.records.get(i);
			jobs += block(e.name1, row("", e.zzunvan)
					+ row("", e.zzbolum)
					+ row(AppState.labels.get(308).toString(), span(e.ptrGrtar, e.ptrAytar)));
		}
		page = page.replace("[!DENEYIM_ROWS!]", jobs);

		// Both reference lists share one row layout: primaryReferences fill [!TANIDIK_ROWS!] and
		// otherReferences fill [!REFERANS_ROWS!].
		page = page.replace("[!TANIDIK_ROWS!]", referenceRows(a.primaryReferences));
		page = page.replace("[!REFERANS_ROWS!]", referenceRows(a.otherReferences));

		return page;
	}

	@Override
	public void onBackPressed() {
		this.goBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_02);

		this.setupLabels();

		// buildPage reads the personal, contact, education, experience and otherInfo parts of
		// AppState.adayApplication, so the application and all of these parts must be set before
		// this screen opens.
		html = buildPage(this.readAsset("aday_cv.html"), AppState.adayApplication);

		WebView wvAdayDetay02 = (WebView) findViewById(R.id.wvAdayDetay02);
		wvAdayDetay02.getSettings().setJavaScriptEnabled(true);
		wvAdayDetay02.setVerticalScrollBarEnabled(true);
		wvAdayDetay02.setHorizontalScrollBarEnabled(true);
		wvAdayDetay02.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvAdayDetay02.getSettings().setSupportZoom(true);
		wvAdayDetay02.getSettings().setBuiltInZoomControls(true);

		// The asset base URL lets relative references in the page resolve against the app's
		// assets; the last argument is the history URL.
		wvAdayDetay02.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");

		Button btnGeriAdayDetay02 = (Button) findViewById(R.id.btnGeriAdayDetay02);
		btnGeriAdayDetay02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		AppState.trackActivity(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/** Called when the user leaves the activity (like home button pressed) */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
}
