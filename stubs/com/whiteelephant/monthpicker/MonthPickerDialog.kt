/*
 * Stand-in for MonthPickerDialog (not served by the registry here): a dialog with a year picker
 * (and a month picker unless showYearOnly) whose OK button hands the choice to the listener.
 */
package com.whiteelephant.monthpicker

import android.app.AlertDialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * Wraps an AlertDialog from Builder: a month picker (0 to 11, shown as locale month names) unless
 * yearOnly, then a year picker clamped to the range; OK hands both values to the listener.
 */
class MonthPickerDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    fun interface OnDateSetListener {
        fun onDateSet(selectedMonth: Int, selectedYear: Int)
    }

    class Builder(private val context: Context?, private val listener: OnDateSetListener, private val year: Int, private val month: Int) {
        private var yearOnly = false
        private var title: String? = null
        private var minYear = 1900
        private var maxYear = 2100

        fun showYearOnly() = apply { yearOnly = true }

        fun setTitle(title: String) = apply { this.title = title }

        fun setYearRange(minYear: Int, maxYear: Int) = apply { this.minYear = minYear; this.maxYear = maxYear }

        fun build(): MonthPickerDialog {
            val years = NumberPicker(context).apply {
                minValue = minYear
                maxValue = maxYear
                value = year.coerceIn(minYear, maxYear)
            }
            val months = NumberPicker(context).apply {
                minValue = 0
                maxValue = 11
                value = month
                displayedValues = java.text.DateFormatSymbols().months.copyOf(12).requireNoNulls()
            }
            val content = LinearLayout(context)
            if (!yearOnly) content.addView(months)
            content.addView(years)
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(android.R.string.ok) { _, _ -> listener.onDateSet(months.value, years.value) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            return MonthPickerDialog(dialog)
        }
    }
}
