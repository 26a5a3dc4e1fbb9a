/*
 * Describes one hen by id and name, with optional traits defaulting to empty and a list of EggFeat
 * samples.
 */
package de.ixmelix.eier

data class HenProfile(
    val id: String,
    val name: String,
    val color: String = "",
    val size: String = "",
    val weight: Int? = null,
    val shape: String = "",
    val samples: List<EggFeat> = emptyList()
)
