/*
 * Builds a 24 by 24 vector named "Filled.Image" from two outlines on first use and caches it in
 * the static field C_2.f. It then passes the vector to a1_2.a with an 18f modifier, calls d_2.a
 * with a 4f modifier, and passes "Aus Galerie" to u3_2.b, all on the same composer.
 */
package de.ixmelix.eier

import N.a1_2
import N.u3_2
import Q.n_2
import Q.r_2
import androidx.compose.foundation.layout.c_2
import w3.C_2
import y.d_2
import y.l0_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda27 : (l0_2, n_2, Int) -> Unit {

    /**
     * The TextButton parameter is never read. With changed = 0x10 the masked value is 16 and the
     * skip check runs; 0x11 gives 17, so the body always runs.
     */
    override fun invoke(TextButton: l0_2, composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            // The cast throws ClassCastException if composer is not an r_2.
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // C_2.f is null only until this block first completes, so the outlines are built once and
        // then reused.
        var imageVector = C_2.f
        if (imageVector == null) {
            val uiPathData = Q.T0_2(1)
            uiPathData.g(21.0f, 19.0f)
            // uiPathData.a collects the path data. The builder reads it only after both outlines,
            // so reordering these calls changes the shape.
            uiPathData.a.add(p0.A_2(5.0f))
            uiPathData.b(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            uiPathData.c(5.0f)
            uiPathData.b(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            uiPathData.i(14.0f)
            uiPathData.b(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            uiPathData.d(14.0f)
            uiPathData.b(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            uiPathData.a()
            uiPathData.g(8.5f, 13.5f)
            uiPathData.f(2.5f, 3.01f)
            uiPathData.e(14.5f, 12.0f)
            uiPathData.f(4.5f, 6.0f)
            uiPathData.c(5.0f)
            uiPathData.f(3.5f, -4.5f)
            uiPathData.a()
            val builder = p0.e_2("Filled.Image", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = p0.G_2.a
            val pathData = uiPathData.a
            p0.e_2.a(builder, pathData, j0.S_2(j0.t_2.b))
            imageVector = builder.b()
            // Storing the result makes the null check above fail on every later call.
            C_2.f = imageVector
        }
        a1_2.a(imageVector, null, c_2.k(c0.n_2.b, 18f), 0L, composer, 432, 8)
        d_2.a(composer, c_2.o(c0.n_2.b, 4f))
        u3_2.b("Aus Galerie", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        @JvmField
        val INSTANCE = MainActivityLambda27()
    }
}
