/*
 * Shows one payroll period as a table of amounts and lets the user step to the neighbouring
 * months. onCreate wires the buttons and calls fill, which rebuilds the table from
 * AppState.bordro. An arrow calls requestPeriod, which works out the target month into pendingYear
 * and pendingMonth and starts a BordroTask; the task fetches and parses GET_PROFIL off the UI
 * thread. Only on a zero code does onPostExecute copy the pending period into
 * AppState.selectedYear and selectedMonth and call fill again. At most one task is kept at a time.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.PayrollInfo;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * The payroll of one period from the GET_PROFIL reply (AppState.bordro): each amount for the month
 * (A) and cumulated (B). The arrows ask for the previous or next month; "Göster" opens the payslip.
 */
public class BordroActivity extends Activity {

    /**
     * Holds the outstanding request, if any. A new request cancels it, and a cancelled AsyncTask
     * never reaches onPostExecute, so only the newest request can change the shown period.
     */
    public BordroTask bordroTask;
    /**
     * Target period of the newest request; it is committed to AppState only when the reply is
     * good.
     */
    public int pendingYear;
    public int pendingMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bordro);

        ((TextView) findViewById(R.id.tvBordroTitle)).setText(AppState.labels.get(447).toString());
        Button geri = (Button) findViewById(R.id.btnGeriBordro);
        geri.setText(AppState.labels.get(12).toString());
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.btnOncekiBordro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPeriod(-1);
            }
        });
        findViewById(R.id.btnSonrakiBordro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPeriod(1);
            }
        });
        Button goster = (Button) findViewById(R.id.btnGosterBordro);
        goster.setText(AppState.labels.get(479).toString());
        goster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payslip opens in ShowPDFActivity with the PDF address of the shown period
                // and the screen title, and this screen is finished.
                Intent intent = new Intent(BordroActivity.this, ShowPDFActivity.class);
                intent.putExtra("pdfUrl", AppState.bordro.getPdfUrl());
                intent.putExtra("pageTitleUrl", AppState.labels.get(447).toString());
                startActivity(intent);
                finish();
            }
        });
        // fill reads AppState.bordro and AppState.profileInfo, so both must be set before this
        // screen opens.
        fill();
    }

    /** Shows AppState.bordro. */
    public void fill() {
        PayrollInfo b = AppState.bordro;
        ((TextView) findViewById(R.id.tvDonemBordro)).setText(AppState.labels.get(459).toString() + ": "
                + b.getDonemAy() + "/" + b.getDonemYil());
        ((TextView) findViewById(R.id.tvUyariBordro)).setText(b.getUyariMsg());
        TableLayout table = (TableLayout) findViewById(R.id.tlBordro);
        // The table is cleared first because fill runs again after each period change; without
        // this, rows would pile up.
        table.removeAllViews();
        // The hourly wage comes from profileInfo rather than the period, so it stays the same
        // while the user steps through months; its last cell is empty.
        addRow(table, AppState.labels.get(458).toString(), AppState.profileInfo.getSaatUcreti(), "");
        // Caption row for the two amount columns, using labels 480 and 481.
        addRow(table, AppState.labels.get(460).toString(), AppState.labels.get(480).toString(), AppState.labels.get(481).toString());
        addRow(table, AppState.labels.get(461).toString(), b.getBrutUcretA(), b.getBrutUcretB());
        addRow(table, AppState.labels.get(462).toString(), b.getIkramiyeA(), b.getIkramiyeB());
        addRow(table, AppState.labels.get(463).toString(), b.getGorevTazminatiA(), b.getGorevTazminatiB());
        addRow(table, AppState.labels.get(565).toString(), b.getFazlaMesaiA(), b.getFazlaMesaiB());
        addRow(table, AppState.labels.get(464).toString(), b.getSosyalYardimlarA(), b.getSosyalYardimlarB());
        addRow(table, AppState.labels.get(465).toString(), b.getDigerYardimlarA(), b.getDigerYardimlarB());
        addRow(table, AppState.labels.get(466).toString(), b.getDigerKazanclarA(), b.getDigerKazanclarB());
        addRow(table, AppState.labels.get(467).toString(), b.getBesA(), b.getBesB());
        addRow(table, AppState.labels.get(468).toString(), b.getSaglikSigortasiA(), b.getSaglikSigortasiB());
        addRow(table, AppState.labels.get(469).toString(), b.getKazaSigortasiA(), b.getKazaSigortasiB());
        addRow(table, AppState.labels.get(470).toString(), b.getToplamBrutKazancA(), b.getToplamBrutKazancB());
        // A row with a caption and two empty cells, acting as a divider in the list.
        addRow(table, AppState.labels.get(471).toString(), "", "");
        addRow(table, AppState.labels.get(472).toString(), b.getYasalKesintilerA(), b.getYasalKesintilerB());
        addRow(table, AppState.labels.get(473).toString(), b.getAgiA(), b.getAgiB());
        addRow(table, AppState.labels.get(474).toString(), b.getYasalKesintiSonrasiNetA(), b.getYasalKesintiSonrasiNetB());
        addRow(table, AppState.labels.get(475).toString(), b.getOzelKesintilerA(), b.getOzelKesintilerB());
        addRow(table, AppState.labels.get(476).toString(), b.getOdenenNetTutarA(), b.getOdenenNetTutarB());
        addRow(table, AppState.labels.get(477).toString(), b.getIsverenPaylariA(), b.getIsverenPaylariB());
        addRow(table, AppState.labels.get(478).toString(), b.getIsverenMaliyetA(), b.getIsverenMaliyetB());
    }

    /**
     * Adds one TableRow with a padded TextView per cell, so rows may differ in width; three cells
     * give the caption, A and B.
     */
    public void addRow(TableLayout table, String... cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            TextView tv = new TextView(this);
            tv.setText(cell);
            tv.setPadding(8, 4, 8, 4);
            row.addView(tv);
        }
        table.addView(row);
    }

    /**
     * Asks GET_PROFIL for the payroll of the period the given months away from the shown one
     * (AppState.selectedYear/selectedMonth, set by the screen that opened this one); the shown
     * period moves only when the reply is good.
     */
    public void requestPeriod(int months) {
        // Months are counted as one running number so that a step can cross a year boundary: with
        // selectedYear Y, selectedMonth 1 and months -1 the sum is 12Y - 1, giving year Y - 1 and
        // month 11 + 1 = 12. The month is zero-based inside the sum and turned back to 1 to 12
        // afterwards.
        int period = AppState.selectedYear * 12 + AppState.selectedMonth - 1 + months;
        pendingYear = period / 12;
        pendingMonth = period % 12 + 1;
        // Marks the pending request as a payroll request in AppState before it is sent.
        AppState.requestType = "BORDRO";
        String s = "<GNS><OBJECT>GET_PROFIL</OBJECT>";
        s += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
        s += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
        s += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
        s += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
        s += "<VERSION>" + AppState.appVersion + "</VERSION>";
        // User fields come from AppState.userInfo, so a signed-in user must be present.
        s += "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>";
        s += "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>";
        s += "<DONEM_AY>" + pendingMonth + "</DONEM_AY>";
        s += "<DONEM_YIL>" + pendingYear + "</DONEM_YIL>";
        s += "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>";
        s += "</GNS>";
        // A new request cancels any running one, so quick taps on the arrows leave only the last
        // request in effect.
        if (bordroTask != null) {
            bordroTask.cancel(true);
        }
        bordroTask = new BordroTask();
        bordroTask.execute(s);
    }

    /**
     * Returns to TumUygulamalarActivity through a new Intent and finishes this screen; the device
     * Back button does the same.
     */
    public void goBack() {
        startActivity(new Intent(this, TumUygulamalarActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shows a dialog titled with label 42 and a single Ok button; any exception from showing it is
     * dropped, so the message is lost without notice.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppState.labels.get(42).toString());
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the GET_PROFIL request on a worker thread and reports a ServiceResult whose code is 0
     * only when the socket call, the status check and the parse all succeed.
     */
    public class BordroTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            try {
                // A non-cancelable progress dialog covers the screen while the request runs; any
                // failure in creating it is ignored.
                progressDialog = new ProgressDialog(BordroActivity.this);
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public ServiceResult doInBackground(String... request) {
            StringBuilder responseData = new StringBuilder();
            StringBuilder exceptionData = new StringBuilder();
            ServiceResult result = new ServiceResult();
            int ret = AppServerUtils.fetchSocketData(request[0], responseData, exceptionData);
            // A negative socket result gives the generic label 552 message and keeps the negative
            // code.
            if (ret < 0) {
                result.setMessage(AppState.labels.get(552).toString());
                result.setCode(ret);
                return result;
            }
            ResponseStatus responseStatus = new ResponseStatus();
            AppServerUtils.parseStatus(responseData.toString(), responseStatus);
            // On a non-zero status from the server, code -5678 gets label 645; any other code gets
            // the server's message, or label 381 when that message is empty.
            if (responseStatus.getCode() != 0) {
                result.setCode(responseStatus.getCode());
                result.setMessage(responseStatus.getCode() == -5678 ? AppState.labels.get(645).toString()
                        : responseStatus.getMessage().equals("") ? AppState.labels.get(381).toString() : responseStatus.getMessage());
                return result;
            }
            // The parse result becomes the code, so a parse that returns non-zero is reported as a
            // failure in onPostExecute.
            result.setCode(AppServerUtils.parseByRequestType(responseData.toString()));
            return result;
        }

        @Override
        public void onPostExecute(ServiceResult srv) {
            try {
                // The dialog is dismissed before anything else, so it never outlives the request,
                // even on error.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // On failure the shown period and AppState.selectedYear and selectedMonth stay as they
            // were, so the next arrow steps from the month still on screen; label 381 covers an
            // empty message.
            if (srv.getCode() != 0) {
                showMessage(srv.getMessage().equals("") ? AppState.labels.get(381).toString() : srv.getMessage());
                return;
            }
            // Only here does the pending period become the shown one; fill then redraws the table
            // from AppState.bordro.
            AppState.selectedYear = pendingYear;
            AppState.selectedMonth = pendingMonth;
            fill();
        }
    }
}
