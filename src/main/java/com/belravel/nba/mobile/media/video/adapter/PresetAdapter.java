/*
 * Lists filter presets as single-text rows in a RecyclerView, showing each pair's key as the
 * label. Tapping a row passes that pair's map value, together with the label shown in the row, to
 * the registered OnPresetSelected listener. Removal also runs through the listener: remove(i) asks
 * the host to drop entry i from its data and then animates the row out. The adapter keeps the list
 * reference it is given and reads rows from it by position.
 */
package com.belravel.nba.mobile.media.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import uk.co.spurs.official.R;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {


    /**
     * Each entry pairs a display label (the key) with a map from strings to ordered string lists
     * (the value); row positions index straight into this list.
     */
    private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;
    private OnPresetSelected mListener;
    private Context mContext;

    public PresetAdapter(Context context, ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets) {
        this.presets = presets;
        mContext = context;
    }

    /**
     * The host implements this interface: selected gets the tapped preset's map, with
     * presetSelected always true from this adapter and the row label as desc, and remove gets the
     * index to delete from the host's own data.
     */
    public interface OnPresetSelected {
        void selected(HashMap<String, LinkedList<String>> preset, boolean presetSelected, String desc);
        void remove(int index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it is not attached here; RecyclerView attaches
        // it when the row is laid out.
        View view = View.inflate(mContext, R.layout.filter_video_preset_row, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoKeyValuePair<HashMap<String, LinkedList<String>>> keyValuePair = presets.get(position);
        // Only the key is bound; the value is read later, at click time, from the same position.
        holder.textView.setText(keyValuePair.getKey());

    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    public void updatePresets(ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets) {
        this.presets = presets;
    }

    /**
     * The listener performs the real deletion, and notifyItemRemoved then animates that row away,
     * so a listener must be set first; an index outside the list throws from get before anything
     * else runs.
     */
    public void remove(int i) {
        VideoKeyValuePair<HashMap<String, LinkedList<String>>> presetsKeyPair = presets.get(i);
        if (presets.contains(presetsKeyPair)) {
            mListener.remove(i);
            notifyItemRemoved(i);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.filter_video_preset_list_row_text);
            itemView.setOnClickListener(this);
            // Tagging the row with its text view lets onClick read the displayed label straight
            // from the clicked view.
            itemView.setTag(textView);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed, so the
            // click is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            VideoKeyValuePair<HashMap<String, LinkedList<String>>> keyValuePair = presets.get(position);
            // With no listener set, or a tag that is not a TextView, the tap is ignored.
            if (mListener != null && v.getTag() != null && v.getTag() instanceof TextView) {
                mListener.selected(keyValuePair.getValue(), true, ((TextView) v.getTag()).getText().toString());
            }


        }
    }

    public void setOnPresetSelectedListener(OnPresetSelected listener) {
        this.mListener = listener;
    }
}
