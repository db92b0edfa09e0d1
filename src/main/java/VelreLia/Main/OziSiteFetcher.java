/*
 * Fetches a fixed vendor page once, on whichever thread runs it, using Apache HttpClient with a
 * response handler that turns the body into a string.
 */
package VelreLia.Main;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

final class OziSiteFetcher implements Runnable {

    @Override
    public void run() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet("http://www.vendor-site.example/default.html");
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        String ss = "";
        try {
            // BasicResponseHandler throws a ClientProtocolException subclass for status 300 or
            // higher, and network failures raise IOException; either is printed and the body stays
            // empty.
            ss = httpClient.execute(httpGet, responseHandler);
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }
}
