/*
 * Checks a whole string against the mobile number pattern.
 */
package common.user.helper

private val PHONE = Regex("^1[3-9]\\d{9}$")

/** A mainland mobile number: 11 digits starting 13..19. */
fun isPhoneNumber(s: String): Boolean = PHONE.matches(s)
