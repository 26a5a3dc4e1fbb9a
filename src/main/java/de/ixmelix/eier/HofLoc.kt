/*
 * Pairs a name with latitude and longitude coordinates held as doubles.
 */
package de.ixmelix.eier

data class HofLoc(val lat: Double, val lon: Double, val name: String)
