package io.gallero.mcscanner

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McInfoBoxSubtype
import io.gallero.mcscanner.model.McInfoBoxType
import io.gallero.mcscanner.model.MedicalCertificateInsuredPersonType
import io.gallero.mcscanner.model.MedicalCertificateIntention
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Runs the recognizer against the native stand-in of stubs/, which recognises nothing and
 * takes the whole image, or the given area, as the document.
 */
@RunWith(RobolectricTestRunner::class)
class MedicalCertificateRecognizerTest {
    private val recognizer = MedicalCertificateRecognizer("tessdata")

    /** An NV21 frame whose luma at (x, y) is (x + y) % 256, with a grey chroma plane. */
    private fun nv21(width: Int, height: Int) = ByteArray(width * height * 3 / 2) { i ->
        if (i < width * height) ((i % width + i / width) % 256).toByte() else 128.toByte()
    }

    /** Checks the codes of an answer in which nothing was recognised, and returns its crop. */
    private fun cropOfNothingRecognized(result: MedicalCertificateRecognizerResultInfo?): Bitmap? {
        assertNotNull(result)
        result!!
        assertFalse(result.recognitionSuccessful)
        assertEquals(McInfoBoxType.McRectPatientInfoBox, result.patientInfoBox.rectType)
        assertEquals(McInfoBoxSubtype.McBoxPatientInfo, result.patientInfoBox.subType)
        assertFalse(result.patientInfoBox.hasContents)
        assertTrue(result.checkboxes.isEmpty())
        assertTrue(result.dates.isEmpty())
        assertTrue(result.patientInfoFields.isEmpty())
        assertEquals(MedicalCertificateIntention.CertificateIntentionUnknown, result.intention)
        assertEquals(
                MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeUnknown,
                result.insuredPersonType
        )
        assertEquals(McFormType.Unknown, result.mcFormType)
        return result.croppedImage
    }

    private fun assertSize(width: Int, height: Int, image: Bitmap?) {
        assertEquals(width, image!!.width)
        assertEquals(height, image.height)
        assertEquals(Bitmap.Config.ARGB_8888, image.config)
    }

    @Test
    fun recognizeMcCropsTheLumaAsGreyOnlyWhenAsked() {
        val frame = nv21(8, 6)

        val crop = cropOfNothingRecognized(recognizer.recognizeMc(frame, 8, 6, 0, true, true, true))
        assertSize(8, 6, crop)
        assertEquals(Color.rgb(7, 7, 7), crop!!.getPixel(3, 4))

        assertNull(cropOfNothingRecognized(recognizer.recognizeMc(frame, 8, 6, 0, false, true, true)))
    }

    @Test
    fun recognizeMcInAreaCropsTheAreaOrTheWholeFrame() {
        val frame = nv21(120, 240)

        val area = recognizer.recognizeMcInArea(frame, 120, 240, 0, true, true, true,
                Rect(10, 20, 110, 220))
        val crop = cropOfNothingRecognized(area)
        assertSize(100, 200, crop)
        assertEquals(Color.rgb(30, 30, 30), crop!!.getPixel(0, 0))

        val whole = recognizer.recognizeMcInArea(frame, 120, 240, 0, true, true, true, null)
        assertSize(120, 240, cropOfNothingRecognized(whole))
    }

    @Test
    fun recognizeMcBgrCropsInColour() {
        val bgr = byteArrayOf(1, 2, 3, 4, 5, 6)

        val crop = cropOfNothingRecognized(
                recognizer.recognizeMcBgr(bgr, 2, 1, 0, true, true, true, true))
        assertSize(2, 1, crop)
        assertEquals(Color.rgb(6, 5, 4), crop!!.getPixel(1, 0))
    }

    @Test
    fun recognizeMcJpegCropsTheDecodedImage() {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()

        val result = recognizer.recognizeMcJpeg(jpeg, 0, true, true, true, true)
        assertSize(30, 20, cropOfNothingRecognized(result))
    }

    @Test
    fun recognizeMcBitmapCropsACopyOfTheImage() {
        val image = Bitmap.createBitmap(5, 7, Bitmap.Config.RGB_565)

        val result = recognizer.recognizeMcBitmap(image, 90, true, true, true, true)
        assertSize(5, 7, cropOfNothingRecognized(result))
    }

    @Test
    fun unusableImagesGiveNull() {
        assertNull(recognizer.recognizeMc(ByteArray(71), 8, 6, 0, true, true, true))
        assertNull(recognizer.recognizeMcBgr(ByteArray(5), 2, 1, 0, true, true, true, true))
        assertNull(recognizer.recognizeMc(ByteArray(72), 0, 6, 0, true, true, true))
    }
}
