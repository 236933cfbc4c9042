/*
 * Alias exposing the shared countdown item model under this package's name.
 */
package com.app.ui.countdown.bean

typealias CountdownBean = com.talmevan.app.countdown.model.CountdownItem
