/*
 * Base for the promo server calls: a subclass supplies the form params and may override onAnswer,
 * and execute runs one blocking POST off the main thread.
 */
package app.promo.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Posts its params to the server off the main thread and hands a JSON answer to onAnswer.
 */
abstract class PostTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    private final String url;

    PostTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    abstract RequestParams params();

    void onAnswer(JSONObject answer) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // SyncHttpClient blocks until the handler has run, so onAnswer runs on this background
        // thread, not the UI thread; a failed request or an answer that isn't a JSON object never
        // reaches onAnswer.
        new SyncHttpClient().post(url, params(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                onAnswer(response);
            }
        });
        return null;
    }
}
