/*
 * Mutable holder of an id, 0 by default, and a nullable name and password.
 */
package com.records.bean

class PasswordEntry(var id: Int = 0, var name: String? = null, var password: String? = null)
