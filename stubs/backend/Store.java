/*
 * Stand-in for the app's backend, not the real service: the in-memory store of the
 * replacement server. It is loaded from a plain text file (stubs/backend/store.txt, with the
 * label table in labels.txt beside it): "[TYPE]" starts a table, every other line is one record
 * of TAB-separated KEY=VALUE fields (Java escapes such as \u00e7 allowed in values). Field names
 * are the protocol's tag names. Changes live as long as the server process.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    static Store load(Path file) throws IOException {
        Store s = new Store();
        s.read(file);
        Path labels = file.resolveSibling("labels.txt");
        if (Files.exists(labels)) {
            s.read(labels);
        }
        return s;
    }

    private void read(Path file) throws IOException {
        String type = "";
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                type = line.substring(1, line.indexOf(']'));
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>();
            for (String f : line.split("\t")) {
                int i = f.indexOf('=');
                if (i > 0) {
                    r.put(f.substring(0, i).trim(), unescape(f.substring(i + 1)));
                }
            }
            t(type).add(r);
        }
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                b.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'u' && i + 4 < s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
            }
        }
        return b.toString();
    }

    List<Map<String, String>> t(String type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    List<Map<String, String>> all(String type, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(type)) {
            if (g(r, key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    Map<String, String> one(String type, String key, String value) {
        List<Map<String, String>> l = all(type, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    String cfg(String key) {
        return t("CONFIG").isEmpty() ? "" : g(t("CONFIG").get(0), key);
    }

    Map<String, String> user(String pernr) {
        return one("USER", "PERNR", pernr);
    }

    static String g(Map<String, String> r, String key) {
        return r == null ? "" : r.getOrDefault(key, "");
    }

    /** PERNRs whose items of process prc the user decides: own (VEKIL "") and by delegation (VEKIL "X"). */
    Map<String, String> acting(Map<String, String> u, String prc) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(g(u, "PERNR"), "");
        for (Map<String, String> d : t("VEKALET")) {
            Map<String, String> owner = one("USER", "USERID", g(d, "USERID"));
            LocalDate b = date(g(d, "BEGDA")), e = date(g(d, "ENDDA")), now = LocalDate.now();
            if (owner != null && g(d, "PLANS").equals(g(u, "PLANS")) && g(d, "PRCID").equals(prc)
                    && b != null && e != null && !now.isBefore(b) && !now.isAfter(e)) {
                m.putIfAbsent(g(owner, "PERNR"), "X");
            }
        }
        return m;
    }

    /** The open items of a table that one of the acting PERNRs is to decide. */
    List<Map<String, String>> pending(String type, Map<String, String> acting) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(type)) {
            if (g(r, "STATE").equals("P") && acting.containsKey(g(r, "APPROVER"))) {
                out.add(r);
            }
        }
        return out;
    }

    boolean workday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY
                && one("HOLIDAY", "DATE", d.toString()) == null;
    }

    static final String[] DATE_FORMATS = {"uuuu-M-d", "d.M.uuuu", "uuuuMMdd", "d/M/uuuu"};

    /** Reads the date forms the app's pages and the store use; null when it is none of them. */
    static LocalDate date(String s) {
        for (String p : DATE_FORMATS) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(p));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    static String tr(LocalDate d) {
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern("dd.MM.uuuu"));
    }

    /** Formats d the way sample (a date the client sent) is written. */
    static String like(LocalDate d, String sample) {
        String p = sample.matches("\\d{4}-.*") ? "uuuu-MM-dd" : sample.matches("\\d{8}") ? "uuuuMMdd"
                : sample.contains("/") ? "dd/MM/uuuu" : "dd.MM.uuuu";
        return d.format(DateTimeFormatter.ofPattern(p));
    }

    /** Reads "1.234,56", "1234.56" or "8". */
    static double num(String s) {
        s = s.trim();
        if (s.contains(",")) {
            s = s.replace(".", "").replace(',', '.');
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Writes v with dec decimals the Turkish way ("1.234,56"); zero is written "0". */
    static String dec(double v, int dec) {
        if (v == 0) {
            return "0";
        }
        DecimalFormatSymbols sy = new DecimalFormatSymbols();
        sy.setGroupingSeparator('.');
        sy.setDecimalSeparator(',');
        return new DecimalFormat(dec == 0 ? "#,##0" : "#,##0." + "0".repeat(dec), sy).format(v);
    }

    /** Day counts as people write them: "5", "1,5". */
    static String days(double v) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(java.util.Locale.GERMAN)).format(v);
    }
}
