/*
 * Draws the body of a customer card as a row. The row's first child is a weighted column holding
 * the customer's name and a one-line summary of this year's egg count and revenue, plus the
 * default price per egg when one is set. The row's second child shows the all-time open amount in
 * bold red when it is above zero, or a check mark otherwise. Both layout nodes are emitted in the
 * same order: read P and o(), start the node, create or reuse it, then write policy, locals, key
 * hash and modifier.
 */
package de.ixmelix.eier

import B0.j_2
import N.B3_2
import N.C3_2
import N.u3_2
import Q.n_2
import androidx.compose.foundation.layout.LayoutWeightElement
import c0.a_2
import c0.b_2
import java.time.LocalDate

import w3.C_2
import y.j0_2
import y.k_2
import y.r_2
import y.t_2

internal class SalesCustomerCard(
    private val all: CustStats,
    private val c: Customer,
    private val y: CustStats,
) : (t_2, n_2, Int) -> Unit {
    override
    operator fun invoke(scope: t_2, composer: n_2, changed: Int) {
        // skip when nothing has changed
        if ((changed and 0x11) == 16) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val alignment = b_2.u
        val stats = all
        val customer = c
        val yearStats = y
        val modifier = c0.n_2.b

        // row holding the customer details and the open amount
        val rowPolicy = j0_2.b(k_2.a, alignment, composer, 48)
        val composerImpl = composer as Q.r_2
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.o()
        val rowModifier = a_2.d(composer, modifier)
        val factory = j_2.b
        val validApplier = composerImpl.a is Q.e_2
        if (!validApplier) {
            Q.d_2.I()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.n0()
        }
        val setPolicy = j_2.f
        Q.d_2.W(composer, setPolicy, rowPolicy)
        val setLocals = j_2.e
        Q.d_2.W(composer, setLocals, rowLocals)
        val setKeyHash = j_2.g
        if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
            r.a_2.f(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        val setModifier = j_2.d
        Q.d_2.W(composer, setModifier, rowModifier)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
        }
        // With a weight of 1.0 and the fill flag true, the column takes whatever width the status
        // text leaves over.
        val weight = LayoutWeightElement(C_2.q(1.0f, Float.MAX_VALUE), true)

        // column taking the remaining width
        val columnPolicy = r_2.a(k_2.c, b_2.w, composer, 0)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val columnModifier = a_2.d(composer, weight)
        if (!validApplier) {
            Q.d_2.I()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.n0()
        }
        Q.d_2.W(composer, setPolicy, columnPolicy)
        Q.d_2.W(composer, setLocals, columnLocals)
        if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
            r.a_2.f(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        Q.d_2.W(composer, setModifier, columnModifier)
        val fontWeight = P0.k_2.f
        u3_2.b(customer.name, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 196608, 0, 131038)

        // For example, eggs 30, revenue 45.0 and price 1.5 give "<year>: 30 Eier · eur(45.0) ·
        // Std. eur(1.5)/Ei". When price is null, orEmpty turns the missing tail into an empty
        // string.
        val summary = "${LocalDate.now().year}: ${yearStats.eggs} Eier · ${eur(yearStats.revenue)}${
            customer.price?.let { " · Std. ${eur(it.toDouble())}/Ei" }.orEmpty()
        }"
        val typography = C3_2.a
        u3_2.b(summary, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composerImpl.m(typography) as B3_2).l, composer, 0, 0, 65534)
        // Closes the column, so the status text below becomes the row's second child.
        composerImpl.s(true)

        // Checks the all-time stats rather than the yearly ones, so amounts still open from
        // earlier years are shown.
        if (stats.open > 0.0) {
            composerImpl.a0(-1415573926)
            u3_2.b("offen ${eur(stats.open)}", null, getRED(composer, 0), 0L, null, fontWeight, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131034)
            composerImpl.s(false)
        } else {
            composerImpl.a0(-1415571462)
            u3_2.b("✅", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                6, 0, 131070)
            composerImpl.s(false)
        }
        // Closes the row opened at the top.
        composerImpl.s(true)
    }
}
