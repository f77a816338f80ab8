/*
 * Stand-in for Fabric (a crash-reporting service, not served by the registry here): with() only
 * keeps the kits it is handed; nothing is reported.
 */
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor(val kits: List<Any>) {

    companion object {
        @JvmStatic
        fun with(context: Context, vararg kits: Any) = Fabric(kits.toList())
    }
}
