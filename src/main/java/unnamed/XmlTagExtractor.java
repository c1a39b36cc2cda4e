package unnamed;

import java.util.List;

/**
 * Reads the text between {@code <TAG>} and {@code </TAG>} in a server reply. Tags match exactly and
 * case-sensitively; the text is returned raw, nested markup included.
 */
public class XmlTagExtractor {

    /** Replaces out with the inner text of the first TAG element, or leaves it empty if there is none. */
    public static void extract(CharSequence src, String tag, StringBuilder out) {
        String text = src.toString();
        out.setLength(0);
        String open = "<" + tag + ">";
        int start = text.indexOf(open);
        if (start < 0)
            return;
        start += open.length();
        int end = text.indexOf("</" + tag + ">", start);
        if (end >= 0)
            out.append(text, start, end);
    }

    /** Adds the inner text of every TAG element in src to out, in order. */
    public static void extractList(StringBuilder src, String tag, List<String> out) {
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = src.indexOf(open);
        while (start >= 0) {
            start += open.length();
            int end = src.indexOf(close, start);
            if (end < 0)
                return;
            out.add(src.substring(start, end));
            start = src.indexOf(open, end + close.length());
        }
    }
}
