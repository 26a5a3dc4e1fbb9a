/*
 * Builds the sales screen inside the given padding as a column with a tab row and a lazy list
 * below it. The selected tab comes from SalesScreenTab. The list content lambda is cached and
 * rebuilt only when the tab, sales, customer map, state or customers differ. lazyColumnContent
 * then fills the list: tab 0 shows open sales grouped by customer and all sales grouped by month,
 * while any other tab shows one row per customer keyed by id. Fixed items are added at the top and
 * the bottom in every case.
 */
package de.ixmelix.eier

import B0.j_2

import N.p3_2

import Q.n_2

import androidx.compose.foundation.layout.a_2

import c0.b_2

import java.time.YearMonth

import w3.C_2

import z.g_2
import z.o

internal class SalesScreen4(
    private val tabDelegate: Q.Z_2,
    private val sales: List<Sale>,
    private val byId: Map<String, Customer>,
    private val st: AppState,
    private val custs: List<Customer>,
    private val editDelegate: Q.b0_2,
    private val showDelegate: Q.b0_2,
) :
    (y.c0_2, n_2, Int) -> Unit {
    override
    operator fun invoke(pad: y.c0_2, composer: n_2, changed: Int) {
        // skip when the padding has not changed
        if (((if ((changed and 6) == 0) changed or (if ((composer as Q.r_2).h(pad)) 4 else 2) else changed) and 0x13) == 18) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val modifier = c0.n_2.b
        val padded = a_2.i(modifier, pad)
        val tab = tabDelegate
        val salesList = sales
        val customerMap = byId
        val state = st
        val customers = custs
        val edit = editDelegate
        val show = showDelegate

        // column holding the tab row and the list
        val columnPolicy = y.r_2.a(y.k_2.c, b_2.w, composer, 0)
        val composerImpl = composer as Q.r_2
        val keyHash = composerImpl.P
        val locals = composerImpl.o()
        val materialized = c0.a_2.d(composer, padded)
        val factory = j_2.b
        if (composerImpl.a !is Q.e_2) {
            Q.d_2.I()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.n(factory)
        } else {
            composerImpl.n0()
        }
        Q.d_2.W(composer, j_2.f, columnPolicy)
        Q.d_2.W(composer, j_2.e, locals)
        val setKeyHash = j_2.g
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            r.a_2.f(keyHash, composerImpl, keyHash, setKeyHash)
        }
        Q.d_2.W(composer, j_2.d, materialized)
        val selected = SalesScreenTab(tab)
        val colorScheme = N.s0_2.a
        p3_2.a(selected, null, (composerImpl.m(colorScheme) as N.q0_2).n, 0L, null, null,
            Y.f_2.b(-1512251964, SalesTabs(tab), composer), composer, 1572864)
        val dim = Dim
        val listModifier = a_2.l(modifier, dim.screen, 0.0f, 2)
        val spacing = y.k_2.g(dim.gap)

        // remembered list content, recreated when its inputs change
        composerImpl.a0(-530302280)
        val inputsChanged = composerImpl.h(tab) or composerImpl.j(salesList) or composerImpl.j(customerMap) or
            composerImpl.j(state) or composerImpl.j(customers)
        var content = composerImpl.Q()
        if (inputsChanged || content == Q.m_2.a) {
            // The lambda captures the local copies. A cached lambda therefore keeps edit and show
            // from the call that created it, because those two are not among the checked inputs.
            content = { lazyColumn: o ->
                lazyColumnContent(salesList, customers, tab, customerMap, state, edit, show, lazyColumn)
            }
            composerImpl.k0(content)
        }
        @Suppress("UNCHECKED_CAST")
        val listContent = content as (o) -> Unit
        composerImpl.s(false)
        C_2.c(listModifier, null, null, false, spacing, null, null, false, listContent, composer, 24582)
        composerImpl.s(true)
    }

    companion object {
        private fun lazyColumnContent(
            sales: List<Sale>,
            custs: List<Customer>,
            tabDelegate: Q.Z_2,
            byId: Map<String, Customer>,
            state: AppState,
            editDelegate: Q.b0_2,
            showDelegate: Q.b0_2,
            lazyColumn: o,
        ) {
            val singletons = `ComposableSingletons$FarmScreensKt`
            o.a(lazyColumn, null, singletons.`getLambda_16$app_directRelease`(), 3)
            // Only index 0 takes the sales branch; every other value shows the customer list.
            if (SalesScreenTab(tabDelegate) == 0) {
                // open sales grouped by customer name
                val list2 = sales.filter { !it.paid }
                // groupBy keeps names in the order their first unpaid sale appears.
                val byKey = list2.groupBy { SalesScreenNameOf(byId, it) }
                // When every sale is paid, no open-sales item is added at all.
                if (byKey.isNotEmpty()) {
                    val openItem = SalesOpenItem(byKey, state)
                    o.a(lazyColumn, null, Y.a_2(1383267864, openItem, true), 3)
                }
                // The empty-list item checks all sales, not just the unpaid ones.
                if (sales.isEmpty()) {
                    o.a(lazyColumn, null,
                        `ComposableSingletons$FarmScreensKt`.`getLambda_18$app_directRelease`(), 3)
                }
                // all sales grouped by month
                val byMonth = sales.groupBy { YearMonth.from(it.date) }
                // Each month adds two list items: a header, then a card holding that month's
                // sales.
                for ((month, monthSales) in N3.C_2.H(byMonth).entries) {
                    val header = SalesMonthHeader(month, monthSales)
                    o.a(lazyColumn, null, Y.a_2(192851544, header, true), 3)
                    val monthItem = SalesMonthItem(monthSales, editDelegate, byId)
                    o.a(lazyColumn, null, Y.a_2(-1951605809, monthItem, true), 3)
                }
            } else {
                if (custs.isEmpty()) {
                    o.a(lazyColumn, null, singletons.`getLambda_19$app_directRelease`(), 3)
                }
                // Compose lazy lists require unique keys, so two customers sharing an id would
                // clash.
                val key: (Any?) -> Any? = { lambdaIdOf(it as Customer) }
                // ItemsDefault1 returns null for every customer, so all rows share one content
                // type.
                val contentType = ItemsDefault1
                val size = custs.size
                val keyAt = ItemsDefault2(key, custs)
                val contentTypeAt = ItemsDefault3(contentType, custs)
                // Receives the full sales list and filters it per customer when each row is drawn.
                val itemContent = ItemsDefault4(custs, sales, showDelegate)
                val itemLambda = Y.a_2(-632812321, itemContent, true)
                (lazyColumn as g_2).L(size, keyAt, contentTypeAt, itemLambda)
            }
            // This closing item is added after either branch.
            o.a(lazyColumn, null, `ComposableSingletons$FarmScreensKt`.`getLambda_20$app_directRelease`(), 3)
        }

        private fun lambdaIdOf(it: Customer) = it.id
    }
}
