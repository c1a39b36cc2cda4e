/*
 * Checks how AppServerUtils reads server replies in the <GNS> XML form into status objects, row
 * lists and the static fields of AppState, and how fetchSocketData reports a connection that
 * fails. The parse tests pass literal XML strings, then read back both the objects they passed in
 * and the AppState fields the parsers also set, so all tests share that static state. The socket
 * test points the static serverHost and serverPort at a closed local port and puts them back in a
 * finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.elsaza.sisecamcamport.mobile.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppServerUtilsTest {

    @Test
    public void parseStatusReadsCodeAndMessageAndFlagsANonNumber() {
        // One ResponseStatus is reused for all three calls, so each group of assertions checks the
        // values that the latest call wrote over the earlier ones.
        ResponseStatus status = new ResponseStatus();
        assertEquals(0, AppServerUtils.parseStatus("<GNS><STATUS>0</STATUS><ERRMSG></ERRMSG></GNS>", status));
        assertEquals(0, status.getCode());
        assertEquals(0, status.getFlag());

        // A negative STATUS still gives a return of 0, because the return value only tells whether
        // the reply could be read, not what the server reported. The code -5678 is also copied
        // into AppState.statusCodeResult.
        assertEquals(0, AppServerUtils.parseStatus("<GNS><STATUS>-5678</STATUS><ERRMSG>Oturum gecersiz</ERRMSG></GNS>", status));
        assertEquals(-5678, status.getCode());
        assertEquals("Oturum gecersiz", status.getMessage());
        assertEquals(-5678, AppState.statusCodeResult);

        // When STATUS is not a number, the parser returns -1 and sets both code and flag to -1,
        // but it still reads ERRMSG into the message.
        assertEquals(-1, AppServerUtils.parseStatus("<GNS><STATUS>x</STATUS><ERRMSG>bozuk</ERRMSG></GNS>", status));
        assertEquals(-1, status.getCode());
        assertEquals(-1, status.getFlag());
        assertEquals("bozuk", status.getMessage());
    }

    @Test
    public void parseFmRowsReadsEveryRowWithItsDisplayValuesAndNoneFromAnEmptyList() {
        // Comma decimals become dot decimals with trailing zeros dropped ("8,00" gives "8.0",
        // "1,5000" gives "1.5"). The date 2024-03-05 is shown as day.month.year without leading
        // zeros, which gives "5.3.2024".
        String row1 = "<FM_ROW><PERNR>1001</PERNR><ENAME>Ayse</ENAME><BEGDA>2024-03-05</BEGDA><ENDDA>2024-03-06</ENDDA>"
                + "<ANZHL>8,00</ANZHL><IZNAN>1,5000</IZNAN><UCRTS>0</UCRTS></FM_ROW>";
        // The second row has a BEGDA that is not a date and no ENDDA at all; both formatted dates
        // come out as empty strings instead of making the parse fail.
        String row2 = "<FM_ROW><PERNR>1002</PERNR><ENAME>Mehmet</ENAME><BEGDA>bad</BEGDA></FM_ROW>";
        ArrayList<FmRow> rows = new ArrayList<>();
        assertEquals(0, AppServerUtils.parseFmRows("<GNS><STATUS>0</STATUS><FM_ROWS>" + row1 + row2 + "</FM_ROWS></GNS>", rows));
        assertEquals(2, rows.size());
        assertEquals("Ayse", rows.get(0).getEname());
        assertEquals("5.3.2024", rows.get(0).getBegdaFormatted());
        assertEquals("8.0", rows.get(0).getAnzhlFormatted());
        assertEquals("1.5", rows.get(0).getIznanFormatted());
        assertEquals("1002", rows.get(1).getPernr());
        assertEquals("", rows.get(1).getBegdaFormatted());
        assertEquals("", rows.get(1).getEnddaFormatted());
        // assertSame shows that the parser stores the caller's own list in AppState.fmRows, not a
        // copy of it.
        assertSame(rows, AppState.fmRows);

        ArrayList<FmRow> none = new ArrayList<>();
        // An empty FM_ROWS element still counts as a successful parse (return 0) and adds no rows.
        assertEquals(0, AppServerUtils.parseFmRows("<GNS><STATUS>0</STATUS><FM_ROWS></FM_ROWS></GNS>", none));
        assertEquals(0, none.size());
    }

    @Test
    public void parseReturnCodeKeepsSubcodeInReturnCodeAndTextInReturnMessage() {
        // The text of E_SUBRC ("0") goes into AppState.returnCode as a string, and the text of
        // E_RETURN goes into returnMessage.
        assertEquals(0, AppServerUtils.parseReturnCode("<GNS><E_RETURN>Kaydedildi</E_RETURN><E_SUBRC>0</E_SUBRC></GNS>"));
        assertEquals("0", AppState.returnCode);
        assertEquals("Kaydedildi", AppState.returnMessage);

        // An empty E_SUBRC is stored as "-1", while the message is still kept.
        AppServerUtils.parseReturnCode("<GNS><E_RETURN>Hata</E_RETURN><E_SUBRC></E_SUBRC></GNS>");
        assertEquals("-1", AppState.returnCode);
        assertEquals("Hata", AppState.returnMessage);
    }

    @Test
    public void parseSatRowsGivesEachRequisitionOnlyItsOwnLines() {
        // There are two requisitions, S1 with two detail lines and S2 with one. The second line of
        // S1 has no SAT_NO of its own and no MIKTAR_BIRIM, so the assertions show that each detail
        // line takes its parent's SAT_NO and that lines are not mixed between requisitions.
        String xml = "<GNS><STATUS>0</STATUS><SAT_ROWS>"
                + "<SAT_ROW><SAT_NO>S1</SAT_NO><ACIKLAMA>Kalip</ACIKLAMA><SAT_DETAY_ROWS>"
                + "<SAT_DETAY_ROW><SAT_DETAY_NO>10</SAT_DETAY_NO><MIKTAR_BIRIM>KG</MIKTAR_BIRIM><MIKTAR>5</MIKTAR></SAT_DETAY_ROW>"
                + "<SAT_DETAY_ROW><SAT_DETAY_NO>20</SAT_DETAY_NO><MIKTAR>7</MIKTAR></SAT_DETAY_ROW>"
                + "</SAT_DETAY_ROWS></SAT_ROW>"
                + "<SAT_ROW><SAT_NO>S2</SAT_NO><SAT_DETAY_ROWS>"
                + "<SAT_DETAY_ROW><SAT_DETAY_NO>30</SAT_DETAY_NO></SAT_DETAY_ROW>"
                + "</SAT_DETAY_ROWS></SAT_ROW></SAT_ROWS></GNS>";
        ArrayList<SatRecord> rows = new ArrayList<>();
        assertEquals(0, AppServerUtils.parseSatRows(xml, rows));
        assertEquals(2, rows.size());
        assertEquals("Kalip", rows.get(0).getAciklama());
        assertEquals(2, rows.get(0).details.size());
        assertEquals("S1", rows.get(0).details.get(1).getSatNo());
        assertEquals("5", rows.get(0).details.get(0).getMiktar());
        assertEquals("KG", rows.get(0).details.get(0).getMiktarBirim());
        assertEquals(1, rows.get(1).details.size());
        assertEquals("30", rows.get(1).details.get(0).getSatDetayNo());
        assertEquals("S2", rows.get(1).details.get(0).getSatNo());
        assertSame(rows, AppState.satRecords);
    }

    @Test
    public void fetchSocketDataReportsTransportFailure() throws Exception {
        AppState.reset();
        String host = AppServerUtils.serverHost;
        int port = AppServerUtils.serverPort;
        // Binding to port 0 lets the system pick a free port. Closing the socket at once leaves a
        // port with no listener, so the connection attempt below fails.
        ServerSocket probe = new ServerSocket(0);
        int freePort = probe.getLocalPort();
        probe.close();
        try {
            AppServerUtils.serverHost = "localhost";
            AppServerUtils.serverPort = freePort;
            StringBuilder reply = new StringBuilder("old");
            StringBuilder err = new StringBuilder();
            // A transport failure gives -5555. It also empties the reply buffer that held "old",
            // writes some text into err, and sets AppState.socketErrorMessage to label 152.
            assertEquals(-5555, AppServerUtils.fetchSocketData("<GNS><OBJECT>GET_BADGE_COUNT</OBJECT></GNS>", reply, err));
            assertEquals("", reply.toString());
            assertFalse(err.toString().isEmpty());
            assertEquals(AppState.labels.get(152), AppState.socketErrorMessage);
            assertFalse(AppState.socketErrorMessage.isEmpty());
        } finally {
            AppServerUtils.serverHost = host;
            AppServerUtils.serverPort = port;
        }
    }
}
