/*
 * Checks under Robolectric that both icon resource ids in IconManager resolve to drawables, so a
 * wrong id fails here and not at runtime.
 */
package com.talredor.compensa.presentation.base.constants

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IconManagerTest {

    @Test
    fun bothIconsLoadAsDrawables() {
        val context = RuntimeEnvironment.getApplication()
        assertNotNull(context.getDrawable(IconManager.mainIconResource))
        assertNotNull(context.getDrawable(IconManager.smallIconResource))
    }
}
