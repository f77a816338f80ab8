/*
 * Supplies the drawables for images in HTML text shown in a TextView, loading each image with
 * Picasso. getDrawable returns an empty placeholder at once and makes it Picasso's load target.
 * When the bitmap arrives, the placeholder wraps it, takes its size as bounds and refreshes the
 * TextView so the image is laid out. The TextView and Context given to the two-argument
 * constructor are shared by every placeholder. With the no-argument constructor, no text refresh
 * happens.
 */
package principal.notificaciones

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import mx.valrofen.pixancloud.R

class PicassoImageGetterKotlin : Html.ImageGetter {

    private var textView: TextView? = null

    var context: Context? = null

    constructor()

    constructor(target: TextView?,context: Context?) {
        this.textView = target
        this.context = context
    }

    override fun getDrawable(source: String): Drawable {

        // The placeholder starts with empty bounds and no inner drawable, so it takes no space
        // until the image loads.
        var drawable = BitmapDrawablePlaceHolder(context)
        // An empty source loads a bundled resource instead of a URL.
        if (source.isEmpty()){
            Picasso.get()
                    .load(R.drawable.circle_notificacion)
                    .placeholder(R.drawable.arrow_up)
                    .into(drawable)
        }else{
            Picasso.get()
                    .load(source)
                    .placeholder(R.drawable.arrow_up)
                    .into(drawable)
        }


        return drawable
    }

    /**
     * Declared inner so that setDrawable can reach the outer textView.
     */
    private inner class BitmapDrawablePlaceHolder(var context: Context?) : BitmapDrawable(), Target {

        var drawabl: Drawable? = null


        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?){
            // Wraps the bitmap with the context's resources, so the image is scaled for the screen
            // density.
            setDrawable(context?.let { BitmapDrawable(it.resources, bitmap) }!!)
        }

        fun setDrawable(drawable: Drawable) {
            this.drawabl = drawable
            // For a loaded image 120 wide and 80 high, both this wrapper and the inner drawable
            // get bounds 0,0,120,80, and the span reserves that space.
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            drawable.setBounds(0, 0, width, height)
            setBounds(0, 0, width, height)
            // Re-assigning the text makes the TextView lay out the loaded image
            if (textView != null) {
                textView!!.text = textView!!.text
            }
        }

        /**
         * Paints only the loaded image and nothing before onBitmapLoaded has run.
         */
        override fun draw(canvas: Canvas) {
            if (drawabl != null) {
                drawabl!!.draw(canvas);
            }
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }


}
