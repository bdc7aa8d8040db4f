/*
 * Sends one HTTP POST in the background, with the caller's prepared string as the single form
 * field data, then hands the response body to a listener on the main thread. doInBackground builds
 * a fresh client through getNewHttpClient, which plugs CustomSSLSocketFactory in for https, and
 * every failure path returns an empty string. onPostExecute turns a null result into an empty
 * string as well, so a listener never receives null and cannot tell a failure from an empty reply.
 */
package com.zennenix.sdk.util;

import android.os.AsyncTask;

import com.zennenix.sdk.classes.ZennenixInstance;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP Connection
 *
 */
public class ZennenixConnection extends AsyncTask<Void, Void, String> {

	/**
	 * Called from onPostExecute with the response body, or with an empty string on any failure.
	 */
	public interface ZennenixConnectionResult {
		void result(String res);
	}
	
	private String URL;
	private String params;
	private HttpClient connection;
	private ZennenixConnectionResult result;
	
	/**
	 * HTTP Connection
	 * @param encodedUrl
	 * @param encodedParams
	 * @param connectionResult listener
	 */
	public ZennenixConnection (String encodedUrl, String encodedParams, ZennenixConnectionResult connectionResult) throws UnsupportedEncodingException {
		
		this.params = encodedParams;
		this.URL = encodedUrl;
		this.result = connectionResult;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		// Check if there is any network connection
		if (!ZennenixInstance.sharedInstance().haveNetworkConnection()) {
			// Without a connection, no client is built and the listener gets an empty string.
			return "";
		}
		
		final HttpClient httpClient = getNewHttpClient(); 
        HttpPost httpPost = new HttpPost(URL);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("data", this.params));
        try{
        	// If form encoding fails, the error is only printed and the post goes out with no
        	// body.
        	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }

        try {
        	
        	// Check again if there is a network connection
            if (!ZennenixInstance.sharedInstance().haveNetworkConnection()) {
    			return "";
    		}
        	
	    	final HttpResponse resp;
			try {
				resp = httpClient.execute(httpPost);
			}catch (Exception e){
				e.printStackTrace();
				return "";
			}
	
	    	if (resp == null) {
	    		return "";	
	    	}
	
	        final HttpEntity ent = resp.getEntity();
	
	        if (ent == null) {
	        	return "";
	        }
	            
	        
	        try {
				// Reads the whole body as UTF-8. Throwable is caught, so even errors while reading
				// become an empty result.
				return EntityUtils.toString(ent, HTTP.UTF_8);
			} catch (Throwable e) {
				e.printStackTrace();
				return "";
			}        	
        } catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}  
	}
	
	@Override
	protected void onPostExecute(final String result) {
		
		if (this.result != null) {
			
			if (result == null) {
				this.result.result("");
				return;
			}
			
			this.result.result(result);	
		}
	} 
	
    public HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls initialises an empty key store, which is what the socket factory
            // constructor receives.
            trustStore.load(null, null);

            SSLSocketFactory sf = new CustomSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            // Only http and https on their default ports are registered, and the thread-safe
            // connection manager shares this registry with the client.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure falls back to a default client without the custom socket factory.
            return new DefaultHttpClient();
        }
    }
}
