/*
 * Data holds nullable id, title and aword plus a mutable isPlaying flag.
 */
package com.data.model

class MusicListResponse {
    class Data(var id: String? = null, var title: String? = null, var aword: String? = null, var isPlaying: Boolean = false)
}
