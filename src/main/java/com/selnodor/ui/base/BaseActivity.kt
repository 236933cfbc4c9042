/*
 * Alias exposing the shared base activity under this package's name.
 */
package com.selnodor.ui.base

typealias BaseActivity = com.talmevan.app.base.BaseActivity
