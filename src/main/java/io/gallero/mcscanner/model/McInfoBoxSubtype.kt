/*
 * Enumerates the info box subtypes a certificate can contain. McBoxUnknown is declared first, so
 * its ordinal is zero, unlike the other fallback values here, which come last.
 */
package io.gallero.mcscanner.model

enum class McInfoBoxSubtype {
    McBoxUnknown,
    McBoxPatientInfo,
    McBoxWorkAccident,
    McBoxAssignedToAccidentInsuranceDoctor,
    McBoxInitialCertificate,
    McBoxRenewedCertificate,
    McBoxInsuredPayCase,
    McBoxFinalCertificate,
    McBoxRequiresCare,
    McBoxRequiresCareNo,
    McBoxAccident,
    McBoxAccidentNo,
    McBoxIntention,
    McBoxOtherAccident
}
