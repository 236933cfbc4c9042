/*
 * Holds one detail record: a parent id, its own id, a title, content, an image string and a
 * collect flag that starts false.
 */
package com.cytara.mmvvbg.uuopsx.ffghdx

import java.io.Serializable

/**
 * This class is Serializable, so any property added here must also be serializable, or Java
 * serialization fails.
 */
data class SunnyActivitiesDetails(
    var parentId: Int,
    var id: Int,
    var title: String,
    var content: String,
    var imageString: String,
    var isCollect: Boolean = false,
) : Serializable {
    override fun toString(): String {
        return "SunnyActivitiesDetails(parentId=$parentId, id=$id, title='$title', content='$content'" +
            ", imageString='$imageString', isCollect=$isCollect)"
    }
}
