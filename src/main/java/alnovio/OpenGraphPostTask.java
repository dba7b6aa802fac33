/*
 * Posts a batch of Open Graph request URLs over HTTP on a background thread. It returns without
 * any network call if no list was passed, if Facebook lacks the publish_actions permission, or if
 * the list is empty. Otherwise one HTTP client POSTs each request's URL in list order. It logs and
 * reports non-200 responses with their headers, and it reports exceptions for each URL without
 * stopping the batch. The client's connection manager is shut down once the loop ends.
 */
package alnovio;

import android.os.AsyncTask;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.managers.thirdparty.opengraph.AsyncOpenGraphProgress;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OpenGraphPostTask extends AsyncTask<ArrayList<OpenGraphRequest>, AsyncOpenGraphProgress, Void> {
	protected static final String tag = "AsyncOpenGraphTask";  
	
	public OpenGraphPostTask() {
		AppLog.warn(tag, "Open graph task Created!");		
	}

	@Override
	protected Void doInBackground(ArrayList<OpenGraphRequest>... params) {
		AppLog.warn(tag, "**** Trying to post open graphs");
		// Only the first varargs element is used; any further lists passed to execute are ignored.
		if (params == null || params.length == 0) {
			AppLog.warn(tag, "**** No open graphs to post");
			return null;
		}
		
		if (!FacebookManager.hasPermission("publish_actions")) {
			AppLog.warn(tag, "**** No permission to post to open graph");
			return null;
		}

		ArrayList<OpenGraphRequest> requests = params[0];
		int numberOfOpenGraphs = requests.size();
		if (numberOfOpenGraphs == 0) {
			AppLog.warn(tag, "**** No open graphs to post in array");	
			return null;
		}
		
		// A single client serves every request in the batch, which is why each response body is
		// consumed before the next execute.
		HttpClient client = new DefaultHttpClient();		
				
		// Post all open graph requests
		for (OpenGraphRequest request : requests) {
			// The try block wraps each request on its own, so a failing URL is logged and the loop
			// goes on to the next one.
			try {
				HttpPost aPost = new HttpPost(request.url); 
				AppLog.warn(tag, "**** Sending HttpPost request...");										
				HttpResponse aResponse = client.execute(aPost);
				AppLog.warn(tag, "**** Received response...");	
				int statusCode = aResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					String dump = NetworkUtils.dumpHeaders(aResponse);					
					AppLog.warn(tag, "**** Post request for URL ", request.url + " with error code>>> " + statusCode + " >>> response headers: " + dump);	
					BaseApplication.logMessage("[" + tag + "] Post request for URL>>> " + request.url + " with error code>>> " + statusCode +  " >>> response headers: " + dump); 				
				} else
					AppLog.warn(tag, "**** All is good, open graph posted...");						
				// Consuming the entity releases the connection held by the client, so the next
				// execute on the same client can proceed.
				if (aResponse.getEntity() != null)
					aResponse.getEntity().consumeContent();
			} catch (Exception e)
			{
				String dump = "Exception while trying to post url=" + request.url;
				AppLog.log(tag, e, dump);
				BaseApplication.logThrowable(e, dump);
			}
		}
		
		client.getConnectionManager().shutdown();
		return null;
	}
}
