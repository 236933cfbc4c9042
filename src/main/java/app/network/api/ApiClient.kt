/*
 * Declares the feedback endpoint and builds a Retrofit service for it. ApiClient makes an OkHttp
 * client whose connect and read timeouts are equal, points Retrofit at the api_base_url string
 * resource and parses JSON with Gson into FeedbackResponse. Every createService() call builds a
 * new client and a new Retrofit instance.
 */
package app.network.api

import com.appcore.global.App
import com.core.model.FeedbackRequest
import com.rx.wifi.sudao.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and fields missing
 * from the JSON keep 0 or an empty string.
 */
class FeedbackResponse(val code: Int = 0, val data: String = "", val message: String = "")

interface ApiService {
    @POST("api/feedback")
    suspend fun sendFeedback(@Body request: FeedbackRequest): FeedbackResponse
}

/** [timeoutSeconds]: connect and read timeout of the client. */
class ApiClient(private val timeoutSeconds: Int) {
    fun createService(): ApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(App.getAppContext().getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
