// Stand-in for the Groupie library (com.xwray:groupie), which the registry does not serve:
// the holder of one item's view.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This holds only the view, while Groupie's holder also keeps its bound item and click listeners.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View rootView) {
        super(rootView);
    }
}
