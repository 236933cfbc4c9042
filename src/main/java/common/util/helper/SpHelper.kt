/*
 * Another name for Prefs in this package; both are the same type.
 */
package common.util.helper

typealias SpHelper = app.data.prefs.Prefs
