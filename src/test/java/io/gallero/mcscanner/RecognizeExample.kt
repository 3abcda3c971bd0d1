/*
 * Prints every field of one recognition result so a person can inspect what a real photo yields.
 * The tessdata folder and the JPEG path come from system properties, with tessdata and cert.jpg in
 * the working directory as defaults.
 */
package io.gallero.mcscanner

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Does a calling app's part: recognises the JPEG named by `-Dimage` with the tessdata folder
 * named by `-Dtessdata`, and prints what came back. Run it as the README says; a plain
 * `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class RecognizeExample {
    @Test
    fun recognizeJpeg() {
        val recognizer = MedicalCertificateRecognizer(System.getProperty("tessdata", "tessdata"))
        // readBytes throws if the file is missing, and that exception fails the test before
        // recognition starts.
        val jpeg = File(System.getProperty("image", "cert.jpg")).readBytes()

        val result = recognizer.recognizeMcJpeg(jpeg, 0, true, true, true, true)
        // A null answer ends the run with a message instead of a failure, so this test never
        // asserts anything.
        if (result == null) {
            println("No result: the image could not be used")
            return
        }
        println("Recognition successful: ${result.recognitionSuccessful}")
        println("Form type: ${result.mcFormType}")
        println("Intention: ${result.intention}")
        println("Insured person type: ${result.insuredPersonType}")
        with(result.patientInfoBox) {
            println("Patient info box: $rectType $subType, has contents $hasContents" +
                    " ($contentsValidationConfidenceValue)")
        }
        result.checkboxes.forEach {
            println("Checkbox: ${it.subType}, has contents ${it.hasContents}" +
                    " (${it.contentsValidationConfidenceValue})")
        }
        result.dates.forEach {
            println("Date: ${it.type} ${it.dateString} (recognition" +
                    " ${it.recognitionConfidenceValue}, validation ${it.validationConfidenceValue})")
        }
        result.patientInfoFields.forEach {
            println("Patient info field: ${it.patientInfoFieldType} ${it.value}" +
                    " (${it.confidenceValue})")
        }
        // croppedImage is nullable and prints as none when absent.
        println("Cropped image: " +
                (result.croppedImage?.let { "${it.width} x ${it.height}" } ?: "none"))
    }
}
