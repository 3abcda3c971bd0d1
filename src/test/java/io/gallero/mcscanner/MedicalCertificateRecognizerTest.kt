/*
 * Calls each entry point of MedicalCertificateRecognizer under Robolectric, so Android's Bitmap
 * and Rect work on the JVM: a raw frame with and without an area, a BGR buffer, JPEG bytes and a
 * Bitmap. Every call is expected to recognise nothing. Each test checks the shape of that empty
 * answer through cropOfNothingRecognized, then the crop size, which must match the whole image or
 * the given area.
 */
package io.gallero.mcscanner

import android.graphics.Bitmap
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
    /**
     * JUnit creates a new test instance for each test, so every test gets its own recognizer built
     * on the folder name tessdata.
     */
    private val recognizer = MedicalCertificateRecognizer("tessdata")

    /** Checks the codes of an answer in which nothing was recognised, and returns its crop. */
    private fun cropOfNothingRecognized(result: MedicalCertificateRecognizerResultInfo?): Bitmap? {
        assertNotNull(result)
        // assertNotNull does not smart-cast, so this non-null assertion narrows result for the
        // checks below.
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

    /**
     * A null image fails the test here through the !! rather than through an assertion.
     */
    private fun assertSize(width: Int, height: Int, image: Bitmap?) {
        assertEquals(width, image!!.width)
        assertEquals(height, image.height)
    }

    @Test
    fun recognizeMcCropsTheFrame() {
        // 8 × 6 × 3 / 2 = 72 bytes. The last test shows that 71 bytes for the same size gives
        // null.
        val result = recognizer.recognizeMc(ByteArray(8 * 6 * 3 / 2), 8, 6, 0, true, true, true)
        assertSize(8, 6, cropOfNothingRecognized(result))
    }

    @Test
    fun recognizeMcInAreaCropsTheAreaOrTheWholeFrame() {
        val frame = ByteArray(120 * 240 * 3 / 2)

        // Rect(10, 20, 110, 220) spans 110 − 10 = 100 by 220 − 20 = 200, the crop size expected
        // below. A null area falls back to the full 120 × 240 frame.
        val area = recognizer.recognizeMcInArea(frame, 120, 240, 0, true, true, true,
                Rect(10, 20, 110, 220))
        assertSize(100, 200, cropOfNothingRecognized(area))

        val whole = recognizer.recognizeMcInArea(frame, 120, 240, 0, true, true, true, null)
        assertSize(120, 240, cropOfNothingRecognized(whole))
    }

    @Test
    fun recognizeMcBgrCropsTheFrame() {
        // 2 × 1 pixels at three bytes each give 6 bytes.
        val result = recognizer.recognizeMcBgr(ByteArray(2 * 1 * 3), 2, 1, 0, true, true, true, true)
        assertSize(2, 1, cropOfNothingRecognized(result))
    }

    @Test
    fun recognizeMcJpegCropsTheDecodedImage() {
        // Encodes a blank 30 × 20 bitmap at quality 90, so the expected crop is the size of the
        // decoded image.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()

        val result = recognizer.recognizeMcJpeg(jpeg, 0, true, true, true, true)
        assertSize(30, 20, cropOfNothingRecognized(result))
    }

    @Test
    fun recognizeMcBitmapCropsTheImage() {
        val image = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888)

        // With 90 instead of 0 in the argument after the image, the crop still keeps 5 × 7.
        val result = recognizer.recognizeMcBitmap(image, 90, true, true, true, true)
        assertSize(5, 7, cropOfNothingRecognized(result))
    }

    @Test
    fun aBufferTooShortForItsSizeGivesNull() {
        assertNull(recognizer.recognizeMc(ByteArray(71), 8, 6, 0, true, true, true))
    }
}
