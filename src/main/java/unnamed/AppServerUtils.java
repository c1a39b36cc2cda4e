/*
 * Turns the XML replies of the app server into app objects and shared AppState fields, and sends
 * requests to that server over TLS. fetchSocketData writes a request to serverHost:serverPort and
 * collects the raw reply until a closing GNS tag or end of stream. fetchPasswordChange and
 * fetchAuthStatus chain that call with parseStatus and a return-code parser. Each parse method
 * pulls element text by tag name through XmlTagExtractor.extract and splits repeated rows with
 * extractList, then copies each text into setters, caller-supplied lists or static AppState
 * fields, so callers read results from AppState as well as from the arguments. Many methods clear
 * AppState.errorMessage first and return 0 on success or -1 on a caught exception with its message
 * stored there; several have no try block and let exceptions reach the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elsaza.sisecamcamport.mobile.AppState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AppServerUtils {
    /**
     * Host name that fetchSocketData connects to and that the server certificate must match. It is
     * public, mutable and read on every call, so a change takes effect with the next request.
     */
    public static String serverHost = "appserver.example";
    /**
     * Port for the same connection, read on every call to fetchSocketData together with
     * serverHost.
     */
    public static int serverPort = 8447;

    /**
     * Fills document from the MDF element of xml: header and data fields, three competency lists,
     * test scores, edit flags and the nested competency groups. Every list is appended to and
     * never cleared, so parsing twice into the same document repeats every row. Returns 0, or -1
     * with the exception message in AppState.errorMessage; on -1, the fields and rows set before
     * the throw keep their values.
     */
    public static int parseMdfDocument(String xml, MdfDocument document) {
        // Reset on entry, so after a return of 0 it is empty and after -1 it holds this call's
        // exception message.
        AppState.errorMessage = "";

        try {
            // Requires AppState.mdfIndex to be a valid index into mdfRows. Otherwise the
            // exception is caught and -1 returned before any tag is read.
            document.statu = AppState.mdfRows.get(AppState.mdfIndex).statu;
            // One builder serves every header and data field. Each field is read right after its
            // own extract call, so each extract and assignment pair must stay together and in this
            // order.
            StringBuilder value = new StringBuilder();

            StringBuilder mdf_xml = new StringBuilder();
            // All later lookups search only the MDF element's text, so matching tags elsewhere in
            // xml are never read.
            XmlTagExtractor.extract(xml, "MDF", mdf_xml);

            StringBuilder header_xml = new StringBuilder();
            // Header tags are looked up only in the HEADER text. A tag of the same name outside
            // HEADER therefore cannot feed these header fields.
            XmlTagExtractor.extract(mdf_xml.toString(), "HEADER", header_xml);
            XmlTagExtractor.extract(header_xml.toString(), "ORGEHT", value);
            document.header.orgUnit = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "BOLUMT", value);
            document.header.departmentName = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "ENAME", value);
            document.header.employeeName = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "MLK01", value);
            document.header.mlk01 = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "MLK02", value);
            document.header.mlk02 = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "CREAT1", value);
            document.header.creat1 = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "CREUZ1", value);
            document.header.creuz1 = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "CREAT2", value);
            document.header.creat2 = value.toString();
            XmlTagExtractor.extract(header_xml.toString(), "CREUZ2", value);
            document.header.creuz2 = value.toString();

            StringBuilder data_xml = new StringBuilder();
            // DATA fields are looked up only in the DATA text. The numbered groups 1, 2 and 3 map
            // one to one onto the document's fields ending in 1, 2 and 3.
            XmlTagExtractor.extract(mdf_xml.toString(), "DATA", data_xml);
            XmlTagExtractor.extract(data_xml.toString(), "APLNO", value);
            document.data.aplNo = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "PLANS", value);
            document.data.plans = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "EDDR1", value);
            document.data.eddr1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DUTR1", value);
            document.data.dutr1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DBUR1", value);
            document.data.dbur1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "COMR1", value);
            document.data.comr1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "IKPR1", value);
            document.data.ikpr1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GND01", value);
            document.data.gnd01 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT01", value);
            document.data.gbt01 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "EDDR2", value);
            document.data.eddr2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DUTR2", value);
            document.data.dutr2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DBUR2", value);
            document.data.dbur2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "COMR2", value);
            document.data.comr2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "IKPR2", value);
            document.data.ikpr2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GND02", value);
            document.data.gnd02 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT02", value);
            document.data.gbt02 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "EDDR3", value);
            document.data.eddr3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DUTR3", value);
            document.data.dutr3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DBUR3", value);
            document.data.dbur3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "COMR3", value);
            document.data.comr3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "IKPR3", value);
            document.data.ikpr3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GND03", value);
            document.data.gnd03 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT03", value);
            document.data.gbt03 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT01T", value);
            document.data.gbt01t = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT02T", value);
            document.data.gbt02t = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GBT03T", value);
            document.data.gbt03t = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DESC1", value);
            document.data.desc1 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DESC2", value);
            document.data.desc2 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "DESC3", value);
            document.data.desc3 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GTX01", value);
            document.data.gtx01 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GTX02", value);
            document.data.gtx02 = value.toString();
            XmlTagExtractor.extract(data_xml.toString(), "GTX03", value);
            document.data.gtx03 = value.toString();
            // DURUM is stored as text in data.durum and is separate from document.statu, which was
            // copied from the selected MDF list row before any tag was read.
            XmlTagExtractor.extract(data_xml.toString(), "DURUM", value);
            document.data.durum = value.toString();

            // The three competency sections share one row layout, a YETKINLIK with OBJID, STEXT,
            // PROFCY, PROFC_TEXT, NEDEN, CHARA and CHARAT. They differ only in the enclosing tag
            // and the target list; this first one fills document.competencies.
            StringBuilder kurumsal_yetkinlikler_xml = new StringBuilder();
            XmlTagExtractor.extract(mdf_xml.toString(), "KURUMSAL_YETKINLIKLER", kurumsal_yetkinlikler_xml);
            List<String> yetkinlik_rows = new ArrayList<>();
            XmlTagExtractor.extractList(kurumsal_yetkinlikler_xml, "YETKINLIK", yetkinlik_rows);

            // One Competency for each YETKINLIK element, in document order. An absent or empty
            // section adds nothing and is not an error.
            for(int i = 0; i < yetkinlik_rows.size(); i++) {
                Competency competency = new Competency();
                String yetkinlik_xml = yetkinlik_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(yetkinlik_xml, "OBJID", value);
                competency.objid = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "STEXT", value);
                competency.stext = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFCY", value);
                competency.profcy = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFC_TEXT", value);
                competency.profcText = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "NEDEN", value);
                competency.neden = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARA", value);
                competency.chara = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARAT", value);
                competency.charat = value.toString();

                // A competency is added only after all seven fields are read, so a throw inside a
                // row leaves that row out of the list.
                document.competencies.add(competency);
            }

            StringBuilder liderlik_yetkinlikleri_xml = new StringBuilder();
            // Rows found here go to leadershipCompetencies. The row tag YETKINLIK is the same as
            // in the corporate section, so only the enclosing element decides the list.
            XmlTagExtractor.extract(mdf_xml.toString(), "LIDERLIK_YETKINLIKLER", liderlik_yetkinlikleri_xml);
            yetkinlik_rows = new ArrayList<>();
            XmlTagExtractor.extractList(liderlik_yetkinlikleri_xml, "YETKINLIK", yetkinlik_rows);

            for(int i = 0; i < yetkinlik_rows.size(); i++) {
                Competency competency = new Competency();
                String yetkinlik_xml = yetkinlik_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(yetkinlik_xml, "OBJID", value);
                competency.objid = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "STEXT", value);
                competency.stext = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFCY", value);
                competency.profcy = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFC_TEXT", value);
                competency.profcText = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "NEDEN", value);
                competency.neden = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARA", value);
                competency.chara = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARAT", value);
                competency.charat = value.toString();

                document.leadershipCompetencies.add(competency);
            }

            StringBuilder isailesi_yetkinlikless_xml = new StringBuilder();
            // Job-family competencies, parsed the same way into jobCompetencies.
            XmlTagExtractor.extract(mdf_xml.toString(), "ISAILESI_YETKINLIKLER", isailesi_yetkinlikless_xml);
            yetkinlik_rows = new ArrayList<>();
            XmlTagExtractor.extractList(isailesi_yetkinlikless_xml, "YETKINLIK", yetkinlik_rows);

            for(int i = 0; i < yetkinlik_rows.size(); i++) {
                Competency competency = new Competency();
                String yetkinlik_xml = yetkinlik_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(yetkinlik_xml, "OBJID", value);
                competency.objid = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "STEXT", value);
                competency.stext = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFCY", value);
                competency.profcy = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "PROFC_TEXT", value);
                competency.profcText = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "NEDEN", value);
                competency.neden = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARA", value);
                competency.chara = value.toString();
                XmlTagExtractor.extract(yetkinlik_xml, "CHARAT", value);
                competency.charat = value.toString();

                document.jobCompetencies.add(competency);
            }

            StringBuilder test_puanlari_xml = new StringBuilder();
            // Test scores: each TEST_PUANI inside TEST_PUANLARI becomes one TestResultRow with
            // seven text fields. PUAN and PUANS are kept as text with no numeric check.
            XmlTagExtractor.extract(mdf_xml.toString(), "TEST_PUANLARI", test_puanlari_xml);
            List<String> test_rows = new ArrayList<>();
            XmlTagExtractor.extractList(test_puanlari_xml, "TEST_PUANI", test_rows);

            for(int i = 0; i < test_rows.size(); i++) {
                TestResultRow test = new TestResultRow();
                String test_xml = test_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(test_xml, "TTYPET", value);
                test.ttypet = value.toString();
                XmlTagExtractor.extract(test_xml, "PUAN", value);
                test.puan = value.toString();
                XmlTagExtractor.extract(test_xml, "PUANS", value);
                test.puans = value.toString();
                XmlTagExtractor.extract(test_xml, "YETERT", value);
                test.yetert = value.toString();
                XmlTagExtractor.extract(test_xml, "EXAMT", value);
                test.examt = value.toString();
                XmlTagExtractor.extract(test_xml, "EXAMR", value);
                test.examr = value.toString();
                XmlTagExtractor.extract(test_xml, "STARH", value);
                test.starh = value.toString();

                // The row is appended only once all seven tags are read.
                document.testResults.add(test);
            }

            // The six edit flags are read straight from the MDF element, not from HEADER or DATA,
            // and are stored as text without interpretation.
            XmlTagExtractor.extract(mdf_xml.toString(), "KURUMSAL_EDIT", value);
            document.corporateEdit = value.toString();
            XmlTagExtractor.extract(mdf_xml.toString(), "LIDERLIK_EDIT", value);
            document.leadershipEdit = value.toString();
            XmlTagExtractor.extract(mdf_xml.toString(), "ISAILESI_EDIT", value);
            document.jobEdit = value.toString();
            XmlTagExtractor.extract(mdf_xml.toString(), "DESC1_EDIT", value);
            document.desc1Edit = value.toString();
            XmlTagExtractor.extract(mdf_xml.toString(), "DESC2_EDIT", value);
            document.desc2Edit = value.toString();
            XmlTagExtractor.extract(mdf_xml.toString(), "DESC3_EDIT", value);
            document.desc3Edit = value.toString();

            StringBuilder yetkinlik_set_xml = new StringBuilder();
            // Competency groups are three levels deep. An MDF_YETKINLIK_SET_ROW holds OBJID, STEXT
            // and PROFC_ROWS; each PROFC_ROW becomes a LevelRow with RATING, PSTEXT and TEXT_ROWS;
            // each TEXT_ROW becomes a LevelCheckItem with RATING and TLINE.
            XmlTagExtractor.extract(mdf_xml.toString(), "MDF_YETKINLIK_SET_ROWS", yetkinlik_set_xml);
            List<String> yetkinlik_set_rows = new ArrayList<>();
            XmlTagExtractor.extractList(yetkinlik_set_xml, "MDF_YETKINLIK_SET_ROW", yetkinlik_set_rows);

            for(int i = 0; i < yetkinlik_set_rows.size(); i++) {
                CompetencyGroup set = new CompetencyGroup();
                String set_xml = yetkinlik_set_rows.get(i);
                // The group's OBJID and STEXT are read through this builder before the inner loops
                // replace it with new ones.
                StringBuilder temp_value = new StringBuilder();
                XmlTagExtractor.extract(set_xml, "OBJID", temp_value);
                set.objid = temp_value.toString();
                XmlTagExtractor.extract(set_xml, "STEXT", temp_value);
                set.stext = temp_value.toString();
                StringBuilder level_xml = new StringBuilder();
                // Searching set_xml rather than mdf_xml keeps each group's levels inside that
                // group.
                XmlTagExtractor.extract(set_xml, "PROFC_ROWS", level_xml);
                List<String> level_rows = new ArrayList<>();
                XmlTagExtractor.extractList(level_xml, "PROFC_ROW", level_rows);

                for(int j = 0; j < level_rows.size(); j++) {
                    LevelRow level = new LevelRow();
                    String level_row_xml = level_rows.get(j);
                    temp_value = new StringBuilder();
                    XmlTagExtractor.extract(level_row_xml, "RATING", temp_value);
                    level.rating = temp_value.toString();
                    XmlTagExtractor.extract(level_row_xml, "PSTEXT", temp_value);
                    level.pstext = temp_value.toString();

                    StringBuilder check_item_xml = new StringBuilder();
                    XmlTagExtractor.extract(level_row_xml, "TEXT_ROWS", check_item_xml);
                    List<String> check_item_rows = new ArrayList<>();
                    XmlTagExtractor.extractList(check_item_xml, "TEXT_ROW", check_item_rows);

                    for(int k = 0; k < check_item_rows.size(); k++) {
                        LevelCheckItem item = new LevelCheckItem();
                        String check_item_row_xml = check_item_rows.get(k);
                        temp_value = new StringBuilder();
                        XmlTagExtractor.extract(check_item_row_xml.toString(), "RATING", temp_value);
                        item.rating = temp_value.toString();
                        XmlTagExtractor.extract(check_item_row_xml, "TLINE", temp_value);
                        item.tline = temp_value.toString();

                        level.items.add(item);
                    }

                    set.levels.add(level);
                }

                // Items go into level.items before the level joins set.levels, and the group joins
                // document.competencyGroups only after all its levels. A throw inside a group
                // therefore leaves that whole group out of the document.
                document.competencyGroups.add(set);
            }
        }
        catch(Exception e) {
            // getMessage can return null, so after a failure errorMessage can be null instead of
            // holding text.
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Appends one MdfRow for each MDF_ROW inside MDF_ROWS, with six text fields each. rows is not
     * cleared first, and on -1 it keeps the rows added before the exception. parseMdfDocument
     * reads the statu field from entries of AppState.mdfRows, which has this row type.
     */
    public static int parseMdfRows(String xml, ArrayList<MdfRow> rows) {
        AppState.errorMessage = "";

        try {
            StringBuilder mdf_row_xml = new StringBuilder();
            XmlTagExtractor.extract(xml, "MDF_ROWS", mdf_row_xml);
            List<String> mdf_rows_strings = new ArrayList<>();
            XmlTagExtractor.extractList(mdf_row_xml, "MDF_ROW", mdf_rows_strings);

            for(int i = 0; i < mdf_rows_strings.size(); i++) {
                MdfRow mdf_row = new MdfRow();
                String mdf_row_string = mdf_rows_strings.get(i);
                // A new builder for each row. The six fields are read from that row's own text, so
                // a tag in one row never fills another row's field.
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(mdf_row_string, "APLNO", value);
                mdf_row.aplno = value.toString();
                XmlTagExtractor.extract(mdf_row_string, "ENAME", value);
                mdf_row.ename = value.toString();
                XmlTagExtractor.extract(mdf_row_string, "PLANS", value);
                mdf_row.plans = value.toString();
                XmlTagExtractor.extract(mdf_row_string, "PLANST", value);
                mdf_row.planst = value.toString();
                XmlTagExtractor.extract(mdf_row_string, "STATU", value);
                mdf_row.statu = value.toString();
                XmlTagExtractor.extract(mdf_row_string, "STATUT", value);
                mdf_row.statut = value.toString();

                rows.add(mdf_row);
            }
        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC in AppState.returnMessage and AppState.returnCode. Only this
     * variant normalises the sub-code.
     */
    public static int parseReturnCode(String xml) {
        // Returns -1 only if extraction throws. A missing or non-numeric E_SUBRC still returns 0:
        // "4" stays "4", while "" and "4a" both become "-1".
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.returnMessage = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.returnCode = value.toString();
            // A non-integer E_SUBRC, including an empty one, is replaced by "-1". Code that later
            // parses returnCode as an int therefore never throws.
            try {
                Integer.parseInt(AppState.returnCode);
            }
            catch (Exception ignored) {
                AppState.returnCode = "-1";
            }
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Loads the signed-in user's profile and counters from the reply into AppState.userInfo and
     * other AppState fields. It then derives numeric counts and totals, updates the launcher badge
     * through DeviceUtils when the count has changed, and saves ids, feature switches and the
     * active purchase group to preferences. There is no try block and the only return is 0, so an
     * exception from any call made here reaches the caller. Preferences are committed at the very
     * end, so an exception earlier leaves them unwritten.
     */
    public static int parsePerInfo(Context context, SharedPreferences preferences, String xml) {
        StringBuilder value = new StringBuilder();
        // One builder serves every tag in this method. Each value is copied out before the next
        // extract, so the extract and setter pairs must stay together.
        XmlTagExtractor.extract(xml,"USERID", value);
        AppState.userInfo.setUserId(value.toString());
        XmlTagExtractor.extract(xml,"SAT_ONAY", value);
        AppState.userInfo.setSatOnay(value.toString());
        XmlTagExtractor.extract(xml,"SESSION_ID", value);
        AppState.sessionId = value.toString();
        XmlTagExtractor.extract(xml,"SECURITY_KEY", value);
        AppState.securityKey = value.toString();
        XmlTagExtractor.extract(xml,"SATGROUP", value);
        AppState.userInfo.setSatGroup(value.toString());
        XmlTagExtractor.extract(xml,"PERNR", value);
        AppState.userInfo.setPernr(value.toString());
        // pernr and userId are mirrored from userInfo here, and again just before they are written
        // to preferences.
        AppState.pernr = AppState.userInfo.getPernr();
        AppState.userId = AppState.userInfo.getUserId();
        XmlTagExtractor.extract(xml,"ENAME", value);
        AppState.userInfo.setEname(value.toString());
        XmlTagExtractor.extract(xml,"PLANS", value);
        AppState.userInfo.setPlans(value.toString());
        XmlTagExtractor.extract(xml,"ORGEH", value);
        AppState.userInfo.setOrgeh(value.toString());

        // The language is set to "T" on every call whatever the reply holds. V_LANGU further down
        // is stored separately and does not change it.
        AppState.userInfo.setLangu("T");
        Log.d("Global.perInfo.getp_LANGU()", "Global.perInfo.getp_LANGU(): "  + AppState.userInfo.getLangu());

        XmlTagExtractor.extract(xml,"STELL", value);
        AppState.userInfo.setStell(value.toString());
        XmlTagExtractor.extract(xml,"PERSG", value);
        AppState.userInfo.setPersg(value.toString());
        XmlTagExtractor.extract(xml,"EBA", value);
        AppState.userInfo.setEba(value.toString());
        XmlTagExtractor.extract(xml,"EBA_COUNT", value);
        // EBA_COUNT is stored as text here, but the numeric EBA count is set to 0 further down
        // regardless of this value.
        AppState.userInfo.setEbaCount(value.toString());

        // BADGE_COUNT drives the launcher badge update near the end of this method.
        XmlTagExtractor.extract(xml,"BADGE_COUNT", value);
        AppState.userInfo.setBadgeCount(value.toString());

        XmlTagExtractor.extract(xml,"IZIN", value);
        AppState.userInfo.setIzin(value.toString());
        XmlTagExtractor.extract(xml,"SYHT", value);
        AppState.userInfo.setSyht(value.toString());
        XmlTagExtractor.extract(xml,"EGTM", value);
        AppState.userInfo.setEgtm(value.toString());
        XmlTagExtractor.extract(xml,"FMKI", value);
        AppState.userInfo.setFmki(value.toString());
        XmlTagExtractor.extract(xml,"FMKD", value);
        AppState.userInfo.setFmkd(value.toString());
        XmlTagExtractor.extract(xml,"FMMY", value);
        AppState.userInfo.setFmmy(value.toString());
        XmlTagExtractor.extract(xml,"V_LANGU", value);
        AppState.userInfo.setVLangu(value.toString());
        XmlTagExtractor.extract(xml,"AUTO_REFRESH", value);
        AppState.userInfo.setAutoRefresh(value.toString());
        XmlTagExtractor.extract(xml,"ET_PUR_APPROVAL_ROWS_COUNT", value);
        AppState.userInfo.setPurApprovalCount(value.toString());
        XmlTagExtractor.extract(xml,"ET_INFO_APPROVAL_ROWS_COUNT", value);
        AppState.userInfo.setInfoApprovalCount(value.toString());
        XmlTagExtractor.extract(xml,"ET_OPINION_REQUEST_ROWS_COUNT", value);
        AppState.userInfo.setOpinionRequestCount(value.toString());
        XmlTagExtractor.extract(xml,"SAT_COUNT", value);
        AppState.userInfo.setSatCount(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT", value);
        AppState.userInfo.setTeklifCount(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT", value);
        AppState.userInfo.setSasCount(value.toString());

        XmlTagExtractor.extract(xml,"SAT_COUNT_PASABAHCE", value);
        AppState.userInfo.setSatCountPasabahce(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT_PASABAHCE", value);
        AppState.userInfo.setTeklifCountPasabahce(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT_PASABAHCE", value);
        AppState.userInfo.setSasCountPasabahce(value.toString());

        XmlTagExtractor.extract(xml,"SAT_COUNT_ANADOLUCAM", value);
        AppState.userInfo.setSatCountAnadolucam(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT_ANADOLUCAM", value);
        AppState.userInfo.setTeklifCountAnadolucam(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT_ANADOLUCAM", value);
        AppState.userInfo.setSasCountAnadolucam(value.toString());

        XmlTagExtractor.extract(xml,"SAT_COUNT_KIMYASALLAR", value);
        AppState.userInfo.setSatCountKimyasallar(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT_KIMYASALLAR", value);
        AppState.userInfo.setTeklifCountKimyasallar(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT_KIMYASALLAR", value);
        AppState.userInfo.setSasCountKimyasallar(value.toString());

        XmlTagExtractor.extract(xml,"SAT_COUNT_DUZCAM", value);
        AppState.userInfo.setSatCountDuzcam(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT_DUZCAM", value);
        AppState.userInfo.setTeklifCountDuzcam(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT_DUZCAM", value);
        AppState.userInfo.setSasCountDuzcam(value.toString());

        XmlTagExtractor.extract(xml,"SAT_COUNT_MERKEZ", value);
        AppState.userInfo.setSatCountMerkez(value.toString());
        XmlTagExtractor.extract(xml,"TEKLIF_COUNT_MERKEZ", value);
        AppState.userInfo.setTeklifCountMerkez(value.toString());
        XmlTagExtractor.extract(xml,"SAS_COUNT_MERKEZ", value);
        AppState.userInfo.setSasCountMerkez(value.toString());

        XmlTagExtractor.extract(xml,"GET_FROM_ALL_SATGROUPS", value);
        AppState.userInfo.setGetFromAllSatgroups(value.toString());

        XmlTagExtractor.extract(xml,"ADAY", value);
        AppState.userInfo.setAdayCount(value.toString());
        XmlTagExtractor.extract(xml,"PIF", value);
        AppState.userInfo.setPifCount(value.toString());
        XmlTagExtractor.extract(xml,"MOABW", value);
        AppState.userInfo.setMoabw(value.toString());
        XmlTagExtractor.extract(xml,"MDF_COUNT", value);
        AppState.userInfo.setMdfCount(value.toString());
        XmlTagExtractor.extract(xml,"MOLGA", value);
        AppState.userInfo.setMolga(value.toString());
        XmlTagExtractor.extract(xml,"YONETICIMI", value);
        AppState.userInfo.setYonetici(value.toString());
        XmlTagExtractor.extract(xml,"CHIEF", value);
        AppState.userInfo.setChief(value.toString());
        XmlTagExtractor.extract(xml,"ONONAY", value);
        AppState.userInfo.setOnOnay(value.toString());
        XmlTagExtractor.extract(xml,"RET_FORCE", value);
        // forceReturn ends true only when RET_FORCE is exactly "1". Any other text, including
        // empty or " 1", leaves it false.
        AppState.forceReturn = true;
        // Declared here with 0 but filled only in the per-company section further down; a failed
        // parse there keeps 0.
        int satDuzcam = 0;
        if (!value.toString().equals("1"))
            AppState.forceReturn = false;

        Log.d(null, "parsePERINFO i\ufffdinde:");
        XmlTagExtractor.extract(xml,"Android_Version", value);
        AppState.androidVersion = value.toString();
        Log.d(null, "parsePERINFO i\ufffdinde Global.Android_Version : " + AppState.androidVersion);
        // Android_Version_ForceUpdate must be an integer. When it is empty or not a number, the
        // exception is swallowed and androidForceUpdate keeps the value it had before this call.
        XmlTagExtractor.extract(xml,"Android_Version_ForceUpdate", value);
        try {
            AppState.androidForceUpdate = Integer.parseInt(value.toString());
        } catch (Exception e) {
        }
        XmlTagExtractor.extract(xml,"WP8IK_Labels_Version", value);
        AppState.wp8LabelsVersion = value.toString();

        // MYBY is applied upper-cased and only when non-empty; otherwise userInfo keeps its
        // previous value.
        XmlTagExtractor.extract(xml,"MYBY", value);
        if (!value.toString().equals("")) {
            AppState.userInfo.setMybyUpper(value.toString().toUpperCase());
        }
        // expLeftDays is overwritten on every call and cleared when the tag is empty. TODAY is
        // read only when EXP_LEFT_DAYS is non-empty, and even then only a non-empty TODAY replaces
        // AppState.today, so today can outlive the expiry value it came with.
        XmlTagExtractor.extract(xml,"EXP_LEFT_DAYS", value);
        if (!value.toString().equals("")) {
            AppState.expLeftDays = value.toString();
            XmlTagExtractor.extract(xml, "TODAY", value);
            if (!value.toString().equals("")) {
                AppState.today = value.toString();
            }
        } else {
            AppState.expLeftDays = "";
        }

        // From here on, each counter text stored above is turned into an int by the same rule: any
        // parse failure gives 0. For example, "3" gives 3, while "", " 3" and "3.0" all give 0.
        int satCount = 0;
        try {
            satCount = Integer.parseInt(AppState.userInfo.getSatCount());
        } catch (Exception e) {
            satCount = 0;
        }

        int teklifCount = 0;
        try {
            teklifCount = Integer.parseInt(AppState.userInfo.getTeklifCount());
        } catch (Exception e) {
            teklifCount = 0;
        }

        int sasCount = 0;
        try {
            sasCount = Integer.parseInt(AppState.userInfo.getSasCount());
        } catch (Exception e) {
            sasCount = 0;
        }

        int purApprovalCount = 0;
        try {
            purApprovalCount = Integer.parseInt(AppState.userInfo.getPurApprovalCount());
        } catch (Exception e) {
            purApprovalCount = 0;
        }

        int infoApprovalCount = 0;
        try {
            infoApprovalCount = Integer.parseInt(AppState.userInfo.getInfoApprovalCount());
        } catch (Exception e) {
            infoApprovalCount = 0;
        }

        int opinionRequestCount = 0;
        try {
            opinionRequestCount = Integer.parseInt(AppState.userInfo.getOpinionRequestCount());
        } catch (Exception e) {
            opinionRequestCount = 0;
        }

        // The approval total is the plain sum of the three approval counts. For example, 2
        // purchase, 1 info and 0 opinion give 3.
        AppState.userInfo.setPurApprovalCountValue(purApprovalCount);
        AppState.userInfo.setInfoApprovalCountValue(infoApprovalCount);
        AppState.userInfo.setOpinionRequestCountValue(opinionRequestCount);
        AppState.userInfo.setApprovalTotalCount(purApprovalCount + infoApprovalCount + opinionRequestCount);

        // Per-company purchase counters follow: SAT, TEKLIF and SAS for each of the five company
        // groups, each parsed with the same zero-on-failure rule.
        int satPasabahce = 0;
        try {
            satPasabahce = Integer.parseInt(AppState.userInfo.getSatCountPasabahce());
        } catch (Exception e) {
            satPasabahce = 0;
        }

        int teklifPasabahce = 0;
        try {
            teklifPasabahce = Integer.parseInt(AppState.userInfo.getTeklifCountPasabahce());
        } catch (Exception e) {
            teklifPasabahce = 0;
        }

        int sasPasabahce = 0;
        try {
            sasPasabahce = Integer.parseInt(AppState.userInfo.getSasCountPasabahce());
        } catch (Exception e) {
            sasPasabahce = 0;
        }

        int satAnadolucam = 0;
        try {
            satAnadolucam = Integer.parseInt(AppState.userInfo.getSatCountAnadolucam());
        } catch (Exception e) {
            satAnadolucam = 0;
        }

        int teklifAnadolucam = 0;
        try {
            teklifAnadolucam = Integer.parseInt(AppState.userInfo.getTeklifCountAnadolucam());
        } catch (Exception e) {
            teklifAnadolucam = 0;
        }

        int sasAnadolucam = 0;
        try {
            sasAnadolucam = Integer.parseInt(AppState.userInfo.getSasCountAnadolucam());
        } catch (Exception e) {
            sasAnadolucam = 0;
        }

        int satKimyasallar = 0;
        try {
            satKimyasallar = Integer.parseInt(AppState.userInfo.getSatCountKimyasallar());
        } catch (Exception e) {
            satKimyasallar = 0;
        }

        int teklifKimyasallar = 0;
        try {
            teklifKimyasallar = Integer.parseInt(AppState.userInfo.getTeklifCountKimyasallar());
        } catch (Exception e) {
            teklifKimyasallar = 0;
        }

        int sasKimyasallar = 0;
        try {
            sasKimyasallar = Integer.parseInt(AppState.userInfo.getSasCountKimyasallar());
        } catch (Exception e) {
            sasKimyasallar = 0;
        }

        // Unlike its neighbours, this parse has an empty catch. The variable was set to 0 where it
        // was declared, so a failure still leaves 0.
        try {
            satDuzcam = Integer.parseInt(AppState.userInfo.getSatCountDuzcam());
        } catch (Exception e) {
        }

        // No initialiser is needed, because both the try and the catch assign the variable before
        // it is used.
        int teklifDuzcam;
        try {
            teklifDuzcam = Integer.parseInt(AppState.userInfo.getTeklifCountDuzcam());
        } catch (Exception e) {
            teklifDuzcam = 0;
        }

        int sasDuzcam = 0;
        try {
            sasDuzcam = Integer.parseInt(AppState.userInfo.getSasCountDuzcam());
        } catch (Exception e) {
            sasDuzcam = 0;
        }

        int satMerkez = 0;
        try {
            satMerkez = Integer.parseInt(AppState.userInfo.getSatCountMerkez());
        } catch (Exception e) {
            satMerkez = 0;
        }

        int teklifMerkez = 0;
        try {
            teklifMerkez = Integer.parseInt(AppState.userInfo.getTeklifCountMerkez());
        } catch (Exception e) {
            teklifMerkez = 0;
        }

        int sasMerkez = 0;
        try {
            sasMerkez = Integer.parseInt(AppState.userInfo.getSasCountMerkez());
        } catch (Exception e) {
            sasMerkez = 0;
        }

        AppState.userInfo.setSatPasabahceValue(satPasabahce);
        AppState.userInfo.setTeklifPasabahceValue(teklifPasabahce);
        AppState.userInfo.setSasPasabahceValue(sasPasabahce);
        AppState.userInfo.setSatAnadolucamValue(satAnadolucam);
        AppState.userInfo.setTeklifAnadolucamValue(teklifAnadolucam);
        AppState.userInfo.setSasAnadolucamValue(sasAnadolucam);
        AppState.userInfo.setSatKimyasallarValue(satKimyasallar);
        AppState.userInfo.setTeklifKimyasallarValue(teklifKimyasallar);
        AppState.userInfo.setSasKimyasallarValue(sasKimyasallar);
        AppState.userInfo.setSatDuzcamValue(satDuzcam);
        AppState.userInfo.setTeklifDuzcamValue(teklifDuzcam);
        AppState.userInfo.setSasDuzcamValue(sasDuzcam);
        AppState.userInfo.setSatMerkezValue(satMerkez);
        AppState.userInfo.setTeklifMerkezValue(teklifMerkez);
        AppState.userInfo.setSasMerkezValue(sasMerkez);

        // The company totals read userInfo's public per-company fields, not the local ints parsed
        // above. Each total is sas + sat + teklif for one company.
        AppState.userInfo.anadolucamTotal = AppState.userInfo.sasAnadolucam + AppState.userInfo.satAnadolucam + AppState.userInfo.teklifAnadolucam;
        AppState.userInfo.duzcamTotal = AppState.userInfo.sasDuzcam + AppState.userInfo.satDuzcam + AppState.userInfo.teklifDuzcam;
        AppState.userInfo.kimyasallarTotal = AppState.userInfo.sasKimyasallar + AppState.userInfo.satKimyasallar + AppState.userInfo.teklifKimyasallar;
        AppState.userInfo.merkezTotal = AppState.userInfo.sasMerkez + AppState.userInfo.satMerkez + AppState.userInfo.teklifMerkez;
        AppState.userInfo.pasabahceTotal = AppState.userInfo.sasPasabahce + AppState.userInfo.satPasabahce + AppState.userInfo.teklifPasabahce;

        // The remaining counters for the HR workflows and the badge, again 0 when the text does
        // not parse.
        int adayCount = 0;
        try {
            adayCount = Integer.parseInt(AppState.userInfo.getAdayCount());
        } catch (Exception e) {
            adayCount = 0;
        }

        int pifCount = 0;
        try {
            pifCount = Integer.parseInt(AppState.userInfo.getPifCount());
        } catch (Exception e) {
            pifCount = 0;
        }

        int mdfCount = 0;
        try {
            mdfCount = Integer.parseInt(AppState.userInfo.getMdfCount());
        } catch (Exception e) {
            mdfCount = 0;
        }

        int badgeCount = 0;
        try {
            badgeCount = Integer.parseInt(AppState.userInfo.getBadgeCount());
        } catch (Exception e) {
            badgeCount = 0;
        }

        int izinCount = 0;
        try {
            izinCount = Integer.parseInt(AppState.userInfo.getIzin());
        } catch (Exception e) {
            izinCount = 0;
        }

        int syhtCount = 0;
        try {
            syhtCount = Integer.parseInt(AppState.userInfo.getSyht());
        } catch (Exception e) {
            syhtCount = 0;
        }

        int egtmCount = 0;
        try {
            egtmCount = Integer.parseInt(AppState.userInfo.getEgtm());
        } catch (Exception e) {
            egtmCount = 0;
        }

        int fmkiCount = 0;
        try {
            fmkiCount = Integer.parseInt(AppState.userInfo.getFmki());
        } catch (Exception e) {
            fmkiCount = 0;
        }

        int fmkdCount = 0;
        try {
            fmkdCount = Integer.parseInt(AppState.userInfo.getFmkd());
        } catch (Exception e) {
            fmkdCount = 0;
        }

        int fmmyCount = 0;
        try {
            fmmyCount = Integer.parseInt(AppState.userInfo.getFmmy());
        } catch (Exception e) {
            fmmyCount = 0;
        }

        int onOnayCount = 0;
        try {
            onOnayCount = Integer.parseInt(AppState.userInfo.getOnOnay());
        } catch (Exception e) {
            onOnayCount = 0;
        }

        // FmCount and FmOtherCount are both set from the FMKD count, and EbaCountValue gets the
        // constant 0. The FMKI, FMMY and EGTM counts are stored but enter no total computed here.
        AppState.userInfo.setSatCountValue(satCount);
        AppState.userInfo.setTeklifCountValue(teklifCount);
        AppState.userInfo.setSasCountValue(sasCount);
        AppState.userInfo.setBadgeCountValue(badgeCount);
        AppState.userInfo.setEbaCountValue(0);
        AppState.userInfo.setIzinCountValue(izinCount);
        AppState.userInfo.setSyhtCountValue(syhtCount);
        AppState.userInfo.setEgtmCountValue(egtmCount);
        AppState.userInfo.setFmkiCountValue(fmkiCount);
        AppState.userInfo.setFmkdCountValue(fmkdCount);
        AppState.userInfo.setFmCount(fmkdCount);
        AppState.userInfo.setFmmyCountValue(fmmyCount);
        AppState.userInfo.setFmOtherCount(fmkdCount);
        AppState.userInfo.setPifCountValue(pifCount);
        AppState.userInfo.setAdayCountValue(adayCount);
        AppState.userInfo.setFmOnOnayCount(onOnayCount);
        AppState.userInfo.setMdfCountValue(mdfCount);

        // The workflow total adds the izin, syht, FMKD (through fmOtherCount), fm pre-approval,
        // PIF, ADAY and MDF counts. For example, 2 + 1 + 3 + 0 + 1 + 0 + 4 = 11.
        int totalsum = AppState.userInfo.getIzinCountValue() + AppState.userInfo.getSyhtCountValue() + AppState.userInfo.getFmOtherCount() + AppState.userInfo.getFmOnOnayCount() +
                AppState.userInfo.getPifCountValue() + AppState.userInfo.getAdayCountValue() + AppState.userInfo.getMdfCountValue();
        AppState.userInfo.setTotalCount(totalsum);

        // The purchase total uses the overall SAT, TEKLIF and SAS counters, not the per-company
        // ones. For example, 5 + 2 + 1 = 8.
        int purchaseTotal = AppState.userInfo.getSatCountValue() + AppState.userInfo.getTeklifCountValue() + AppState.userInfo.getSasCountValue();
        AppState.userInfo.setPurchaseTotalCount(purchaseTotal);

        // badgeCountText is always the decimal text of the int. So "0" here means a count of 0,
        // including when BADGE_COUNT was missing or not a number.
        AppState.badgeCount = AppState.userInfo.getBadgeCountValue();
        AppState.badgeCountText = String.valueOf(AppState.badgeCount);

        // An empty previousBadge means no badge has been applied yet, so the icon is set without
        // any comparison. A count of 0 clears the icon instead of showing 0.
        if (AppState.previousBadge.equals("")) {
            AppState.previousBadge = AppState.badgeCountText;
            if (AppState.badgeCountText.equals("0"))
                DeviceUtils.clearBadge(context.getApplicationContext());
            else
                DeviceUtils.applyBadge(context.getApplicationContext(), AppState.badgeCount);
        }
        else {
            // On later calls, the icon is touched only when the count differs from the one last
            // applied. A previous "3" and a new 5 updates it; a previous "5" and a new 5 does
            // nothing. Values written to previousBadge in this method come from String.valueOf of
            // an int, so parseInt reads them back.
            if (Integer.parseInt(AppState.previousBadge) != AppState.badgeCount) {
                AppState.previousBadge = AppState.badgeCountText;
                if (AppState.badgeCountText.equals("0"))
                    DeviceUtils.clearBadge(context.getApplicationContext());
                else
                    DeviceUtils.applyBadge(context.getApplicationContext(), AppState.badgeCount);
            }
        }

        // The feature switches are kept as raw text in AppState and then copied to preferences
        // under the same tag names.
        XmlTagExtractor.extract(xml,"IZIN_ONAY_ENABLED", value);
        AppState.izinOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"SEYAHAT_ONAY_ENABLED", value);
        AppState.seyahatOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"FC_ONAY_ENABLED", value);
        AppState.fcOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"FC_ON_ONAY_ENABLED", value);
        AppState.fcOnOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"PIF_ONAY_ENABLED", value);
        AppState.pifOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"ADAY_ONAY_ENABLED", value);
        AppState.adayOnayEnabled = value.toString();
        XmlTagExtractor.extract(xml,"VEKALET_ENABLED", value);
        AppState.vekaletEnabled = value.toString();
        XmlTagExtractor.extract(xml,"IZIN_TALEP_ENABLED", value);
        AppState.izinTalepEnabled = value.toString();
        XmlTagExtractor.extract(xml,"PROFIL_ENABLED", value);
        AppState.profilEnabled = value.toString();
        XmlTagExtractor.extract(xml,"MDF_ENABLED", value);
        AppState.mdfEnabled = value.toString();

        // An empty active purchase group falls back to userInfo.satGroupDefault. A group already
        // set is kept across refreshes.
        if (AppState.activeSatGroup.equals("")) {
            AppState.activeSatGroup = AppState.userInfo.satGroupDefault;
        }

        // All preference writes go into one editor and are applied together by commit, which
        // writes synchronously on the calling thread.
        SharedPreferences.Editor editor = preferences.edit();
        // Read again from userInfo so that the stored ids match the USERID and PERNR parsed in
        // this call.
        AppState.userId = AppState.userInfo.getUserId();
        AppState.pernr = AppState.userInfo.getPernr();
        editor.putString("user_id", AppState.userId);
        editor.putString("pernr", AppState.pernr);
        editor.putString("IZIN_ONAY_ENABLED", AppState.izinOnayEnabled);
        editor.putString("SEYAHAT_ONAY_ENABLED", AppState.seyahatOnayEnabled);
        editor.putString("FC_ONAY_ENABLED", AppState.fcOnayEnabled);
        editor.putString("FC_ON_ONAY_ENABLED", AppState.fcOnOnayEnabled);
        editor.putString("PIF_ONAY_ENABLED", AppState.pifOnayEnabled);
        editor.putString("ADAY_ONAY_ENABLED", AppState.adayOnayEnabled);
        editor.putString("VEKALET_ENABLED", AppState.vekaletEnabled);
        editor.putString("IZIN_TALEP_ENABLED", AppState.izinTalepEnabled);
        editor.putString("PROFIL_ENABLED", AppState.profilEnabled);
        editor.putString("MDF_ENABLED", AppState.mdfEnabled);

        // AKTIF_SATGROUP receives the group settled on just above, whether it was kept or
        // defaulted.
        editor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
        editor.commit();

        return 0;
    }

    /**
     * Appends one PifRow for each PIF_ROW, then publishes the same list object as
     * AppState.pifRows, so later changes to rows are seen there too. rows is not cleared first. On
     * -1, rows keeps any rows added before the exception.
     */
    public static int parsePifRows(String xml, ArrayList<PifRow> rows) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "PIF_ROWS", value);
            List<String> pif_rows = new ArrayList<>();
            // value holds the PIF_ROWS text only until this split; the loop then replaces it with
            // a new builder for each row.
            XmlTagExtractor.extractList(value, "PIF_ROW", pif_rows);

            for(int i = 0; i < pif_rows.size(); i++) {
                PifRow abc = new PifRow();
                String pifrow_xml = pif_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(pifrow_xml, "SIRKET_T", value);
                abc.setCompanyText(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "PLANS_T", value);
                abc.setPlansText(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "PIFNO", value);
                abc.setPifNo(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "ORGEH_T", value);
                abc.setOrgehText(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "PFCRT", value);
                abc.setPfcrt(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "PFENM", value);
                abc.setPfenm(value.toString());
                XmlTagExtractor.extract(pifrow_xml, "DURUM", value);
                abc.setStatus(value.toString());

                rows.add(abc);
            }

            // Assigned only after the whole loop, so on -1 AppState.pifRows still refers to its
            // previous list.
            AppState.pifRows = rows;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * The detail is parsed into row, which is also published as AppState.pifDetail. There is no try
     * block, so exceptions reach the caller.
     */
    public static int parsePifRow(String xml, PifRow row) {
        StringBuilder value = new StringBuilder();
        // All detail tags are looked up inside the PIF_ROW element's text, so xml must wrap the
        // detail in PIF_ROW.
        XmlTagExtractor.extract(xml, "PIF_ROW", value);
        PifRow abc = row;
        // A separate builder keeps value holding the PIF_ROW text. Every lookup reads
        // value.toString(), which stays the same because only tempValue is written.
        StringBuilder tempValue = new StringBuilder();
        XmlTagExtractor.extract(value.toString(), "HIRED", tempValue);
        abc.setHired(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "SLART", tempValue);
        abc.setSlart(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "EGTBL1", tempValue);
        abc.setEgtbl1(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "EGTBL2", tempValue);
        abc.setEgtbl2(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "EGTBL3", tempValue);
        abc.setEgtbl3(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "EGTBL4", tempValue);
        abc.setEgtbl4(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "SPTXT1", tempValue);
        abc.setSptxt1(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "SPTXT2", tempValue);
        abc.setSptxt2(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "SPTXT3", tempValue);
        abc.setSptxt3(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "ISLOK", tempValue);
        abc.setIslok(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "YASI1", tempValue);
        abc.setYasi1(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "YASI2", tempValue);
        abc.setYasi2(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "ISYIL", tempValue);
        abc.setIsyil(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "ALAN", tempValue);
        abc.setAlan(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "WDART_T", tempValue);
        abc.setWdartText(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "CTYPE_T", tempValue);
        abc.setCtypeText(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "CINSY_T", tempValue);
        abc.setCinsyText(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "GRKCE_T", tempValue);
        abc.setGrkceText(tempValue.toString());
        XmlTagExtractor.extract(value.toString(), "GRKCE_T_TEXT", tempValue);
        abc.setGrkceTextValue(tempValue.toString());

        // row itself becomes AppState.pifDetail, not a copy, so the caller's object and the shared
        // one are the same instance.
        AppState.pifDetail = abc;

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC in pifReturn and pifSubrc as received. There is no integer check
     * like the one parseReturnCode applies, so an empty or non-numeric sub-code stays as text.
     */
    public static int parseReturnCodeSet1(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.pifReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.pifSubrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * The same pair of tags, stored as sasReturn and sasSubrc. Returns -1, with the message in
     * errorMessage, only when extraction throws.
     */
    public static int parseReturnCodeSet2(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.sasReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.sasSubrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Fills AppState.profileInfo from the PROFIL element, but only when AppState.requestType is
     * "ALL". For any other type it returns 0 without touching profileInfo. On an exception it
     * returns -1 without setting errorMessage, and the fields set before the throw remain.
     */
    public static int parseProfileInfo(String xml) {
        StringBuilder value = new StringBuilder();
        if(AppState.requestType.equals("ALL")) {
            try {
                // xml_inner1 is a String copy of the PROFIL text, so reusing value for each field
                // does not change the text being searched.
                XmlTagExtractor.extract(xml, "PROFIL", value);
                String xml_inner1 = value.toString();
                XmlTagExtractor.extract(xml_inner1, "SICIL_NO", value);
                AppState.profileInfo.setSicilNo(value.toString());
                XmlTagExtractor.extract(xml_inner1, "ADI_SOYADI", value);
                AppState.profileInfo.setAdiSoyadi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "SIRKET", value);
                AppState.profileInfo.setSirket(value.toString());
                XmlTagExtractor.extract(xml_inner1, "ORGANIZASYON_BIRIMI", value);
                AppState.profileInfo.setOrganizasyonBirimi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "UNVANI", value);
                AppState.profileInfo.setUnvani(value.toString());
                XmlTagExtractor.extract(xml_inner1, "SAAT_UCRETI", value);
                AppState.profileInfo.setSaatUcreti(value.toString());
                XmlTagExtractor.extract(xml_inner1, "TOPLULUK_ISE_GIRIS_TARIHI", value);
                AppState.profileInfo.setToplulukIseGirisTarihi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "KIDEMI_TESVIK_HAKEDIS_TARIHI", value);
                AppState.profileInfo.setKidemiTesvikHakedisTarihi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "EMEKLILIK_HAKEDIS_TARIHI", value);
                AppState.profileInfo.setEmeklilikHakedisTarihi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "YILLIK_IZIN_HAKEDIS_TARIHI", value);
                AppState.profileInfo.setYillikIzinHakedisTarihi(value.toString());
                XmlTagExtractor.extract(xml_inner1, "E_MAIL", value);
                AppState.profileInfo.setEmail(value.toString());
                XmlTagExtractor.extract(xml_inner1, "CEP_TEL", value);
                AppState.profileInfo.setCepTel(value.toString());
            } catch (Exception e) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Dispatches on AppState.requestType. "ALL" runs profile, payslip and leave parsing; "BORDRO"
     * runs only the payslip; "IZIN_BILGILERI" runs only the leave data. Any other type returns -1
     * without parsing. requestType must not be null, because equals is called on it outside any
     * try.
     */
    public static int parseByRequestType(String xml) {
        int retVal = -1;
        if(AppState.requestType.equals("ALL")) {
            try {
                // For "ALL", the results of parseProfileInfo and parseBordro are discarded and
                // only parseIzinBilgileri sets the return value. A failed payslip parse with a
                // good leave parse therefore still returns 0.
                parseProfileInfo(xml);
                parseBordro(xml);
                retVal = parseIzinBilgileri(xml);
            } catch (Exception e) {
                return -1;
            }
        }
        else if(AppState.requestType.equals("BORDRO")) {
            try {
                retVal = parseBordro(xml);
            } catch (Exception e) {
                return -1;
            }
        }
        else if(AppState.requestType.equals("IZIN_BILGILERI")) {
            // Here an exception is swallowed and retVal keeps its initial -1; the other branches
            // return -1 directly, with the same result.
            try {
                retVal = parseIzinBilgileri(xml);
            } catch (Exception e) {
                // Do nothing!
            }
        }
        return retVal;
    }

    /**
     * Builds SasRecord rows, each with its SasDetail lines from SAS_DETAY_ROWS, appends them to
     * rows and then makes rows the AppState.sasRecords list. If the caller passes
     * AppState.sasRecords itself as rows, the clear below empties it first and it ends with only
     * the new rows. There is no try block, so exceptions reach the caller; otherwise it returns 0.
     */
    public static int parseSasRows(String xml, ArrayList<SasRecord> rows) {
        StringBuilder sas_rows_xml = new StringBuilder();
        XmlTagExtractor.extract(xml, "SAS_ROWS", sas_rows_xml);
        List<String> sas_rows = new ArrayList<>();
        XmlTagExtractor.extractList(sas_rows_xml, "SAS_ROW", sas_rows);
        // Cleared before the loop, so if an exception escapes midway, AppState.sasRecords stays
        // empty instead of keeping the old rows.
        AppState.sasRecords.clear();
        for(int i = 0; i < sas_rows.size(); i++) {
            SasRecord abc = new SasRecord();
            String sasrow_xml = sas_rows.get(i);
            StringBuilder temp_value = new StringBuilder();
            XmlTagExtractor.extract(sasrow_xml, "SAS_NO", temp_value);
            abc.setSasNo(temp_value.toString());
            XmlTagExtractor.extract(sasrow_xml, "SAS_TURU", temp_value);
            abc.setSasTuru(temp_value.toString());
            XmlTagExtractor.extract(sasrow_xml, "SAS_DURUMU", temp_value);
            abc.setSasDurumu(temp_value.toString());

            // SAS_DETAY_ROWS is read into the same builder that held the row's header fields,
            // after those fields have been copied out.
            XmlTagExtractor.extract(sasrow_xml, "SAS_DETAY_ROWS", temp_value);
            List<String> sas_detay_rows = new ArrayList<>();
            XmlTagExtractor.extractList(temp_value, "SAS_DETAY_ROW", sas_detay_rows);

            Log.d("zuzuuu 55555555", "SAS_detay_rows_xml : " + sas_detay_rows);
            // AppState.sasDetails is a scratch list that is cleared for each row and copied into
            // abc.details. After the loop, it holds only the last row's details.
            AppState.sasDetails.clear();
            for(int j = 0; j < sas_detay_rows.size(); j++) {
                SasDetail detay = new SasDetail();
                String sasdetayrow_xml = sas_detay_rows.get(j);
                StringBuilder detay_value = new StringBuilder();
                // Each detail takes its parent's SAS_NO from abc, not from the detail XML.
                detay.setSasNo(abc.getSasNo());
                XmlTagExtractor.extract(sasdetayrow_xml, "SAS_DETAY_NO", detay_value);
                detay.setSasDetayNo(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "DEPT", detay_value);
                detay.setDept(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MALZEME", detay_value);
                detay.setMalzeme(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MIKTAR", detay_value);
                detay.setMiktar(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MIKTAR_BIRIM", detay_value);
                detay.setMiktarBirim(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "SATICI", detay_value);
                detay.setSatici(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "FIYAT", detay_value);
                detay.setFiyat(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "TUTAR", detay_value);
                detay.setTutar(detay_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "ONAY_KODU", detay_value);
                detay.setOnayKodu(detay_value.toString());

                AppState.sasDetails.add(detay);
            }
            // addAll copies the entries into abc.details, so clearing sasDetails for the next row
            // does not empty this record's list.
            abc.details.addAll(AppState.sasDetails);
            rows.add(abc);
        }
        AppState.sasRecords = rows;

        return 0;
    }

    /**
     * Stores STATUS, ERRMSG, E_RETURN and E_SUBRC as raw text in AppState.statusCode,
     * statusErrMsg, statusReturn and statusSubrc. Unlike parseStatus, it does not check that
     * STATUS is a number.
     */
    public static int parseStatusErrMsg(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "STATUS", value);
            AppState.statusCode = value.toString();
            XmlTagExtractor.extract(xml, "ERRMSG", value);
            AppState.statusErrMsg = value.toString();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.statusReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.statusSubrc = value.toString();
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Same shape as parseSasRows, for SAT rows. AppState.satRecords is cleared first, each
     * SatRecord gets its SatDetail lines, and rows becomes AppState.satRecords at the end. There
     * is no try block; it returns 0 unless an exception escapes.
     */
    public static int parseSatRows(String xml, ArrayList<SatRecord> rows) {
        StringBuilder sas_rows_xml = new StringBuilder();
        XmlTagExtractor.extract(xml, "SAT_ROWS", sas_rows_xml);
        List<String> sas_rows = new ArrayList<>();
        XmlTagExtractor.extractList(sas_rows_xml, "SAT_ROW", sas_rows);
        AppState.satRecords.clear();
        for(int i = 0; i < sas_rows.size(); i++) {
            SatRecord abc = new SatRecord();
            String sasrow_xml = sas_rows.get(i);
            // sas_rows_xml has already been split into sas_rows, so it is emptied here and reused
            // as the per-row builder for the header fields and for the SAT_DETAY_ROWS text.
            sas_rows_xml.delete(0, sas_rows_xml.length());
            XmlTagExtractor.extract(sasrow_xml, "SAT_NO", sas_rows_xml);
            abc.setSatNo(sas_rows_xml.toString());
            XmlTagExtractor.extract(sasrow_xml, "SAT_TURU", sas_rows_xml);
            abc.setSatTuru(sas_rows_xml.toString());
            XmlTagExtractor.extract(sasrow_xml, "SAT_DURUMU", sas_rows_xml);
            abc.setSatDurumu(sas_rows_xml.toString());
            XmlTagExtractor.extract(sasrow_xml, "ACIKLAMA", sas_rows_xml);
            abc.setAciklama(sas_rows_xml.toString());

            XmlTagExtractor.extract(sasrow_xml, "SAT_DETAY_ROWS", sas_rows_xml);
            List<String> sas_detay_rows = new ArrayList<>();
            XmlTagExtractor.extractList(sas_rows_xml, "SAT_DETAY_ROW", sas_detay_rows);
            Log.d("zuzuuu 55555555", "SAT_detay_rows_xml : " + sas_detay_rows);
            // satDetails is a scratch list like sasDetails: cleared for each row, copied into
            // abc.details, and left holding the last row's details.
            AppState.satDetails.clear();
            for(int j = 0; j < sas_detay_rows.size(); j++) {
                SatDetail detay = new SatDetail();
                String sasdetayrow_xml = sas_detay_rows.get(j);
                StringBuilder temp_value = new StringBuilder();

                // SAT_NO comes from the parent record, not from the detail XML.
                detay.setSatNo(abc.getSatNo());
                XmlTagExtractor.extract(sasdetayrow_xml, "SAT_DETAY_NO", temp_value);
                detay.setSatDetayNo(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "DEPT", temp_value);
                detay.setDept(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MALZEME", temp_value);
                detay.setMalzeme(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MIKTAR", temp_value);
                detay.setMiktar(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "MIKTAR_BIRIM", temp_value);
                detay.setMiktarBirim(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "TESLIM_TARIHI", temp_value);
                detay.setTeslimTarihi(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "ONAY_KODU", temp_value);
                detay.setOnayKodu(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "C_AMT_BAPI", temp_value);
                detay.setCAmtBapi(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "PRICE_UNIT", temp_value);
                detay.setPriceUnit(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "CURRENCY", temp_value);
                detay.setCurrency(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "PDF_URL", temp_value);
                detay.setPdfUrl(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "URETIM_YERI", temp_value);
                detay.setUretimYeri(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "ILGILI_KISI", temp_value);
                detay.setIlgiliKisi(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "TOTAL_VALUE", temp_value);
                detay.setTotalValue(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "ITEM_TOTAL_VALUE", temp_value);
                detay.setItemTotalValue(temp_value.toString());
                XmlTagExtractor.extract(sasdetayrow_xml, "ITEM_NOTE", temp_value);
                detay.setItemNote(temp_value.toString());

                AppState.satDetails.add(detay);
            }

            // addAll copies the details, so the next row's clear leaves this record intact.
            abc.details.addAll(AppState.satDetails);
            rows.add(abc);
        }
        AppState.satRecords = rows;

        return 0;
    }

    /**
     * Reads the same four tags as parseStatusErrMsg but stores them in the opinion fields, so the
     * two result sets do not overwrite each other.
     */
    public static int parseStatusMessage(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "STATUS", value);
            AppState.opinionStatus = value.toString();
            XmlTagExtractor.extract(xml, "ERRMSG", value);
            AppState.opinionErrMsg = value.toString();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.opinionReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.opinionSubrc = value.toString();
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as raw text in returnCodeTwo and subrcTwo.
     */
    public static int parseReturnSubrc(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.returnCodeTwo = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.subrcTwo = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Appends one PurchaseApproval for each ET_PUR_APPROVAL_ROW to approvals. The info and opinion
     * sections are located and split as well, but only purchase rows become objects here;
     * parseAllApprovals fills all three kinds.
     */
    public static int parsePurchaseApprovals(String xml, ArrayList<PurchaseApproval> approvals) {
        AppState.errorMessage = "";

        try {
            StringBuilder et_pur_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_PUR_APPROVAL_ROWS", et_pur_rows_string);
            List<String> et_pur_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_pur_rows_string, "ET_PUR_APPROVAL_ROW", et_pur_rows);
            StringBuilder et_info_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_INFO_APPROVAL_ROWS", et_info_rows_string);
            List<String> et_info_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_info_rows_string, "ET_INFO_APPROVAL_ROW", et_info_rows);
            StringBuilder et_opinion_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_OPINION_REQUEST_ROWS", et_opinion_rows_string);
            List<String> et_opinion_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_opinion_rows_string, "ET_OPINION_REQUEST_ROW", et_opinion_rows);

            // A fresh builder for each row. Every value, including TOTAL_PRICE_USD and DOC_DATE,
            // is kept as text.
            for(int i = 0; i < et_pur_rows.size(); i++) {
                PurchaseApproval abc = new PurchaseApproval();
                String et_pur_row_string = et_pur_rows.get(i);
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(et_pur_row_string, "BID_OBJECT_ID", value);
                abc.bidObjectId = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_KONU", value);
                abc.alimKonu = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_KATEGORI", value);
                abc.alimKategori = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_TIPI", value);
                abc.alimTipi = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "TOTAL_PRICE_USD", value);
                abc.totalPriceUsd = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "URL", value);
                abc.url = value.toString();

                approvals.add(abc);
            }

        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Appends one InfoApproval for each ET_INFO_APPROVAL_ROW. Info rows carry REF_NO, VERSION and
     * TOPIC in place of the purchase fields.
     */
    public static int parseInfoApprovals(String xml, ArrayList<InfoApproval> approvals) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_INFO_APPROVAL_ROWS", value);
            List<String> et_info_rows = new ArrayList<>();
            // The outer builder is split first and then replaced by a new builder for each row.
            XmlTagExtractor.extractList(value, "ET_INFO_APPROVAL_ROW", et_info_rows);

            for(int i = 0; i < et_info_rows.size(); i++) {
                InfoApproval abc = new InfoApproval();
                String et_info_row_string = et_info_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(et_info_row_string, "REF_NO", value);
                abc.refNo = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "VERSION", value);
                abc.version = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "TOPIC", value);
                abc.topic = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "URL", value);
                abc.url = value.toString();

                approvals.add(abc);
            }
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Appends one OpinionRequest for each ET_OPINION_REQUEST_ROW. Its row layout matches that of a
     * purchase approval.
     */
    public static int parseOpinionRequests(String xml, ArrayList<OpinionRequest> requests) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_OPINION_REQUEST_ROWS", value);
            List<String> et_opinion_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "ET_OPINION_REQUEST_ROW", et_opinion_rows);

            for(int i = 0; i < et_opinion_rows.size(); i++) {
                OpinionRequest abc = new OpinionRequest();
                String et_opinion_row_string = et_opinion_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(et_opinion_row_string, "BID_OBJECT_ID", value);
                abc.bidObjectId = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_KONU", value);
                abc.alimKonu = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_KATEGORI", value);
                abc.alimKategori = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_TIPI", value);
                abc.alimTipi = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "TOTAL_PRICE_USD", value);
                abc.totalPriceUsd = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "URL", value);
                abc.url = value.toString();

                requests.add(abc);
            }
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Fills three lists from one reply: purchase rows, then info rows, then opinion rows. All
     * three sections are split before any object is built. The lists are appended to, so on -1 any
     * of them may hold part of the reply.
     */
    public static int parseAllApprovals(String xml, ArrayList<PurchaseApproval> purchaseApprovals, ArrayList<InfoApproval> infoApprovals, ArrayList<OpinionRequest> opinionApprovals) {
        AppState.errorMessage = "";

        try {
            StringBuilder et_pur_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_PUR_APPROVAL_ROWS", et_pur_rows_string);
            List<String> et_pur_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_pur_rows_string, "ET_PUR_APPROVAL_ROW", et_pur_rows);
            StringBuilder et_info_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_INFO_APPROVAL_ROWS", et_info_rows_string);
            List<String> et_info_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_info_rows_string, "ET_INFO_APPROVAL_ROW", et_info_rows);
            StringBuilder et_opinion_rows_string = new StringBuilder();
            XmlTagExtractor.extract(xml, "ET_OPINION_REQUEST_ROWS", et_opinion_rows_string);
            List<String> et_opinion_rows = new ArrayList<>();
            XmlTagExtractor.extractList(et_opinion_rows_string, "ET_OPINION_REQUEST_ROW", et_opinion_rows);

            for(int i = 0; i < et_pur_rows.size(); i++) {
                PurchaseApproval abc = new PurchaseApproval();
                String et_pur_row_string = et_pur_rows.get(i);
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(et_pur_row_string, "BID_OBJECT_ID", value);
                abc.bidObjectId = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_KONU", value);
                abc.alimKonu = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_KATEGORI", value);
                abc.alimKategori = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "ALIM_TIPI", value);
                abc.alimTipi = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "TOTAL_PRICE_USD", value);
                abc.totalPriceUsd = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_pur_row_string, "URL", value);
                abc.url = value.toString();

                purchaseApprovals.add(abc);
            }

            for(int i = 0; i < et_info_rows.size(); i++) {
                InfoApproval abc = new InfoApproval();
                String et_info_row_string = et_info_rows.get(i);
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(et_info_row_string, "REF_NO", value);
                abc.refNo = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "VERSION", value);
                abc.version = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "TOPIC", value);
                abc.topic = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_info_row_string, "URL", value);
                abc.url = value.toString();

                infoApprovals.add(abc);
            }

            for(int i = 0; i < et_opinion_rows.size(); i++) {
                OpinionRequest abc = new OpinionRequest();
                String et_opinion_row_string = et_opinion_rows.get(i);
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(et_opinion_row_string, "BID_OBJECT_ID", value);
                abc.bidObjectId = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "GORUS_STAT", value);
                abc.gorusStat = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_KONU", value);
                abc.alimKonu = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_KATEGORI", value);
                abc.alimKategori = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "ALIM_TIPI", value);
                abc.alimTipi = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "TOTAL_PRICE_USD", value);
                abc.totalPriceUsd = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "DOC_DATE", value);
                abc.docDate = value.toString();
                XmlTagExtractor.extract(et_opinion_row_string, "URL", value);
                abc.url = value.toString();

                opinionApprovals.add(abc);
            }

        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Reads STATUS and ERRMSG into status and, on success, into AppState.statusCodeResult and
     * statusMessageResult. Returns 0 with flag 0 for an integer STATUS such as "0" or "-3".
     * Returns -1 with flag -1 for "" or "OK", and in that case the AppState fields keep their old
     * values.
     */
    public static int parseStatus(String xml, ResponseStatus status) {
        status.setCode(-1);
        status.setMessage("");
        status.setFlag(-1);
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml,"STATUS", value);
        String STATUS_STR = value.toString();
        Log.d(null, "parseStatus STATUS_STR: " + STATUS_STR);
        XmlTagExtractor.extract(xml,"ERRMSG", value);
        Log.d(null, "parseStatus ERRMSG: " + value.toString());
        // ERRMSG is stored before the STATUS check, so the caller has it on both outcomes.
        status.setMessage(value.toString());

        try {
            // Integer.parseInt accepts a leading sign but no spaces, so " 0" fails and the method
            // returns -1.
            status.setCode(Integer.parseInt(STATUS_STR.toString()));
        } catch (Exception ex) {
            status.setCode(-1);
            Log.d(null, "parseStatus EX: " + ex.getMessage());
            status.setFlag(-1);
            return -1;
        }
        // AppState is updated only on this path.
        AppState.statusCodeResult = status.getCode();
        AppState.statusMessageResult = status.getMessage();
        status.setFlag(0);
        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as raw text in changeReturn and changeSubrc.
     */
    public static int parseChangeReturn(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.changeReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.changeSubrc = value.toString();

            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Appends one SyhtDetail for each SYHT_ROW_DETAY, with thirteen text fields and a second copy
     * of the start and end dates.
     */
    public static int parseSyhtDetails(String xml, ArrayList<SyhtDetail> details) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "SYHT_ROW_DETAYLAR", value);
            List<String> syht_details = new ArrayList<>();
            XmlTagExtractor.extractList(value, "SYHT_ROW_DETAY", syht_details);

            for(int i = 0; i < syht_details.size(); i++) {
                SyhtDetail abc = new SyhtDetail();
                String detail_string = syht_details.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(detail_string, "CEVAP", value);
                abc.setCevap(value.toString());
                XmlTagExtractor.extract(detail_string, "BNEDEN", value);
                abc.setBneden(value.toString());
                XmlTagExtractor.extract(detail_string, "AUFTX", value);
                abc.setAuftx(value.toString());
                XmlTagExtractor.extract(detail_string, "FTEXT", value);
                abc.setFtext(value.toString());
                XmlTagExtractor.extract(detail_string, "FORMNO", value);
                abc.setFormNo(value.toString());
                XmlTagExtractor.extract(detail_string, "ULSEQ", value);
                abc.setUlseq(value.toString());
                XmlTagExtractor.extract(detail_string, "SYTX", value);
                abc.setSytx(value.toString());
                XmlTagExtractor.extract(detail_string, "BEGDA", value);
                abc.setBegda(value.toString());
                XmlTagExtractor.extract(detail_string, "ENDDA", value);
                abc.setEndda(value.toString());
                XmlTagExtractor.extract(detail_string, "BASSA", value);
                abc.setBassa(value.toString());
                XmlTagExtractor.extract(detail_string, "BITSA", value);
                abc.setBitsa(value.toString());
                XmlTagExtractor.extract(detail_string, "SYSUR", value);
                abc.setSysur(value.toString());
                XmlTagExtractor.extract(detail_string, "SYGZ", value);
                abc.setSygz(value.toString());

                // begdaOriginal and enddaOriginal receive BEGDA and ENDDA as received, after the
                // setters, so at this point they hold the same text.
                abc.setBegdaOriginal(abc.getBegda());
                abc.setEnddaOriginal(abc.getEndda());

                details.add(abc);
            }

        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Appends one SyhtRow for each SYHT_ROW with its text fields, an arkra flag, the approval
     * steps from ARKRA_APP_ROWS and four amounts rewritten for display. There is no try block, so
     * exceptions other than those caught around the number parses reach the caller. It does not
     * publish rows to AppState.
     */
    public static int parseSyhtRows(String xml, ArrayList<SyhtRow> rows) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml, "SYHT_ROWS", value);
        List<String> syht_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "SYHT_ROW", syht_rows);

        for(int i = 0; i < syht_rows.size(); i++) {
            SyhtRow abc = new SyhtRow();
            String syhtrow_xml = syht_rows.get(i);
            value = new StringBuilder();
            XmlTagExtractor.extract(syhtrow_xml, "FORMNO", value);
            abc.setFormNo(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "OBJID", value);
            abc.setObjid(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "ENAME", value);
            abc.setEname(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "SYHTYTX", value);
            abc.setSyhtytx(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "SYILULTX", value);
            abc.setSyilultx(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "CREAT", value);
            abc.setCreat(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "BETRG_LMT", value);
            abc.setBetrgLmt(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "WAERS_LMT", value);
            abc.setWaersLmt(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "BETRG_AVN", value);
            abc.setBetrgAvn(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "WAERS_AVN", value);
            abc.setWaersAvn(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "BETRG_LMT2", value);
            abc.setBetrgLmt2(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "WAERS_LMT2", value);
            abc.setWaersLmt2(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "BETRG_AVN2", value);
            abc.setBetrgAvn2(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "WAERS_AVN2", value);
            abc.setWaersAvn2(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "ACKL", value);
            abc.setAckl(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "VEKIL", value);
            abc.setVekil(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "MANAGER_PLANS", value);
            abc.setManagerPlans(value.toString());

            XmlTagExtractor.extract(syhtrow_xml, "ARKRA", value);
            abc.setArkra(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "ARKRATX", value);
            abc.setArkratx(value.toString());
            XmlTagExtractor.extract(syhtrow_xml, "ARKRAT", value);
            abc.setArkrat(value.toString());

            // arkraActive is true only for ARKRA exactly "1"; "", "0" and " 1" all give false. The
            // check reads the public arkra field.
            abc.setArkraActive(false);
            if(abc.arkra.equals("1"))
                abc.setArkraActive(true);

            StringBuilder arkra_app_rows_xml = new StringBuilder();
            XmlTagExtractor.extract(syhtrow_xml.toString(), "ARKRA_APP_ROWS", arkra_app_rows_xml);
            List<String> arkra_app_rows = new ArrayList<>();
            XmlTagExtractor.extractList(arkra_app_rows_xml, "ARKRA_APP_ROW", arkra_app_rows);

            for(int j = 0; j < arkra_app_rows.size(); j++) {
                ApprovalStep step = new ApprovalStep();
                String arkrasteprow_xml = arkra_app_rows.get(j);
                value = new StringBuilder();
                XmlTagExtractor.extract(arkrasteprow_xml, "SEQNR", value);

                // A SEQNR that is empty or not an integer is skipped silently, and seqnr keeps the
                // value the new ApprovalStep started with.
                try {
                    step.seqnr = Integer.parseInt(value.toString());
                } catch (Exception e) {
                }

                XmlTagExtractor.extract(arkrasteprow_xml, "MANGPR", value);
                step.mangpr = value.toString();
                XmlTagExtractor.extract(arkrasteprow_xml, "ENAME", value);
                step.ename = value.toString();
                XmlTagExtractor.extract(arkrasteprow_xml, "APPDT", value);
                step.appdt = value.toString();
                XmlTagExtractor.extract(arkrasteprow_xml, "APPAK", value);
                step.appak = value.toString();
                XmlTagExtractor.extract(arkrasteprow_xml, "APPAKT", value);
                step.appakt = value.toString();

                // Steps are kept in document order and are not sorted by seqnr.
                abc.approvalSteps.add(step);
            }

            // Amounts arrive without separators in hundredths; non-positive or unparsable values become empty
            String lmt;
            try {
                // For example, "1.250,00" loses its separators to become "125000", parses as
                // 125000.0 and becomes "1250.0". "0,00" gives 0, which becomes "". "abc" throws,
                // which also gives "".
                double dtemp = Double.parseDouble(abc.getBetrgLmt().replace(",", "").replace(".", "").replace(" ", ""));
                if(dtemp > 0)
                    lmt = Double.toString(dtemp / 100);
                else
                    lmt = "";
            } catch (Exception e) {
                lmt = "";
            }

            String avn;
            try {
                // Double.toString switches to exponent form at ten million and above, so a value
                // of "10.000.000,00" comes out as "1.0E7".
                double dtemp = Double.parseDouble(abc.getBetrgAvn().replace(",", "").replace(".", "").replace(" ", ""));
                if(dtemp > 0)
                    avn = Double.toString(dtemp / 100);
                else
                    avn = "";
            } catch (Exception e) {
                avn = "";
            }

            String lmt2;
            try {
                double dtemp = Double.parseDouble(abc.getBetrgLmt2().replace(",", "").replace(".", "").replace(" ", ""));
                // The second limit amount follows the same strip, divide by 100 and
                // blank-if-not-positive rule.
                if(dtemp > 0)
                    lmt2 = Double.toString(dtemp / 100);
                else
                    lmt2 = "";
            } catch (Exception e) {
                lmt2 = "";
            }

            String avn2;
            try {
                double dtemp = Double.parseDouble(abc.getBetrgAvn2().replace(",", "").replace(".", "").replace(" ", ""));
                // The second advance amount follows the same rule.
                if(dtemp > 0)
                    avn2 = Double.toString(dtemp / 100);
                else
                    avn2 = "";
            } catch (Exception e) {
                avn2 = "";
            }

            // The raw BETRG fields keep the server text; only the Formatted setters receive the
            // converted values.
            abc.setBetrgLmtFormatted(lmt);
            abc.setBetrgAvnFormatted(avn);
            abc.setBetrgLmt2Formatted(lmt2);
            abc.setBetrgAvn2Formatted(avn2);
            rows.add(abc);
        }

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as passwordReturn and passwordSubrc. errorMessage is reset but
     * not set on failure, so after a -1 from here it is empty.
     */
    public static int parsePasswordChange(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.passwordReturn = value.toString();
            Log.d(null, "6. AppServerUtils - parseSifreDegistir - after Global.SifreDegistir_E_RETURN = element_text.toString(); / " + AppState.passwordReturn + "/");
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.passwordSubrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Stores authReturn and authSubrc the same way. As in parsePasswordChange, a failure returns
     * -1 and leaves errorMessage empty.
     */
    public static int parseAuthReturn(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.authReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.authSubrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Builds one TeklifGroup for each TEKLIF_ROW: header fields from TEKLIF_DATA, then chosen
     * items, chosen-offer summaries, notes, forwarding users and two lists of company names. Each
     * sub-list is collected in an AppState scratch list that is cleared for each row and then
     * copied into the group, so after the call those AppState lists hold only the last row's
     * entries. rows is appended to, and there is no try block.
     */
    public static int parseTeklifRows(String xml, ArrayList<TeklifGroup> rows) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml, "TEKLIF_ROWS", value);
        List<String> teklif_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "TEKLIF_ROW", teklif_rows);

        for(int i = 0; i < teklif_rows.size(); i++) {
            TeklifGroup abc = new TeklifGroup();
            String teklifrow_xml = teklif_rows.get(i);
            // The outer TEKLIF_ROWS text has already been split, so value is emptied and reused
            // for each row.
            value.delete(0, value.length());
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_DATA", value);
            // teklifdata_xml is a String snapshot. The extracts that follow overwrite value but
            // search this snapshot, so the TEKLIF_DATA fields are read only from inside
            // TEKLIF_DATA.
            String teklifdata_xml = value.toString();
            XmlTagExtractor.extract(teklifdata_xml, "TEKLIF_GRUP_NO", value);
            abc.setTeklifGrupNo(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "ACIKLAMA", value);
            abc.setAciklama(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "ONAYLI", value);
            abc.setOnayli(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "PDF_URL", value);
            abc.setPdfUrl(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "PDF_URL_EX1", value);
            abc.setPdfUrlEx1(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "FRGGR", value);
            abc.setFrggr(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "FRGCO", value);
            abc.setFrgco(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "ISLM_TIP", value);
            abc.setIslmTip(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "REL_DATA", value);
            abc.setRelData(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "MUKAYESE_DATA", value);
            abc.setMukayeseData(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "SOURCE", value);
            abc.setSource(value.toString());
            XmlTagExtractor.extract(teklifdata_xml, "SOURCE_TEXT", value);
            abc.setSourceText(value.toString());

            // TEKLIF_SECILEN_ROWS is looked up in the whole row text, not inside TEKLIF_DATA.
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_SECILEN_ROWS", value);
            List<String> teklif_secilen_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "TEKLIF_SECILEN_ROW", teklif_secilen_rows);

            Log.d("zuzuuu 55555555", "teklif_secilen_rows_xml : " + teklif_secilen_rows);
            Log.d("zuzuuu 66666666", "teklif_secilen_rows_xml.size() : " + teklif_secilen_rows.size());
            // teklifItems is scratch storage for this row only; it is emptied before the row's
            // items are gathered.
            AppState.teklifItems.clear();
            for(int j = 0; j < teklif_secilen_rows.size(); j++) {
                TeklifItem secilenrow = new TeklifItem();
                String teklifsecilenrow_xml = teklif_secilen_rows.get(j);
                StringBuilder temp_value = new StringBuilder();
                XmlTagExtractor.extract(teklifsecilenrow_xml, "MALZEME", temp_value);
                secilenrow.setMalzeme(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenrow_xml, "FIRMA", temp_value);
                secilenrow.setFirma(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenrow_xml, "MIKTAR", temp_value);
                secilenrow.setMiktar(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenrow_xml, "BIRIM_FIYAT", temp_value);
                secilenrow.setBirimFiyat(temp_value.toString());

                AppState.teklifItems.add(secilenrow);
                Log.d("zuzuuu 77777", "teklifSecilenRow.get_MALZEME() : " + secilenrow.getMalzeme());
            }
            // addAll copies the items, so the clear on the next row leaves this group's list
            // intact.
            abc.secilenRows.addAll(AppState.teklifItems);

            // A fresh builder before each following section.
            value = new StringBuilder();
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_SECILEN_OZET_ROWS", value);
            List<String> teklif_secilen_ozet_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "TEKLIF_SECILEN_OZET_ROW", teklif_secilen_ozet_rows);

            AppState.teklifSummaries.clear();
            for(int j = 0; j < teklif_secilen_ozet_rows.size(); j++) {
                TeklifSummary secilenozetrow = new TeklifSummary();
                String teklifsecilenozetrow_xml = teklif_secilen_ozet_rows.get(j);
                StringBuilder temp_value = new StringBuilder();
                XmlTagExtractor.extract(teklifsecilenozetrow_xml, "FIRMA", temp_value);
                secilenozetrow.setFirma(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenozetrow_xml, "ODEME_SURESI", temp_value);
                secilenozetrow.setOdemeSuresi(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenozetrow_xml, "MIKTAR", temp_value);
                secilenozetrow.setMiktar(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenozetrow_xml, "TOPLAM_TUTAR", temp_value);
                secilenozetrow.setToplamTutar(temp_value.toString());
                XmlTagExtractor.extract(teklifsecilenozetrow_xml, "TESLIM_TARIHI", temp_value);
                secilenozetrow.setTeslimTarihi(temp_value.toString());

                AppState.teklifSummaries.add(secilenozetrow);
            }
            abc.secilenOzetRows.addAll(AppState.teklifSummaries);

            value = new StringBuilder();
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_NOTES", value);
            List<String> teklif_notes = new ArrayList<>();
            XmlTagExtractor.extractList(value, "TEKLIF_NOTE", teklif_notes);

            AppState.teklifNotes.clear();
            for(int j = 0; j < teklif_notes.size(); j++) {
                TeklifNote note = new TeklifNote();
                String teklifnote_xml = teklif_notes.get(j);
                StringBuilder temp_value = new StringBuilder();
                XmlTagExtractor.extract(teklifnote_xml, "USERID", temp_value);
                note.setUserId(temp_value.toString());
                XmlTagExtractor.extract(teklifnote_xml, "ACIKLAMA", temp_value);
                note.setAciklama(temp_value.toString());

                AppState.teklifNotes.add(note);
            }
            abc.notes.addAll(AppState.teklifNotes);

            value = new StringBuilder();
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_YONLENDIR_USERS", value);
            List<String> teklif_yonlendir_users = new ArrayList<>();
            XmlTagExtractor.extractList(value, "TEKLIF_YONLENDIR_USER", teklif_yonlendir_users);

            AppState.teklifUsers.clear();
            for(int j = 0; j < teklif_yonlendir_users.size(); j++) {
                TeklifUser user = new TeklifUser();
                String teklifyonlendiruser_xml = teklif_yonlendir_users.get(j);
                StringBuilder temp_value = new StringBuilder();
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "USER_NAME", temp_value);
                user.setUserName(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "POZISYON", temp_value);
                user.setPozisyon(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "MANDT", temp_value);
                user.setMandt(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "FRGGR", temp_value);
                user.setFrggr(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "HTYPE", temp_value);
                user.setHtype(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "FRGCO", temp_value);
                user.setFrgco(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "FRGCO_TO", temp_value);
                user.setFrgcoTo(temp_value.toString());
                XmlTagExtractor.extract(teklifyonlendiruser_xml, "FRGCT", temp_value);
                user.setFrgct(temp_value.toString());

                AppState.teklifUsers.add(user);
            }
            abc.yonlendirUsers.addAll(AppState.teklifUsers);

            value = new StringBuilder();
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIF_VERMEYEN_FIRMALAR", value);
            List<String> teklif_vermeyen_firmalar = new ArrayList<>();
            // Company lists use FIRMA as the entry tag, and each entry string is stored as it
            // comes. Because only the TEKLIF_VERMEYEN_FIRMALAR text is split, the FIRMA tags
            // inside the chosen-item and summary rows are not picked up here.
            XmlTagExtractor.extractList(value, "FIRMA", teklif_vermeyen_firmalar);

            AppState.notOfferedCompanies.clear();
            for(int j = 0; j < teklif_vermeyen_firmalar.size(); j++) {
                String firma = teklif_vermeyen_firmalar.get(j);
                AppState.notOfferedCompanies.add(firma);
            }
            abc.vermeyenFirmalar.addAll(AppState.notOfferedCompanies);

            value = new StringBuilder();
            // The same handling for the TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR list, copied into
            // uygunBulunmayanFirmalar.
            XmlTagExtractor.extract(teklifrow_xml, "TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR", value);
            List<String> teklifi_uygun_bulunmayan_firmalar = new ArrayList<>();
            XmlTagExtractor.extractList(value, "FIRMA", teklifi_uygun_bulunmayan_firmalar);

            AppState.notMatchedCompanies.clear();
            for(int j = 0; j < teklifi_uygun_bulunmayan_firmalar.size(); j++) {
                String firma = teklifi_uygun_bulunmayan_firmalar.get(j);
                AppState.notMatchedCompanies.add(firma);
            }
            abc.uygunBulunmayanFirmalar.addAll(AppState.notMatchedCompanies);

            rows.add(abc);
        }

        return 0;
    }

    /**
     * Sends request, checks the reply status, then stores the password-change result through
     * parsePasswordChange. It returns fetchSocketData's negative code (-5555 on a connection or
     * I/O failure), -1 when STATUS is missing or not an integer, -2 when STATUS is a negative
     * integer, -1 when parsePasswordChange fails, and otherwise 0. A STATUS of 0 or more counts as
     * success at this level.
     */
    public static int fetchPasswordChange(String request) {

        StringBuilder parseXml = new StringBuilder();
        StringBuilder errStr = new StringBuilder();
        int ret = fetchSocketData(request, parseXml, errStr);
        Log.d(null, "1. AppServerUtils.getSifreDegistir - after getSocketData ret: " + ret);
        // errStr is dropped here; fetchSocketData has already left the text to show in
        // AppState.socketErrorMessage.
        if(ret < 0)
            return ret;

        ResponseStatus status = new ResponseStatus();
        // On success, parseStatus also records the code and message in AppState.
        ret = parseStatus(parseXml.toString(), status);
        Log.d(null, "2. AppServerUtils - After parseStatus Call - ret:" + ret);
        if(ret < 0) {
            Log.d(null, "2.1 AppServerUtils - After parseStatus - if ret<0 da ret:" + ret);
            return -1;
        }

        Log.d(null, "3. AppServerUtils - Before status_errmsg.getp_STATUS() < 0  Call - status_errmsg.getp_STATUS():" + status.getCode());
        // A STATUS that parses but is negative gives -2, which keeps it distinct from the -1 for
        // an unreadable status.
        if(status.getCode()< 0) {
            Log.d(null, "3.1. AppServerUtils - if status_errmsg.getp_STATUS() < 0 da:" + status.getCode());
            return -2;
        }

        // Reached only when STATUS is 0 or more; E_RETURN and E_SUBRC are then stored in AppState
        // for the caller.
        ret = parsePasswordChange(parseXml.toString());
        Log.d(null, "4. AppServerUtils - After parseSifreDegistir Call - ret:" + ret);
        if(ret < 0)
            return ret;

        Log.d(null, "5. AppServerUtils - getSifreDegistir Just before returning 0 - ret:" + ret);

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as adayReturn and adaySubrc.
     */
    public static int parseReturnCodeSet3(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.adayReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.adaySubrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Follows the same request, status and return-code sequence as fetchPasswordChange, ending
     * with parseAuthReturn. The return codes are the same: fetchSocketData's code, -1, -2,
     * parseAuthReturn's -1, or 0.
     */
    public static int fetchAuthStatus(String request) {
        StringBuilder parseXml = new StringBuilder();
        StringBuilder errStr = new StringBuilder();

        int ret = fetchSocketData(request, parseXml, errStr);
        if(ret < 0)
            return ret;
        ResponseStatus status = new ResponseStatus();
        ret = parseStatus(parseXml.toString(), status);
        if(ret < 0)
            return -1;

        if(status.getCode() < 0)
            return -2;

        // Reached only for a STATUS of 0 or more.
        ret = parseAuthReturn(parseXml.toString());
        if(ret < 0)
            return ret;

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet4Return and codeSet4Subrc.
     */
    public static int parseReturnCodeSet4(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet4Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet4Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Performs one request and response exchange with serverHost:serverPort over TLS and leaves
     * the raw reply in parseXml. It returns 0 once the exchange finishes, even if the reply is
     * empty or has no </GNS>. After any exception it returns -5555, with the message in errStr and
     * a label text in AppState.socketErrorMessage. The call blocks on the network.
     */
    public static int fetchSocketData(String request, StringBuilder parseXml, StringBuilder errStr) {
        // delete clamps an end index past the current length, so passing capacity() empties the
        // builder whatever its contents.
        parseXml.delete(0, parseXml.capacity());
        errStr.delete(0, errStr.capacity());
        // Reset so that a message from an earlier failure does not survive a successful call.
        AppState.socketErrorMessage = "";
        // Declared outside the try so finally can close whatever was opened, including when the
        // handshake or host check fails.
        SSLSocket socket = null;

        try
        {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            // Uses the platform default SSL context and its trust store.
            socket = (SSLSocket)factory.createSocket(serverHost, serverPort);

            // 120000 ms applies to each blocking read: a read waits at most two minutes, then a
            // SocketTimeoutException reaches the catch and the call returns -5555.
            socket.setSoTimeout(120000);
            // The explicit handshake makes the session and its certificate chain available to the
            // host name check below.
            socket.startHandshake();
            // A socket from SSLSocketFactory does not compare the certificate with the host name
            // on its own. This check uses the verifier HttpsURLConnection uses by default and
            // throws SSLPeerUnverifiedException on a mismatch, before any request data is sent.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(serverHost, socket.getSession())) {
                throw new SSLPeerUnverifiedException("Certificate does not match host " + serverHost);
            }
            Log.d(null,"connecting...");
            Log.d(null,"connected.");
            // Autoflush is on, so println sends the request and a line break at once. Both the
            // writer and the reader below use the platform default charset.
            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            out.println(request);
            BufferedReader receivedData = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            int chars_read = 0;
            // The reply is read in chunks of up to 5000 characters and can span many reads.
            char[] buffer = new char[5000];
            boolean moreData = true;

            // Read until the stream ends or the closing </GNS> tag has arrived
            while (moreData) {
                chars_read = receivedData.read(buffer, 0, 5000);

                if (chars_read > 0) {
                    parseXml.append(buffer, 0, chars_read);

                    // The end tag is searched for in the whole accumulated text, so a </GNS> split
                    // across two reads is found once the second part arrives. For example, reads
                    // of 5000 and 1200 characters with the tag in the second stop after 6200
                    // characters.
                    if (parseXml.toString().indexOf("</GNS>") >= 0) {
                        moreData = false;
                    }
                } else {
                    // With a non-zero length, read returns -1 only at end of stream and never 0,
                    // so this branch means the server closed the connection.
                    moreData = false;
                }
            }

            Log.d(null, "getSocketData- receivedData length: " + parseXml.length());
            DebugLog.log("zuzu", parseXml.toString());
            // Closed here and again in finally; closing a socket that is already closed has no
            // effect.
            socket.close();
            return 0;
        }
        catch(Exception e) {
            errStr.append(e.getMessage());
            Log.d(null, "getSocketData- EXCEPTION - errMsg " + errStr);
            // The shown message is label 152 as loaded by parseGlobalLabels. Until that label is
            // loaded the message stays empty.
            AppState.socketErrorMessage = AppState.labels.get(152) != null ? AppState.labels.get(152).toString() : "";
            Log.d(null, "getSocketData- EXCEPTION Global.SOCKET_ERR_MSG: " + AppState.socketErrorMessage);
            // -5555 marks any failure in this method, whether in connecting, the handshake, the
            // host check, writing or reading. The fetch methods here pass it on unchanged.
            return -5555;
        }
        finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads Android_Version_LeftDays and Android_Version into AppState. leftDays changes only when
     * the text is non-empty. A non-numeric value such as "7d" throws NumberFormatException to the
     * caller, after leftDaysText has already been updated.
     */
    public static int parseVersionInfo(String xml) {
        StringBuilder value = new StringBuilder();

        XmlTagExtractor.extract(xml, "Android_Version_LeftDays", value);
        AppState.leftDaysText = value.toString();
        if (!AppState.leftDaysText.equals("")) {
            AppState.leftDays = Integer.parseInt(AppState.leftDaysText);
        }

        // A fresh builder before the second tag.
        value = new StringBuilder();
        XmlTagExtractor.extract(xml, "Android_Version", value);
        AppState.androidVersion = value.toString();

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet5Return and codeSet5Subrc.
     */
    public static int parseReturnCodeSet5(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet5Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet5Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Appends one VekaletItem for each VEKALET_ROW, with both raw dates and their LOCAL_FORMAT
     * forms, then publishes the list as AppState.vekaletItems. There is no try block; it returns
     * 0.
     */
    public static int parseVekaletRows(String xml, ArrayList<VekaletItem> vekaletler) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml, "VEKALET_ROWS", value);
        List<String> vekalet_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "VEKALET_ROW", vekalet_rows);

        for(int i = 0; i < vekalet_rows.size(); i++) {
            VekaletItem abc = new VekaletItem();
            String freshman_xml = vekalet_rows.get(i);
            StringBuilder temp_value = new StringBuilder();
            XmlTagExtractor.extract(freshman_xml, "OTYPE", temp_value);
            abc.otype = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "OBJID", temp_value);
            abc.objid = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ORGEH", temp_value);
            abc.orgeh = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "PLANS", temp_value);
            abc.plans = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "PRCID", temp_value);
            abc.prcid = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "BEGDA", temp_value);
            abc.begda = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ENDDA", temp_value);
            abc.endda = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ORGID", temp_value);
            abc.orgid = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "PERNR", temp_value);
            abc.pernr = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ENAME", temp_value);
            abc.ename = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "PLANST", temp_value);
            abc.planst = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ORGEHT", temp_value);
            abc.orgeht = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "PRCIDT", temp_value);
            abc.prcidt = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ORGIDT", temp_value);
            abc.orgidt = temp_value.toString();

            // Display-form dates come from the server next to BEGDA and ENDDA. Both forms are
            // kept, and neither is derived from the other here.
            XmlTagExtractor.extract(freshman_xml, "BEGDA_LOCAL_FORMAT", temp_value);
            abc.begdaLocalFormat = temp_value.toString();
            XmlTagExtractor.extract(freshman_xml, "ENDDA_LOCAL_FORMAT", temp_value);
            abc.enddaLocalFormat = temp_value.toString();

            vekaletler.add(abc);
        }

        AppState.vekaletItems = vekaletler;

        return 0;
    }

    /**
     * Appends one ADayApplication for each ADAY_ROW with eight text fields; parseADayRow fills the
     * rest of a single application. rows is not cleared, and on -1 it keeps rows added before the
     * exception.
     */
    public static int parseADayRows(String xml, ArrayList<ADayApplication> adayRows) {
        AppState.errorMessage = "";

        try {
            StringBuilder aday_row_xml = new StringBuilder();
            XmlTagExtractor.extract(xml, "ADAY_ROWS", aday_row_xml);
            List<String> aday_rows = new ArrayList<>();
            XmlTagExtractor.extractList(aday_row_xml, "ADAY_ROW", aday_rows);

            for(int i = 0; i < aday_rows.size(); i++) {
                ADayApplication n = new ADayApplication();
                String aday_row_string = aday_rows.get(i);
                StringBuilder value = new StringBuilder();
                XmlTagExtractor.extract(aday_row_string, "APLNO", value);
                n.aplno = value.toString();
                XmlTagExtractor.extract(aday_row_string, "PLANS", value);
                n.plans = value.toString();
                XmlTagExtractor.extract(aday_row_string, "ENAME", value);
                n.ename = value.toString();
                XmlTagExtractor.extract(aday_row_string, "PLANST", value);
                n.planst = value.toString();
                XmlTagExtractor.extract(aday_row_string, "GRUPT", value);
                n.grupt = value.toString();
                XmlTagExtractor.extract(aday_row_string, "PIFNO", value);
                n.pifno = value.toString();
                XmlTagExtractor.extract(aday_row_string, "PERSALAN", value);
                n.persalan = value.toString();
                XmlTagExtractor.extract(aday_row_string, "PLANS_DURUM", value);
                n.plansDurum = value.toString();

                adayRows.add(n);
            }

        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Appends organisation units, process units and VKL items from three independent sections to
     * the lists orgHierarchy exposes, then stores orgHierarchy as AppState.orgHierarchy. A missing
     * section adds nothing. There is no try block; it returns 0.
     */
    public static int parseOrgHierarchy(String xml, OrgHierarchy orgHierarchy) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml, "VKL_GT_ORGEH_ROWS", value);
        List<String> org_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "VKL_GT_ORGEH_ROW", org_rows);

        for(int i = 0; i < org_rows.size(); i++) {
            OrgUnit new_org_unit = new OrgUnit();
            String org_row_string = org_rows.get(i);
            StringBuilder temp_value = new StringBuilder();
            XmlTagExtractor.extract(org_row_string, "OBJID", temp_value);
            new_org_unit.objid = temp_value.toString();
            XmlTagExtractor.extract(org_row_string, "STEXT", temp_value);
            new_org_unit.stext = temp_value.toString();

            orgHierarchy.getOrgUnits().add(new_org_unit);
        }

        // PRCID ROWs
        value.setLength(0);
        // value is emptied before each new section, so what gets split comes only from what
        // extract writes for this tag.
        XmlTagExtractor.extract(xml, "VKL_GT_INFO_ROWS", value);
        org_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "VKL_GT_INFO_ROW", org_rows);

        for(int i = 0; i < org_rows.size(); i++) {
            PrcUnit new_prc_unit = new PrcUnit();
            String prc_row_string = org_rows.get(i);
            StringBuilder temp_value = new StringBuilder();
            XmlTagExtractor.extract(prc_row_string, "PRCID", temp_value);
            new_prc_unit.prcid = temp_value.toString();
            XmlTagExtractor.extract(prc_row_string, "PRCIDT", temp_value);
            new_prc_unit.prcidt = temp_value.toString();

            orgHierarchy.getPrcUnits().add(new_prc_unit);
        }

        // VKL ROWs
        value.setLength(0);
        XmlTagExtractor.extract(xml, "VKL_GT_VKL_ROWS", value);
        org_rows = new ArrayList<>();
        XmlTagExtractor.extractList(value, "VKL_GT_VKL_ROW", org_rows);

        for(int i = 0; i < org_rows.size(); i++) {
            VklItem vkl_item = new VklItem();
            String vkl_row_string = org_rows.get(i);
            StringBuilder temp_value = new StringBuilder();
            XmlTagExtractor.extract(vkl_row_string, "PLANS", temp_value);
            vkl_item.plans = temp_value.toString();
            XmlTagExtractor.extract(vkl_row_string, "TEXT", temp_value);
            vkl_item.text = temp_value.toString();

            orgHierarchy.getVklItems().add(vkl_item);
        }
        // The object the caller passed in is published, not a copy.
        AppState.orgHierarchy = orgHierarchy;
        return 0;
    }

    /**
     * Fills aday from one ADAY_ROW and publishes it as AppState.adayApplication.
     * There is no try block, so exceptions reach the caller.
     */
    public static int parseADayRow(String xml, ADayApplication aday) {
        StringBuilder value = new StringBuilder();
        // value holds the ADAY_ROW text for the whole method. Every section lookup reads
        // value.toString(), and only temp_value is overwritten.
        XmlTagExtractor.extract(xml, "ADAY_ROW", value);
        ADayApplication abc = aday;
        StringBuilder temp_value = new StringBuilder();
        XmlTagExtractor.extract(value.toString(), "TANDK", temp_value);
        abc.setTanDk(temp_value.toString());
        XmlTagExtractor.extract(value.toString(), "TANDKT", temp_value);
        abc.setTanDkt(temp_value.toString());
        XmlTagExtractor.extract(value.toString(), "BASVURU_KOD", temp_value);
        abc.setBasvuruKod(temp_value.toString());
        XmlTagExtractor.extract(value.toString(), "EPOSTA", temp_value);
        abc.setEposta(temp_value.toString());
        XmlTagExtractor.extract(value.toString(), "CVBEG", temp_value);
        abc.setCvBeg(temp_value.toString());
        XmlTagExtractor.extract(value.toString(), "ENV", temp_value);
        abc.setEnv(temp_value.toString());

        XmlTagExtractor.extract(value.toString(), "KISISEL", temp_value);
        // Each section's text is taken out as a String before its fields are read, because the
        // field extracts overwrite temp_value.
        String personel_string = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "VORNA", temp_value);
        // The names go through getPersonal() setters, while the other personal fields are written
        // straight to abc.personal.
        abc.getPersonal().setVorname(temp_value.toString());
        XmlTagExtractor.extract(personel_string, "NACHN", temp_value);
        abc.getPersonal().setNachname(temp_value.toString());
        XmlTagExtractor.extract(personel_string, "GBDAT", temp_value);
        abc.personal.gbdat = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "GESCHT", temp_value);
        abc.personal.geschlecht = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "ASKDRT", temp_value);
        abc.personal.askdrt = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "DCLAS", temp_value);
        abc.personal.dclas = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "SEYENGT", temp_value);
        abc.personal.seyengt = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "FAMSTT", temp_value);
        abc.personal.famstt = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "TRTCDATE", temp_value);
        abc.personal.trtcdate = temp_value.toString();
        XmlTagExtractor.extract(personel_string, "SIGKULT", temp_value);
        abc.personal.sigkult = temp_value.toString();

        XmlTagExtractor.extract(value.toString(), "ILETISIM", temp_value);
        String iletisim_string = temp_value.toString();
        XmlTagExtractor.extract(iletisim_string, "CEPTEL", temp_value);
        abc.contact.cepTel = temp_value.toString();
        XmlTagExtractor.extract(iletisim_string, "STATET", temp_value);
        abc.contact.state = temp_value.toString();
        XmlTagExtractor.extract(iletisim_string, "LAND1T", temp_value);
        abc.contact.country = temp_value.toString();
        XmlTagExtractor.extract(iletisim_string, "ORT02", temp_value);
        abc.contact.city = temp_value.toString();

        XmlTagExtractor.extract(value.toString(), "OGRENIM", temp_value);
        String abc9 = temp_value.toString();
        XmlTagExtractor.extract(abc9, "SLARTT", temp_value);
        abc.educationText = temp_value.toString();

        XmlTagExtractor.extract(abc9, "OKUL_ROWS", temp_value);
        List<String> abc99 = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "OKUL_ROW", abc99);

        // Schools are collected in a local list and handed over in one setSchools call.
        // Experience, references, tests and files below are added one by one to lists reached
        // through abc's fields.
        List<SchoolRecord> schools = new ArrayList<>();
        for(int i = 0; i < abc99.size(); i++) {
            SchoolRecord newSchool = new SchoolRecord();
            String row_string = abc99.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(row_string, "SLART", temp_value);
            newSchool.slart = temp_value.toString();
            XmlTagExtractor.extract(row_string, "SLARTT", temp_value);
            newSchool.slartt = temp_value.toString();
            XmlTagExtractor.extract(row_string, "SCHCDT", temp_value);
            newSchool.schcdt = temp_value.toString();
            XmlTagExtractor.extract(row_string, "SLTP1T", temp_value);
            newSchool.sltp1t = temp_value.toString();
            XmlTagExtractor.extract(row_string, "ZZBEG", temp_value);
            newSchool.zzbeg = temp_value.toString();
            XmlTagExtractor.extract(row_string, "ZZEND", temp_value);
            newSchool.zzend = temp_value.toString();
            XmlTagExtractor.extract(row_string, "STEXT", temp_value);
            newSchool.stext = temp_value.toString();
            XmlTagExtractor.extract(row_string, "DERECESKALAT", temp_value);
            newSchool.dereceskalat = temp_value.toString();
            XmlTagExtractor.extract(row_string, "DERECE", temp_value);
            newSchool.derece = temp_value.toString();
            XmlTagExtractor.extract(row_string, "YUNVR", temp_value);
            newSchool.yunvr = temp_value.toString();
            XmlTagExtractor.extract(row_string, "ZBOLUM", temp_value);
            newSchool.zbolum = temp_value.toString();
            XmlTagExtractor.extract(row_string, "KURUM_AD", temp_value);
            newSchool.kurumAd = temp_value.toString();

            schools.add(newSchool);
        }

        abc.getEducation().setSchools(schools);

        XmlTagExtractor.extract(value.toString(), "DENEYIM", temp_value);
        String abc3 = temp_value.toString();
        // Total experience arrives as separate year and month strings, stored without conversion.
        XmlTagExtractor.extract(abc3, "NOYRS", temp_value);
        abc.experienceYears = temp_value.toString();
        XmlTagExtractor.extract(abc3, "NOMNS", temp_value);
        abc.experienceMonths = temp_value.toString();

        // Inner ArrayList ROW'lar
        XmlTagExtractor.extract(abc3, "DENEYIM_ROWS", temp_value);
        List<String> appList = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "DENEYIM_ROW", appList);

        // One ExperienceRecord for each DENEYIM_ROW, appended to abc.experience.records.
        for(int i = 0; i < appList.size(); i++) {
            ExperienceRecord app = new ExperienceRecord();
            String sas_row_string = appList.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(sas_row_string, "NAME1", temp_value); // Kurum
            app.name1 = temp_value.toString();
            XmlTagExtractor.extract(sas_row_string, "PTR_GRTAR", temp_value);
            app.ptrGrtar = temp_value.toString();
            XmlTagExtractor.extract(sas_row_string, "PTR_AYTAR", temp_value);
            app.ptrAytar = temp_value.toString();
            XmlTagExtractor.extract(sas_row_string, "NAME1", temp_value); // Kurum
            app.name1 = temp_value.toString();
            XmlTagExtractor.extract(sas_row_string, "ZZBOLUM", temp_value); // Bolum
            app.zzbolum = temp_value.toString();
            XmlTagExtractor.extract(sas_row_string, "ZZUNVAN", temp_value); // Unvan

            app.zzunvan = temp_value.toString();

            abc.experience.records.add(app);
        }

        XmlTagExtractor.extract(value.toString(), "REFERANS", temp_value);
        // The REFERANS text is turned into a String before REFERANS_ROWS is written into the same
        // builder, so the source and target of this call never share storage.
        XmlTagExtractor.extract(temp_value.toString(), "REFERANS_ROWS", temp_value);
        List<String> abc56 = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "REFERANS_ROW", abc56);

        for(int i = 0; i < abc56.size(); i++) {
            ReferenceRecord newRef = new ReferenceRecord();
            String ref_row_string = abc56.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(ref_row_string, "SUBTY", temp_value);
            newRef.subty = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "ENAME", temp_value);
            newRef.ename = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "CLKRM", temp_value);
            newRef.clkrm = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "GOREV", temp_value);
            newRef.gorev = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "TELNR", temp_value);
            newRef.telnr = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "EMAIL", temp_value);
            newRef.email = temp_value.toString();
            XmlTagExtractor.extract(ref_row_string, "TANND", temp_value);
            newRef.tannd = temp_value.toString();

            // SUBTY "01" sends a reference to primaryReferences; every other value, including
            // empty, sends it to otherReferences. Order within each list follows the document.
            if(newRef.subty.equals("01"))
                abc.primaryReferences.add(newRef);
            else
                abc.otherReferences.add(newRef);
        }

        XmlTagExtractor.extract(value.toString(), "DIGER", temp_value);
        String stringDiger = temp_value.toString();
        XmlTagExtractor.extract(stringDiger, "ISBEG", temp_value);
        abc.otherInfo.isbeg = temp_value.toString();
        XmlTagExtractor.extract(stringDiger, "BET01", temp_value);
        abc.otherInfo.bet01 = temp_value.toString();
        XmlTagExtractor.extract(stringDiger, "BET02", temp_value);
        abc.otherInfo.bet02 = temp_value.toString();
        XmlTagExtractor.extract(stringDiger, "OTHER", temp_value);
        abc.otherInfo.other = temp_value.toString();

        // This MDF element sits inside ADAY_ROW and fills abc.mdf with twelve text fields;
        // parseMdfDocument plays no part.
        XmlTagExtractor.extract(value.toString(), "MDF", temp_value);
        String MDF_string = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "WERKS_T", temp_value);
        abc.mdf.werksT = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "PLANS_T", temp_value);
        abc.mdf.plansT = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "ENAME", temp_value);
        abc.mdf.ename = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "MLK01", temp_value);
        abc.mdf.mlk01 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "MLK02", temp_value);
        abc.mdf.mlk02 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "PUAN", temp_value);
        abc.mdf.puan = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "GOR01", temp_value);
        abc.mdf.gor01 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "GOR02", temp_value);
        abc.mdf.gor02 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "GOR03", temp_value);
        abc.mdf.gor03 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "EK1", temp_value);
        abc.mdf.ek1 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "EK2", temp_value);
        abc.mdf.ek2 = temp_value.toString();
        XmlTagExtractor.extract(MDF_string, "EK3", temp_value);
        abc.mdf.ek3 = temp_value.toString();

        XmlTagExtractor.extract(value.toString(), "UCRET", temp_value);
        String stringUcret = temp_value.toString();
        XmlTagExtractor.extract(stringUcret, "BETRG", temp_value);
        abc.salary.betrg = temp_value.toString();
        XmlTagExtractor.extract(stringUcret, "WAERS", temp_value);
        abc.salary.waers = temp_value.toString();
        XmlTagExtractor.extract(stringUcret, "GRVTZ", temp_value);
        abc.salary.grvtz = temp_value.toString();

        // PIF_DETAY uses the same tags as parsePifRow but writes abc.pifDetail's fields directly,
        // without setters, and leaves AppState.pifDetail unchanged.
        XmlTagExtractor.extract(value.toString(), "PIF_DETAY", temp_value);
        String PIF_string = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "HIRED", temp_value);
        abc.pifDetail.hired = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "SLART", temp_value);
        abc.pifDetail.slart = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "EGTBL1", temp_value);
        abc.pifDetail.egtbl1 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "EGTBL2", temp_value);
        abc.pifDetail.egtbl2 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "EGTBL3", temp_value);
        abc.pifDetail.egtbl3 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "EGTBL4", temp_value);
        abc.pifDetail.egtbl4 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "SPTXT1", temp_value);
        abc.pifDetail.sptxt1 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "SPTXT2", temp_value);
        abc.pifDetail.sptxt2 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "SPTXT3", temp_value);
        abc.pifDetail.sptxt3 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "ISLOK", temp_value);
        abc.pifDetail.islok = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "YASI1", temp_value);
        abc.pifDetail.yasi1 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "YASI2", temp_value);
        abc.pifDetail.yasi2 = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "ISYIL", temp_value);
        abc.pifDetail.isyil = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "ALAN", temp_value);
        abc.pifDetail.alan = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "WDART_T", temp_value);
        abc.pifDetail.wdartText = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "CTYPE_T", temp_value);
        abc.pifDetail.ctypeText = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "CINSY_T", temp_value);
        abc.pifDetail.cinsyText = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "GRKCE_T", temp_value);
        abc.pifDetail.grkceText = temp_value.toString();
        XmlTagExtractor.extract(PIF_string, "GRKCE_T_TEXT", temp_value);
        abc.pifDetail.grkceTextValue = temp_value.toString();

        XmlTagExtractor.extract(value.toString(), "TEST", temp_value);
        // TEST is unwrapped twice, outer element then TEST_ROWS, with the String copy taken before
        // the builder is overwritten; ADAY_REFERANS below is handled the same way.
        XmlTagExtractor.extract(temp_value.toString(), "TEST_ROWS", temp_value);
        List<String> abc00 = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "TEST_ROW", abc00);

        for(int i = 0; i < abc00.size(); i++) {
            TestRow abc000 = new TestRow();
            String s000 = abc00.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(s000, "TTYPET", temp_value);
            abc000.ttypet = temp_value.toString();
            XmlTagExtractor.extract(s000, "PUAN", temp_value);
            abc000.puan = temp_value.toString();
            XmlTagExtractor.extract(s000, "YETERT", temp_value);
            abc000.yetert = temp_value.toString();

            abc.tests.add(abc000);
        }

        XmlTagExtractor.extract(value.toString(), "ADAY_REFERANS", temp_value);
        XmlTagExtractor.extract(temp_value.toString(), "ADAY_REFERANS_ROWS", temp_value);
        List<String> reference_list = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "ADAY_REFERANS_ROW", reference_list);

        for(int i = 0; i < reference_list.size(); i++) {
            AdayReference r = new AdayReference();
            String sub_row_string = reference_list.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(sub_row_string, "AD_SOYAD", temp_value);
            r.adSoyad = temp_value.toString();
            XmlTagExtractor.extract(sub_row_string, "CALISTIGI_SIRKET", temp_value);
            r.calistigiSirket = temp_value.toString();
            XmlTagExtractor.extract(sub_row_string, "POZISYON", temp_value);
            r.pozisyon = temp_value.toString();
            XmlTagExtractor.extract(sub_row_string, "TANIMA_NEDENI", temp_value);
            r.tanimaNedeni = temp_value.toString();
            XmlTagExtractor.extract(sub_row_string, "TANIMA_SURESI", temp_value);
            r.tanimaSuresi = temp_value.toString();
            XmlTagExtractor.extract(sub_row_string, "PDF_LINK", temp_value);
            r.pdfLink = temp_value.toString();

            abc.adayReferences.add(r);
        }

        // ADAY_DOSYALAR is split directly into ADAY_DOSYA entries, with no ROWS wrapper in
        // between.
        XmlTagExtractor.extract(value.toString(), "ADAY_DOSYALAR", temp_value);
        List<String> file_list = new ArrayList<>();
        XmlTagExtractor.extractList(temp_value, "ADAY_DOSYA", file_list);

        for(int i = 0; i < file_list.size(); i++) {
            AdayFile i_file = new AdayFile();
            String file_xml = file_list.get(i);
            temp_value.setLength(0);
            XmlTagExtractor.extract(file_xml, "OBJ_DES", temp_value);
            i_file.objDes = temp_value.toString();
            XmlTagExtractor.extract(file_xml, "ENV", temp_value);
            i_file.env = temp_value.toString();

            abc.files.add(i_file);
        }
        // The object the caller passed in becomes AppState.adayApplication. The loops that follow
        // only write reference CLKRM values to the log.
        AppState.adayApplication = abc;

        for(int q = 0; q < AppState.adayApplication.primaryReferences.size(); q++)
            Log.d("11111", AppState.adayApplication.primaryReferences.get(q).getClkrm());

        for(int q = 0; q < AppState.adayApplication.otherReferences.size(); q++)
            Log.d("222", AppState.adayApplication.otherReferences.get(q).getClkrm());

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet6Return and codeSet6Subrc.
     */
    public static int parseReturnCodeSet6(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet6Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet6Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Updates only the badge text. The numeric AppState.badgeCount, previousBadge and the launcher
     * badge are left as they are, unlike the badge handling in parsePerInfo.
     */
    public static int parseBadgeCount(String xml) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml, "BADGE_COUNT", value);
        AppState.badgeCountText = value.toString();

        return 0;
    }

    /**
     * Copies the BORDRO payslip fields into AppState.bordro as text. Most amounts come as an A and
     * B pair, stored side by side without arithmetic. On an exception it returns -1 without
     * setting errorMessage, and the fields set before it keep their new values.
     */
    public static int parseBordro(String xml) {
        StringBuilder value = new StringBuilder();
        try {
            XmlTagExtractor.extract(xml, "BORDRO", value);
            // xml_inner is a String snapshot of BORDRO, so value can be reused for every field.
            String xml_inner = value.toString();
            XmlTagExtractor.extract(xml_inner, "DONEM_AY", value);
            AppState.bordro.setDonemAy(value.toString());
            XmlTagExtractor.extract(xml_inner, "DONEM_YIL", value);
            AppState.bordro.setDonemYil(value.toString());
            XmlTagExtractor.extract(xml_inner, "BRUT_UCRET_A", value);
            AppState.bordro.setBrutUcretA(value.toString());
            XmlTagExtractor.extract(xml_inner, "BRUT_UCRET_B", value);
            AppState.bordro.setBrutUcretB(value.toString());
            XmlTagExtractor.extract(xml_inner, "IKRAMIYE_A", value);
            AppState.bordro.setIkramiyeA(value.toString());
            XmlTagExtractor.extract(xml_inner, "IKRAMIYE_B", value);
            AppState.bordro.setIkramiyeB(value.toString());
            XmlTagExtractor.extract(xml_inner, "GOREV_TAZMINATI_A", value);
            AppState.bordro.setGorevTazminatiA(value.toString());
            XmlTagExtractor.extract(xml_inner, "GOREV_TAZMINATI_B", value);
            AppState.bordro.setGorevTazminatiB(value.toString());
            XmlTagExtractor.extract(xml_inner, "FAZLA_MESAI_A", value);
            AppState.bordro.setFazlaMesaiA(value.toString());
            XmlTagExtractor.extract(xml_inner, "FAZLA_MESAI_B", value);
            AppState.bordro.setFazlaMesaiB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SOSYAL_YARDIMLAR_A", value);
            AppState.bordro.setSosyalYardimlarA(value.toString());
            XmlTagExtractor.extract(xml_inner, "SOSYAL_YARDIMLAR_B", value);
            AppState.bordro.setSosyalYardimlarB(value.toString());
            XmlTagExtractor.extract(xml_inner, "DIGER_YARDIMLAR_A", value);
            AppState.bordro.setDigerYardimlarA(value.toString());
            XmlTagExtractor.extract(xml_inner, "DIGER_YARDIMLAR_B", value);
            AppState.bordro.setDigerYardimlarB(value.toString());
            XmlTagExtractor.extract(xml_inner, "DIGER_KAZANCLAR_A", value);
            AppState.bordro.setDigerKazanclarA(value.toString());
            XmlTagExtractor.extract(xml_inner, "DIGER_KAZANCLAR_B", value);
            AppState.bordro.setDigerKazanclarB(value.toString());
            XmlTagExtractor.extract(xml_inner, "BES_A", value);
            AppState.bordro.setBesA(value.toString());
            XmlTagExtractor.extract(xml_inner, "BES_B", value);
            AppState.bordro.setBesB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SAGLIK_SIGORTASI_A", value);
            AppState.bordro.setSaglikSigortasiA(value.toString());
            XmlTagExtractor.extract(xml_inner, "SAGLIK_SIGORTASI_B", value);
            AppState.bordro.setSaglikSigortasiB(value.toString());
            XmlTagExtractor.extract(xml_inner, "KAZA_SIGORTASI_A", value);
            AppState.bordro.setKazaSigortasiA(value.toString());
            XmlTagExtractor.extract(xml_inner, "KAZA_SIGORTASI_B", value);
            AppState.bordro.setKazaSigortasiB(value.toString());
            XmlTagExtractor.extract(xml_inner, "TOPLAM_BRUT_KAZANC_A", value);
            AppState.bordro.setToplamBrutKazancA(value.toString());
            XmlTagExtractor.extract(xml_inner, "TOPLAM_BRUT_KAZANC_B", value);
            AppState.bordro.setToplamBrutKazancB(value.toString());
            XmlTagExtractor.extract(xml_inner, "YASAL_KESINTILER_A", value);
            AppState.bordro.setYasalKesintilerA(value.toString());
            XmlTagExtractor.extract(xml_inner, "YASAL_KESINTILER_B", value);
            AppState.bordro.setYasalKesintilerB(value.toString());
            XmlTagExtractor.extract(xml_inner, "AGI_A", value);
            AppState.bordro.setAgiA(value.toString());
            XmlTagExtractor.extract(xml_inner, "AGI_B", value);
            AppState.bordro.setAgiB(value.toString());
            XmlTagExtractor.extract(xml_inner, "YASAL_KESINTI_SONRASI_NET_A", value);
            AppState.bordro.setYasalKesintiSonrasiNetA(value.toString());
            XmlTagExtractor.extract(xml_inner, "YASAL_KESINTI_SONRASI_NET_B", value);
            AppState.bordro.setYasalKesintiSonrasiNetB(value.toString());
            XmlTagExtractor.extract(xml_inner, "OZEL_KESINTILER_A", value);
            AppState.bordro.setOzelKesintilerA(value.toString());
            XmlTagExtractor.extract(xml_inner, "OZEL_KESINTILER_B", value);
            AppState.bordro.setOzelKesintilerB(value.toString());
            XmlTagExtractor.extract(xml_inner, "ODENEN_NET_TUTAR_A", value);
            AppState.bordro.setOdenenNetTutarA(value.toString());
            XmlTagExtractor.extract(xml_inner, "ODENEN_NET_TUTAR_B", value);
            AppState.bordro.setOdenenNetTutarB(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISVEREN_PAYLARI_A", value);
            AppState.bordro.setIsverenPaylariA(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISVEREN_PAYLARI_B", value);
            AppState.bordro.setIsverenPaylariB(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISVEREN_MALIYET_A", value);
            AppState.bordro.setIsverenMaliyetA(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISVEREN_MALIYET_B", value);
            AppState.bordro.setIsverenMaliyetB(value.toString());
            XmlTagExtractor.extract(xml_inner, "PDF_URL", value);
            AppState.bordro.setPdfUrl(value.toString());
            XmlTagExtractor.extract(xml_inner, "UYARI_MSG", value);
            AppState.bordro.setUyariMsg(value.toString());
        }
        catch (Exception e) {
            return -1;
        }

        return 0;
    }

    /**
     * Appends one EbaRow for each EBA_ROW with six text fields. The field tags here are in mixed
     * case, for example SurecAdi and ProcessID. rows is not cleared, and on -1 it keeps rows added
     * before the exception.
     */
    public static int parseEbaRows(String xml, ArrayList<EbaRow> rows) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "EBA_ROWS", value);
            List<String> eba_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "EBA_ROW", eba_rows);

            for(int i = 0; i < eba_rows.size(); i++) {
                EbaRow act = new EbaRow();
                String eba_row_string = eba_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(eba_row_string, "SurecAdi", value);
                act.setSurecAdi(value.toString());
                XmlTagExtractor.extract(eba_row_string, "SurecTarihi", value);
                act.setSurecTarihi(value.toString());
                XmlTagExtractor.extract(eba_row_string, "SurecDurumu", value);
                act.setSurecDurumu(value.toString());
                XmlTagExtractor.extract(eba_row_string, "ProcessID", value);
                act.setProcessId(value.toString());
                XmlTagExtractor.extract(eba_row_string, "RequestID", value);
                act.setRequestId(value.toString());
                XmlTagExtractor.extract(eba_row_string, "FormLinki", value);
                act.setFormLinki(value.toString());

                rows.add(act);
            }
        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Stores the URL element's text in AppState.url with no check of its form.
     */
    public static int parseUrl(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "URL", value);
            AppState.url = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet7Return and codeSet7Subrc.
     */
    public static int parseReturnCodeSet7(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet7Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet7Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * There is no try block and no errorMessage reset: an exception goes to the caller, and
     * otherwise the two values are stored and 0 is returned.
     */
    public static int parseReturnCodeSet8(String xml) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml,"E_RETURN", value);
        AppState.codeSet8Return = value.toString();
        XmlTagExtractor.extract(xml,"E_SUBRC", value);
        AppState.codeSet8Subrc = value.toString();

        return 0;
    }

    /**
     * Same structure as parseReturnCodeSet8, storing into codeSet9Return and codeSet9Subrc.
     */
    public static int parseReturnCodeSet9(String xml) {
        StringBuilder value = new StringBuilder();
        XmlTagExtractor.extract(xml,"E_RETURN", value);
        AppState.codeSet9Return = value.toString();
        XmlTagExtractor.extract(xml,"E_SUBRC", value);
        AppState.codeSet9Subrc = value.toString();

        return 0;
    }

    /**
     * Catches exceptions and reports -1 with the message in errorMessage, unlike
     * parseReturnCodeSet9, which lets them through.
     */
    public static int parseReturnCodeSet10(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet9Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet9Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Appends one FmRow for each FM_ROW, with its text fields plus formatted date, duration and
     * amount strings, and on success makes rows AppState.fmRows. A failure while deriving one
     * value only blanks that value. An exception anywhere else returns -1, and AppState.fmRows
     * keeps its previous list.
     */
    public static int parseFmRows(String xml, ArrayList<FmRow> rows) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "FM_ROWS", value);
            List<String> fm_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "FM_ROW", fm_rows);

            for(int i = 0; i < fm_rows.size(); i++) {
                FmRow row_to_add = new FmRow();
                String fm_row_string = fm_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(fm_row_string, "PERNR", value);
                row_to_add.setPernr(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ENAME", value);
                row_to_add.setEname(value.toString());
                XmlTagExtractor.extract(fm_row_string, "BEGDA", value);
                row_to_add.setBegda(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ENDDA", value);
                row_to_add.setEndda(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ANZHL", value);
                row_to_add.setAnzhl(value.toString());
                XmlTagExtractor.extract(fm_row_string, "IZNAN", value);
                row_to_add.setIznan(value.toString());
                XmlTagExtractor.extract(fm_row_string, "UCRTS", value);
                row_to_add.setUcrts(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ETYPE", value);
                row_to_add.setEtype(value.toString());
                XmlTagExtractor.extract(fm_row_string, "VEKIL", value);
                row_to_add.setVekil(value.toString());
                XmlTagExtractor.extract(fm_row_string, "MANAGER_PLANS", value);
                row_to_add.setManagerPlans(value.toString());
                XmlTagExtractor.extract(fm_row_string, "DENKL", value);
                row_to_add.setDenkl(value.toString());

                // temp and temp_text are reused for each derived value. Each try either sets
                // temp_text or resets it to "", so no value carries over into the next.
                double temp = 0.0;
                String temp_text = "";

                // yyyy-MM-dd dates are shown as d.M.yyyy
                try {
                    // substring(8, 10), (5, 7) and (0, 4) pick day, month and year, and parseInt
                    // drops leading zeros, so a day of "07" and a month of "04" print as 7 and 4.
                    // A string shorter than ten characters, or with non-digits in those places,
                    // throws and gives "".
                    String temp_date = Integer.toString(Integer.parseInt(row_to_add.getBegda().substring(8, 10))) + '.' + Integer.toString(Integer.parseInt(row_to_add.getBegda().substring(5, 7))) + '.' + Integer.toString(Integer.parseInt(row_to_add.getBegda().substring(0, 4)));
                    temp_text = temp_date;
                } catch (Exception e) {
                    temp_text = "";
                }

                String begdaText = temp_text;

                try {
                    String temp_date = Integer.toString(Integer.parseInt(row_to_add.getEndda().substring(8, 10))) + '.' + Integer.toString(Integer.parseInt(row_to_add.getEndda().substring(5, 7))) + '.' + Integer.toString(Integer.parseInt(row_to_add.getEndda().substring(0, 4)));
                    temp_text = temp_date;
                } catch (Exception e) {
                    temp_text = "";
                }

                String enddaText = temp_text;

                try {
                    // ANZHL loses its commas, dots and spaces and is divided by 100. For example,
                    // "12.50" becomes 1250 and then "12.5", and "1,234.56" becomes "1234.56". An
                    // empty string fails to parse and gives "".
                    String _time = row_to_add.getAnzhl().replace(",", "").replace(".", "").replace(" ", "");
                    temp = Double.parseDouble(_time);
                    temp = temp / 100;
                    _time = Double.toString(temp);
                    temp_text = _time;
                } catch (Exception e) {
                    temp_text = "";
                }

                String anzhlText = temp_text;

                try {
                    // IZNAN uses 10000 as the divisor: "1.2500" becomes 12500 and then "1.25".
                    String _time = row_to_add.getIznan().replace(",", "").replace(".", "").replace(" ", "");
                    temp = Double.parseDouble(_time);
                    temp = temp / 10000;
                    _time = Double.toString(temp);
                    temp_text = _time;
                } catch (Exception e) {
                    temp_text = "";
                }

                String iznanText = temp_text;

                try {
                    // UCRTS follows the same divide-by-10000 rule. Its result stays in temp_text
                    // and goes straight to setUcrtsFormatted.
                    String _time = row_to_add.getUcrts().replace(",", "").replace(".", "").replace(" ", "");
                    temp = Double.parseDouble(_time);
                    temp = temp / 10000;
                    _time = Double.toString(temp);
                    temp_text = _time;
                } catch (Exception e) {
                    temp_text = "";
                }

                row_to_add.setBegdaFormatted(begdaText);
                row_to_add.setEnddaFormatted(enddaText);
                row_to_add.setAnzhlFormatted(anzhlText);
                row_to_add.setIznanFormatted(iznanText);
                row_to_add.setUcrtsFormatted(temp_text);
                rows.add(row_to_add);
            }

        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        // Reached only when every row was parsed without an exception escaping.
        AppState.fmRows = rows;

        return 0;
    }

    /**
     * Appends one FmOnOnayRow for each FM_ON_ONAY_ROW with eleven text fields and no formatting.
     * rows is not published to AppState here.
     */
    public static int parseFmOnOnayRows(String xml, ArrayList<FmOnOnayRow> rows) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "FM_ON_ONAY_ROWS", value);
            List<String> fm_on_onay_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "FM_ON_ONAY_ROW", fm_on_onay_rows);

            for(int i = 0; i < fm_on_onay_rows.size(); i++) {
                FmOnOnayRow row_to_add = new FmOnOnayRow();
                String fm_row_string = fm_on_onay_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(fm_row_string, "UGUID", value);
                row_to_add.setUguid(value.toString());
                XmlTagExtractor.extract(fm_row_string, "PERNR", value);
                row_to_add.setPernr(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ENAME", value);
                row_to_add.setEname(value.toString());
                XmlTagExtractor.extract(fm_row_string, "LDATE", value);
                row_to_add.setLdate(value.toString());
                XmlTagExtractor.extract(fm_row_string, "BEGUZ", value);
                row_to_add.setBeguz(value.toString());
                XmlTagExtractor.extract(fm_row_string, "ENDUZ", value);
                row_to_add.setEnduz(value.toString());
                XmlTagExtractor.extract(fm_row_string, "LGTYP", value);
                row_to_add.setLgtyp(value.toString());
                XmlTagExtractor.extract(fm_row_string, "LGTXT", value);
                row_to_add.setLgtxt(value.toString());
                XmlTagExtractor.extract(fm_row_string, "DESCR", value);
                row_to_add.setDescr(value.toString());
                XmlTagExtractor.extract(fm_row_string, "SECIM", value);
                row_to_add.setSecim(value.toString());
                XmlTagExtractor.extract(fm_row_string, "SECTX", value);
                row_to_add.setSectx(value.toString());

                rows.add(row_to_add);
            }

            Log.d(null, "FM_ON_ONAY_NUM Global.FMOnOnayRows" + Integer.toString(AppState.fmOnOnayRows.size()));
        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Loads numbered UI labels from xml into AppState.labels, keyed by number. A null or empty xml
     * returns 0 and leaves labels and labelsXml untouched. A label whose tag yields empty text is
     * not written, so an entry loaded earlier survives; no entry is ever removed. The only return
     * value is 0.
     */
    public static int parseGlobalLabels(String xml) {
        if (xml == null) {
            return 0;
        }

        if (xml.equals("")) {
            return 0;
        }

        // The raw text is kept in AppState.labelsXml before parsing.
        AppState.labelsXml = xml;
        String index_str;
        StringBuilder value = new StringBuilder();

        // Labels are keyed by their number, 1 to 749
        for (int i = 1; i < 750; i++) {
            index_str = Integer.toString(i);
            // Tag names are the bare numbers: i = 152 looks up the element named "152". The loop
            // runs 749 lookups over the whole text on each call.
            XmlTagExtractor.extract(xml, index_str, value);

            // toString makes a new String, so later lookups through the same builder do not change
            // labels already stored.
            if (!value.toString().equals(""))
                AppState.labels.put(i, value.toString());
        }

        Log.d("ZUZUGLOBALLABELS", "ZUZUGLOBALLABELS: " + AppState.labels.get(647));
        Log.d("ZUZUGLOBALLABELS", "ZUZUGLOBALLABELS: " + AppState.labels.get(703));

        return 0;
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet11Return and codeSet11Subrc.
     */
    public static int parseReturnCodeSet11(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet11Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet11Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet12Return and codeSet12Subrc.
     */
    public static int parseReturnCodeSet12(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet12Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet12Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet13Return and codeSet13Subrc.
     */
    public static int parseReturnCodeSet13(String xml) {
        AppState.errorMessage = "";
        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet13Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet13Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Copies leave balances from the IZIN_BILGILERI element into AppState.leaveType as text. Leave
     * kinds come with up to four columns, A to D, and not every kind has all four; each tag maps
     * to the matching setter. On an exception it returns -1 without setting errorMessage.
     */
    public static int parseIzinBilgileri(String xml) {
        StringBuilder value = new StringBuilder();

        try {
            XmlTagExtractor.extract(xml, "IZIN_BILGILERI", value);
            // xml_inner is a String snapshot, so value can be reused for every field.
            String xml_inner = value.toString();
            XmlTagExtractor.extract(xml_inner, "DONEM_YIL", value);
            AppState.leaveType.setDonemYil(value.toString());
            XmlTagExtractor.extract(xml_inner, "YILLIK_UCRETLI_IZIN_A", value);
            AppState.leaveType.setYillikUcretliIzinA(value.toString());
            XmlTagExtractor.extract(xml_inner, "YILLIK_UCRETLI_IZIN_B", value);
            AppState.leaveType.setYillikUcretliIzinB(value.toString());
            XmlTagExtractor.extract(xml_inner, "YILLIK_UCRETLI_IZIN_C", value);
            AppState.leaveType.setYillikUcretliIzinC(value.toString());
            XmlTagExtractor.extract(xml_inner, "YILLIK_UCRETLI_IZIN_D", value);
            AppState.leaveType.setYillikUcretliIzinD(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETLI_MAZERET_IZNI_A", value);
            AppState.leaveType.setUcretliMazeretIzniA(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETLI_MAZERET_IZNI_B", value);
            AppState.leaveType.setUcretliMazeretIzniB(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETLI_MAZERET_IZNI_C", value);
            AppState.leaveType.setUcretliMazeretIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETLI_MAZERET_IZNI_D", value);
            AppState.leaveType.setUcretliMazeretIzniD(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETSIZ_MAZERET_IZNI_ASIM_C", value);
            AppState.leaveType.setUcretsizMazeretIzniAsimC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SERBEST_ZAMAN_IZNI_A", value);
            AppState.leaveType.setSerbestZamanIzniA(value.toString());
            XmlTagExtractor.extract(xml_inner, "SERBEST_ZAMAN_IZNI_B", value);
            AppState.leaveType.setSerbestZamanIzniB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SERBEST_ZAMAN_IZNI_C", value);
            AppState.leaveType.setSerbestZamanIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SERBEST_ZAMAN_IZNI_D", value);
            AppState.leaveType.setSerbestZamanIzniD(value.toString());
            XmlTagExtractor.extract(xml_inner, "DENKLESTIRME_IZNI_A", value);
            AppState.leaveType.setDenklestirmeIzniA(value.toString());
            XmlTagExtractor.extract(xml_inner, "DENKLESTIRME_IZNI_B", value);
            AppState.leaveType.setDenklestirmeIzniB(value.toString());
            XmlTagExtractor.extract(xml_inner, "DENKLESTIRME_IZNI_C", value);
            AppState.leaveType.setDenklestirmeIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "DENKLESTIRME_IZNI_D", value);
            AppState.leaveType.setDenklestirmeIzniD(value.toString());
            XmlTagExtractor.extract(xml_inner, "UCRETSIZ_IZIN_C", value);
            AppState.leaveType.setUcretsizIzinC(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISTIRAHAT_ISYERI_HEKIMI_C", value);
            AppState.leaveType.setIstirahatIsyeriHekimiC(value.toString());
            XmlTagExtractor.extract(xml_inner, "ISTIRAHAT_SGK_C", value);
            AppState.leaveType.setIstirahatSgkC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SOSYAL_IZINLER_C", value);
            AppState.leaveType.setSosyalIzinlerC(value.toString());
            XmlTagExtractor.extract(xml_inner, "YOL_IZNI_C", value);
            AppState.leaveType.setYolIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "TASINMA_IZNI_C", value);
            AppState.leaveType.setTasinmaIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_EGITIM_IZNI_B", value);
            AppState.leaveType.setSendikalEgitimIzniB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_EGITIM_IZNI_C", value);
            AppState.leaveType.setSendikalEgitimIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_EGITIM_IZNI_D", value);
            AppState.leaveType.setSendikalEgitimIzniD(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_IZIN_B", value);
            AppState.leaveType.setSendikalIzinB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_IZIN_C", value);
            AppState.leaveType.setSendikalIzinC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_IZIN_D", value);
            AppState.leaveType.setSendikalIzinD(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_GENEL_KURUL_IZNI_B", value);
            AppState.leaveType.setSendikalGenelKurulIzniB(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_GENEL_KURUL_IZNI_C", value);
            AppState.leaveType.setSendikalGenelKurulIzniC(value.toString());
            XmlTagExtractor.extract(xml_inner, "SENDIKAL_GENEL_KURUL_IZNI_D", value);
            AppState.leaveType.setSendikalGenelKurulIzniD(value.toString());
        }
        catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Appends one IzinRow for each IZIN_ROW with twenty-one tags. rows is neither cleared nor
     * published to AppState, and on -1 it keeps rows added before the exception.
     */
    public static int parseIzinRows(String xml, ArrayList<IzinRow> rows) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "IZIN_ROWS", value);
            List<String> izin_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "IZIN_ROW", izin_rows);

            for(int i = 0; i < izin_rows.size(); i++) {
                IzinRow col = new IzinRow();
                String izin_row_string = izin_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(izin_row_string, "GUID", value);
                col.setGuid(value.toString());
                XmlTagExtractor.extract(izin_row_string, "SEQNR", value);
                col.setSeqnr(value.toString());
                XmlTagExtractor.extract(izin_row_string, "PERNR", value);
                col.setPernr(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ENAME", value);
                col.setEname(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ITYPE", value);
                col.setItype(value.toString());
                XmlTagExtractor.extract(izin_row_string, "BEGDA", value);
                col.setBegda(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ENDDA", value);
                col.setEndda(value.toString());
                XmlTagExtractor.extract(izin_row_string, "BEGDA_LOCAL_FORMAT", value);
                col.setBegdaLocalFormat(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ENDDA_LOCAL_FORMAT", value);
                col.setEnddaLocalFormat(value.toString());
                XmlTagExtractor.extract(izin_row_string, "BEGUZ", value);
                col.setBeguz(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ENDUZ", value);
                col.setEnduz(value.toString());
                XmlTagExtractor.extract(izin_row_string, "SUBTY", value);
                col.setSubty(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ABWTG", value);
                col.setAbwtg(value.toString());
                // abwtgText receives the same raw ABWTG text as abwtg; no formatting happens here.
                col.setAbwtgText(value.toString());
                XmlTagExtractor.extract(izin_row_string, "ACKLM", value);
                col.setAcklm(value.toString());
                XmlTagExtractor.extract(izin_row_string, "SUBTYT", value);
                col.setSubtyt(value.toString());
                XmlTagExtractor.extract(izin_row_string, "VEKIL", value);
                col.setVekil(value.toString());
                XmlTagExtractor.extract(izin_row_string, "MANAGER_PLANS", value);
                col.setManagerPlans(value.toString());
                XmlTagExtractor.extract(izin_row_string, "BNEDEN", value);
                col.setBneden(value.toString());
                XmlTagExtractor.extract(izin_row_string, "CEVAP", value);
                col.setCevap(value.toString());
                XmlTagExtractor.extract(izin_row_string, "AUFTX", value);
                col.setAuftx(value.toString());
                XmlTagExtractor.extract(izin_row_string, "FTEXT", value);
                col.setFtext(value.toString());

                rows.add(col);
            }

        }
        catch(Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Stores E_RETURN, E_SUBRC and ISE_DONUS_TRH in iseReturn, iseSubrc and iseDonusTrh.
     */
    public static int parseIseReturn(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.iseReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.iseSubrc = value.toString();
            XmlTagExtractor.extract(xml, "ISE_DONUS_TRH", value);
            AppState.iseDonusTrh = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Writes the same three AppState fields from the same tags as parseIseReturn, with the same
     * error handling.
     */
    public static int parseIseReturnCopy(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.iseReturn = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.iseSubrc = value.toString();
            XmlTagExtractor.extract(xml, "ISE_DONUS_TRH", value);
            AppState.iseDonusTrh = value.toString();

            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Fills the lists in lists from one reply: quota lines, two leave-type lists, ITYPE domain
     * values, projects, activity types and the IZINLISTE_ARGE leave types. It also stores the
     * IZIN_LISTE_ONAYSIZLAR text in AppState. All lists are appended to; on -1, the sections
     * parsed before the exception keep their rows and the rest stay as they were.
     */
    public static int parseLeaveLists(String xml, LeaveLists lists) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml, "GT_KOTA_ROWS", value);
            List<String> kota_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "GT_KOTA_ROW", kota_rows);

            for(int i = 0; i < kota_rows.size(); i++) {
                KotaItem kotarow = new KotaItem();
                String kotarow_xml = kota_rows.get(i);
                value = new StringBuilder();
                // KTEXT and KOTA are kept as text; no quota arithmetic happens here.
                XmlTagExtractor.extract(kotarow_xml.toString(), "KTEXT", value);
                kotarow.ktext = value.toString();
                XmlTagExtractor.extract(kotarow_xml, "KOTA", value);
                kotarow.kota = value.toString();

                lists.kotaItems.add(kotarow);
            }

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "IZINLISTE01_ROWS", value);
            List<String> izinListe01_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "IZINLISTE01_ROW", izinListe01_rows);

            for(int i = 0; i < izinListe01_rows.size(); i++) {
                LeaveType izinliste01row = new LeaveType();
                String izinliste01row_xml = izinListe01_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(izinliste01row_xml, "ATEXT", value);
                izinliste01row.atext = value.toString();
                XmlTagExtractor.extract(izinliste01row_xml, "AWART", value);
                izinliste01row.awart = value.toString();

                lists.izinListe01.add(izinliste01row);
            }

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "IZINLISTE02_ROWS", value);
            List<String> izinListe02_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "IZINLISTE02_ROW", izinListe02_rows);

            for(int i = 0; i < izinListe02_rows.size(); i++) {
                LeaveType izinliste02row = new LeaveType();
                String izinliste02row_xml = izinListe02_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(izinliste02row_xml, "ATEXT", value);
                izinliste02row.atext = value.toString();
                XmlTagExtractor.extract(izinliste02row_xml, "AWART", value);
                izinliste02row.awart = value.toString();

                lists.izinListe02.add(izinliste02row);
            }

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "ITYPE_ROWS", value);
            List<String> itype_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "ITYPE_ROW", itype_rows);

            for(int i = 0; i < itype_rows.size(); i++) {
                DomainItem ityperow = new DomainItem();
                String ityperow_xml = itype_rows.get(i).toString();
                value = new StringBuilder();
                XmlTagExtractor.extract(ityperow_xml, "DOMVALUE_L", value);
                ityperow.domvalueL = value.toString();
                XmlTagExtractor.extract(ityperow_xml, "DDTEXT", value);
                ityperow.ddtext = value.toString();
                lists.itypes.add(ityperow);
            }

            value = new StringBuilder();
            // IZIN_LISTE_ONAYSIZLAR is a single value, not a row list, and goes to AppState rather
            // than to lists.
            XmlTagExtractor.extract(xml, "IZIN_LISTE_ONAYSIZLAR", value);
            AppState.izinListeOnaysiz = value.toString();
            Log.d(null," Global.izin_liste_onaysIzlar " + AppState.izinListeOnaysiz);

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "PROJELER_ROWS", value);
            List<String> projeler_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "PROJELER_ROW", projeler_rows);

            for(int i = 0; i < projeler_rows.size(); i++) {
                ProjectItem proje = new ProjectItem();
                String projerow_xml = projeler_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(projerow_xml, "AUFNR", value);
                proje.aufnr = value.toString();
                XmlTagExtractor.extract(projerow_xml, "KTEXT", value);
                proje.ktext = value.toString();

                lists.projects.add(proje);
            }

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "FAALIYET_TURLERI_ROWS", value);
            List<String> faaliyet_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "FAALIYET_TURLERI_ROW", faaliyet_rows);

            for(int i = 0; i < faaliyet_rows.size(); i++) {
                ActivityType faaliyet = new ActivityType();
                String faaliyetrow_xml = faaliyet_rows.get(i);
                value = new StringBuilder();
                XmlTagExtractor.extract(faaliyetrow_xml, "FALYT", value);
                faaliyet.falyt = value.toString();
                XmlTagExtractor.extract(faaliyetrow_xml, "FTEXT", value);
                faaliyet.ftext = value.toString();

                lists.activityTypes.add(faaliyet);
            }

            value = new StringBuilder();
            XmlTagExtractor.extract(xml, "IZINLISTE_ARGE_ROWS", value);
            List<String> izinListe_arge_rows = new ArrayList<>();
            XmlTagExtractor.extractList(value, "IZINLISTE_ARGE_ROW", izinListe_arge_rows);

            for(int i = 0; i < izinListe_arge_rows.size(); i++) {
                LeaveType argerow = new LeaveType();
                String argerow_xml = izinListe_arge_rows.get(i);
                value = new StringBuilder();
                // Same LeaveType shape as the two IZINLISTE lists, added to argeLeaveTypes.
                XmlTagExtractor.extract(argerow_xml, "AWART", value);
                argerow.awart = value.toString();
                XmlTagExtractor.extract(argerow_xml, "ATEXT", value);
                argerow.atext = value.toString();

                lists.argeLeaveTypes.add(argerow);
            }

            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }

    /**
     * Stores E_RETURN and E_SUBRC as codeSet14Return and codeSet14Subrc.
     */
    public static int parseReturnCodeSet14(String xml) {
        AppState.errorMessage = "";

        try {
            StringBuilder value = new StringBuilder();
            XmlTagExtractor.extract(xml,"E_RETURN", value);
            AppState.codeSet14Return = value.toString();
            XmlTagExtractor.extract(xml,"E_SUBRC", value);
            AppState.codeSet14Subrc = value.toString();
            return 0;
        }
        catch (Exception e) {
            AppState.errorMessage = e.getMessage();
            return -1;
        }
    }
}
