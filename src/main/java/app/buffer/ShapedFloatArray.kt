/*
 * Keeps a flat FloatArray whose length is the product of the dimensions. The constructor and
 * reshape both size it through productOf, and reshape swaps in a new buffer that keeps the leading
 * values fitting both sizes.
 */
package app.buffer

import kotlin.math.min

class ShapedFloatArray(shape: IntArray) {
    /**
     * Gets the array.
     */
    /**
     * The array
     */
    var data: FloatArray
        private set

    /**
     * The dimensions.
     */
    private var shape: IntArray

    /**
     * The size.
     */
    private var size: Int

    init {
        size = productOf(shape)
        data = FloatArray(size)
        this.shape = shape
    }

    fun getRank(): Int {
        return shape.size
    }


    fun getDimension(i: Int): Int {
        return shape[i]
    }

    /**
     * Reshapes the array.
     */
    fun reshape(dims: IntArray) {
        shape = dims
        val newSize = productOf(dims)
        val oldData = data
        data = FloatArray(newSize)
        // Only the overlap is copied. A [2,3] shape holds 6 floats, so reshaping to [4] keeps the
        // first 4, and reshaping to [2,4] keeps all 6 and leaves 2 zeros after them.
        System.arraycopy(oldData, 0, data, 0, min(size, newSize))
        size = newSize
    }

    companion object {
        /**
         * Returns the product of the elements in the array.
         */
        private fun productOf(array: IntArray): Int {
            if (array.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var r = array[0]
            for (i in 1..array.lastIndex) {
                r = array[i].times(r)
            }
            return r
        }
    }
}
