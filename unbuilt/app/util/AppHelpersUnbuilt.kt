// From another version of AppHelpers.kt, called by nothing: these use obfuscated classes
// (h1, a_2, b.o.c.m, RecyclerView.A()) and ArrayDeque internals that this build does not have,
// so they stay out of the build (see README).
package app.util

import android.os.Parcel
import android.os.RemoteException

import androidx.recyclerview.widget.RecyclerView

import b.o.c.m

import c.b.b.a.a.v.b.h1
import c.b.b.a.f.a_2

/**
 * The message and cause go only to h1.h. The returned exception carries neither.
 */
inline fun newRemoteExceptionForward(message: String?, t: Throwable?): RemoteException {
    h1.h(message, t);
    return RemoteException()
}

// Reads a strong binder, turns it into its interface and recycles the parcel.
fun readBinderInterfaceAndRecycle(parcel: Parcel): a_2? {
    // The parcel is recycled once the binder is read, so callers must not use it after this
    // returns.
    val result = a_2.a_3.b0(parcel.readStrongBinder())
    parcel.recycle()
    return result
}

// Reads the ring buffer's head and wrap-around helper of ArrayDeque directly.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun dequeIndexAfterHead(deque: ArrayDeque<*>, offset: Int, target: ArrayDeque<*>): Int {
    // Uses the head of deque but wraps against target's backing array. For example, with capacity
    // 8, head 6 and offset 3, the result is 1.
    return target.positiveMod(deque.head + offset)
}

fun appendRecyclerViewLabel(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.A())
    return builder.toString()
}

fun concatAround(first: String?, value: m?, suffix: String?): String {
    return "$first$value$suffix"
}
