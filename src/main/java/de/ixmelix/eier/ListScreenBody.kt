package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Scrollende Liste mit seitlichem Rand [Dim.screen] und Abstand [Dim.gap] zwischen den Einträgen.
 * Am Ende folgt ein Abstandhalter.
 */
@Composable
fun ListScreenBody(pad: PaddingValues, content: LazyListScope.() -> Unit) =
    LazyColumn(
        Modifier.padding(pad).padding(horizontal = Dim.screen),
        verticalArrangement = Arrangement.spacedBy(Dim.gap),
    ) {
        // The caller's items come first so that the closing spacer always stays last.
        content()
        // This spacer keeps the last entry off the bottom edge. spacedBy also puts one Dim.gap
        // before it.
        item { Spacer(Modifier.height(Dim.screen)) }
    }
