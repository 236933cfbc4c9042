/*
 * Sends a feedback request through the repository on viewModelScope and publishes one string per
 * submit on resultLiveData. The string is the success data, or the exception's message, or its
 * toString when the message is null.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.repository.FeedbackRepository
import com.core.model.ApiResult
import com.core.model.FeedbackRequest
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {
    private val result = MutableLiveData<String>()
    val resultLiveData: LiveData<String> = result

    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            // Uses value, which needs the main thread; viewModelScope resumes on the main
            // dispatcher after the suspending call.
            result.value = when (val r = repository.feedback(request)) {
                is ApiResult.Success -> r.data
                is ApiResult.Error -> r.exception.message ?: r.exception.toString()
            }
        }
    }
}
