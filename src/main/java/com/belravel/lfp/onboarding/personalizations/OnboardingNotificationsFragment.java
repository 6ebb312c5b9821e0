/*
 * Drives the push-notification step of onboarding. It builds one row per visible notification tag,
 * with a switch for each non-header tag, and sends switch changes to BetterC2DMManager, which
 * reports back through the RegistrationListener methods. On first display in a process it can show
 * an opt-in dialog; accepting registers the device and then applies each tag's default value,
 * while declining moves straight to the favourite-player step. The tag list, the switch list and
 * enableAll are filled in onCreate and onCreateView and are then shared by the click handlers and
 * the bulk enable, disable and default methods.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class OnboardingNotificationsFragment extends Fragment implements BetterC2DMManager.RegistrationListener{

    @BindView(butterknife.R.id.title)
    TextView title;

    @BindView(R.id.continue_button)
    TextView continueButton;

    private LFPOnboardingFlow mOnboardingFlow;

    @BindView(R.id.table_list_frame) LinearLayout listFrame;
    /**
     * Rows built by setupList in tag order, then turned into views by populateList; headers and
     * setting rows are mixed in one list.
     */
    private ArrayList<ApplicationSettingsActivity.ApplicationSettingsRow> array;
    private SwitchCompat settingSwitch;
    private LayoutInflater inflater;
    private boolean pending;
    /**
     * The tag whose id is "ALL"; a click on the switch holding this tag fans out to every tag
     * instead of updating one.
     */
    private NotificationTag enableAll;
    private Context mContext;
    private SwitchCompat[] switch_old;
    private SwitchCompat[] switch_new;
    private boolean disabling = false;
    /**
     * Switches of the visible setting rows, each carrying its NotificationTag as the view tag, so
     * switchForId can find a switch by tag id.
     */
    private ArrayList<SwitchCompat> switchList;
    private NotificationTags tag_data;

    public  static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";
    /**
     * Static, so once initNotifications has run it stays false for the rest of the process and
     * later instances never reach the dialog check.
     */
    private static boolean showNotificationPopup = true;

    @BindView(R.id.yinz_menu_activity_spinner) ProgressSpinner spinner;
    @BindView(R.id.yinz_menu_activity_spinner_frame) View spinnerFrame;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        array = new ArrayList<>();
        switchList = new ArrayList<>();
        tag_data = BetterC2DMManager.getTagData();
        if(tag_data == null){
            tag_data = new NotificationTags(new Node());
        }
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = getActivity().getBaseContext();
    }

    public static OnboardingNotificationsFragment newInstance(){
        OnboardingNotificationsFragment on = new OnboardingNotificationsFragment();
        return on;
    }

    public static OnboardingNotificationsFragment createFragment() {
        return new OnboardingNotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup order matters: ButterKnife must bind listFrame before populateList adds rows to
        // it, and setupList must fill array before populateList reads it.
        View rootView = inflater.inflate(R.layout.lfp_onboarding_notifications_fragment, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        Drawable buttonDrawable = ContextCompat.getDrawable(continueButton.getContext(), R.drawable.onboarding_button_background);
        buttonDrawable.setColorFilter(getResources().getColor(R.color.team_secondary), PorterDuff.Mode.SRC_ATOP);
        continueButton.setBackground(buttonDrawable);

        setupList();
        populateList();

        if(showNotificationPopup) {
            initNotifications();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOnboardingFlow = (LFPOnboardingFlow)getActivity();
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        mOnboardingFlow.setState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
    }

    /**
     * Example: tags ALL, a header "Match", GOAL and GEOFENCED_PUSH give three rows (ALL setting,
     * "Match" header, GOAL setting). GEOFENCED_PUSH and any hidden tag are skipped, and ALL is
     * also kept in enableAll.
     */
    private void setupList() {
        array.clear();
        if (tag_data != null) {
            for (NotificationTag tag : tag_data) {
                if (tag.hidden) {
                    continue;
                }
                if (tag.tag_id.equals("GEOFENCED_PUSH")) {
                    continue;
                }
                if (tag.tag_id.equals("ALL")) {
                    enableAll = tag;
                }
                if (tag.isHeader) {
                    array.add(new ApplicationSettingsActivity.ApplicationSettingsRow(tag.description));
                } else {
                    array.add(new ApplicationSettingsActivity.ApplicationSettingsRow(tag));
                }
            }
        }
    }

    private void populateList(){
        // Clears earlier rows and switches first so a second call does not duplicate them.
        listFrame.removeAllViews();
        switchList.clear();
        for (final ApplicationSettingsActivity.ApplicationSettingsRow row : array){
            switch(row.type){
                case HEADER:
                    View rowView = getHeaderRow(row);
                    listFrame.addView(rowView);
                    break;
                case NOTIFICATION_SETTING:
                    rowView = getEnableSettingRow(row);
                    final NotificationTag tag = row.tag;
                    final SwitchCompat s = rowView.findViewById(R.id.setting_switch_button);
                    s.setVisibility(View.VISIBLE);
                    TextView label = rowView.findViewById(R.id.setting_label);
                    label.setText( tag.description );
                    s.setTag(tag);
                    switchList.add(s);
                    if (tag.enabled){
                        s.setChecked(true);
                    }
                    else{
                        s.setChecked(false);
                    }
                    // SwitchCompat flips its checked state before calling onClick, so isChecked()
                    // here is the new value the user asked for. Nothing is sent unless the user
                    // has opted in; otherwise only the switch changes on screen.
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BetterC2DMManager.HAS_OPTED_IN){
                                if (s.getTag().equals(enableAll)){
                                    if (s.isChecked()) {
                                        s.setChecked(true);
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    enableAllPush();
                                                }
                                            });
                                        }
                                        DLog.v("turning on: " + tag.description);
                                    } else {
                                        s.setChecked(false);
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    disableAllPush();
                                                }
                                            });
                                        }
                                        DLog.v("turning off: " + tag.description);
                                    }
                                }
                                else if(s.isChecked()){
                                    s.setChecked(true);
                                    changeSettingStatus(tag.tag_id, true);
                                    DLog.v("turning on: " + tag.description);
                                }
                                else{
                                    s.setChecked(false);
                                    changeSettingStatus(tag.tag_id, false);
                                    DLog.v("turning off: " + tag.description);
                                }
                            }
                        }
                    };
                    s.setOnClickListener(listener);
                    listFrame.addView(rowView);
                    break;
            }
        }
    }

    /**
     * Inflated with a null parent; the caller adds the row to listFrame. settingSwitch is
     * overwritten on each call, so it ends up holding the last row's switch.
     */
    private View getEnableSettingRow(ApplicationSettingsActivity.ApplicationSettingsRow row){
        View rowView = inflater.inflate(R.layout.lfp_notification_settings_row, null);
        TextView label = rowView.findViewById(R.id.setting_label);
        label.setText( row.header );

        settingSwitch = rowView.findViewById(R.id.setting_select_all_switch_button);
        return rowView;
    }

    private View getHeaderRow(ApplicationSettingsActivity.ApplicationSettingsRow row){
        View rowView = inflater.inflate(R.layout.table_header_row, null);
        TextView label = (TextView) rowView.findViewById(R.id.setting_label);
        label.setText( row.header );
        return rowView;
    }

    private void enableNotifications(){
        pending = true;
        changeNotificationStatus(true);
    }

    /**
     * Returns the first switch whose tag id matches. When none does (hidden, header or
     * GEOFENCED_PUSH tags), a new detached switch is returned, so callers can set it without any
     * visible change.
     */
    private SwitchCompat switchForId(ArrayList<SwitchCompat> switches, String id){
        for (SwitchCompat sw: switches){
            NotificationTag tag = (NotificationTag) sw.getTag();
            if (tag.tag_id.equals(id)) {
                return sw;
            }
        }
        return new SwitchCompat(mContext);
    }

    private void disableNotifications(){
        pending = true;
        disabling = true;

        // Builds parallel arrays with every tag id mapped to false; index i of tags pairs with
        // index i of values.
        String[] tags = new String[tag_data.size()];
        boolean[] values = new boolean[tag_data.size()];

        for (int i = 0; i < tag_data.size(); i++) {
            tags[i] = tag_data.get(i).tag_id;
            values[i] = false;
        }

        changeSettingStatus(tags, values);
    }

    private void changeNotificationStatus(boolean enabled){
        DLog.v("BELRAVEL C2DM Settings", "Calling optIn in changeNotificationStatus");
        BetterC2DMManager.optIn(enabled, this);
    }

    /**
     * Only the single-tag path shows the spinner; onSettingsUpdateSuccess hides it again once the
     * manager reports back.
     */
    private void changeSettingStatus(String tag, boolean value){
        DLog.v("BELRAVEL C2DM Settings", "Changing settings for one tag " + tag);
        postShowSpinner();
        BetterC2DMManager.updateSetting(tag, value, this);
    }

    private void changeSettingStatus(String[] tags, boolean[] value){
        DLog.v("BELRAVEL C2DM Settings", "Changing settings for multiple tags");
        BetterC2DMManager.updateSetting(tags, value, this);
    }
    /**
     * Covers every tag in tag_data, including ones with no row on screen, and unchecks the
     * matching visible switches before sending one batch update. Called on the UI thread from the
     * ALL switch handler because it changes switch state.
     */
    private void disableAllPush() {
        String[] tags = new String[tag_data.size()];
        boolean[] values = new boolean[tag_data.size()];


        for(int i = 0; i < tag_data.size(); i++) {
            NotificationTag tag = tag_data.get(i);
            tags[i] = tag.tag_id;
            values[i] = false;
            SwitchCompat sw = switchForId(switchList, tag.tag_id);
            if (sw!=null) {
                sw.setChecked(false);
            }
            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }

        changeSettingStatus(tags, values);
    }

    /**
     * Mirror of disableAllPush with every value set to true; it also runs on the UI thread from
     * the ALL switch handler.
     */
    private void enableAllPush() {
        String[] tags = new String[tag_data.size()];
        boolean[] values = new boolean[tag_data.size()];
        for(int i = 0; i < tag_data.size(); i++) {
            NotificationTag tag = tag_data.get(i);
            tags[i] = tag.tag_id;
            values[i] = true;
            SwitchCompat sw = switchForId(switchList, tag.tag_id);
            if (sw!=null) {
                sw.setChecked(true);
            }
            DLog.v("BELRAVEL C2DM Settings", "Submitting change request for all tags: ");
        }
        changeSettingStatus(tags, values);
    }

    /**
     * Sends each tag's enabled_by_default value and moves the switches to match. For example, tags
     * GOAL (default true) and NEWS (default false) send {GOAL, NEWS} with {true, false}. It is run
     * after a successful opt-in from the dialog.
     */
    private void setDefaultTags() {
        String[] tags = new String[tag_data.size()];
        boolean[] values = new boolean[tag_data.size()];
        for(int i = 0; i < tag_data.size(); i++) {
            NotificationTag tag = tag_data.get(i);
            tags[i] = tag.tag_id;
            values[i] = tag.enabled_by_default;
            SwitchCompat sw = switchForId(switchList, tag.tag_id);
            sw.setChecked(tag.enabled_by_default);
        }
        DLog.v("BELRAVEL C2DM Settings", "Submitting change request for default tags: ");
        for (int i = 0; i < tags.length; i++) {
            DLog.v("tags[" + i + "] = " + tags[i]);
            DLog.v("values[" + i + "] = " + values[i]);
        }
        changeSettingStatus(tags, values);
    }

    @Override
    public void onSettingsUpdateError() {
    }

    @Override
    public void onSettingsUpdateSuccess() {
        postHideSpinner();
    }


    @Override
    public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
    }

    @Override
    public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
    }

    /**
     * The dialog appears only when the user has never answered it (HAS_ACKED false). Both buttons
     * store "Pref Has Acked" in the private C2DM preferences with commit, which writes
     * synchronously, and set the static flag, so the dialog is not offered again.
     */
    private void initNotifications(){
        final Activity activity = getActivity();
        final SharedPreferences C2DMPrefs = getActivity().getSharedPreferences("C2DM Preferences File Name", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor c2dmPrefsEditor = C2DMPrefs.edit();

        showNotificationPopup = false;
        if (!BetterC2DMManager.HAS_ACKED){
            // Not cancelable, so the dialog closes only through Enable or Disable.
            AlertDialog alert = new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.push_notification_dialog_title)).setMessage(getResources().getString(R.string.push_app_name) + " " + getResources().getString(R.string.push_notifications_dialog_message)).setCancelable(false).setPositiveButton(getResources().getString(R.string.push_notifications_enable), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    postShowSpinner();
                    c2dmPrefsEditor.putBoolean("Pref Has Acked", true);
                    c2dmPrefsEditor.commit();
                    BetterC2DMManager.HAS_ACKED = true;
                    // Default tag values are applied only after registration succeeds, and on the
                    // UI thread because they change switch state. If registration fails, the
                    // spinner shown above is hidden and no defaults are applied.
                    BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener(){
                        @Override
                        public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
                            DLog.v("Failed to register for notifications. Code: " + code);
                            postHideSpinner();
                        }

                        @Override
                        public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
                            DLog.v("Notification registrion success.");
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        setDefaultTags();
                                        postHideSpinner();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSettingsUpdateError() {

                        }

                        @Override
                        public void onSettingsUpdateSuccess() {

                        }
                    });
                    arg0.dismiss();
                }
            }).setNegativeButton(getResources().getString(R.string.push_notifications_disable), new DialogInterface.OnClickListener() {
                // Declining sends no opt-in request and moves the flow on to the favourite-player
                // step, the same as the continue button.
                public void onClick(DialogInterface arg0, int arg1) {

                    arg0.dismiss();


                    c2dmPrefsEditor.putBoolean("Pref Has Acked", true);
                    c2dmPrefsEditor.commit();
                    BetterC2DMManager.HAS_ACKED = true;
                    if (mOnboardingFlow != null) {
                        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.FAV_PLAYER_LANDING);
                    }
                }
            }).create();
            alert.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views to null, which is why the spinner methods check for null before
        // using them.
        unbinder.unbind();
    }

    @OnClick(R.id.continue_button)
    public void continueButton(View view) {
        if (mOnboardingFlow != null) {
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.FAV_PLAYER_LANDING);
        }
    }


    public void showSpinner(){
        showLoadingSpinner();
    }

    public void hideSpinner(){
        // Registration and update callbacks can arrive after the view is gone, when the bound
        // views are null, so this does nothing in that case.
        if(spinnerFrame != null && spinner != null){
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * Activity.runOnUiThread runs at once when already on the UI thread and posts otherwise. The
     * whole call does nothing if the fragment is no longer attached.
     */
    public void postShowSpinner(){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showSpinner();
                }
            });
        }
    }

    public void postHideSpinner(){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    hideSpinner();
                }
            });
        }
    }


    protected void showLoadingSpinner(){
        // Same null guard as hideSpinner, since unbind may already have cleared these fields.
        if(spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }
}
