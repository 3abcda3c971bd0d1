package io.gallero.mcscanner.model

/**
 * Names two region kinds: a patient info box and a checkbox.
 */
enum class McInfoBoxType {
    McRectPatientInfoBox,
    McRectCheckbox
}
