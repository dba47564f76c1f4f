/*
 * Presents bytes spread over several arrays as one ByteString without copying them into a single
 * array. The directory maps a logical offset to a segment and to a position inside that segment's
 * array. Byte access, range comparison, digest and writing to a Buffer walk the segments using
 * that mapping. utf8, base64, lowercase and toString first flatten the bytes through
 * internalArray. The parent is given an empty array, so the content lives only in segments and
 * directory.
 */
package okio

import bytestring.segment
import java.security.MessageDigest

/**
 * An immutable byte string composed of segmented byte arrays.
 */
internal class SegmentedByteString(
  /** The byte arrays holding this string's bytes, in order. */
  @Transient val segments: Array<ByteArray>,
  /**
   * The directory for [segments]. Twice as long as [segments]:
   * * The first half holds, for each segment, the cumulative byte count up to the end of that segment.
   * * The second half holds, for each segment, the position in its array at which its bytes start.
   */
  @Transient val directory: IntArray,
) : ByteString(ByteString.EMPTY.data) {

  /**
   * Java serialization stores a flat ByteString in place of this object, since segments and
   * directory are transient.
   */
  private fun writeReplace(): Any = toByteString()

  override fun utf8(): String = toByteString().utf8()

  /**
   * The last cumulative count is the total length, which requires at least one segment.
   */
  override val size: Int get() = directory[segments.size - 1]

  override fun getByte(index: Int): Byte {
    // Example: segment A holds 4 bytes starting at position 2 and segment B holds 3 bytes starting
    // at 0, giving directory [4, 7, 2, 0]; getByte(5) picks segment 1, subtracts its start offset
    // 4, adds its position 0 and reads B[1].
    checkOffsetAndCount(directory[segments.size - 1].toLong(), index.toLong(), 1L)
    val segment = segment(index)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    return segments[segment][index - segmentOffset + segmentPos] // Subtract the offset.
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    if (offset < 0 || offset > size - byteCount) return false // out of bounds
    var otherOffset = otherOffset
    var offset = offset
    val limit = offset + byteCount
    var segment = segment(offset) // The segment for the current offset.
    while (offset < limit) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      // stepSize stops at whichever comes first, the end of the range or the end of this segment;
      // in the example above, offset 3 with byteCount 3 compares 1 byte from A and then 2 bytes
      // from B.
      val stepSize = minOf(limit, segmentOffset + segmentSize) - offset
      // Each slice is compared through other's own rangeEquals against this segment's array, so
      // nothing is copied.
      if (!other.rangeEquals(otherOffset, segments[segment], segmentPos + (offset - segmentOffset), stepSize)) {
        return false
      }
      otherOffset += stepSize
      offset += stepSize
      segment++
    }
    return true
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int,
  ): Boolean {
    if (offset < 0 || offset > size - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false // out of bounds
    }
    var otherOffset = otherOffset
    var offset = offset
    val limit = offset + byteCount
    var segment = segment(offset) // The segment for the current offset.
    while (offset < limit) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      val stepSize = minOf(limit, segmentOffset + segmentSize) - offset
      if (!arrayRangeEquals(
        segments[segment], segmentPos + (offset - segmentOffset), other, otherOffset, stepSize,
      )
      ) {
        return false
      }
      otherOffset += stepSize
      offset += stepSize
      segment++
    }
    return true
  }

  override fun base64(): String = toByteString().base64()

  override fun toAsciiLowercase(): ByteString = toByteString().toAsciiLowercase()

  /**
   * internalArray builds a new array on each call, so the caller gets an independent copy.
   */
  override fun toByteArray(): ByteArray = internalArray()

  override fun internalArray(): ByteArray {
    val result = ByteArray(size)
    var segmentOffset = 0
    var i = 0
    for (segment in segments.indices) {
      val segmentPos = directory[segments.size + segment]
      val nextSegmentOffset = directory[segment]
      val segmentSize = nextSegmentOffset - segmentOffset
      segments[segment].copyInto(result, i, segmentPos, segmentPos + segmentSize)
      i += segmentSize
      segmentOffset = nextSegmentOffset
    }
    return result
  }

  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    var offset = offset
    val limit = offset + byteCount
    var segment = segment(offset)
    while (offset < limit) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      val stepSize = minOf(limit, segmentOffset + segmentSize) - offset
      val pos = segmentPos + (offset - segmentOffset)

      // Share the segment's bytes instead of copying them.
      val copy = Segment(
        data = segments[segment],
        pos = pos,
        limit = pos + stepSize,
        shared = true,
        owner = false,
      )

      val head = buffer.head
      // An empty buffer gets this segment as a one-element circular list; otherwise the segment is
      // pushed after the tail, which is head.prev.
      if (head == null) {
        copy.prev = copy
        copy.next = copy
        buffer.head = copy
      } else {
        head.prev!!.push(copy)
      }

      offset += stepSize
      segment++
    }

    buffer.size += byteCount
  }

  private fun toByteString(): ByteString = ByteString(internalArray())

  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    var segmentOffset = 0
    for (segment in segments.indices) {
      val segmentPos = directory[segments.size + segment]
      val nextSegmentOffset = directory[segment]
      // Each segment's slice is fed to the digest in order, giving the same hash as the flattened
      // bytes without building them.
      messageDigest.update(segments[segment], segmentPos, nextSegmentOffset - segmentOffset)
      segmentOffset = nextSegmentOffset
    }
    val digestBytes = messageDigest.digest()
    return ByteString(digestBytes)
  }

  override fun equals(other: Any?): Boolean = other === this ||
    other is ByteString && other.size == size && rangeEquals(0, other, 0, size)

  override fun hashCode(): Int {
    var result = hashCode
    // A cached value of 0 means the hash is not yet computed, so a string whose hash really is 0
    // is rehashed on every call.
    if (result != 0) return result

    result = 1
    var segmentOffset = 0
    for (segment in segments.indices) {
      val segmentPos = directory[segments.size + segment]
      val nextSegmentOffset = directory[segment]
      val segmentSize = nextSegmentOffset - segmentOffset
      var i = segmentPos
      val limit = i + segmentSize
      while (i < limit) {
        // The result depends only on the byte sequence, not on how the bytes are split into
        // segments.
        result = result * 31 + segments[segment][i]
        i++
      }
      segmentOffset = nextSegmentOffset
    }

    hashCode = result
    return result
  }

  override fun toString(): String = toByteString().toString()
}
