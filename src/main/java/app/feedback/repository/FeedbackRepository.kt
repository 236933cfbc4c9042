/*
 * Hands a feedback request to the remote data source and returns the resulting ApiResult to the
 * caller unchanged.
 */
package app.feedback.repository

import app.feedback.repository.remote.RemoteDataSource
import com.core.model.ApiResult
import com.core.model.FeedbackRequest

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {

    /**
     * Success and Error results both pass straight through, so callers must handle each case.
     */
    suspend fun feedback(request: FeedbackRequest) : ApiResult<String> {
        val response = feedbackRemoteDataSource.feedback(request)

        if (response is ApiResult.Success) {
        }

        return response
    }
}
