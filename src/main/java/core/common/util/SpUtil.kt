/*
 * Another name for Prefs in this package; both are the same type.
 */
package core.common.util

typealias SpUtil = app.data.prefs.Prefs
