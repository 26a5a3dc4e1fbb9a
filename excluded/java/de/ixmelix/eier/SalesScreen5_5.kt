/*
 * Builds the scrollable body of a customer overview. It shows the phone and note when present, an
 * overall total, and the open amount with a button that marks every unpaid sale paid. Below that
 * come breakdowns per year and per month. The overall numbers come from stats, while the year and
 * month lines are recomputed from list with custStats on every pass. Everything is placed in one
 * column whose height is capped relative to the screen.
 */
package de.ixmelix.eier

import B0.j_2
import N.B3_2
import N.C3_2
import N.u3_2
import android.content.res.Configuration
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import java.time.YearMonth

// Marks every unpaid sale of the list as paid and closes the overview.
private fun markAllPaid(list: List<Sale>, state: AppState, show: Q.b0_2) {
    // Unpaid sales are collected into a separate list first and only then written. Each write
    // saves a copy with paid = true under the sale's own id, so the Sale objects in list
    // themselves are left as they were.
    val unpaid = ArrayList<Sale>()
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (!element.paid) {
            unpaid.add(element)
        }
    }
    for (sale in unpaid) {
        val id = sale.id
        val record = json(sale.copy(paid = true))
        state.saveRec("sale", id, record)
    }
    // If no sale is unpaid, nothing is saved, but the overview still closes.
    setShow(show, null)
}

internal class SalesScreen5_5(
    private val customer: Customer,
    private val stats: CustStats,
    private val list: List<Sale>,
    private val state: AppState,
    private val show: Q.b0_2
) : (Q.n_2, Int) -> Unit {

    override fun invoke(composer: Q.n_2, changed: Int) {
        // Nothing changed: skip recomposition
        if ((changed and 3) == 2) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        val modifierCompanion = c0.n_2.b
        // The cap is computed from the current Configuration's screenHeightDp. For example, an 800
        // dp tall screen gives 800 × 0.65 = 520 dp.
        val localConfiguration = AndroidCompositionLocals_androidKt.a
        val composer2 = composer as Q.r_2
        // At most 65 % of the screen height, scrollable
        val modifier = h2.f_2.N(
            androidx.compose.foundation.layout.c_2.e(
                modifierCompanion, 0.0f,
                (composer2.m(localConfiguration) as Configuration).screenHeightDp * 0.65f, 1
            ),
            h2.f_2.H(composer2)
        )
        val spacedBy = y.k_2.g(4)
        val shownCustomer = customer
        val allStats = stats
        val sales = list
        val appState = state
        val showState = show
        val measurePolicy = y.r_2.a(spacedBy, c0.b_2.w, composer2, 6)
        val compoundKeyHash = composer2.P
        val localMap = composer2.o()
        val materialized = c0.a_2.d(composer2, modifier)
        val factory = j_2.b

        // Column layout node
        if (composer2.a !is Q.e_2) {
            Q.d_2.I()
        }
        composer2.e0()
        if (composer2.O) {
            composer2.n(factory)
        } else {
            composer2.n0()
        }
        Q.d_2.W(composer2, j_2.f, measurePolicy)
        Q.d_2.W(composer2, j_2.e, localMap)
        val setKeyHash = j_2.g
        // The key hash is written only when the node is being created or when the value returned
        // by Q() differs from compoundKeyHash.
        if (composer2.O || composer2.Q() != compoundKeyHash) {
            r.a_2.f(compoundKeyHash, composer2, compoundKeyHash, setKeyHash)
        }
        Q.d_2.W(composer2, j_2.d, materialized)

        composer2.a0(-1580272412)
        // The phone line is shown only when q0 returns false for phone. Its text is the phone
        // number with a prefix joined by a_2.l.
        if (!j4.l_2.q0(shownCustomer.phone)) {
            u3_2.b(
                androidx.concurrent.futures.a_2.l("\ud83d\udcde ", shownCustomer.phone), null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070
            )
        }
        composer2.s(false)
        composer2.a0(-1580270810)
        // The note follows the same q0 test as the phone and is drawn with the l style read from
        // C3_2.a.
        if (!j4.l_2.q0(shownCustomer.note)) {
            u3_2.b(
                shownCustomer.note, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer2.m(C3_2.a) as B3_2).l, composer2, 0, 0, 65534
            )
        }
        composer2.s(false)
        // The value text joins the egg count and the formatted revenue. For example, 120 eggs and
        // revenue 36.0 give "120 Eier · " followed by eur(36.0).
        Line(
            "Gesamt", "${allStats.eggs} Eier \u00b7 " + eur(allStats.revenue),
            true, 0L, composer2, 390, 8
        )
        val openText = eur(allStats.open)
        composer2.a0(-1580264511)
        // Any positive open amount is drawn in the red from getRED. Zero or a negative amount uses
        // j0.t_2.h instead.
        val openColor = if (allStats.open > 0.0) getRED(composer2, 0) else j0.t_2.h
        composer2.s(false)
        Line("Offen", openText, false, openColor, composer2, 6, 4)

        composer2.a0(-1580262648)
        // The pay-all button appears only while something is open. Its lambda captures list, state
        // and show, and it is rebuilt when either j check returns true.
        if (allStats.open > 0.0) {
            composer2.a0(-1580261759)
            val inputsChanged = composer2.j(sales) or composer2.j(appState)
            var onClick: Any? = composer2.Q()
            if (inputsChanged || onClick === Q.m_2.a) {
                onClick = { markAllPaid(sales, appState, showState) }
                composer2.k0(onClick)
            }
            composer2.s(false)
            ETextButton(
                onClick as () -> Unit, null, false, null,
                `ComposableSingletons$FarmScreensKt`.INSTANCE.`getLambda_24$app_directRelease`(), composer2, 24576, 14
            )
        }
        composer2.s(false)

        SectionTitle("Pro Jahr", null, composer2, 6, 2)
        composer2.a0(-1580254073)
        // Sales are grouped by calendar year. The LinkedHashMap keeps the years in the order they
        // first occur in list before the map is passed to H.
        val byYear = LinkedHashMap<Int, MutableList<Sale>>()
        for (sale in sales) {
            val year = sale.date.year
            var yearSales = byYear[year]
            if (yearSales == null) {
                yearSales = ArrayList()
                byYear[year] = yearSales
            }
            yearSales.add(sale)
        }
        for (entry in N3.C_2.H(byYear).entries) {
            val key = entry.key
            val value = entry.value
            // Each year line uses only that year's sales, not stats. The open part is appended
            // only when that year's open amount is positive, so a fully paid year shows eggs and
            // revenue alone.
            val yearStats = custStats(value)
            Line(
                key.toString(),
                "${yearStats.eggs} Eier \u00b7 " + eur(yearStats.revenue) +
                    (if (yearStats.open > 0.0) androidx.concurrent.futures.a_2.l(" \u00b7 offen ", eur(yearStats.open)) else ""),
                false, 0L, composer2, 0, 12
            )
        }
        composer2.s(false)

        SectionTitle("Pro Monat", null, composer2, 6, 2)
        composer2.a0(-1580245610)
        // Grouping by YearMonth keeps equal months of different years apart, so the same month in
        // two years yields two separate lines.
        val byMonth = LinkedHashMap<YearMonth, MutableList<Sale>>()
        for (sale in sales) {
            val month = YearMonth.from(sale.date)
            var monthSales = byMonth[month]
            if (monthSales == null) {
                monthSales = ArrayList()
                byMonth[month] = monthSales
            }
            monthSales.add(sale)
        }
        val monthEntries = N3.C_2.H(byMonth).entries
        for (entry in N3.n_2.p0(monthEntries, 12)) {
            val key = entry.key
            val value = entry.value
            val monthStats = custStats(value)
            // Unlike the year lines, month lines never show an open amount. The label is monthName
            // of the month number followed by the year.
            Line(
                monthName(key.monthValue) + " " + key.year,
                "${monthStats.eggs} Eier \u00b7 " + eur(monthStats.revenue), false, 0L, composer2, 0, 12
            )
        }
        composer2.s(false)
        composer2.s(true)
    }
}
