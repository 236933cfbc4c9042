/*
 * Another name for Prefs in this package; both are the same type.
 */
package core.util.tools

typealias Settings = app.data.prefs.Prefs
