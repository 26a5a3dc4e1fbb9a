/*
 * Draws the body of one diary card. A column padded by 10 holds a header row with the bold time
 * and category, plus a chip labelled by StatusLabel when hasStatus(entry.cat) is true. Below it
 * come the entry text unless blank, a row of photos from state.photoDir, and the author line. Each
 * column or row is opened by the same steps and closed by s(true), and each a0 group is closed by
 * s(false), so these calls must stay paired and nested in this order.
 */
package de.ixmelix.eier

import N.B3_2
import N.C3_2
import N.u3_2
import androidx.compose.foundation.layout.LayoutWeightElement
import java.io.File

/** Inhalt einer Tagebuch-Karte: Zeit · Kategorie, Status-Chip, Text,
 *  Fotos und Verfasser. */
class DiaryEntryCard(private val entry: DiaryEntry, private val state: AppState) : (y.t_2, Q.n_2, Int) -> Unit {
    override fun invoke(cardScope: y.t_2, composer: Q.n_2, changed: Int) {
        // The early return needs both changed masked with 0x11 equal to 0x10 and G() true; for
        // example changed 0x10 can return after V(), while 0x11 or 0x00 always draws.
        if ((changed and 0x11) == 0x10) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val modifier = c0.n_2.b
        val padded = androidx.compose.foundation.layout.a_2.j(modifier, 10f)

        // Spalte mit allen Teilen der Karte
        val columnPolicy = y.r_2.a(y.k_2.c, c0.b_2.w, composer, 0)
        val impl = composer as Q.r_2
        val columnKey = impl.P
        val columnLocals = impl.o()
        val columnModifier = c0.a_2.d(composer, padded)
        val nodeConstructor = B0.j_2.b
        // Computed once and reused by all three node setups; whenever impl.a is not a Q.e_2,
        // Q.d_2.I() is called before e0().
        val hasApplier = impl.a is Q.e_2
        if (!hasApplier) {
            Q.d_2.I()
        }
        impl.e0()
        if (impl.O) {
            impl.n(nodeConstructor)
        } else {
            impl.n0()
        }
        val setMeasurePolicy = B0.j_2.f
        Q.d_2.W(composer, setMeasurePolicy, columnPolicy)
        val setLocals = B0.j_2.e
        Q.d_2.W(composer, setLocals, columnLocals)
        val setCompositeKey = B0.j_2.g
        // columnKey is read from impl.P before e0(), and the key write runs whenever O is set or
        // Q() returns a value other than that key.
        if (impl.O || impl.Q() != columnKey) {
            r.a_2.f(columnKey, impl, columnKey, setCompositeKey)
        }
        val setModifier = B0.j_2.d
        Q.d_2.W(composer, setModifier, columnModifier)

        // Kopfzeile: Zeit · Kategorie und ggf. Status-Chip
        val centerVertically = c0.b_2.u
        val rowPolicy = y.j0_2.b(y.k_2.a, centerVertically, composer, 48)
        val rowKey = impl.P
        val rowLocals = impl.o()
        val rowModifier = c0.a_2.d(composer, modifier)
        if (!hasApplier) {
            Q.d_2.I()
        }
        impl.e0()
        if (impl.O) {
            impl.n(nodeConstructor)
        } else {
            impl.n0()
        }
        Q.d_2.W(composer, setMeasurePolicy, rowPolicy)
        Q.d_2.W(composer, setLocals, rowLocals)
        if (impl.O || impl.Q() != rowKey) {
            r.a_2.f(rowKey, impl, rowKey, setCompositeKey)
        }
        Q.d_2.W(composer, setModifier, rowModifier)
        val heading = entry.time.format(DTFMT) + " \u00b7 " + entry.cat
        val bold = P0.k_2.f
        // The weight is the constant 1.0, so this check passes and the heading gets weight 1.0
        // with fill set.
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
        }
        u3_2.b(heading, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true), 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131036)
        impl.a0(408451798)
        if (hasStatus(entry.cat)) {
            impl.a0(408452768)
            var remembered = impl.Q()
            // A fresh empty lambda is stored with k0 only when Q() returns Q.m_2.a; otherwise the
            // stored value is used, so the chip click does nothing either way.
            if (remembered === Q.m_2.a) {
                remembered = {}
                impl.k0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            impl.s(false)
            N.p0_2.a(onClick, Y.f_2.b(1417706208, StatusLabel(entry), composer), null, false, null, null, null, null, null, null, null, composer, 54, 0, 2044)
        }
        impl.s(false)
        impl.s(true)

        impl.a0(1594670084)
        // Text that is empty or only whitespace is left out; the surrounding a0 and s(false) run
        // in both cases.
        if (!entry.text.isBlank()) {
            u3_2.b(entry.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        impl.s(false)

        // Fotos nebeneinander
        impl.a0(1594671598)
        if (!entry.photos.isEmpty()) {
            val photoRowPolicy = y.j0_2.b(y.k_2.g(6f), c0.b_2.t, composer, 6)
            val photoRowKey = impl.P
            val photoRowLocals = impl.o()
            val photoRowModifier = c0.a_2.d(composer, modifier)
            if (!hasApplier) {
                Q.d_2.I()
            }
            impl.e0()
            if (impl.O) {
                impl.n(nodeConstructor)
            } else {
                impl.n0()
            }
            Q.d_2.W(composer, setMeasurePolicy, photoRowPolicy)
            Q.d_2.W(composer, setLocals, photoRowLocals)
            if (impl.O || impl.Q() != photoRowKey) {
                r.a_2.f(photoRowKey, impl, photoRowKey, setCompositeKey)
            }
            Q.d_2.W(composer, setModifier, photoRowModifier)
            impl.a0(408459469)
            // Each photo name is resolved as a file inside state.photoDir and passed to
            // Photo_DzVHIIc with 64f; an empty photo list skips the whole row.
            for (photo in entry.photos) {
                Photo_DzVHIIc(File(state.photoDir, photo), 64f, null, 0, composer, 48, 12)
            }
            impl.s(false)
            impl.s(true)
        }
        impl.s(false)

        val author = "von " + entry.user
        val typography = C3_2.a
        // The author line takes field l of the B3_2 that impl.m returns for C3_2.a.
        u3_2.b(author, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (impl.m(typography) as B3_2).l, composer, 0, 0, 65534)
        impl.s(true)
    }
}
