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
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityType;
import unnamed.AppServerUtils;
import unnamed.LeaveLists;
import unnamed.LeaveType;
import unnamed.ProjectItem;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.WebAppInterface;

public class IzinTalepCalisanDetay01Activity extends Activity {

    public ResponseStatus responseStatus = new ResponseStatus();
    public int requestMode = 0; // 0 ISE_DONUS_TARIHI_HESAPLA
                                // 1 EMPLOYEE_ABSENCE_SAVE

    public ServerRequestTask task;

    public Handler uiHandler = new Handler();
    public Handler timerHandler = new Handler();

    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppGlobals.loadPending) {
                AppGlobals.loadPending = false;
                loadLeaveDetail(
                        AppGlobals.SUBTY_VALUE,
                        AppGlobals.BEGDA_VALUE,
                        AppGlobals.ABWTG_VALUE
                );
            }
            timerHandler.postDelayed(this, 100);
        }
    };

    public final String readAsset(String filename) {
        AssetManager am = getAssets();
        try {
            InputStream in = am.open(filename);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        returnToList();
    }

    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public static String pageHtml = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_izin_talep_calisan_detay_01);

        setupLabels();

        String currentClass = "";

        StringBuilder projectsHtml = new StringBuilder();
        for (int i = 0; i < AppGlobals.leaveLists.projects.size(); i++) {

            ProjectItem proje = new ProjectItem();
            proje.code = AppGlobals.leaveLists.projects.get(i).getCode();
            proje.text = AppGlobals.leaveLists.projects.get(i).getText();

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            projectsHtml.append("<option value=\" " + escapeHtml(proje.code) + "\" " + currentClass + ">" + escapeHtml(proje.text) + "</option>");

        }

        StringBuilder activityTypesHtml = new StringBuilder();
        for (int i = 0; i < AppGlobals.leaveLists.activityTypes.size(); i++) {

            ActivityType faaliyetTuru = new ActivityType();
            faaliyetTuru.code = AppGlobals.leaveLists.activityTypes.get(i).getCode();
            faaliyetTuru.text = AppGlobals.leaveLists.activityTypes.get(i).getText();

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            activityTypesHtml.append("<option value=\" " + escapeHtml(faaliyetTuru.code) + "\" " + currentClass + ">" + escapeHtml(faaliyetTuru.text) + "</option>");

        }

        StringBuilder leaveTypesArgeHtml = new StringBuilder();
        for (int i = 0; i < AppGlobals.leaveLists.leaveTypesArge.size(); i++) {

            LeaveType izinTuruArge = new LeaveType();
            izinTuruArge.code = AppGlobals.leaveLists.leaveTypesArge.get(i).getCode();
            izinTuruArge.text = AppGlobals.leaveLists.leaveTypesArge.get(i).getText();

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            leaveTypesArgeHtml.append("<option value=\" " + escapeHtml(izinTuruArge.getCode()) + "\" " + currentClass + ">" + escapeHtml(izinTuruArge.getText()) + "</option>");

        }

        StringBuilder leaveTypesHtml = new StringBuilder();
        for (int i = 0; i < AppGlobals.leaveLists.leaveTypes.size(); i++) {

            LeaveType izinTuru = new LeaveType();
            izinTuru.code = AppGlobals.leaveLists.leaveTypes.get(i).getCode();
            izinTuru.text = AppGlobals.leaveLists.leaveTypes.get(i).getText();

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            leaveTypesHtml.append("<option value=\" " + escapeHtml(izinTuru.getCode()) + "\" " + currentClass + ">" + escapeHtml(izinTuru.getText()) + "</option>");

        }

        // Hide the project selector when there are no projects
        String dropHidden = (AppGlobals.leaveLists.projects.size() ==0)? "display:none;":"";

        pageHtml = readAsset("izin_talep_gunluk.html");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_PROJELER!]", dropHidden);
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", "display:none;");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", "display:none;");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU!]", "");

        pageHtml = pageHtml.replace("[!PROJELER 631!]", AppGlobals.labels.get(631).toString());
        pageHtml = pageHtml.replace("[!PROJELER_OPTIONS!]", projectsHtml.toString());

        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI 632!]", AppGlobals.labels.get(632).toString());
        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI_OPTIONS!]", activityTypesHtml.toString());

        pageHtml = pageHtml.replace("[!IZIN_TURU 354!]", AppGlobals.labels.get(354).toString());
        pageHtml = pageHtml.replace("[!IZIN_TURU_ARGE_OPTIONS!]", leaveTypesArgeHtml.toString());

        pageHtml = pageHtml.replace("[!IZIN_TURU_OPTIONS!]", leaveTypesHtml.toString());

        pageHtml = pageHtml.replace("[!BASLANGIC_TARIHI 355!]", AppGlobals.labels.get(355).toString());
        pageHtml = pageHtml.replace("[!IZIN_GUNU 356!]", AppGlobals.labels.get(356).toString());
        pageHtml = pageHtml.replace("[!IZIN_GUNU_HESAPLA_357!]", AppGlobals.labels.get(357).toString());
        pageHtml = pageHtml.replace("[!ISE_DONUS_TARIHI 358!]", AppGlobals.labels.get(358).toString());
        pageHtml = pageHtml.replace("[!ACIKLAMA 359!]", AppGlobals.labels.get(359).toString());

        pageHtml = pageHtml.replace("[!YOL_IZNI 301!]", AppGlobals.labels.get(301).toString());
        pageHtml = pageHtml.replace("[!IZINDE_BULUNUCAK_ADRES 360!]", AppGlobals.labels.get(360).toString());
        pageHtml = pageHtml.replace("[!TELEFON 361!]", AppGlobals.labels.get(361).toString());

        pageHtml = pageHtml.replace("[!DP_CURRENT_TEXT 409!]", AppGlobals.labels.get(409).toString());
        pageHtml = pageHtml.replace("[!DP_CLOSE_TEXT 410!]", AppGlobals.labels.get(410).toString());
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES 411!]", AppGlobals.labels.get(411).toString());
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES_MIN 412!]", AppGlobals.labels.get(412).toString());
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES 413!]", AppGlobals.labels.get(413).toString());
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppGlobals.labels.get(414).toString());

        // Enable JavaScript
        final WebView webView = (WebView) findViewById(R.id.wvIzinTalepCalisanDetay01GunlukIzin);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.getSettings().setDomStorageEnabled(true);

        // Load HTML from assets folder
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

        Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalepCalisanDetay01);
        btnGeri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) 
            {
                returnToList();
            }
        });

        AppGlobals.loadPending = false;
        timerHandler.postDelayed(pollRunnable, 100);

        Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay01);
        btnIptal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
                startActivity(intent);
                finish();

            }
        });

        Button btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay01);
        btnOnayaGonder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppGlobals.SUBTY_VALUE = "";
                AppGlobals.BEGDA_VALUE = "";
                AppGlobals.ABWTG_VALUE = "";
                AppGlobals.endda = "";
                AppGlobals.acklm = "";
                AppGlobals.adres = "";
                AppGlobals.telef = "";
                AppGlobals.yoliz = "";
                AppGlobals.aufnr = "";
                AppGlobals.falyt = "";

                AppGlobals.awaitingReply = true;
                webView.loadUrl("javascript:Android.Ales($(\"#cmb_SUBTY\").val(), $(\"#datepicker_baslangic\").val().trim(), $('#izin_gunu').val().trim(), $('#datepicker_ise_donus').val().trim(), $('#aciklama').val().trim(), $('#adres').val().trim(), $('#tel').val().trim(), $('#yoliz').val().trim(),$('#cmb_AUFNR').val(),$('#cmb_SUBTY_ARGE').val(),$('#cmb_FALYT').val())");

                boolean replies = false;

                int timeOut = 20;
                while ((timeOut--) > 0) {
                    try {
                        Thread.sleep(100); // Sleep 100 ms. (1 second = 1000 ms.)
                    } catch (Exception err) {}
                    if (!AppGlobals.awaitingReply) {
                        replies = true;
                        break;
                    }
                }

                AppGlobals.awaitingReply = false;

                if (replies){
                    if (!AppGlobals.aufnr.equals("")) {
                        if (AppGlobals.falyt.equals("")) {
                            showAlertMessage(AppGlobals.labels.get(633).toString(), 0, 2);
                            return;
                        }
                    }
                    if (AppGlobals.SUBTY_VALUE.equals("")){
                        showAlertMessage(AppGlobals.labels.get(372).toString(), 0, 2);
                        return;
                    }

                    if (AppGlobals.BEGDA_VALUE.equals("")) {
                        showAlertMessage(AppGlobals.labels.get(373).toString(), 0, 2);
                        return;
                    }
                    if (AppGlobals.ABWTG_VALUE.equals("")) {
                        showAlertMessage(AppGlobals.labels.get(374).toString(), 0, 2);
                        return;
                    }
                    if (AppGlobals.endda.equals("")) {
                        showAlertMessage(AppGlobals.labels.get(375).toString(), 0, 2);
                        return;
                    }
                    // Optional fields; not validated
                    if (AppGlobals.acklm.equals("")) {
                    }
                    if (AppGlobals.adres.equals("")) {
                    }
                    if (AppGlobals.telef.equals("")) {
                    }
                    if (AppGlobals.yoliz.equals("")) {
                    }

                    AppGlobals.resultMessage = "";
                    AppGlobals.resultCode = "";
                    AppGlobals.serverWarning = "";
                    AppGlobals.resultCount = 0;

                    String data = "<GNS>"
                            + "<OBJECT>IZIN_TALEP</OBJECT>"
                            + "<AKTIF_USERID>" + AppGlobals.userId + "</AKTIF_USERID>"
                            + "<SECURITY_KEY>" + AppGlobals.securityKey + "</SECURITY_KEY>"
                            + "<SESSION_ID>" + AppGlobals.sessionId + "</SESSION_ID>"
                            + "<DEVICE>" + AppGlobals.device + "</DEVICE>"
                            + "<VERSION>" + AppGlobals.version + "</VERSION>"
                            + "<ITYPE>01</ITYPE>"
                            + "<UNAME>" + AppGlobals.personelInfo.getUname() + "</UNAME>"
                            + "<PERNR>" + AppGlobals.personelInfo.getPernr() + "</PERNR>"
                            + "<ORGEH>" + AppGlobals.personelInfo.getOrgeh() + "</ORGEH>"
                            + "<SUBTY>" + AppGlobals.SUBTY_VALUE + "</SUBTY>"
                            + "<BEGDA>" + AppGlobals.BEGDA_VALUE + "</BEGDA>"
                            + "<ABWTG>" + AppGlobals.ABWTG_VALUE + "</ABWTG>"
                            + "<LANGU>" + AppGlobals.personelInfo.getLangu() + "</LANGU>"
                            + "<MOABW>" + AppGlobals.personelInfo.getMoabw() + "</MOABW>"
                            + "<MOLGA>" + AppGlobals.personelInfo.getMolga() + "</MOLGA>"
                            + "<ISLEM>" + "S" + "</ISLEM>"
                            + "<ENDDA>" + AppGlobals.endda + "</ENDDA>"
                            + "<ACKLM>" + AppGlobals.acklm + "</ACKLM>"
                            + "<ADRES>" + AppGlobals.adres + "</ADRES>"
                            + "<TELEF>" + AppGlobals.telef + "</TELEF>"
                            + "<YOLIZ>" + AppGlobals.yoliz + "</YOLIZ>"
                            + "<AUFNR>" + AppGlobals.aufnr + "</AUFNR>"
                            + "<FALYT>" + AppGlobals.falyt + "</FALYT>"
                            + "</GNS>";

                    // CANCEL previous task
                    if (task != null) {
                        try {
                            task.cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e) {
                        }
                    }

                    requestMode = 1;
                    task = new ServerRequestTask(IzinTalepCalisanDetay01Activity.this);
                    task.execute(data);

                }
                else showAlertMessage(AppGlobals.labels.get(389).toString(), 0, 1);
            }
        });

        AppGlobals.registerActivity(IzinTalepCalisanDetay01Activity.this);
    }

    public final void setupLabels() {
        Button btnGeri = (Button)findViewById(R.id.btnGeriIzinTalepCalisanDetay01);
        Button btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay01);
        Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay01);
        TextView lbl = (TextView) findViewById(R.id.tvIzinTalepCalisanDetay01Title);

        btnGeri.setText(AppGlobals.labels.get(12).toString());
        lbl.setText(AppGlobals.labels.get(352).toString());
        btnOnayaGonder.setText(AppGlobals.labels.get(362).toString());
        btnIptal.setText(AppGlobals.labels.get(343).toString());
    }

    public void loadLeaveDetail(String SUBTY, String BEGDA, String ABWTG) {

        AppGlobals.SUBTY_VALUE = SUBTY;
        AppGlobals.BEGDA_VALUE = BEGDA;
        AppGlobals.ABWTG_VALUE = ABWTG;

        if (SUBTY.equals("")) {
            showAlertMessage(AppGlobals.labels.get(372).toString(), 0, 2);
            return;
        }
        AppGlobals.SUBTY_VALUE = SUBTY;

        if (BEGDA.equals("")) {
            showAlertMessage(AppGlobals.labels.get(373).toString(), 0, 2);
            return;
        }
        AppGlobals.BEGDA_VALUE = BEGDA;

        if (ABWTG.equals("")){
            showAlertMessage(AppGlobals.labels.get(374).toString(), 0, 2);
            return;
        }
        AppGlobals.ABWTG_VALUE = ABWTG;

        String data = "<GNS>"
                + "<OBJECT>IZIN_TALEP</OBJECT>"
                + "<AKTIF_USERID>" + AppGlobals.userId + "</AKTIF_USERID>"
                + "<SECURITY_KEY>" + AppGlobals.securityKey + "</SECURITY_KEY>"
                + "<SESSION_ID>" + AppGlobals.sessionId + "</SESSION_ID>"
                + "<DEVICE>" + AppGlobals.device + "</DEVICE>"
                + "<VERSION>" + AppGlobals.version + "</VERSION>"
                + "<PERNR>" + AppGlobals.personelInfo.getPernr()+"</PERNR>"
                + "<UNAME>" + AppGlobals.personelInfo.getUname() + "</UNAME>"
                + "<ORGEH>" + AppGlobals.personelInfo.getOrgeh() + "</ORGEH>"
                + "<SUBTY>" + SUBTY + "</SUBTY>"
                + "<BEGDA>" + BEGDA + "</BEGDA>"
                + "<ABWTG>" + ABWTG + "</ABWTG>"
                + "<LANGU>" + AppGlobals.personelInfo.getLangu() + "</LANGU>"
                + "<MOABW>" + AppGlobals.personelInfo.getMoabw() + "</MOABW>"
                + "<MOLGA>" + AppGlobals.personelInfo.getMolga() + "</MOLGA>"
                + "<ISLEM>" + "H" + "</ISLEM>"
                + "</GNS>";

        AppGlobals.resultMessage = "";
        AppGlobals.resultCode = "";

        AppGlobals.serverWarning = "";
        AppGlobals.resultCount = 0;

        // CANCEL previous task
        if (task != null) {
            try {
                task.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e) {
            }
        }

        task = new ServerRequestTask(IzinTalepCalisanDetay01Activity.this);
        task.execute(data);
    }

    public void returnToListRefresh() {
        AppGlobals.refreshList = true;
        Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
        startActivity(intent);
        finish();
    }

    public void returnToList() {
        Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
        startActivity(intent);
        finish();
    }

    public final void clearOrientationLock() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @SuppressLint("NewApi")
    public final void applyNaturalOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        Point size = new Point();
        display.getSize(size);

        int height = size.y;
        int width = size.x;

        switch(rotation) {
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
            default :
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }
    }

    public class ServerRequestTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        public ServerRequestTask(IzinTalepCalisanDetay01Activity activity) {
            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception ex) {
                ;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Lock screen to prevent rotating
            applyNaturalOrientation();

            try {
                progressDialog.setMessage(AppGlobals.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
                ;
            }
        }

        @Override
        public void onPostExecute(ServiceResult data) {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {}

            // Unlock screen to enable rotating
            clearOrientationLock();

            if (!AppGlobals.errorMessage.equals("")) {
                AppGlobals.errorMessage = "";
                showAlertMessage(AppGlobals.labels.get(552).toString(), 0, 1);
                return;
            }

            if (requestMode == 0) {
                if (responseStatus.getCode() < 0 || responseStatus.getErrorCode() != 0){
                    showAlertMessage(AppGlobals.labels.get(552).toString(), 0, 1);
                    return;
                }

                if(!AppGlobals.resultCode.equals("0")) {
                    Log.d(null, "Global.IzinTalepD1IseDonusTarihiHesapla_E_SUBRC" + AppGlobals.resultCode.toString());

                    showAlertMessage(
                            AppGlobals.resultMessage.equals("")?
                                    AppGlobals.labels.get(381).toString(): AppGlobals.resultMessage,
                            0,
                            1
                    );
                } else {
                    setReturnDate(AppGlobals.endda);
                    Log.d(null, "Post_Execute Global.IzinTalepD1IseDonusTarihiHesapla_ISE_DONUS_TRH : " + AppGlobals.endda);
                }

            } else if (requestMode == 1) {
                requestMode = 0;

                if (responseStatus.getCode() < 0 || responseStatus.getErrorCode() != 0){
                    showAlertMessage(AppGlobals.labels.get(389).toString(), 0, 1);
                    return;
                }

                if (!AppGlobals.resultCode.equals("0")) {
                    showAlertMessage(
                            AppGlobals.resultMessage.equals("")?
                                    AppGlobals.labels.get(381).toString(): AppGlobals.resultMessage,
                            0,
                            1
                    );
                } else showAlertMessage(
                        AppGlobals.resultMessage.equals("")?
                                AppGlobals.labels.get(380).toString(): AppGlobals.resultMessage,
                        1,
                        1
                );
            }
        }

        @Override
        public ServiceResult doInBackground(String... req) {
            String reg = req[0];
            int result;

            StringBuilder errorDetail = new StringBuilder();
            StringBuilder data = new StringBuilder();
            ServiceResult serviceResult = new ServiceResult();
            result = 0;

            try {
                result = AppServerUtils.fetchSocketData(reg, data, errorDetail);
            } catch (Exception ex) {
                serviceResult.setMessage(AppGlobals.errorMessage);
                serviceResult.setCode(-1);
                return serviceResult;
            }

            if (result < 0) {
                serviceResult.setMessage(AppGlobals.errorMessage);
                serviceResult.setCode(result);
                return serviceResult;
            }

            AppServerUtils.parseStatus(data.toString(), responseStatus);
            if (responseStatus.getCode() < 0 || responseStatus.getErrorCode() != 0){
                serviceResult.setMessage(
                        AppGlobals.labels.get(
                                (responseStatus.getErrorCode() == -5678)? 645: 381
                        ).toString()
                );
                serviceResult.setCode(responseStatus.getErrorCode());
                return serviceResult;
            }

            if(requestMode == 1) {
                result = AppServerUtils.parseIseReturn(data.toString());
                if (result < 0) {
                    if (AppGlobals.serverError.equals("")) {
                        serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
                    } else serviceResult.setMessage(AppGlobals.serverError);
                    serviceResult.setCode(result);
                    return serviceResult;
                }
            } else {
                result = AppServerUtils.parseIseReturnCopy(data.toString());
                if (result < 0) {
                    if (AppGlobals.serverError.equals("")) {
                        serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
                    } else serviceResult.setMessage(AppGlobals.serverError);
                    serviceResult.setCode(result);
                    return serviceResult;
                }
            }

            if (requestMode == 1) {
                if (AppGlobals.resultCode.equals("0")) {
                    AppGlobals.leaveLists = new LeaveLists();

                    data.replace(0, data.length(), "");
                    errorDetail.replace(0, errorDetail.length(), "");

                    String data1 = "<GNS>"
                            + "<OBJECT>GET_IZIN_TALEP_LIST</OBJECT>"
                            + "<AKTIF_USERID>" + AppGlobals.userId + "</AKTIF_USERID>"
                            + "<DEVICE>" + AppGlobals.device + "</DEVICE>"
                            + "<SECURITY_KEY>" + AppGlobals.securityKey + "</SECURITY_KEY>"
                            + "<SESSION_ID>" + AppGlobals.sessionId + "</SESSION_ID>"
                            + "<VERSION>" + AppGlobals.version + "</VERSION>"
                            + "<PERNR>" + AppGlobals.personelInfo.getPernr() + "</PERNR>"
                            + "<PERSG>" + AppGlobals.personelInfo.getPersg() + "</PERSG>"
                            + "<LANGU>" + AppGlobals.personelInfo.getLangu() + "</LANGU>"
                            + "<MOABW>" + AppGlobals.personelInfo.getMoabw() + "</MOABW>"
                            + "<MOLGA>" + AppGlobals.personelInfo.getMolga() + "</MOLGA>"
                            + "<ORGEH>" + AppGlobals.personelInfo.getOrgeh() + "</ORGEH>"
                            + "</GNS>";

                    int listResult = AppServerUtils.fetchSocketData(data1, data, errorDetail);
                    if (listResult < 0) {
                        serviceResult.setMessage(AppGlobals.errorMessage);
                        serviceResult.setCode(listResult);
                        return serviceResult;
                    }

                    AppServerUtils.parseStatus(data.toString(), responseStatus);
                    if (responseStatus.getCode() >= 0 && responseStatus.getErrorCode() == 0) {
                        if (AppServerUtils.parseLeaveLists(data.toString(), AppGlobals.leaveLists) >= 0) {
                            serviceResult.setData(data.toString());
                            serviceResult.setCode(0);
                            return serviceResult;
                        }

                        if (AppGlobals.serverError.equals("")) {
                            serviceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        } else {
                            serviceResult.setMessage(AppGlobals.serverError);
                        }
                        serviceResult.setCode(result);
                        return serviceResult;
                    }

                    serviceResult.setMessage(
                            AppGlobals.labels.get(
                                    (responseStatus.getErrorCode() == -5678) ? 645 : 381
                            ).toString()
                    );
                    serviceResult.setCode(responseStatus.getErrorCode());
                    return serviceResult;
                }

                if (!AppGlobals.resultMessage.equals("")) {
                    serviceResult.setMessage(AppGlobals.resultMessage);
                    return serviceResult;
                }
            } else {
                if (AppGlobals.resultCode.equals("0")) {
                    return serviceResult;
                }

                if (!AppGlobals.resultMessage.equals("")) {
                    serviceResult.setCode(Integer.parseInt(AppGlobals.resultCode));
                    serviceResult.setMessage(AppGlobals.resultMessage);
                    return serviceResult;
                }
            }

            serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
            return serviceResult;
        }
    }

    public void setReturnDate(final String value) {
        String js = "javascript:$(\"#datepicker_ise_donus\").val(\"" + value + "\")";
        WebView webView = (WebView) findViewById(R.id.wvIzinTalepCalisanDetay01GunlukIzin);
        webView.loadUrl(js);
    }

    public final void showAlertMessage(String alertMessage, final int operation, int messageType) {
        AppGlobals.alertMessage = alertMessage;

        String title = "";
        if (messageType == 1) {
            title = AppGlobals.labels.get(206).toString();
        } else if (messageType == 2) {
            title = AppGlobals.labels.get(42).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppGlobals.alertMessage);
        builder.setTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (operation == 1) {
                    returnToListRefresh();
                }
            }
        });

        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) { }
    }

    @Override
    public void onUserLeaveHint() {
        AppGlobals.setCurrentActivity(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.izin_talep_detay01, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        timerHandler.removeCallbacks(pollRunnable);
    }
}
