package io.gallero.core

/**
 * Owns a native instance for the length of one call: [runDisposing] creates it with [ctor],
 * hands its pointer to the block and releases it with [dtor] afterwards.
 */
abstract class SelfDisposable {
    /**
     * Creates the native instance and returns its pointer.
     */
    protected abstract fun ctor(): Long

    /**
     * Releases the native instance whose pointer [ctor] returned.
     */
    protected abstract fun dtor(nativeImplPtr: Long)

    /**
     * Runs [block] with the pointer of a new native instance as `it` and returns what it returns.
     * The instance is released afterwards, also when the block throws.
     */
    protected fun <T> runDisposing(block: (Long) -> T): T {
        val nativeImplPtr = ctor()
        try {
            return block(nativeImplPtr)
        } finally {
            dtor(nativeImplPtr)
        }
    }
}
