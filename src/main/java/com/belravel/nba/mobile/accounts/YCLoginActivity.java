/*
 * Drives a login screen for single sign-on workflows. onCreate reads a workflow config and a
 * link-account flag from the launching intent, caches the workflow type in flags and keeps the
 * "login" step config, then a login fragment is shown. The fragment calls requestLogin, which
 * builds credentials for the workflow type and sends a link or authenticate request to
 * BelravelAccountManager, with requestListener as the callback. The listener turns each result
 * into a popup, a registration redirect or a call to endLoginSequence, which sets the activity
 * result and finishes. config and creds are shared by requestLogin and the listener, so config
 * must be set before any request is sent.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;

import uk.co.spurs.official.R;

/**
 * Overrides the YinzMenuActivity hooks populateTitlebar, populateViews, shouldHideTitlebar and
 * hideorshowBottomNav to shape the screen for the current workflow.
 */
public class YCLoginActivity extends YinzMenuActivity {

    /**
     * Intent extra key whose value must be a serializable SSOConfigData.Workflow. It must be
     * present, because onCreate reads config.type without checking for null.
     */
    public static final String EXTRA_WORKFLOW_CONFIG = "LoginActivity workflow config";
    /**
     * Boolean intent extra that defaults to false. When it is false, requestLogin sends
     * authenticate requests. When it is true, it sends link requests instead.
     */
    public static final String EXTRA_LINK_ACCOUNT = "Login Activity is link account";

    /**
     * These flags are set once in onCreate from config.type. Each compares the type to a different
     * constant, so at most one can be true. isVeritixWorkflow covers both VERITIX and VERITIX2.
     */
    private boolean isTicketmasterWorkflow;
    private boolean isOnesportWorkflow;
    private boolean isCleengWorkflow;
    private boolean is500FriendsWorkflow;
    private boolean isVeritixWorkflow;
    private boolean isInvisionWorkflow;
    private boolean isSportsgroundWorkflow;
    private boolean isSportsAllianceWorkflow;
    private boolean isLinkAccountFlow;
    private SSOConfigData.Workflow config;
    private RegistrationData loginData;
    private boolean registered;
    /**
     * Holds the credentials last built by requestLogin and starts as null. The listener and
     * redirectToBelravelRegistration pass it back in the result. The BelraVel path never assigns
     * it.
     */
    private AccountCredentials creds;

    /**
     * Holds the workflow's "login" step. It supplies the titlebar title, the fragment's setup and
     * the forgot-password URL in extraData.
     */
    private SSOConfigData.WorkflowStepConfig loginStepConfig;

    /**
     * Every request from requestLogin shares this one listener. The request type picks the outer
     * branch of each callback, and config.type picks the inner one.
     */
    BelravelAccountManager.AccountRequestListener requestListener = new BelravelAccountManager.AccountRequestListener() {

        // Success closes the screen for each known workflow type. A type not listed in the inner
        // switch logs nothing and leaves the screen open.
        public void onSuccess(final AccountRequestType request, final Object result){
            switch(request){
                case REGISTER:
                case AUTHENTICATE:
                    switch(config.type){
                        case BELRAVEL_LOGIN:
                        {
                            DLog.v("SSO", "Successful YC auth, now getting user profile");
                            // A null result code makes endLoginSequence set only RESULT_OK, so the
                            // caller gets no code or credentials for a BELRAVEL_LOGIN success.
                            endLoginSequence(RESULT_OK, null, null);
                        }
                        break;
                        case SPORTSALLIANCE_LOGIN:
                        {
                            DLog.v("SSO", "Successful YC auth, now getting user profile");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                        }
                        break;
                        case TICKETMASTER:
                            DLog.v("SSO", "Successful TM login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case ONESPORT:
                        case STREAM_AMG_LOGIN:
                            DLog.v("SSO", "Successful OneSport login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case CLEENG:
                            DLog.v("SSO", "Successful Cleeng login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case FF_LOGIN:
                            DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case VERITIX:
                        case VERITIX2:
                           DLog.v("SSO", "Successful Veritix login, now returning to ssolanding to launch feature");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                           // endLoginSequence only posts the finish to mainHandler, so this
                           // integration event still runs before the activity closes.
                           IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
                           break;
                        case INVISION:
                            DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                        case SPORTSGROUND_LOGIN:
                            DLog.v("SSO", "Successful Sportsground login, now returning to ssolanding to launch feature");
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_SUCCESS, creds);
                            break;
                    }
                    break;
                case LINK_ACCOUNT:
                    // Link success returns LINK_ACCOUNT_SUCCESS together with creds. For types not
                    // listed here, nothing happens, and the spinner is not hidden.
                    switch(config.type){
                       case ONESPORT:
                       case STREAM_AMG_LOGIN:
                           DLog.v("SSO", "Successful OneSport link, now returning to link account activity");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                       case CLEENG:
                           DLog.v("SSO", "Successful Cleeng link, now returning to link account activity");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                       case FF_LOGIN:
                           DLog.v("SSO", "Successful FF login, now returning to ssolanding to launch feature");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                       case TICKETMASTER:
                           DLog.v("SSO", "Successful TM link, now returning to link account activity");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                       case INVISION:
                           DLog.v("SSO", "Successful Invision login, now returning to ssolanding to launch feature");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                       case VERITIX:
                       case VERITIX2:
                           DLog.v("SSO", "Successful Veritix link, now returning to link account activity");
                           endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_SUCCESS, creds);
                           break;
                    }
                    break;
            }
        }

        // The spinner is hidden first, so every path below has it cleared, including the silent
        // returns. Handled cases return early. Anything that breaks out of the outer switch
        // reaches the generic popup at the end.
        public void onFailure(final AccountRequestType request, final int errorCode, final SSOErrorResponse error){
            postHideSpinner();
            switch(request){
                case AUTHENTICATE:
                   // Each path in this inner switch returns, so an AUTHENTICATE failure never
                   // falls into the LINK_ACCOUNT case or reaches the generic popup.
                   switch(config.type){
                       case TICKETMASTER:
                       case FF_LOGIN:
                       case INVISION:
                       {
                           // For these third-party workflows a 403 means the service answered but
                           // the BelraVel side rejected the user. A NO_YC_ACCOUNT error leads to
                           // registration, and bad credentials or a failed lookup show the
                           // credential error popup. Any other 403 code returns silently with no
                           // popup, leaving only the hidden spinner.
                           if(errorCode == 403) {
                              // error.errorCode is the API-level code carried in the response. It
                              // is separate from the HTTP status passed in errorCode.
                              SSOErrorResponse.APIErrorCode err = error.errorCode;
                              DLog.v("SSO", "FOund no YC account logging in with 3P.  api error: " + err);
                              if (err == SSOErrorResponse.APIErrorCode.NO_YC_ACCOUNT) {
                                  redirectToBelravelRegistration(config.type);
                              }
                              else if((err == SSOErrorResponse.APIErrorCode.INVALID_CREDS) ||
                                      (err == SSOErrorResponse.APIErrorCode.LOOKUP_FAILED)){
                                  handleAuthError(error);
                              }
                              return;
                           }
                           else{ //a generic auth error
                               // For non-403 failures, a popup shows the server's title and
                               // message. Pressing OK clears the password and keeps the email.
                               Popup.actionPopup(YCLoginActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable(){
                                   public void run(){
                                       clearForm();
                                   }
                               }, "OK");
                               return;
                           }
                       }
                       default:
                       {
                           // For other workflow types, any authenticate failure goes to the
                           // credential-error popup, whatever the HTTP status.
                           handleAuthError(error);
                           return;

                       }
                   }
                case LINK_ACCOUNT:
                    switch(config.type){
                        case ONESPORT:
                        case CLEENG:
                        case FF_LOGIN:
                        case TICKETMASTER:
                        case VERITIX:
                        case VERITIX2:
                        case INVISION:
                            // Link failure still returns RESULT_OK. The caller learns the outcome
                            // from the LINK_ACCOUNT_FAILURE code, and the credentials are null.
                            endLoginSequence(RESULT_OK, SSOLandingActivity.SSOResultCode.LINK_ACCOUNT_FAILURE, null);
                            return;
                        default:
                            // Other types return silently, so the screen stays open with the
                            // spinner already hidden.
                            return;
                    }
                case REGISTER:
                   switch(config.type){
                       case ONESPORT:
                       case CLEENG:
                           // A 403 on register for ONESPORT or CLEENG redirects to BelraVel
                           // registration. Any other failure falls through to the generic popup
                           // below.
                           if(errorCode == 403){
                               redirectToBelravelRegistration(config.type);
                               return;
                           }
                       default:
                           break;
                   }
                   break;
                case GET_SEAT_INFO:
                    // A failure to get seat info closes the screen with a plain RESULT_OK and no
                    // extras, just like a BELRAVEL_LOGIN success.
                    endLoginSequence(RESULT_OK, null, null);
                    return;
                default:
                    break;
            }

            // This is reached by REGISTER failures that were not redirected and by request types
            // that have no case above. The popup offers only OK, which clears the password, and no
            // second action.
            DLog.v("SSO", "Default block in onFailure being called");
            Popup.actionPopup(YCLoginActivity.this, mainHandler, error.errorTitle, error.errorMessage, new Runnable(){
                public void run(){
                    clearForm();
                }
            }, "OK", null, null);

        }
    };

    /**
     * config, the flags and loginStepConfig are set before super.onCreate, because
     * populateTitlebar and populateViews read loginStepConfig.
     */
    public void onCreate(Bundle savedInstanceState) {
        DLog.v("Calling onCreate() in YCLoginActivity");
        Intent intent = getIntent();
        isLinkAccountFlow = intent.getBooleanExtra(EXTRA_LINK_ACCOUNT, false);
        config = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW_CONFIG);
        DLog.v("SSO", "found config: " + (config != null) + " type: " + config.type);
        isTicketmasterWorkflow = (config.type == SSOConfigData.WorkflowType.TICKETMASTER);
        isOnesportWorkflow = (config.type == SSOConfigData.WorkflowType.ONESPORT);
        isCleengWorkflow = (config.type == SSOConfigData.WorkflowType.CLEENG);
        is500FriendsWorkflow = (config.type == SSOConfigData.WorkflowType.FF_LOGIN);
        isVeritixWorkflow = (config.type == SSOConfigData.WorkflowType.VERITIX || config.type == SSOConfigData.WorkflowType.VERITIX2);
        isInvisionWorkflow = (config.type == SSOConfigData.WorkflowType.INVISION);
        isSportsgroundWorkflow = (config.type == SSOConfigData.WorkflowType.SPORTSGROUND_LOGIN);
        isSportsAllianceWorkflow = (config.type == SSOConfigData.WorkflowType.SPORTSALLIANCE_LOGIN);
        // The workflow must define a "login" step, because the next line reads its description
        // without a null check.
        loginStepConfig = config.getStepConfig("login");
        DLog.v("SSO", "Found loginStepCOnfig: " + (loginStepConfig != null) + " descr: " + loginStepConfig.description);
        super.onCreate(savedInstanceState);
        // loginData is filled only on the BelraVel path of requestLogin.
        loginData = new RegistrationData();
        // titlebar can be null here, so it is hidden only when it exists.
        if(titlebar != null) {
           titlebar.setVisibility(View.GONE);
        }
        runOnUiThread(new Runnable() {
           public void run() {
              populate();

           }
        });

    }

    /**
     * Builds for the Wolves app hide the titlebar, and hideorshowBottomNav returns false for them.
     * All other builds keep the titlebar and return true.
     */
    @Override
    protected boolean shouldHideTitlebar(){
        if(Config.isWolvesApp())
            return true;
        return false;
    }

    @Override
    protected boolean hideorshowBottomNav(){
        return !Config.isWolvesApp();
    }

    @Override
    protected void populateTitlebar(){
       super.populateTitlebar();
       // The screen title comes from the login step config, not from a fixed resource.
       setTitle(loginStepConfig.title);
    }

    @Override
    protected void populateViews() {
       setContentView(R.layout.yc_login_activity);

       // Both fragments are added to content_frame under the tag "Login". clearForm finds the
       // fragment by that tag and casts it using the same Config.isWolvesApp check, so the tag and
       // the check must stay in step.
       if(Config.isWolvesApp()) {
           getFragmentManager().beginTransaction()
                   .addToBackStack(null)
                   .add(R.id.content_frame, WolvesLoginFragment.newInstance(loginStepConfig), "Login")
                   .commit();
       }
       else {
           getFragmentManager().beginTransaction()
                   .addToBackStack(null)
                   .add(R.id.content_frame, YCLoginFragment.newInstance(loginStepConfig), "Login")
                   .commit();
       }
    }

    private void populate() {
    }

    @Override
    public String getAnalyticsMajorString(){
       return "LOGIN";
    }

    /**
     * Sends the login request for this workflow. Each third-party branch saves its credentials in
     * creds, so success and redirect results can pass them back to the caller. The plain BelraVel
     * path sends loginData instead and leaves creds untouched, so its success result carries no
     * credentials.
     */
    public void requestLogin(String email, String pass){
       // Every path that ends the request hides the spinner again, through postHideSpinner in
       // onFailure or through endLoginSequence.
       showSpinner();

       // Link mode builds creds for the listed types and calls linkAccount. SPORTSGROUND_LOGIN,
       // SPORTSALLIANCE_LOGIN, BELRAVEL_LOGIN and any other unlisted type send no request.
       if(isLinkAccountFlow){
         switch(config.type){
            case VERITIX:
            case VERITIX2:
               // A VERITIX2 config produces VERITIX2 credentials, and a VERITIX config produces
               // VERITIX credentials.
               creds = new AccountCredentials(config.type == SSOConfigData.WorkflowType.VERITIX2 ? AuthenticationType.VERITIX2 : AuthenticationType.VERITIX, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case ONESPORT:
               creds = new AccountCredentials(AuthenticationType.ONESPORT, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case CLEENG:
               creds = new AccountCredentials(AuthenticationType.CLEENG, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case FF_LOGIN:
               creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case TICKETMASTER:
               creds = new AccountCredentials(AuthenticationType.TICKETMASTER, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case INVISION:
               creds = new AccountCredentials(AuthenticationType.INVISION, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               return;
            case STREAM_AMG_LOGIN:
               creds = new AccountCredentials(AuthenticationType.STREAM_AMG, email, pass);
               BelravelAccountManager.linkAccount(requestListener, creds);
               break;
            default:
               break;
         }
       }
       else {
          // The flags are tested in order, but only one can be true. STREAM_AMG_LOGIN has no flag
          // and is matched on config.type directly. A type that matches none of them, such as
          // BELRAVEL_LOGIN, takes the final branch.
          if(isTicketmasterWorkflow){
            creds = new AccountCredentials(AuthenticationType.TICKETMASTER, email, pass);
            BelravelAccountManager.authenticateUser(AuthenticationType.TICKETMASTER, requestListener, creds);
         }
         else if (isVeritixWorkflow) {
             AuthenticationType at = config.type == SSOConfigData.WorkflowType.VERITIX2 ? AuthenticationType.VERITIX2 : AuthenticationType.VERITIX;
             creds = new AccountCredentials(at, email, pass);
             BelravelAccountManager.authenticateUser(at, requestListener, creds);
         }
         else if(isOnesportWorkflow) {
           creds = new AccountCredentials(AuthenticationType.ONESPORT, email, pass);
           BelravelAccountManager.authenticateUser(AuthenticationType.ONESPORT, requestListener, creds);
         }
         else if(isCleengWorkflow){
           creds = new AccountCredentials(AuthenticationType.CLEENG, email, pass);
           BelravelAccountManager.authenticateUser(AuthenticationType.CLEENG, requestListener, creds);
         }
         else if(is500FriendsWorkflow){
           creds = new AccountCredentials(AuthenticationType.FIVE_HUNDRED_FRIENDS, email, pass);
           BelravelAccountManager.authenticateUser(AuthenticationType.FIVE_HUNDRED_FRIENDS, requestListener, creds);
         }
         else if(isInvisionWorkflow) {
            creds = new AccountCredentials(AuthenticationType.INVISION, email, pass);
            BelravelAccountManager.authenticateUser(AuthenticationType.INVISION, requestListener, creds);
         }
         else if(isSportsgroundWorkflow) {
            creds = new AccountCredentials(AuthenticationType.SPORTSGROUND, email, pass);
            BelravelAccountManager.authenticateUser(AuthenticationType.SPORTSGROUND, requestListener, creds);
         }
         else if(isSportsAllianceWorkflow) {
             creds = new AccountCredentials(AuthenticationType.SPORTSALLIANCE, email, pass);
             BelravelAccountManager.authenticateUser(AuthenticationType.SPORTSALLIANCE, requestListener, creds);
         }
         else if(config.type == SSOConfigData.WorkflowType.STREAM_AMG_LOGIN) {
            creds = new AccountCredentials(AuthenticationType.STREAM_AMG, email, pass);
            BelravelAccountManager.authenticateUser(AuthenticationType.STREAM_AMG, requestListener, creds);
         }
         else{
             // The email and password go into loginData, which is the request body for this path.
             // creds is not set here.
             loginData.setEmail(email);
             loginData.setPassword(pass);
             AuthenticationType auth = AuthenticationType.BELRAVEL;
             // The SSO login analytics event is posted only for the BelraVel login path.
             RxBus.getInstance().post(new AnalyticsEventSSOLogin(auth));
             BelravelAccountManager.authenticateUser(auth, requestListener, loginData);
         }
       }
    }


    /**
     * The "credential_error" step must exist, because its buttons map is read without a null
     * check. If that map has a "register" button, the popup gets a second action labelled with
     * that button's label, which resolves its ycUrl through YCUrlResolver. Otherwise only OK is
     * shown. In both cases, OK clears the password and keeps the email.
     */
    public void handleAuthError(SSOErrorResponse error){

        HashMap<String, SSOConfigData.WorkflowButton> btns = config.getStepConfig("credential_error").buttons;
        Runnable cleanup = new Runnable(){
            public void run(){
                clearForm();
            }
        };

        if(!btns.containsKey("register")){
            Popup.actionPopup(YCLoginActivity.this, mainHandler, error.errorTitle, error.errorMessage, cleanup, "OK");
        }
        else{
            final SSOConfigData.WorkflowButton registerButton = btns.get("register");
            Popup.actionPopup(YCLoginActivity.this, mainHandler, error.errorTitle, error.errorMessage, cleanup, "OK", new Runnable() {
                public void run() {
                    YCUrlResolver.get().resolveUrl(registerButton.ycUrl, YCLoginActivity.this);
                }
            }, registerButton.label);
        }
    }

    /**
     * BELRAVEL_LOGIN and any unlisted type give a null code. In that case endLoginSequence sets
     * only RESULT_OK, with no extras.
     */
    private void redirectToBelravelRegistration(SSOConfigData.WorkflowType workflowType){
      SSOLandingActivity.SSOResultCode code = null;
     switch(workflowType){
        case BELRAVEL_LOGIN:
            break;
        case TICKETMASTER:
        case ONESPORT:
        case CLEENG:
        case FF_LOGIN:
        case VERITIX:
        case VERITIX2:
        case INVISION:
            code = SSOLandingActivity.SSOResultCode.THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION;
            break;
     }
     // The credentials from the last requestLogin go back to the caller together with the code.
     endLoginSequence(RESULT_OK, code, creds);
   }

    /**
     * The spinner is hidden at once, while setting the result and finishing are posted to
     * mainHandler to run after the current callback returns. With a non-null code, the code's name
     * and the credentials, which may be null, are added as extras to the activity's own intent.
     * That intent is then returned as the result data. For example, a TICKETMASTER authenticate
     * success returns RESULT_OK with "THIRD_PARTY_LOGIN_SUCCESS" and the TICKETMASTER credentials.
     */
    private void endLoginSequence(final int resultCode, final SSOLandingActivity.SSOResultCode yc_result, final AccountCredentials creds){
      postHideSpinner();
      mainHandler.post(new Runnable() {
         public void run() {
             if (yc_result != null) {
                 DLog.v("SSO", "Adding yc code to intent in endLoginSequence(): " + yc_result.name());
                 // The launching intent is reused, so the result data also carries its original
                 // extras, including the workflow config and the link-account flag.
                 Intent intent = YCLoginActivity.this.getIntent();
                 intent.putExtra("YC SSO auth result code", yc_result.name());
                 intent.putExtra("YC SSO third party service auth credentials", creds);
                 setResult(resultCode, intent);
             } else {
                 setResult(resultCode);
             }
             DLog.v("SSO", "FINISHING");
             finish();
         }
      });
   }

   public void startForgotPassword(){

     // If the login step's extraData has "forgot_password_url", that value is cast to String and
     // opened in WebActivity. Otherwise the YCForgotPasswordActivity screen opens.
     if(loginStepConfig != null && loginStepConfig.extraData.containsKey("forgot_password_url")){
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra("Web activity extra url", (String) loginStepConfig.extraData.get("forgot_password_url"));
        startActivity(webIntent);
     }
     else{
        startActivity(new Intent(this, YCForgotPasswordActivity.class));
     }
   }

   /**
    * This overload clears only the password and keeps the email, so the user can simply retype the
    * password after an error.
    */
   private void clearForm() {
       clearForm(false, true);
   }

   /**
    * The fragment class is chosen by the same Config.isWolvesApp check used in populateViews.
    * Nothing is cleared if no fragment with the tag "Login" has been added yet.
    */
   private void clearForm(boolean clearEmail, boolean clearPassword) {
       if(!Config.isWolvesApp()) {
           YCLoginFragment lf = (YCLoginFragment) getFragmentManager().findFragmentByTag("Login");
           if(lf != null)
               lf.clearForm(clearEmail, clearPassword);
       }
       else {
           WolvesLoginFragment lf = (WolvesLoginFragment) getFragmentManager().findFragmentByTag("Login");
           if(lf != null)
               lf.clearForm(clearEmail, clearPassword);
       }
   }

}
