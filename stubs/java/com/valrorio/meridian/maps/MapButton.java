// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A round button of the map's controls showing an icon.
package com.valrorio.meridian.maps;

import android.content.Context;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.valrorio.meridian.R;

public class MapButton extends ImageButton {

    public MapButton(Context context, int iconRes) {
        super(context);
        setImageResource(iconRes);
        setBackground(ContextCompat.getDrawable(context, R.drawable.mr_map_controls_bg));
    }

    public void setIconResource(int iconRes) {
        setImageResource(iconRes);
    }
}
