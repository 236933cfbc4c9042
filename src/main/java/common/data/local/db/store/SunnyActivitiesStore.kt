/*
 * Reads the bundled activity catalogue from assets on each call and keeps the liked activities as
 * one JSON list in preferences, rewriting the whole list on every change.
 */
package common.data.local.db.store

import android.text.TextUtils
import app.data.prefs.Prefs
import com.appcore.global.App
import com.cytara.mmvvbg.uuopsx.ffghdx.IdTitle
import com.cytara.mmvvbg.uuopsx.ffghdx.SunnyActivitiesDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The activity catalogue shipped in assets/sunny_activities.json, and the liked activities kept in prefs. */
object SunnyActivitiesStore {
    private const val KEY_LIKED = "sunny_liked_activities"

    /**
     * Gson fills these from the JSON keys types and activities.
     */
    private class Catalogue(val types: List<IdTitle>, val activities: List<SunnyActivitiesDetails>)

    /** Parsed anew on each call, so callers may change the objects they get. */
    private fun catalogue(): Catalogue =
        App.getAppContext().assets.open("sunny_activities.json").bufferedReader().use { Gson().fromJson(it, Catalogue::class.java) }

    fun getActivityTypes(): List<IdTitle> = catalogue().types

    fun getAllActivities(): List<SunnyActivitiesDetails> = catalogue().activities

    fun getLikedActivities(): List<SunnyActivitiesDetails> {
        val json = Prefs.getString(KEY_LIKED)
        // No stored value yet means no likes, returned as an empty mutable list.
        if (TextUtils.isEmpty(json)) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<SunnyActivitiesDetails>>() {}.type)
    }

    /** Appends [d] marked liked, replacing an earlier entry with its id. */
    fun addLike(d: SunnyActivitiesDetails) {
        // Dropping any entry with the same id first keeps one per id; liking again moves it to the
        // end.
        val liked = getLikedActivities().filter { it.id != d.id } + d.copy(isCollect = true)
        Prefs.putString(KEY_LIKED, Gson().toJson(liked))
    }

    fun removeLike(d: SunnyActivitiesDetails) {
        // Removing an id that is not present rewrites the same list unchanged.
        Prefs.putString(KEY_LIKED, Gson().toJson(getLikedActivities().filter { it.id != d.id }))
    }
}
