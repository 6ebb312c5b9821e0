package com.belrelia.sdk.ui.presentation.myevents.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.presentation.myevents.events.EventMvpView;
import com.squareup.picasso.Picasso;

/**
 * Event card view that shows an image, date block, title, place, time and ticket info, and serves
 * as the EventMvpView for the BaseEventPresenter supplied by the subclass. XML attributes read in
 * the constructor choose the layout and whether the tickets area shows. The subclass must then
 * call init(), which inflates that layout, looks up every child view and attaches the presenter.
 * After that, the presenter's init fills title, place, delivery delay, date and time through the
 * setters here, and displayImageIfPossible can load the picture.
 */
public abstract class BaseEventView extends LinearLayout implements EventMvpView {
  private ImageView image;
  private TextView month, date, day;
  private View dateLayout;
  private TextView title;
  private TextView placeText;
  private TextView time;
  private TextView ticketsCountText;
  private TextView ticketsStatusText;
  private TextView pendingText, sentText;
  private LinearLayout ticketsLayout;

  /**
   * Both flags default to true; the constructor overrides them from the EventView attributes
   * wrapInCard and ticketsVisible when these are set in XML.
   */
  private boolean wrapInCard = true;
  private boolean isTicketsVisible = true;

  public BaseEventView(Context context) {
    this(context, null);
  }

  public BaseEventView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseEventView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.EventView, 0, 0);

    try {
      wrapInCard = a.getBoolean(R.styleable.EventView_wrapInCard, true);
      isTicketsVisible = a.getBoolean(R.styleable.EventView_ticketsVisible, true);
    } finally {
      // Recycled in finally, so the TypedArray is returned even if reading an attribute throws.
      a.recycle();
    }
  }

  public void displayImageIfPossible() {
    // Reads the URL from the presenter's event, so this must follow the presenter's init. An empty
    // or null URL leaves the image view as the layout set it.
    String imageUrl = getPresenter().getImageUrl();

    if (!TextUtils.isEmpty(imageUrl)) {
      Picasso.get().load(imageUrl).into(image);
      image.setVisibility(VISIBLE);
    }
  }

  protected abstract BaseEventPresenter getPresenter();

  @Override
  public String getString(int resId) {
    return getResources().getString(resId);
  }

  @Override
  public String getString(int resId, int argument) {
    return getResources().getString(resId, argument);
  }

  public void hideImage() {
    image.setVisibility(GONE);
  }

  /**
   * Not called from any constructor. Every view field below stays null until the subclass calls
   * this, so no setter can be used earlier.
   */
  protected void init() {
    // wrapInCard true uses the card item layout and false the plain event layout. Either one needs
    // every id looked up below.
    if (wrapInCard) {
      inflate(getContext(), R.layout.axs_item_event, this);
    } else {
      inflate(getContext(), R.layout.axs_layout_event_view, this);
    }

    image = (ImageView) findViewById(R.id.event_image);
    month = (TextView) findViewById(R.id.month_text);
    date = (TextView) findViewById(R.id.date_text);
    dateLayout = findViewById(R.id.date_layout);
    day = (TextView) findViewById(R.id.day_text);
    title = (TextView) findViewById(R.id.title_text);
    time = (TextView) findViewById(R.id.time_text);
    placeText = (TextView) findViewById(R.id.place_text);
    ticketsCountText = (TextView) findViewById(R.id.count_text);
    ticketsStatusText = (TextView) findViewById(R.id.status_text);
    pendingText = (TextView) findViewById(R.id.pending_text);
    sentText = (TextView) findViewById(R.id.sent_text);
    ticketsLayout = (LinearLayout) findViewById(R.id.tickets_layout);

    if (!isTicketsVisible) {
      ticketsLayout.setVisibility(GONE);
    }

    // setup
    getPresenter().onAttachView(this);
  }

  @Override
  public void setDate(String m, String d, String dayOfWeek) {
    month.setText(m);
    date.setText(d);
    day.setText(dayOfWeek);
  }

  @Override
  public void setDeliveryDelayed(boolean isDelivered) {
    // The parameter is true when tickets are delayed, and the delay message then takes over
    // pendingText. setPendingEmail and setPendingVisible also use pendingText, so whichever call
    // comes last decides its text and visibility.
    if (isDelivered) {
      pendingText.setVisibility(VISIBLE);

      pendingText.setText(getContext().getString(R.string.axs_delivery_delayed_text));
    } else {
      pendingText.setVisibility(GONE);
    }
  }

  @Override
  public void setPendingEmail(final String email) {
    pendingText.setText(getContext().getString(R.string.axs_pending_email, email));
  }

  @Override
  public void setPendingVisible(boolean pending) {
    pendingText.setVisibility(pending ? VISIBLE : GONE);
    sentText.setVisibility(pending ? GONE : VISIBLE);

    // Pending gives a solid CTA-colour date block with CTA text colour. Sent gives the sent
    // drawable with CTA-coloured text, reversing the scheme.
    dateLayout.setBackgroundResource(pending ? R.color.axsSdkCtaColor : R.drawable.axs_sent_date_bg);

    int color = ContextCompat.getColor(getContext(), pending ? R.color.axsSdkCtaTextColor : R.color.axsSdkCtaColor);
    date.setTextColor(color);
    month.setTextColor(color);
    day.setTextColor(color);
  }

  @Override
  public void setPlace(String place) {
    placeText.setText(place);
  }

  @Override
  public void setSentEmail(String email) {
    sentText.setText(getContext().getString(R.string.axs_sent_email, email));
  }

  @Override
  public void setStatusText(String status) {
    ticketsStatusText.setText(status);
  }

  @Override
  public void setTicketsBackground(boolean hasGroup) {
    // A grouped count gets the filled background with contrasting text; otherwise it gets the
    // stroked outline with CTA-coloured text.
    if (!hasGroup) {
      ticketsCountText.setBackgroundResource(R.drawable.axs_bg_ticket_stroked);
      ticketsCountText.setTextColor(getResources().getColor(R.color.axsSdkCtaColor));
    } else {
      ticketsCountText.setBackgroundResource(R.drawable.axs_bg_ticket_filled);
      ticketsCountText.setTextColor(getResources().getColor(R.color.axsSdkCtaTextColor));
    }
  }

  @Override
  public void setTicketsCount(String count) {
    ticketsCountText.setText(count);
  }

  @Override
  public void setTime(String t) {
    time.setText(t);
  }

  @Override
  public void setTimeVisibility(boolean visible) {
    // Uses GONE rather than INVISIBLE, so a date-only event with an empty time string leaves no
    // blank gap.
    time.setVisibility(visible ? VISIBLE : GONE);
  }

  @Override
  public void setTitle(String t) {
    title.setText(t);
  }
}
