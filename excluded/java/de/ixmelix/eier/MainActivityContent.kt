/*
 * Builds the app's main screen and two fixed text pieces as function objects, each with a generic
 * invoke that casts its arguments and calls a typed overload. MainActivityContent first gets or
 * creates a stored scope holder and an AppState on the composer via Q() and k0(). It then wraps
 * everything in EifrigTheme and a P2_2.a call. Inside, a column places a bar coloured with
 * R.color.icon_bg above a weighted box that hosts App(state). FarmCodeLabel and
 * RequestAdmissionButtonContent only emit a fixed German string through u3_2.b.
 */
package de.ixmelix.eier

import B0.i
import B0.j_2

import Q.U_2
import Q.n_2

import android.content.Context

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import a4.e_2
import a4.f_2

import N.P2_2
import N.u3_2

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement

import c0.a_2
import c0.b_2

import w3.C_2

import y.t0_2
import y.v0_2

/**
 * Singleton two-argument function object. The generic invoke unboxes its arguments and hands them
 * to the typed overload below.
 */
object MainActivityContent : e_2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        invoke(composerArg as n_2, (changedArg as Number).toInt())
        // Every call returns the same M3.o.a object, so callers get no result data from it.
        return M3.o.a
    }

    fun invoke(composer: n_2, changed: Int) {
        // When the low two bits of changed equal 2 (for example changed = 6, since 6 and 3 = 2)
        // and G() returns true, only V() runs and the body is skipped. Any other bit pattern
        // always runs the body.
        if ((changed and 3) == 2) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val impl = composer as Q.r_2
        // The stored value is compared by identity with Q.m_2.a. On a match, a new Q.z_2 is built
        // from Q.d_2.z(impl), stored with k0 and used at once, so later passes read the stored
        // holder instead.
        var scopeHolder = impl.Q()
        val empty: U_2 = Q.m_2.a
        if (scopeHolder === empty) {
            val scopeSource: q4.e_2 = Q.d_2.z(impl)
            val created = Q.z_2(scopeSource)
            impl.k0(created)
            scopeHolder = created
        }
        // Only field a of the holder is used, and it becomes the scope given to AppState.
        val scope: l4.E_2 = (scopeHolder as Q.z_2).a

        val context = impl.m(AndroidCompositionLocals_androidKt.b) as Context
        impl.a0(476507628)
        // Re-use the remembered AppState if one exists
        var remembered = impl.Q()
        if (remembered === empty) {
            // The application context, not the composition's context, goes into AppState, so the
            // stored AppState keeps no reference to the latter.
            val appContext: Context = context.applicationContext
            remembered = AppState(appContext, scope)
            impl.k0(remembered)
        }
        val appState = remembered as AppState
        // Closes the section opened by a0(476507628), which encloses the AppState lookup.
        impl.s(false)

        EifrigTheme(false, Y.f_2.b(1201583523, object : e_2<Any?, Any?, Any?> {
            override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
                invoke(composerArg as n_2, (changedArg as Number).toInt())
                return M3.o.a
            }

            fun invoke(themeComposer: n_2, themeChanged: Int) {
                if ((themeChanged and 3) == 2) {
                    val skipping = themeComposer as Q.r_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // The P2_2.a call gets the fill element c_2.b and the n colour of the value read
                // from colorsLocal. Its other arguments are zeros and nulls.
                val fillMax: FillElement = androidx.compose.foundation.layout.c_2.b
                val colorsLocal: Q.V0_2 = N.s0_2.a
                P2_2.a(
                    fillMax,
                    null,
                    ((themeComposer as Q.r_2).m(colorsLocal) as N.q0_2).n,
                    0L,
                    0.0f,
                    0.0f,
                    null,
                    Y.f_2.b(1076838568, object : e_2<Any?, Any?, Any?> {
                        override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
                            invoke(composerArg as n_2, (changedArg as Number).toInt())
                            return M3.o.a
                        }

                        fun invoke(surfaceComposer: n_2, surfaceChanged: Int) {
                            if ((surfaceChanged and 3) == 2) {
                                val skipping = surfaceComposer as Q.r_2
                                if (skipping.G()) {
                                    skipping.V()
                                    return
                                }
                            }
                            val state = appState
                            val baseModifier = c0.n_2.b
                            val columnPolicy: y.s_2 = y.r_2.a(y.k_2.c, b_2.w, surfaceComposer, 0)
                            val surfaceImpl = surfaceComposer as Q.r_2
                            val columnKey = surfaceImpl.P
                            val columnLocals: Q.m0_2 = surfaceImpl.o()
                            val columnModifier: c0.q_2 = a_2.d(surfaceComposer, baseModifier)
                            val constructor: i = j_2.b
                            // Computed once and checked again before the box node, so both nodes
                            // go through the same applier test.
                            val hasApplier = surfaceImpl.a is Q.e_2
                            if (!hasApplier) {
                                // throws for an unexpected applier
                                Q.d_2.I()
                            }
                            surfaceImpl.e0()
                            // When O is true, n(constructor) is called; otherwise n0() is called.
                            // The same branch repeats for the box node.
                            if (surfaceImpl.O) {
                                surfaceImpl.n(constructor)
                            } else {
                                surfaceImpl.n0()
                            }
                            val setMeasurePolicy: B0.h_2 = j_2.f
                            Q.d_2.W(surfaceComposer, setMeasurePolicy, columnPolicy)
                            val setLocals: B0.h_2 = j_2.e
                            Q.d_2.W(surfaceComposer, setLocals, columnLocals)
                            val setCompositeKey: B0.h_2 = j_2.g
                            // The composite key is written only when O is true or the stored value
                            // differs from columnKey, for example on a fresh node or after the key
                            // changed.
                            if (surfaceImpl.O || surfaceImpl.Q() != columnKey) {
                                r.a_2.f(columnKey, surfaceImpl, columnKey, setCompositeKey)
                            }
                            val setModifier: B0.h_2 = j_2.d
                            // The modifier is set last, after the measure policy, the locals and
                            // the key. The box node repeats this order.
                            Q.d_2.W(surfaceComposer, setModifier, columnModifier)

                            // Bar coloured with icon_bg above the app content
                            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.a
                            val id = R.color.icon_bg
                            val context2 = surfaceImpl.m(AndroidCompositionLocals_androidKt.b) as Context
                            // The bar fills the maximum size and gets the colour read from
                            // R.color.icon_bg through the current context, with j0.J_2.a as the
                            // third argument.
                            val background: c0.q_2 = androidx.compose.foundation.a_2.a(
                                fillMaxSize,
                                G0.a_2.a.a(context2, id),
                                j0.J_2.a
                            )
                            val barInsets: t0_2 = y.c_2.e(surfaceComposer)
                            // The bar's modifier is the background chained with y.y_2, built from
                            // the f value of the t0_2 that y.c_2.e returns.
                            y.d_2.a(surfaceComposer, background.e(y.y_2(barInsets.f)))

                            require(1.0f > 0.0f) { "invalid weight 1.0; must be greater than zero" }
                            // Weight 1.0, bounded by C_2.q(1.0f, Float.MAX_VALUE). The true second
                            // argument is the fill flag of LayoutWeightElement.
                            val weight = LayoutWeightElement(C_2.q(1.0f, Float.MAX_VALUE), true)
                            val contentInsets: t0_2 = y.c_2.e(surfaceComposer)
                            // Built by nesting a_2.b twice: first the weight with
                            // v0_2(contentInsets.f, 0), then that result with y.J_2(3, 3).
                            val boxModifier: c0.q_2 = a_2.b(
                                a_2.b(weight, v0_2(contentInsets.f, 0)),
                                y.J_2(3, 3)
                            )
                            val boxPolicy: z0.E_2 = y.p_2.e(b_2.a, false)
                            val boxKey = surfaceImpl.P
                            val boxLocals: Q.m0_2 = surfaceImpl.o()
                            val boxMaterialized: c0.q_2 = a_2.d(surfaceComposer, boxModifier)
                            if (!hasApplier) {
                                Q.d_2.I()
                            }
                            surfaceImpl.e0()
                            if (surfaceImpl.O) {
                                surfaceImpl.n(constructor)
                            } else {
                                surfaceImpl.n0()
                            }
                            Q.d_2.W(surfaceComposer, setMeasurePolicy, boxPolicy)
                            Q.d_2.W(surfaceComposer, setLocals, boxLocals)
                            if (surfaceImpl.O || surfaceImpl.Q() != boxKey) {
                                r.a_2.f(boxKey, surfaceImpl, boxKey, setCompositeKey)
                            }
                            Q.d_2.W(surfaceComposer, setModifier, boxMaterialized)
                            // App receives the AppState created or reused above, so repeated
                            // passes share one instance.
                            App(state, surfaceComposer, 0)
                            // Each s(true) matches one of the two e0() calls: the box's sequence
                            // ends first, then the column's.
                            surfaceImpl.s(true)
                            surfaceImpl.s(true)
                        }
                    }, themeComposer),
                    themeComposer,
                    12582918,
                    122
                )
            }
        }, impl), impl, 48, 1)
    }
}

/**
 * Function object whose typed invoke shows the fixed label text "Hofcode (6 oder 8 Zeichen)".
 */
object FarmCodeLabel : e_2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        invoke(composerArg as n_2, (changedArg as Number).toInt())
        return M3.o.a
    }

    fun invoke(composer: n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        // All styling arguments are null, zero or false; only the text differs from the call in
        // RequestAdmissionButtonContent.
        u3_2.b("Hofcode (6 oder 8 Zeichen)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 6, 0, 131070)
    }
}

/**
 * Three-argument variant: the first argument is cast to y.l0_2 and passed on, but the body never
 * reads it.
 */
object RequestAdmissionButtonContent : f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(receiverArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        invoke(receiverArg as y.l0_2, composerArg as n_2, (changedArg as Number).toInt())
        return M3.o.a
    }

    fun invoke(buttonScope: y.l0_2, composer: n_2, changed: Int) {
        // Here the mask is 0x11 and the test value 16. For changed = 0x10 the result is 16, so if
        // G() is true only V() runs. For changed = 0x11 the result is 17, so the text is always
        // emitted.
        if ((changed and 0x11) == 16) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        // Same call shape as in FarmCodeLabel, with the text "Aufnahme anfragen".
        u3_2.b("Aufnahme anfragen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 131070)
    }
}
