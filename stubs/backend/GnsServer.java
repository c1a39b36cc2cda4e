/*
 * Stand-in for the app's backend, not the real service: a small TLS server on this
 * machine that answers the one-line <GNS> requests AppServerUtils.fetchSocketData sends (ports
 * 8447 and 7444 on loopback) and the HTTPS usage log of AppState.ActivityEventTask
 * (mobileappsrv.example:443, /CM/DBHandler.aspx), from the store loaded from
 * stubs/backend/store.txt. The app finds it through settings only (a hosts file and a trust store,
 * see pom.xml). Run standalone with main(), or start()/stop()/reset() from tests.
 *
 * Settings (system properties): backend.data (store file, default stubs/backend/store.txt),
 * backend.keystore / backend.keystore.password (PKCS12 key, default target/backend.p12 / changeit),
 * backend.logPort (usage-log port, default 443).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

public final class GnsServer {
    static final int[] GNS_PORTS = {8447, 7444};
    static final String THREAD = "gns-backend-";
    static final SecureRandom RANDOM = new SecureRandom();
    static Store store;
    static final List<ServerSocket> sockets = new ArrayList<>();
    static final List<Thread> threads = new ArrayList<>();
    static ExecutorService workers;

    /** A refused write operation: answered with STATUS 0 and this E_SUBRC / E_RETURN. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("backend.data", args[0]);
        }
        start();
        System.out.println("backend: listening on 127.0.0.1 ports 8447, 7444 and " + logPort());
        for (Thread t : new ArrayList<>(threads)) {
            t.join();
        }
    }

    /**
     * Binds the ports once per JVM; does nothing when a server already runs, also one started by
     * another class loader (Robolectric loads test classes in its own).
     */
    public static synchronized void start() throws Exception {
        if (owner() != null) {
            return;
        }
        store = Store.load(dataFile());
        SSLServerSocketFactory f = sslContext().getServerSocketFactory();
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gns-backend-worker");
            t.setDaemon(true);
            return t;
        });
        List<Integer> ports = new ArrayList<>();
        for (int p : GNS_PORTS) {
            ports.add(p);
        }
        ports.add(logPort());
        for (int port : ports) {
            ServerSocket ss;
            try {
                ss = f.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
            } catch (java.io.IOException e) {
                if (port != logPort()) {
                    stop();
                    throw e;
                }
                System.err.println("backend: usage log not served, port " + port + ": " + e);
                continue;
            }
            sockets.add(ss);
            Thread t = new Thread(() -> accept(ss, port), THREAD + port);
            t.setDaemon(true);
            t.setContextClassLoader(GnsServer.class.getClassLoader());
            threads.add(t);
            t.start();
        }
    }

    public static synchronized void stop() throws Exception {
        Class<?> o = owner();
        if (o != null && o != GnsServer.class) {
            o.getMethod("stop").invoke(null);
            return;
        }
        for (ServerSocket ss : sockets) {
            ss.close();
        }
        for (Thread t : threads) {
            t.join(2000);
        }
        sockets.clear();
        threads.clear();
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    /** Reloads the store of the running server from the data file: sessions, changes, log all go. */
    public static void reset() throws Exception {
        Class<?> o = owner();
        if (o != null && o != GnsServer.class) {
            o.getMethod("reset").invoke(null);
            return;
        }
        Store fresh = Store.load(dataFile());
        if (store == null) {
            store = fresh;
            return;
        }
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(fresh.tables);
        }
    }

    /** The tables of the running server's store (records by type), for tests to look at. */
    @SuppressWarnings("unchecked")
    public static Map<String, List<Map<String, String>>> store() throws Exception {
        Class<?> o = owner();
        if (o != null && o != GnsServer.class) {
            return (Map<String, List<Map<String, String>>>) o.getMethod("store").invoke(null);
        }
        if (store == null) {
            reset();
        }
        return store.tables;
    }

    /** The GnsServer class that serves in this JVM, whichever class loader loaded it. */
    static Class<?> owner() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(THREAD + GNS_PORTS[0]) && t.isAlive()) {
                try {
                    return Class.forName(GnsServer.class.getName(), false, t.getContextClassLoader());
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        return null;
    }

    static Path dataFile() {
        return Path.of(System.getProperty("backend.data", "stubs/backend/store.txt"));
    }

    static int logPort() {
        return Integer.getInteger("backend.logPort", 443);
    }

    static SSLContext sslContext() throws Exception {
        String file = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.keyStore", "target/backend.p12"));
        char[] pass = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        // The default provider: SunJSSE on its own, Conscrypt under Robolectric (where SunJSSE's
        // key-exchange groups fail to initialise once Conscrypt is installed).
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        SSLContext ctx = SSLContext.getInstance("TLS");
        kmf.init(ks, pass);
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void accept(ServerSocket ss, int port) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                workers.execute(() -> serve(s, port));
            } catch (Exception e) {
                if (!ss.isClosed()) {
                    System.err.println("backend: " + e);
                }
            }
        }
    }

    static void serve(Socket s, int port) {
        try (s) {
            s.setSoTimeout(60000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            String end = port == logPort() ? "\r\n\r\n" : "</GNS>";
            byte[] buf = new byte[8192];
            int n;
            while (!got.toString(StandardCharsets.UTF_8).contains(end) && (n = in.read(buf)) > 0) {
                got.write(buf, 0, n);
            }
            String text = got.toString(StandardCharsets.UTF_8);
            String reply = port == logPort() ? usageLog(text) : handle(text);
            OutputStream out = s.getOutputStream();
            out.write(reply.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            System.err.println("backend: " + e);
        }
    }

    /** Answers one <GNS> request. */
    static String handle(String xml) {
        Store s = store;
        Req q = new Req(xml, s);
        synchronized (s) {
            try {
                dispatch(q);
            } catch (Fail f) {
                q.b.setLength(0);
                q.done(f.code, f.getMessage());
            } catch (RuntimeException e) {
                q.b.setLength(0);
                q.status = -1;
                q.errmsg = String.valueOf(e);
            }
        }
        return q.reply();
    }

    static void dispatch(Req q) {
        String object = q.v("OBJECT");
        if (object.equals("GET_BADGE_COUNT") && q.v("SESSION_ID").isEmpty()) {
            // The badge is asked for right after the company sign-in, before any session: it is
            // the named user's.
            q.user = findUser(q.s, q.v("AKTIF_USERID"));
            if (q.user == null) {
                throw new Fail(-5003, "Kullan\u0131c\u0131 bulunamad\u0131");
            }
        } else if (object.equals("CHANGE_AD_PASSWORD") && q.v("SESSION_ID").isEmpty()) {
            // A change asked for on the sign-in screen comes before any session: the named user's,
            // checked by the old password.
            q.user = findUser(q.s, q.v("USERNAME"));
        } else if (!object.equals("GET_PERINFO") && !object.equals("GET_LABELS") && !object.equals("RESET_AD_PASSWORD")) {
            q.session = q.s.one("SESSION", "SESSION_ID", q.v("SESSION_ID"));
            if (q.session == null || q.v("SESSION_ID").isEmpty()
                    || !Store.g(q.session, "SECURITY_KEY").equals(q.v("SECURITY_KEY"))) {
                q.status = -5678;
                q.errmsg = "Oturum bilgileri ge\u00e7ersiz";
                return;
            }
            q.user = q.s.one("USER", "USERID", Store.g(q.session, "USERID"));
        }
        switch (object) {
            case "GET_PERINFO": perInfo(q); break;
            case "GET_LABELS": labels(q); break;
            case "GET_BADGE_COUNT": badgeCount(q); break;
            case "CHANGE_AD_PASSWORD": changePassword(q); break;
            case "RESET_AD_PASSWORD": resetPassword(q); break;
            case "GET_IZIN_LIST": Hr.izinList(q); break;
            case "IZIN_ONAY_RET_EX": Hr.izinDecide(q); break;
            case "IZIN_ONAY_BILGI": Hr.izinAsk(q); break;
            case "GET_IZIN_TALEP_LIST": Hr.talepLists(q); break;
            case "IZIN_TALEP": Hr.izinTalep(q); break;
            case "GET_FM_LIST": Hr.fmList(q); break;
            case "FM_ONAY_RET_EX": Hr.fmDecide(q); break;
            case "GET_FM_ON_ONAY_LIST": Hr.planList(q); break;
            case "FM_ON_ONAY_ONAY_RET": Hr.planDecide(q); break;
            case "GET_SYHT_LIST": Hr.syhtList(q); break;
            case "GET_SYHT_DETAY": Hr.syhtDetail(q); break;
            case "SYHT_ONAY_RET_EX": Hr.syhtDecide(q); break;
            case "SYHT_ONAY_BILGI": Hr.syhtAsk(q); break;
            case "GET_PIF_LIST": Hr.pifList(q); break;
            case "GET_PIF_ROW_DETAY": Hr.pifDetail(q); break;
            case "PIF_ONAY_RET": Hr.pifDecide(q); break;
            case "GET_ADAY_LIST": Hr.adayList(q); break;
            case "GET_ADAY_ROW_DETAY": Hr.adayDetail(q); break;
            case "ADAY_ONAY_RET": Hr.adayDecide(q); break;
            case "GET_MDF_LIST": Hr.mdfList(q); break;
            case "GET_MDF": Hr.mdf(q); break;
            case "GET_MDF_KAYIT": case "GET_MDF_KAYIT_XXXX": Hr.mdfSave(q); break;
            case "GET_VEKALET_LIST": Hr.vekaletList(q); break;
            case "GET_VEKALET_YENI_KAYIT_ILK_EKRAN": Hr.vekaletChoices(q); break;
            case "GET_VEKALET_YENI_KAYIT_SAVE": Hr.vekaletSave(q); break;
            case "GET_VEKALET_YENI_KAYIT_SIL_REVIZE": Hr.vekaletChange(q); break;
            case "GET_PROFIL": Hr.profile(q); break;
            case "GET_EBA_LIST": Purchasing.ebaList(q); break;
            case "GET_EBA_URL": Purchasing.ebaUrl(q); break;
            case "GET_SAT_LIST": Purchasing.satList(q); break;
            case "SAT_ONAY_RET": Purchasing.satDecide(q); break;
            case "GET_SAS_LIST": Purchasing.sasList(q); break;
            case "SAS_ONAY_RET": Purchasing.sasDecide(q); break;
            case "GET_TEKLIF_LIST": case "GET_TEKLIF_DETAY_SRM": Purchasing.teklifList(q); break;
            case "TEKLIF_ONAY_RET": Purchasing.teklifDecide(q); break;
            case "GET_SRM_SEND_GM_APPROVAL_INFO": Purchasing.srm(q); break;
            default:
                q.status = -1;
                q.errmsg = "Bilinmeyen OBJECT: " + object;
        }
    }

    /** The user a login name names: USERID, e-mail, or USERID@domain, in any case. */
    static Map<String, String> findUser(Store s, String name) {
        String n = name.trim();
        for (Map<String, String> u : s.t("USER")) {
            String id = Store.g(u, "USERID");
            if (n.equalsIgnoreCase(id) || n.equalsIgnoreCase(Store.g(u, "EMAIL"))
                    || (n.indexOf('@') > 0 && n.substring(0, n.indexOf('@')).equalsIgnoreCase(id))) {
                return u;
            }
        }
        return null;
    }

    static String token(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        return b.toString();
    }

    /**
     * Login: checks the user and the password (the user's own, or the sign-in marker the app sends
     * after its Microsoft sign-in, CONFIG SSO_PASSWORD), then opens or keeps a session and sends
     * the person's data and pending counts.
     */
    static void perInfo(Req q) {
        Store s = q.s;
        Map<String, String> u = findUser(s, q.v("USER_ID"));
        String password = q.v("PASSWORD");
        int lockAfter = Integer.parseInt(s.cfg("LOCK_AFTER").isEmpty() ? "3" : s.cfg("LOCK_AFTER"));
        if (u == null) {
            q.status = -5003;
        } else if (Store.g(u, "LOCKED").equals("1")) {
            q.status = -5002;
        } else if (password.isEmpty()) {
            q.status = -5001;
        } else if (!password.equals(Store.g(u, "PASSWORD")) && !password.equals(s.cfg("SSO_PASSWORD"))) {
            int failed = Integer.parseInt(Store.g(u, "FAILED").isEmpty() ? "0" : Store.g(u, "FAILED")) + 1;
            u.put("FAILED", String.valueOf(failed));
            if (failed >= lockAfter) {
                u.put("LOCKED", "1");
            }
            q.status = failed >= lockAfter ? -5002 : -5003;
        } else if (Store.date(Store.g(u, "PWEXP")) != null && Store.date(Store.g(u, "PWEXP")).isBefore(LocalDate.now())) {
            q.status = -5001;
        }
        if (q.status != 0) {
            q.errmsg = q.status == -5002 ? "Hesap kilitli" : q.status == -5001 ? "\u015eifre do\u011frulanmad\u0131" : "Kullan\u0131c\u0131 veya \u015fifre ge\u00e7ersiz";
            return;
        }
        u.put("FAILED", "0");
        if (!q.v("DEVICE_TOKEN").isEmpty()) {
            u.put("DEVICE_TOKEN", q.v("DEVICE_TOKEN"));
        }
        Map<String, String> session = s.one("SESSION", "SESSION_ID", q.v("SESSION_ID"));
        if (session == null || q.v("SESSION_ID").isEmpty() || !Store.g(session, "USERID").equals(Store.g(u, "USERID"))
                || !Store.g(session, "SECURITY_KEY").equals(q.v("SECURITY_KEY"))) {
            session = new LinkedHashMap<>();
            session.put("SESSION_ID", token(16));
            session.put("SECURITY_KEY", token(16));
            session.put("USERID", Store.g(u, "USERID"));
            session.put("DEVICE", q.v("DEVICE"));
            s.t("SESSION").add(session);
        }
        q.user = u;
        Map<String, Integer> c = counts(q);
        q.e("USERID", Store.g(u, "USERID")).e("SAT_ONAY", Store.g(u, "SAT_ONAY"))
                .e("SESSION_ID", session.get("SESSION_ID")).e("SECURITY_KEY", session.get("SECURITY_KEY"))
                .e("SATGROUP", Store.g(u, "SATGROUP")).e("PERNR", q.me()).e("ENAME", Store.g(u, "ENAME"))
                .e("PLANS", Store.g(u, "PLANS")).e("ORGEH", Store.g(u, "ORGEH")).e("STELL", Store.g(u, "STELL"))
                .e("PERSG", Store.g(u, "PERSG")).e("EBA", c.get("EBA") > 0 ? "X" : "").e("EBA_COUNT", c.get("EBA"))
                .e("BADGE_COUNT", c.get("BADGE")).e("IZIN", c.get("IZIN")).e("SYHT", c.get("SYHT")).e("EGTM", 0)
                .e("FMKI", c.get("FMKI")).e("FMKD", c.get("FMKD")).e("FMMY", c.get("FMKI"))
                .e("V_LANGU", "T").e("AUTO_REFRESH", s.cfg("AUTO_REFRESH"))
                .e("ET_PUR_APPROVAL_ROWS_COUNT", c.get("PUR")).e("ET_INFO_APPROVAL_ROWS_COUNT", c.get("INFO"))
                .e("ET_OPINION_REQUEST_ROWS_COUNT", c.get("OPINION"))
                .e("SAT_COUNT", c.get("SAT")).e("TEKLIF_COUNT", c.get("TEKLIF")).e("SAS_COUNT", c.get("SAS"));
        for (String group : Purchasing.GROUPS) {
            for (String kind : new String[] {"SAT", "TEKLIF", "SAS"}) {
                q.e(kind + "_COUNT_" + group, c.get(kind + "_" + group));
            }
        }
        boolean manager = s.one("USER", "MANAGER", q.me()) != null;
        long expiry = Store.date(Store.g(u, "PWEXP")) == null ? 999
                : ChronoUnit.DAYS.between(LocalDate.now(), Store.date(Store.g(u, "PWEXP")));
        String today = Store.tr(LocalDate.now());
        boolean notice = expiry <= Integer.parseInt(s.cfg("EXP_NOTICE_DAYS").isEmpty() ? "7" : s.cfg("EXP_NOTICE_DAYS"))
                && !q.v("EXP_MSG_DATE").equals(today);
        q.e("GET_FROM_ALL_SATGROUPS", Store.g(u, "GET_FROM_ALL_SATGROUPS")).e("ADAY", c.get("ADAY")).e("PIF", c.get("PIF"))
                .e("MOABW", Store.g(u, "MOABW")).e("MDF_COUNT", c.get("MDF")).e("MOLGA", Store.g(u, "MOLGA"))
                .e("YONETICIMI", manager ? "E" : "").e("CHIEF", Store.g(u, "CHIEF")).e("ONONAY", c.get("ONONAY"))
                .e("RET_FORCE", s.cfg("RET_FORCE")).e("Android_Version", s.cfg("ANDROID_VERSION"))
                .e("Android_Version_ForceUpdate", s.cfg("FORCE_UPDATE")).e("WP8IK_Labels_Version", s.cfg("LABELS_VERSION"))
                .e("MYBY", Store.g(u, "MYBY")).e("EXP_LEFT_DAYS", notice ? String.valueOf(expiry) : "").e("TODAY", today);
        for (String flag : new String[] {"IZIN_ONAY", "SEYAHAT_ONAY", "FC_ONAY", "FC_ON_ONAY", "PIF_ONAY", "ADAY_ONAY",
                "VEKALET", "IZIN_TALEP", "PROFIL", "MDF"}) {
            q.e(flag + "_ENABLED", u.getOrDefault(flag + "_ENABLED", "1"));
        }
    }

    /** The pending work of the request's user, counted from the store. */
    static Map<String, Integer> counts(Req q) {
        Map<String, Integer> c = new LinkedHashMap<>();
        c.put("IZIN", Hr.izinRows(q).size());
        c.put("SYHT", Hr.syhtRows(q).size());
        c.put("FMKD", Hr.fmRows(q, "1").size());
        c.put("FMKI", Hr.fmRows(q, "2").size());
        c.put("ONONAY", Hr.planRows(q).size());
        c.put("PIF", Hr.pifRows(q).size());
        c.put("ADAY", Hr.adayRows(q).size());
        c.put("MDF", Hr.mdfRows(q).size());
        c.put("EBA", q.s.all("EBA", "USERID", Store.g(q.user, "USERID")).size());
        for (String kind : new String[] {"PUR", "INFO", "OPINION"}) {
            c.put(kind, Purchasing.srmRows(q, kind).size());
        }
        for (String kind : new String[] {"SAT", "TEKLIF", "SAS"}) {
            int total = 0;
            for (String group : Purchasing.GROUPS) {
                int n = Purchasing.rows(q, kind, group).size();
                c.put(kind + "_" + group, n);
                total += n;
            }
            c.put(kind, total);
        }
        int badge = 0;
        for (String k : new String[] {"IZIN", "SYHT", "FMKD", "FMKI", "ONONAY", "PIF", "ADAY", "MDF", "EBA", "PUR", "INFO",
                "OPINION", "SAT", "TEKLIF", "SAS"}) {
            badge += c.get(k);
        }
        c.put("BADGE", badge);
        return c;
    }

    static void labels(Req q) {
        for (Map<String, String> r : q.s.t("LABEL")) {
            for (Map.Entry<String, String> e : r.entrySet()) {
                q.e(e.getKey(), e.getValue());
            }
        }
    }

    static void badgeCount(Req q) {
        q.e("BADGE_COUNT", counts(q).get("BADGE")).e("Android_Version_LeftDays", q.s.cfg("ANDROID_VERSION_LEFT_DAYS"))
                .e("Android_Version", q.s.cfg("ANDROID_VERSION"));
    }

    /**
     * Checks the old password, then the rules of label 516 (8 or more characters, only letters,
     * digits and !&#$%+, no Turkish letters, not the user name, none of the last three).
     */
    static void changePassword(Req q) {
        Map<String, String> u = q.user;
        String old = q.v("OLD_PASSWORD"), pw = q.v("NEW_PASSWORD");
        Map<String, String> named = findUser(q.s, q.v("USERNAME"));
        if (named != u || !old.equals(Store.g(u, "PASSWORD"))) {
            throw new Fail(-1003, "Mevcut \u015fifreniz do\u011frulanmad\u0131");
        }
        List<String> history = new ArrayList<>(List.of(Store.g(u, "PWHIST").split(",")));
        history.add(0, old);
        if (pw.length() < 8 || !pw.matches("[A-Za-z0-9!&#$%+]+") || !pw.matches(".*[A-Za-z].*") || !pw.matches(".*[0-9].*")) {
            throw new Fail(1, "\u015eifre en az 8 karakter olmal\u0131; harf, rakam ve !&#$%+ i\u015faretlerinden olu\u015fmal\u0131d\u0131r");
        }
        if (pw.toLowerCase().contains(Store.g(u, "USERID").toLowerCase())) {
            throw new Fail(2, "\u015eifre kullan\u0131c\u0131 ad\u0131n\u0131 i\u00e7ermemelidir");
        }
        if (history.subList(0, Math.min(3, history.size())).contains(pw)) {
            throw new Fail(3, "Yeni \u015fifre son 3 \u015fifreden farkl\u0131 olmal\u0131d\u0131r");
        }
        u.put("PASSWORD", pw);
        u.put("PWHIST", String.join(",", history.subList(0, Math.min(3, history.size()))));
        u.put("PWEXP", LocalDate.now().plusDays(90).toString());
        q.done(0, "\u015eifreniz de\u011fi\u015ftirildi");
    }

    /**
     * Forgotten password: user, registration number, ID number and birth date must match ("-1"),
     * then the phone ("-2"); a new password is made and put in the SMS outbox for that phone.
     */
    static void resetPassword(Req q) {
        Map<String, String> u = findUser(q.s, q.v("USRID"));
        LocalDate birth = Store.date(q.v("GBDAT"));
        if (u == null || !Store.g(u, "PERNR").equals(q.v("PERNR").trim()) || !Store.g(u, "TCNO").equals(q.v("TCNO").trim())
                || birth == null || !birth.equals(Store.date(Store.g(u, "GBDAT")))) {
            throw new Fail(-1, "Bilgiler do\u011frulanmad\u0131");
        }
        String phone = q.v("TEL").replaceAll("\\D", ""), stored = Store.g(u, "TEL").replaceAll("\\D", "");
        if (phone.length() < 10 || !stored.endsWith(phone.substring(phone.length() - 10))) {
            throw new Fail(-2, "Telefon numaras\u0131 sistemde kay\u0131tl\u0131 de\u011fil");
        }
        String pw = "Cp" + token(3) + "!" + RANDOM.nextInt(10);
        u.put("PWHIST", Store.g(u, "PASSWORD") + "," + Store.g(u, "PWHIST"));
        u.put("PASSWORD", pw);
        u.put("LOCKED", "0");
        u.put("FAILED", "0");
        u.put("PWEXP", LocalDate.now().plusDays(1).toString());
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("TEL", Store.g(u, "TEL"));
        sms.put("TEXT", "Yeni \u015fifreniz: " + pw);
        sms.put("TIME", LocalDateTime.now().toString());
        q.s.t("SMS").add(sms);
        q.done(0, "Yeni \u015fifreniz cep telefonunuza SMS ile g\u00f6nderildi");
    }

    /** The usage log: GET /CM/DBHandler.aspx?...&USER_ID=&CONTENT_INFO=&ACTIVITY=&DEVICE_TYPE= */
    static String usageLog(String request) {
        String line = request.split("\r\n", 2)[0];
        String target = line.replaceFirst("^[A-Z]+ ", "").replaceFirst(" HTTP/1\\.[01]$", "");
        int code = 404;
        String body = "";
        if (target.startsWith("/CM/DBHandler.aspx")) {
            Map<String, String> event = new LinkedHashMap<>();
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    String v = pair.substring(i + 1);
                    try {
                        v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException ignored) {
                    }
                    event.put(pair.substring(0, i), v);
                }
            }
            event.put("TIME", LocalDateTime.now().toString());
            code = 200;
            if (Store.g(event, "USER_ID").isEmpty() || Store.g(event, "ACTIVITY").isEmpty()) {
                body = "<!--starting--><GNS><STATUS>-1</STATUS><ERRMSG>USER_ID ve ACTIVITY gerekli</ERRMSG></GNS>";
            } else {
                synchronized (store) {
                    store.t("EVENT").add(event);
                }
                body = "<!--starting--><GNS><STATUS>0</STATUS><ERRMSG></ERRMSG></GNS>";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n" + body;
    }
}
