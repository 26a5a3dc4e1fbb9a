/*
 * Defines composable lambdas as top-level values: two icons with German content descriptions and
 * three German text labels, two of which run on a y.l0_2 receiver. The minus icon reads the shared
 * field v_2.b first, so the vector is built only when that field is still null.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.a1_2.a as Icon
import N.u3_2.b as Text
import Z1.v_2

internal val lessIcon: @Composable () -> Unit = {
    // Builds the minus icon once and caches it in v_2.b
    var imageVector: p0.f_2? = v_2.b
    if (imageVector == null) {
        val builder = p0.e_2("Filled.Remove", 24.0f, 24.0f, 24.0f, 24.0f, autoMirror = false)
        val fillType = p0.G_2.a
        val fill = j0.S_2(j0.t_2.b)
        val list = ArrayList<Any>(32)
        list.add(p0.n_2(19.0f, 13.0f))
        list.add(p0.l_2(5.0f))
        list.add(p0.z_2(-2.0f))
        list.add(p0.t_2(14.0f))
        list.add(p0.z_2(2.0f))
        list.add(p0.j_2.c)
        p0.e_2.a(builder, list, fill)
        val build = builder.b()
        // Writing the result back makes the null check above fail on later calls, so the path list
        // is not rebuilt.
        v_2.b = build
        imageVector = build
    }
    Icon(imageVector = imageVector, contentDescription = "weniger")
}

internal val okButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "OK")
}

internal val cancelButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Abbrechen")
}

internal val countLabel: @Composable () -> Unit = {
    Text(text = "Anzahl")
}

internal val moreIcon: @Composable () -> Unit = {
    Icon(imageVector = Y2.g_2.q(), contentDescription = "mehr")
}
