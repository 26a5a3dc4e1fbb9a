/*
 * Keeps the working state of assigning eggs to hens as Compose snapshot state, each property
 * reading and writing its own MutableState. birdFor resolves one egg index: a hen in choice wins,
 * else the henId of the guess at that index, else null. For example, with choice {1 to "A"} and
 * guesses with henIds "B" and "C", indexes 0, 1 and 2 give "B", "A" and null.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.structuralEqualityPolicy

/** Arbeitsstand der Ei-Zuordnung: Eier, Vermutungen, manuelle Wahl und Hennen. */
class EggAssignState {
    /**
     * Under structuralEqualityPolicy a write of a value equal by == to the current one is not
     * recorded as a change.
     */
    private val eggsState: MutableState<List<EggCounter.Egg>> = mutableStateOf(emptyList(), structuralEqualityPolicy())
    private val guessesState: MutableState<List<EggGuess>> = mutableStateOf(emptyList(), structuralEqualityPolicy())
    /**
     * det starts at 2 and unsure at 0.
     */
    private val detState: MutableState<Int> = mutableStateOf(2, structuralEqualityPolicy())
    private val unsureState: MutableState<Int> = mutableStateOf(0, structuralEqualityPolicy())

    /** Manuell gewählte Henne je Ei-Index; hat Vorrang vor der Vermutung. */
    val choice = SnapshotStateMap<Int, String>()

    private val hensState: MutableState<List<HenProfile>> = mutableStateOf(emptyList(), structuralEqualityPolicy())
    private val readyState: MutableState<Boolean> = mutableStateOf(false, structuralEqualityPolicy())

    var eggs: List<EggCounter.Egg>
        get() = eggsState.value
        set(value) {
            eggsState.value = value
        }

    var guesses: List<EggGuess>
        get() = guessesState.value
        set(value) {
            guessesState.value = value
        }

    var det: Int
        get() = detState.value
        set(value) {
            detState.value = value
        }

    var unsure: Int
        get() = unsureState.value
        set(value) {
            unsureState.value = value
        }

    var hens: List<HenProfile>
        get() = hensState.value
        set(value) {
            hensState.value = value
        }

    var ready: Boolean
        get() = readyState.value
        set(value) {
            readyState.value = value
        }

    /** Henne eines Eis: manuelle Wahl, sonst die Vermutung an derselben Position. */
    fun birdFor(i: Int): String? = if (i in choice) choice[i]
    else guesses.getOrNull(i)?.henId
}
