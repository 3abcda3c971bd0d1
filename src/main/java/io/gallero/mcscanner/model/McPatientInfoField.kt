/*
 * Represents one recognized patient info field as a typed value with a confidence score. Native
 * code can supply the type as an integer through the secondary constructor, which converts it to
 * McPatientInfoFieldType before delegating.
 */
package io.gallero.mcscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * As a data class it gets value-based equals and hashCode over all three properties, so two fields
 * with the same type, text and confidence compare equal.
 */
@Parcelize
data class McPatientInfoField(
        val patientInfoFieldType: McPatientInfoFieldType,
        val value: String,
        val confidenceValue: Double
) : Parcelable {

    /**
     * Integer-coded overload. The conversion runs before delegating, so the stored property is
     * always an enum value and never the raw code.
     */
    @Suppress("MagicNumber")
    constructor(patientInfoFieldType: Int, value: String, confidenceValue: Double) :
            this(
                    patientInfoFieldTypeFromInt(patientInfoFieldType), value, confidenceValue
            )

    companion object {
        // Maps the native integer field code to its enum value.
        @Suppress("MagicNumber")
        @JvmStatic
        private fun patientInfoFieldTypeFromInt(
                value: Int
        ): McPatientInfoFieldType = when (value) {
            // Codes 0 to 10 map explicitly in declaration order. Anything else, such as 11 or a
            // negative code, becomes Undefined rather than throwing.
            0 -> McPatientInfoFieldType.InsuranceProvider
            1 -> McPatientInfoFieldType.FirstName
            2 -> McPatientInfoFieldType.LastName
            3 -> McPatientInfoFieldType.AddressString1
            4 -> McPatientInfoFieldType.AddressString2
            5 -> McPatientInfoFieldType.Diagnose
            6 -> McPatientInfoFieldType.HealthInsuranceNumber
            7 -> McPatientInfoFieldType.InsuredPersonNumber
            8 -> McPatientInfoFieldType.Status
            9 -> McPatientInfoFieldType.PlaceOfOperationNumber
            10 -> McPatientInfoFieldType.DoctorNumber
            else -> McPatientInfoFieldType.Undefined
        }
    }
}
