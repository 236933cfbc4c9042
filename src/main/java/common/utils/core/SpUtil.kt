/*
 * Another name for Prefs in this package; both are the same type.
 */
package common.utils.core

typealias SpUtil = app.data.prefs.Prefs
