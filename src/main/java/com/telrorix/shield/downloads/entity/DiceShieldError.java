/*
 * Defines a checked exception that carries a string error code alongside its message or cause.
 * Static helpers read or match that code on any Throwable, and the nested interface lists the code
 * strings. Constructors that take no code fall back to GENERAL.
 */
package com.telrorix.shield.downloads.entity;

public class DiceShieldError extends Exception {
    private final String errorCode;

    public DiceShieldError(String code, String message) {
        super(message);
        this.errorCode = code;
    }

    public DiceShieldError(String message) {
        this(DiceShieldCode.GENERAL, message);
    }

    /**
     * With only a cause, Throwable itself takes the message from the cause's toString.
     */
    public DiceShieldError(Throwable cause) {
        this(DiceShieldCode.GENERAL, cause);
    }

    public DiceShieldError(String code, Throwable cause) {
        super(cause);
        this.errorCode = code;
    }

    public DiceShieldError(String code, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = code;
    }

    /**
     * Returns null for any other Throwable, and also for null, since instanceof is false for null.
     */
    public static String code(Throwable throwable) {
        if (throwable instanceof DiceShieldError)
            return ((DiceShieldError) throwable).getCode();
        return null;
    }

    /**
     * Returns true only when the throwable is a DiceShieldError whose code equals one of the given
     * codes. For example, a tokenExpired error checked against TOKEN_EXPIRED and
     * MISSING_AUTH_TOKEN gives true, while passing no codes gives false.
     */
    public static boolean isOfCodes(Throwable throwable, String... codes) {
        if (throwable instanceof DiceShieldError) {
            for (String code : codes) {
                if (code.equals(((DiceShieldError) throwable).getCode()))
                    return true;
            }
        }
        return false;
    }

    public String getCode() {
        return errorCode;
    }

    public interface DiceShieldCode {
        String GENERAL = "general";
        String DOWNLOAD_IS_BEING_PROCESSED = "downloadIsBeingProcessed";
        String DOWNLOAD_DOES_NOT_EXIST = "downloadDoesNotExist";
        String DOWNLOAD_ALREADY_EXIST = "downloadAlreadyExist";
        String INVALID_URL = "invalidUrl";
        String DOWNLOADS_ON_PAUSE = "downloadsOnPause";
        String DELETE_ERROR = "deleteError";
        String DELETE_OFFLINE_ERROR = "deleteOfflineError";
        String MEDIA_INFO_ERROR = "mediaInfoError";
        String MISSING_API_PARAMS = "missingApiParams";
        String MISSING_AUTH_TOKEN = "missingAuthToken";
        String TOKEN_EXPIRED = "tokenExpired";
        String ACCESS_CHECK_ERROR = "accessCheckError";
        String UNABLE_TO_STORE_LICENSE = "unableToStoreLicense";
        String UNABLE_TO_STORE_IMAGE = "unableToStoreImage";
        String INVALID_ACTION_TOKEN = "invalidActionToken";
    }
}
