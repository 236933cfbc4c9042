/*
 * Gives CountdownItem a second name; both refer to the same class.
 */
package com.talmevan.app.countdown.bean

typealias CountdownBean = com.talmevan.app.countdown.model.CountdownItem
