/*
 * Debug screen showing one campaign as a bare TextView with 16 dp padding. It fetches the campaign
 * once per view creation: the campaign name goes to the host's onTitleChanged and the message
 * fills the text. The host activity must implement
 * CampaignListFragment.OnCampaignSelectedListener, and the arguments must carry EDITOR_KEY and
 * CAMPAIGN_ID_ARG.
 */
package com.valrorio.meridian.internal.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import org.json.JSONObject;

/**
 * One campaign, from the map server: its name as the title, then its message.
 */
public class CampaignDetailsFragment extends Fragment {

	public static final String CAMPAIGN_ID_ARG = "CAMPAIGN_ID_ARG";

	private CampaignListFragment.OnCampaignSelectedListener listener;
	private MeridianRequest<JSONObject> request;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException at attach if the host activity does not implement the
		// listener.
		listener = (CampaignListFragment.OnCampaignSelectedListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final TextView message = new TextView(inflater.getContext());
		int padding = Dev.get().dpToPix(16);
		message.setPadding(padding, padding, padding, padding);
		final EditorKey editorKey = (EditorKey) getArguments().getSerializable("EDITOR_KEY");
		final String campaignId = getArguments().getString(CAMPAIGN_ID_ARG);
		request = new MeridianJSONRequest<JSONObject>(new MeridianRequest.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject campaign) {
				listener.onTitleChanged(campaign.optString("name"));
				message.setText(campaign.optString("message"));
			}
		}, null) {
			@Override
			protected String getPath() {
				// For editor key id abc and campaign 42, the path is abc/campaigns/42.
				return editorKey.getId() + "/campaigns/" + campaignId;
			}

			@Override
			protected JSONObject parse(JSONObject json) {
				// The whole answer object is passed through unchanged as the campaign.
				return json;
			}
		};
		request.sendRequest();
		return message;
	}

	@Override
	public void onDestroyView() {
		// Cancels the request made for this view, once per onCreateView.
		request.cancel();
		super.onDestroyView();
	}
}
