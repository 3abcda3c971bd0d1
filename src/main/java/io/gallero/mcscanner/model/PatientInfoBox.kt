package io.gallero.mcscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Container to hold the fields within the "Patient Info" part of the Medical Certificate.
 */
@Parcelize
class PatientInfoBox internal constructor(
    /** Returns all field details for this box */
    @JvmField val fields: List<McPatientInfoField>,
    /** Returns true if this box **may** contain any data inputted by the patient */
    @JvmField val hasContents: Boolean
) : Parcelable
