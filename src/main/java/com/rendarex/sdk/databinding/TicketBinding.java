/*
 * Looks up every view of the ticket layout once, at bind time, and keeps each in a final field so
 * callers reach views without further lookups. The inflate and bind paths all end in the private
 * constructor, which fails fast through find when any listed id is absent. The root is a
 * LinearLayout and doubles as ticketContainer.
 */
package com.rendarex.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendarex.sdk.R;

/**
 * Binds the ticket layout (one ticket: its event, date, place, QR codes, map, legal texts and pass
 * button); the root is the ticket's container.
 */
public final class TicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ticketContainer;

  @NonNull
  public final TextView acn;

  @NonNull
  public final TextView acnLabel;

  @NonNull
  public final LinearLayout blockContainer;

  @NonNull
  public final TextView blockNumber;

  @NonNull
  public final TextView clientRef;

  @NonNull
  public final TextView clientRefLabel;

  @NonNull
  public final TextView customer;

  @NonNull
  public final TextView customerLabel;

  @NonNull
  public final LinearLayout entranceContainer;

  @NonNull
  public final TextView entranceNumber;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final Button googlePassButton;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final TextView mapTitle;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final TextView rowNumber;

  /**
   * Block, entrance, row and seat each come as a LinearLayout container beside the TextView that
   * holds the value.
   */
  @NonNull
  public final LinearLayout seatContainer;

  @NonNull
  public final TextView seatNumber;

  @NonNull
  public final TextView standTicketSectorName;

  @NonNull
  public final TextView standTicketSectorNameLabel;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final TextView termsAndConditionsLabel;

  @NonNull
  public final LinearLayout ticketQrCodes;

  /**
   * An ImageView alongside the ticketQrCodes layout; the binding itself neither shows nor hides
   * either of them.
   */
  @NonNull
  public final ImageView ticketQrCodesBlurred;

  /**
   * The three QR slots are WebViews, so whoever fills them loads content into them rather than
   * setting an image.
   */
  @NonNull
  public final WebView ticketQrOne;

  @NonNull
  public final WebView ticketQrTwo;

  @NonNull
  public final WebView ticketQrThree;

  @NonNull
  public final TextView venueName;

  @NonNull
  public final TextView venueRoom;

  @NonNull
  public final TextView venueRoomLabel;

  private TicketBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The layout's root is itself the ticket container, so both fields point at the same view.
    this.ticketContainer = rootView;
    // Every lookup is required: a missing id throws here, so the layout must keep all of these
    // ids.
    this.acn = find(rootView, R.id.acn);
    this.acnLabel = find(rootView, R.id.acn_label);
    this.blockContainer = find(rootView, R.id.block_container);
    this.blockNumber = find(rootView, R.id.block_number);
    this.clientRef = find(rootView, R.id.client_ref);
    this.clientRefLabel = find(rootView, R.id.client_ref_label);
    this.customer = find(rootView, R.id.customer);
    this.customerLabel = find(rootView, R.id.customer_label);
    this.entranceContainer = find(rootView, R.id.entrance_container);
    this.entranceNumber = find(rootView, R.id.entrance_number);
    this.eventDate = find(rootView, R.id.event_date);
    this.eventName = find(rootView, R.id.event_name);
    this.eventTime = find(rootView, R.id.event_time);
    this.googlePassButton = find(rootView, R.id.google_pass_button);
    this.mapIcon = find(rootView, R.id.map_icon);
    this.mapTitle = find(rootView, R.id.map_title);
    this.readMore = find(rootView, R.id.read_more);
    this.rowContainer = find(rootView, R.id.row_container);
    this.rowNumber = find(rootView, R.id.row_number);
    this.seatContainer = find(rootView, R.id.seat_container);
    this.seatNumber = find(rootView, R.id.seat_number);
    this.standTicketSectorName = find(rootView, R.id.stand_ticket_sector_name);
    this.standTicketSectorNameLabel = find(rootView, R.id.stand_ticket_sector_name_label);
    this.termsAndConditions = find(rootView, R.id.terms_and_conditions);
    this.termsAndConditionsLabel = find(rootView, R.id.terms_and_conditions_label);
    this.ticketQrCodes = find(rootView, R.id.ticket_qr_codes);
    this.ticketQrCodesBlurred = find(rootView, R.id.ticket_qr_codes_blurred);
    this.ticketQrOne = find(rootView, R.id.ticket_qr_one);
    this.ticketQrTwo = find(rootView, R.id.ticket_qr_two);
    this.ticketQrThree = find(rootView, R.id.ticket_qr_three);
    this.venueName = find(rootView, R.id.venue_name);
    this.venueRoom = find(rootView, R.id.venue_room);
    this.venueRoomLabel = find(rootView, R.id.venue_room_label);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same view as ticketContainer, typed as LinearLayout to narrow the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static TicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root gets no layout parameters from its XML until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the root View itself is what
    // gets bound. When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a LinearLayout.
    return new TicketBinding((LinearLayout) rootView);
  }

  /**
   * Generic lookup: the caller's field type fixes T, so a wrong widget type shows up as a
   * ClassCastException at the assignment.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // The resource name, such as package:id/seat_number, tells which view the layout lacks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
