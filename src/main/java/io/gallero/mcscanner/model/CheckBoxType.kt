/*
 * Lists every type a CheckBox can hold, with McBoxUnknown as the value for any unrecognised
 * integer code.
 */
package io.gallero.mcscanner.model

/**
 * Each constant's ordinal equals the integer code CheckBox maps to it, with McBoxUnknown at 0,
 * though that mapping names constants explicitly rather than using ordinals.
 */
enum class CheckBoxType {
    McBoxUnknown,
    McBoxWorkAccident,
    McBoxAssignedToAccidentInsuranceDoctor,
    McBoxInitialCertificate,
    McBoxRenewedCertificate,
    McBoxInsuredPayCase,
    McBoxFinalCertificate,
    McBoxRequiresCareYes,
    McBoxRequiresCareNo,
    McBoxAccidentYes,
    McBoxAccidentNo,
    McBoxOtherAccident,
    McBoxEntitlementToContinuedPaymentYes,
    McBoxEntitlementToContinuedPaymentNo,
    McBoxSickPayWasClaimedNo,
    McBoxSickPayWasClaimedYes,
    McBoxSingleParentNo,
    McBoxSingleParentYes
}
