/*
 * Checks that the model classes turn integer codes into enum values, fall back to an unknown or
 * undefined value for codes outside their mapping, and survive a Parcel round trip. The cropped
 * bitmap is the one field that does not come back from the parcel. The resultInfo helper varies
 * only the three result-level codes and the image, so each test isolates the mapping it checks.
 */
package io.gallero.mcscanner.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelTest {
    /**
     * The patient info box, checkbox, date and field are fixed here, so later assertions on them
     * can rely on codes 0/1, 1/13, 4 and 2.
     */
    private fun resultInfo(intention: Int, personType: Int, formType: Int, image: Bitmap?) =
            MedicalCertificateRecognizerResultInfo(
                    true,
                    MedicalCertificateInfoBox(0, 1, true, 0.9),
                    listOf(MedicalCertificateInfoBox(1, 13, true, 0.8)),
                    listOf(DateRecord("01.02.2026", 4, 0.7, 0.6)),
                    intention,
                    personType,
                    listOf(McPatientInfoField(2, "Muster", 0.5)),
                    formType,
                    image
            )

    /**
     * The reified T supplies the class for readParcelable's typed overload. setDataPosition(0)
     * rewinds the parcel, because writing leaves the position at the end and reading from there
     * would find nothing. recycle sits in finally so the parcel is returned even when a read
     * fails.
     */
    private inline fun <reified T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            parcel.setDataPosition(0)
            return parcel.readParcelable(T::class.java.classLoader, T::class.java)!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun resultInfoDecodesItsCodesAndKeepsTheCroppedImage() {
        val image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Codes 0, 1 and 5 decode to Employer, Child and Form_1b_Custom.
        val known = resultInfo(0, 1, 5, image)
        assertEquals(MedicalCertificateIntention.CertificateIntentionEmployer, known.intention)
        assertEquals(
                MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeChild,
                known.insuredPersonType
        )
        assertEquals(McFormType.Form_1b_Custom, known.mcFormType)
        // assertSame shows the constructor keeps the very bitmap object it was given.
        assertSame(image, known.croppedImage)

        // Codes 3, 2 and 6 lie outside the three mappings, so each one falls back to its Unknown
        // value.
        val unmapped = resultInfo(3, 2, 6, null)
        assertEquals(MedicalCertificateIntention.CertificateIntentionUnknown, unmapped.intention)
        assertEquals(
                MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeUnknown,
                unmapped.insuredPersonType
        )
        assertEquals(McFormType.Unknown, unmapped.mcFormType)
    }

    @Test
    fun boxesAndRecordsDecodeTheirCodes() {
        val patientInfo = MedicalCertificateInfoBox(0, 1, false, 0.0)
        assertEquals(McInfoBoxType.McRectPatientInfoBox, patientInfo.rectType)
        assertEquals(McInfoBoxSubtype.McBoxPatientInfo, patientInfo.subType)
        // The rect code −1 still decodes to McRectCheckbox rather than to an unknown value, while
        // subtype 14 falls back to McBoxUnknown.
        val unmappedBox = MedicalCertificateInfoBox(-1, 14, false, 0.0)
        assertEquals(McInfoBoxType.McRectCheckbox, unmappedBox.rectType)
        assertEquals(McInfoBoxSubtype.McBoxUnknown, unmappedBox.subType)

        // Date code 6 maps to ChildNeedsCareUntil, and 7 falls back to DateRecordUndefined.
        assertEquals(
                DateRecordType.DateRecordChildNeedsCareUntil,
                DateRecord("", 6, 0.0, 0.0).type
        )
        assertEquals(DateRecordType.DateRecordUndefined, DateRecord("", 7, 0.0, 0.0).type)

        assertEquals(
                McPatientInfoFieldType.DoctorNumber,
                McPatientInfoField(10, "", 0.0).patientInfoFieldType
        )
        assertEquals(
                McPatientInfoFieldType.Undefined,
                McPatientInfoField(-1, "", 0.0).patientInfoFieldType
        )

        // Codes 0 and 18 both give McBoxUnknown, so values below and above the mapped range fall
        // back alike.
        assertEquals(CheckBoxType.McBoxSingleParentYes, CheckBox(17, true, 0.0).type)
        assertEquals(CheckBoxType.McBoxUnknown, CheckBox(0, true, 0.0).type)
        assertEquals(CheckBoxType.McBoxUnknown, CheckBox(18, true, 0.0).type)
    }

    @Test
    fun resultInfoComesBackFromAParcelWithoutItsImage() {
        val image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Codes 2, 0 and 3 are expected back as InsuredPerson, Adult and Form_1d after the trip.
        val copy = roundTrip(resultInfo(2, 0, 3, image))

        assertTrue(copy.recognitionSuccessful)
        assertEquals(McInfoBoxType.McRectPatientInfoBox, copy.patientInfoBox.rectType)
        assertEquals(McInfoBoxSubtype.McBoxPatientInfo, copy.patientInfoBox.subType)
        assertTrue(copy.patientInfoBox.hasContents)
        assertEquals(0.9, copy.patientInfoBox.contentsValidationConfidenceValue, 0.0)
        val checkbox = copy.checkboxes.single()
        assertEquals(McInfoBoxSubtype.McBoxOtherAccident, checkbox.subType)
        assertEquals(0.8, checkbox.contentsValidationConfidenceValue, 0.0)
        val date = copy.dates.single()
        assertEquals("01.02.2026", date.dateString)
        // Date code 4 from the helper decodes to DateRecordBirthDate.
        assertEquals(DateRecordType.DateRecordBirthDate, date.type)
        assertEquals(0.7, date.recognitionConfidenceValue, 0.0)
        assertEquals(0.6, date.validationConfidenceValue, 0.0)
        assertEquals(MedicalCertificateIntention.CertificateIntentionInsuredPerson, copy.intention)
        assertEquals(
                MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeAdult,
                copy.insuredPersonType
        )
        // Comparing lists relies on McPatientInfoField equality by value, because the copy holds
        // new objects.
        assertEquals(listOf(McPatientInfoField(2, "Muster", 0.5)), copy.patientInfoFields)
        assertEquals(McFormType.Form_1d, copy.mcFormType)
        // The image is not carried through the parcel, so the copy holds null.
        assertNull(copy.croppedImage)
    }

    @Test
    fun checkBoxAndPatientInfoBoxComeBackFromAParcel() {
        // CheckBox also takes an enum directly, and the enum must survive the trip unchanged.
        val checkBox = roundTrip(CheckBox(CheckBoxType.McBoxAccidentNo, true, 0.25))
        assertEquals(CheckBoxType.McBoxAccidentNo, checkBox.type)
        assertTrue(checkBox.hasContents)
        assertEquals(0.25, checkBox.contentsValidationConfidenceValue, 0.0)

        val field = McPatientInfoField(McPatientInfoFieldType.FirstName, "Erika", 0.75)
        // A false hasContents must come back false, not just the default of a missing field.
        val box = roundTrip(PatientInfoBox(listOf(field), false))
        assertEquals(listOf(field), box.fields)
        assertFalse(box.hasContents)
    }
}
