// Stand-in for the Meridian maps SDK's search screen (its core is not served by the registry):
// called members only. Lists the app's placemarks (GET <app id>/placemarks on the map server),
// less the excluded ones; the one tapped is the result, returned with the extras the screen was
// started with.
package com.valrorio.meridian.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

    private static final String APP_KEY = "meridian.AppKey";
    private static final String EXCLUSIONS = "meridian.SearchExclusions";
    private static final String RESULT = "meridian.SearchResult";

    /** The placemark picked in the search. */
    public static class SearchResult implements Serializable {
        private final Placemark placemark;

        SearchResult(Placemark placemark) {
            this.placemark = placemark;
        }

        public Placemark getPlacemark() {
            return placemark;
        }
    }

    private MeridianRequest<List<Placemark>> request;

    public static Intent createIntent(Context context, EditorKey appKey, List<EditorKey> exclusions) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(APP_KEY, appKey);
        intent.putExtra(EXCLUSIONS, exclusions == null ? new ArrayList<EditorKey>() : new ArrayList<>(exclusions));
        return intent;
    }

    public static SearchResult getSearchResult(Intent data) {
        return (SearchResult) data.getSerializableExtra(RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        final EditorKey appKey = (EditorKey) getIntent().getSerializableExtra(APP_KEY);
        final List<?> exclusions = (List<?>) getIntent().getSerializableExtra(EXCLUSIONS);
        request = new MeridianJSONRequest<List<Placemark>>(new MeridianRequest.Listener<List<Placemark>>() {
            @Override
            public void onResponse(final List<Placemark> placemarks) {
                list.setAdapter(new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_list_item_1, names(placemarks)));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent(getIntent());
                        data.putExtra(RESULT, new SearchResult(placemarks.get(position)));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }, null) {
            @Override
            protected String getPath() {
                return appKey.getId() + "/placemarks";
            }

            @Override
            protected List<Placemark> parse(JSONObject json) throws Exception {
                JSONArray results = json.getJSONArray("results");
                List<Placemark> placemarks = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    Placemark placemark = new Placemark(EditorKey.forMap(item.optString("map_id"), appKey), item);
                    if (exclusions == null || !exclusions.contains(placemark.getKey())) placemarks.add(placemark);
                }
                return placemarks;
            }
        };
        request.sendRequest();
    }

    private static List<String> names(List<Placemark> placemarks) {
        List<String> names = new ArrayList<>();
        for (Placemark placemark : placemarks) names.add(placemark.getName());
        return names;
    }

    @Override
    protected void onDestroy() {
        request.cancel();
        super.onDestroy();
    }
}
