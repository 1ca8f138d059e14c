// Stand-in for a Graph API answer: a JSON object or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    final JSONObject object;
    private final FacebookRequestError error;

    GraphResponse(JSONObject object, FacebookRequestError error) {
        this.object = object;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error.getErrorMessage() : object) + "}";
    }
}
