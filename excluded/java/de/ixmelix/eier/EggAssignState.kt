package de.ixmelix.eier

/** Arbeitsstand der Ei-Zuordnung: Eier, Vermutungen, manuelle Wahl und Hennen. */
class EggAssignState {
    /**
     * All fields start empty, zero or false, except det, which starts at 2.
     */
    private val eggsState: Q.b0_2<List<EggCounter.Egg>> = Q.d_2.N(emptyList(), Q.U_2.f)
    private val guessesState: Q.b0_2<List<EggGuess>> = Q.d_2.N(emptyList(), Q.U_2.f)
    private val detState: Q.b0_2<Int> = Q.d_2.N(2, Q.U_2.f)
    private val unsureState: Q.b0_2<Int> = Q.d_2.N(0, Q.U_2.f)

    /** Manuell gewählte Henne je Ei-Index; hat Vorrang vor der Vermutung. */
    val choice = a0.t_2<Int, String>()

    private val hensState: Q.b0_2<List<HenProfile>> = Q.d_2.N(emptyList(), Q.U_2.f)
    private val readyState: Q.b0_2<Boolean> = Q.d_2.N(false, Q.U_2.f)

    /**
     * Replacing eggs leaves choice and guesses untouched; their indices then refer to positions in
     * the new list.
     */
    var eggs: List<EggCounter.Egg>
        get() = eggsState.value
        set(value) {
            eggsState.value = value
        }

    /**
     * Matched to eggs by position: birdFor(i) falls back to guesses[i], and an index past its end
     * yields null.
     */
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
