/*
 * Implements ImageProxy over a single 240 by 240 luminance buffer holding a QR code drawn by
 * ZXing's QRCodeWriter, so analyzer code can be fed a camera-like frame in a JVM test. The init
 * block fills the buffer before anything reads it. The media Image plane and the ImageProxy plane
 * both hand out that same buffer, with a row stride of 256. close only records that it was called,
 * which the tests assert.
 */
package app.qr

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer

/**
 * A camera frame as CameraX hands it to an analyzer: its luminance plane shows a QR code of the
 * given text, dark modules 0 and light ones 255, rows padded to a wider stride as cameras do.
 * Without [withImage], the frame has no underlying media image.
 */
class QrFrame(text: String, private val withImage: Boolean = true) : ImageProxy {
    private val size = 240
    /**
     * Each row takes 256 bytes, so pixel (x, y) sits at y * 256 + x; the last 16 bytes of every
     * row are never written and keep the zero that allocate fills in.
     */
    private val stride = size + 16
    private val luminance = ByteBuffer.allocate(stride * size)
    var closed = false

    init {
        // encode returns a 240 by 240 BitMatrix, margin included, in which true marks a dark
        // module.
        val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // The indexed put leaves the buffer position at 0, so readers see all 61440 bytes.
                // 255.toByte() is stored as -1, the byte whose unsigned value is 255.
                luminance.put(y * stride + x, if (bits[x, y]) 0 else 255.toByte())
            }
        }
    }

    private val plane = object : Image.Plane() {
        override fun getRowStride() = stride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = luminance
    }

    private val mediaImage = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = size
        override fun getHeight() = size
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = arrayOf(plane)
        override fun close() {}
    }

    override fun close() {
        closed = true
    }

    override fun getCropRect() = Rect(0, 0, size, size)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = size
    override fun getWidth() = size
    /**
     * Returns null when withImage is false; the analyzer test uses this to check that such a frame
     * is still closed.
     */
    override fun getImage(): Image? = if (withImage) mediaImage else null

    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
        override fun getRowStride() = stride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = luminance
    })

    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 90
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
}
