/*
 * Shows the sign-in landing screen, laid out from a promo config chosen by the launching intent's
 * feature id, with an email/password login, a register button and a Facebook login, each added
 * only when the config lists a button of that type. A login click validates the form and hands the
 * credentials to BelravelAccountManager. Success flows through endLoginSequence or
 * onSuccessfulFacebookLogin, which either finish the screen or launch the feature URL from the
 * intent. Static flags (skipLogin, WolvesOnboardingActivity.finishOnboarding and the workflow
 * flags) carry state between this screen and the onboarding and registration screens, and onResume
 * acts on them.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SportsAllianceSocialCredentials;
import com.belravel.nba.mobile.accounts.register.WolvesRegistrationActivity;
import com.belravel.nba.mobile.onboarding.wolvesonboarding.WolvesOnboardingActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.spurs.official.R;

/**
 * Registers itself as the focus listener of both input fields, so leaving a field validates it and
 * entering it hides that field's error.
 */
public class WolvesSSOLandingActivity extends YinzMenuActivity implements View.OnFocusChangeListener{

    /**
     * Determines if the activity shows in an onboarding context or not
     */
    private boolean isOnboarding = false;

    /**
     * Static, so another screen can set it before this one resumes; onResume then marks onboarding
     * finished, resets the flag and closes this screen.
     */
    public static boolean skipLogin = false;

    /**
     * Feature id from the intent; it selects the promo config in onCreate and is the only value
     * written to the saved state bundle.
     */
    private String featureType;

    /**
     * Filled from the fields by validateEditText on every focus loss and by validateData on each
     * login click; the login request reads both after validateData has run.
     */
    private String pass;
    /**
     * Assigned inside the login request's argument list, so it already holds the credentials sent
     * when the success callback passes it on to endLoginSequence.
     */
    private AccountCredentials creds;
    private String email;

    /**
     * Looked up in onCreate; nothing else in this class reads it.
     */
    private SSOConfigData.WorkflowStepConfig loginStepConfig;
    private SSOConfigData.PromoConfig promoConfig;
    private SSOConfigData.Workflow workflow;

	private ImageView loginIntroIcon;
	private EditText loginEmailAddress;
	private EditText loginPassword;
	private LinearLayout landingLoginButtonFrame;
	private LinearLayout landingLoginSocialButtonFrame;
	private LinearLayout landingRegisterButtonFrame;
	private TextView loginSkipButton;

	/**
	 * Toggled by the show/hide control; true means the password is drawn as plain text.
	 */
	private boolean showPassword = false;

	private TextView loginShowORhideText;

    private TextView loginEmailField;
	private TextView loginPasswordField;
    private TextView loginForgotPwdButton;
    private TextView loginIntroTitle;
    private TextView loginIntroText;

    private TextView loginValidateEmail;
    private TextView loginValidatePassword;

    // used once resolving Facebook workflow
    private CallbackManager callbackManager;

    // store FB user data
    private String fbEmail;
    private String fbFirstName;
    private String fbLastName;
    private SportsAllianceSocialCredentials fbLoginCreds;
    /**
     * Static, so once inflateButton sets these they stay true across later instances; this class
     * only ever sets them to true. onActivityResult forwards results to the Facebook callback
     * manager only while the Facebook flag is set.
     */
    public static boolean isSportsAllianceWorkflow = false;
    public static boolean isIsSportsAllianceFacebookWorkflow = false;
    /**
     * Set after the feature URL is launched with REPLACE_TOP, so that when the user comes back to
     * this screen onResume closes it.
     */
    private boolean ycUrlLaunch = false;


    /**
     * YCUrl which encodes the feature to be launched (if any)
     */
    private YCUrl featureYCUrl;


    /**
     * Reads the intent extras and config before super.onCreate; populateViews reads promoConfig,
     * so it must not run before these assignments.
     */
    @Override
    public void onCreate(Bundle inputBundle) {
        DLog.v("WolvesSSO", "In onCreate");

        // Intent extras survive recreation, so the feature URL and onboarding flag are rebuilt
        // here on each create even though only featureType is saved.
        String featureUrl = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);
        featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);
        if (featureUrl != null) {
            this.featureYCUrl = new YCUrl((featureUrl));
        }

        // The flag is read only when the extra is present; otherwise the field keeps its default
        // of false.
        if (getIntent().hasExtra(EXTRA_IS_ONBOARDING)) {
            this.isOnboarding = getIntent().getBooleanExtra(EXTRA_IS_ONBOARDING, false);
        }

        DLog.v("SSO", "COnfiguring sso landing page for type: "+ featureType);
        promoConfig = BelravelAccountManager.getLandingPromoConfig(featureType);
        workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN);
        // The SportsAlliance login workflow supplies the "login" step config regardless of the
        // feature type.
        loginStepConfig = workflow.getStepConfig("login");

        DLog.v("SSO", "Found promoConfig image url: " + promoConfig.imageUrl);
        DLog.v("SSO", "Found promoConfig description: " + promoConfig.description);
        DLog.v("SSO", "Found promoConfig buttons: " + promoConfig.buttons.size());

        // Initialise CallbackManager.
        callbackManager = CallbackManager.Factory.create();


        hideSoftKeyboard(WolvesSSOLandingActivity.this);

        super.onCreate(inputBundle);
    }


    //restore state on rotation
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the feature type is kept; the other fields come back from the intent in onCreate.
        outState.putString("FEATURE_TYPE", featureType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        featureType = savedState.getString("FEATURE_TYPE");
    }

    /**
     * super runs first and finishes the screen, then the form fields are emptied.
     */
    @Override
    // Clear the form on back press
    public void onBackPressed() {
        super.onBackPressed();
        clearForm();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SSO_LANDING";
    }

    @Override
    protected boolean shouldHideTitlebar(){
        return true;
    }

    @Override
    protected boolean hideorshowBottomNav() {
        return false;
    }


    /**
     * Both early finish checks run before super.onResume, which Android still requires after
     * finish(); clearForm then empties the form on every resume.
     */
    @Override
    public void onResume(){
        if(skipLogin){
            WolvesOnboardingActivity.finishOnboarding = true;
            skipLogin = false;
            finish();
        }

        if(ycUrlLaunch){
            finish();
        }

        super.onResume();
        clearForm();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void populateViews() {
        // Binds every view field; later methods use them without null checks, so the layout must
        // contain each of these ids.
        setContentView(R.layout.wolves_sso_landing_activity);

        // Grab the layout
        loginIntroIcon = findViewById(R.id.wolves_landing_activity_icon);
        loginIntroTitle = findViewById(R.id.wolves_landing_activity_title);
        loginIntroText = findViewById(R.id.wolves_landing_activity_intro_text);

        loginEmailAddress = findViewById(R.id.wolves_login_email);
        loginPassword = findViewById(R.id.wolves_login_password);
        landingLoginButtonFrame = findViewById(R.id.wolves_login_button_frame);
        landingLoginSocialButtonFrame = findViewById(R.id.wolves_login_social_button_frame);
        landingRegisterButtonFrame = findViewById(R.id.wolves_landing_register_button_frame);
        loginEmailField = findViewById(R.id.wolves_login_caption_text_email);
        loginPasswordField = findViewById(R.id.wolves_login_caption_text_password);
        loginValidateEmail = findViewById(R.id.wolves_login_validate_email);
        loginValidatePassword =  findViewById(R.id.wolves_login_validate_password);
        loginShowORhideText = findViewById(R.id.wolves_login_hide_show_button);
        loginSkipButton = findViewById(R.id.wolves_landing_activity_skip_title);
        loginForgotPwdButton =  findViewById(R.id.wolves_login_forgot_password_button);

        loginEmailAddress.setOnFocusChangeListener(this);
        loginPassword.setOnFocusChangeListener(this);

        loginValidateEmail.setText(R.string.sso_validateEmail);
        loginValidatePassword.setText(R.string.sso_validatePassword);

        // Sets both texts first; the checks below then hide a view whose config text is empty,
        // e.g. an empty page title leaves the title GONE.
        loginIntroTitle.setText(promoConfig.pageTitle.text);
        loginIntroText.setText(promoConfig.description.text);

        if (loginIntroTitle!=null) {
            if(promoConfig.pageTitle.text.length() > 0) {
                loginIntroTitle.setText(promoConfig.pageTitle.text);
                loginIntroTitle.setVisibility(View.VISIBLE);
            }
            else {
                loginIntroTitle.setVisibility(View.GONE);
            }
        }

        if (loginIntroText!=null) {
            if(promoConfig.description.text.length() > 0) {
                loginIntroText.setText(promoConfig.description.text);
                loginIntroText.setVisibility(View.VISIBLE);
            }
            else {
                loginIntroText.setVisibility(View.GONE);
            }
        }

        // Optional caption overrides from extraData; a missing, null or empty value keeps the
        // caption from the layout.
        if(promoConfig.extraData.containsKey("accountLabel")) {
            String accountLabel = (String) promoConfig.extraData.get("accountLabel");
            if (accountLabel != null && !TextUtils.isEmpty(accountLabel))
                loginEmailField.setText(accountLabel);
        }

        if(promoConfig.extraData.containsKey("passwordLabel")) {
            String passwordLabel = (String) promoConfig.extraData.get("passwordLabel");
            if (passwordLabel != null  && !TextUtils.isEmpty(passwordLabel))
                loginPasswordField.setText(passwordLabel);
        }


        /*
        Step 1
        Inflate all the custom buttons from the promo config data
         */
        for(SSOConfigData.AuthButton button : promoConfig.buttons){
            // Each config button becomes at most one view in the frame for its type; a type other
            // than the three handled adds nothing.
            inflateButton(button);

        }

        // Picasso loads the promo image into the icon only when a URL is configured; otherwise the
        // layout's own image stays.
        if(!TextUtils.isEmpty(promoConfig.imageUrl) && !TextUtils.isEmpty(promoConfig.imageUrl)) {
            Picasso.get()
                    .load(promoConfig.imageUrl)
                    .into(loginIntroIcon);
        }

        // The forgot-password link shows only when the config has a URL, and opens it in
        // WebActivity with the app name as the title.
        if (!TextUtils.isEmpty(promoConfig.forgotPasswordUrl)) {
            loginForgotPwdButton.setVisibility(View.VISIBLE);
            loginForgotPwdButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent webIntent = new Intent(WolvesSSOLandingActivity.this, WebActivity.class);
                            webIntent.putExtra("Web activity extra url",promoConfig.forgotPasswordUrl);
                            webIntent.putExtra("Web activity extra title",getResources().getString(com.example.testapp.R.string.app_name));
                            startActivity(webIntent);
                        }
                    }
            );
        } else {
            loginForgotPwdButton.setVisibility(View.GONE);
        }

        loginShowORhideText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null transformation method shows the password as typed; restoring
                        // PasswordTransformationMethod masks it again, and the label switches to
                        // the opposite action.
                        showPassword = !showPassword;
                        if (showPassword) {
                            loginShowORhideText.setText(getResources().getString(R.string.sso_hide_pwd_button));
                            loginPassword.setTransformationMethod(null);
                        }
                        else {
                            loginShowORhideText.setText(getResources().getString(R.string.sso_show_pwd_button));
                            loginPassword.setTransformationMethod(new PasswordTransformationMethod());
                        }
                    }
                }
        );

        // The skip control is visible only during onboarding; its listener is attached in both
        // cases but is reachable only when visible.
        if(isOnboarding) {
            loginSkipButton.setVisibility(View.VISIBLE);
        } else {
            loginSkipButton.setVisibility(View.GONE);
        }

        loginSkipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells the onboarding screen to finish as well, then closes this one.
                        WolvesOnboardingActivity.finishOnboarding = true;
                        finish();
                    }
                }
        );


    }




    @Override
    protected void onActivityResult (final int requestCode, final int resultCodeInt, final Intent data) {
        // Drop down a level to MenuActivity
        super.onActivityResult(requestCode, resultCodeInt, data);

        // Reads the SSO result code a child screen may put in the result intent.
        String resultCodeString = null;

        // A result code was provided by the SSO Landing Activity:
        if(data != null ) {
            resultCodeString = data.getStringExtra("YC SSO auth result code");
            DLog.v("SSO", "Found SSO result code: "+ resultCodeString);
        }

        if(resultCodeString != null) {
            // valueOf throws IllegalArgumentException when the string names no SSOResultCode
            // constant, so an unknown code ends this method here.
            SSOLandingActivity.SSOResultCode.valueOf(resultCodeString);
        }


        // Only a RESULT_OK result reaches the Facebook handling; the callback manager passes it to
        // the FacebookCallback registered in authenticateWithThirdPartyCreds.
        if(resultCodeInt == Activity.RESULT_OK) {

            // The source workflow was Facebook-SportsAlliance:
            if(isIsSportsAllianceFacebookWorkflow) {
                if (callbackManager != null) {
                    // Callback registration
                    callbackManager.onActivityResult(requestCode, resultCodeInt, data);
                    DLog.v("SSO|Facebook", "Facebook callbackManager.onActivityResult ");

                }

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    DLog.v("SSO|Facebook", "Facebook Login onACTIVITYResult: ");
                }

            }

        }

    }



    /*
    HELPER METHOD
     */
    private void inflateButton(final SSOConfigData.AuthButton button) {


    	/*
    	Inflate the UI for each button inside the landing page
    	 */
        if (button.type.equals(SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN)) {

            // Login button: tinted with the team secondary colour, and its click validates the
            // form, shows the spinner and authenticates with the typed email and password.
            isSportsAllianceWorkflow = true;

        	
        	/*
        	Add the YC Login button
        	*/
        	View buttonView = LayoutInflater.from(this).inflate(R.layout.wolves_sso_general_button_full, landingLoginButtonFrame, false);

            Drawable background = ContextCompat.getDrawable(buttonView.getContext(),  R.drawable.wolves_general_sso_rounded);
            // Tints the shared rounded drawable so login and register buttons look different from
            // one layout; Color.parseColor below throws IllegalArgumentException if the config
            // text colour cannot be parsed.
            background.setColorFilter(getResources().getColor(R.color.team_secondary), PorterDuff.Mode.SRC_ATOP);
            buttonView.setBackground(background);

            ((TextView) buttonView.findViewById(R.id.wolves_sso_button_text)).setText(button.label);
            ((TextView) buttonView.findViewById(R.id.wolves_sso_button_text)).setTextColor(Color.parseColor(button.textColor));
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // validateData has already set the field error, so a failed check just returns
                    // without a request.
                    if(!validateData()) {
                        // do not continue
                    } else {
                        WolvesSSOLandingActivity.this.showSpinner();
                        // Authenticate the user:
                        BelravelAccountManager.authenticateUser(AuthenticationType.SPORTSALLIANCE,
                                new BelravelAccountManager.AccountRequestListener() {
                                    @Override
                                    public void onSuccess(AccountRequestType req_type, Object response) {

                                        // The spinner is hidden before endLoginSequence posts the
                                        // result and finish to the main handler.
                                        WolvesSSOLandingActivity.this.postHideSpinner();

                                        DLog.v("SSO", "Successful YC auth, now getting user profile");
                                        WolvesSSOLandingActivity.this.endLoginSequence(Activity.RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                                    }
                                    @Override
                                    public void onFailure(AccountRequestType req_type, int responseCode, SSOErrorResponse errorResponse) {
                                        WolvesSSOLandingActivity.this.postHideSpinner();

                                        // Failures show the server title and message; the popup's
                                        // OK action clears the form.
                                        WolvesSSOLandingActivity.this.handleAuthError(errorResponse);
                                    }
                                }, creds=new AccountCredentials(AuthenticationType.SPORTSALLIANCE, email, pass));
                    }
                }
            });
            if (buttonView != null) {
                landingLoginButtonFrame.addView(buttonView);
            }


        }
        else if (button.type.equals(SSOConfigData.WorkflowType.SPORTSALLIANCE_REGISTER)) {

            // Register button: tinted white and opens the registration screen instead of
            // authenticating here.
            isSportsAllianceWorkflow = true;

        	/*
        	Add the YC Register button -- inflate, theme, set the callback and add to the layout
        	 */
        	View buttonView = LayoutInflater.from(this).inflate(R.layout.wolves_sso_general_button_full, landingRegisterButtonFrame, false);

            Drawable background = ContextCompat.getDrawable(buttonView.getContext(),  R.drawable.wolves_general_sso_rounded);
            background.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            buttonView.setBackground(background);

            ((TextView) buttonView.findViewById(R.id.wolves_sso_button_text)).setText(button.label);
            ((TextView) buttonView.findViewById(R.id.wolves_sso_button_text)).setTextColor(Color.parseColor(button.textColor));
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final SSOConfigData.Workflow registrationWorkflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.SPORTSALLIANCE_REGISTER);
                    final Intent registerIntent = new Intent(WolvesSSOLandingActivity.this, WolvesRegistrationActivity.class);
                    // Passes the registration workflow, the feature URL (null when none was given)
                    // and the onboarding flag so registration can finish the same way.
                    registerIntent.putExtra("wolves registration workflow", registrationWorkflow);

                    registerIntent.putExtra("wolves registration feature url", featureYCUrl);

                    // set a boolean extra isOnboarding to register activity
                    if (isOnboarding) {
                        registerIntent.putExtra("wolves registration if onboarding", true);
                    } else {
                        registerIntent.putExtra("wolves registration if onboarding", false);
                    }

                    // Request code 10 identifies the registration result in onActivityResult,
                    // which handles only the Facebook case.
                    WolvesSSOLandingActivity.this.startActivityForResult(registerIntent, 10);
                }
            });
            if (buttonView != null) {
                landingRegisterButtonFrame.addView(buttonView);
            }

        }
        else if (button.type.equals(SSOConfigData.WorkflowType.FACEBOOK_SPORTSALLIANCE)) {

            // Facebook button: starts a Facebook read-permission login with the permissions from
            // the SportsAlliance account config.
            isIsSportsAllianceFacebookWorkflow = true;

            // Inflate button from xml file and add to layout
            View buttonView = LayoutInflater.from(this).inflate(R.layout.wolves_sso_facebook_button, landingLoginSocialButtonFrame, false);

            // Set the onClickListener
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Get the config data for this workflow
                    SSOConfigData.AuthAccount accountConfig = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.SPORTSALLIANCE);

                    // With configured permissions the login is started directly; with none, a
                    // default permission list is used and the result callback is registered after
                    // the login starts.
                    if (accountConfig.permissions.size() > 0) {

                        for (String permission : accountConfig.permissions) {
                            DLog.v("SSO|Facebook", "Facebook LoginButton Permission: "  + permission);
                        }
                        // Set permissions
                        LoginManager.getInstance().logInWithReadPermissions(WolvesSSOLandingActivity.this, accountConfig.permissions);
                    } else {
                        DLog.v("SSO|Facebook", "Facebook LoginButton logInWithReadPermissions: " );
                        LoginManager.getInstance().logInWithReadPermissions(WolvesSSOLandingActivity.this, Arrays.asList("public_profile", "email", "basic_info"));
                        authenticateWithThirdPartyCreds();
                    }
                }
            });

            if (buttonView != null) {
                landingLoginSocialButtonFrame.addView(buttonView);
            }
        }

    }

    /**
     * Registers a callback on the Facebook LoginManager. On success it loads the user's profile
     * fields with a Graph "me" request and signs in to SportsAlliance with the Facebook token.
     */
    private void authenticateWithThirdPartyCreds() {
        DLog.v("SSO|Facebook", "Facebook authenticateWithThirdPartyCreds ");
        // Register callback to handle the login result:
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                DLog.v("SSO|Facebook", "Facebook authenticateWithThirdPartyCreds success");

                // The spinner stays up until the SportsAlliance request returns, because the Graph
                // request and authentication run asynchronously.
                WolvesSSOLandingActivity.this.showSpinner();

                final Profile profile = Profile.getCurrentProfile();
                DLog.v("SSO|Facebook", "Login result success:  " + profile);

                // Profile data is only logged; the credentials are built from the Graph response
                // instead.
                if (profile != null) {
                    String userID = profile.getId();
                    String userFirstName = profile.getFirstName();
                    String userMiddleName = profile.getMiddleName();
                    String userLastName = profile.getLastName();
                    String userName = profile.getName();
                    String userProfilepictureUri = profile.getProfilePictureUri(400,400).toString();

                    DLog.v("SSO|Facebook", "Profile:  " + userFirstName + " " + userLastName + " " + userName);
                }

                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                DLog.v("SSO|Facebook", "Graph request completed" + response);
                                if (response != null) {
                                    DLog.v("SSO|Facebook", "Graph request completed and now" + response);
                                    try {

                                        // getString throws JSONException when a field is absent,
                                        // for example when the user withheld the email, and the
                                        // catch below only logs it.
                                        fbEmail = object.getString("email");
                                        DLog.v("SSO|Facebook", "Graph request response:  email: " + fbEmail);
                                        fbFirstName = object.getString("first_name");
                                        DLog.v("SSO|Facebook", "Graph request response:  first name: " + fbFirstName);
                                        fbLastName = object.getString("last_name");
                                        DLog.v("SSO|Facebook", "Graph request response:  last name: " + fbLastName);
                                        long userId = object.getLong("id");
                                        DLog.v("SSO|Facebook", "Graph request completed:  id: " + userId );

                                        // The social credentials carry the provider name, the
                                        // current access token and the Graph name and email; the
                                        // third value is passed as null.
                                        fbLoginCreds = new SportsAllianceSocialCredentials("facebook", AccessToken.getCurrentAccessToken().getToken(), null, fbFirstName, fbLastName, fbEmail);

                                        // Authenticate the user:
                                        BelravelAccountManager.authenticateUser(AuthenticationType.SPORTSALLIANCE,
                                                new BelravelAccountManager.AccountRequestListener() {
                                                    @Override
                                                    public void onSuccess(AccountRequestType req_type, Object response) {

                                                        WolvesSSOLandingActivity.this.postHideSpinner();
                                                        WolvesSSOLandingActivity.this.onSuccessfulFacebookLogin();
                                                    }

                                                    @Override
                                                    public void onFailure(AccountRequestType req_type, int responseCode, final SSOErrorResponse errorResponse) {
                                                        WolvesSSOLandingActivity.this.postHideSpinner();

                                                        // The popup is built on the UI thread because this
                                                        // callback may run elsewhere.
                                                        WolvesSSOLandingActivity.this.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                final String popupMessage;

                                                                // Keeps the text from the first "]" on, including
                                                                // that character: for "[x]Bad" the popup shows
                                                                // "]Bad"; without a "]" the whole message is shown.
                                                                if (errorResponse.errorMessage.indexOf("]") != -1)
                                                                    popupMessage = errorResponse.errorMessage.substring(errorResponse.errorMessage.indexOf("]"));
                                                                else
                                                                    popupMessage = errorResponse.errorMessage;
                                                                Popup.popup(WolvesSSOLandingActivity.this,errorResponse.errorTitle, popupMessage);
                                                            }
                                                        });
                                                    }
                                                }, fbLoginCreds);

                                    } catch (JSONException e) {
                                        DLog.v("SSO|Facebook", "JSON exception"  + object);
                                    }
                                }
                            }

                        });

                DLog.v("SSO|Facebook", "Bundle request");

                Bundle parameters = new Bundle();
                // Restricts the Graph response to the fields read in onCompleted.
                parameters.putString("fields", "id, name, first_name, last_name, email");
                request.setParameters(parameters);
                request.executeAsync();

            }


            @Override
            public void onCancel() {
                DLog.v("SSO|Facebook", "Graph request cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                DLog.v("SSO|Facebook", "Graph request error");
            }
        });

    }

    /**
     * The feature URL wins over onboarding here: with a URL it replaces the top screen and sets
     * ycUrlLaunch; without one, onboarding is also marked finished before closing.
     */
    private void onSuccessfulFacebookLogin() {

        // launch the requested feature if there is one, otherwise close this screen
        if(featureYCUrl != null) {
            YCUrlResolver.get().resolveUrl(featureYCUrl, WolvesSSOLandingActivity.this, URLResolver.LaunchType.REPLACE_TOP);
            ycUrlLaunch = true;
        }
        else {
            if (isOnboarding) {
                WolvesOnboardingActivity.finishOnboarding = true;
                finish();
            }
            else {
                finish();
            }
        }


    }



    /*
     *
     * HELPER FUNCTIONS FOR USERNAME/PASSWORD/STATUS MESSAGES
     *
     * */
    private void hideSoftKeyboard(Activity activity) {
        // Uses the focused view's window token; when nothing has focus there is nothing to hide.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Losing focus checks that field and tints it; gaining focus hides that field's error only.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            validateEditText(view);
        } else {
            removeErrorMessage(view);
        }

    }

    // Remove Eror message when focus = true
    private void removeErrorMessage(View view) {
        // Other view ids fall through the switch and change nothing.
        int id = view.getId();

        switch (id) {
            case R.id.wolves_login_email:
                loginValidateEmail.setVisibility(View.GONE);
                break;

            case R.id.wolves_login_password:
                loginValidatePassword.setVisibility(View.GONE);
                break;

        }
    }

    // Validate when focus = false;
    private void validateEditText(View view) {
        // Get value from input fields
        email = loginEmailAddress.getText().toString();
        pass = loginPassword.getText().toString();

        int id = view.getId();

        switch (id) {
            case R.id.wolves_login_email:
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ViewCompat.setBackgroundTintList(loginEmailAddress, ColorStateList.valueOf(Color.RED));
                    loginValidateEmail.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setBackgroundTintList(loginEmailAddress, ColorStateList.valueOf(Color.GREEN));
                    loginValidateEmail.setVisibility(View.GONE);
                }
                break;

            case R.id.wolves_login_password:
                // Needs a digit, a lower-case and an upper-case letter and 6 to 20 characters:
                // "Abc123" passes, "abc123" and "Ab1" fail.
                if (TextUtils.isEmpty(pass) || !pass.matches("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20}")) {
                    ViewCompat.setBackgroundTintList(loginPassword, ColorStateList.valueOf(Color.RED));
                    loginValidatePassword.setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.setBackgroundTintList(loginPassword, ColorStateList.valueOf(Color.GREEN));
                    loginValidatePassword.setVisibility(View.GONE);
                }
                break;

        }
    }


    /**
     * Stops at the first bad field, so an invalid email hides any password error; the password is
     * only checked for being non-empty here.
     */
    private boolean validateData() {
        // Get value from input fields
        email = loginEmailAddress.getText().toString();
        pass = loginPassword.getText().toString();

        // Validate email
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // setError shows an error on the EditText itself, apart from the caption views toggled
            // by focus validation.
            loginEmailAddress.setError(getString(R.string.sso_validateEmail));
            return false;

            // Validate password
        }
        else if (TextUtils.isEmpty(pass)) {
            loginPassword.setError(getString(R.string.sso_validatePassword));
            return false;
        }

        // both passed
        return true;
    }


    public void handleAuthError(SSOErrorResponse errorResponse) {
        // The popup runs on mainHandler, and OK clears the form so the user retypes both fields.
        Popup.actionPopup(this, mainHandler, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
            @Override
            public void run() {
                WolvesSSOLandingActivity.this.clearForm();
            }
        }, "OK");

    }

    /**
     * Posts to the main handler because the account listener may call back off the UI thread.
     */
    private void endLoginSequence(final int resultCode, final SSOLandingActivity.SSOResultCode yc_result, final AccountCredentials creds) {
        // do things in the UI thread
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if(yc_result != null) {
                    DLog.v("SSO", "Adding yc code to intent in endLoginSequence(): "+ yc_result.name());
                    // Reuses the launching intent as the result, so the caller receives its own
                    // extras plus the result code name and the credentials.
                    Intent intent = getIntent();
                    intent.putExtra("YC SSO auth result code", yc_result.name());
                    intent.putExtra("YC SSO third party service auth credentials", creds);
                    setResult(resultCode, intent);
                } else {
                    setResult(resultCode);
                }

                DLog.v("SSO", "FINISHING");
                // In onboarding the feature URL is not launched: onboarding is marked finished and
                // this screen closes.
                if (isOnboarding) {
                    WolvesOnboardingActivity.finishOnboarding = true;
                    finish();
                }
                else {
                    // Without onboarding, a feature URL replaces the top screen and sets
                    // ycUrlLaunch so onResume closes this one later; otherwise it closes now.
                    if(featureYCUrl != null) {
                        YCUrlResolver.get().resolveUrl(featureYCUrl, WolvesSSOLandingActivity.this, URLResolver.LaunchType.REPLACE_TOP);
                        ycUrlLaunch = true;
                    }
                    else {
                        finish();
                    }
                }

            }
        });

    }

    /**
     * Called on resume, after back press and from the error popup.
     */
    public void clearForm() {
        // clear form data
        loginEmailAddress.setText("");
        loginPassword.setText("");

        // clear focus and background tints
        loginEmailAddress.clearFocus();
        loginPassword.clearFocus();
        ViewCompat.setBackgroundTintList(loginEmailAddress, ColorStateList.valueOf(Color.WHITE));
        ViewCompat.setBackgroundTintList(loginPassword, ColorStateList.valueOf(Color.WHITE));

        // clear error messages
        loginValidateEmail.setVisibility(View.GONE);
        loginValidatePassword.setVisibility(View.GONE);
    }


    /**
     * Intent extra keys callers use to pass the feature id, the feature URL and the onboarding
     * flag to this screen.
     */
    public static final String EXTRA_FEATURE_ID = "WolvesSSOLandingActivity Extra Feature Id";
    public static final String EXTRA_FEATURE_YC_URL = "WolvesSSOLandingActivity Extra YC Url";

    // Whether the screen is shown as part of onboarding
    public static final String EXTRA_IS_ONBOARDING = "WolvesSSOLandingActivity if onboarding";

}
