/*
 * EditText that forces single-line input. The init block runs after the XML attributes are
 * applied, so it overrides them.
 */
package com.cytara.mmvvbg.uuopsx

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** One option field of the decision wheel, kept to a single line. */
class DecidingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {
    init {
        isSingleLine = true
    }
}
