/*
 * Supplies drawables for img tags in HTML text by downloading each image source URL and decoding
 * it into a bitmap. Before downloading, it looks for a drawable named arrow_up in the app's
 * resources and then in the platform's. If neither has one, it logs the source and returns null.
 * The download runs synchronously on whatever thread calls getDrawable, after the thread policy is
 * relaxed. A source that can't be read or decoded gives null, so the rest of the text still shows.
 */
package principal.notificaciones

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.text.Html
import android.util.Log
import android.widget.TextView

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HtmlResImageGetter(var container: TextView
                                   , resources: Resources) : Html.ImageGetter {
    var resources: Resources = resources

    override fun getDrawable(source: String): Drawable? {
        val context = this.container.context

        var id = context.resources.getIdentifier("arrow_up", "drawable", context.packageName)
        if (id == 0) {
            id = context.resources.getIdentifier("arrow_up", "drawable", "android")
        }
        if (id == 0) {
            Log.e("HtmlTextView", "source could not be found: $source")
            return null
        }
        // Allows the image download below to run on the calling thread
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val url: URL
        val image: Bitmap?
        try {
            url = URL(source)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connect()
                val input = connection.inputStream
                image = input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Log.e("HtmlTextView", "source could not be read: $source")
            return null
        }
        if (image == null) return null
        bitmapToDrawable(image)
        // The returned drawable is built with the system Resources, not the ones passed to the
        // constructor.
        return  BitmapDrawable(Resources.getSystem(), image)

    }
    private fun bitmapToDrawable(bitmap:Bitmap):BitmapDrawable {
        return BitmapDrawable(this.resources, bitmap)
    }
}
