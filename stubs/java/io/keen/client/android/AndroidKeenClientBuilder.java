// Stand-in for Keen IO's Android client builder (keen-client-api-android is not served by the
// registry; its Java core keen-client-java-core is, and is used): called members only. Builds the
// core KeenClient with an org.json JSON handler and the app's cache folder as its event store.
package io.keen.client.android;

import android.content.Context;

import io.keen.client.java.FileEventStore;
import io.keen.client.java.KeenClient;
import io.keen.client.java.KeenEventStore;
import io.keen.client.java.KeenJsonHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * No network status handler is supplied, so the core client's default, which always reports a
 * connection, applies. Keen's Android builder supplies one that asks Android's connectivity
 * service.
 */
public class AndroidKeenClientBuilder extends KeenClient.Builder {

    private final Context context;

    public AndroidKeenClientBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected KeenJsonHandler getDefaultJsonHandler() {
        return new KeenJsonHandler() {
            @Override
            public Map<String, Object> readJson(Reader reader) throws IOException {
                StringBuilder text = new StringBuilder();
                BufferedReader buffered = new BufferedReader(reader);
                for (String line; (line = buffered.readLine()) != null; ) text.append(line);
                try {
                    return toMap(new JSONObject(text.toString()));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void writeJson(Writer writer, Map<String, ?> value) throws IOException {
                writer.write(new JSONObject(value).toString());
                writer.flush();
            }
        };
    }

    @Override
    protected KeenEventStore getDefaultEventStore() throws IOException {
        return new FileEventStore(new File(context.getCacheDir(), "keen"));
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
