/*
 * Serializable record of one speed test, with all values kept as text.
 */
package common.data.model.speed

import java.io.Serializable

/** One saved speed test. */
class SpeedBean : Serializable {
    var createTime: String? = null
    var upSpeed: String? = null
    var downSpeed: String? = null
    var nds: String? = null
    /**
     * Defaults to the current device's model name when the record is created.
     */
    var deviceModel: String? = android.os.Build.MODEL
    var netType: String? = null
    /** The network of the test: the same value as [netType]. */
    var wifiName: String?
        get() = netType
        set(value) { netType = value }
}
