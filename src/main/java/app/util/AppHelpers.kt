/*
 * Collects small stateless helpers for string building by concatenation or StringBuilder appends,
 * iterator and length access, integer and float arithmetic, unsigned conversions handed to a
 * callback, inserting new lists into maps, and view, dialog and handler setup. The four
 * ratePeriodContains overloads read the stored rate/period mode through PrefsHelper and need their
 * fragment attached to an activity. The object holds no fields, so nothing carries over between
 * calls. Builders and maps passed in are changed in place.
 */
package app.util

import android.app.AlertDialog
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import app.prefs.PrefsHelper

import app.calc.ui.LumpSumFragment
import app.calc.ui.LumpSumTargetFragment
import app.calc.ui.SipCalculatorFragment
import app.calc.ui.SipTargetFragment

import org.xmlpull.v1.XmlPullParser

object AppHelpers {
    inline fun iteratorOfIterable(
        iterable: Iterable<*>,
        iterableName: String?,
        function: Function1<*, *>,
        functionName: String?
    ): Iterator<*> {
        // Each call starts a new pass over the iterable; a List, for example, restarts at its
        // first element.
        return iterable.iterator()
    }

    inline fun iteratorOfSequence(
        sequence: Sequence<*>,
        sequenceName: String?,
        function: Function1<*, *>,
        functionName: String?
    ): Iterator<*> {
        // For a sequence that can be iterated only once, a second call throws
        // IllegalStateException.
        return sequence.iterator()
    }

    inline fun newBuilderWithInt(
        first: String?,
        value: Int,
        suffix: String?
    ): StringBuilder {
        // A null first or suffix is appended as the text "null"; newBuilderWithInt("n=", 5, ";")
        // yields "n=5;".
        return StringBuilder().append(first).append(value).append(suffix)
    }

    inline fun newBuilderOf(value: String?): StringBuilder {
        return StringBuilder().append(value)
    }

    inline fun appendWithLong(
        builder: StringBuilder,
        first: String?,
        value: Long,
        suffix: String?
    ) {
        // Appends into the caller's builder and returns nothing, so the caller reads the result
        // from builder.
        builder.append(first).append(value).append(suffix)
    }

    inline fun appendFourStrings(
        builder: StringBuilder,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ) {
        builder.append(first).append(second).append(third).append(fourth)
    }

    // True when the stored rate/period mode (PrefsHelper.getRatePeriod) contains expected; one
    // overload for each of the four screens that read it.
    // Bit 2 of defaultMask means the caller left ignoreCase at its default (case-sensitive).
    fun ratePeriodContains(
        fragment: LumpSumFragment,
        expressionName: String?,
        expected: String,
        ignoreCase: Boolean = false,
        defaultMask: Int = 0,
        marker: Any? = null
    ): Boolean {
        // requireActivity throws IllegalStateException when the fragment isn't attached. Example:
        // ignoreCase true with defaultMask 2 still compares case-sensitively, so a stored "AB"
        // doesn't contain "ab".
        return PrefsHelper
            .getRatePeriod(fragment.requireActivity())
            .contains(
                expected,
                if ((defaultMask and 2) != 0) false else ignoreCase
            )
    }

    inline fun parseIntWithName(value: String, name: String?): Int {
        // toInt throws NumberFormatException for text such as "", " 5" or "1.5"; only an optional
        // sign followed by digits parses.
        return value.toInt()
    }

    /**
     * Same lookup as the LumpSumFragment overload; only the fragment type that supplies the
     * activity differs.
     */
    fun ratePeriodContains(
        fragment: LumpSumTargetFragment,
        expressionName: String?,
        expected: String,
        ignoreCase: Boolean = false,
        defaultMask: Int = 0,
        marker: Any? = null
    ): Boolean {
        return PrefsHelper
            .getRatePeriod(fragment.requireActivity())
            .contains(expected, if ((defaultMask and 2) != 0) false else ignoreCase)
    }

    fun ratePeriodContains(
        fragment: SipCalculatorFragment,
        expressionName: String?,
        expected: String,
        ignoreCase: Boolean = false,
        defaultMask: Int = 0,
        marker: Any? = null
    ): Boolean {
        return PrefsHelper
            .getRatePeriod(fragment.requireActivity())
            .contains(expected, if ((defaultMask and 2) != 0) false else ignoreCase)
    }

    fun ratePeriodContains(
        fragment: SipTargetFragment,
        expressionName: String?,
        expected: String,
        ignoreCase: Boolean = false,
        defaultMask: Int = 0,
        marker: Any? = null
    ): Boolean {
        return PrefsHelper
            .getRatePeriod(fragment.requireActivity())
            .contains(expected, if ((defaultMask and 2) != 0) false else ignoreCase)
    }

    inline fun addToUInt(value: UInt, amount: Int): UInt {
        // A negative amount becomes its two's-complement UInt and the sum wraps modulo 2^32, so 5u
        // with -1 gives 4u and 0u with -1 gives 4294967295u.
        return value + amount.toUInt()
    }

    inline fun buildTitledDialog(
        builder: AlertDialog.Builder,
        title: String?,
    ): AlertDialog {
        // The title is set on the builder before create, so the returned dialog and any later
        // create from this builder both carry it.
        builder.setTitle(title)
        return builder.create()
    }

    inline fun setCheckedAndCreateHandler(radio: RadioButton, checked: Boolean): Handler {
        radio.isChecked = checked
        // Handler() binds to the calling thread's Looper and throws on a thread without one.
        return Handler()
    }

    fun newBuilderOfTwo(first: String?, second: String?): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // An existing entry for key is replaced and its old value dropped; in a LinkedHashMap the
        // key keeps its first insertion position.
        map.put(key, list)
        return list
    }

    fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float): Float {
        // Example: value 10, origin 4, scale 2, offset 1 gives (10 - 4) * 2 + 1 = 13.
        return (value - origin) * scale + offset
    }

    fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int {
        // Int overflow wraps without error, e.g. Int.MAX_VALUE, 1, 0, 0 yields Int.MIN_VALUE.
        return first + second + third + fourth
    }

    fun showLayoutAndFindView(
        layout: LinearLayout,
        visibility: Int,
        view: View,
        id: Int,
        expressionName: String?
    ): View {
        // Visibility is set first, so the layout changes even when the lookup below fails.
        layout.visibility = visibility
        // The search covers view's hierarchy, not layout's; if no view there has id, this non-null
        // assignment throws NullPointerException.
        val found: View = view.findViewById(id)
        return found
    }

    fun invokeOnChar(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? {
        // An index outside 0 until length throws IndexOutOfBoundsException before function runs.
        return function(sequence[index])
    }

    fun invokeOnUByte(bytes: ByteArray, index: Int, function: (UByte) -> Any?): Any? {
        // The byte's bits are reinterpreted, not range-checked: byte -1 reaches function as 255u,
        // byte -128 as 128u.
        return function(bytes[index].toUByte())
    }

    fun invokeOnUInt(ints: IntArray, index: Int, function: (UInt) -> Any?): Any? {
        // Same bit reinterpretation: -1 arrives as 4294967295u.
        return function(ints[index].toUInt())
    }

    fun invokeOnULong(longs: LongArray, index: Int, function: (ULong) -> Any?): Any? {
        return function(longs[index].toULong())
    }

    fun invokeOnUShort(shorts: ShortArray, index: Int, function: (UShort) -> Any?): Any? {
        return function(shorts[index].toUShort())
    }

    fun sizedStringWithInt(capacity: Int, first: String?, value: Int): String {
        // capacity only presizes the buffer; longer text still fits because the builder grows.
        return StringBuilder(capacity).append(first).append(value).toString()
    }

    fun sizedStringWithTwoInts(
        capacity: Int,
        first: String?,
        firstValue: Int,
        second: String?,
        secondValue: Int
    ): String {
        return StringBuilder(capacity).append(first).append(firstValue).append(second).append(secondValue).toString()
    }

    fun sizedStringWithLong(capacity: Int, first: String?, value: Long, suffix: String?): String {
        return StringBuilder(capacity).append(first).append(value).append(suffix).toString()
    }

    fun scaleDivideOffset(value: Int, factor: Int, divisor: Int, offset: Int): Int {
        // Multiplication comes before truncating division: 7, 3, 2, 1 gives 21 / 2 = 10, plus 1 =
        // 11, while -7 gives -21 / 2 = -10, plus 1 = -9; value * factor wraps if it leaves the Int
        // range.
        return value * factor / divisor + offset
    }

    fun concatWithInt(first: String?, value: Int, suffix: String?): String {
        // String templates render a null argument as "null", so concatWithInt(null, 2, "x") gives
        // "null2x".
        return "$first$value$suffix"
    }

    fun concatTwo(first: String?, second: String?): String {
        return "$first$second"
    }

    fun concatThree(first: String?, second: String?, third: String?): String {
        return "$first$second$third"
    }

    fun appendTwoAndBuild(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        // The builder keeps both appends, and the returned string includes any text it held
        // before: a builder holding "a" with "b" and "c" gives "abc".
        return builder.toString()
    }

    fun appendThreeAndBuild(builder: StringBuilder, first: String?, second: String?, third: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

    fun appendFourAndBuild(
        builder: StringBuilder,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }

    fun appendParserPosition(parser: XmlPullParser, builder: StringBuilder, suffix: String?): String {
        // positionDescription is the parser's text description of its current position; it goes
        // before suffix in the caller's builder.
        builder.append(parser.positionDescription)
        builder.append(suffix)
        return builder.toString()
    }

    fun sizedBuilderWithTwoInts(
        capacity: Int,
        first: String?,
        firstValue: Int,
        second: String?,
        secondValue: Int
    ): StringBuilder {
        // Returns the builder itself rather than a string, so callers can keep appending to it.
        return StringBuilder(capacity).append(first).append(firstValue).append(second).append(secondValue)
    }

    fun lengthOfCharSequence(
        sequence: CharSequence,
        sequenceName: String?,
        function: Function1<*, *>,
        functionName: String?
    ): Int {
        return sequence.length
    }

    /**
     * True when any of the typed values is no number, or zero: empty text, "0", "0.00" or a lone
     * ".". The calculators ask for such a field again instead of calculating with it.
     */
    fun isMissing(vararg values: String): Boolean = values.any { (it.toDoubleOrNull() ?: 0.0) == 0.0 }
}
