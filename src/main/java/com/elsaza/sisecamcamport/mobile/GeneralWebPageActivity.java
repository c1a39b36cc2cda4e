/*
 * Opens a page from the address in AppState.externalUrl and bridges page script back to native
 * screens. SOURCE is read from the launch extras, or from the saved state after recreation, and
 * sets the title and AppState.activityName. The WebViewClient answers HTTP auth only for the
 * externalUrl host, and it records each started page in currentPageUrl. The CamportBanner bridge
 * checks that field before storing AppState.bannerUrl and switching screens. onResume and onPause
 * bracket each visible period with GIRIS and CIKIS events.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows AppState.externalUrl in a WebView, with the title chosen by the "SOURCE" value.
 */
public class GeneralWebPageActivity extends Activity {

    /**
     * Written on the UI thread by onPageStarted and read on the bridge thread in openUrl; volatile
     * makes each write visible across those threads.
     */
    private volatile String currentPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_web_page);

        String source = "";
        // A first launch reads the intent extras, which must contain a bundle; a recreated
        // activity reads the value saved by onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            source = i.getExtras().getString("SOURCE");
        } else {
            // putString stored a String, which is Serializable, so reading it back through
            // getSerializable works.
            source = (String) savedInstanceState.getSerializable("SOURCE");
        }

        applySource(source);

        final WebView wvTest = (WebView) findViewById(R.id.wvCamportTest);

        wvTest.getSettings().setJavaScriptEnabled(true);

        Button buttonGeri = (Button)findViewById(R.id.btnGeriCamportTest);

        buttonGeri.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent Details = new Intent(GeneralWebPageActivity.this, TumUygulamalarActivity.class);
                startActivity(Details);
                finish();
            }
        });

        wvTest.setWebViewClient(new WebViewClient(){

            // Credentials are sent only when the challenging host matches the externalUrl host,
            // ignoring case. Any other host gets the default WebViewClient handling.
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)        {
                // When externalUrl is null, String.valueOf turns it into "null", which parses with
                // no host, so the default handling applies.
                String startHost = Uri.parse(String.valueOf(AppState.externalUrl)).getHost();
                if (host != null && startHost != null && host.equalsIgnoreCase(startHost)) {
                    handler.proceed(AppState.userId, AppState.password);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation updates the host that openUrl checks, so a link to another host
                // disables the bridge.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // Load errors are ignored, and no message is shown for them.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        // Set before loadUrl so the bridge check passes even before the first onPageStarted.
        currentPageUrl = AppState.externalUrl;
        wvTest.loadUrl(AppState.externalUrl);

        // Page script calls this as CamportBanner.openUrl. Calls made while a page from another
        // host is shown are ignored. Any exception is logged and the screen stays open.
        wvTest.addJavascriptInterface(new Object(){

            @android.webkit.JavascriptInterface
            public void openUrl(String bannerUrlVal) {
                if (!AppState.sameHost(currentPageUrl, AppState.externalUrl)) {
                    return;
                }
                try
                {
                    // A non-empty value is stored with each single quote turned into %27; an empty
                    // value falls back to a fixed intranet page.
                    if ( bannerUrlVal.length() > 0 ) {
                        bannerUrlVal = bannerUrlVal.replaceAll("'","%27");

                        AppState.bannerUrl = bannerUrlVal;
                    }
                    else
                    {
                        if (AppState.language.equals("TR"))
                            AppState.bannerUrl = "https://intranet.example/tr/Sayfalar/default.aspx";
                        else
                            AppState.bannerUrl = "https://intranet.example/tr/Sayfalar/default.aspx";
                    }

                    Intent Details = new Intent(GeneralWebPageActivity.this, CamPortBannerDetActivity.class);
                    // Marks the target screen's SOURCE as CAMPORTPAGE before this screen finishes.
                    Details.putExtra("SOURCE", "CAMPORTPAGE");
                    startActivity(Details);
                    finish();
                }
                catch (Exception e)
                {
                    Log.d("zuzu","ex: " + e.getMessage());
                }
            }
        }, "CamportBanner");

        AppState.trackActivity(this);
    }

    /**
     * Only the four listed sources change the title and AppState.activityName; any other value
     * leaves them untouched, and a null source throws.
     */
    public final void applySource(String source) {
        Button btnGeri = (Button)findViewById(R.id.btnGeriCamportTest);
        TextView tvTitle = (TextView)findViewById(R.id.tvCamportTestTitle);

        btnGeri.setText(AppState.labels.get(12).toString());

        if (source.equals("EFatura")) {
            tvTitle.setText(AppState.labels.get(682).toString());
            AppState.activityName = AppState.labels.get(682).toString();
        }
        else if (source.equals("EArsivFatura")) {
            tvTitle.setText(AppState.labels.get(683).toString());
            AppState.activityName = AppState.labels.get(683).toString();
        }
        else if (source.equals("EDefter")) {
            tvTitle.setText(AppState.labels.get(684).toString());
            AppState.activityName = AppState.labels.get(684).toString();
        }
        else if (source.equals("PBMagaza")) {
            tvTitle.setText(AppState.labels.get(692).toString());
            AppState.activityName = AppState.labels.get(692).toString();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies SOURCE from the launch intent, which onCreate reads back after recreation.
        outState.putString("SOURCE", getIntent().getStringExtra("SOURCE"));
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Pairs with onPause, so each visible period is bracketed by GIRIS and CIKIS events;
            // exceptions are logged rather than rethrown.
            AppState.contentInfo = "GIRIS";
            new AppState.ActivityEventTask().execute();
        }
        catch (Exception ex) { Log.d("DBTaskException", ex.getMessage());  }
    }

    @Override
    public void onPause() {
        super.onPause();
        try
        {
            // Set just before the task starts so that this event is tagged CIKIS.
            AppState.contentInfo = "CIKIS";
            new AppState.ActivityEventTask().execute();
        }
        catch (Exception ex) { Log.d("DBTaskException", ex.getMessage());  }
    }
}
