package de.ixmelix.eier

import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

@Composable
fun SalesScreenContent(
    tabState: MutableIntState,
    state: AppState,
    editC: MutableState<Customer?>,
    edit: MutableState<Sale?>,
) {
    // Index 1 must match the "Kunden" position in SalesTabRow. Otherwise a new sale starts with
    // the current user.
    ExtendedFloatingActionButton(
        onClick = {
            if (tabState.intValue == 1) editC.value = Customer()
            else edit.value = Sale(user = state.user)
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer,
    ) {
        SalesFabContent(tabState)
    }
}
