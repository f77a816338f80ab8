/*
 * Stand-in for HtmlTextView (not served by the registry here): a TextView usable from a layout;
 * the notification screens set its HTML text themselves.
 */
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
