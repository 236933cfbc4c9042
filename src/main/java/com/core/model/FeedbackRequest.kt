/*
 * Mutable request body; the text fields start as null and feedbackType starts at 0.
 */
package com.core.model

class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 0
}
