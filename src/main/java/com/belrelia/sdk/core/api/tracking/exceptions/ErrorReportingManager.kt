package com.belrelia.sdk.core.api.tracking.exceptions

import android.util.Log
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSCallback
import com.belrelia.sdk.core.utils.DeviceUtils

class ErrorReportingManager(private val apiProvider: () -> ErrorReportingApi,
                                     private val cacheProvider: () -> CacheManager,
                                     private val sdkConfigProvider: () -> AXSSDK.Config,
                                     private val userRepositoryProvider: () -> UserRepository) {


    //Helper classes for error logging
    class ExceptionInfo: HashMap<String, Any?>()
    class ExceptionsInfo: ArrayList<ExceptionInfo>()


    init {
        /**
         * Construction flushes whatever earlier sessions queued, which makes creating the manager
         * trigger network requests.
         */
        postExceptionData()
    }

    /**
     * Retrieves the queue of exceptions that need to be posted
     */
    private fun getErrorQueue(): ExceptionsInfo {
        // A missing cached queue yields a new empty list, so callers never see null.
        return cacheProvider().exceptions ?: ExceptionsInfo()
    }

    /**
     * Attempt to resend all exceptions
     */
    private fun postExceptionData() {
        // Each report is sent asynchronously, so this loop returns before any request completes
        // and the results arrive only through the callbacks.
        getErrorQueue()?.forEach { sendErrorData(it).executeAsync(object : AXSCallback<Unit, AXSApiError> {
            override fun onError(error: AXSApiError?, statusCode: Int) {
                Log.e(TAG, "Unable to log crash report")
            }
            override fun onSuccess(t: Unit, statusCode: Int) {
                Log.i(TAG, "Logging crash report")
            }
        }) }

        //Always clear
        saveErrorQueue(null)
    }

    /**
     * Overrides the current exception queue
     */
    private fun saveErrorQueue(info: ExceptionsInfo?) {
        // Passing null removes the stored queue, so the next read through getErrorQueue starts
        // from an empty list.
        cacheProvider().exceptions = info
    }

    /**
     * Sends the error data to the reporting service
     */
    private fun sendErrorData(map: Map<String, Any?>): AXSCall<Unit, AXSApiError> {
        return AXSCall<Unit, AXSApiError> { apiProvider().sendErrorData(map) }
    }

    /**
    * Builds a report for the exception with device, app and user details
    * and stores it in the queue. The queue is sent the next time the
    * manager is created.
    *
    * @param exception The exception to log
   */
    fun addToErrorQueue(exception: Throwable) {
        // The queue is read, appended to and written back as a whole, so two concurrent calls can
        // each save their own copy and drop the other's entry.
        val errorQueue = getErrorQueue()

        val identity = AXSSDK.identity.getIdentity()

        val errorMap = ExceptionInfo()
        //Error specific data
        errorMap[APP_NAME_KEY] = APP_NAME
        errorMap[LOG_TYPE_KEY] = LOG_TYPE

        //Identity data
        errorMap[AXS_APP_ID_KEY] = identity.axsAppId
        errorMap[DEVICE_NAME_KEY] = identity.deviceName
        errorMap[DEVICE_OS_KEY] = identity.operatingSystem
        errorMap[DEVICE_TYPE_KEY] = identity.type
        errorMap[CLIENT_ID_KEY] = sdkConfigProvider().shortClientId

        //Package identity details
        DeviceUtils.getPackageInfo()?.let {
            errorMap[APP_BUNDLE_ID_KEY] = it.packageName
            errorMap[APP_BUILD_VERSION_KEY] = it.versionCode.toString()
            errorMap[APP_VERSION_KEY] = it.versionName
        }

        //If user is authorized, add some of their user data
        if (userRepositoryProvider().isAuthorized()) {
            userRepositoryProvider().profile?.let {
                errorMap[USER_ID_KEY] = it.userId
                // A null first or last name is formatted as the text "null" rather than being left
                // out.
                errorMap[USER_NAME_KEY] = "%s %s".format(it.firstName, it.lastName)
                errorMap[USER_EMAIL_KEY] = it.email
                // The email is written under two keys, and the report carries both of them.
                errorMap[EMAIL_KEY] = it.email
            }
        }

        //Throwable specific details
        errorMap[EXCEPTION_REASON_KEY] = exception.message
        // This stores the raw array of stack trace elements rather than a formatted string, so its
        // serialized form depends on how the cache and toJson handle that array.
        errorMap[EXCEPTION_STACK_KEY] = exception.stackTrace

        //Add to queue
        errorQueue.add(errorMap)

        //Save the queue
        saveErrorQueue(errorQueue)
    }

    companion object {
        /**
         * The tag used for logging
         */
        private const val TAG = "ErrorExceptionHandler"

        /**
         * Error logging constants
         */
        private const val LOG_TYPE = "error"
        private const val APP_NAME = "AXS SDK Mobile Android"

        private const val AXS_APP_ID_KEY = "axsAppId"
        private const val DEVICE_NAME_KEY = "deviceName"
        private const val DEVICE_OS_KEY = "deviceOS"
        private const val DEVICE_TYPE_KEY = "deviceType"
        private const val CLIENT_ID_KEY = "clientId"
        private const val APP_NAME_KEY = "application"
        private const val LOG_TYPE_KEY = "log_type"
        private const val APP_BUILD_VERSION_KEY = "appBuildNumber"
        private const val APP_VERSION_KEY = "appVersion"
        private const val APP_BUNDLE_ID_KEY = "appBundleId"
        private const val USER_ID_KEY = "userId"
        private const val USER_NAME_KEY = "userName"
        private const val USER_EMAIL_KEY = "userEmail"
        private const val EMAIL_KEY = "email"
        private const val EXCEPTION_REASON_KEY = "exceptionReason"
        private const val EXCEPTION_STACK_KEY = "exceptionStack"
    }

}
