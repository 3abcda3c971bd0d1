/*
 * Holds one date read from a certificate, with its kind and two confidence scores, as a
 * Parcelable. A second constructor accepts the kind as a native integer code and translates it to
 * DateRecordType.
 */
package io.gallero.mcscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * JvmField exposes the fields without getters. Both confidence values are var, so they can be
 * changed after construction, while the date string and type stay fixed.
 */
@Parcelize
class DateRecord(
        @JvmField val dateString: String,
        @JvmField val type: DateRecordType,
        @JvmField var recognitionConfidenceValue: Double,
        @JvmField var validationConfidenceValue: Double
) : Parcelable {

    /**
     * Integer-coded overload. Parcelize still serializes through the primary constructor
     * properties, so the parcel stores the enum, not the code.
     */
    @Suppress("MagicNumber")
    constructor(
            dateString: String,
            dateRecordType: Int,
            recognitionConfidenceValue: Double,
            validationConfidenceValue: Double
    ) :
            this(
                    dateString,
                    dateRecordTypeFromInt(dateRecordType),
                    recognitionConfidenceValue,
                    validationConfidenceValue
            )

    companion object {
        // Maps the native integer type code to its enum value.
        @Suppress("MagicNumber")
        @JvmStatic
        private fun dateRecordTypeFromInt(
                value: Int
        ): DateRecordType = when (value) {
            // Codes 0 to 6 happen to equal the enum ordinals, but the mapping is explicit, so
            // reordering DateRecordType does not change it. Any other code, such as 7 or -1,
            // yields DateRecordUndefined.
            0 -> DateRecordType.DateRecordIncapableOfWorkSince
            1 -> DateRecordType.DateRecordIncapableOfWorkUntil
            2 -> DateRecordType.DateRecordDiagnosedOn
            3 -> DateRecordType.DateRecordDocumentDate
            4 -> DateRecordType.DateRecordBirthDate
            5 -> DateRecordType.DateRecordChildNeedsCareFrom
            6 -> DateRecordType.DateRecordChildNeedsCareUntil
            else -> DateRecordType.DateRecordUndefined
        }
    }
}
