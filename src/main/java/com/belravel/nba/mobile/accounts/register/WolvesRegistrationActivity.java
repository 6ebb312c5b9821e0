/*
 * Shows a sign-up form whose title, texts, image, labels, colors and submit button come from the
 * "register" step of a workflow passed in the intent. Each input is checked when it loses focus,
 * and the whole form is checked again when the create button is tapped. A passing form is packed
 * into a RegistrationData and sent through an observable on a background scheduler. A successful
 * result or a 403 error leads to the same exit: launch the feature url if one was given, otherwise
 * finish, marking the landing activity's skipLogin flag during onboarding. onResume closes the
 * screen after a url launch and otherwise resets the form.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.WolvesSSOLandingActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

public class WolvesRegistrationActivity extends YinzMenuActivity implements View.OnFocusChangeListener {

    /**
     * Workflow passed in the intent. Its "register" step supplies the title, description, buttons
     * and the extra display settings that onCreate reads.
     */
    private SSOConfigData.Workflow workflowConfig;
    private SSOConfigData.WorkflowStepConfig registrationStepConfig;
    private boolean showingPassword = false;
    private boolean showSkipButton = false;
    private boolean gradientEnabled = false;
    /**
     * Whether the password field shows plain text. It starts false, so the field begins masked,
     * and each tap on the show/hide text flips it.
     */
    private boolean showPassword = false;
    private int backgroundColor;
    private int buttonBackgroundColor;
    /**
     * Text color of the create button, parsed from the "createButtonTextColor" setting. It stays 0
     * when that setting is absent.
     */
    private int buttonTextColor;

    private String emailLabel;
    private String passwordLabel;
    private String confirmPasswordLabel;
    private String passwordNoteLabel;
    private String successTitle;
    private String successMessage;
    /**
     * Picasso loads this into the intro icon only when it is non-empty.
     */
    private String imageUrl;
    private String firstNameLabel;
    private String lastNameLabel;
    /**
     * Decides whether the skip button is visible and whether each exit path also sets the landing
     * activity's skipLogin flag.
     */
    private boolean isOnboarding = false;

    //View Objects
    private ImageView registerIntroIcon;
    private TextView registerIntroTitle;
    private TextView registerShowORhideText;
    private TextView registerIntroText;
    private TextView registerSkipButton;
    private EditText registerEmailAddress;
    private EditText registerPassword;
    private EditText registerFirstName;
    private EditText registerLastName;
    private EditText registerConfirmPassword;
    private LinearLayout registerSsoButtonFrame;
    private TextView registerEmailField;
    private TextView registerPasswordField;
    private TextView registerFirstNameField;
    private TextView registerLastNameField;
    private TextView registerConfirmPassField;
    private TextView registerValidateEmail;
    private TextView registerValidatePassword;
    private TextView registerValidateFirstName;
    private TextView registerValidateLastName;
    private TextView registerValidateConfirmPass;

    /**
     * onCreate gives this an empty instance; validateData replaces it with a filled one before
     * each submission.
     */
    private RegistrationData data;

    /**
     * Intent extra keys: the workflow config and the feature url are read as Serializable extras,
     * and the onboarding flag as a boolean.
     */
    public static final String EXTRA_WORKFLOW_CONFIG = "wolves registration workflow";
    public static final String EXTRA_FEATURE_URL = "wolves registration feature url";
    public static final String EXTRA_IS_ONBOARDING = "wolves registration if onboarding";
    /**
     * Destination launched after a successful registration or after a 403 popup. When it is null,
     * the activity finishes instead.
     */
    private YCUrl featureYCUrl;

    /**
     * Snapshot of the five inputs, taken by validateData each time the create button is tapped.
     */
    private String first;
    private String last;
    private String email;
    private String pass;
    private String confirmPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras and the register step settings are read into fields before the call to
        // super.onCreate at the end of this method.
        Intent receivedIntent = getIntent();
        workflowConfig = (SSOConfigData.Workflow) receivedIntent.getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        featureYCUrl = (YCUrl) receivedIntent.getSerializableExtra(EXTRA_FEATURE_URL);

        // Without this extra, isOnboarding keeps its false default.
        if (getIntent().hasExtra(EXTRA_IS_ONBOARDING)) {
            isOnboarding = getIntent().getBooleanExtra(EXTRA_IS_ONBOARDING, false);
        }

        // With no workflow or no "register" step, the labels, colors and image url stay unset, and
        // populateViews keeps the layout's own texts.
        if (workflowConfig != null) {
            registrationStepConfig = workflowConfig.getStepConfig("register");


            if (registrationStepConfig != null) {

                if(registrationStepConfig.extraData.containsKey("congratTitle")){
                    this.successTitle = (String) registrationStepConfig.extraData.get("congratTitle");
                }
                if(registrationStepConfig.extraData.containsKey("CongratMessage")){
                    this.successMessage = (String) registrationStepConfig.extraData.get("CongratMessage");
                }
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". For example,
                // "#1A2B3C" becomes the opaque int 0xFF1A2B3C.
                if (registrationStepConfig.extraData.containsKey("backgroundColor")) {
                    String specifiedBackground = (String) registrationStepConfig.extraData.get("backgroundColor");
                    backgroundColor = Color.parseColor(specifiedBackground);
                }
                if(registrationStepConfig.extraData.containsKey("topImageUrl")){
                    imageUrl = (String) registrationStepConfig.extraData.get("topImageUrl");
                }
                // Boolean settings are cast directly, so the stored value must be a Boolean
                // object, not a string such as "true".
                if (registrationStepConfig.extraData.containsKey("gradientEnabled")) {
                    gradientEnabled = (Boolean) registrationStepConfig.extraData.get("gradientEnabled");
                }
                if (registrationStepConfig.extraData.containsKey("show_skip_NavBar")) {
                    showSkipButton = (Boolean) registrationStepConfig.extraData.get("show_skip_NavBar");
                }
                if (registrationStepConfig.extraData.containsKey("createButtonBackgroundColor")) {
                    String buttonBackgroundStringColor = (String) registrationStepConfig.extraData.get("createButtonBackgroundColor");
                    buttonBackgroundColor = Color.parseColor(buttonBackgroundStringColor);
                }
                if (registrationStepConfig.extraData.containsKey("createButtonTextColor")) {
                    String buttonTextStringColor = (String) registrationStepConfig.extraData.get("createButtonTextColor");
                    buttonTextColor = Color.parseColor(buttonTextStringColor);
                }
                if(registrationStepConfig.extraData.containsKey("firstnameLabel")){
                    this.firstNameLabel = (String) registrationStepConfig.extraData.get("firstnameLabel");
                }
                if(registrationStepConfig.extraData.containsKey("lastnameLabel")){
                    this.lastNameLabel = (String) registrationStepConfig.extraData.get("lastnameLabel");
                }
                if(registrationStepConfig.extraData.containsKey("emailLabel")){
                    this.emailLabel = (String) registrationStepConfig.extraData.get("emailLabel");
                }
                if(registrationStepConfig.extraData.containsKey("passwordLabel")){
                    this.passwordLabel = (String) registrationStepConfig.extraData.get("passwordLabel");
                }
                if(registrationStepConfig.extraData.containsKey("confirmPasswordLabel")){
                    this.confirmPasswordLabel = (String) registrationStepConfig.extraData.get("confirmPasswordLabel");
                }
                if(registrationStepConfig.extraData.containsKey("passwordNoteLabel")){
                    this.passwordNoteLabel = (String) registrationStepConfig.extraData.get("passwordNoteLabel");
                }

            }

        }

        DLog.v("SSO", "Calling onCreate: workflow type: " + workflowConfig.type);
        DLog.v("SSO", "Found registrationStepCOnfig: " + (registrationStepConfig == null ? false : true));
        data = new RegistrationData();

        //Call onCreate
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void populateViews() {
        // Inflates the layout, binds every input, caption and validation view, wires the focus
        // listeners, then applies the configured texts, image, buttons and skip visibility.
        setContentView(R.layout.wolves_register_activity);

        //Init views
        registerIntroIcon = (ImageView) findViewById(R.id.wolves_register_icon);
        registerIntroTitle = (TextView) findViewById(R.id.wolves_register_title);
        registerIntroText = (TextView) findViewById(R.id.wolves_register_intro_text);
        registerEmailAddress = (EditText) findViewById(R.id.wolves_register_email);
        registerPassword = findViewById(R.id.wolves_register_password);
        registerFirstName = findViewById(R.id.wolves_register_first_name);
        registerLastName = findViewById(R.id.wolves_register_last_name);
        registerConfirmPassword = findViewById(R.id.wolves_register_confirm_password);
        registerSsoButtonFrame = (LinearLayout) findViewById(R.id.wolves_register_button_frame);
        registerEmailField = findViewById(R.id.wolves_register_caption_text_email);
        registerPasswordField = findViewById(R.id.wolves_register_caption_text_password);
        registerFirstNameField = findViewById(R.id.wolves_register_caption_text_firstname);
        registerLastNameField = findViewById(R.id.wolves_register_caption_text_lastname);
        registerConfirmPassField = findViewById(R.id.wolves_register_caption_text_confirm_password);
        registerValidateEmail = findViewById(R.id.wolves_register_validate_email);
        registerValidatePassword = findViewById(R.id.wolves_register_validate_password);
        registerValidateFirstName = findViewById(R.id.wolves_register_validate_first_name);
        registerValidateLastName = findViewById(R.id.wolves_register_validate_last_name);
        registerValidateConfirmPass = findViewById(R.id.wolves_register_validate_confirm_password);

        registerShowORhideText = findViewById(R.id.wolves_register_hide_show_button);


        registerSkipButton = findViewById(R.id.wolves_register_skip_title);

        // All five inputs share this activity as their focus listener: losing focus validates the
        // field, and gaining focus hides its message.
        registerFirstName.setOnFocusChangeListener(this);
        registerLastName.setOnFocusChangeListener(this);
        registerEmailAddress.setOnFocusChangeListener(this);
        registerPassword.setOnFocusChangeListener(this);
        registerConfirmPassword.setOnFocusChangeListener(this);

        // The validation views get their message text here. Their visibility is toggled later by
        // validateEditText, removeErrorMessage and clearResponse.
        registerValidateFirstName.setText(R.string.sso_validateFirstname);
        registerValidateLastName.setText(R.string.sso_validateLastname);
        registerValidateEmail.setText(R.string.sso_validateEmail);
        registerValidatePassword.setText(R.string.sso_validatePassword);
        registerValidateConfirmPass.setText(R.string.sso_validateConfirmPassword);


        //setText
        if (registerIntroTitle != null) {
            // When the "register" step is absent, the default title and intro text are kept.
            if (registrationStepConfig != null && !TextUtils.isEmpty(registrationStepConfig.title)) {
                registerIntroTitle.setText(registrationStepConfig.title);
            }

            if (registerIntroText != null) {
                if (registrationStepConfig != null && !TextUtils.isEmpty(registrationStepConfig.description)) {
                    registerIntroText.setText(registrationStepConfig.description);
                }


                //Set Images
                if(!TextUtils.isEmpty(imageUrl)){

                    //use Picasso to add Image to imageViews
                    Picasso.get().load(imageUrl).into(registerIntroIcon);
                }



                // Only the password field is toggled; the confirm field stays masked. A null
                // transformation method shows plain text, and a new PasswordTransformationMethod
                // masks it again.
                registerShowORhideText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPassword = !showPassword;
                        if (showPassword) {
                            registerShowORhideText.setText(getResources().getString(R.string.sso_hide_pwd_button));
                            registerPassword.setTransformationMethod(null);
                        } else {
                            registerShowORhideText.setText(getResources().getString(R.string.sso_show_pwd_button));
                            registerPassword.setTransformationMethod(new PasswordTransformationMethod());
                        }

                    }
                });

                // Only the step's "create" button is used; addButtonToFrame ignores any other
                // keys.
                if (workflowConfig != null) {
                    if (registrationStepConfig != null) {
                        //Add buttons for registration workflow step
                        addButtonToFrame(registerSsoButtonFrame, registrationStepConfig.buttons);
                    }
                }
            }

            //Set Labels for registration
            if(!TextUtils.isEmpty(firstNameLabel)){
                // A configured label replaces the caption text. An empty or missing label leaves
                // the layout's text in place.
                registerFirstNameField.setText(firstNameLabel);
            }
            if(!TextUtils.isEmpty(lastNameLabel)){
                registerLastNameField.setText(lastNameLabel);
            }
            if(!TextUtils.isEmpty(emailLabel)){
                registerEmailField.setText(emailLabel);
            }
            if(!TextUtils.isEmpty(passwordLabel)){
                registerPasswordField.setText(passwordLabel);
            }
            if(!TextUtils.isEmpty(confirmPasswordLabel)){
                registerConfirmPassField.setText(confirmPasswordLabel);
            }

        }

        // The skip button appears only during onboarding. Outside onboarding it is GONE, so it
        // takes no space in the layout.
        if(isOnboarding){
            registerSkipButton.setVisibility(View.VISIBLE);
        }else{
            registerSkipButton.setVisibility(View.GONE);
        }

        // Skipping sets the landing activity's static skipLogin flag and closes this screen
        // without sending anything.
        registerSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WolvesSSOLandingActivity.skipLogin = true;
                finish();
            }
        });


    }

    /**
     * Adds one button to addTo, and only when the buttons map has a "create" entry. That entry's
     * label becomes the button text. Tapping the button validates the form and, if it passes,
     * submits data and routes on the response. With no "create" entry nothing is added, and the
     * form has no way to submit.
     */
    private void addButtonToFrame(LinearLayout addTo, HashMap<String, SSOConfigData.WorkflowButton> buttons) {
        if(buttons.containsKey("create")){
            SSOConfigData.WorkflowButton button = buttons.get("create");
            // addTo is passed as parent only to get layout params. Because attachToRoot is false,
            // the view must be attached by the addView call further down.
            View buttonView = LayoutInflater.from(this).inflate(R.layout.wolves_sso_general_button_full, addTo, false);

            Drawable background = ContextCompat.getDrawable(buttonView.getContext(), R.drawable.wolves_general_sso_rounded);
            // SRC_ATOP paints the drawable's opaque pixels white and keeps its rounded shape.
            background.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            buttonView.setBackground(background);
            ((TextView)(buttonView.findViewById(R.id.wolves_sso_button_text))).setText(button.label);
            ((TextView)(buttonView.findViewById(R.id.wolves_sso_button_text))).setTextColor(buttonTextColor);

             buttonView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // A failing check returns before the spinner appears, so the user sees only
                     // the inline error set by validateData.
                     if(validateData()) {

                         showSpinner();
                         // The request is subscribed on the io scheduler and observed on the main
                         // thread, so the spinner, popups and toast that follow run on the UI
                         // thread.
                         BelravelAccountManager.getRegisterSportsAllianceUserResponseObservable(data)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new Action1<SSOErrorResponse>() {
                                     @Override
                                     public void call(SSOErrorResponse result) {
                                         postHideSpinner();
                                         // A null response means success. A non-null
                                         // SSOErrorResponse carries the title and message shown in
                                         // the popup.
                                         if (result == null) {
                                             //Success!
                                             onSuccessfulRegistration();
                                         } else {
                                             //Error, show it to the user
                                             if (result.getHttpResponseCode() == 403){
                                                 // For a 403, pressing OK takes the same exit as
                                                 // onSuccessfulRegistration's final step (feature
                                                 // url, onboarding skip, or plain finish), but
                                                 // without the profile refresh.
                                                 Popup.actionPopup(WolvesRegistrationActivity.this, result.errorTitle, result.errorMessage, new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         //Next step should be trigger feature url or close activity
                                                         if (featureYCUrl != null) {
                                                             //Launch feature url
                                                             YCUrlResolver.get().resolveUrl(featureYCUrl, WolvesRegistrationActivity.this, URLResolver.LaunchType.REPLACE_TOP);
                                                             // Records that a url was launched, so onResume
                                                             // closes this activity when the user comes back to
                                                             // it.
                                                             ycUrlLaunch = true;
                                                         } else if(isOnboarding){
                                                             WolvesSSOLandingActivity.skipLogin = true;
                                                             finish();
                                                         }else{
                                                             finish();
                                                         }
                                                     }
                                                 }, "OK");
                                             }else{
                                                 // Other errors only show the popup. The form keeps
                                                 // its contents, so the user can correct it and tap
                                                 // create again.
                                                 Popup.actionPopup(WolvesRegistrationActivity.this, result.errorTitle, result.errorMessage, new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         //Just dismiss popup
                                                     }
                                                 }, "OK");
                                             }
                                         }
                                     }
                                 });
                     }
                 }
             });


            if (buttonView != null) {
                addTo.addView(buttonView);
            }

        }
    }

    /**
     * Asks the account manager to fetch the basic profile and update the carrier string, shows a
     * toast, then leaves. It launches featureYCUrl replacing the top when that url is set;
     * otherwise it finishes, and during onboarding it also sets skipLogin first.
     */
    private void onSuccessfulRegistration(){
        BelravelAccountManager.getBasicUserProfile(null);
        BelravelAccountManager.updateProfileCarrierString();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WolvesRegistrationActivity.this, "Success!", Toast.LENGTH_LONG).show();
            }
        });


        if (featureYCUrl != null) {
            //Launch feature url
            YCUrlResolver.get().resolveUrl(featureYCUrl, this, URLResolver.LaunchType.REPLACE_TOP);
            ycUrlLaunch = true;
        }else if(isOnboarding){
            WolvesSSOLandingActivity.skipLogin = true;
            finish();
        }else{
            finish();
        }
    }

    //Closes this activity and sets skipLogin to true when returning from a launched feature url
    private boolean ycUrlLaunch = false;
    @Override
    public void onResume(){

        // After a launched feature url, coming back here closes the registration screen at once
        // and sets skipLogin.
        if(ycUrlLaunch) {
            finish();
            WolvesSSOLandingActivity.skipLogin = true;
        }
        super.onResume();
        // Every resume empties the form and resets the tints and captions, so text entered before
        // leaving the screen is gone on return.
        clearResponse();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy(){

        super.onDestroy();
    }

    /**
     * Checks fields in a fixed order: first name, last name, email, password, confirm. It stops at
     * the first failure and sets an error only on that field, so one tap shows at most one error.
     * It returns true only when all five pass, after storing them in a new data object.
     */
    private boolean validateData(){
        first = registerFirstName.getText().toString();
        last = registerLastName.getText().toString();
        email = registerEmailAddress.getText().toString();
        pass = registerPassword.getText().toString();
        confirmPass = registerConfirmPassword.getText().toString();

        if (TextUtils.isEmpty(first)) {
            registerFirstName.setError(getString(R.string.sso_validateFirstname));
            return false;
        }
        else if (TextUtils.isEmpty(last)) {
            registerLastName.setError(getString(R.string.sso_validateLastname));
            return false;
        }
        else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            registerEmailAddress.setError(getString(R.string.sso_validateEmail));
            return false;
        }
        else if (TextUtils.isEmpty(pass) ||  !pass.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20}")) {
            registerPassword.setError(getString(R.string.sso_validatePassword));
            return false;
        }
        else if (TextUtils.isEmpty(confirmPass) || !pass.equals(confirmPass)) {
            registerConfirmPassword.setError(getString(R.string.sso_validatePassword));
            return false;
        }else{

            //Create new Registration data
            data = new RegistrationData();
            data.setEmail(email);
            data.setFirst(first);
            data.setLast(last);
            data.setPassword(pass);
            return true;

        }




    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Validate the field when focus is lost, hide its error message when focus is gained

        if(!hasFocus) {

            validateEditText(v);
        } else {
            removeErrorMessage(v);

        }

    }

    /**
     * Hides the validation view belonging to the focused input. Ids other than the five inputs
     * match no case and change nothing.
     */
    private void removeErrorMessage(View v) {

        switch(v.getId()) {

            case R.id.wolves_register_first_name:
                registerValidateFirstName.setVisibility(View.GONE);
                break;

            case R.id.wolves_register_last_name:
                registerValidateLastName.setVisibility(View.GONE);
                break;

            case R.id.wolves_register_email:
                registerValidateEmail.setVisibility(View.GONE);
                break;

            case R.id.wolves_register_password:
                registerValidatePassword.setVisibility(View.GONE);
                break;

            case R.id.wolves_register_confirm_password:
                registerValidateConfirmPass.setVisibility(View.GONE);
                break;


        }

    }

    /**
     * Validates the one input that lost focus. It tints the input red and shows its caption on
     * failure, and tints it green and hides the caption on success, using the same rules as
     * validateData. The email and password texts are read from the fields each time rather than
     * from the fields cached by validateData.
     */
    private void validateEditText(View v) {

        String email = registerEmailAddress.getText().toString();
        String password = registerPassword.getText().toString();
        String confirmPass = registerConfirmPassword.getText().toString();

        switch(v.getId()) {

            case R.id.wolves_register_first_name:
                // Names only need to be non-empty. TextUtils.isEmpty checks length alone, so a
                // single space counts as filled.
                if(TextUtils.isEmpty(((EditText) v).getText())) {
                    ViewCompat.setBackgroundTintList(registerFirstName, ColorStateList.valueOf(Color.RED));
                    registerValidateFirstName.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setBackgroundTintList(registerFirstName, ColorStateList.valueOf(Color.GREEN));
                    registerValidateFirstName.setVisibility(View.GONE);
                }
                break;

            case R.id.wolves_register_last_name:
                if(TextUtils.isEmpty(((EditText) v).getText())) {
                    ViewCompat.setBackgroundTintList(registerLastName, ColorStateList.valueOf(Color.RED));
                    registerValidateLastName.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setBackgroundTintList(registerLastName, ColorStateList.valueOf(Color.GREEN));
                    registerValidateLastName.setVisibility(View.GONE);
                }
                break;

            case R.id.wolves_register_email:
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                       ViewCompat.setBackgroundTintList(registerEmailAddress, ColorStateList.valueOf(Color.RED));
                    registerValidateEmail.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setBackgroundTintList(registerEmailAddress, ColorStateList.valueOf(Color.GREEN));
                    registerValidateEmail.setVisibility(View.GONE);
                }
                break;

            case R.id.wolves_register_password:
                // The same pattern as validateData: at least one digit, one lowercase and one
                // uppercase letter, 6 to 20 characters in all.
                if (TextUtils.isEmpty(password) ||  !password.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20}")) {
                    DLog.v("MLSE_Onboarding", "empty password");
                    ViewCompat.setBackgroundTintList(registerPassword, ColorStateList.valueOf(Color.RED));
                    registerValidatePassword.setVisibility(View.VISIBLE);
                } else {
                    DLog.v("MLSE_Onboarding", "non-empty password");
                    ViewCompat.setBackgroundTintList(registerPassword, ColorStateList.valueOf(Color.GREEN));
                    registerValidatePassword.setVisibility(View.GONE);
                }
                break;

            case R.id.wolves_register_confirm_password:
                // Compares against the password field's current text, so editing the password
                // later does not retint this field until it loses focus again.
                if (TextUtils.isEmpty(confirmPass) || !confirmPass.equals(password)) {
                    DLog.v("MLSE_Onboarding", "empty password");
                    ViewCompat.setBackgroundTintList(registerConfirmPassword, ColorStateList.valueOf(Color.RED));
                    registerValidateConfirmPass.setVisibility(View.VISIBLE);
                } else {
                    DLog.v("MLSE_Onboarding", "non-empty password");
                    ViewCompat.setBackgroundTintList(registerConfirmPassword, ColorStateList.valueOf(Color.GREEN));
                    registerValidateConfirmPass.setVisibility(View.GONE);
                }
                break;

        }

    }

    /**
     * Resets the form to its initial look: empty text, no focus, white tints and hidden captions.
     */
    public void clearResponse() {

        registerEmailAddress.setText("");
        registerPassword.setText("");
        registerFirstName.setText("");
        registerLastName.setText("");
        registerConfirmPassword.setText("");
        // Clearing focus from a focused input can fire onFocusChange with false and validate the
        // now-empty field. The tint and visibility resets below run afterwards and override that
        // result.
        registerFirstName.clearFocus();
        registerLastName.clearFocus();
        registerEmailAddress.clearFocus();
        registerPassword.clearFocus();
        registerConfirmPassword.clearFocus();
        // A white tint replaces the red or green state left by validateEditText.
        ViewCompat.setBackgroundTintList(registerFirstName, ColorStateList.valueOf(Color.WHITE));
        ViewCompat.setBackgroundTintList(registerLastName, ColorStateList.valueOf(Color.WHITE));
        ViewCompat.setBackgroundTintList(registerEmailAddress, ColorStateList.valueOf(Color.WHITE));
        ViewCompat.setBackgroundTintList(registerPassword, ColorStateList.valueOf(Color.WHITE));
        ViewCompat.setBackgroundTintList(registerConfirmPassword, ColorStateList.valueOf(Color.WHITE));
        registerValidateFirstName.setVisibility(View.GONE);
        registerValidateLastName.setVisibility(View.GONE);
        registerValidateEmail.setVisibility(View.GONE);
        registerValidatePassword.setVisibility(View.GONE);
        registerValidateConfirmPass.setVisibility(View.GONE);
    }

    @Override
    protected boolean hideorshowBottomNav() {
        return false;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SSO_REGISTER";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }

    @Override
    protected boolean shouldHideTitlebar() {
        return true;
    }

}
