/*
 * Says whether a certificate's insured person is an adult or a child.
 */
package io.gallero.mcscanner.model

enum class MedicalCertificateInsuredPersonType {
    CertificateInsuredPersonTypeAdult,
    CertificateInsuredPersonTypeChild,
    CertificateInsuredPersonTypeUnknown
}
