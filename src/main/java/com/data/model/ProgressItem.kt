/*
 * A label with an optional Int icon and a mutable isComplete flag.
 */
package com.data.model

class ProgressItem(val icon: Int?, val label: String, var isComplete: Boolean = false)
