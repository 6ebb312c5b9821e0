package com.belrelia.sdk.ui.presentation.myevents.base;

import android.text.TextUtils;

import com.belrelia.sdk.core.managers.locale.LocalesRepository;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.presentation.Presenter;
import com.belrelia.sdk.ui.presentation.myevents.events.EventContainer;
import com.belrelia.sdk.ui.presentation.myevents.events.EventMvpView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseEventPresenter implements Presenter<EventMvpView> {

  private EventMvpView view;
  private EventContainer event;

  private String regionId;

  @Override
  public void onAttachView(EventMvpView view) {
    this.view = view;
  }

  @Override
  public void detachView() {

  }

  /**
   * A null event date shows the TBD label in the middle (day number) slot with empty month and
   * weekday.
   */
  private void setupDate() {
    Date eventDate = getEventDate();

    if (eventDate == null) {
      view.setDate("", view.getString(R.string.axs_label_date_tbd), "");
    } else {
      Calendar cal = getDateCalendar();
      cal.setTime(eventDate);

      // Month and weekday names use Locale.US, so they stay in English whatever the device
      // language.
      String month = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
      String dayNumber = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
      String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);

      view.setDate(month, dayNumber, day);
    }
  }

  /**
   * Calendar for callers who will display the date.
   */
  protected Calendar getDateCalendar() {
    return Calendar.getInstance();
  }

  protected Date getEventDate() {
    return event.getEventDate();
  }

  public String getImageUrl() {
    return event.getImageUrl();
  }

  protected String getTimeString() {
    String time;

    Date dateTime = getEventDate();
    if (dateTime == null) {
      time = view.getString(R.string.axs_label_date_tbd);
    } else {
      SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
      String timeZone = event.getTimezone();

      // Outside the UK region a date-only event shows no time; in the UK it still shows one unless
      // the door time is also missing.
      if (  event.isDateOnly() && !LocalesRepository.RegionData.UK.getRegionId().equals(regionId)   ) {
        // If the events is date only, and it's not UK, then return ""
        time = "";
      } else if (   LocalesRepository.RegionData.UK.getRegionId().equals(regionId) &&
              event.getDoorTime() == null &&
              event.isDateOnly()   ) {
        // is UK
        // if the event is date-only, and also doesn't have a door time, then show nothing for time.
        time = "";
      } else {
        // else, format up the time.
        time = timeFormat.format(dateTime) + " " + timeZone;
      }
    }

    return time;
  }

  protected EventMvpView getView() {
    return view;
  }

  /**
   * The view must be attached before init, since every step here calls into it.
   */
  public void init(String regionId, EventContainer eventContainer, boolean showCityAndState) {
    this.event = eventContainer;
    this.regionId = regionId;

    String place;

    // set title
    view.setTitle(eventContainer.getTitle());

    place = eventContainer.getPlace();
    if (showCityAndState) {
      // Null city or state parts are skipped; e.g. place "Arena", city "Leeds", state null gives
      // "Arena, Leeds".
      if (eventContainer.getCity() != null) place += String.format(", %s", eventContainer.getCity());
      if (eventContainer.getState() != null) place += String.format(", %s", eventContainer.getState());
    }

    // set place
    view.setPlace(place);

    // check if event has at least one ticket with a delivery delayed date. if it has, display a message
    view.setDeliveryDelayed(eventContainer.hasDeliveryDelayedTickets());

    // setup date and time
    setupDate();
    // Date and time are set last, because both read the event and region stored at the top of
    // init.
    setupTime();
  }

  private void setupTime() {
    String time = getTimeString();
    // An empty time string hides the time field instead of showing a blank line.
    if (TextUtils.isEmpty(time)) {
      view.setTimeVisibility(false);
    } else {
      view.setTime(time);
      view.setTimeVisibility(true);
    }
  }
}
