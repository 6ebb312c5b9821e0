/*
 * Runs an HTTP request built by a suspend builder and turns the OkHttp response into an
 * AXSResponse holding parsed data or a parsed error plus the status code. The blocking, suspending
 * and callback entry points all go through executeInternal, and the callback form keeps its Job so
 * cancel can stop it.
 */
package com.belrelia.sdk.core.networking

import com.belrelia.sdk.core.utils.LogUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import okhttp3.Response

class AXSCall<Data : Any, Error : AXSApiError>(
    private val requestBuilder: suspend CoroutineScope.() -> AXSRequest<Data, Error>
) {
    private var job: Job? = null

    @Throws(IOException::class)
    private fun proceed(
        response: Response,
        request: AXSRequest<Data, Error>
    ): AXSResponse<Data, Error> = response.run {
        // Successful bodies are streamed to dataReader, while failed bodies are read whole as a
        // string and passed to errorReader with the status code; a missing body leaves that side
        // null.
        if (isSuccessful) {
            val data = body()?.byteStream()?.let { inputStream ->
                request.dataReader(inputStream)
            }
            AXSResponse(data, null, code())
        } else {
            val error = body()?.string()?.let { json ->
                request.errorReader(json, code())
            }
            AXSResponse(null, error, code())
        }
    }

    fun cancel() = job?.cancel()

    /**
     * Each read blocks the calling thread for a full new execution.
     */
    val data get() = execute().data

    fun execute(): AXSResponse<Data, Error> = runBlocking {
        executeInternal()
    }

    suspend fun executeAsync(): AXSResponse<Data, Error> {
        return executeInternal()
    }

    fun executeAsync(onResult: AXSCallback<Data, Error>) {
        executeAsync(onResult, onResult)
    }

    fun executeAsync(onSuccess: AXSSuccessCallback<Data>, onError: AXSErrorCallback<Error>) {
        // A fresh Job replaces any earlier one, so cancel reaches only the latest callback call.
        job = Job()
        val defaultDispatcher = Dispatchers.Default
        CoroutineScope(defaultDispatcher).also { scope ->
            CoroutineScope(scope.coroutineContext + job!!).launch {
                val response = executeInternal()
                withContext(Dispatchers.Main) {
                    val data = response.data
                    // Null data, including a successful response with no body, goes to onError.
                    if (data != null) {
                        onSuccess.onSuccess(data, response.responseCode)
                    } else {
                        onError.onError(response.error, response.responseCode)
                    }
                }
            }
        }
    }

    internal suspend fun executeInternal(): AXSResponse<Data, Error> = coroutineScope<AXSResponse<Data, Error>> {
        try {
            val request = requestBuilder()
            val ret = request.response
            // A request that already carries a response skips the network call.
            if (ret != null) return@coroutineScope ret
            proceed(request.build().execute(), request)
        } catch (e: Exception) {
            LogUtils.e("AXSCall", e)
            AXSResponse(null, null, -1)
        }
    }
}
