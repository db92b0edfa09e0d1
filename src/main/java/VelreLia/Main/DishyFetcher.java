/*
 * Fetches the root page of a fixed host once, on whichever thread runs it, keeping the body as a
 * string. BasicResponseHandler returns the body only for status codes below 300 and throws a
 * ClientProtocolException subclass otherwise; network failures raise IOException. Either error is
 * printed and the run ends.
 */
package VelreLia.Main;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

final class DishyFetcher implements Runnable {

    @Override
    public void run() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet("http://dishy.starlink.com");
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        String ss = "";
        try {
            ss = httpClient.execute(httpGet, responseHandler);
            if (ss.length() > 0) ss = (ss + "v");
        } catch (ClientProtocolException cpe) {
            cpe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }
}
