/*
 * Checks that runDisposing passes a fresh pointer to the block, returns the block's value and
 * releases that pointer after both a normal return and a throw.
 */
package io.gallero.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SelfDisposableTest {
    /** Hands out pointers 1, 2, … and records which ones it released. */
    private class Recorder : SelfDisposable() {
        var created = 0L
        val released = mutableListOf<Long>()

        override fun ctor(): Long = ++created

        override fun dtor(nativeImplPtr: Long) {
            released += nativeImplPtr
        }

        fun <T> run(block: (Long) -> T): T = runDisposing(block)
    }

    @Test
    fun releasesTheInstanceAfterTheBlockAndAfterAThrow() {
        val recorder = Recorder()

        assertEquals("ran with 1", recorder.run { "ran with $it" })
        assertEquals(listOf(1L), recorder.released)

        // error() throws IllegalStateException, so pointer 2 showing up in released proves the
        // finally step still ran.
        assertThrows(IllegalStateException::class.java) { recorder.run { error("native failure") } }
        assertEquals(listOf(1L, 2L), recorder.released)
    }
}
