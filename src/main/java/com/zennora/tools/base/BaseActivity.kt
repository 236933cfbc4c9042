/*
 * Another name for the zennora app base activity; both are one class.
 */
package com.zennora.tools.base

typealias BaseActivity = com.zennora.app.base.BaseActivity
