/*
 * Holds one checkbox reading as a Parcelable value: its CheckBoxType, whether contents were found,
 * and a confidence number for that contents check. Code within the module can pass an integer type
 * code instead, and the secondary constructor converts it through the companion's mapping before
 * delegating, so the stored type is always an enum constant.
 */
package io.gallero.mcscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckBox(
        @JvmField val type: CheckBoxType,
        @JvmField val hasContents: Boolean,
        @JvmField val contentsValidationConfidenceValue: Double
        ) : Parcelable {
        /**
         * Visible only within the module; for example, type 3 becomes McBoxInitialCertificate
         * while the other two arguments pass through unchanged.
         */
        internal constructor(type: Int, hasContents: Boolean, contentsValidationConfidenceValue: Double):
        this(checkboxTypeFromInt(type), hasContents, contentsValidationConfidenceValue)
        companion object {
                // Codes 1 through 17 each select one named constant, and any other Int, such as 0,
                // 18 or a negative number, falls to McBoxUnknown instead of throwing.
                @JvmStatic private fun checkboxTypeFromInt(value: Int): CheckBoxType {
                        return when (value) {
                                1 -> CheckBoxType.McBoxWorkAccident
                                2 -> CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor
                                3 -> CheckBoxType.McBoxInitialCertificate
                                4 -> CheckBoxType.McBoxRenewedCertificate
                                5 -> CheckBoxType.McBoxInsuredPayCase
                                6 -> CheckBoxType.McBoxFinalCertificate
                                7 -> CheckBoxType.McBoxRequiresCareYes
                                8 -> CheckBoxType.McBoxRequiresCareNo
                                9 -> CheckBoxType.McBoxAccidentYes
                                10 -> CheckBoxType.McBoxAccidentNo
                                11 -> CheckBoxType.McBoxOtherAccident
                                12 -> CheckBoxType.McBoxEntitlementToContinuedPaymentYes
                                13 -> CheckBoxType.McBoxEntitlementToContinuedPaymentNo
                                14 -> CheckBoxType.McBoxSickPayWasClaimedNo
                                15 -> CheckBoxType.McBoxSickPayWasClaimedYes
                                16 -> CheckBoxType.McBoxSingleParentNo
                                17 -> CheckBoxType.McBoxSingleParentYes
        else -> CheckBoxType.McBoxUnknown
                        }
                }
        }
}
