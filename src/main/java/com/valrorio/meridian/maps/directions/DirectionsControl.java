/*
 * Shows the steps of a Route as swipeable pages in a ViewPager, each with a distance, an
 * instruction line and a turn icon, plus previous and next buttons. The inner adapter reads the
 * shared route and directionsOptions fields each time it builds a page, and setRoute and refresh
 * call notifyDataSetChanged so all pages are rebuilt from them. Pager positions and step indices
 * differ in right-to-left layouts, so every conversion between them goes through toDisplayIndex,
 * and the listener and setStepIndex always deal in step indices. onFinishInflate must run before
 * setRoute, refresh, setStepIndex or a page change, because they all use stepPager and the buttons
 * it assigns.
 */
package com.valrorio.meridian.maps.directions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrorio.meridian.R;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.internal.util.UnitLocale;
import com.valrorio.meridian.util.Strings;

/**
 *
 * Directions steps control. Designed to work with a view pager for swipe left and right to move
 * between turn by turn instruction steps.
 */
public class DirectionsControl extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * instantiateItem sets this to true when it picks the inverted layout; nothing in this class
     * sets it back to false.
     */
    boolean instructionsOnTop;
    /**
     * Starts as the defaults, and setDirectionsOptions swaps null for the defaults, so the adapter
     * can read it without a null check.
     */
    private DirectionsOptions directionsOptions = DirectionsOptions.getDefaultOptions();
    private DirectionsControlListener listener;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private Route route;
    /**
     * Assigned in onFinishInflate from the inflated layout.
     */
    DirectionsStepPager stepPager;

    /**
     * Callback interface for Direction Control events.
     */
    public interface DirectionsControlListener {
        /**
         * Notification that the user has selected a new directions step.
         *
         * @param stepIndex the new step index.
         */
        void onDirectionsStepChanged(int stepIndex);
    }
    private class StepPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With no route the pager has no pages, so instantiateItem never reads a null route.
            return (route != null ? route.getSteps().size() : 0);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so a new route or new options reach pages that are already on
            // screen.
            return POSITION_NONE;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Position is a pager position; for example, with 5 steps in a right-to-left layout,
            // position 0 shows step 4.
            final RouteStep step = route.getSteps().get(toDisplayIndex(position));
            final String instructions = step.getInstructions();
            final int res;
            // The inverted layout is used only when the option is on and the step has non-empty
            // instructions; otherwise the normal layout is used even with the option set.
            if (directionsOptions.DIRECTIONS_INSTRUCTIONS_ON_TOP && !Strings.isNullOrEmpty(instructions)) {
                instructionsOnTop = true;
                res = R.layout.mr_directions_slide_inverted;
            } else {
                res = R.layout.mr_directions_slide;
            }
            ViewGroup root = (ViewGroup) inflater.inflate(res, container, false);
            // The tag holds the pager position, not the step index, so the two differ in
            // right-to-left layouts.
            root.setTag("step" + position);
            TextView stepDistance = (TextView) root.findViewById(R.id.mr_step_distance);
            stepDistance.setText(getDistanceText(step));
            stepDistance.setTypeface(FontUtil.getSemiBoldFont(getContext()));

            TextView text1 = (TextView) root.findViewById(R.id.mr_step_instructions);
            text1.setText(instructions);
            text1.setTypeface(FontUtil.getSemiBoldFont(getContext()));

            // Apply any custom styling to the direction step views.
            RelativeLayout relativeLayout = root.findViewById(R.id.mr_directions_slide_layout);

            // In the dark theme, default colors are swapped for their dark theme variants.
            if (Dev.isDarkThemeOn(getContext())) {
                // The slide color is swapped for the dark variant only when it equals the default
                // black; any other custom color is kept as set.
                int directionSlideColor = directionsOptions.DIRECTIONS_SLIDE_COLOR == ContextCompat.getColor(getContext(),
                        R.color.mr_callout_black) ? ContextCompat.getColor(getContext(), R.color.mr_directions_header_dark_theme) :
                        directionsOptions.DIRECTIONS_SLIDE_COLOR;

                relativeLayout.setBackgroundColor(directionSlideColor);

                // The distance color follows the same rule as the instruction text color below, so
                // both resolve to the same value.
                int stepDistanceColor = directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR ==
                        ContextCompat.getColor(getContext(), R.color.mr_white) ?
                        ContextCompat.getColor(getContext(), R.color.mr_white_directions_dark_theme) :
                                directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR;

                stepDistance.setTextColor(stepDistanceColor);

                int directionsInstructionsTextColor = directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR ==
                        ContextCompat.getColor(getContext(), R.color.mr_white) ?
                        ContextCompat.getColor(getContext(), R.color.mr_white_directions_dark_theme) :
                        directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR;
                text1.setTextColor(directionsInstructionsTextColor);
            } else {
                relativeLayout.setBackgroundColor(directionsOptions.DIRECTIONS_SLIDE_COLOR);
                stepDistance.setTextColor(directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR);
                text1.setTextColor(directionsOptions.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR);
            }

            final int drawable;
            final String icon = step.getIcon();
            // A non-null icon name decides the arrow; unknown names, like the straight name, fall
            // to the straight arrow.
            if (icon != null) {
                switch (icon) {
                    case "DirectionArrowRightSoft":
                        drawable = R.drawable.mr_ic_directions_right_soft;
                        break;
                    case "DirectionArrowRight":
                        drawable = R.drawable.mr_ic_directions_right;
                        break;
                    case "DirectionArrowRightHard":
                        drawable = R.drawable.mr_ic_directions_right_hard;
                        break;
                    case "DirectionArrowLeftHard":
                        drawable = R.drawable.mr_ic_directions_left_hard;
                        break;
                    case "DirectionArrowLeftSoft":
                        drawable = R.drawable.mr_ic_directions_left_soft;
                        break;
                    case "DirectionArrowLeft":
                        drawable = R.drawable.mr_ic_directions_left;
                        break;
                    case "DirectionsArrived":
                        drawable = R.drawable.mr_ic_directions_arrived;
                        break;
                    case "DirectionArrowStraight":
                    default:
                        drawable = R.drawable.mr_ic_directions_straight;
                        break;
                }
            } else {
                // Without an icon, the turn is taken from the instruction text.
                switch (instructions != null ? instructions : "") {
                    // Matching is exact and case-sensitive, so any other text, including the empty
                    // string used for null instructions, gives the straight arrow; null is
                    // replaced above because switching on a null String throws
                    // NullPointerException.
                    case "Slight Right":
                        drawable = R.drawable.mr_ic_directions_right_soft;
                        break;
                    case "Turn Right":
                        drawable = R.drawable.mr_ic_directions_right;
                        break;
                    case "Sharp Right":
                        drawable = R.drawable.mr_ic_directions_right_hard;
                        break;
                    case "Sharp Left":
                        drawable = R.drawable.mr_ic_directions_left_hard;
                        break;
                    case "Slight Left":
                        drawable = R.drawable.mr_ic_directions_left_soft;
                        break;
                    case "Turn Left":
                        drawable = R.drawable.mr_ic_directions_left;
                        break;
                    case "Arrive at Your Destination":
                        drawable = R.drawable.mr_ic_directions_arrived;
                        break;
                    default:
                        drawable = R.drawable.mr_ic_directions_straight;
                        break;
                }
            }
            ImageView image = (ImageView) root.findViewById(R.id.mr_step_icon);
            image.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));

            if (Dev.isDarkThemeOn(getContext())) {
                image.setColorFilter(ContextCompat.getColor(getContext(), R.color.mr_white_directions_dark_theme));
            } else {
                // As an int, -1 is opaque white (0xFFFFFFFF), so outside the dark theme the icon
                // is tinted white.
                image.setColorFilter(-1);
            }

            // The view added here is also the returned key object, which isViewFromObject matches
            // by identity and destroyItem removes.
            container.addView(root);

            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * @see FrameLayout
     */
    public DirectionsControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.mr_directions_control, this);
    }

    /**
     * In right-to-left layouts the order is reversed as size - index - 1; the mapping is its own
     * inverse, so it converts pager positions to step indices and back, e.g. with 5 steps 1 maps
     * to 3 and 3 to 1.
     */
    private int toDisplayIndex(int index) {
        if (route != null && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return route.getSteps().size() - index - 1;
        } else {
            return index;
        }
    }

    /**
     * Needs a non-null route and an assigned stepPager; the previous button is hidden on the first
     * step and next on the last, so a one-step route hides both.
     */
    private void updateNavigationButtons() {
        int index = toDisplayIndex(stepPager.getCurrentItem());
        previousButton.setVisibility(index == 0 ? INVISIBLE : VISIBLE);
        nextButton.setVisibility(index == route.getSteps().size() - 1 ? INVISIBLE : VISIBLE);
    }

    /**
     * Distances under one foot are shown as 1 with the singular form; otherwise the plural form is
     * chosen from the truncated int while the shown value keeps its fraction, e.g. 2.7 picks the
     * form for 2 and formats 2.7.
     */
    public String getDisplayDistanceInFeet(double dist) {
        if (Double.compare(dist, 1.0) < 0) {
            return getResources().getQuantityString(R.plurals.mr_distance_display_feet, 1, 1.0);
        }

        return getResources().getQuantityString(R.plurals.mr_distance_display_feet, (int) dist, dist);
    }

    /**
     * Same rule as the feet version: under one meter shows as 1, and the plural form comes from
     * the truncated value.
     */
    public String getDisplayDistanceInMeters(float dist) {
        if (Float.compare(dist, 1.0f) < 0) {
            return getResources().getQuantityString(R.plurals.mr_distance_display_meter, 1, 1.0);
        }

        return getResources().getQuantityString(R.plurals.mr_distance_display_meter, (int) dist, dist);
    }

    public String getDistanceText(RouteStep routeStep) {
        // Format the distance in the default unit locale.
        final String distantText;

        // Only a metric default locale keeps meters; any other locale goes through the conversion
        // to the default measure and is labelled in feet.
        if (UnitLocale.getDefault() != UnitLocale.Metric) {
            // Convert from meters to feet if needed.
            distantText = getDisplayDistanceInFeet(UnitLocale.metersToDefaultDistanceMeasure(routeStep.getUpdatingDistance()));
        } else {
            // Return as meters.
            distantText = getDisplayDistanceInMeters(routeStep.getUpdatingDistance());
        }
        return distantText;
    }

    /**
     * Get the DirectionsControlListener.
     *
     * @return the listener callback object.
     * @see DirectionsControlListener
     */
    public DirectionsControlListener getListener() {
        return this.listener;
    }

    /**
     * Runs once the control's own layout is inflated, so the pager and buttons looked up here
     * exist from then on.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        stepPager = findViewById(R.id.mr_view_pager);
        stepPager.setAdapter(new StepPagerAdapter());
        stepPager.addOnPageChangeListener(this);
        previousButton = findViewById(R.id.mr_previous_step);
        nextButton = findViewById(R.id.mr_next_step);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages are reversed in right-to-left layouts, so there the previous button moves
                // the pager forward and next moves it back, always stepping toward the earlier or
                // later route step.
                int direction = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1;
                int current = stepPager.getCurrentItem();
                if (v.equals(previousButton)) {
                    stepPager.setCurrentItem(current - direction);
                } else if (v.equals(nextButton)) {
                    stepPager.setCurrentItem(current + direction);
                }
            }
        };

        if (Dev.isDarkThemeOn(getContext())) {
            previousButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.mr_white_directions_dark_theme));
            nextButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.mr_white_directions_dark_theme));
        }

        previousButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The listener gets the step index, not the pager position.
        if (listener != null) {
            listener.onDirectionsStepChanged(toDisplayIndex(position));
        }
        updateNavigationButtons();

        // Announce the new direction step to talk back.
        RouteStep step = this.route.getSteps().get(toDisplayIndex(position));
        // TalkBack hears the distance and the instruction together, e.g. the formatted distance
        // followed by the instruction text.
        String message = getDistanceText(step) + " " + step.getInstructions();
        stepPager.announceForAccessibility(message);
    }

    /**
     * The {@code DirectionsControl} can be refreshed to update the new {@code DirectionsOptions}.
     */
    public void refresh() {
        // Changing options with setDirectionsOptions does not redraw by itself; this rebuilds
        // every page with the current options.
        if(stepPager.getAdapter() != null) {
            stepPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Set the options object to use for styling and customizing the display of the turn-by-turn
     * directions.
     *
     * @param options the {@link DirectionsOptions} for use
     */
    public void setDirectionsOptions(DirectionsOptions options) {
        // Null restores the defaults rather than clearing the options.
        this.directionsOptions = options != null ? options : DirectionsOptions.getDefaultOptions();
    }

    /**
     * Set the listener for the control view. Selection change events. Swipe left and right between
     * directions.
     *
     * @param listener the callback for use.
     * @see DirectionsControlListener
     */
    public void setListener(DirectionsControlListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the route and refreshes the step pager.
     *
     * @param route A new or updated route
     */
    public void setRoute(Route route) {
        // Passing the same instance again does nothing, so changes made inside an existing route
        // object are not shown until refresh is called.
        if (route == this.route) {
            return;
        }

        this.route = route;
        if(stepPager.getAdapter() != null) {
            stepPager.getAdapter().notifyDataSetChanged();
        }
        // updateNavigationButtons needs a route, so it is skipped when the route is cleared.
        if (route != null) {
            updateNavigationButtons();
        }
    }

    /**
     * Takes a step index and converts it to the pager position before moving the pager.
     */
    public void setStepIndex(int index) {
        stepPager.setCurrentItem(toDisplayIndex(index));
    }
}
