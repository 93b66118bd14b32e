package kotlin.collections

import java.util.Arrays

import kotlinx.coroutines.internal.Symbol

/** Returns a [List] containing the elements of the original array. */
public fun <T> Array<out T>.asList(): List<T> {
    return Arrays.asList(*this)
}

/**
 * Copies this array or its subrange into the [destination] array and returns that destination array.
 *
 * @param destination the array to copy to.
 * @param destinationOffset the position in the [destination] array to copy to, 0 by default.
 * @param startIndex the beginning (inclusive) of the subrange to copy, 0 by default.
 * @param endIndex the end (exclusive) of the subrange to copy.
 *
 * @throws IndexOutOfBoundsException when [startIndex] or [endIndex] is out of range of this array indices,
 * when the subrange doesn't fit into the [destination] array starting at the specified [destinationOffset],
 * or when that index is out of the [destination] array indices range.
 *
 * @return the [destination] array.
 */
public fun ByteArray.copyInto(destination: ByteArray, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int): ByteArray {
    // No own bounds check: System.arraycopy throws IndexOutOfBoundsException, including when
    // endIndex < startIndex; overlapping ranges copy as if through a temporary buffer.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

/**
 * Returns new array which is a copy of range of original array.
 *
 * @param fromIndex the start of the range (inclusive) to copy.
 * @param toIndex the end of the range (exclusive) to copy.
 *
 * @throws IndexOutOfBoundsException when [fromIndex] or [toIndex] is out of range
 * @throws IllegalArgumentException when `fromIndex > toIndex`.
 *
 */
public fun ByteArray.copyOfRange(fromIndex: Int, toIndex: Int): ByteArray {
    val length = size
    // Arrays.copyOfRange would pad with zeros instead: size 4, toIndex 6 would add two zero bytes.
    if (toIndex > length) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($length).")
    }
    // fromIndex > toIndex throws IllegalArgumentException; a negative fromIndex throws
    // ArrayIndexOutOfBoundsException.
    return Arrays.copyOfRange(this, fromIndex, toIndex)
}

public fun Array<Any?>.fill(symbol: Symbol) {
    val toIndex = size
    // Overwrites every slot, from 0 to size, with the same symbol.
    Arrays.fill(this, 0, toIndex, symbol)
}

/** Returns a list containing only non-null elements from the given array. */
public fun <T : Any> Array<out T?>.filterNotNull(): List<T> {
    val list = ArrayList<T>()
    for (element in this) {
        if (element != null) {
            list.add(element)
        }
    }
    return list
}

/**
 * Returns a single element, or throws an exception if the array is empty or has more than one element.
 */
public fun CharArray.single(): Char {
    return when (size) {
        // Empty and multi-element arrays throw different exception types.
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/** Returns a [List] containing all elements of the original array. */
public fun <T> Array<out T>.toList(): List<T> {
    // Sizes 0 and 1 return read-only lists; larger arrays are copied into a new ArrayList.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> toMutableList()
    }
}

/** Returns a [MutableList] filled with all elements of this array. */
public fun <T> Array<out T>.toMutableList(): MutableList<T> {
    return ArrayList(ArrayAsCollection(this, false))
}
