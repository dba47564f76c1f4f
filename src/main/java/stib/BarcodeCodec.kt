package stib

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The STIB barcode's encodings: the server data arrives as Base64 text, the client signature is an
 * HMAC-SHA256 keyed with the client secret, and the finished barcode is Base64 text.
 */
object BarcodeCodec {
    fun decode(text: ByteArray): ByteArray = Base64.getDecoder().decode(text)

    fun encode(bytes: ByteArray): ByteArray = Base64.getEncoder().encode(bytes)

    fun sign(bytes: ByteArray, secret: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return mac.doFinal(bytes)
    }
}
