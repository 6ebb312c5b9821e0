// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The tags of an app: GET <app id>/tags, answered {"results": [tag, ...]}.
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.tags.TagBeacon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TagsRequest extends MeridianJSONRequest<List<TagBeacon>> {

    private final EditorKey appKey;

    private TagsRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        this.appKey = builder.appKey;
    }

    @Override
    protected String getPath() {
        return appKey.getId() + "/tags";
    }

    @Override
    protected List<TagBeacon> parse(JSONObject json) throws Exception {
        JSONArray results = json.getJSONArray("results");
        List<TagBeacon> tags = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) tags.add(TagBeacon.fromJSON(results.getJSONObject(i)));
        return tags;
    }

    public static class Builder {
        private EditorKey appKey;
        private Listener<List<TagBeacon>> listener;
        private ErrorListener errorListener;

        public Builder setAppKey(EditorKey appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setListener(Listener<List<TagBeacon>> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public TagsRequest build() {
            return new TagsRequest(this);
        }
    }
}
