/*
 * Checks CryptManager under Robolectric: encrypting changes the text and decrypting restores it,
 * non-ASCII character included. Decrypting text it did not produce returns an empty string rather
 * than throwing.
 */
package com.talredor.compensa.domain.security

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CryptManagerTest {

    private val cryptManager = CryptManager(RuntimeEnvironment.getApplication())

    @Test
    fun encryptThenDecryptGivesTheTextBack() {
        val encrypted = cryptManager.encrypt("usuario@empresa.es ñ")
        assertNotEquals("usuario@empresa.es ñ", encrypted)
        assertEquals("usuario@empresa.es ñ", cryptManager.decrypt(encrypted))
    }

    @Test
    fun decryptOfTextThatIsNotItsOutputGivesEmpty() {
        assertEquals("", cryptManager.decrypt("not encrypted"))
    }
}
