/*
 * Lets the Jersey OAuth signature code read and sign an OkHttp Request. Reads of headers, query
 * parameters, the method and the URL go to the wrapped request. OkHttp requests are immutable, so
 * adding a header swaps in a rebuilt copy, and callers must call getRequest after signing to
 * obtain the signed request.
 */
package nl.soldetor.pocketpro.oauth;

import com.squareup.okhttp.Request;
import com.sun.jersey.oauth.signature.OAuthRequest;

import java.net.URL;
import java.util.List;
import java.util.Set;

public class OAuthRequestAdapter implements OAuthRequest
{
    private Request request;

    public OAuthRequestAdapter(Request request)
    {
        this.request = request;
    }

    public Request getRequest()
    {
        return this.request;
    }

    @Override
    public void addHeaderValue(String name, String value)
    {
        // addHeader keeps any existing values of the same name, so a second call adds a second
        // header line.
        this.request = this.request.newBuilder().addHeader(name, value).build();
    }

    @Override
    public List<String> getHeaderValues(String name)
    {
        return this.request.headers(name);
    }

    @Override
    public Set<String> getParameterNames()
    {
        return this.request.httpUrl().queryParameterNames();
    }

    @Override
    public List<String> getParameterValues(String name)
    {
        return this.request.httpUrl().queryParameterValues(name);
    }

    @Override
    public String getRequestMethod()
    {
        return this.request.method();
    }

    @Override
    public URL getRequestURL()
    {
        return this.request.url();
    }
}
