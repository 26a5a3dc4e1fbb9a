package de.ixmelix.eier

// After a new location is saved, fetch a forecast for it.
internal suspend fun refreshAfterLocationSave(st: AppState, hof: Place) =
    WeatherApi.refresh(st.ctx, st.db, hof.id)
