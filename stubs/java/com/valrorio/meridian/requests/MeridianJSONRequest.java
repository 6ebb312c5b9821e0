// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A request whose answer is a JSON object.
package com.valrorio.meridian.requests;

import org.json.JSONObject;

public abstract class MeridianJSONRequest<T> extends MeridianRequest<T> {

    protected MeridianJSONRequest(Listener<T> listener, ErrorListener errorListener) {
        super(listener, errorListener);
    }

    protected abstract T parse(JSONObject json) throws Exception;

    @Override
    protected T parse(String body) throws Exception {
        return parse(new JSONObject(body));
    }
}
