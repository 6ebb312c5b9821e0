// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The maps (floors) of an app: GET <app id>/maps, answered {"results": [map, ...]}.
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.MapInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AllMapsInfoRequest extends MeridianJSONRequest<List<MapInfo>> {

    private final EditorKey appKey;

    private AllMapsInfoRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        this.appKey = builder.appKey;
    }

    @Override
    protected String getPath() {
        return appKey.getId() + "/maps";
    }

    @Override
    protected List<MapInfo> parse(JSONObject json) throws Exception {
        JSONArray results = json.getJSONArray("results");
        List<MapInfo> maps = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) maps.add(new MapInfo(appKey, results.getJSONObject(i)));
        return maps;
    }

    public static class Builder {
        private EditorKey appKey;
        private Listener listener;
        private ErrorListener errorListener;

        public Builder setAppKey(EditorKey appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public AllMapsInfoRequest build() {
            if (appKey == null) throw new UnsupportedOperationException("Must call Builder.setAppKey().");
            return new AllMapsInfoRequest(this);
        }
    }
}
