/*
 * Sends feedback to the API by building a fresh service on each call, running the call inside
 * runRequest, and mapping the response status to an ApiResult.
 */
package app.feedback.repository.remote

import app.common.util.runRequest
import app.network.api.ApiClient
import com.core.model.ApiResult
import com.core.model.FeedbackRequest
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback (request: FeedbackRequest) : ApiResult<String> = runRequest {
        requestFeedback(request)
    }

    private suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String> {
        // A new client and service are created per request, and no state is kept between calls.
        val api = ApiClient(2).createService()
        with (api.sendFeedback(request)) {
            // Only status 200 is a success; any other code, including other 2xx codes, becomes an
            // Error.
            return if (code == 200) {
                ApiResult.Success(data)
            } else {
                // The response message is appended directly to the text, with no separator.
                ApiResult.Error(IOException("Failed to get feedback" + message))
            }
        }
    }
}
