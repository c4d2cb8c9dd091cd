package html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;

/**
 * HTML text helpers: entities, tags, and the JSON text that a subscription page carries.
 */
public class HtmlUtil {
    /** HTML entities to text, e.g. "&amp;lt;" to "&lt;". */
    public static String decode(String html) {
        return Parser.unescapeEntities(html, false);
    }

    public static String unescape(String html) {
        return decode(html);
    }

    /** Text to HTML entities. */
    public static String encode(String text) {
        return Entities.escape(text);
    }

    public static String escape(String text) {
        return encode(text);
    }

    /** The text of an HTML fragment without its tags. */
    public static String stripHtml(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * The JSON text of a subscription: the body itself when it is JSON, else the outermost
     * {...} in the text of the page that holds it (a note or paste page); "" when there is none.
     */
    public static String parseContent(String body, String url) {
        if (body == null) return "";
        String text = body.trim();
        if (text.startsWith("{") || text.startsWith("[")) return text;
        text = Jsoup.parse(body, url).wholeText();
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        return start < 0 || end < start ? "" : text.substring(start, end + 1);
    }

    public static String extractContent(String body, String url) {
        return parseContent(body, url);
    }
}
