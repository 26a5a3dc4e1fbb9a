/*
 * Holds an article together with a list of purchases and a prediction.
 */
package de.ixmelix.eier

data class ArtStatus(val art: Article, val purchases: List<Purchase>, val pred: Prediction)
