/*
 * Stand-in for the app's backend: the HR objects - leave approval and leave requests,
 * overtime and overtime plans, travel, position requests (PIF), candidates, competency forms
 * (MDF), delegations (vekalet) and the profile with payroll and leave balances - worked on the
 * store. An item waits in a list while its STATE is P and its APPROVER is the user, or someone
 * who delegated that process to the user's position (VEKIL "X").
 */
package backend;

import static backend.Store.g;

import backend.GnsServer.Fail;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Hr {
    /** Delegation processes (PROCESS table, PRCID). */
    static final String P_IZIN = "01", P_SYHT = "02", P_FM = "03", P_PIF = "04", P_ADAY = "05";

    static final String[] IZIN_ROW = {"GUID", "SEQNR", "PERNR", "ENAME", "ITYPE", "BEGDA", "ENDDA", "BEGDA_LOCAL_FORMAT",
        "ENDDA_LOCAL_FORMAT", "BEGUZ", "ENDUZ", "SUBTY", "ABWTG", "ACKLM", "SUBTYT", "VEKIL", "MANAGER_PLANS", "BNEDEN",
        "CEVAP", "AUFTX", "FTEXT"};
    static final String[] SYHT_AMOUNTS = {"BETRG_LMT", "BETRG_AVN", "BETRG_LMT2", "BETRG_AVN2"};
    static final String[] SYHT_ROW = {"FORMNO", "OBJID", "ENAME", "SYHTYTX", "SYILULTX", "CREAT", "BETRG_LMT", "WAERS_LMT",
        "BETRG_AVN", "WAERS_AVN", "BETRG_LMT2", "WAERS_LMT2", "BETRG_AVN2", "WAERS_AVN2", "ACKL", "VEKIL", "MANAGER_PLANS",
        "ARKRA", "ARKRATX", "ARKRAT"};
    static final String[] PIF_DETAIL = {"HIRED", "SLART", "EGTBL1", "EGTBL2", "EGTBL3", "EGTBL4", "SPTXT1", "SPTXT2",
        "SPTXT3", "ISLOK", "YASI1", "YASI2", "ISYIL", "ALAN", "WDART_T", "CTYPE_T", "CINSY_T", "GRKCE_T", "GRKCE_T_TEXT"};
    static final String[] MDF_DATA = {"APLNO", "PLANS", "EDDR1", "DUTR1", "DBUR1", "COMR1", "IKPR1", "GND01", "GBT01",
        "EDDR2", "DUTR2", "DBUR2", "COMR2", "IKPR2", "GND02", "GBT02", "EDDR3", "DUTR3", "DBUR3", "COMR3", "IKPR3", "GND03",
        "GBT03", "GBT01T", "GBT02T", "GBT03T", "DESC1", "DESC2", "DESC3", "GTX01", "GTX02", "GTX03", "DURUM"};
    static final String[] MDF_SECTIONS = {"KURUMSAL", "LIDERLIK", "ISAILESI"};

    static String name(Store s, String pernr) {
        return g(s.user(pernr), "ENAME");
    }

    static String today() {
        return Store.tr(LocalDate.now());
    }

    /** A copy of an item with the approver's view: ENAME of its PERNR, VEKIL, MANAGER_PLANS. */
    static Map<String, String> view(Req q, Map<String, String> r, Map<String, String> acting) {
        Map<String, String> o = new LinkedHashMap<>(r);
        o.put("ENAME", name(q.s, g(r, "PERNR")));
        o.put("VEKIL", acting.getOrDefault(g(r, "APPROVER"), ""));
        o.put("MANAGER_PLANS", g(q.s.user(g(r, "APPROVER")), "PLANS"));
        return o;
    }

    /** The item the user may decide now, or the refusal that says why not. */
    static Map<String, String> check(Map<String, String> r, String key, Map<String, String> acting) {
        if (r == null) {
            throw new Fail(1, "Kay\u0131t bulunamad\u0131: " + key);
        }
        if (!g(r, "STATE").equals("P")) {
            throw new Fail(2, "Kay\u0131t zaten i\u015flenmi\u015f: " + key);
        }
        if (!acting.containsKey(g(r, "APPROVER"))) {
            throw new Fail(3, "Bu kay\u0131t i\u00e7in yetkiniz yok: " + key);
        }
        return r;
    }

    static void decided(Req q, Map<String, String> r, String state) {
        r.put("STATE", state);
        r.put("DECIDED_BY", q.me());
        r.put("DECIDED_ON", LocalDate.now().toString());
    }

    static LocalTime time(String s) {
        try {
            return LocalTime.parse(s.trim(), DateTimeFormatter.ofPattern("H:m"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String label(Store s, String n) {
        for (Map<String, String> r : s.t("LABEL")) {
            if (r.containsKey(n)) {
                return r.get(n);
            }
        }
        return "";
    }

    // ---- leave approval -------------------------------------------------------------------

    static List<Map<String, String>> izinRows(Req q) {
        return q.s.pending("IZIN", q.s.acting(q.user, P_IZIN));
    }

    static void izinList(Req q) {
        Map<String, String> act = q.s.acting(q.user, P_IZIN);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : q.s.pending("IZIN", act)) {
            Map<String, String> o = view(q, r, act);
            o.put("BEGDA_LOCAL_FORMAT", Store.tr(Store.date(g(r, "BEGDA"))));
            o.put("ENDDA_LOCAL_FORMAT", Store.tr(Store.date(g(r, "ENDDA"))));
            o.put("SUBTYT", g(q.s.one("LTYPE", "AWART", g(r, "SUBTY")), "ATEXT"));
            o.put("AUFTX", g(q.s.one("PROJECT", "AUFNR", g(r, "AUFNR")), "KTEXT"));
            o.put("FTEXT", g(q.s.one("ACTIVITY", "FALYT", g(r, "FALYT")), "FTEXT"));
            // The list's ITYPE is 1 for a daily request, 2 for an hourly one (the detail screen
            // shows end date and days on "1").
            o.put("ITYPE", g(r, "ITYPE").equals("02") ? "2" : "1");
            rows.add(o);
        }
        q.rows("IZIN", rows, IZIN_ROW);
    }

    /** ITYPE O approves, R rejects every TALEP (by GUID); all or none. */
    static void izinDecide(Req q) {
        String itype = q.v("ITYPE");
        if (!itype.equals("O") && !itype.equals("R")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + itype);
        }
        Map<String, String> act = q.s.acting(q.user, P_IZIN);
        List<String> taleps = Req.list(q.xml, "TALEP");
        if (taleps.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili talep yok");
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (String t : taleps) {
            items.add(check(q.s.one("IZIN", "GUID", Req.text(t, "GUID")), Req.text(t, "GUID"), act));
        }
        for (int i = 0; i < items.size(); i++) {
            decided(q, items.get(i), itype);
            items.get(i).put("I_ACIKL", Req.text(taleps.get(i), "I_ACIKL"));
        }
        q.done(0, items.size() + " izin talebi " + (itype.equals("O") ? "onayland\u0131" : "reddedildi"));
    }

    /** Asks the employee for information: the question goes into BNEDEN, the item stays open. */
    static void izinAsk(Req q) {
        Map<String, String> r = check(q.s.one("IZIN", "GUID", q.v("GUID")), q.v("GUID"), q.s.acting(q.user, P_IZIN));
        if (q.v("I_BNEDEN").isBlank()) {
            throw new Fail(1, "Sorunuzu yaz\u0131n\u0131z");
        }
        r.put("BNEDEN", q.v("I_BNEDEN"));
        r.put("CEVAP", "");
        q.done(0, "Bilgi talebiniz " + name(q.s, g(r, "PERNR")) + " ki\u015fisine iletildi");
    }

    // ---- leave request --------------------------------------------------------------------

    /** Days left of a quota: entitlement less earlier use, approved and (if asked) open requests. */
    static double balance(Store s, Map<String, String> kota, boolean withOpen) {
        double left = Store.num(g(kota, "KOTA")) - Store.num(g(kota, "USED"));
        for (Map<String, String> r : s.all("IZIN", "PERNR", g(kota, "PERNR"))) {
            if (g(r, "SUBTY").equals(g(kota, "AWART")) && !g(r, "ITYPE").equals("02")
                    && (g(r, "STATE").equals("O") || withOpen && g(r, "STATE").equals("P"))) {
                left -= Store.num(g(r, "ABWTG"));
            }
        }
        return left;
    }

    static Map<String, String> kota(Store s, String pernr, String awart) {
        for (Map<String, String> k : s.all("KOTA", "PERNR", pernr)) {
            if (g(k, "AWART").equals(awart)) {
                return k;
            }
        }
        return null;
    }

    static void talepLists(Req q) {
        Store s = q.s;
        List<Map<String, String>> kotas = new ArrayList<>();
        for (Map<String, String> k : s.all("KOTA", "PERNR", q.me())) {
            Map<String, String> o = new LinkedHashMap<>(k);
            o.put("KOTA", Store.days(balance(s, k, false)));
            kotas.add(o);
        }
        q.rows("GT_KOTA", kotas, "KTEXT", "KOTA");
        q.rows("IZINLISTE01", s.all("LTYPE", "LIST", "01"), "ATEXT", "AWART");
        q.rows("IZINLISTE02", s.all("LTYPE", "LIST", "02"), "ATEXT", "AWART");
        q.rows("ITYPE", s.t("ITYPE"), "DOMVALUE_L", "DDTEXT");
        StringBuilder open = new StringBuilder();
        for (Map<String, String> r : s.all("IZIN", "PERNR", q.me())) {
            if (g(r, "STATE").equals("P")) {
                open.append(g(s.one("LTYPE", "AWART", g(r, "SUBTY")), "ATEXT")).append(": ")
                        .append(Store.tr(Store.date(g(r, "BEGDA"))))
                        .append(g(r, "ITYPE").equals("02") ? " " + g(r, "BEGUZ") + "-" + g(r, "ENDUZ")
                                : " - " + Store.tr(Store.date(g(r, "ENDDA"))) + " (" + g(r, "ABWTG") + " g\u00fcn)")
                        .append("<br>");
            }
        }
        q.e("IZIN_LISTE_ONAYSIZLAR", open);
        q.rows("PROJELER", s.t("PROJECT"), "AUFNR", "KTEXT");
        q.rows("FAALIYET_TURLERI", s.t("ACTIVITY"), "FALYT", "FTEXT");
        q.rows("IZINLISTE_ARGE", s.all("LTYPE", "LIST", "ARGE"), "AWART", "ATEXT");
    }

    /**
     * ISLEM H computes the return-to-work date: ABWTG working days (weekends and HOLIDAY records
     * skipped) from BEGDA, then the next working day. ISLEM S checks the type, dates, quota and
     * overlaps and stores the request for the employee's manager. ITYPE 02 is hourly (BEGUZ-ENDUZ).
     */
    static void izinTalep(Req q) {
        Store s = q.s;
        boolean hourly = q.v("ITYPE").equals("02") || !q.v("BEGUZ").isEmpty();
        String subty = q.v("SUBTY");
        if (s.one("LTYPE", "AWART", subty) == null) {
            throw new Fail(1, "\u0130zin t\u00fcr\u00fc ge\u00e7ersiz");
        }
        LocalDate beg = Store.date(q.v("BEGDA"));
        if (beg == null) {
            throw new Fail(1, "Ba\u015flang\u0131\u00e7 tarihi ge\u00e7ersiz");
        }
        if (!s.workday(beg)) {
            throw new Fail(1, "Ba\u015flang\u0131\u00e7 tarihi i\u015f g\u00fcn\u00fc de\u011fil");
        }
        LocalDate last = beg, back = null;
        LocalTime from = null, to = null;
        String amount;
        if (hourly) {
            from = time(q.v("BEGUZ"));
            to = time(q.v("ENDUZ"));
            if (from == null || to == null || !to.isAfter(from)) {
                throw new Fail(1, "Saat aral\u0131\u011f\u0131 ge\u00e7ersiz");
            }
            amount = Store.dec((to.toSecondOfDay() - from.toSecondOfDay()) / 3600.0, 2);
        } else {
            double days = Store.num(q.v("ABWTG"));
            if (days <= 0 || days > 90) {
                throw new Fail(1, "\u0130zin g\u00fcn say\u0131s\u0131 ge\u00e7ersiz");
            }
            int counted = 0;
            for (LocalDate d = beg; counted < Math.ceil(days); d = d.plusDays(1)) {
                if (s.workday(d)) {
                    counted++;
                    last = d;
                }
            }
            back = last.plusDays(1);
            while (!s.workday(back)) {
                back = back.plusDays(1);
            }
            Map<String, String> k = kota(s, q.me(), subty);
            if (!q.v("ISLEM").equals("H") && k != null && balance(s, k, true) < days) {
                throw new Fail(2, "Yeterli izin bakiyeniz yok (" + Store.days(balance(s, k, true)) + " g\u00fcn)");
            }
            amount = Store.days(days);
        }
        if (q.v("ISLEM").equals("H")) {
            q.e("ISE_DONUS_TRH", back == null ? "" : Store.like(back, q.v("BEGDA")));
            q.done(0, "");
            return;
        }
        for (Map<String, String> o : s.all("IZIN", "PERNR", q.me())) {
            LocalDate ob = Store.date(g(o, "BEGDA")), oe = Store.date(g(o, "ENDDA"));
            boolean live = g(o, "STATE").equals("P") || g(o, "STATE").equals("O");
            boolean apart = hourly && g(o, "ITYPE").equals("02") && time(g(o, "BEGUZ")) != null && time(g(o, "ENDUZ")) != null
                    && (!time(g(o, "BEGUZ")).isBefore(to) || !time(g(o, "ENDUZ")).isAfter(from));
            if (live && ob != null && oe != null && !ob.isAfter(last) && !oe.isBefore(beg) && !apart) {
                throw new Fail(3, "Bu tarihlerde ba\u015fka bir izniniz var (" + Store.tr(ob) + ")");
            }
        }
        Map<String, String> manager = s.user(g(q.user, "MANAGER"));
        if (manager == null) {
            throw new Fail(4, "Onaylayacak y\u00f6netici bulunamad\u0131");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("GUID", GnsServer.token(16));
        r.put("SEQNR", "001");
        r.put("PERNR", q.me());
        r.put("ITYPE", hourly ? "02" : "01");
        r.put("SUBTY", subty);
        r.put("BEGDA", beg.toString());
        r.put("ENDDA", last.toString());
        r.put("BEGUZ", hourly ? from.toString() : "");
        r.put("ENDUZ", hourly ? to.toString() : "");
        r.put("ABWTG", amount);
        for (String f : new String[] {"ACKLM", "ADRES", "TELEF", "YOLIZ", "AUFNR", "FALYT"}) {
            r.put(f, q.v(f));
        }
        r.put("ISE_DONUS_TRH", back == null ? "" : back.toString());
        r.put("STATE", "P");
        r.put("APPROVER", g(manager, "PERNR"));
        r.put("CREATED", LocalDateTime.now().toString());
        s.t("IZIN").add(r);
        q.e("ISE_DONUS_TRH", back == null ? "" : Store.like(back, q.v("BEGDA")));
        q.done(0, "\u0130zin talebiniz " + g(manager, "ENAME") + " onay\u0131na g\u00f6nderildi");
    }

    // ---- overtime and overtime plans ------------------------------------------------------

    /** Open overtime entries; ITYPE 1 = white-collar (MYBY BY), 2 = blue-collar (MY) employees. */
    static List<Map<String, String>> fmRows(Req q, String itype) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : q.s.pending("FM", q.s.acting(q.user, P_FM))) {
            if ((g(q.s.user(g(r, "PERNR")), "MYBY").equals("MY") ? "2" : "1").equals(itype)) {
                out.add(r);
            }
        }
        return out;
    }

    static void fmList(Req q) {
        Map<String, String> act = q.s.acting(q.user, P_FM);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : fmRows(q, q.v("ITYPE").isEmpty() ? "1" : q.v("ITYPE"))) {
            Map<String, String> o = view(q, r, act);
            o.put("ANZHL", Store.dec(Store.num(g(r, "ANZHL")), 2));
            o.put("IZNAN", Store.dec(Store.num(g(r, "IZNAN")), 4));
            o.put("UCRTS", Store.dec(Store.num(g(r, "UCRTS")), 4));
            rows.add(o);
        }
        q.rows("FM", rows, "PERNR", "ENAME", "BEGDA", "ENDDA", "ANZHL", "IZNAN", "UCRTS", "ETYPE", "VEKIL", "MANAGER_PLANS", "DENKL");
    }

    /** IDRM 1 approves, 2 rejects (RETND the reason) the TALEPs, found by PERNR, BEGDA, ENDDA. */
    static void fmDecide(Req q) {
        String idrm = q.v("IDRM");
        if (!idrm.equals("1") && !idrm.equals("2")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + idrm);
        }
        Map<String, String> act = q.s.acting(q.user, P_FM);
        List<String> taleps = Req.list(q.xml, "TALEP");
        if (taleps.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili kay\u0131t yok");
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (String t : taleps) {
            Map<String, String> found = null;
            for (Map<String, String> r : q.s.all("FM", "PERNR", Req.text(t, "PERNR"))) {
                if (Objects.equals(Store.date(g(r, "BEGDA")), Store.date(Req.text(t, "BEGDA")))
                        && Objects.equals(Store.date(g(r, "ENDDA")), Store.date(Req.text(t, "ENDDA")))
                        && (found == null || g(r, "STATE").equals("P"))) {
                    found = r;
                }
            }
            items.add(check(found, Req.text(t, "PERNR") + " " + Req.text(t, "BEGDA"), act));
        }
        for (int i = 0; i < items.size(); i++) {
            decided(q, items.get(i), idrm.equals("1") ? "O" : "R");
            items.get(i).put("RETND", Req.text(taleps.get(i), "RETND"));
        }
        q.done(0, items.size() + " fazla \u00e7al\u0131\u015fma " + (idrm.equals("1") ? "onayland\u0131" : "reddedildi"));
    }

    static List<Map<String, String>> planRows(Req q) {
        return q.s.pending("FMPLAN", q.s.acting(q.user, P_FM));
    }

    static void planList(Req q) {
        Map<String, String> act = q.s.acting(q.user, P_FM);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : planRows(q)) {
            Map<String, String> o = view(q, r, act);
            o.put("LDATE", Store.tr(Store.date(g(r, "LDATE"))));
            o.put("SECTX", g(r, "SECIM").matches("[123]") ? label(q.s, String.valueOf(578 + Integer.parseInt(g(r, "SECIM")))) : "");
            rows.add(o);
        }
        q.rows("FM_ON_ONAY", rows, "UGUID", "PERNR", "ENAME", "LDATE", "BEGUZ", "ENDUZ", "LGTYP", "LGTXT", "DESCR", "SECIM", "SECTX");
    }

    /** DURUM O (or A) approves, R rejects the plans (RETND the reason); BEGUZ/ENDUZ and SECIM, when sent, replace theirs. */
    static void planDecide(Req q) {
        String d = q.v("DURUM");
        boolean yes = d.equals("O") || d.equals("A") || d.equals("1");
        if (!yes && !d.equals("R") && !d.equals("2")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + d);
        }
        LocalTime from = time(q.v("BEGUZ")), to = time(q.v("ENDUZ"));
        if ((!q.v("BEGUZ").isEmpty() || !q.v("ENDUZ").isEmpty()) && (from == null || to == null || from.equals(to))) {
            throw new Fail(1, "Saat aral\u0131\u011f\u0131 ge\u00e7ersiz");
        }
        String secim = q.v("SECIM");
        if (!secim.isEmpty() && !secim.matches("[123]")) {
            throw new Fail(1, "Se\u00e7im ge\u00e7ersiz: " + secim);
        }
        Map<String, String> act = q.s.acting(q.user, P_FM);
        List<Map<String, String>> items = new ArrayList<>();
        for (String u : Req.list(q.xml, "UGUID")) {
            String id = Req.text(u, "UGUID_VALUE");
            items.add(check(q.s.one("FMPLAN", "UGUID", id), id, act));
        }
        if (items.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili kay\u0131t yok");
        }
        for (Map<String, String> r : items) {
            decided(q, r, yes ? "O" : "R");
            r.put("RETND", q.v("RETND"));
            if (from != null) {
                r.put("BEGUZ", from.toString());
                r.put("ENDUZ", to.toString());
            }
            if (!secim.isEmpty()) {
                r.put("SECIM", secim);
            }
        }
        q.done(0, items.size() + " plan " + (yes ? "onayland\u0131" : "reddedildi"));
    }

    // ---- travel ---------------------------------------------------------------------------

    static List<Map<String, String>> syhtRows(Req q) {
        return q.s.pending("SYHT", q.s.acting(q.user, P_SYHT));
    }

    static void syhtList(Req q) {
        Map<String, String> act = q.s.acting(q.user, P_SYHT);
        q.open("SYHT_ROWS");
        for (Map<String, String> r : syhtRows(q)) {
            Map<String, String> o = view(q, r, act);
            o.put("OBJID", g(r, "PERNR"));
            for (String f : SYHT_AMOUNTS) {
                // "-" marks an absent amount: the detail screen leaves such an amount out.
                o.put(f, Store.num(g(r, f)) == 0 ? "-" : Store.dec(Store.num(g(r, f)), 2));
            }
            q.open("SYHT_ROW");
            for (String f : SYHT_ROW) {
                q.e(f, g(o, f));
            }
            q.open("ARKRA_APP_ROWS");
            for (Map<String, String> step : q.s.all("ARKRA_APP", "FORMNO", g(r, "FORMNO"))) {
                Map<String, String> st = new LinkedHashMap<>(step);
                st.put("ENAME", name(q.s, g(step, "MANGPR")));
                q.row("ARKRA_APP_ROW", st, "SEQNR", "MANGPR", "ENAME", "APPDT", "APPAK", "APPAKT");
            }
            q.close("ARKRA_APP_ROWS").close("SYHT_ROW");
        }
        q.close("SYHT_ROWS");
    }

    static void syhtDetail(Req q) {
        Map<String, String> r = q.s.one("SYHT", "FORMNO", q.v("FORMNO"));
        if (r == null || !syhtRows(q).contains(r) && !g(r, "PERNR").equals(q.me())) {
            q.status = 1;
            q.errmsg = "Kay\u0131t bulunamad\u0131";
            return;
        }
        List<Map<String, String>> legs = new ArrayList<>();
        for (Map<String, String> leg : q.s.all("SYHT_LEG", "FORMNO", g(r, "FORMNO"))) {
            Map<String, String> o = new LinkedHashMap<>(leg);
            for (String f : new String[] {"CEVAP", "BNEDEN", "AUFTX", "FTEXT"}) {
                o.put(f, g(r, f));
            }
            o.put("BEGDA", Store.tr(Store.date(g(leg, "BEGDA"))));
            o.put("ENDDA", Store.tr(Store.date(g(leg, "ENDDA"))));
            legs.add(o);
        }
        q.open("SYHT_ROW_DETAYLAR");
        for (Map<String, String> o : legs) {
            q.row("SYHT_ROW_DETAY", o, "CEVAP", "BNEDEN", "AUFTX", "FTEXT", "FORMNO", "ULSEQ", "SYTX", "BEGDA", "ENDDA", "BASSA",
                    "BITSA", "SYSUR", "SYGZ");
        }
        q.close("SYHT_ROW_DETAYLAR");
    }

    /**
     * ITYPE O approves, R rejects. With a car rental (ARKRA 1) the approver's step in ARKRA_APP is
     * marked, and an approved request moves on to the next step's manager until none is left.
     */
    static void syhtDecide(Req q) {
        String itype = q.v("ITYPE");
        if (!itype.equals("O") && !itype.equals("R")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + itype);
        }
        Map<String, String> act = q.s.acting(q.user, P_SYHT);
        List<String> taleps = Req.list(q.xml, "TALEP");
        List<Map<String, String>> items = new ArrayList<>();
        for (String t : taleps) {
            items.add(check(q.s.one("SYHT", "FORMNO", Req.text(t, "FORMNO")), Req.text(t, "FORMNO"), act));
        }
        if (items.isEmpty()) {
            throw new Fail(1, "Se\u00e7ili talep yok");
        }
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> r = items.get(i);
            Map<String, String> next = null;
            for (Map<String, String> step : q.s.all("ARKRA_APP", "FORMNO", g(r, "FORMNO"))) {
                if (!g(step, "APPAK").isEmpty()) {
                    continue;
                }
                if (g(step, "MANGPR").equals(g(r, "APPROVER"))) {
                    step.put("APPAK", itype.equals("O") ? "1" : "2");
                    step.put("APPAKT", itype.equals("O") ? "Onayland\u0131" : "Reddedildi");
                    step.put("APPDT", today());
                } else if (next == null && q.s.user(g(step, "MANGPR")) != null) {
                    next = step;
                }
            }
            r.put("RDND", Req.text(taleps.get(i), "RDND"));
            r.put("I_ACIKLAMA", Req.text(taleps.get(i), "I_ACIKLAMA"));
            if (itype.equals("O") && g(r, "ARKRA").equals("1") && next != null) {
                r.put("APPROVER", g(next, "MANGPR"));
            } else {
                decided(q, r, itype);
            }
        }
        q.done(0, items.size() + " seyahat talebi " + (itype.equals("O") ? "onayland\u0131" : "reddedildi"));
    }

    static void syhtAsk(Req q) {
        Map<String, String> r = check(q.s.one("SYHT", "FORMNO", q.v("FORMNO")), q.v("FORMNO"), q.s.acting(q.user, P_SYHT));
        if (q.v("I_ACIKLAMA").isBlank()) {
            throw new Fail(1, "Sorunuzu yaz\u0131n\u0131z");
        }
        r.put("BNEDEN", q.v("I_ACIKLAMA"));
        r.put("CEVAP", "");
        q.done(0, "Bilgi talebiniz " + name(q.s, g(r, "PERNR")) + " ki\u015fisine iletildi");
    }

    // ---- position requests (PIF) and candidates (aday) -------------------------------------

    static List<Map<String, String>> pifRows(Req q) {
        return q.s.pending("PIF", q.s.acting(q.user, P_PIF));
    }

    static void pifList(Req q) {
        q.rows("PIF", pifRows(q), "SIRKET_T", "PLANS_T", "PIFNO", "ORGEH_T", "PFCRT", "PFENM", "DURUM");
    }

    static void pifDetail(Req q) {
        Map<String, String> r = q.s.one("PIF", "PIFNO", q.v("PIFNO"));
        if (r == null) {
            q.status = 1;
            q.errmsg = "Kay\u0131t bulunamad\u0131";
            return;
        }
        q.row("PIF_ROW", r, PIF_DETAIL);
    }

    /** PROCESS A approves, R rejects, B sends back for revision (REDND the reason). */
    static void pifDecide(Req q) {
        String p = q.v("PROCESS");
        String text = p.equals("A") ? "Onayland\u0131" : p.equals("R") ? "Reddedildi" : p.equals("B") ? "Revizyona g\u00f6nderildi" : null;
        if (text == null) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + p);
        }
        Map<String, String> r = check(q.s.one("PIF", "PIFNO", q.v("PIFNO")), q.v("PIFNO"), q.s.acting(q.user, P_PIF));
        decided(q, r, p.equals("A") ? "O" : p);
        r.put("DURUM", text);
        r.put("REDND", q.v("REDND"));
        q.done(0, "PIF " + g(r, "PIFNO") + ": " + text);
    }

    static List<Map<String, String>> adayRows(Req q) {
        return q.s.pending("ADAY", q.s.acting(q.user, P_ADAY));
    }

    static void adayList(Req q) {
        q.rows("ADAY", adayRows(q), "APLNO", "PLANS", "ENAME", "PLANST", "GRUPT", "PIFNO", "PERSALAN", "PLANS_DURUM");
    }

    static void adayDetail(Req q) {
        Store s = q.s;
        Map<String, String> r = s.one("ADAY", "APLNO", q.v("APLNO"));
        if (r == null) {
            q.status = 1;
            q.errmsg = "Kay\u0131t bulunamad\u0131";
            return;
        }
        String aplno = g(r, "APLNO");
        q.open("ADAY_ROW");
        for (String f : new String[] {"TANDK", "TANDKT", "BASVURU_KOD", "EPOSTA", "CVBEG", "ENV"}) {
            q.e(f, g(r, f));
        }
        q.section("KISISEL", r, "VORNA", "NACHN", "GBDAT", "GESCHT", "ASKDRT", "DCLAS", "SEYENGT", "FAMSTT", "TRTCDATE", "SIGKULT");
        q.section("ILETISIM", r, "CEPTEL", "STATET", "LAND1T", "ORT02");
        q.open("OGRENIM").e("SLARTT", g(r, "OGRENIM.SLARTT")).rows("OKUL", s.all("OKUL", "APLNO", aplno), "SLART", "SLARTT",
                "SCHCDT", "SLTP1T", "ZZBEG", "ZZEND", "STEXT", "DERECESKALAT", "DERECE", "YUNVR", "ZBOLUM", "KURUM_AD").close("OGRENIM");
        q.open("DENEYIM").e("NOYRS", g(r, "NOYRS")).e("NOMNS", g(r, "NOMNS"))
                .rows("DENEYIM", s.all("DENEYIM", "APLNO", aplno), "NAME1", "PTR_GRTAR", "PTR_AYTAR", "ZZBOLUM", "ZZUNVAN").close("DENEYIM");
        q.open("REFERANS").rows("REFERANS", s.all("REFERANS", "APLNO", aplno), "SUBTY", "ENAME", "CLKRM", "GOREV", "TELNR",
                "EMAIL", "TANND").close("REFERANS");
        q.section("DIGER", r, "ISBEG", "BET01", "BET02", "OTHER");
        q.section("MDF", r, "WERKS_T", "PLANS_T", "ENAME", "MLK01", "MLK02", "PUAN", "GOR01", "GOR02", "GOR03", "EK1", "EK2", "EK3");
        q.section("UCRET", r, "BETRG", "WAERS", "GRVTZ");
        Map<String, String> pif = s.one("PIF", "PIFNO", g(r, "PIFNO"));
        q.section("PIF_DETAY", pif == null ? new LinkedHashMap<>() : pif, PIF_DETAIL);
        q.open("TEST").rows("TEST", s.all("TEST", "APLNO", aplno), "TTYPET", "PUAN", "YETERT").close("TEST");
        q.open("ADAY_REFERANS").rows("ADAY_REFERANS", s.all("ADAY_REF", "APLNO", aplno), "AD_SOYAD", "CALISTIGI_SIRKET",
                "POZISYON", "TANIMA_NEDENI", "TANIMA_SURESI", "PDF_LINK").close("ADAY_REFERANS");
        q.open("ADAY_DOSYALAR");
        for (Map<String, String> f : s.all("ADAY_DOSYA", "APLNO", aplno)) {
            q.row("ADAY_DOSYA", f, "OBJ_DES", "ENV");
        }
        q.close("ADAY_DOSYALAR").close("ADAY_ROW");
    }

    /** PROCESS A approves, R rejects the candidate (REDND the reason). */
    static void adayDecide(Req q) {
        String p = q.v("PROCESS");
        if (!p.equals("A") && !p.equals("R")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + p);
        }
        Map<String, String> r = check(q.s.one("ADAY", "APLNO", q.v("APLNO")), q.v("APLNO"), q.s.acting(q.user, P_ADAY));
        decided(q, r, p.equals("A") ? "O" : "R");
        r.put("PLANS_DURUM", p.equals("A") ? "Onayland\u0131" : "Reddedildi");
        r.put("REDND", q.v("REDND"));
        q.done(0, g(r, "ENAME") + ": " + g(r, "PLANS_DURUM"));
    }

    // ---- competency forms (MDF) ------------------------------------------------------------

    /** Forms at stage STATU 1..3 whose evaluator for that stage (EVAL1..3) is the user. */
    static List<Map<String, String>> mdfRows(Req q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : q.s.t("MDF")) {
            if (g(r, "STATU").matches("[123]") && g(r, "EVAL" + g(r, "STATU")).equals(q.me())) {
                out.add(r);
            }
        }
        return out;
    }

    static Map<String, String> mdfView(Req q, Map<String, String> r) {
        Map<String, String> o = new LinkedHashMap<>(r);
        o.put("ENAME", name(q.s, g(r, "PERNR")));
        o.put("STATUT", g(r, "STATU") + ". A\u015fama de\u011ferlendirmesi");
        return o;
    }

    static void mdfList(Req q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : mdfRows(q)) {
            rows.add(mdfView(q, r));
        }
        q.rows("MDF", rows, "APLNO", "ENAME", "PLANS", "PLANST", "STATU", "STATUT");
    }

    static List<Map<String, String>> levels(Store s, String objid) {
        return s.all("YET_LEVEL", "OBJID", objid);
    }

    static String levelText(Store s, String objid, String rating) {
        for (Map<String, String> l : levels(s, objid)) {
            if (g(l, "RATING").equals(rating)) {
                return g(l, "PSTEXT");
            }
        }
        return "";
    }

    static void mdf(Req q) {
        Store s = q.s;
        Map<String, String> r = s.one("MDF", "APLNO", q.v("APLNO"));
        if (r == null || !mdfRows(q).contains(r)) {
            q.status = 1;
            q.errmsg = "Form bulunamad\u0131";
            return;
        }
        q.session.put("APLNO", g(r, "APLNO"));
        Map<String, String> o = mdfView(q, r);
        o.put("HEADER.ENAME", name(s, g(r, "PERNR")));
        for (int i = 1; i <= 3; i++) {
            o.put("GBT0" + i + "T", name(s, g(r, "GBT0" + i).isEmpty() ? g(r, "EVAL" + i) : g(r, "GBT0" + i)));
        }
        q.open("MDF");
        q.section("HEADER", o, "ORGEHT", "BOLUMT", "ENAME", "MLK01", "MLK02", "CREAT1", "CREUZ1", "CREAT2", "CREUZ2");
        q.section("DATA", o, MDF_DATA);
        List<String> objids = new ArrayList<>();
        for (String sec : MDF_SECTIONS) {
            q.open(sec + "_YETKINLIKLER");
            for (Map<String, String> y : s.all("MDF_YET", "APLNO", g(r, "APLNO"))) {
                if (g(y, "SECTION").equals(sec)) {
                    Map<String, String> yo = new LinkedHashMap<>(y);
                    yo.put("CHARA", g(y, "CHARA").isEmpty() ? "0" : g(y, "CHARA"));
                    yo.put("CHARAT", levelText(s, g(y, "OBJID"), g(y, "CHARA")));
                    yo.put("PROFC_TEXT", levelText(s, g(y, "OBJID"), g(y, "PROFCY")));
                    q.row("YETKINLIK", yo, "OBJID", "STEXT", "PROFCY", "PROFC_TEXT", "NEDEN", "CHARA", "CHARAT");
                    objids.add(g(y, "OBJID"));
                }
            }
            q.close(sec + "_YETKINLIKLER");
        }
        q.open("TEST_PUANLARI");
        for (Map<String, String> t : s.all("MDF_TEST", "APLNO", g(r, "APLNO"))) {
            q.row("TEST_PUANI", t, "TTYPET", "PUAN", "PUANS", "YETERT", "EXAMT", "EXAMR", "STARH");
        }
        q.close("TEST_PUANLARI");
        for (String sec : MDF_SECTIONS) {
            q.e(sec + "_EDIT", "X");
        }
        for (int i = 1; i <= 3; i++) {
            q.e("DESC" + i + "_EDIT", g(r, "STATU").equals(String.valueOf(i)) ? "X" : "");
        }
        q.open("MDF_YETKINLIK_SET_ROWS");
        for (String objid : objids) {
            List<Map<String, String>> lv = levels(s, objid);
            q.open("MDF_YETKINLIK_SET_ROW").e("OBJID", objid).e("STEXT", lv.isEmpty() ? "" : g(lv.get(0), "STEXT")).open("PROFC_ROWS");
            for (Map<String, String> l : lv) {
                q.open("PROFC_ROW").e("RATING", g(l, "RATING")).e("PSTEXT", g(l, "PSTEXT")).open("TEXT_ROWS");
                for (String line : g(l, "TLINE").split("\\|")) {
                    q.open("TEXT_ROW").e("RATING", g(l, "RATING")).e("TLINE", line).close("TEXT_ROW");
                }
                q.close("TEXT_ROWS").close("PROFC_ROW");
            }
            q.close("PROFC_ROWS").close("MDF_YETKINLIK_SET_ROW");
        }
        q.close("MDF_YETKINLIK_SET_ROWS").close("MDF");
    }

    /**
     * GET_MDF_KAYIT saves DATA and the competencies' NEDEN/CHARA; BUTTON 2 also completes the
     * stage (all competencies rated) and hands the form to the next stage, 4 being done.
     * GET_MDF_KAYIT_XXXX carries no form: it acts on the form this session opened last.
     */
    static void mdfSave(Req q) {
        Store s = q.s;
        boolean full = q.v("OBJECT").equals("GET_MDF_KAYIT");
        String data = Req.raw(q.xml, "DATA");
        String aplno = full ? Req.text(data, "APLNO") : g(q.session, "APLNO");
        Map<String, String> r = s.one("MDF", "APLNO", aplno);
        if (r == null || !mdfRows(q).contains(r)) {
            throw new Fail(1, "Form bulunamad\u0131 veya sizde de\u011fil");
        }
        if (!q.v("STATU").isEmpty() && !q.v("STATU").equals(g(r, "STATU"))) {
            throw new Fail(2, "Form " + g(r, "STATU") + ". a\u015famada");
        }
        String button = q.v("BUTTON");
        if (!button.equals("1") && !button.equals("2")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + button);
        }
        Map<Map<String, String>, String[]> changes = new IdentityHashMap<>();
        for (String sec : MDF_SECTIONS) {
            for (String y : Req.list(Req.raw(q.xml, sec + "_YETKINLIKLER"), "YETKINLIK")) {
                Map<String, String> stored = null;
                for (Map<String, String> c : s.all("MDF_YET", "APLNO", aplno)) {
                    if (g(c, "OBJID").equals(Req.text(y, "OBJID"))) {
                        stored = c;
                    }
                }
                String chara = Req.text(y, "CHARA").trim();
                if (stored == null || !chara.isEmpty() && (!chara.matches("\\d+")
                        || !chara.equals("0") && levelText(s, Req.text(y, "OBJID"), chara).isEmpty())) {
                    throw new Fail(1, "Ge\u00e7ersiz yetkinlik de\u011ferlendirmesi: " + Req.text(y, "OBJID"));
                }
                changes.put(stored, new String[] {Req.text(y, "NEDEN"), chara});
            }
        }
        if (button.equals("2")) {
            for (Map<String, String> c : s.all("MDF_YET", "APLNO", aplno)) {
                String chara = changes.containsKey(c) ? changes.get(c)[1] : g(c, "CHARA");
                if (Store.num(chara) < 1) {
                    throw new Fail(3, "Derecelendirilmemi\u015f yetkinlik: " + g(c, "STEXT"));
                }
            }
        }
        if (full) {
            for (String f : MDF_DATA) {
                if (!f.equals("APLNO") && !f.equals("PLANS") && !f.endsWith("T") && data.contains("<" + f + ">")) {
                    r.put(f, Req.text(data, f));
                }
            }
        }
        changes.forEach((c, v) -> {
            c.put("NEDEN", v[0]);
            c.put("CHARA", v[1]);
        });
        if (button.equals("1")) {
            q.done(0, "Form kaydedildi");
            return;
        }
        int stage = Integer.parseInt(g(r, "STATU"));
        r.put("GBT0" + stage, q.me());
        r.put("STATU", String.valueOf(stage + 1));
        if (stage == 3) {
            r.put("DURUM", "T");
        }
        q.done(0, stage == 3 ? "Form tamamland\u0131" : "Form " + (stage + 1) + ". a\u015famaya g\u00f6nderildi");
    }

    // ---- delegations (vekalet) -------------------------------------------------------------

    static String orgText(Store s, String objid) {
        return g(s.one("ORG", "OBJID", objid), "STEXT");
    }

    static Map<String, String> byPlans(Store s, String plans) {
        return s.one("USER", "PLANS", plans);
    }

    static void vekaletList(Req q) {
        Store s = q.s;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : s.all("VEKALET", "USERID", g(q.user, "USERID"))) {
            Map<String, String> o = new LinkedHashMap<>(d), proxy = byPlans(s, g(d, "PLANS"));
            o.put("OTYPE", "S");
            o.put("OBJID", g(q.user, "PLANS"));
            o.put("ORGEH", g(q.user, "ORGEH"));
            o.put("PERNR", g(proxy, "PERNR"));
            o.put("ENAME", g(proxy, "ENAME"));
            o.put("PLANST", g(proxy, "PLANST"));
            o.put("ORGEHT", g(proxy, "ORGEHT"));
            o.put("PRCIDT", g(s.one("PROCESS", "PRCID", g(d, "PRCID")), "PRCIDT"));
            o.put("ORGIDT", orgText(s, g(d, "ORGID")));
            o.put("BEGDA_LOCAL_FORMAT", Store.tr(Store.date(g(d, "BEGDA"))));
            o.put("ENDDA_LOCAL_FORMAT", Store.tr(Store.date(g(d, "ENDDA"))));
            rows.add(o);
        }
        q.rows("VEKALET", rows, "OTYPE", "OBJID", "ORGEH", "PLANS", "PRCID", "BEGDA", "ENDDA", "ORGID", "PERNR", "ENAME", "PLANST",
                "ORGEHT", "PRCIDT", "ORGIDT", "BEGDA_LOCAL_FORMAT", "ENDDA_LOCAL_FORMAT");
    }

    static Map<String, String> pair(String k1, String v1, String k2, String v2) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** The choices of a new delegation: the user's organisation units, the processes, the positions. */
    static void vekaletChoices(Req q) {
        Store s = q.s;
        List<Map<String, String>> orgs = new ArrayList<>(List.of(pair("OBJID", "00000000", "STEXT", q.v("TXT173"))));
        for (Map<String, String> o : s.t("ORG")) {
            if (g(o, "OBJID").equals(g(q.user, "ORGEH")) || g(o, "PARENT").equals(g(q.user, "ORGEH"))) {
                orgs.add(o);
            }
        }
        q.rows("VKL_GT_ORGEH", orgs, "OBJID", "STEXT");
        List<Map<String, String>> prcs = new ArrayList<>(List.of(pair("PRCID", "00", "PRCIDT", q.v("TXT172"))));
        prcs.addAll(s.t("PROCESS"));
        q.rows("VKL_GT_INFO", prcs, "PRCID", "PRCIDT");
        List<Map<String, String>> positions = new ArrayList<>(List.of(pair("PLANS", "00000000", "TEXT", q.v("TXT172"))));
        for (Map<String, String> u : s.t("USER")) {
            if (!u.equals(q.user)) {
                positions.add(pair("PLANS", g(u, "PLANS"), "TEXT", g(u, "PLANST") + " - " + g(u, "ENAME")));
            }
        }
        q.rows("VKL_GT_VKL", positions, "PLANS", "TEXT");
    }

    static void vekaletSave(Req q) {
        Store s = q.s;
        String plans = q.v("PLANS"), prc = q.v("PRCID"), org = q.v("ORGID").isEmpty() ? "00000000" : q.v("ORGID");
        LocalDate b = Store.date(q.v("BEGDA")), e = Store.date(q.v("ENDDA"));
        if (byPlans(s, plans) == null) {
            throw new Fail(1, "Vekil se\u00e7iniz");
        }
        if (plans.equals(g(q.user, "PLANS"))) {
            throw new Fail(1, "Kendinizi vekil atayamazs\u0131n\u0131z");
        }
        if (s.one("PROCESS", "PRCID", prc) == null) {
            throw new Fail(1, "S\u00fcre\u00e7 se\u00e7iniz");
        }
        if (b == null || e == null || e.isBefore(b) || e.isBefore(LocalDate.now())) {
            throw new Fail(1, "Tarih aral\u0131\u011f\u0131 ge\u00e7ersiz");
        }
        for (Map<String, String> d : s.all("VEKALET", "USERID", g(q.user, "USERID"))) {
            if (g(d, "PRCID").equals(prc) && g(d, "ORGID").equals(org) && !Store.date(g(d, "BEGDA")).isAfter(e)
                    && !Store.date(g(d, "ENDDA")).isBefore(b)) {
                throw new Fail(2, "Bu s\u00fcre\u00e7 i\u00e7in bu tarihlerde vekaletiniz var");
            }
        }
        Map<String, String> d = new LinkedHashMap<>();
        d.put("USERID", g(q.user, "USERID"));
        d.put("PLANS", plans);
        d.put("PRCID", prc);
        d.put("BEGDA", b.toString());
        d.put("ENDDA", e.toString());
        d.put("ORGID", org);
        s.t("VEKALET").add(d);
        q.done(0, "Vekalet kaydedildi");
    }

    /** EVENT DELETE removes the delegation, LIMIT ends it earlier, on GV_DATE. */
    static void vekaletChange(Req q) {
        Store s = q.s;
        Map<String, String> found = null;
        for (Map<String, String> d : s.all("VEKALET", "USERID", g(q.user, "USERID"))) {
            if (g(d, "PLANS").equals(q.v("PLANS")) && g(d, "PRCID").equals(q.v("PRCID"))
                    && Objects.equals(Store.date(g(d, "BEGDA")), Store.date(q.v("BEGDA")))
                    && Objects.equals(Store.date(g(d, "ENDDA")), Store.date(q.v("ENDDA")))) {
                found = d;
            }
        }
        if (found == null) {
            throw new Fail(1, "Vekalet bulunamad\u0131");
        }
        if (q.v("EVENT").equals("DELETE")) {
            s.t("VEKALET").remove(found);
            q.done(0, "Vekalet silindi");
            return;
        }
        if (!q.v("EVENT").equals("LIMIT")) {
            throw new Fail(1, "Ge\u00e7ersiz i\u015flem: " + q.v("EVENT"));
        }
        LocalDate end = Store.date(q.v("GV_DATE"));
        if (end == null || end.isBefore(Store.date(g(found, "BEGDA"))) || end.isAfter(Store.date(g(found, "ENDDA")))) {
            throw new Fail(2, "Yeni biti\u015f tarihi vekalet aral\u0131\u011f\u0131nda olmal\u0131");
        }
        found.put("ENDDA", end.toString());
        q.done(0, "Vekalet " + Store.tr(end) + " tarihinde sona erecek");
    }

    // ---- profile, payroll, leave balances --------------------------------------------------

    static final String[] EARNINGS = {"BRUT_UCRET", "IKRAMIYE", "GOREV_TAZMINATI", "FAZLA_MESAI", "SOSYAL_YARDIMLAR",
        "DIGER_YARDIMLAR", "DIGER_KAZANCLAR", "BES", "SAGLIK_SIGORTASI", "KAZA_SIGORTASI"};
    static final String[] LEAVE_INFO = {"YILLIK_UCRETLI_IZIN_A", "YILLIK_UCRETLI_IZIN_B", "YILLIK_UCRETLI_IZIN_C",
        "YILLIK_UCRETLI_IZIN_D", "UCRETLI_MAZERET_IZNI_A", "UCRETLI_MAZERET_IZNI_B", "UCRETLI_MAZERET_IZNI_C",
        "UCRETLI_MAZERET_IZNI_D", "UCRETSIZ_MAZERET_IZNI_ASIM_C", "SERBEST_ZAMAN_IZNI_A", "SERBEST_ZAMAN_IZNI_B",
        "SERBEST_ZAMAN_IZNI_C", "SERBEST_ZAMAN_IZNI_D", "DENKLESTIRME_IZNI_A", "DENKLESTIRME_IZNI_B", "DENKLESTIRME_IZNI_C",
        "DENKLESTIRME_IZNI_D", "UCRETSIZ_IZIN_C", "ISTIRAHAT_ISYERI_HEKIMI_C", "ISTIRAHAT_SGK_C", "SOSYAL_IZINLER_C",
        "YOL_IZNI_C", "TASINMA_IZNI_C", "SENDIKAL_EGITIM_IZNI_B", "SENDIKAL_EGITIM_IZNI_C", "SENDIKAL_EGITIM_IZNI_D",
        "SENDIKAL_IZIN_B", "SENDIKAL_IZIN_C", "SENDIKAL_IZIN_D", "SENDIKAL_GENEL_KURUL_IZNI_B", "SENDIKAL_GENEL_KURUL_IZNI_C",
        "SENDIKAL_GENEL_KURUL_IZNI_D"};

    /** A month's earnings and, computed from them, the deductions, net pay and employer cost. */
    static Map<String, Double> amounts(Map<String, String> pay) {
        Map<String, Double> a = new LinkedHashMap<>();
        double gross = 0;
        for (String f : EARNINGS) {
            a.put(f, Store.num(g(pay, f)));
            gross += a.get(f);
        }
        // Employee SGK 14% + unemployment 1%, income tax 15% of what is left, stamp duty 0.759%;
        // employer SGK 15.5% + unemployment 2%.
        double legal = gross * 0.15 + (gross * 0.85) * 0.15 + gross * 0.00759;
        a.put("TOPLAM_BRUT_KAZANC", gross);
        a.put("YASAL_KESINTILER", legal);
        a.put("AGI", 0.0);
        a.put("YASAL_KESINTI_SONRASI_NET", gross - legal);
        a.put("OZEL_KESINTILER", Store.num(g(pay, "OZEL_KESINTILER")));
        a.put("ODENEN_NET_TUTAR", gross - legal - a.get("OZEL_KESINTILER"));
        a.put("ISVEREN_PAYLARI", gross * 0.175);
        a.put("ISVEREN_MALIYET", gross * 1.175);
        return a;
    }

    /**
     * PROFIL from the user record; BORDRO of the asked period (else the latest), the deductions,
     * net pay and employer cost computed from its earnings (A month, B year to date); and
     * IZIN_BILGILERI per leave group (LTYPE BILGI): A entitlement, B waiting, C used, D left.
     */
    static void profile(Req q) {
        Store s = q.s;
        Map<String, String> u = q.user;
        Map<String, String> pay = null;
        for (Map<String, String> b : s.all("BORDRO", "PERNR", q.me())) {
            boolean asked = g(b, "DONEM_AY").equals(q.v("DONEM_AY")) && g(b, "DONEM_YIL").equals(q.v("DONEM_YIL"));
            if (asked || q.v("DONEM_YIL").isEmpty() && (pay == null
                    || Store.num(g(b, "DONEM_YIL")) * 100 + Store.num(g(b, "DONEM_AY")) > Store.num(g(pay, "DONEM_YIL")) * 100 + Store.num(g(pay, "DONEM_AY")))) {
                pay = b;
            }
        }
        if (pay == null) {
            q.status = 1;
            q.errmsg = "Bordro bilgisi bulunamad\u0131";
            return;
        }
        Map<String, String> p = new LinkedHashMap<>(u);
        p.put("SICIL_NO", q.me());
        p.put("ADI_SOYADI", g(u, "ENAME"));
        p.put("ORGANIZASYON_BIRIMI", g(u, "ORGEHT"));
        p.put("UNVANI", g(u, "PLANST"));
        p.put("E_MAIL", g(u, "EMAIL"));
        p.put("CEP_TEL", g(u, "TEL"));
        q.row("PROFIL", p, "SICIL_NO", "ADI_SOYADI", "SIRKET", "ORGANIZASYON_BIRIMI", "UNVANI", "SAAT_UCRETI",
                "TOPLULUK_ISE_GIRIS_TARIHI", "KIDEMI_TESVIK_HAKEDIS_TARIHI", "EMEKLILIK_HAKEDIS_TARIHI", "YILLIK_IZIN_HAKEDIS_TARIHI",
                "E_MAIL", "CEP_TEL");
        Map<String, Double> a = amounts(pay);
        int month = (int) Store.num(g(pay, "DONEM_AY"));
        // Year to date: the stored months of the period's year up to the period, summed.
        Map<String, Double> ytd = new LinkedHashMap<>();
        for (Map<String, String> b : s.all("BORDRO", "PERNR", q.me())) {
            if (g(b, "DONEM_YIL").equals(g(pay, "DONEM_YIL")) && Store.num(g(b, "DONEM_AY")) <= month) {
                amounts(b).forEach((k, v) -> ytd.merge(k, v, Double::sum));
            }
        }
        q.open("BORDRO").e("DONEM_AY", month).e("DONEM_YIL", (int) Store.num(g(pay, "DONEM_YIL")));
        a.forEach((k, v) -> q.e(k + "_A", Store.dec(v, 2)).e(k + "_B", Store.dec(ytd.get(k), 2)));
        q.e("PDF_URL", g(pay, "PDF_URL")).e("UYARI_MSG", g(pay, "UYARI_MSG")).close("BORDRO");
        q.open("IZIN_BILGILERI").e("DONEM_YIL", LocalDate.now().getYear());
        for (String f : LEAVE_INFO) {
            String group = f.substring(0, f.length() - 2);
            double entitled = 0, waiting = 0, used = 0;
            for (Map<String, String> t : s.all("LTYPE", "BILGI", group)) {
                Map<String, String> k = kota(s, q.me(), g(t, "AWART"));
                entitled += Store.num(g(k, "KOTA"));
                used += Store.num(g(k, "USED"));
                for (Map<String, String> r : s.all("IZIN", "PERNR", q.me())) {
                    if (g(r, "SUBTY").equals(g(t, "AWART")) && !g(r, "ITYPE").equals("02")) {
                        used += g(r, "STATE").equals("O") ? Store.num(g(r, "ABWTG")) : 0;
                        waiting += g(r, "STATE").equals("P") ? Store.num(g(r, "ABWTG")) : 0;
                    }
                }
            }
            char c = f.charAt(f.length() - 1);
            double v = c == 'A' ? entitled : c == 'B' ? waiting : c == 'C' ? used : Math.max(0, entitled - waiting - used);
            q.e(f, Store.days(v));
        }
        q.close("IZIN_BILGILERI");
    }
}
