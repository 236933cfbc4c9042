/*
 * Col pairs a nullable name with a mutable isSelected flag, false at first.
 */
package com.data.model

class ColumnResponse {
    class Data {
        class Col(var name: String? = null, var isSelected: Boolean = false)
    }
}
