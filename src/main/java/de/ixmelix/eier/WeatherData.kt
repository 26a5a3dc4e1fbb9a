package de.ixmelix.eier

/** Tageswerte einer Abfrage samt Abrufzeitpunkt. */
data class WeatherData(val fetchedAt: Long, val days: List<Forecast>)
