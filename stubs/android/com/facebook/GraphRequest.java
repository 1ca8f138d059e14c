// Stand-in for a Graph API request: answers /me and its edges for the holder of the current access token, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers locally instead of over the network: only /me and its edges, and an error unless the
 * request's token matches the current one.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.object, response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError("Invalid OAuth access token."));
        }
        // A leading slash and any query are dropped before splitting: "/me/friends?limit=5"
        // becomes ["me", "friends"], so any edge gets an empty data list.
        String[] path = graphPath.replaceAll("^/|\\?.*$", "").split("/");
        if (!"me".equals(path[0])) {
            return new GraphResponse(null, new FacebookRequestError("Unknown path: " + graphPath));
        }
        try {
            JSONObject object = new JSONObject();
            if (path.length > 1) {
                // The stand-in user has no friends.
                object.put("data", new JSONArray());
            } else {
                object.put("id", accessToken.getUserId());
                String fields = parameters == null ? null : parameters.getString("fields");
                if (fields != null && fields.contains("token_for_business")) {
                    object.put("token_for_business", "tfb_" + accessToken.getUserId());
                }
            }
            return new GraphResponse(object, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
