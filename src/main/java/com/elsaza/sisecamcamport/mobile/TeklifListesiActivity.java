/*
 * Builds a list of offer groups from AppState.teklifGroups, one tappable row per group, and routes
 * a tap to the offer detail screen. Rows whose source is "SRM" first fetch their detail in the
 * background with TeklifLoadTask, which parses the reply into teklifItems; only when exactly one
 * row comes back are its lists copied into AppState.activeTeklif before TeklifActivity opens. Rows
 * from any other source open TeklifActivity directly. While a request runs the screen orientation
 * is locked by computeOrientation and released in onPostExecute, and failures are reported through
 * showMessageDialog.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.TeklifGroup;
import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class TeklifListesiActivity extends Activity {

    /*
     * Loads the SRM offer detail in the background; if exactly one row comes
     * back it is copied into the active offer and TeklifActivity is opened.
     */
    public class TeklifLoadTask extends AsyncTask<String, Void, ServiceResult> {
        /**
         * Stays null if the constructor's creation fails; onPreExecute's calls are inside a try,
         * and onPostExecute checks for null before dismissing.
         */
        public ProgressDialog progressDialog;
        /**
         * The activity is used only as the dialog's context.
         */
        public TeklifLoadTask(TeklifListesiActivity sa) {
            try {
                this.progressDialog = new ProgressDialog(sa);
            } catch (Exception ex)
            {
            }
        }

        @Override
        public ServiceResult doInBackground(String... urls) {
            // Despite the parameter name, urls[0] carries the XML request string built in the row
            // click handler.
            String connectedUrl = urls[0];
            ServiceResult result = new ServiceResult();
            StringBuilder dataBuf = new StringBuilder();
            StringBuilder failBuf = new StringBuilder();
            int mod = AppServerUtils.fetchSocketData(connectedUrl, dataBuf, failBuf);
            // A negative code from the socket fetch means the exchange itself failed; its text is
            // in failBuf and the code is passed through unchanged, e.g. -5555, which onPostExecute
            // swaps for AppState.socketErrorMessage.
            if (mod < 0) {
                result.setMessage(failBuf.toString());
                result.setCode(mod);
                return result;
            }
            Log.d(null, "response" + dataBuf.toString());
            ResponseStatus blockedFail = new ResponseStatus();
            // A reply can arrive intact and still carry a nonzero status code; that code and its
            // message are returned, except that code -5678 uses label 645 as the message.
            AppServerUtils.parseStatus(dataBuf.toString(), blockedFail);
            if (blockedFail.getCode() != 0) {
                result.setCode(blockedFail.getCode());
                String msgText = (blockedFail.getCode() == -5678) ? AppState.labels.get(645).toString() : blockedFail.getMessage();
                result.setMessage(msgText);
                return result;
            }
            // A fresh list is assigned, so the size check in onPostExecute counts only rows parsed
            // from this reply and none from an earlier request.
            teklifItems = new ArrayList<>();
            AppServerUtils.parseTeklifRows(dataBuf.toString(), teklifItems);
            result.setData(dataBuf.toString());
            result.setCode(0);
            return result;
        }

        @Override
        public void onPostExecute(ServiceResult result) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            catch (Exception ex)
            {
            }
            // Called before any branching, so every outcome, failures included, releases the
            // orientation lock taken in onPreExecute.
            TeklifListesiActivity.this.unlockOrientation();
            if (detailRequested) //detaya girilmek isteniyordu.
            {
                // Cleared before the checks, so a completion without a new tap does nothing.
                detailRequested = false;
                // A failed request shows its message; otherwise anything other than exactly one
                // parsed row shows label 207 with an error title. Both keep this screen open.
                // OkAction 0 means Ok only closes the dialog.
                if (result.getCode() != 0)
                {
                    TeklifListesiActivity.this.showMessageDialog(result.getCode() == -5555 ? AppState.socketErrorMessage : result.getMessage(),0,1);
                    return;
                }
                if (teklifItems.size() !=1) //parsing error or found more than one ? error !
                {
                    TeklifListesiActivity.this.showMessageDialog(AppState.labels.get(207).toString(),0,1);
                    return;
                }
                //Else we found 1 row
                AppState.activeTeklif.secilenRows = teklifItems.get(0).getSecilenRows();
                AppState.activeTeklif.secilenOzetRows = teklifItems.get(0).getSecilenOzetRows();
                AppState.activeTeklif.yonlendirUsers = teklifItems.get(0).getYonlendirUsers();
                AppState.activeTeklif.vermeyenFirmalar = teklifItems.get(0).getVermeyenFirmalar();
                AppState.activeTeklif.uygunBulunmayanFirmalar = teklifItems.get(0).getUygunBulunmayanFirmalar();
                AppState.activeTeklif.notes = teklifItems.get(0).getNotes();

                Log.d("MV", "SRM Teklif ");
                Intent i = new Intent(TeklifListesiActivity.this, TeklifActivity.class);
                TeklifListesiActivity.this.startActivity(i);
                // Finishing removes this list from the back stack; returning to it means building
                // it again.
                TeklifListesiActivity.this.finish();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Locking first keeps a rotation from recreating the activity while the task still
            // refers to this instance through TeklifListesiActivity.this.
            TeklifListesiActivity.this.computeOrientation();
            try
            {
                this.progressDialog.setMessage(AppState.labels.get(165).toString());
                // The user cannot dismiss the dialog with back; it is closed only in
                // onPostExecute.
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }
            catch (Exception ex)
            {

            }
        }
    }


    //-------------- Class TeklifLoadTask ends here -----------
    public int listIndex = 0;
    /**
     * Keeps the most recent task so that a later tap can cancel it before starting another.
     */
    public TeklifLoadTask loadTask;
    /**
     * Set by an SRM row tap and consumed by onPostExecute; while false, a finished task only
     * dismisses its dialog and unlocks the orientation.
     */
    public boolean detailRequested = false;
    /**
     * Written in doInBackground and read in onPostExecute once the task completes.
     */
    public ArrayList<TeklifGroup> teklifItems = new ArrayList<TeklifGroup>();
    /**
     * Each loop iteration in onCreate overwrites this, so afterwards it holds the last row built.
     */
    public RelativeLayout rowLayout;

    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds. For example, 41 dp at
     * density 1.5 gives 61.5 + 0.5 = 62 px, and at density 2.0 gives 82.5, which truncates to 82.
     */
    public int _dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int)((float)dp * density + 0.5f);
    }

    /**
     * Requires the inflated layout to contain these four buttons and the title, and
     * AppState.labels to hold entries at the indices used; otherwise the calls throw.
     */
    public final void _bindLabels ()
    {
        Button btnOnayla = findViewById(R.id.btnOnaylaTeklifListesi);
        Button btnReddet = findViewById(R.id.btnReddetTeklifListesi);
        Button btnDuzenle = findViewById(R.id.btnDuzenleTeklifListesi);
        Button btnGeri = findViewById(R.id.btnGeriTeklifListesi);
        TextView lblTitle = findViewById(R.id.tvTeklifListesiTitle);
      
        btnOnayla.setText(AppState.labels.get(23).toString());
        btnReddet.setText(AppState.labels.get(24).toString());
        btnDuzenle.setText(AppState.labels.get(214).toString());
        btnGeri.setText(AppState.labels.get(12).toString());

        lblTitle.setText(AppState.labels.get(527).toString());

    }
    // Locks the activity to its current orientation while a request is running
    @SuppressLint("NewApi")
    public final void computeOrientation() {
        Display display = this.getWindowManager().getDefaultDisplay();

        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Maps the current rotation and the shape of the display to a fixed orientation. For
        // example, ROTATION_90 with width 1920 and height 1080 locks LANDSCAPE, while the same
        // rotation on a display reporting a taller-than-wide size locks REVERSE_PORTRAIT. The
        // default branch covers ROTATION_0.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (width > height)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_180:
                if (height > width)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_270:
                if (width > height)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                if (height > width)
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Runs when Ok is pressed on a dialog opened with OkAction 1. While teklifGroups still has
     * entries, recreate rebuilds the rows through onCreate; when it is empty, teklifRootLevel is
     * reset to 0 and this screen is replaced by TumUygulamalarActivity.
     */
    public void navigateBack() {
        //this method is called from the dialog. build a new list
        if (AppState.teklifGroups.size() > 0)
        {
            //Recreate the teklif list.
            TeklifListesiActivity.this.recreate();
        }
        else
        {
            Intent iBack;
            if (AppState.teklifRootLevel == 2) {
                iBack = new Intent(this, TumUygulamalarActivity.class);
            }
            else {
                iBack = new Intent(this, TumUygulamalarActivity.class);
            }
            AppState.teklifRootLevel = 0;
            startActivity(iBack);
            finish();
        }
    }


    /**
     * Back goes through returnToList, which starts TumUygulamalarActivity and finishes, instead of
     * popping the back stack.
     */
    @Override
    public void onBackPressed()
    {
        returnToList();
    }

    /*
         * Message dialog with a single Ok button. OkAction determines whether
         * or not we must do something after pressing ok: if OkAction == 1,
         * navigateBack is called. MsgType 1 shows an error title, 2 a warning title.
         */
    public final void showMessageDialog(String message, final int OkAction, int MsgType) {
        Log.d(null, "7 at the beg of showMessageEx - msg:" + message);
        // For a MsgType other than 1 or 2, the title stays empty.
        String title = "";
        // The message is stored in AppState.messageText, and the dialog then reads it from there.
        AppState.messageText = message;
        if (MsgType == 1)
            title = AppState.labels.get(206).toString(); //error
        else if (MsgType == 2)
            title = AppState.labels.get(42).toString(); //warning
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(title);
        // OkAction is final so that this anonymous listener can read it after showMessageDialog
        // has returned.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (OkAction == 1) {
                    TeklifListesiActivity.this.navigateBack();
                }
            }
        });
        // Any exception from creating or showing the dialog is swallowed, so the caller carries on
        // without a dialog.
        try {
            AlertDialog alert11 = builder.create();

            alert11.show();
        } catch (Exception ex) {
        }
    }
    /**
     * UNSPECIFIED hands the orientation back to the system, undoing the fixed orientation set by
     * computeOrientation.
     */
    public final void unlockOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Unlike navigateBack, this leaves AppState.teklifRootLevel unchanged.
     */
    public void returnToList()
    {
        Intent iBack = new Intent(this, TumUygulamalarActivity.class);
        startActivity(iBack);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teklif_listesi);
        getIntent();
      
        Log.d("ZUZU", "intentRootActivitySAT'da: " + AppState.teklifRootLevel);
        // Must follow setContentView, because findViewById needs the inflated layout.
        _bindLabels();
        //dynamically fill teklif records
        LinearLayout ll = (LinearLayout) findViewById(R.id.llContent);
        // Each group becomes a RelativeLayout row made of a colour strip, a spacer, a title, a
        // caption, an optional status label, a right arrow and a divider. Adding k to each base id
        // keeps the children's ids distinct, and the RIGHT_OF and BELOW rules resolve against
        // siblings in the same row.
        for (int k = 0; k < AppState.teklifGroups.size(); k++) {
            // A final copy of k that the row's click listener captures.
            final int index = k;
            rowLayout = new RelativeLayout(this);
            rowLayout.setId(188411 + k);
            RelativeLayout.LayoutParams rlRow
                    = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(rlRow);
            rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            ll.addView(rowLayout);
            //vertical orange bar
            ImageView vcolorstrip1 = new ImageView(this);
            vcolorstrip1.setId(711 + k);
            int realWidth = _dpToPx(8);
            int realHeight = _dpToPx(41);
            RelativeLayout.LayoutParams rlVV
                    = new RelativeLayout.LayoutParams(realWidth, realHeight);
            rlVV.setMargins(0, _dpToPx(2), 0, 0);
            vcolorstrip1.setLayoutParams(rlVV);
            vcolorstrip1.setImageResource(R.drawable.orange_bar);
            rowLayout.addView(vcolorstrip1);
            //vertical spacer bar
            TextView lVSpacer = new TextView(this);
            lVSpacer.setId(1431 + k);
            realWidth = _dpToPx(11);
            realHeight = _dpToPx(41);
            rlVV = new RelativeLayout.LayoutParams(realWidth, realHeight);
            rlVV.setMargins(0, 1, 0, 0);
            rlVV.addRule(RelativeLayout.RIGHT_OF, vcolorstrip1.getId());
            lVSpacer.setLayoutParams(rlVV);
            lVSpacer.setText(" ");
            rowLayout.addView(lVSpacer);


            //title
            TextView lblTitle1 = new TextView(this);
            lblTitle1.setId(1131 + k);
            rlVV
                    = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlVV.setMargins(0, 15, 100, 0);
            rlVV.addRule(RelativeLayout.RIGHT_OF, lVSpacer.getId());
            lblTitle1.setLayoutParams(rlVV);
            lblTitle1.setText(AppState.teklifGroups.get(k).getAciklama());
            lblTitle1.setTextColor(Color.parseColor("#000000"));
            lblTitle1.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            lblTitle1.setTypeface(Typeface.DEFAULT_BOLD);
            lblTitle1.setSingleLine(true);
            lblTitle1.setEllipsize(TextUtils.TruncateAt.END);
            rowLayout.addView(lblTitle1);

            //caption under title
            TextView lblCap1 = new TextView(this);
            lblCap1.setId(1731 + k);
            realWidth = _dpToPx(102);
            realHeight = _dpToPx(20);
            rlVV = new RelativeLayout.LayoutParams
                    (realWidth, realHeight);
            lblCap1.setLayoutParams(rlVV);
            // The rules are added after setLayoutParams and still take effect, because the view
            // holds this same params object and reads it at layout time.
            rlVV.addRule(RelativeLayout.BELOW, lblTitle1.getId());
            rlVV.addRule(RelativeLayout.RIGHT_OF, lVSpacer.getId());
            lblCap1.setText(AppState.teklifGroups.get(k).getTeklifGrupNo());
            lblCap1.setTextColor(Color.parseColor("#727272"));
            // getSource must be non-null here, since equals is called on it; SRM rows get a
            // different caption colour.
            if (AppState.teklifGroups.get(k).getSource().equals("SRM")) {
                lblCap1.setTextColor(Color.parseColor("#d99895"));
            }
            lblCap1.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
            rowLayout.addView(lblCap1);


            //right to caption - "pending for approval" if needed
            if (AppState.teklifGroups.get(k).getOnayli().equals("Y")) {
                TextView lblPendingApp1 = new TextView(this);
                lblPendingApp1.setId(2731 + k);
                realWidth = _dpToPx(120);
                realHeight = _dpToPx(20);
                rlVV = new RelativeLayout.LayoutParams
                        (realWidth, realHeight);
                lblPendingApp1.setLayoutParams(rlVV);
                rlVV.addRule(RelativeLayout.BELOW, lblTitle1.getId());
                rlVV.addRule(RelativeLayout.RIGHT_OF, lblCap1.getId());
                lblPendingApp1.setText(" " + AppState.labels.get(528).toString());
                lblPendingApp1.setTextColor(Color.parseColor("#6e9b8b"));
                lblPendingApp1.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
                rowLayout.addView(lblPendingApp1);
            }
          
            //arrow icon at right edge
            ImageView imgArrowRight = new ImageView(this);
            imgArrowRight.setId(2031 + k);
            realWidth = _dpToPx(23);
            realHeight = _dpToPx(23);
            rlVV = new RelativeLayout.LayoutParams
                    (realWidth, realHeight);
            // -1 is RelativeLayout.TRUE, the value that rules without an anchor view expect.
            rlVV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rlVV.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            rlVV.setMargins(0, 0, _dpToPx(10), 0);
            imgArrowRight.setLayoutParams(rlVV);
            imgArrowRight.setImageResource(R.drawable.arrow_right3);
            rowLayout.addView(imgArrowRight);


            View vhr1 = new View(this);
            //gray line under the row
            rlVV = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            rlVV.setMargins(0, _dpToPx(8), 0, 0);
            // Placed below the colour strip with an 8 dp gap, giving a one-pixel grey divider
            // across the full width of the row.
            rlVV.addRule(RelativeLayout.BELOW, vcolorstrip1.getId());
            vhr1.setLayoutParams(rlVV);
            vhr1.setBackgroundColor(Color.parseColor("#b8b8b8"));
            rowLayout.addView(vhr1);
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped index and group are stored in AppState for TeklifActivity and for
                    // the load task to use.
                    AppState.activeTeklifIndex = index;
                    AppState.activeTeklif = AppState.teklifGroups.get(AppState.activeTeklifIndex);
                    if (AppState.activeTeklif.getSource().equals("SRM")) {
                        Log.d("MV", "will load Teklif Detay for SRM");
                        // Marks that the upcoming task result should open the detail screen.
                        detailRequested = true;
                        // ACIKLAMA goes through htmlEncode, so characters such as < or & in the
                        // description are escaped inside the XML.
                        String urlstr = "<GNS><OBJECT>GET_TEKLIF_DETAY_SRM</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><LANGU>" + AppState.userInfo.getLangu() + "</LANGU><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><LANGU>" + AppState.userInfo.getLangu() + "</LANGU><USERID>" + AppState.userId + "</USERID><SATGROUP>" + AppState.activeSatGroup + "</SATGROUP><TEKLIF_GRUP_NO>" + AppState.activeTeklif.getTeklifGrupNo() + "</TEKLIF_GRUP_NO><ACIKLAMA>" + TextUtils.htmlEncode(AppState.activeTeklif.getAciklama()) + "</ACIKLAMA></GNS>";
                        if (loadTask != null) {
                            try {
                                // AsyncTask.cancel makes a cancelled task skip onPostExecute, so
                                // only the newest task acts on detailRequested.
                                loadTask.cancel(true);
                                Log.d(null, "socket cancelled");
                            }
                            catch (Exception ex)
                            {}
                        }
                        loadTask = new TeklifLoadTask(TeklifListesiActivity.this);
                        loadTask.execute(urlstr);

                    } else {
                        Log.d("MV", "SAP Teklif / AppState.activeTeklifIndex = " + AppState.activeTeklifIndex);
                        // Groups from any source other than "SRM" open the detail screen without a
                        // request, using the activeTeklif just set.
                        Intent iDetail = new Intent(TeklifListesiActivity.this, TeklifActivity.class);
                        startActivity(iDetail);
                        TeklifListesiActivity.this.finish();
                    }
                }
            });

        }

        Button btnGeri = findViewById(R.id.btnGeriTeklifListesi);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as the system back key.
                returnToList();
            }
        });

        AppState.trackActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.teklif_listesi, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // On leaving the screen, records label 668 as the activity name and "CIKIS" as the
            // content, then starts AppState.ActivityEventTask. Any exception is logged rather than
            // thrown, so pausing is never interrupted.
            AppState.activityName = AppState.labels.get(668).toString();
            AppState.contentInfo = "CIKIS";
            (new AppState.ActivityEventTask()).execute();
        } catch (Exception ex) {
            Log.d("DBTaskException", ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The same event as onPause, but with content "GIRIS" when the screen comes back to
            // the foreground.
            AppState.activityName = AppState.labels.get(668).toString();
            AppState.contentInfo = "GIRIS";
            (new AppState.ActivityEventTask()).execute();
        } catch (Exception ex) {
            Log.d("DBTaskException", ex.getMessage());
        }
    }
}
