/*
 * Implements removeAt and size for a list that must be an ArrayDeque. Both cast this and work on
 * its ring buffer, where logical element i sits at slot (head + i) mod capacity.
 */
package kotlin.collections

public abstract class AbstractMutableList<E> protected constructor() : java.util.AbstractList<E>(), MutableList<E> {
    // Removes from the ArrayDeque ring buffer, shifting whichever side of the index is shorter
    @Suppress("UNCHECKED_CAST")
    override fun removeAt(index: Int): E {
        val deque = this as ArrayDeque<E>
        // Rejects an index outside 0 until size before any slot is touched.
        AbstractList.checkElementIndex(index, deque.size)
        val removed: Any?
        if (index == deque.lastIndex) {
            removed = deque.removeLast()
        } else if (index == 0) {
            if (deque.isEmpty()) {
                throw NoSuchElementException("ArrayDeque is empty.")
            }
            val elementData = deque.elementData
            val head = deque.head
            removed = elementData[head]
            // Clears the slot to drop the reference, then advances the head, wrapping at the end
            // of the array.
            elementData[head] = null
            deque.head = deque.incremented(head)
            deque.size--
        } else {
            // For example, capacity 8, head 6 and index 3 give slot 1.
            val internalIndex = deque.positiveMod(deque.head + index)
            val elementData = deque.elementData
            removed = elementData[internalIndex]
            // In the front half, earlier elements shift one slot toward the back, then the old
            // head slot is freed.
            if (index < deque.size shr 1) {
                val head = deque.head
                if (internalIndex >= head) {
                    elementData.copyInto(elementData, head + 1, head, internalIndex)
                } else {
                    // Wrapped front with the example's numbers: slot 0 moves to 1, slot 7 moves to
                    // 0, and slot 6 moves to 7.
                    elementData.copyInto(elementData, 1, 0, internalIndex)
                    val data = deque.elementData
                    data[0] = data[data.size - 1]
                    val currentHead = deque.head
                    data.copyInto(data, currentHead + 1, currentHead, data.size - 1)
                }
                val data = deque.elementData
                val newHead = deque.head
                data[newHead] = null
                deque.head = deque.incremented(newHead)
            } else {
                val head = deque.head
                val internalLastIndex = deque.positiveMod(deque.lastIndex + head)
                // In the back half, later elements shift one slot toward the front. In the wrapped
                // case, slot 0 is carried into the last array slot.
                if (internalIndex <= internalLastIndex) {
                    val data = deque.elementData
                    data.copyInto(data, internalIndex, internalIndex + 1, internalLastIndex + 1)
                } else {
                    val data = deque.elementData
                    data.copyInto(data, internalIndex, internalIndex + 1, data.size)
                    val wrapped = deque.elementData
                    wrapped[wrapped.size - 1] = wrapped[0]
                    wrapped.copyInto(wrapped, 0, 1, internalLastIndex + 1)
                }
                // The old last slot now holds a duplicate and is cleared.
                deque.elementData[internalLastIndex] = null
            }
            deque.size--
        }
        return removed as E
    }

    override val size: Int
        get() = (this as ArrayDeque<E>).size
}
