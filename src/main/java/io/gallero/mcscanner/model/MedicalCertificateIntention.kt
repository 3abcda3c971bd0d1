/*
 * Says whom a certificate is meant for, or that this is unknown.
 */
package io.gallero.mcscanner.model

enum class MedicalCertificateIntention {
    CertificateIntentionUnknown,
    CertificateIntentionEmployer,
    CertificateIntentionInsuranceCompany,
    CertificateIntentionInsuredPerson
}
