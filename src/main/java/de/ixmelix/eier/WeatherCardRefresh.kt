package de.ixmelix.eier

// Pull a fresh forecast for one Hof.
internal suspend fun refreshWeatherCard(st: AppState, hof: Place) =
    WeatherApi.refresh(st.ctx, st.db, hof.id)
