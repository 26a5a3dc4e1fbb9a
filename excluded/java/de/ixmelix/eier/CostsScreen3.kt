/*
 * Builds the costs screen body from the padding value it receives. It lays out one node holding a
 * component that receives the selected tab index and a list whose items depend on that index. The
 * tab index comes from tabDelegate through CostsScreen$lambda$28. The list-content lambda is
 * cached in the composer and rebuilt only when one of its six captured inputs changes.
 */
package de.ixmelix.eier

import B0.j_2
import N.p3_2
import Q.n_2
import androidx.compose.foundation.layout.a_2
import c0.b_2
import java.time.LocalDate
import w3.C_2

class CostsScreen3(
    private val tabDelegate: Q.b0_2,
    private val costs: List<Cost>,
    private val sales: List<Sale>,
    private val eggs: Map<LocalDate, Int>,
    private val st: AppState,
    private val hof: Place,
    private val editDelegate: Q.b0_2
) : (y.c0_2, n_2, Int) -> Unit {
    override operator fun invoke(pad: y.c0_2, composer: n_2, changed: Int) {
        var dirty = changed
        // If the caller's bits 1 and 2 are both clear, they are filled in from
        // composerImpl.h(pad): 4 when it returns true, otherwise 2.
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as Q.r_2).h(pad)) 4 else 2)
        }
        // Skip when nothing changed since the last composition
        if ((dirty and 0x13) == 18) {
            val skipComposer = composer as Q.r_2
            if (skipComposer.G()) {
                skipComposer.V()
                return
            }
        }
        val modifier = a_2.i(c0.n_2.b, pad)
        val columnPolicy = y.r_2.a(y.k_2.c, b_2.w, composer, 0)
        val composerImpl = composer as Q.r_2
        val compoundKeyHash = composerImpl.P
        val localMap = composerImpl.o()
        val materializedModifier = c0.a_2.d(composer, modifier)
        val nodeConstructor = j_2.b
        if (composerImpl.a !is Q.e_2) {
            Q.d_2.I()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.n(nodeConstructor)
        } else {
            composerImpl.n0()
        }
        Q.d_2.W(composer, j_2.f, columnPolicy)
        Q.d_2.W(composer, j_2.e, localMap)
        val setCompoundHash = j_2.g
        // The compound key hash is written only on the O path or when the stored value differs
        // from compoundKeyHash.
        if (composerImpl.O || composerImpl.Q() != compoundKeyHash) {
            r.a_2.f(compoundKeyHash, composerImpl, compoundKeyHash, setCompoundHash)
        }
        Q.d_2.W(composer, j_2.d, materializedModifier)
        // The tab is read once here for the first component. The list lambda reads it again each
        // time it runs.
        val tab: Int = FarmScreensKt.`CostsScreen$lambda$28`(tabDelegate)
        val colorSchemeLocal = N.s0_2.a
        p3_2.a(
            tab, null, (composerImpl.m(colorSchemeLocal) as N.q0_2).n, 0L, null, null,
            Y.f_2.b(205475914, `FarmScreensKt$CostsScreen$3$1$1`(tabDelegate), composer), composer, 1572864
        )
        val fillWidth = androidx.compose.foundation.layout.c_2.b
        val listModifier = a_2.l(fillWidth, Dim.INSTANCE.getScreen_D9Ej5fM(), 0.0f, 2)
        val arrangement = y.k_2.g(Dim.INSTANCE.getGap_D9Ej5fM())
        // The group opened here with key 1713603235 is closed by s(false) before the list is
        // emitted, so both calls must stay together.
        composerImpl.a0(1713603235)
        // h is used for the two delegates and j for the four plain values. Any true result, or a
        // stored value equal to Q.m_2.a, rebuilds the lambda.
        val keysChanged = composerImpl.h(tabDelegate) or composerImpl.j(costs) or composerImpl.j(sales) or
            composerImpl.j(eggs) or composerImpl.j(st) or composerImpl.h(hof)
        var listContent = composerImpl.Q()
        if (keysChanged || listContent === Q.m_2.a) {
            // Each tab's items are framed by the same leading item (lambda 10) and trailing item
            // (lambda 12).
            val content: (z.o) -> Unit = { scope ->
                val singletons = `ComposableSingletons$FarmScreensKt`.INSTANCE
                z.o.a(scope, null, singletons.`getLambda_10$app_directRelease`(), 3)
                when (FarmScreensKt.`CostsScreen$lambda$28`(tabDelegate)) {
                    0 -> {
                        z.o.a(scope, null, Y.a_2(1919117600, `FarmScreensKt$CostsScreen$3$1$2$1$1`(costs, sales, eggs), true), 3)
                        z.o.a(scope, null, Y.a_2(1672375575, `FarmScreensKt$CostsScreen$3$1$2$1$2`(st, hof), true), 3)
                        // The extra item appears only on tab 0, and only while the costs list is
                        // empty.
                        if (costs.isEmpty()) {
                            z.o.a(scope, null, singletons.`getLambda_11$app_directRelease`(), 3)
                        }
                    }
                    // Tab 1 delegates to costList. Tapping a cost hands it, together with
                    // editDelegate, to CostsScreen$lambda$25.
                    1 -> FarmScreensKt.costList(scope, st, costs) { cost: Cost ->
                        FarmScreensKt.`CostsScreen$lambda$25`(editDelegate, cost)
                    }
                    2 -> {
                        z.o.a(scope, null, Y.a_2(-1365530840, `FarmScreensKt$CostsScreen$3$1$2$1$4`(st, costs), true), 3)
                    }
                    else -> {
                        z.o.a(scope, null, Y.a_2(-1222981399, `FarmScreensKt$CostsScreen$3$1$2$1$5`(st, costs), true), 3)
                        z.o.a(scope, null, Y.a_2(-1737204064, `FarmScreensKt$CostsScreen$3$1$2$1$6`(costs), true), 3)
                    }
                }
                z.o.a(scope, null, singletons.`getLambda_12$app_directRelease`(), 3)
            }
            // Storing the lambda lets a later pass with unchanged keys reuse it instead of
            // building a new one.
            composerImpl.k0(content)
            listContent = content
        }
        @Suppress("UNCHECKED_CAST")
        val listBody = listContent as (z.o) -> Unit
        composerImpl.s(false)
        C_2.c(listModifier, null, null, false, arrangement, null, null, false, listBody, composer, 24582)
        composerImpl.s(true)
    }
}
