package nl.soldetor.pocketpro.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one place that reads where the example hosts are served. When the system property
 * pocketpro.server is set (e.g. http://127.0.0.1:8080, as the local server of stubs/server gives),
 * the scheme and host of each example host are replaced by it and the path is kept. Unset, as on
 * a phone, the literal is returned as it is.
 */
public class ServerSetting {

    private static final Pattern EXAMPLE_HOST = Pattern.compile(
            "^https?://(api\\.golf-training|api\\.scorekeeper|golfapp|www\\.banners|video\\.golfapp)\\.example(?=/|$)");

    public static String url(String literal) {
        String server = System.getProperty("pocketpro.server");
        if (server == null) {
            return literal;
        }
        return EXAMPLE_HOST.matcher(literal).replaceFirst(Matcher.quoteReplacement(server));
    }
}
