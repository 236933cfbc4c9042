package common.data.model.speed

import java.io.Serializable

/** One saved speed test. */
class SpeedBean : Serializable {
    var createTime: String? = null
    var upSpeed: String? = null
    var downSpeed: String? = null
    var nds: String? = null
    var wifiName: String? = null
    var deviceModel: String? = null
    var netType: String? = null
}
