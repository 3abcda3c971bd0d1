/*
 * Bundles the outcome of one certificate recognition: a success flag, the detected boxes, dates,
 * patient info fields, and the enums for intention, insured person type and form. Parcelize makes
 * it Parcelable. The secondary constructor takes integer codes plus an optional bitmap, converts
 * the codes through the companion functions, and then stores the bitmap. The bitmap sits in a
 * mutable field that is left out of the parcel, so it is null on any instance restored from a
 * parcel.
 */
package io.gallero.mcscanner.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class MedicalCertificateRecognizerResultInfo(
        @JvmField val recognitionSuccessful: Boolean,
        @JvmField val patientInfoBox: MedicalCertificateInfoBox,
        @JvmField val checkboxes:List<MedicalCertificateInfoBox>,
        @JvmField val dates:List<DateRecord>,
        @JvmField val intention: MedicalCertificateIntention,
        @JvmField val insuredPersonType: MedicalCertificateInsuredPersonType,
        @JvmField val patientInfoFields: List<McPatientInfoField>,
        @JvmField val mcFormType: McFormType
) : Parcelable {
    /**
     * The bitmap is assigned in the body because the primary constructor has no parameter for it.
     */
    constructor(
            recognitionSuccessful: Boolean,
            patientInfoBox: MedicalCertificateInfoBox,
            checkboxes:List<MedicalCertificateInfoBox>,
            dates:List<DateRecord>,
            intention: Int,
            insuredPersonType: Int,
            patientInfoFields: List<McPatientInfoField>,
            mcFormType: Int,
            croppedImage: Bitmap?) : this(
            recognitionSuccessful,
            patientInfoBox,
            checkboxes,
            dates,
            intentionFromInt(intention),
            insuredPersonTypeFromInt(insuredPersonType),
            patientInfoFields,
            mcFormTypeFromInt(mcFormType),
    ) {
        this.croppedImage = croppedImage
    }
    // Not written to the parcel
    @IgnoredOnParcel
    @JvmField
    var croppedImage: Bitmap? = null
    companion object {
        @JvmStatic
        fun intentionFromInt(value: Int): MedicalCertificateIntention {
            // Codes are not the enum's declaration order: code 0 gives Employer, which is declared
            // second. Every code outside 0 to 2 gives Unknown.
            return when (value) {
                0 -> MedicalCertificateIntention.CertificateIntentionEmployer
                1 -> MedicalCertificateIntention.CertificateIntentionInsuranceCompany
                2 -> MedicalCertificateIntention.CertificateIntentionInsuredPerson
                else -> MedicalCertificateIntention.CertificateIntentionUnknown
            }
        }
        @JvmStatic
        fun insuredPersonTypeFromInt(value: Int): MedicalCertificateInsuredPersonType {
            // Code 0 gives Adult and code 1 gives Child. Any other value, such as 2 or -1, gives
            // Unknown, which matches the enum's declaration order here.
            return when (value) {
                0 -> MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeAdult
                1 -> MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeChild
                else -> MedicalCertificateInsuredPersonType.CertificateInsuredPersonTypeUnknown
            }
        }

        @JvmStatic
        fun mcFormTypeFromInt(value: Int): McFormType {
            // Codes 0 to 5 select a form type. Any other value yields McFormType.Unknown instead
            // of failing.
            return when (value) {
                0 -> McFormType.Form_1a
                1 -> McFormType.Form_1b
                2 -> McFormType.Form_1c
                3 -> McFormType.Form_1d
                4 -> McFormType.Form_21a
                5 -> McFormType.Form_1b_Custom
                else -> McFormType.Unknown
            }
        }
    }
}
