/*
 * Shows the leave balances held in AppState.leaveType as a table built once in onCreate: a header
 * row of column captions, then one row per kind of leave with its A to D values. Kinds that have
 * only a used figure fill column C and leave the others empty, and the last three kinds have no A
 * value. Back, from the button or the device, opens TumUygulamalarActivity and closes this screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import unnamed.LeaveInfo;

/**
 * The leave balances of the GET_PROFIL reply (AppState.leaveType), one row per kind of leave:
 * balance (A), quota (B), used this year (C) and remaining (D).
 */
public class IzinBilgileriActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin_bilgileri);

        ((TextView) findViewById(R.id.tvIzinBilgileriTitle)).setText(AppState.labels.get(448).toString());
        Button geri = (Button) findViewById(R.id.btnGeriIzinBilgileri);
        geri.setText(AppState.labels.get(12).toString());
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // AppState.leaveType must be set before this screen opens; its period year is shown above
        // the table.
        LeaveInfo l = AppState.leaveType;
        ((TextView) findViewById(R.id.tvDonemIzinBilgileri)).setText(AppState.labels.get(459).toString() + ": " + l.getDonemYil());
        TableLayout table = (TableLayout) findViewById(R.id.tlIzinBilgileri);
        // Header row: an empty corner cell, then the captions for columns A to D, which are labels
        // 493 to 496.
        addRow(table, "", AppState.labels.get(493).toString(), AppState.labels.get(494).toString(),
                AppState.labels.get(495).toString(), AppState.labels.get(496).toString());
        addRow(table, AppState.labels.get(482).toString(), l.getYillikUcretliIzinA(), l.getYillikUcretliIzinB(), l.getYillikUcretliIzinC(), l.getYillikUcretliIzinD());
        addRow(table, AppState.labels.get(566).toString(), l.getUcretliMazeretIzniA(), l.getUcretliMazeretIzniB(), l.getUcretliMazeretIzniC(), l.getUcretliMazeretIzniD());
        // Empty strings keep the columns aligned: every row has five cells, so a kind with only a
        // C figure still lines up under its header.
        addRow(table, AppState.labels.get(483).toString(), "", "", l.getUcretsizMazeretIzniAsimC(), "");
        addRow(table, AppState.labels.get(484).toString(), l.getSerbestZamanIzniA(), l.getSerbestZamanIzniB(), l.getSerbestZamanIzniC(), l.getSerbestZamanIzniD());
        addRow(table, AppState.labels.get(577).toString(), l.getDenklestirmeIzniA(), l.getDenklestirmeIzniB(), l.getDenklestirmeIzniC(), l.getDenklestirmeIzniD());
        addRow(table, AppState.labels.get(485).toString(), "", "", l.getUcretsizIzinC(), "");
        addRow(table, AppState.labels.get(486).toString(), "", "", l.getIstirahatIsyeriHekimiC(), "");
        addRow(table, AppState.labels.get(487).toString(), "", "", l.getIstirahatSgkC(), "");
        addRow(table, AppState.labels.get(488).toString(), "", "", l.getSosyalIzinlerC(), "");
        addRow(table, AppState.labels.get(567).toString(), "", "", l.getYolIzniC(), "");
        addRow(table, AppState.labels.get(492).toString(), "", "", l.getTasinmaIzniC(), "");
        addRow(table, AppState.labels.get(489).toString(), "", l.getSendikalEgitimIzniB(), l.getSendikalEgitimIzniC(), l.getSendikalEgitimIzniD());
        addRow(table, AppState.labels.get(490).toString(), "", l.getSendikalIzinB(), l.getSendikalIzinC(), l.getSendikalIzinD());
        addRow(table, AppState.labels.get(491).toString(), "", l.getSendikalGenelKurulIzniB(), l.getSendikalGenelKurulIzniC(), l.getSendikalGenelKurulIzniD());
    }

    /**
     * Adds one padded TextView per cell in a new TableRow; the table is filled only once, so it is
     * never cleared.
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
     * Opens TumUygulamalarActivity through a new Intent and finishes this screen, instead of
     * relying on the back stack.
     */
    public void goBack() {
        startActivity(new Intent(this, TumUygulamalarActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
