/*
 * Creates one Bird per hatched chick, numbered from 1 and dated on the hatch day. It then saves
 * the brood as done with chicksAdded set and passes a count message to state.toast.
 */
package de.ixmelix.eier

class HatchChicksAction(private val state: AppState, private val brood: Brood, private val hof: Place) : () -> Unit {
    override fun invoke() {
        // The stall falls back from the current stall to the first known stall, and then to an
        // empty string.
        var hofId: String? = state.stall?.id
        if (hofId == null) {
            hofId = state.stalls.firstOrNull()?.id ?: ""
        }
        var i = 1
        val hatched = brood.hatched!!
        while (i <= hatched) {
            state.db.putBird(
                Bird(
                    hof = hof.id,
                    stall = hofId,
                    name = "Küken $i (${brood.mother})",
                    bought = brood.hatchDate,
                    note = "Schlupf am ${dstr(brood.hatchDate)} aus Brut von ${brood.mother}"
                )
            )
            i++
        }
        val broodId = brood.id
        val broodJson = brood.copy(done = true, chicksAdded = true).json()
        state.saveRec("brood", broodId, broodJson)
        state.toast("${brood.hatched} Küken in der Hühner-Kartei angelegt")
    }
}
