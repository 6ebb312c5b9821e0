/*
 * An SSOResponse for failed calls that adds a typed error code plus a title and message to show
 * the user. The code is read from the reply's ErrorCode element. Null or unrecognised text becomes
 * UNKNOWN.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

public class SSOErrorResponse extends SSOResponse {

    public static final String ERROR_NO_YC_ACCOUNT = "ACCOUNT_NOT_FOUND";
    public static final String ERROR_INVALID_CREDS = "INVALID_CREDENTIALS";
    public static final String ERROR_EMAIL_VERIFICATION = "Email Verification";
    public static final String ERROR_LOOKUP_FAILED = "LOOKUP_FAILED";

    public String errorTitle;
    public String errorMessage;
    public APIErrorCode errorCode;

    public static enum APIErrorCode{


        NO_YC_ACCOUNT,
        INVALID_CREDS,
        EMAIL_VERIFICATION,
        LOOKUP_FAILED,
        UNKNOWN;


        /**
         * The null check must come first, because a switch on a null String throws
         * NullPointerException. For example, "INVALID_CREDENTIALS" maps to INVALID_CREDS, while
         * "invalid_credentials" falls to UNKNOWN because the match is case-sensitive.
         */
        public static APIErrorCode fromString(String errorCodeRaw){
            if(errorCodeRaw == null){
                return UNKNOWN;
            }
            switch(errorCodeRaw){
                case ERROR_NO_YC_ACCOUNT:{
                    return NO_YC_ACCOUNT;
                }
                case ERROR_INVALID_CREDS:{
                    return INVALID_CREDS;
                }
                case ERROR_EMAIL_VERIFICATION:{
                    return EMAIL_VERIFICATION;
                }
                case ERROR_LOOKUP_FAILED:{
                    return LOOKUP_FAILED;
                }
                default: {
                    return UNKNOWN;
                }
            }
        }
    }


    /**
     * Used by RestClient: the error code comes from the node, while the title and message come
     * from the caller. With a null node the code is UNKNOWN and the caller's text is still kept.
     */
    public SSOErrorResponse(Node responseNode, int responseCode, String errorTitle, String errorMsg){
        super(responseNode, responseCode);
        if(responseNode != null){
            try{
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            }catch(IllegalArgumentException exception){
                errorCode = APIErrorCode.UNKNOWN;
                exception.printStackTrace();
            }
        }
        else{
            DLog.v("SSOErrorResponse", "response node is null");
            this.errorCode = APIErrorCode.UNKNOWN;
        }


        this.errorTitle = errorTitle;
        this.errorMessage = errorMsg;
    }

    /**
     * Takes the title and message from the UserMessage element's Title and Content children. If a
     * node has no UserMessage child, both stay null.
     */
    public SSOErrorResponse(Node responseNode, int responseCode){
        super(responseNode, responseCode);

        if(responseNode != null){
            Node userMessageNode = responseNode.getChildWithName("UserMessage");
            try{
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            }catch(IllegalArgumentException exception){
                errorCode = APIErrorCode.UNKNOWN;
                exception.printStackTrace();
            }
            if(userMessageNode != null){
                this.errorTitle = userMessageNode.getTextForChild("Title");
                this.errorMessage = userMessageNode.getTextForChild("Content");
            }
        }
        else{
            // A null node gets a generic title and a retry message in place of server text.
            errorCode = APIErrorCode.UNKNOWN;
            errorTitle = "Unknown Error Occurred";
            errorMessage = "Please try again later. If this error continues to occur please send an error message to support@vendor.example along with app version and Android OS version";
        }
    }

    public int getHttpResponseCode(){
        return super.getHttpResponseCode();
    }

}
