/*
 * Models one detected box on a medical certificate: its kind, its subtype, whether it holds
 * contents, and a confidence value. Parcelize makes it Parcelable. The secondary constructor takes
 * integer codes and converts them to enums through the companion's mapping functions, so callers
 * holding raw ints never build the enums themselves.
 */
package io.gallero.mcscanner.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class MedicalCertificateInfoBox(
        @JvmField val rectType: McInfoBoxType,
        @JvmField val subType: McInfoBoxSubtype,
        @JvmField val hasContents: Boolean,
        @JvmField val contentsValidationConfidenceValue: Double) : Parcelable {
    /**
     * Maps both codes before delegating to the primary constructor. An out-of-range code never
     * throws; it falls back to a default enum value.
     */
    constructor(
            rectType: Int,
            subType: Int,
            hasContents: Boolean,
            contentsValidationConfidenceValue: Double) : this(
            mcInfoBoxTypeFromInt(rectType),
            mcInfoBoxSubtypeFromInt(subType),
            hasContents,
            contentsValidationConfidenceValue
    )
    companion object {
        @JvmStatic
        fun mcInfoBoxTypeFromInt(value: Int): McInfoBoxType {
            // Any value other than 0 becomes McRectCheckbox, so codes 1, 7 and -1 all give the
            // same result.
            return when (value) {
                0 -> McInfoBoxType.McRectPatientInfoBox
                1 -> McInfoBoxType.McRectCheckbox
                else -> McInfoBoxType.McRectCheckbox
            }
        }
        @JvmStatic
        fun mcInfoBoxSubtypeFromInt(value: Int): McInfoBoxSubtype {
            // Codes 0 to 13 map one-to-one. Anything else, such as 14 or -1, becomes McBoxUnknown,
            // the same result as code 0.
            return when (value) {
                0 -> McInfoBoxSubtype.McBoxUnknown
                1 -> McInfoBoxSubtype.McBoxPatientInfo
                2 -> McInfoBoxSubtype.McBoxWorkAccident
                3 -> McInfoBoxSubtype.McBoxAssignedToAccidentInsuranceDoctor
                4 -> McInfoBoxSubtype.McBoxInitialCertificate
                5 -> McInfoBoxSubtype.McBoxRenewedCertificate
                6 -> McInfoBoxSubtype.McBoxInsuredPayCase
                7 -> McInfoBoxSubtype.McBoxFinalCertificate
                8 -> McInfoBoxSubtype.McBoxRequiresCare
                9 -> McInfoBoxSubtype.McBoxRequiresCareNo
                10 -> McInfoBoxSubtype.McBoxAccident
                11 -> McInfoBoxSubtype.McBoxAccidentNo
                12 -> McInfoBoxSubtype.McBoxIntention
                13 -> McInfoBoxSubtype.McBoxOtherAccident
                else -> McInfoBoxSubtype.McBoxUnknown
            }
        }
    }
}
