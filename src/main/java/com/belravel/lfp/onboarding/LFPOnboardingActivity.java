/*
 * Runs the onboarding and consent screens when the installed version name differs from the one
 * saved by completeGDPR; otherwise onCreate finishes at once through complete(). The consent flow
 * needs the device consent opt-ins from GDPRManager. If they are not ready yet, it waits for a
 * TermsandConsentsAvailableEvent on RxBus and reads them again. It then builds
 * LFPOnboardingNavigation once and picks a landing state from the required and optional consent
 * values. Each state is shown by replacing the fragment in the onboarding frame, and completion
 * posts OnboardingPermissionsEventBus and finishes.
 */
package com.belravel.lfp.onboarding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingPermissionsEventBus;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.lfp.onboarding.listener.TermsandConsentsAvailableEvent;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.spurs.official.R;

public class LFPOnboardingActivity extends YinzActivity implements LFPOnboardingFlow, OnboardingSpinnerActions {

  private static final String TAG = LFPOnboardingActivity.class.getSimpleName();

  private LFPOnboardingNavigation mOnboardingNavigation;
  private static final String BUNDLE_ONBOARDING_STATE = "BUNDLE_ONBOARDING_STATE";
  private static final String ONBOARDING_ACKED = "onboarding has been acknowledged";
  private static final String GDPR_PREFERENCES_FILE_NAME = "GDPR pref file name";
  private static final String PREFERENCE_APP_VERSION= "App Version pref";
  /**
   * The current screen; while it is null, onBackPressed falls back to the default behaviour.
   */
  private LFPOnboardingState mLfpOnboardingState;
  /**
   * Set from any required consent found in the opt-ins; if several match, the last one read wins.
   * setLandingState does not reset it.
   */
  private boolean requiredConsentValue = false;
  private List<String> mRequiredConsentIdList;
  private List<String> mOptionalConsentIdList;
  private List<String> mConsentIdList;
  private List<Boolean> optionalConsentValue;
  protected ProgressSpinner spinner;
  protected View spinnerFrame;
  /**
   * Static, so the opt-ins are shared by every instance of this activity in the process and
   * survive the activity being recreated.
   */
  private static ArrayList<KeyValuePair> legalConsentOptins;
  /**
   * Read only in getDeviceLegalConsents. When it is true and a wait for the consents event has
   * just been registered, that wait is dropped.
   */
  public static boolean onNetworkFailure;
  private Subscription legalConsentSubscription;


  private TermsConditionsConfigData termsConditionsConfigData;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.lfp_onboarding_activity);

    spinner = findViewById(R.id.yinz_menu_activity_spinner);
    spinnerFrame = findViewById(R.id.yinz_menu_activity_spinner_frame);

    // During onCreate mLfpOnboardingState is still null, so a missing key gives fromString(null),
    // which returns null.
    if (savedInstanceState != null) {
      mLfpOnboardingState = LFPOnboardingState
          .fromString(savedInstanceState.getString(BUNDLE_ONBOARDING_STATE,
              mLfpOnboardingState != null ? mLfpOnboardingState.name() : null));
    }

      DLog.v("GDPR", "Onboarding: on create "+getApplicationVersion());
      // True whenever the saved version differs; on a first run the saved value is "", so the
      // screens show unless the version name itself is empty.
      if (showGDPRScreens()) {
          getDeviceLegalConsents();
      }else{
          complete();
      }

  }

    protected void populateLandingPage(boolean maintenanceVisible) {

        DLog.v("GDPR", "Onboarding: inside populate() ");
        // Posted on every call, including the repeat calls that return early below.
        postHideSpinner();
        // The landing page is built once; a later call, after a network failure or a further
        // event, leaves it as it is.
        if (mOnboardingNavigation != null) {
            return;
        }
        // The config may be null; setLandingState then skips the consent matching and moves to
        // PUSH_NOTIFICATION_LANDING.
        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        mOnboardingNavigation = new LFPOnboardingNavigation(R.id.onboarding_activity_frame,
                true, termsConditionsConfigData, getSupportFragmentManager());

        // May set the state, or go straight to the next screen, before the check below; a null
        // state shows no fragment here, and PUSH_NOTIFICATION_LANDING is only reached through
        // onNextOnboardingState, which has already shown its fragment.
        setLandingState();

        DLog.v("GDPR", "Onboarding: populate() 2 " + mLfpOnboardingState);
        if (mLfpOnboardingState != null && mLfpOnboardingState != LFPOnboardingState.PUSH_NOTIFICATION_LANDING
                && getSupportFragmentManager().findFragmentByTag(mLfpOnboardingState.name()) == null) {
            DLog.v("LFPOnboarding", "state: " + mLfpOnboardingState);
            final Fragment onboardingFragment = mOnboardingNavigation.createFragment(mLfpOnboardingState);
            // maintenanceVisible is passed as allowBackButton, so with the false used by every
            // caller here, the first screen is not put on the back stack.
            mOnboardingNavigation.animateFragment(maintenanceVisible, onboardingFragment, mLfpOnboardingState.toString());
        }

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LFPOnboardingActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Every state returns false from supportsBackButton, so back does nothing while a state is
        // set; only a null state lets the default back action run.
        if (mLfpOnboardingState != null) {
            if (mLfpOnboardingState.supportsBackButton()) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            super.onBackPressed();
        }
    }

  /**
   * Matches each opt-in's key against the configured consent ids and parses its value with
   * Boolean.parseBoolean, so only "true" in any case counts as true. For example, a required id
   * with "true" and one optional id with "false" give ALL_CONSENTS_LANDING through the
   * single-value branch below.
   */
  public void setLandingState() {

    // Optional values are collected afresh on each call, in the order the opt-ins are listed.
    optionalConsentValue = new ArrayList<>();
      if (termsConditionsConfigData != null) {
          DLog.v("GDPR","Onboarding: not null t&C");
          mRequiredConsentIdList = termsConditionsConfigData.getRequiredConsentIdList();
          mOptionalConsentIdList = termsConditionsConfigData.getOptionalConsentIdList();
          mConsentIdList = termsConditionsConfigData.getConsentIdList();
      }

      // Missing opt-ins or a missing config skip all matching and go straight to
      // PUSH_NOTIFICATION_LANDING.
      if ( legalConsentOptins!= null && termsConditionsConfigData != null) {
          DLog.v("GDPR","Onboarding: not null optins");
          for (KeyValuePair consent : legalConsentOptins) {
              // An opt-in whose key is in no configured list is ignored; an id listed twice adds
              // its value twice.
              for (String consentId : mConsentIdList) {
                  if (consent.getKey().equals(consentId)) {
                      if (mRequiredConsentIdList.contains(consentId)) {
                          requiredConsentValue = Boolean.parseBoolean((String) consent.getValue());
                      } else {
                          optionalConsentValue.add(Boolean.parseBoolean((String) consent.getValue()));
                      }
                  }
              }
          }

          // Every ordered pair of different optional values is compared, and the last pair decides
          // the state. With values [true, false] the pair (1,0) is last and neither true-true nor
          // true-false, so CONSENTS_LANDING from (0,1) stands. With fewer than two optional values
          // the state follows whether any of them is false.
          if (requiredConsentValue) {
              for (int i = 0; i < optionalConsentValue.size(); i++) {
                  for (int j = 0; j < optionalConsentValue.size(); j++) {
                      if (i != j) {
                          if (optionalConsentValue.get(i) && optionalConsentValue.get(j)) {
                              onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
                          } else if (optionalConsentValue.get(i) && !optionalConsentValue.get(j)) {
                              mLfpOnboardingState = LFPOnboardingState.CONSENTS_LANDING;
                          } else if (!optionalConsentValue.get(i) && !optionalConsentValue.get(j)) {
                              mLfpOnboardingState = LFPOnboardingState.ALL_CONSENTS_LANDING;
                          }
                      }
                  }
              }
              // With no optional values, contains(false) is false and the flow moves to
              // notifications; a single true does the same.
              if (optionalConsentValue.size() < 2) {
                  if (optionalConsentValue.contains(false)) {
                      mLfpOnboardingState = LFPOnboardingState.ALL_CONSENTS_LANDING;
                  } else {
                      onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
                  }
              }
          } else {
              mLfpOnboardingState = LFPOnboardingState.TERMS_CONDITIONS_LANDING;
          }
        }
      else{
          onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
      }

      DLog.v("GDPR","Onboarding: setlanding" +mLfpOnboardingState);


  }

  @Override
  public void setState(LFPOnboardingState state) {

    // Asking for the current state again does nothing. A fragment is only created when none
    // carries the state's name as its tag. mOnboardingNavigation must already have been built by
    // populateLandingPage.
    if (mLfpOnboardingState != state) {
      mLfpOnboardingState = state;
      boolean allowBackButton = true;
      if (getSupportFragmentManager().findFragmentByTag(mLfpOnboardingState.name()) == null) {
        final Fragment onboardingFragment = mOnboardingNavigation.createFragment(mLfpOnboardingState);
        mOnboardingNavigation.animateFragment(allowBackButton, onboardingFragment, state.toString());
      }
    }
  }

  @Override
  public void onNextOnboardingState(LFPOnboardingState state) {

    // Preferences file and key share one name. Once endOnboarding has stored true, every request
    // to move on ends onboarding instead of showing a screen.
    Boolean onboardingAcked = getSharedPreferences(ONBOARDING_ACKED, MODE_PRIVATE)
        .getBoolean(ONBOARDING_ACKED, false);

      if (onboardingAcked) {
          completeOnboarding();
      } else {

          // Shows the screen in the same way as setState, so repeated calls with one state, as the
          // loops in setLandingState may make, show its fragment only once.
          if (mLfpOnboardingState != state) {
              mLfpOnboardingState = state;
              boolean allowBackButton = true;
              if (getSupportFragmentManager().findFragmentByTag(mLfpOnboardingState.name()) == null) {
                  final Fragment onboardingFragment = mOnboardingNavigation.createFragment(mLfpOnboardingState);
                  mOnboardingNavigation.animateFragment(allowBackButton, onboardingFragment, state.toString());
              }
          }
      }

  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Dropping the subscription keeps a late consents event from building the landing page on a
    // destroyed activity.
    if (legalConsentSubscription != null && !legalConsentSubscription.isUnsubscribed()) {
      legalConsentSubscription.unsubscribe();
      legalConsentSubscription = null;
    }
    super.onDestroy();
  }

  @Override
  public void completeOnboarding() {
    // The acknowledgement is stored before complete() finishes the activity. apply updates the
    // in-memory preferences at once, so a later read already sees true.
    endOnboarding();
    complete();
  }

    @Override
    public void completeGDPR() {
        // Saving the current version name makes showGDPRScreens return false on later launches
        // until the version name changes.
        setApplicationVersionInPrefs(getApplicationVersion());
    }

    public void endOnboarding() {
    final SharedPreferences prefs = getSharedPreferences(ONBOARDING_ACKED, MODE_PRIVATE);
    final SharedPreferences.Editor e = prefs.edit();
    e.putBoolean(ONBOARDING_ACKED, true);
    e.apply();
  }

  public void complete() {
    // The event is posted before finish, so listeners hear that onboarding ended even though this
    // activity is going away.
    RxBus.getInstance().post(new OnboardingPermissionsEventBus());
    finish();
  }




  public void getDeviceLegalConsents()
  {
      postShowSpinner();
      DLog.v("GDPR", "Onboarding: get consents ");

      // When the opt-ins are already available, the page is built at once and no event
      // subscription is made.
      if(GDPRManager.getDeviceConsentOptins()!=null){
          DLog.v("GDPR", "Onboarding: get consents: not null ");
          legalConsentOptins = GDPRManager.getDeviceConsentOptins();
          populateLandingPage(false);
      }
      else
      {
          // The callback reads the opt-ins again, builds the page and then unsubscribes itself, so
          // one event builds the page only once.
          legalConsentSubscription = RxBus.getInstance()
                  .register(TermsandConsentsAvailableEvent.class, new Action1<TermsandConsentsAvailableEvent>() {
                      @Override
                      public void call(TermsandConsentsAvailableEvent termsandConsentsAvailableEvent) {
                          DLog.v("GDPR", "Onboarding: get consents: null ");
                          legalConsentOptins = GDPRManager.getDeviceConsentOptins();
                          DLog.v("GDPR","Onboarding: get consents new:" +String.valueOf(legalConsentOptins));
                          populateLandingPage(false);
                          if (legalConsentSubscription != null && !legalConsentSubscription.isUnsubscribed()) {
                              legalConsentSubscription.unsubscribe();
                              legalConsentSubscription = null;
                          }

                      }
                  });
      }

      // After a network failure while waiting for the event, the landing page is built at once
      // with whatever consents are cached, which may be null.
      if(onNetworkFailure && legalConsentSubscription != null)
      {
          legalConsentSubscription.unsubscribe();
          legalConsentSubscription = null;
          postHideSpinner();
          populateLandingPage(false);

      }

  }

  protected void showLoadingSpinner() {
      // Both views are looked up in onCreate and are checked here, as findViewById returns null
      // for an id the layout lacks.
      if (spinnerFrame != null && spinner != null) {
          spinnerFrame.setVisibility(View.VISIBLE);
          spinner.startAnimation();
      }
  }

  @Override
  public void showSpinner() {
      showLoadingSpinner();
  }

  @Override
  public void hideSpinner() {
      if (spinnerFrame != null && spinner != null) {
          spinnerFrame.setVisibility(View.GONE);
          spinner.stopAnimation();
      }
  }

  @Override
  public void postShowSpinner() {
      // runOnUiThread lets these be called from any thread; on the UI thread the action runs at
      // once.
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              showSpinner();
          }
      });
  }

  @Override
  public void postHideSpinner() {
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              hideSpinner();
          }
      });
  }

    public String getApplicationVersion(){

        // Stays "" if the package lookup fails.
        String versionCode = "";
        try {
            versionCode = getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e("Error getting package name", e);
        }
        return versionCode;
    }

    public String getApplicationVersionFromPrefs(){

        // A missing preference is turned into "", so the first launch compares the version name
        // against "".
        String versionCode = getSharedPreferences(GDPR_PREFERENCES_FILE_NAME, MODE_PRIVATE).getString(PREFERENCE_APP_VERSION, null);
        if (versionCode != null) {
            return versionCode;
        }else {
            return "";
        }

    }


    public  void setApplicationVersionInPrefs(String versionCode){
        getSharedPreferences(GDPR_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit().
                putString(PREFERENCE_APP_VERSION, versionCode).apply();
    }


    public boolean showGDPRScreens(){
        // For example, installed "2.1" against a stored "2.0" gives true; against a stored "2.1"
        // it gives false.
        boolean show = false;
        String currentPrefVersion = getApplicationVersion();
        if(!currentPrefVersion.equals(getApplicationVersionFromPrefs()))
        {
            show = true;
        }
        return show;
    }

    public void showErrorPopup(){
        // The dialog cannot be cancelled, so its one button, which finishes the activity, is the
        // only way out.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.error_dialog_title))
                .setMessage(getResources().getString(R.string.error_dialog_text))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.error_continue_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
