package core.logic.tools

/** Keeps the latest measured speed for the whole app. */
class SpeedHolder private constructor() {
    @Volatile
    private var speed = 0f

    fun setSpeed(value: Float) {
        speed = value
    }

    companion object {
        private val holder = SpeedHolder()
        fun instance() = holder
    }
}
