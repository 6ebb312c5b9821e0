/*
 * Debug screen listing the app's campaigns by name. It sets the title from the
 * NOTIFICATIONS_ACTIVE argument, fetches the campaigns list from the path built on the EDITOR_KEY
 * argument, and fills a ListView. A tap hands that campaign's id to the host activity, which must
 * implement OnCampaignSelectedListener, the same interface the details screen uses for its title.
 */
package com.valrorio.meridian.internal.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's campaigns, from the map server; picking one hands its id to the hosting activity.
 */
public class CampaignListFragment extends Fragment {

	/**
	 * Implemented by the host activity and reached through the cast in onAttach of both debug
	 * fragments.
	 */
	public interface OnCampaignSelectedListener {
		void onCampaignSelected(String campaignId);

		void onTitleChanged(String title);
	}

	private OnCampaignSelectedListener listener;
	private MeridianRequest<List<JSONObject>> request;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (OnCampaignSelectedListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView list = new ListView(inflater.getContext());
		final EditorKey editorKey = (EditorKey) getArguments().getSerializable("EDITOR_KEY");
		boolean notificationsActive = getArguments().getBoolean("NOTIFICATIONS_ACTIVE", false);
		// A missing NOTIFICATIONS_ACTIVE argument counts as false, so the off title shows.
		listener.onTitleChanged(getString(notificationsActive ? R.string.mr_campaigns_notifications_on : R.string.mr_campaigns_notifications_off));
		request = new MeridianJSONRequest<List<JSONObject>>(new MeridianRequest.Listener<List<JSONObject>>() {
			@Override
			public void onResponse(final List<JSONObject> campaigns) {
				List<String> names = new ArrayList<>();
				// optString gives an empty string for a campaign without a name, so the row is
				// blank rather than missing.
				for (JSONObject campaign : campaigns) names.add(campaign.optString("name"));
				list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, names));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Row positions match the campaigns list, since names were built from it
						// in the same order.
						listener.onCampaignSelected(campaigns.get(position).optString("id"));
					}
				});
			}
		}, null) {
			@Override
			protected String getPath() {
				return editorKey.getId() + "/campaigns";
			}

			@Override
			protected List<JSONObject> parse(JSONObject json) throws Exception {
				// getJSONArray throws when the answer has no results array.
				JSONArray results = json.getJSONArray("results");
				List<JSONObject> campaigns = new ArrayList<>();
				for (int i = 0; i < results.length(); i++) campaigns.add(results.getJSONObject(i));
				return campaigns;
			}
		};
		request.sendRequest();
		return list;
	}

	@Override
	public void onDestroyView() {
		request.cancel();
		super.onDestroyView();
	}
}
