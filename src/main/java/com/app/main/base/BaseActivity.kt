/*
 * Alias exposing the shared base activity under this package's name.
 */
package com.app.main.base

typealias BaseActivity = com.zennora.app.base.BaseActivity
