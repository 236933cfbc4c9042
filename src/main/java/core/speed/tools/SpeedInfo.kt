package core.speed.tools

/** One reading of a run: status 3 delay (ms), 5 live rate, 6 average rate (bytes per second). */
class SpeedInfo(val status: Int, val value: Long)
