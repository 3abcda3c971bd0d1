/*
 * Enumerates certificate form variants, with Unknown as the catch-all value.
 */
package io.gallero.mcscanner.model

enum class McFormType {
    Form_1a,
    Form_1b,
    Form_1c,
    Form_1d,
    Form_21a,
    Form_1b_Custom,
    Unknown
}
