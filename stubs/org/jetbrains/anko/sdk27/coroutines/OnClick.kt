// Stand-in for Anko's coroutine click listener (Anko is not served).
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Each click runs [handler] in a coroutine on [context] (the main thread by default). */
fun View.onClick(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(v: View?) -> Unit) =
    setOnClickListener { v -> GlobalScope.launch(context, CoroutineStart.DEFAULT) { handler(v) } }
