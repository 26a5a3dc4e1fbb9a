/*
 * Classifier result: the chosen hen or null, its confidence, and the ranked posteriors.
 */
package de.ixmelix.eier

data class EggGuess(val henId: String?, val conf: Double, val ranking: List<Pair<String, Double>>)
