/*
 * Lets java.net HTTP code share cookies with WebViews by routing cookie reads and writes to the
 * WebKit cookie manager singleton. get turns the WebKit cookie string for a URL into a request
 * header, and put copies Set-Cookie headers from a response into WebKit. No java.net CookieStore
 * holds any cookies, so getCookieStore is refused.
 */
package nl.soldetor.pocketpro.cookies;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net.CookieManager backed by the WebKit cookie store,
 * the same one used by WebViews.
 */
public class WebKitCookieManager extends CookieManager {

    private android.webkit.CookieManager cookieManager;

    public WebKitCookieManager()
    {
        this(null, null);
    }

    /**
     * Both constructors end up here. The WebKit singleton is fetched once and used by every later
     * get and put.
     */
    public WebKitCookieManager(CookieStore store, CookiePolicy cookiePolicy)
    {
        super(null, cookiePolicy);

        cookieManager = android.webkit.CookieManager.getInstance();
    }

    /**
     * Returns an empty map when WebKit has no cookies for the URL, otherwise a single "Cookie"
     * entry holding WebKit's whole cookie string as one value.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {

        if (uri == null || requestHeaders == null)
        {
            throw new IllegalArgumentException("Argument is null");
        }

        String url = uri.toString();

        Map<String, List<String>> map = new HashMap<String, List<String>>();

        String cookie = cookieManager.getCookie(url);

        if (cookie != null)
        {
            map.put("Cookie", Arrays.asList(cookie));
        }

        return map;
    }

    /**
     * Cookies exist only in WebKit here, so there is no java.net store to hand out.
     */
    @Override
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null arguments are ignored quietly, unlike get, which throws on them.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {

        if (uri == null || responseHeaders == null)
        {
            return;
        }

        String url = uri.toString();

        for (String headerKey: responseHeaders.keySet())
        {
            // Header names are matched case-insensitively, and null keys are skipped, so only
            // Set-Cookie and Set-Cookie2 values reach WebKit.
            if (headerKey == null || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")) )
            {
                continue;
            }

            // Each header value is passed to WebKit on its own, so a response that sets several
            // cookies stores all of them.
            for (String headerValue: responseHeaders.get(headerKey))
            {
                cookieManager.setCookie(url, headerValue);
            }
        }
    }
}
