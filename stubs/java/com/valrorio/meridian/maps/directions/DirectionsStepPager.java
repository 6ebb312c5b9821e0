// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The pager of DirectionsControl's steps.
package com.valrorio.meridian.maps.directions;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class DirectionsStepPager extends ViewPager {

    public DirectionsStepPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
