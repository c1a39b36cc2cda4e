/*
 * Shows one purchase request record (the entry at AppState.selectedSatIndex in
 * AppState.satRecords) in a WebView. The page is built by filling HTML asset templates with
 * translated labels and HTML-encoded field values. The approve and reject buttons send one
 * SAT_ONAY_RET request covering every detail row through SatLoadTask on a background thread. When
 * that succeeds, the task reloads the SAT list into AppState. On the UI thread it then shows a
 * result dialog, whose OK button leaves for the list or the menu. The screen orientation is locked
 * from onPreExecute until onPostExecute. Most state, including status strings, labels and records,
 * is shared through static AppState fields.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.SatDetail;
import unnamed.ServiceResult;

public class SATDetay01Activity extends Activity {
    /**
     * The filled page template, rebuilt in each onCreate; it is static, so all instances of this
     * activity share it.
     */
    public static String mainHtml = "";
    /**
     * Scratch buffer for one row while the rows are built; each loop pass reloads it from the
     * asset before filling it.
     */
    public static String rowsHtml = "";
    public SatLoadTask socketTask;
    /**
     * Read by onPostExecute to pick a branch; doInBackground sets it to 1 once the approval status
     * passes, and the button handlers set it to 0 right after starting a task.
     */
    public int pendingAction = 0;// 0 for satListesiOnayRet, 1 for satOnayRet
    public int pendingCount = 0;
    public String pendingText = "";
    /**
     * Sent to SATListesiActivity as the "intentRootActivitySAT" extra by goToSatList; 0 unless set
     * from outside this class.
     */
    public int intentRoot = 0;
    /**
     * Mirrors the select-all check mark; starts true and is flipped by either check-mark image
     * before the matching JavaScript runs.
     */
    public boolean checkedAll = true;
    /**
     * One-shot flags read in onPageFinished: when one is set, its JavaScript call runs once after
     * the next page load and the flag is cleared first.
     */
    public boolean checkIdsPending = false;
    public boolean clearIdsPending = false;

    /**
     * Sends the approval request, then reloads the SAT list, all off the UI thread; onPreExecute
     * and onPostExecute bracket it with the progress dialog and the orientation lock.
     */
    public class SatLoadTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        /**
         * If the dialog can't be built, progressDialog stays null; onPreExecute then fails
         * silently inside its catch, and onPostExecute skips the dismiss.
         */
        public SatLoadTask(SATDetay01Activity activity) {

            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception exception) {
            }

        }

        @Override
        public ServiceResult doInBackground(String... params) {
            // params[0] is the complete SAT_ONAY_RET XML built by submitApprovalResult.
            String str1 = params[0];
            StringBuilder outMessage = new StringBuilder();// this will contain the response message from server
            StringBuilder localMessage = new StringBuilder();
            int iRet;
            ServiceResult output = new ServiceResult();
            //send the request to the server
            iRet = AppServerUtils.fetchSocketData(str1, outMessage, localMessage);

            // A negative code means the socket exchange failed, so nothing was parsed and the SAT
            // list is not reloaded.
            if (iRet < 0) {
                output.setMessage(AppState.socketErrorMessage);
                output.setCode(iRet);
                return output;
            }

            //The server responded back, parse its status
            iRet = AppServerUtils.parseStatusMessage(outMessage.toString());

            // Both the status and the subrc fields filled by parseStatusMessage must equal "0" for
            // the approval to count; for example, status "0" with subrc "4" returns here with the
            // server's error text.
            if (!AppState.opinionStatus.toString().equals("0") || !AppState.opinionSubrc.toString().equals("0")) {
                //return because either of the status has failed.
                output.setMessage(AppState.opinionErrMsg.toString());
                output.setCode(iRet);
                return output;
            }

            // Written from the background thread into the outer activity so that onPostExecute
            // takes the satOnayRet branch.
            pendingAction = 1;

            //SatOnayRet succeeded, so reload the SAT list
            AppState.satRecords = new ArrayList<>();

            // Same header fields as the approval request, asking for the SAT list of
            // AppState.activeSatGroup.
            str1 = "<GNS><OBJECT>GET_SAT_LIST</OBJECT>" +
                    "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                    "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                    "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                    "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
                    "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                    "<VERSION>" + AppState.appVersion + "</VERSION>" +
                    "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
                    "<USERID>" + AppState.userId + "</USERID>" +
                    "<SATGROUP>" + AppState.activeSatGroup + "</SATGROUP>" +
                    "</GNS>";

            // Fresh builders, so the second response is not appended to the first one.
            localMessage = new StringBuilder();
            outMessage = new StringBuilder();

            iRet = AppServerUtils.fetchSocketData(str1, outMessage, localMessage);
            // The list was already replaced with an empty one above, so on this failure
            // AppState.satRecords stays empty and the count on userInfo keeps its old value.
            if (iRet < 0) {
                output.setMessage(localMessage.toString());
                output.setCode(iRet);
                return output;
            }

            AppState.satRecords.clear();
            AppServerUtils.parseSatRows(outMessage.toString(), AppState.satRecords);

            // Updates the user's SAT count from the reloaded rows; for example, 3 parsed rows give
            // 3.
            AppState.userInfo.setSatCountValue(AppState.satRecords.size());

            // On success output is returned untouched; onPostExecute decides from the AppState
            // status fields, not from this object.
            return output;
        }

        @Override
        public void onPostExecute(ServiceResult result) {
            try {
                // Dismissing before the dialog below keeps the progress spinner from covering the
                // result.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception ex) {
            }

            // Releases the lock taken in onPreExecute, so rotation works again once the result is
            // known.
            unlockOrientation(SATDetay01Activity.this);

            // Any status other than "0" shows label 509, and the OK button does not navigate
            // (third argument 0).
            if (!AppState.opinionStatus.equals("0")) {
                showMessage(SATDetay01Activity.this,
                        AppState.labels.get(509).toString(), 0, 1);
                // Resets the status in both branches, so a "0" left from this run can't make a
                // later run that never parses a status look successful.
                AppState.opinionStatus = "";
            } else {
                AppState.opinionStatus = "";
                // The two branches are alike: a non-zero subrc shows the server text or label 381
                // and stays on the page; subrc "0" shows the server text or label 380 with action
                // 1, so OK leaves through goBack.
                if (pendingAction == 0) {// satListesiOnayRet
                    Log.d(null, "satListesiOnayRetCalled == 0'da");
                    if (!AppState.opinionSubrc.equals("0")) {
                        String msg = "";
                        if (AppState.opinionReturn.equals(""))
                            msg = AppState.labels.get(381).toString();
                        else
                            msg = AppState.opinionReturn;

                        showMessage(SATDetay01Activity.this, msg, 0, 1);
                    } else if (AppState.opinionSubrc.equals("0")) {
                        String msg = "";
                        if (AppState.opinionReturn.equals(""))
                            msg = AppState.labels.get(380).toString();
                        else
                            msg = AppState.opinionReturn.toString();
                        showMessage(SATDetay01Activity.this, msg, 1, 1);
                    }
                } else if (pendingAction == 1) {// satOnayRet
                    Log.d(null, "satOnayRetCalled == 1'da");
                    if (!AppState.opinionSubrc.toString().equals("0")) {
                        String msg = "";
                        if (AppState.opinionReturn.toString().equals(""))
                            msg = AppState.labels.get(381).toString();
                        else
                            msg = AppState.opinionReturn.toString();

                        showMessage(SATDetay01Activity.this, msg, 0, 1);
                    } else if (AppState.opinionSubrc.toString().equals("0")) {
                        String msg = "";
                        if (AppState.opinionReturn.toString().equals(""))
                            msg = AppState.labels.get(380).toString();
                        else
                            msg = AppState.opinionReturn.toString();
                        showMessage(SATDetay01Activity.this, msg, 1, 1);
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The orientation is locked before the dialog appears, so a rotation can't recreate
            // the activity while the task holds references to it.
            lockOrientation(SATDetay01Activity.this);
            try {
                // Label 165 is the progress text; with setCancelable(false), back can't dismiss
                // the dialog mid-request.
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Fixes the requested orientation to the one now on screen by combining the display rotation
     * with its measured size, because the same rotation value means portrait on some devices and
     * landscape on others.
     */
    @SuppressLint("NewApi")
    public final void setOrientationFromRotation() {

        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point point = new Point();

        display.getSize(point);

        int height = point.y, width = point.x;

        switch (rotation) {
            // For example, a natural-portrait phone turned to ROTATION_90 reports width > height
            // and gets LANDSCAPE; a natural-landscape tablet at ROTATION_90 reports portrait sizes
            // and gets REVERSE_PORTRAIT.
            case Surface.ROTATION_90:
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Covers ROTATION_0: the plain orientation that matches the current width and height.
            default:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }

    }

    /**
     * Static forwarder to showMessageDialog: pendingAction 1 makes OK navigate back, and mode
     * picks the title (1, 2 or none).
     */
    public static void showMessage(final SATDetay01Activity ctx, String msg, int pendingAction,
                                   int mode) {
        ctx.showMessageDialog(msg, pendingAction, mode);
    }

    /**
     * ondeyret is the code written into every ONAY_RET element; the buttons pass "O" or "R".
     */
    public static void sendApproval(SATDetay01Activity ctx, String ondeyret) {
        ctx.submitApprovalResult(ondeyret);
    }

    /**
     * Returns a whole asset file as text decoded with the platform default charset, or an empty
     * string after logging an IOException, so callers fill an empty template instead of failing.
     */
    public final String readAsset(String assetFileName) {
        String res = "";
        AssetManager am = getAssets();
        try {
            InputStream stream = am.open(assetFileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            // The buffer size comes from available(), and a single read() call fills it.
            stream.read(buffer);
            stream.close();
            res = new String(buffer);
        } catch (IOException e) {
            Log.e("message: ", e.getMessage());

        }
        return res;
    }

    /**
     * The back key goes to the SAT list like the back button, passing intentRoot, and it finishes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        goToSatList();
    }

    /**
     * Sets the approve, reject and back buttons and the title from AppState.labels ids 23, 24, 12
     * and 526.
     */
    public final void applyLabels() {
        final Button ondayla = (Button) findViewById(R.id.btnOnaylaSATDetay01);
        final Button reddet = (Button) findViewById(R.id.btnReddetSATDetay01);
        final Button geri = (Button) findViewById(R.id.btnGeriSATDetay01);
        final TextView tv = (TextView) findViewById(R.id.tvSATDetay01Title);

        ondayla.setText(AppState.labels.get(23).toString());
        reddet.setText(AppState.labels.get(24).toString());
        geri.setText(AppState.labels.get(12).toString());
        tv.setText(AppState.labels.get(526).toString());

    }

    /**
     * Sets up the WebView and its JavaScript bridge, builds the page from the templates for the
     * selected record, and wires the check-mark images and the three buttons.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_detay_01);

        WebView wvsatdetay = (WebView) findViewById(R.id.wvSATDetay01);
        // JavaScript is needed both for the page's own scripts and for the "ok" bridge object and
        // the javascript: calls made from this class.
        wvsatdetay.getSettings().setJavaScriptEnabled(true);
        wvsatdetay.setVerticalScrollBarEnabled(true);
        wvsatdetay.setHorizontalScrollBarEnabled(true);
        wvsatdetay.getSettings().setPluginState(WebSettings.PluginState.ON);

        wvsatdetay.getSettings().setSupportZoom(true);
        wvsatdetay.getSettings().setBuiltInZoomControls(true);

        final WebView webView = wvsatdetay;

        wvsatdetay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load; it clears the body's top margin first, then runs any
                // pending select-all call.
                webView.loadUrl("javascript:document.body.style.marginTop=\"0%\"; void 0");
                if (clearIdsPending) {
                    // Each flag is cleared before its script runs, so one request triggers exactly
                    // one call.
                    clearIdsPending = false;
                    webView.loadUrl("javascript:clear_ids_values()");
                }
                if (checkIdsPending) {
                    checkIdsPending = false;
                    webView.loadUrl("javascript:check_ids_values()");
                }
            }
        });

        // Exposed to page scripts as "ok"; performPDFClick receives a row index as text and opens
        // that detail's PDF.
        wvsatdetay.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performPDFClick(String selectedChart) {
                if (selectedChart == null)
                    return;

                if (selectedChart.equals(""))
                    return;

                // Null, empty or non-numeric input ends here: for example, "abc" fails to parse
                // and leaves index at -1, which returns at the next check.
                int index = -1;
                try {
                    index = Integer.parseInt(selectedChart);
                } catch (Exception ignored) {
                }

                if (index < 0)
                    return;

                // The upper bound is the selected record's detail count; for example, "2" with
                // three details opens detail 2, and "5" does nothing.
                if (index < AppState.satRecords.get(AppState.selectedSatIndex).getDetails().size()) {
                    String pdfUrl = ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails()
                            .get(index)).getPdfUrl();
                    // Mode 0 gives this dialog no title, and action 0 keeps OK from navigating.
                    showMessage(SATDetay01Activity.this, selectedChart + ":"
                            + pdfUrl, 0, 0);

                    String pageTitle = AppState.labels.get(526).toString();
                    Intent intent = new Intent(SATDetay01Activity.this,
                            SATDetay01PdfActivity.class);
                    intent.putExtra("pdfUrl", pdfUrl);
                    intent.putExtra("pageTitleUrl", pageTitle);
                    startActivity(intent);
                    // The activity is finished, so leaving the PDF screen does not return here.
                    finish();
                }

            }
        }, "ok");

        AppState.trackActivity(this);

        applyLabels();

        getIntent();

        // The description fragment is filled with the encoded aciklama text and then dropped
        // entirely when that text is empty, so no empty description block appears.
        mainHtml = readAsset("sat_detay_main.html");
        String aciklama = readAsset("sat_detay_aciklama.html");
        aciklama = aciklama.replace("[!ACIKLAMA!]",
                TextUtils.htmlEncode(AppState.satRecords.get(AppState.selectedSatIndex).getAciklama()));

        if (AppState.satRecords.get(AppState.selectedSatIndex).getAciklama().equals(""))
            aciklama = "";

        mainHtml = mainHtml.replace("[!SAT_DETAY_ACIKLAMA!]", aciklama);

        String detayRows = "";
        // One template copy per detail row of the selected record, concatenated into detayRows in
        // list order.
        for (int i = 0; i < AppState.satRecords.get(AppState.selectedSatIndex).getDetails()
                .size(); ++i) {
            // The template is reloaded each pass because rowsHtml holds the previous row with its
            // placeholders already replaced.
            rowsHtml = readAsset("sat_detay_row.html");
            // Label placeholders carry their label id in the name and are filled from
            // AppState.labels without encoding.
            rowsHtml = rowsHtml.replace("[!URETIM_YERI_615!]", AppState.labels.get(615)
                    .toString());

            rowsHtml = rowsHtml.replace("[!ILGILI_KISI_616!]", AppState.labels.get(616)
                    .toString());

            rowsHtml = rowsHtml.replace("[!DEPT 498!]", AppState.labels.get(498)
                    .toString());

            rowsHtml = rowsHtml.replace("[!DEGERLEME_FIYATI_608!]", AppState.labels.get(608)
                    .toString());

            rowsHtml = rowsHtml.replace("[!MALZEME 499!]", AppState.labels.get(499)
                    .toString());

            rowsHtml = rowsHtml.replace("[!MIKTAR 500!]", AppState.labels.get(500)
                    .toString());

            rowsHtml = rowsHtml.replace("[!TESLIM_TARIHI 501!]", AppState.labels.get(501)
                    .toString());

            rowsHtml = rowsHtml.replace("[!TOTAL_VALUE_637!]", AppState.labels.get(637)
                    .toString());

            rowsHtml = rowsHtml.replace("[!ITEM_TOTAL_VALUE_638!]", AppState.labels.get(638)
                    .toString());

            rowsHtml = rowsHtml.replace("[!ITEM_NOTE_639!]", AppState.labels.get(639)
                    .toString());


            // This must come before the PDF marker below, because that marker is matched with the
            // row number inside it.
            rowsHtml = rowsHtml.replace("[!INDEX!]", Integer.toString(i));

            // Record and row values are HTML-encoded before insertion, so markup characters in the
            // data show as text in the page.
            rowsHtml = rowsHtml.replace("[!SAT_NO!]",
                    TextUtils.htmlEncode(AppState.satRecords.get(AppState.selectedSatIndex).getSatNo()));
            rowsHtml = rowsHtml.replace("[!SAT_DETAY_NO!]", TextUtils.htmlEncode(((SatDetail) AppState.satRecords
                    .get(AppState.selectedSatIndex).getDetails().get(i)).getSatDetayNo()));
            // Valuation text built as amount, currency and price unit; for example, "12.50", "EUR"
            // and "100" give "12.50 EUR / 100", which is encoded below.
            String degerlemeFiyati = ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails()
                    .get(i)).getCAmtBapi()
                    + " "
                    + ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                    .getCurrency()
                    + " / "
                    + ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                    .getPriceUnit();
            rowsHtml = rowsHtml.replace(
                    "[!URETIM_YERI!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getUretimYeri()));
            rowsHtml = rowsHtml.replace(
                    "[!ILGILI_KISI!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getIlgiliKisi()));
            rowsHtml = rowsHtml.replace("[!DEGERLEME_FIYATI!]", TextUtils.htmlEncode(degerlemeFiyati));
            rowsHtml = rowsHtml.replace("[!DEPT!]", TextUtils.htmlEncode(((SatDetail) AppState.satRecords
                    .get(AppState.selectedSatIndex).getDetails().get(i)).getDept()));
            rowsHtml = rowsHtml.replace("[!MALZEME!]", TextUtils.htmlEncode(((SatDetail) AppState.satRecords
                    .get(AppState.selectedSatIndex).getDetails().get(i)).getMalzeme()));
            rowsHtml = rowsHtml.replace("[!MIKTAR!]", TextUtils.htmlEncode(((SatDetail) AppState.satRecords
                    .get(AppState.selectedSatIndex).getDetails().get(i)).getMiktar()));
            rowsHtml = rowsHtml.replace("[!MIKTAR_BIRIM!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getMiktarBirim()));

            rowsHtml = rowsHtml.replace("[!TESLIM_TARIHI!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getTeslimTarihi()));
            rowsHtml = rowsHtml.replace("[!TOTAL_VALUE!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getTotalValue()));
            rowsHtml = rowsHtml.replace("[!ITEM_TOTAL_VALUE!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getItemTotalValue()));
            rowsHtml = rowsHtml.replace("[!ITEM_NOTE!]",
                    TextUtils.htmlEncode(((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                            .getItemNote()));

            // hide the PDF link of rows without a PDF
            String pdfDisplayStyle = "";
            if (((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i)).getPdfUrl()
                    .equals(""))
                pdfDisplayStyle = "display:none;";

            // Rows with an empty PDF URL get "display:none;" at their marker; for example, row 0
            // replaces "<!--pdf_0_display_style-->".
            rowsHtml = rowsHtml.replace("<!--pdf_" + i + "_display_style-->",
                    pdfDisplayStyle);

            detayRows += rowsHtml;
        }
        // IDS_COUNT takes its value from AppState.satIdList, the same size passed to the
        // select-all scripts below.
        mainHtml = mainHtml.replace("[!IDS_COUNT!]",
                Integer.toString(AppState.satIdList.size()));

        mainHtml = mainHtml.replace("[!SAT_DETAY_ROWS!]", detayRows);

        // The asset base URL lets relative references in the generated HTML load from the app's
        // assets.
        wvsatdetay.loadDataWithBaseURL("file:///android_asset/", mainHtml,
                "text/html", "utf-8", "");

        // The two check-mark images share checkedAll: showing or hiding this checked image gives
        // the select-all look, and the scripts receive the id count as a quoted string, for
        // example clear_ids_values('5').
        final ImageView checkMarkButton = (ImageView) findViewById(R.id.ivcheckMarkButtonChecked);
        checkMarkButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Flipping from true clears every id in the page; the script runs only when the
                // state turns false here.
                checkedAll = !checkedAll;
                if (!checkedAll) {
                    checkMarkButton.setVisibility(View.GONE);
                    String jsFunc = "javascript:clear_ids_values('"
                            + AppState.satIdList.size() + "')";
                    Log.d("zuzu2 - after jav", jsFunc);
                    webView.loadUrl(jsFunc);
                } else {
                    checkMarkButton.setVisibility(View.VISIBLE);

                }
            }
        });

        final ImageView checkMarkButton2 = (ImageView) findViewById(R.id.ivcheckMarkButtonUnchecked);
        checkMarkButton2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Only the change to true runs check_ids_values; if the state was already true,
                // this tap turns it false and just hides the checked image without any script.
                checkedAll = !checkedAll;
                if (checkedAll) {
                    checkMarkButton.setVisibility(View.VISIBLE);
                    String jsFunc = "javascript:check_ids_values('"
                            + AppState.satIdList.size() + "')";
                    Log.d("zuzu2 - after ja: ", jsFunc);
                    webView.loadUrl(jsFunc);

                } else {
                    checkMarkButton.setVisibility(View.GONE);
                }
            }
        });

        final Button btnGeri = (Button) findViewById(R.id.btnGeriSATDetay01);
        btnGeri.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                goToSatList();
            }
        });

        final Button btnOnayla = (Button) findViewById(R.id.btnOnaylaSATDetay01);
        btnOnayla.setOnClickListener(new OnClickListener() {

            // Sends "O" for all rows; pendingAction is reset to 0 after execute() has queued the
            // task, while the task's background work can set it to 1.
            public void onClick(View v) {
                sendApproval(SATDetay01Activity.this, "O");
                pendingAction = 0;
            }
        });

        final Button btnReddet = (Button) findViewById(R.id.btnReddetSATDetay01);
        btnReddet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as approve but with the "R" code.
                sendApproval(SATDetay01Activity.this, "R");
                pendingAction = 0;
            }
        });

        AppState.trackActivity((Activity) this);
    }

    /**
     * Rebuilds AppState.onayRetRows and the request XML from the selected record, then replaces
     * any running SatLoadTask with a new one.
     */
    public final void submitApprovalResult(String result) {

        // Clears the previous rows and result fields so that neither the rows nor the
        // onPostExecute checks carry values from an earlier request.
        AppState.onayRetRows = "";
        AppState.opinionSubrc = "";
        AppState.opinionReturn = "";

        String userid = AppState.userInfo.getUserId();

        for (int i = 0; i < AppState.satRecords.get(AppState.selectedSatIndex).getDetails()
                .size(); i++) {
            // One row per detail, each with its own SAT number, detail number and approval code,
            // but every row carries the same result; for example, three details with "R" give
            // three rows with <ONAY_RET>R</ONAY_RET>.
            String onayRetRow = "<ONAY_RET_ROW>"
                    + "<SAT_NO>"
                    + ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i)).getSatNo()
                    + "</SAT_NO>"
                    + "<SAT_DETAY_NO>"
                    + ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                    .getSatDetayNo()
                    + "</SAT_DETAY_NO>" + "<ONAY_KODU>"
                    + ((SatDetail) AppState.satRecords.get(AppState.selectedSatIndex).getDetails().get(i))
                    .getOnayKodu()
                    + "</ONAY_KODU>" + "<ONAY_RET>" + result
                    + "</ONAY_RET>" + "</ONAY_RET_ROW>";
            AppState.onayRetRows += onayRetRow;
        }

        String str1;

        // AKTIF_USERID takes AppState.userId, while USERID takes the id stored on userInfo.
        str1 = "<GNS><OBJECT>SAT_ONAY_RET</OBJECT>" + "<AKTIF_USERID>"
                + AppState.userId
                + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
                + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><LANGU>"
                + AppState.userInfo.getLangu() + "</LANGU>"
                + "<DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>"
                + AppState.appVersion + "</VERSION><USERID>" + userid
                + "</USERID><SATGROUP>" + AppState.activeSatGroup
                + "</SATGROUP><ONAY_RET_ROWS>" + AppState.onayRetRows
                + "</ONAY_RET_ROWS></GNS>";

        // Cancelling an older task means its onPostExecute won't run, so at most one result dialog
        // comes from the newest request.
        if (socketTask != null) {
            try {
                socketTask.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception exception) {
            }
        }

        socketTask = new SatLoadTask(this);
        socketTask.execute(str1);
    }

    /**
     * Shows a dialog with one OK button; iKindOfSelection 1 gives title label 206, 2 gives label
     * 42, and any other value an empty title.
     */
    public final void showMessageDialog(String msg, final int pendingAction, int iKindOfSelection) {
        Log.d(null, "7 at the beg of showMessageEx - msg:" + msg);
        // The text is kept in AppState.messageText, and the dialog reads it back from there.
        AppState.messageText = msg;
        String title = "";
        switch (iKindOfSelection) {
            case 1:
                title = AppState.labels.get(206).toString();
                break;
            case 2:
                title = AppState.labels.get(42).toString();
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SATDetay01Activity.this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(title);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only action 1, the success path after an approval, leaves the screen; the others
                // just close the dialog.
                if (pendingAction == 1) {
                    goBack();
                }
            }
        });
        AlertDialog alertDialog = null;
        // Exceptions from create or show are swallowed, so in that case no dialog appears and OK
        // can never trigger goBack.
        try {
            alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }

    public static void unlockOrientation(SATDetay01Activity activity) {
        activity.releaseOrientation();
    }

    public static void lockOrientation(SATDetay01Activity activity) {
        activity.setOrientationFromRotation();
    }

    /**
     * Undoes setOrientationFromRotation and hands the orientation back to the system and the
     * sensor.
     */
    public final void releaseOrientation() {
        //release the orientation lock
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.satdetay01, menu);
        return true;
    }

    /**
     * Reports that the screen was entered: label 526 with "GIRIS" is sent through
     * AppState.ActivityEventTask; failures are only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AppState.activityName = AppState.labels.get(526).toString();
            AppState.contentInfo = "GIRIS";
            AppState.ActivityEventTask task = new AppState.ActivityEventTask();
            task.execute();
        } catch (Exception exception) {
            Log.d("DBTaskException", exception.getMessage());
        }
    }

    /**
     * Reports that the screen was left, the same way as onResume but with "CIKIS".
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            AppState.activityName = AppState.labels.get(526).toString();
            AppState.contentInfo = "CIKIS";
            AppState.ActivityEventTask task = new AppState.ActivityEventTask();
            task.execute();
        } catch (Exception exception) {
            Log.d("DBTaskException", exception.getMessage());
        }
    }

    /**
     * After a successful approval, goes to the SAT list if the reloaded list still has records,
     * otherwise to the purchasing menu; for example, approving the last remaining SAT leads to the
     * menu.
     */
    public void goBack() {
        Intent intent;
        if (AppState.satRecords.size() > 0)
            intent = new Intent(this, SATListesiActivity.class);
        else
            intent = new Intent(this, Menu_Satinalma_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Always goes to the list, unlike goBack, and passes intentRoot along.
     */
    public void goToSatList() {
        Intent intent;
        intent = new Intent(this, SATListesiActivity.class);
        intent.putExtra("intentRootActivitySAT", intentRoot);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
