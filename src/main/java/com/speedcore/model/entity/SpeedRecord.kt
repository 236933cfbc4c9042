/*
 * Mutable holder of netDelay, maxSpeed and averageSpeed, all starting at 0.
 */
package com.speedcore.model.entity

class SpeedRecord {
    var netDelay = 0L
    var maxSpeed = 0L
    var averageSpeed = 0L
}
