/*
 * Stand-in for the app's backend: one <GNS> request and the reply being built. Values
 * are read the way the app writes them (not escaped XML, tags may repeat: the first occurrence
 * counts) and written the way AppServerUtils reads them (first <TAG> to the next </TAG>, raw text).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    final String xml;
    final Store s;
    /** The USER record of the request's session, null before login. */
    Map<String, String> user;
    Map<String, String> session;
    int status;
    String errmsg = "";
    final StringBuilder b = new StringBuilder();

    Req(String xml, Store s) {
        this.xml = xml;
        this.s = s;
    }

    String v(String tag) {
        return text(xml, tag);
    }

    String me() {
        return Store.g(user, "PERNR");
    }

    static String raw(String src, String tag) {
        int i = src.indexOf("<" + tag + ">");
        if (i < 0) {
            return "";
        }
        i += tag.length() + 2;
        int j = src.indexOf("</" + tag + ">", i);
        return j < 0 ? "" : src.substring(i, j);
    }

    /** The first value of tag in src, with the entities TextUtils.htmlEncode writes decoded. */
    static String text(String src, String tag) {
        String v = raw(src, tag);
        return v.indexOf('&') < 0 ? v : v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    static List<String> list(String src, String tag) {
        List<String> out = new ArrayList<>();
        String open = "<" + tag + ">", close = "</" + tag + ">";
        int i = src.indexOf(open);
        while (i >= 0) {
            int j = src.indexOf(close, i);
            if (j < 0) {
                break;
            }
            out.add(src.substring(i + open.length(), j));
            i = src.indexOf(open, j);
        }
        return out;
    }

    Req e(String tag, Object value) {
        b.append('<').append(tag).append('>').append(value == null ? "" : value).append("</").append(tag).append('>');
        return this;
    }

    Req open(String tag) {
        b.append('<').append(tag).append('>');
        return this;
    }

    Req close(String tag) {
        b.append("</").append(tag).append('>');
        return this;
    }

    Req row(String tag, Map<String, String> r, String... fields) {
        open(tag);
        for (String f : fields) {
            e(f, Store.g(r, f));
        }
        return close(tag);
    }

    /** A TAG_ROWS section with one TAG_ROW per record. */
    Req rows(String tag, List<Map<String, String>> rows, String... fields) {
        open(tag + "_ROWS");
        for (Map<String, String> r : rows) {
            row(tag + "_ROW", r, fields);
        }
        return close(tag + "_ROWS");
    }

    /** An element whose fields come from r, a field F taken as "NAME.F" when r has that. */
    Req section(String name, Map<String, String> r, String... fields) {
        open(name);
        for (String f : fields) {
            e(f, r.containsKey(name + "." + f) ? r.get(name + "." + f) : Store.g(r, f));
        }
        return close(name);
    }

    /** The E_RETURN / E_SUBRC pair of a write operation. */
    Req done(int subrc, String message) {
        return e("E_RETURN", message).e("E_SUBRC", subrc);
    }

    String reply() {
        return "<GNS><STATUS>" + status + "</STATUS><ERRMSG>" + errmsg + "</ERRMSG>" + b + "</GNS>";
    }
}
