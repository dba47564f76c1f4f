package eu.zensarel.ticketingandroidlibrary.ui.codeqrreader

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.ErrorLogger
import app.qr.QrCodeAnalyzer
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shows the back camera's preview in a FrameLayout and scans its frames with QrCodeAnalyzer.
 * Each code not yet in scannedCodes goes to validationListener, so a code held in front of the
 * camera is handed on once, not once a frame. The camera is released by stop() or when the
 * lifecycle owner is destroyed.
 */
class QRCodeReaderManager : DefaultLifecycleObserver, QRCodeReaderInterface {
    val scannedCodes: MutableSet<String> = LinkedHashSet()
    var lifecycleOwnerReference: WeakReference<LifecycleOwner>? = null
    var validationListener: QRCodeReaderInterface? = null

    private var cameraProvider: ProcessCameraProvider? = null
    private var analysisExecutor: ExecutorService? = null

    /**
     * Runs on the main thread. The camera is bound once CameraX is ready, unless stop() came first.
     */
    fun start(lifecycleOwner: LifecycleOwner, view: FrameLayout) {
        val context = view.context
        val previewView = PreviewView(context)
        view.removeAllViews()
        view.addView(previewView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val executor = Executors.newSingleThreadExecutor()
        analysisExecutor = executor
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            try {
                if (analysisExecutor !== executor) {
                    return@addListener
                }
                val provider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(executor, QrCodeAnalyzer(this))
                provider.unbindAll()
                provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                cameraProvider = provider
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Runs on the main thread: unbinds the camera, ends frame analysis and stops observing the owner.
     */
    fun stop() {
        cameraProvider?.unbindAll()
        cameraProvider = null
        analysisExecutor?.shutdown()
        analysisExecutor = null
        lifecycleOwnerReference?.get()?.lifecycle?.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stop()
    }

    override fun onQRCodeDetected(scannedResult: List<Barcode>) {
        val newCodes = scannedResult.filter { code ->
            val value = code.rawValue
            value != null && scannedCodes.add(value)
        }
        if (newCodes.isNotEmpty()) {
            validationListener?.onQRCodeDetected(newCodes)
        }
    }
}
