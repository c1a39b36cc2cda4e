/*
 * Stand-in for the app's backend: purchase requests (SAT) and orders (SAS) with their
 * lines, quotes (teklif) with selected offers, notes and forwarding, the read-only SRM approval
 * lists and the eBA workflow items, worked on the store. A purchasing item waits for its
 * APPROVER while STATE is P, in its purchasing group SATGROUP.
 */
package backend;

import static backend.Store.g;

import backend.GnsServer.Fail;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Purchasing {
    static final String[] GROUPS = {"PASABAHCE", "ANADOLUCAM", "KIMYASALLAR", "DUZCAM", "MERKEZ"};
    static final String[] SAT_DETAY = {"SAT_DETAY_NO", "DEPT", "MALZEME", "MIKTAR", "MIKTAR_BIRIM", "TESLIM_TARIHI", "ONAY_KODU",
        "C_AMT_BAPI", "PRICE_UNIT", "CURRENCY", "PDF_URL", "URETIM_YERI", "ILGILI_KISI", "TOTAL_VALUE", "ITEM_TOTAL_VALUE", "ITEM_NOTE"};
    static final String[] TEKLIF_DATA = {"TEKLIF_GRUP_NO", "ACIKLAMA", "ONAYLI", "PDF_URL", "PDF_URL_EX1", "FRGGR", "FRGCO",
        "ISLM_TIP", "REL_DATA", "MUKAYESE_DATA", "SOURCE", "SOURCE_TEXT"};
    static final String[] SRM_ROW = {"BID_OBJECT_ID", "GORUS_STAT", "ALIM_KONU", "ALIM_KATEGORI", "ALIM_TIPI", "TOTAL_PRICE_USD",
        "DOC_DATE", "URL"};

    /** Open SAT, SAS or TEKLIF items of the user in a purchasing group ("" = every group). */
    static List<Map<String, String>> rows(Req q, String kind, String group) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : q.s.t(kind)) {
            if (g(r, "STATE").equals("P") && g(r, "APPROVER").equals(q.me()) && (group.isEmpty() || g(r, "SATGROUP").equals(group))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The group a list request asks for; users with GET_FROM_ALL_SATGROUPS Y see every group. */
    static String group(Req q) {
        return g(q.user, "GET_FROM_ALL_SATGROUPS").equals("Y") ? "" : q.v("SATGROUP");
    }

    static boolean open(Map<String, String> line) {
        return g(line, "STATE").isEmpty() || g(line, "STATE").equals("P");
    }

    static Map<String, String> mine(Req q, String type, String key, String value) {
        return Hr.check(q.s.one(type, key, value), value, Map.of(q.me(), ""));
    }

    // ---- purchase requests (SAT) ----------------------------------------------------------

    /** The open lines with their value (quantity x price / price unit) and the request's total. */
    static void satList(Req q) {
        q.open("SAT_ROWS");
        for (Map<String, String> r : rows(q, "SAT", group(q))) {
            List<Map<String, String>> lines = new ArrayList<>();
            double total = 0;
            for (Map<String, String> l : q.s.all("SAT_DETAY", "SAT_NO", g(r, "SAT_NO"))) {
                if (open(l)) {
                    Map<String, String> o = new LinkedHashMap<>(l);
                    double unit = Store.num(g(l, "PRICE_UNIT")) > 0 ? Store.num(g(l, "PRICE_UNIT")) : 1;
                    double value = Store.num(g(l, "MIKTAR")) * Store.num(g(l, "C_AMT_BAPI")) / unit;
                    o.put("ITEM_TOTAL_VALUE", Store.dec(value, 2));
                    total += value;
                    lines.add(o);
                }
            }
            for (Map<String, String> o : lines) {
                o.put("TOTAL_VALUE", Store.dec(total, 2));
            }
            q.open("SAT_ROW").e("SAT_NO", g(r, "SAT_NO")).e("SAT_TURU", g(r, "SAT_TURU")).e("SAT_DURUMU", g(r, "SAT_DURUMU"))
                    .e("ACIKLAMA", g(r, "ACIKLAMA")).rows("SAT_DETAY", lines, SAT_DETAY).close("SAT_ROW");
        }
        q.close("SAT_ROWS");
    }

    /**
     * Each ONAY_RET_ROW (SAT_NO, SAT_DETAY_NO, ONAY_KODU, ONAY_RET O/R) decides the open lines of
     * that request that carry its release code; the request is done when no line is open.
     */
    static void satDecide(Req q) {
        List<String> rows = Req.list(q.xml, "ONAY_RET_ROW");
        if (rows.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili kay\u0131t yok");
        }
        List<Map<String, String>> sats = new ArrayList<>();
        for (String row : rows) {
            Map<String, String> sat = mine(q, "SAT", "SAT_NO", Req.text(row, "SAT_NO"));
            Map<String, String> line = null;
            for (Map<String, String> l : q.s.all("SAT_DETAY", "SAT_NO", g(sat, "SAT_NO"))) {
                if (g(l, "SAT_DETAY_NO").equals(Req.text(row, "SAT_DETAY_NO"))) {
                    line = l;
                }
            }
            if (line == null || !g(line, "ONAY_KODU").equals(Req.text(row, "ONAY_KODU"))) {
                throw new Fail(2, "Kalem veya onay kodu uyu\u015fmuyor: " + g(sat, "SAT_NO") + "/" + Req.text(row, "SAT_DETAY_NO"));
            }
            if (!Req.text(row, "ONAY_RET").matches("[OR]")) {
                throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + Req.text(row, "ONAY_RET"));
            }
            sats.add(sat);
        }
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> sat = sats.get(i);
            String decision = Req.text(rows.get(i), "ONAY_RET");
            boolean left = false, approved = false;
            for (Map<String, String> l : q.s.all("SAT_DETAY", "SAT_NO", g(sat, "SAT_NO"))) {
                if (open(l) && g(l, "ONAY_KODU").equals(Req.text(rows.get(i), "ONAY_KODU"))) {
                    l.put("STATE", decision);
                }
                left |= open(l);
                approved |= g(l, "STATE").equals("O");
            }
            if (!left && g(sat, "STATE").equals("P")) {
                Hr.decided(q, sat, approved ? "O" : "R");
                sat.put("SAT_DURUMU", approved ? "Onayland\u0131" : "Reddedildi");
            }
        }
        q.done(0, sats.stream().distinct().count() + " sat\u0131nalma talebi i\u015flendi");
    }

    // ---- purchase orders (SAS) ------------------------------------------------------------

    static void sasList(Req q) {
        q.open("SAS_ROWS");
        for (Map<String, String> r : rows(q, "SAS", group(q))) {
            List<Map<String, String>> lines = new ArrayList<>();
            for (Map<String, String> l : q.s.all("SAS_DETAY", "SAS_NO", g(r, "SAS_NO"))) {
                Map<String, String> o = new LinkedHashMap<>(l);
                o.put("TUTAR", Store.dec(Store.num(g(l, "MIKTAR")) * Store.num(g(l, "FIYAT")), 2));
                lines.add(o);
            }
            q.open("SAS_ROW").e("SAS_NO", g(r, "SAS_NO")).e("SAS_TURU", g(r, "SAS_TURU")).e("SAS_DURUMU", g(r, "SAS_DURUMU"))
                    .rows("SAS_DETAY", lines, "SAS_DETAY_NO", "DEPT", "MALZEME", "MIKTAR", "MIKTAR_BIRIM", "SATICI", "FIYAT", "TUTAR",
                            "ONAY_KODU")
                    .close("SAS_ROW");
        }
        q.close("SAS_ROWS");
    }

    /** Each ONAY_RET_ROW (SAS_NO, ONAY_KODU, ONAY_RET O/R) approves or rejects one order. */
    static void sasDecide(Req q) {
        List<String> rows = Req.list(q.xml, "ONAY_RET_ROW");
        if (rows.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili kay\u0131t yok");
        }
        List<Map<String, String>> orders = new ArrayList<>();
        for (String row : rows) {
            Map<String, String> sas = mine(q, "SAS", "SAS_NO", Req.text(row, "SAS_NO"));
            Map<String, String> first = q.s.one("SAS_DETAY", "SAS_NO", g(sas, "SAS_NO"));
            if (!g(first, "ONAY_KODU").equals(Req.text(row, "ONAY_KODU"))) {
                throw new Fail(2, "Onay kodu uyu\u015fmuyor: " + g(sas, "SAS_NO"));
            }
            if (!Req.text(row, "ONAY_RET").matches("[OR]")) {
                throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + Req.text(row, "ONAY_RET"));
            }
            orders.add(sas);
        }
        for (int i = 0; i < rows.size(); i++) {
            boolean yes = Req.text(rows.get(i), "ONAY_RET").equals("O");
            Hr.decided(q, orders.get(i), yes ? "O" : "R");
            orders.get(i).put("SAS_DURUMU", yes ? "Onayland\u0131" : "Reddedildi");
        }
        q.done(0, rows.size() + " sipari\u015f i\u015flendi");
    }

    // ---- quotes (teklif) ------------------------------------------------------------------

    /**
     * GET_TEKLIF_LIST: the user's open quotes in the group; GET_TEKLIF_DETAY_SRM: the one quote
     * TEKLIF_GRUP_NO. The summary per company is added up from the selected offers; the forward
     * list is every other purchasing approver (SAT_ONAY 1).
     */
    static void teklifList(Req q) {
        List<Map<String, String>> quotes = rows(q, "TEKLIF", q.v("OBJECT").equals("GET_TEKLIF_LIST") ? group(q) : "");
        if (q.v("OBJECT").equals("GET_TEKLIF_DETAY_SRM")) {
            quotes.removeIf(t -> !g(t, "TEKLIF_GRUP_NO").equals(q.v("TEKLIF_GRUP_NO")));
        }
        q.open("TEKLIF_ROWS");
        for (Map<String, String> t : quotes) {
            String no = g(t, "TEKLIF_GRUP_NO");
            List<Map<String, String>> offers = q.s.all("TEKLIF_SECILEN", "TEKLIF_GRUP_NO", no);
            Map<String, Map<String, String>> firms = new LinkedHashMap<>();
            for (Map<String, String> o : offers) {
                Map<String, String> f = firms.computeIfAbsent(g(o, "FIRMA"), k -> Hr.pair("FIRMA", k, "ODEME_SURESI", g(o, "ODEME_SURESI")));
                f.put("TESLIM_TARIHI", g(o, "TESLIM_TARIHI"));
                double qty = Store.num(g(o, "MIKTAR"));
                f.put("MIKTAR", Store.days(Store.num(g(f, "MIKTAR")) + qty));
                f.put("SUM", String.valueOf(Store.num(g(f, "SUM").isEmpty() ? "0" : g(f, "SUM")) + qty * Store.num(g(o, "BIRIM_FIYAT"))));
                f.put("TOPLAM_TUTAR", Store.dec(Double.parseDouble(f.get("SUM")), 2));
            }
            List<Map<String, String>> forward = new ArrayList<>();
            for (Map<String, String> u : q.s.all("USER", "SAT_ONAY", "1")) {
                if (!u.equals(q.user)) {
                    Map<String, String> o = Hr.pair("USER_NAME", g(u, "ENAME"), "POZISYON", g(u, "PLANST"));
                    o.put("MANDT", q.s.cfg("MANDT"));
                    o.put("FRGGR", g(t, "FRGGR"));
                    o.put("FRGCO", g(u, "FRGCO"));
                    o.put("FRGCO_TO", g(u, "FRGCO"));
                    o.put("FRGCT", g(u, "PLANST"));
                    forward.add(o);
                }
            }
            q.open("TEKLIF_ROW").row("TEKLIF_DATA", t, TEKLIF_DATA)
                    .rows("TEKLIF_SECILEN", offers, "MALZEME", "FIRMA", "MIKTAR", "BIRIM_FIYAT")
                    .rows("TEKLIF_SECILEN_OZET", new ArrayList<>(firms.values()), "FIRMA", "ODEME_SURESI", "MIKTAR", "TOPLAM_TUTAR",
                            "TESLIM_TARIHI")
                    .open("TEKLIF_NOTES");
            for (Map<String, String> n : q.s.all("TEKLIF_NOTE", "TEKLIF_GRUP_NO", no)) {
                q.row("TEKLIF_NOTE", n, "USERID", "ACIKLAMA");
            }
            q.close("TEKLIF_NOTES").open("TEKLIF_YONLENDIR_USERS");
            for (Map<String, String> o : forward) {
                q.row("TEKLIF_YONLENDIR_USER", o, "USER_NAME", "POZISYON", "MANDT", "FRGGR", "HTYPE", "FRGCO", "FRGCO_TO", "FRGCT");
            }
            q.close("TEKLIF_YONLENDIR_USERS");
            for (String[] list : new String[][] {{"TEKLIF_VERMEYEN_FIRMALAR", "VERMEYEN"}, {"TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR", "UYGUN_DEGIL"}}) {
                q.open(list[0]);
                for (String firm : g(t, list[1]).split(";")) {
                    if (!firm.isBlank()) {
                        q.e("FIRMA", firm.trim());
                    }
                }
                q.close(list[0]);
            }
            q.close("TEKLIF_ROW");
        }
        q.close("TEKLIF_ROWS");
    }

    /** ONAY_RET O approves (ONAYLI Y), G takes the approval back, R rejects, Y forwards to USER_NAME. */
    static void teklifDecide(Req q) {
        String action = q.v("ONAY_RET");
        String no = Req.text(Req.raw(q.xml, "TEKLIF_DATA"), "TEKLIF_GRUP_NO");
        Map<String, String> t = mine(q, "TEKLIF", "TEKLIF_GRUP_NO", no);
        String note;
        switch (action) {
            case "O":
                if (g(t, "ONAYLI").equals("Y")) {
                    throw new Fail(2, "Teklif zaten onayl\u0131");
                }
                t.put("ONAYLI", "Y");
                note = "Onaylad\u0131";
                break;
            case "G":
                if (!g(t, "ONAYLI").equals("Y")) {
                    throw new Fail(2, "Geri al\u0131nacak onay yok");
                }
                t.put("ONAYLI", "");
                note = "Onay\u0131 geri ald\u0131";
                break;
            case "R":
                Hr.decided(q, t, "R");
                note = "Reddetti";
                break;
            case "Y":
                String target = Req.text(Req.raw(q.xml, "TEKLIF_YONLENDIR_USER"), "USER_NAME");
                Map<String, String> to = q.s.one("USER", "ENAME", target);
                to = to != null ? to : GnsServer.findUser(q.s, target);
                if (to == null || to.equals(q.user) || !g(to, "SAT_ONAY").equals("1")) {
                    throw new Fail(1, "Y\u00f6nlendirilecek kullan\u0131c\u0131 bulunamad\u0131: " + target);
                }
                t.put("APPROVER", g(to, "PERNR"));
                t.put("ONAYLI", "");
                note = g(to, "ENAME") + " ki\u015fisine y\u00f6nlendirdi";
                break;
            default:
                throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + action);
        }
        Map<String, String> n = Hr.pair("TEKLIF_GRUP_NO", no, "USERID", g(q.user, "USERID"));
        n.put("ACIKLAMA", g(q.user, "ENAME") + ": " + note);
        q.s.t("TEKLIF_NOTE").add(n);
        q.done(0, "Teklif " + no + ": " + n.get("ACIKLAMA"));
    }

    // ---- SRM and eBA ----------------------------------------------------------------------

    static List<Map<String, String>> srmRows(Req q, String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : q.s.all("SRM", "USERID", g(q.user, "USERID"))) {
            if (g(r, "KIND").equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    static void srm(Req q) {
        q.rows("ET_PUR_APPROVAL", srmRows(q, "PUR"), SRM_ROW);
        q.rows("ET_INFO_APPROVAL", srmRows(q, "INFO"), "REF_NO", "VERSION", "TOPIC", "GORUS_STAT", "DOC_DATE", "URL");
        q.rows("ET_OPINION_REQUEST", srmRows(q, "OPINION"), SRM_ROW);
    }

    static void ebaList(Req q) {
        q.rows("EBA", q.s.all("EBA", "USERID", g(q.user, "USERID")), "SurecAdi", "SurecTarihi", "SurecDurumu", "ProcessID",
                "RequestID", "FormLinki");
    }

    static void ebaUrl(Req q) {
        for (Map<String, String> r : q.s.all("EBA", "USERID", g(q.user, "USERID"))) {
            if (g(r, "ProcessID").equals(q.v("ProcessID")) && g(r, "RequestID").equals(q.v("RequestID"))) {
                q.e("URL", g(r, "FormLinki"));
                return;
            }
        }
        q.status = 1;
        q.errmsg = "Kay\u0131t bulunamad\u0131";
    }
}
