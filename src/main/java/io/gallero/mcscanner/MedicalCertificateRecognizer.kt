/*
 * Wraps a native medical certificate recognizer and exposes one Kotlin entry point per input
 * format: NV21 frames (whole or within an area), raw BGR buffers, JPEG bytes and Bitmaps. Each
 * public method runs its native call inside runDisposing and passes the value that block receives
 * as the instance handle. The overridden ctor builds that instance from tessDataPath, and dtor is
 * its native release counterpart. The companion's library load has to happen before any external
 * function here is called, because those functions are bound from that library.
 */
package io.gallero.mcscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo

/**
 * tessDataPath is fixed at construction and is only read by ctor(), so using a different data
 * folder means creating a new recognizer.
 */
class MedicalCertificateRecognizer(val tessDataPath: String) : SelfDisposable() {
    companion object {
        init {
            // Binds the external functions below before the first native call.
            System.loadLibrary("mcscanner")
        }
    }

    /**
     * Recognizes a full NV21 frame. All three flags go to native code unchanged, and a null from
     * native code comes back as null. Unlike the BGR, JPEG and Bitmap variants, this one has no
     * shouldCropDocument parameter.
     */
    fun recognizeMc(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo? =
            runDisposing {
                // The handle given to the block goes first because every native recognize function
                // expects the instance handle as its first argument.
                recognize(
                        it,
                        nv21,
                        width,
                        height,
                        orientation,
                        returnCroppedDocument,
                        recognizePatientInfo,
                        recognizeBarcode
                )
            }

    /**
     * Same as recognizeMc, except that the area is passed as four plain ints because the native
     * side takes no Rect. A null visibleRect becomes an area of 0, 0, 0, 0.
     */
    fun recognizeMcInArea(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean,
            visibleRect: Rect?
    ): MedicalCertificateRecognizerResultInfo? =
            runDisposing {
                // The Rect's right and bottom are converted to a width and a height. For example,
                // Rect(10, 20, 110, 220) is passed as left 10, top 20, width 100, height 200.
                recognizeInArea(
                        it,
                        nv21,
                        width,
                        height,
                        orientation,
                        returnCroppedDocument,
                        recognizePatientInfo,
                        recognizeBarcode,
                        visibleRect?.left ?: 0,
                        visibleRect?.top ?: 0,
                        visibleRect?.width() ?: 0,
                        visibleRect?.height() ?: 0
                )
            }

    /**
     * Takes a raw BGR byte buffer. Width and height tell native code how to read the buffer, so
     * they must match its layout.
     */
    fun recognizeMcBgr(
            bgr: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo? =
            runDisposing {
                recognizeBgr(
                        it,
                        bgr,
                        width,
                        height,
                        orientation,
                        shouldCropDocument,
                        returnCroppedDocument,
                        recognizePatientInfo,
                        recognizeBarcode
                )
            }

    /**
     * Takes encoded JPEG bytes without a width or height, because a JPEG stream carries its own
     * dimensions in its header.
     */
    fun recognizeMcJpeg(
            image: ByteArray,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo? =
            runDisposing {
                recognizeJpeg(
                        it,
                        image,
                        orientation,
                        shouldCropDocument,
                        returnCroppedDocument,
                        recognizePatientInfo,
                        recognizeBarcode
                )
            }

    /**
     * Takes an Android Bitmap directly, so the size and pixel format come from the Bitmap object
     * itself.
     */
    fun recognizeMcBitmap(
            image: Bitmap,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo? =
            runDisposing {
                recognizeBitmap(
                        it,
                        image,
                        orientation,
                        shouldCropDocument,
                        returnCroppedDocument,
                        recognizePatientInfo,
                        recognizeBarcode
                )
            }

    // Creates the native recognizer instance for the configured tessdata path.
    override fun ctor(): Long = ctor(tessDataPath)

    /**
     * Native release counterpart to ctor. It receives an instance handle as a Long.
     */
    external override fun dtor(nativeImplPtr: Long)

    /**
     * Private overload that does the actual native construction. The public ctor() reaches it by
     * passing tessDataPath, and it returns the native instance handle.
     */
    private external fun ctor(tessDataPath: String): Long

    /**
     * JNI binds these external functions by class, name and parameter types. Renaming one, or
     * changing its parameter types, without matching native changes makes the call fail with
     * UnsatisfiedLinkError at runtime. Reordering parameters of the same type silently swaps
     * values.
     */
    @Suppress("LongParameterList")
    private external fun recognize(
            coreInstancePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo?

    private external fun recognizeInArea(
            coreInstancePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean,
            areaLeft: Int,
            areaTop: Int,
            areaWidth: Int,
            areaHeight: Int
    ): MedicalCertificateRecognizerResultInfo?

    @Suppress("LongParameterList")
    private external fun recognizeBgr(
            coreInstancePtr: Long,
            bgr: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo?

    @Suppress("LongParameterList")
    private external fun recognizeJpeg(
            coreInstancePtr: Long,
            jpeg: ByteArray,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo?

    @Suppress("LongParameterList")
    private external fun recognizeBitmap(
            coreInstancePtr: Long,
            image: Bitmap,
            orientation: Int,
            shouldCropDocument: Boolean,
            returnCroppedDocument: Boolean,
            recognizePatientInfo: Boolean,
            recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo?
}
