/*
 * Supplies drawables for img tags in HTML text by downloading each image source URL and decoding
 * it into a bitmap. Before downloading, it looks for a drawable named arrow_up in the app's
 * resources and then in the platform's. If neither has one, it logs the source and returns null.
 * The download runs synchronously on whatever thread calls getDrawable, after the thread policy is
 * relaxed.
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

import java.net.HttpURLConnection
import java.net.URL

class HtmlResImageGetter3(var container: TextView
                                   , resources: Resources) : Html.ImageGetter {
    var resources: Resources

    init {
        this.resources = resources
    }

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
        val image: Bitmap
        // A source that is not a valid URL throws MalformedURLException out of getDrawable.
        url = URL(source)
        val connection = url.openConnection() as HttpURLConnection
        connection.connect()
        val input = connection.inputStream
        image = BitmapFactory.decodeStream(input)
        bitmapToDrawable(image)
        // The returned drawable is built with the system Resources, not the ones passed to the
        // constructor.
        return  BitmapDrawable(Resources.getSystem(), image)

    }
    private fun bitmapToDrawable(bitmap:Bitmap):BitmapDrawable {
        return BitmapDrawable(this.resources, bitmap)
    }
}
