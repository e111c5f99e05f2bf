/*
 * AsyncTask that opens the translator websocket off the main thread, acting as its own annotated
 * client endpoint. doInBackground connects and returns "200", or the exception message if
 * connecting throws. onOpen stores the session the container opens. onPostExecute then hands the
 * code and that session to the ResultCallback.
 */
package com.lansalix;

import android.os.AsyncTask;

import com.ixdarix.whenchat.utils.AppLogger;

import java.net.URI;

import javax.websocket.ClientEndpoint;
import javax.websocket.ContainerProvider;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

@ClientEndpoint(configurator = SubscriptionKeyConfigurator.class)
public class TranslateWebSocketTask extends AsyncTask<Void, Void, String> {


    private String host = "wss://dev.microsofttranslator.com";
    private String path = "/speech/translate";
    /**
     * The source and target languages are fixed in this query string.
     */
    private String query = "?api-version=1.0&from=zh-CN&to=en-US&features=partial";

    private String url=host + path + query;

    Session session;
    ResultCallback callback;

    public TranslateWebSocketTask(ResultCallback callback){
        super();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String code="200";
        try{
            AppLogger.info(SpeechTranslatorHost.TAG,"Connecting.");
            WebSocketContainer container = ContainerProvider.getWebSocketContainer();
            // Passing this instance makes it the endpoint, so its @OnOpen and @OnMessage methods
            // receive this connection's events.
            container.connectToServer(this, new URI(url));

        }catch (Exception e) {
            e.printStackTrace();
            // The message replaces the success code, so ResultHandler sees a value other than
            // "200" and reports an error.
            code=e.getMessage();
        }
        return code;
    }

    interface ResultCallback{
        void onResult(String code,Session session);
    }

    @Override
    protected void onPostExecute(String code) {
        super.onPostExecute(code);
        // Runs on the main thread. session is still null if onOpen never ran.
        callback.onResult(code,session);
    }

    @OnOpen
    public void onOpen(Session session){
        try {
            AppLogger.info(SpeechTranslatorHost.TAG,"Connected.");
            this.session=session;

        } catch (Exception e) {
        }
    }

    @OnMessage
    public void onMessage(String message, Session session){
        AppLogger.info(SpeechTranslatorHost.TAG,"----Text message received.");
        AppLogger.info(SpeechTranslatorHost.TAG,message);

    }
}
