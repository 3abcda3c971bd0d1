/*
 * Kinds of date a DateRecord can hold. DateRecordUndefined absorbs every unmapped native code.
 */
package io.gallero.mcscanner.model

enum class DateRecordType {
    DateRecordIncapableOfWorkSince,
    DateRecordIncapableOfWorkUntil,
    DateRecordDiagnosedOn,
    DateRecordDocumentDate,
    DateRecordBirthDate,
    DateRecordChildNeedsCareFrom,
    DateRecordChildNeedsCareUntil,
    DateRecordUndefined
}
