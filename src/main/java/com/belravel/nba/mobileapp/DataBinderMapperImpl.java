/*
 * Resolves data-binding objects for 47 layouts and maps bindable-variable ids back to their names.
 * getDataBinder turns a layout resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag string and constructs the matching
 * BindingImpl class. getLayoutId goes the other way, from a tag string back to a resource id,
 * through InnerLayoutIdLookup. All state lives in static tables filled by static initializers and
 * only read by the methods here, so every layout must appear in INTERNAL_LAYOUT_ID_LOOKUP, in a
 * switch case and in InnerLayoutIdLookup with the same tag string.
 */
package com.belravel.nba.mobileapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.databinding.ActivityOnboardingBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerHeaderViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH2BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH7BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaA1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB12BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB13BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB14BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB15BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB16BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB17BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB23BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB24BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB2BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB4BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB6BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB7BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaNflA3BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMessageCenterG56BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardStatsE8BindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingDetailPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingHtmlPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationCellBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationSelectionBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoSignupBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpClubFragmentTocSetupBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpConsentsLandingFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFavoritePlayerBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFluzoConsentsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpFragmentFavPlayerListBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpNotificationSettingsRowBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpOnboardingActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpOnboardingNotificationsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpOptionalConsentsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpProfilingConsentsFragmentBindingImpl;
import com.belravel.nba.mobileapp.databinding.LfpSubscriptionCenterActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBindingImpl;
import com.belravel.nba.mobileapp.databinding.OnboardingFavPlayerActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.PushMediaActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.SubscriptionCenterConsentItemBindingImpl;
import com.belravel.nba.mobileapp.databinding.TermsConditionsActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.TocConsentItemBindingImpl;
import com.belravel.nba.mobileapp.databinding.WolvesManOfTheMatchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every override works from static tables rather than per-instance fields, so separate instances
 * of this mapper behave identically and can be created freely.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as "not one of these layouts"; no constant may ever be 0.
   */
  private static final int LAYOUT_ACTIVITYONBOARDING = 1;

  /**
   * These constants serve only as switch labels and as values in INTERNAL_LAYOUT_ID_LOOKUP, so
   * their numbers matter only in being distinct and positive.
   */
  private static final int LAYOUT_BASICPLAYERHEADERVIEW = 2;

  private static final int LAYOUT_BASICPLAYERVIEW = 3;

  private static final int LAYOUT_CARDEVENTH1 = 4;

  private static final int LAYOUT_CARDEVENTH2 = 5;

  private static final int LAYOUT_CARDEVENTH7 = 6;

  private static final int LAYOUT_CARDMEDIAA1 = 7;

  private static final int LAYOUT_CARDMEDIAB1 = 8;

  /**
   * Numbering follows the sorted layout names, which is why card_media_b12 (9) through b17 (14)
   * come before card_media_b2 (15).
   */
  private static final int LAYOUT_CARDMEDIAB12 = 9;

  private static final int LAYOUT_CARDMEDIAB13 = 10;

  private static final int LAYOUT_CARDMEDIAB14 = 11;

  private static final int LAYOUT_CARDMEDIAB15 = 12;

  private static final int LAYOUT_CARDMEDIAB16 = 13;

  private static final int LAYOUT_CARDMEDIAB17 = 14;

  private static final int LAYOUT_CARDMEDIAB2 = 15;

  private static final int LAYOUT_CARDMEDIAB23 = 16;

  private static final int LAYOUT_CARDMEDIAB24 = 17;

  private static final int LAYOUT_CARDMEDIAB4 = 18;

  private static final int LAYOUT_CARDMEDIAB6 = 19;

  private static final int LAYOUT_CARDMEDIAB7 = 20;

  private static final int LAYOUT_CARDMEDIANFLA3 = 21;

  private static final int LAYOUT_CARDMESSAGECENTERG56 = 22;

  private static final int LAYOUT_CARDSTATSE8 = 23;

  private static final int LAYOUT_FRAGMENTONBOARDINGDETAILPAGE = 24;

  private static final int LAYOUT_FRAGMENTONBOARDINGHTMLPAGE = 25;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 26;

  private static final int LAYOUT_LAYOUTSSOPERSONALIZATIONCELL = 27;

  private static final int LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION = 28;

  private static final int LAYOUT_LAYOUTSSOSIGNUP = 29;

  private static final int LAYOUT_LFPCLUBFRAGMENTTOCSETUP = 30;

  private static final int LAYOUT_LFPCONSENTSLANDINGFRAGMENT = 31;

  private static final int LAYOUT_LFPFAVORITEPLAYER = 32;

  private static final int LAYOUT_LFPFLUZOCONSENTSFRAGMENT = 33;

  private static final int LAYOUT_LFPFRAGMENTFAVPLAYERLIST = 34;

  private static final int LAYOUT_LFPNOTIFICATIONSETTINGSROW = 35;

  private static final int LAYOUT_LFPONBOARDINGACTIVITY = 36;

  private static final int LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT = 37;

  private static final int LAYOUT_LFPOPTIONALCONSENTSFRAGMENT = 38;

  private static final int LAYOUT_LFPPROFILINGCONSENTSFRAGMENT = 39;

  private static final int LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY = 40;

  private static final int LAYOUT_MEDIACAROUSELCARD = 41;

  private static final int LAYOUT_ONBOARDINGFAVPLAYERACTIVITY = 42;

  private static final int LAYOUT_PUSHMEDIAACTIVITY = 43;

  private static final int LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM = 44;

  private static final int LAYOUT_TERMSCONDITIONSACTIVITY = 45;

  private static final int LAYOUT_TOCCONSENTITEM = 46;

  /**
   * The highest number, 47, matches the table sizes below. Adding a layout takes a new constant
   * 48, a put in the static block, a switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_WOLVESMANOFTHEMATCH = 47;

  /**
   * Maps an R.layout resource id to the local number that selects a case in getDataBinder; it is
   * sized for the 47 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // Keys are R.layout resource ids whose values this class does not fix; only the right-hand
    // local numbers are chosen here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_player_header_view, LAYOUT_BASICPLAYERHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_player_view, LAYOUT_BASICPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h1, LAYOUT_CARDEVENTH1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h2, LAYOUT_CARDEVENTH2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h7, LAYOUT_CARDEVENTH7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_a1, LAYOUT_CARDMEDIAA1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b1, LAYOUT_CARDMEDIAB1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b12, LAYOUT_CARDMEDIAB12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b13, LAYOUT_CARDMEDIAB13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b14, LAYOUT_CARDMEDIAB14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b15, LAYOUT_CARDMEDIAB15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b16, LAYOUT_CARDMEDIAB16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b17, LAYOUT_CARDMEDIAB17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b2, LAYOUT_CARDMEDIAB2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b23, LAYOUT_CARDMEDIAB23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b24, LAYOUT_CARDMEDIAB24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b4, LAYOUT_CARDMEDIAB4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b6, LAYOUT_CARDMEDIAB6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b7, LAYOUT_CARDMEDIAB7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_nfl_a3, LAYOUT_CARDMEDIANFLA3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_message_center_g56, LAYOUT_CARDMESSAGECENTERG56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_stats_e8, LAYOUT_CARDSTATSE8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_detail_page, LAYOUT_FRAGMENTONBOARDINGDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_html_page, LAYOUT_FRAGMENTONBOARDINGHTMLPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_personalization_cell, LAYOUT_LAYOUTSSOPERSONALIZATIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_personalization_selection, LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_signup, LAYOUT_LAYOUTSSOSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_club_fragment_toc_setup, LAYOUT_LFPCLUBFRAGMENTTOCSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_consents_landing_fragment, LAYOUT_LFPCONSENTSLANDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_favorite_player, LAYOUT_LFPFAVORITEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_fluzo_consents_fragment, LAYOUT_LFPFLUZOCONSENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_fragment_fav_player_list, LAYOUT_LFPFRAGMENTFAVPLAYERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_notification_settings_row, LAYOUT_LFPNOTIFICATIONSETTINGSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_onboarding_activity, LAYOUT_LFPONBOARDINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_onboarding_notifications_fragment, LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_optional_consents_fragment, LAYOUT_LFPOPTIONALCONSENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_profiling_consents_fragment, LAYOUT_LFPPROFILINGCONSENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lfp_subscription_center_activity, LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_carousel_card, LAYOUT_MEDIACAROUSELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_fav_player_activity, LAYOUT_ONBOARDINGFAVPLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_media_activity, LAYOUT_PUSHMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_center_consent_item, LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.terms_conditions_activity, LAYOUT_TERMSCONDITIONSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toc_consent_item, LAYOUT_TOCCONSENTITEM);
    // Without its put here, a layout's switch case would be unreachable, and getDataBinder would
    // return null for it instead of building or throwing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wolves_man_of_the_match, LAYOUT_WOLVESMANOFTHEMATCH);
  }

  /**
   * Steps are resource id to local number, then tag check, then a new binding. An id missing from
   * the table returns null without touching the view, so a null view is only dereferenced for
   * known layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.card_media_b12 gives 9, which selects case LAYOUT_CARDMEDIAB12; an unknown
    // id gives 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table; the binding class is
      // then confirmed by comparing this tag with a fixed string.
      final Object tag = view.getTag();
      if(tag == null) {
        // RuntimeException rather than IllegalArgumentException, so a caller catching only the
        // mismatch exception thrown by the cases below will not catch a missing tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name written as "layout/<name>_0"; the same
      // strings are the keys of InnerLayoutIdLookup, so the two must change together.
      switch(localizedLayoutId) {
        // Cases appear in the same order as the constants, 1 to 47, but matching of an int switch
        // does not depend on that order.
        case  LAYOUT_ACTIVITYONBOARDING: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison instead of causing a ClassCastException.
          if ("layout/activity_onboarding_0".equals(tag)) {
            // Each call builds a new binding object and nothing is cached, so two calls for the
            // same view produce two separate bindings.
            return new ActivityOnboardingBindingImpl(component, view);
          }
          // The message includes the tag actually found on the root view, which shows in the log
          // which layout's tag was present instead.
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERHEADERVIEW: {
          if ("layout/basic_player_header_view_0".equals(tag)) {
            return new BasicPlayerHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERVIEW: {
          if ("layout/basic_player_view_0".equals(tag)) {
            return new BasicPlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_view is invalid. Received: " + tag);
        }
        // Example: layoutId R.layout.card_event_h1 with a view tagged "layout/card_event_h1_0"
        // gives local 4 and a new CardEventH1BindingImpl. With a view tagged
        // "layout/card_event_h2_0" it throws, even though that tag is valid for another layout.
        case  LAYOUT_CARDEVENTH1: {
          if ("layout/card_event_h1_0".equals(tag)) {
            return new CardEventH1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h1 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEVENTH2: {
          if ("layout/card_event_h2_0".equals(tag)) {
            return new CardEventH2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEVENTH7: {
          if ("layout/card_event_h7_0".equals(tag)) {
            return new CardEventH7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h7 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAA1: {
          if ("layout/card_media_a1_0".equals(tag)) {
            return new CardMediaA1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_a1 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB1: {
          if ("layout/card_media_b1_0".equals(tag)) {
            return new CardMediaB1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b1 is invalid. Received: " + tag);
        }
        // The case label is the constant, not the literal 9, so renumbering the constants needs no
        // change to the switch as long as the static block uses the same constants.
        case  LAYOUT_CARDMEDIAB12: {
          if ("layout/card_media_b12_0".equals(tag)) {
            return new CardMediaB12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b12 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB13: {
          if ("layout/card_media_b13_0".equals(tag)) {
            return new CardMediaB13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b13 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB14: {
          if ("layout/card_media_b14_0".equals(tag)) {
            return new CardMediaB14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b14 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB15: {
          if ("layout/card_media_b15_0".equals(tag)) {
            return new CardMediaB15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b15 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB16: {
          if ("layout/card_media_b16_0".equals(tag)) {
            return new CardMediaB16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b16 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB17: {
          if ("layout/card_media_b17_0".equals(tag)) {
            return new CardMediaB17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b17 is invalid. Received: " + tag);
        }
        // card_media_b2 sits after b17 only because of the name-sorted numbering; which case
        // matches depends solely on the local number.
        case  LAYOUT_CARDMEDIAB2: {
          if ("layout/card_media_b2_0".equals(tag)) {
            return new CardMediaB2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB23: {
          if ("layout/card_media_b23_0".equals(tag)) {
            return new CardMediaB23BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b23 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB24: {
          if ("layout/card_media_b24_0".equals(tag)) {
            return new CardMediaB24BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b24 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB4: {
          if ("layout/card_media_b4_0".equals(tag)) {
            return new CardMediaB4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b4 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB6: {
          if ("layout/card_media_b6_0".equals(tag)) {
            return new CardMediaB6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b6 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB7: {
          if ("layout/card_media_b7_0".equals(tag)) {
            return new CardMediaB7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b7 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIANFLA3: {
          if ("layout/card_media_nfl_a3_0".equals(tag)) {
            return new CardMediaNflA3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_nfl_a3 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMESSAGECENTERG56: {
          if ("layout/card_message_center_g56_0".equals(tag)) {
            return new CardMessageCenterG56BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_message_center_g56 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSTATSE8: {
          if ("layout/card_stats_e8_0".equals(tag)) {
            return new CardStatsE8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_stats_e8 is invalid. Received: " + tag);
        }
        // The three onboarding page layouts are told apart by layoutId and by tag. Passing one
        // page's view with another page's layout id throws instead of building the wrong binding.
        case  LAYOUT_FRAGMENTONBOARDINGDETAILPAGE: {
          if ("layout/fragment_onboarding_detail_page_0".equals(tag)) {
            return new FragmentOnboardingDetailPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_detail_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGHTMLPAGE: {
          if ("layout/fragment_onboarding_html_page_0".equals(tag)) {
            return new FragmentOnboardingHtmlPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_html_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
          if ("layout/fragment_onboarding_page_0".equals(tag)) {
            return new FragmentOnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOPERSONALIZATIONCELL: {
          if ("layout/layout_sso_personalization_cell_0".equals(tag)) {
            return new LayoutSsoPersonalizationCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_personalization_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION: {
          if ("layout/layout_sso_personalization_selection_0".equals(tag)) {
            return new LayoutSsoPersonalizationSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_personalization_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOSIGNUP: {
          if ("layout/layout_sso_signup_0".equals(tag)) {
            return new LayoutSsoSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPCLUBFRAGMENTTOCSETUP: {
          if ("layout/lfp_club_fragment_toc_setup_0".equals(tag)) {
            return new LfpClubFragmentTocSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_club_fragment_toc_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPCONSENTSLANDINGFRAGMENT: {
          if ("layout/lfp_consents_landing_fragment_0".equals(tag)) {
            return new LfpConsentsLandingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_consents_landing_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPFAVORITEPLAYER: {
          if ("layout/lfp_favorite_player_0".equals(tag)) {
            return new LfpFavoritePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_favorite_player is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPFLUZOCONSENTSFRAGMENT: {
          if ("layout/lfp_fluzo_consents_fragment_0".equals(tag)) {
            return new LfpFluzoConsentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_fluzo_consents_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPFRAGMENTFAVPLAYERLIST: {
          if ("layout/lfp_fragment_fav_player_list_0".equals(tag)) {
            return new LfpFragmentFavPlayerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_fragment_fav_player_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPNOTIFICATIONSETTINGSROW: {
          if ("layout/lfp_notification_settings_row_0".equals(tag)) {
            return new LfpNotificationSettingsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_notification_settings_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPONBOARDINGACTIVITY: {
          if ("layout/lfp_onboarding_activity_0".equals(tag)) {
            return new LfpOnboardingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_onboarding_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPONBOARDINGNOTIFICATIONSFRAGMENT: {
          if ("layout/lfp_onboarding_notifications_fragment_0".equals(tag)) {
            return new LfpOnboardingNotificationsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_onboarding_notifications_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPOPTIONALCONSENTSFRAGMENT: {
          if ("layout/lfp_optional_consents_fragment_0".equals(tag)) {
            return new LfpOptionalConsentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_optional_consents_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPPROFILINGCONSENTSFRAGMENT: {
          if ("layout/lfp_profiling_consents_fragment_0".equals(tag)) {
            return new LfpProfilingConsentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_profiling_consents_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LFPSUBSCRIPTIONCENTERACTIVITY: {
          if ("layout/lfp_subscription_center_activity_0".equals(tag)) {
            return new LfpSubscriptionCenterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lfp_subscription_center_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIACAROUSELCARD: {
          if ("layout/media_carousel_card_0".equals(tag)) {
            return new MediaCarouselCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_carousel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGFAVPLAYERACTIVITY: {
          if ("layout/onboarding_fav_player_activity_0".equals(tag)) {
            return new OnboardingFavPlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_fav_player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PUSHMEDIAACTIVITY: {
          if ("layout/push_media_activity_0".equals(tag)) {
            return new PushMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_media_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONCENTERCONSENTITEM: {
          if ("layout/subscription_center_consent_item_0".equals(tag)) {
            return new SubscriptionCenterConsentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_center_consent_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSCONDITIONSACTIVITY: {
          if ("layout/terms_conditions_activity_0".equals(tag)) {
            return new TermsConditionsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_conditions_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TOCCONSENTITEM: {
          if ("layout/toc_consent_item_0".equals(tag)) {
            return new TocConsentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toc_consent_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WOLVESMANOFTHEMATCH: {
          if ("layout/wolves_man_of_the_match_0".equals(tag)) {
            return new WolvesManOfTheMatchBindingImpl(component, view);
          }
          // Every case ends in a return or a throw, so control never falls through from one case
          // into the next.
          throw new IllegalArgumentException("The tag for wolves_man_of_the_match is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP; every known layout
    // either returns a binding or throws above.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views; only the first element is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-local-number step as the single-view overload, with 0 again meaning the
    // layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag must be non-null; the remaining elements of the array are not
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag throws here, the same as in the single-view
        // overload.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this table is built from several views in this overload, so once the tag check
    // passes the result is null for known and unknown layouts alike.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. For example,
   * "layout/card_event_h2_0" gives R.layout.card_event_h2; null and unknown tags both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // 0 is the "no layout" value, the same result an unknown tag produces below.
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its table is built the first time this line runs,
    // not when DataBinderMapperImpl itself is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a null Integer, which would throw NullPointerException for a
    // tag not in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-variable id back into its name; for example, 5 gives "player".
   * SparseArray.get returns null for ids outside 0 to 6, and that null is passed straight to the
   * caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout table, InnerBrLookup is only initialized on the first call to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding a single mapper from the androidx data binding
   * library, so the library can also consult that mapper. The list is sized 1 for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for bindable variables. Ids run densely from 0, and the capacity of 8 leaves
   * one spare slot above the seven entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0, "_all", is the data binding library's entry for all variables at once rather than
      // one named variable.
      sKeys.put(0, "_all");
      // Keys are plain ints in a SparseArray, so lookups by id need no boxing, unlike the HashMap
      // used for tags.
      sKeys.put(1, "item");
      sKeys.put(2, "slide");
      sKeys.put(3, "style");
      sKeys.put(4, "page");
      sKeys.put(5, "player");
      // 6 is the highest id stored, so any larger id returns null from convertBrIdToString.
      sKeys.put(6, "playerData");
    }
  }

  /**
   * Maps a tag string to an R.layout id, the inverse of the pairing that getDataBinder checks. It
   * has 47 entries, one per case in that switch.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are strings, so a HashMap is used here instead of the int-keyed sparse arrays used for
     * the other two tables.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Each key must equal the tag getDataBinder compares for the same layout; a mismatch would
      // make getLayoutId return 0 for a tag that getDataBinder accepts.
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/basic_player_header_view_0", R.layout.basic_player_header_view);
      sKeys.put("layout/basic_player_view_0", R.layout.basic_player_view);
      sKeys.put("layout/card_event_h1_0", R.layout.card_event_h1);
      sKeys.put("layout/card_event_h2_0", R.layout.card_event_h2);
      sKeys.put("layout/card_event_h7_0", R.layout.card_event_h7);
      sKeys.put("layout/card_media_a1_0", R.layout.card_media_a1);
      sKeys.put("layout/card_media_b1_0", R.layout.card_media_b1);
      sKeys.put("layout/card_media_b12_0", R.layout.card_media_b12);
      sKeys.put("layout/card_media_b13_0", R.layout.card_media_b13);
      sKeys.put("layout/card_media_b14_0", R.layout.card_media_b14);
      sKeys.put("layout/card_media_b15_0", R.layout.card_media_b15);
      sKeys.put("layout/card_media_b16_0", R.layout.card_media_b16);
      sKeys.put("layout/card_media_b17_0", R.layout.card_media_b17);
      sKeys.put("layout/card_media_b2_0", R.layout.card_media_b2);
      sKeys.put("layout/card_media_b23_0", R.layout.card_media_b23);
      sKeys.put("layout/card_media_b24_0", R.layout.card_media_b24);
      sKeys.put("layout/card_media_b4_0", R.layout.card_media_b4);
      sKeys.put("layout/card_media_b6_0", R.layout.card_media_b6);
      sKeys.put("layout/card_media_b7_0", R.layout.card_media_b7);
      sKeys.put("layout/card_media_nfl_a3_0", R.layout.card_media_nfl_a3);
      sKeys.put("layout/card_message_center_g56_0", R.layout.card_message_center_g56);
      sKeys.put("layout/card_stats_e8_0", R.layout.card_stats_e8);
      sKeys.put("layout/fragment_onboarding_detail_page_0", R.layout.fragment_onboarding_detail_page);
      sKeys.put("layout/fragment_onboarding_html_page_0", R.layout.fragment_onboarding_html_page);
      sKeys.put("layout/fragment_onboarding_page_0", R.layout.fragment_onboarding_page);
      sKeys.put("layout/layout_sso_personalization_cell_0", R.layout.layout_sso_personalization_cell);
      sKeys.put("layout/layout_sso_personalization_selection_0", R.layout.layout_sso_personalization_selection);
      sKeys.put("layout/layout_sso_signup_0", R.layout.layout_sso_signup);
      sKeys.put("layout/lfp_club_fragment_toc_setup_0", R.layout.lfp_club_fragment_toc_setup);
      sKeys.put("layout/lfp_consents_landing_fragment_0", R.layout.lfp_consents_landing_fragment);
      sKeys.put("layout/lfp_favorite_player_0", R.layout.lfp_favorite_player);
      sKeys.put("layout/lfp_fluzo_consents_fragment_0", R.layout.lfp_fluzo_consents_fragment);
      sKeys.put("layout/lfp_fragment_fav_player_list_0", R.layout.lfp_fragment_fav_player_list);
      sKeys.put("layout/lfp_notification_settings_row_0", R.layout.lfp_notification_settings_row);
      sKeys.put("layout/lfp_onboarding_activity_0", R.layout.lfp_onboarding_activity);
      sKeys.put("layout/lfp_onboarding_notifications_fragment_0", R.layout.lfp_onboarding_notifications_fragment);
      sKeys.put("layout/lfp_optional_consents_fragment_0", R.layout.lfp_optional_consents_fragment);
      sKeys.put("layout/lfp_profiling_consents_fragment_0", R.layout.lfp_profiling_consents_fragment);
      sKeys.put("layout/lfp_subscription_center_activity_0", R.layout.lfp_subscription_center_activity);
      sKeys.put("layout/media_carousel_card_0", R.layout.media_carousel_card);
      sKeys.put("layout/onboarding_fav_player_activity_0", R.layout.onboarding_fav_player_activity);
      sKeys.put("layout/push_media_activity_0", R.layout.push_media_activity);
      sKeys.put("layout/subscription_center_consent_item_0", R.layout.subscription_center_consent_item);
      sKeys.put("layout/terms_conditions_activity_0", R.layout.terms_conditions_activity);
      sKeys.put("layout/toc_consent_item_0", R.layout.toc_consent_item);
      // With this last entry, the keys here, the puts in INTERNAL_LAYOUT_ID_LOOKUP and the switch
      // cases cover the same 47 layouts.
      sKeys.put("layout/wolves_man_of_the_match_0", R.layout.wolves_man_of_the_match);
    }
  }
}
