/*
 * Feeds Section objects into a grid with one text cell each. The selected state shows both in the
 * view's selected flag and in a background colour. setAdapterItemList swaps the whole list and
 * redraws. Flipping a Section's flag in place shows only after notifyDataSetChanged.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/** The sections grid of the find-tickets wizard: each section's name, coloured when selected. */
public class SectionGridAdapter extends BaseAdapter {

    private List<Section> items;
    private final Context context;

    public SectionGridAdapter(List<Section> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** The grid's items for the given sections, in their order. */
    public static List<Section> getAdapterItemList(List<Section> sections) {
        // Copies the sections, so later changes to the caller's list do not reach the grid; null
        // gives an empty list.
        return sections != null ? new ArrayList<>(sections) : new ArrayList<Section>();
    }

    public void setAdapterItemList(List<Section> items) {
        // Keeps the given list itself, not a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws on a null list, so both the constructor and the setter need a non-null one.
        return items.size();
    }

    @Override
    public Section getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; the cast holds only while the layout's root is
        // a TextView.
        TextView view = (TextView) (convertView != null ? convertView :
                LayoutInflater.from(context).inflate(R.layout.axs_item_section, parent, false));
        Section section = items.get(position);
        view.setText(section.getName());
        view.setSelected(section.getIsSelected());
        view.setBackgroundColor(ContextCompat.getColor(context,
                section.getIsSelected() ? R.color.axs_section_selected : R.color.axs_section_unselected));
        return view;
    }
}
