/*
 * Scores an egg against each hen with a normal log-likelihood per feature, whose mean and spread
 * blend a fixed prior with the hen's samples. priorMean turns a hen's stored colour, weight or
 * size, and shape into prior means. lab maps a measured sRGB colour into the same L, a, b space.
 * classify normalises the scores into a ranking and names a hen only when several checks pass.
 */
package de.ixmelix.eier

/**
 * Eier-Wiedererkennung je Huhn: jedes Huhn hat ein Profil aus einem Prior (Farbe, Gewicht
 * bzw. Groesse, Form) und seinen bisherigen Proben.
 *
 * Feature-Vektor: [L, a, b (CIELAB der Schalenfarbe), rel, asp].
 */
object EggId {
    val COLOR_LAB: Map<String, DoubleArray> = mapOf(
        "Wei\u00df" to doubleArrayOf(90.0, 1.0, 6.0),
        "Creme/Hellbraun" to doubleArrayOf(80.0, 6.0, 20.0),
        "Braun" to doubleArrayOf(62.0, 16.0, 30.0),
        "Dunkelbraun/Schoko" to doubleArrayOf(42.0, 18.0, 24.0),
        "Gr\u00fcn/Olive" to doubleArrayOf(68.0, -8.0, 18.0),
        "Blau/T\u00fcrkis" to doubleArrayOf(78.0, -12.0, 3.0),
    )
    /**
     * Grams per size class, used when weight is null; L gives a rel prior of (67/60)^(2/3) ≈ 1.08.
     */
    private val SIZE_G = mapOf("S" to 50, "M" to 58, "L" to 67, "XL" to 76)
    private val SHAPE_ASP = mapOf("rund" to 1.18, "oval" to 1.28, "spitz" to 1.38)
    /**
     * Default spread per feature in arr order, used when a hen has fewer than two samples and as
     * the prior's share of each scale.
     */
    private val WIDE = doubleArrayOf(8.0, 5.0, 7.0, 0.13, 0.08)
    /**
     * Lower bound on each scale, so tightly clustered samples cannot make it tiny.
     */
    private val FLOOR = doubleArrayOf(3.0, 2.0, 3.0, 0.05, 0.03)
    /**
     * Prior weight, counted in pseudo-samples, for blending means and spreads.
     */
    private const val PRIOR_N = 3.0
    const val MAX_COLOR_DIST = 2.0
    const val MAX_DIST = 3.0
    const val MIN_CONF = 0.6

    /** Prior-Mittelwerte je Feature aus den Stammdaten des Huhns; null, wo nichts bekannt ist. */
    fun priorMean(h: HenProfile): Array<Double?> {
        val c = COLOR_LAB[h.color]
        return arrayOf(
            c?.get(0), c?.get(1), c?.get(2),
            (h.weight ?: SIZE_G[h.size])?.let { Math.pow(it / 60.0, 2.0 / 3.0) },
            SHAPE_ASP[h.shape],
        )
    }

    /**
     * CIELAB f(t): cube root above the threshold, linear below it.
     */
    private fun Double.compand() = if (this > 0.008856) Math.cbrt(this) else 7.787 * this + 16.0 / 116.0

    /**
     * Inverse sRGB gamma: maps a 0..255 channel to linear intensity.
     */
    private fun Int.linear(): Double {
        val c = this / 255.0
        return if (c <= 0.04045) c / 12.92 else Math.pow((c + 0.055) / 1.055, 2.4)
    }

    /** sRGB -> CIELAB for a representative eggshell color. */
    fun lab(r: Int, g: Int, b: Int): DoubleArray {
        val rr = r.linear()
        val gg = g.linear()
        val bb = b.linear()
        val x = 0.4124 * rr + 0.3576 * gg + 0.1805 * bb
        val y = 0.2126 * rr + 0.7152 * gg + 0.0722 * bb
        val z = 0.0193 * rr + 0.1192 * gg + 0.9505 * bb
        val fx = (x / 0.95047).compand()
        val fy = y.compand()
        val fz = (z / 1.08883).compand()
        return doubleArrayOf(116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz))
    }

    /** Soft assignment to the best-matching hen profile (normalized posterior). */
    fun classify(f: EggFeat, hens: List<HenProfile>): EggGuess {
        if (hens.isEmpty()) return EggGuess(null, 0.0, emptyList())
        val fv = f.arr()
        data class Candidate(val id: String, val logLik: Double, val dist: Double)
        val cands = hens.map { h ->
            val prior = priorMean(h)
            val n = h.samples.size.toDouble()
            var logLik = 0.0
            var distSq = 0.0
            var distN = 0
            var colDist = 0.0
            var colN = 0
            for (j in 0 until 5) {
                val obsMean = h.samples.map { it.arr()[j].toDouble() }
                    .let { if (it.isEmpty()) null else it.average() }
                // Prior 62 and two samples averaging 58 give (3·62 + 2·58)/5 = 60.4.
                val mu = when {
                    prior[j] == null && obsMean == null -> null
                    prior[j] == null -> obsMean
                    obsMean == null -> prior[j]
                    else -> (PRIOR_N * prior[j]!! + n * obsMean) / (PRIOR_N + n)
                }
                // With no mean known, adds the term for a one-sigma miss at the wide scale and
                // leaves the distance sums unchanged.
                if (mu == null) { logLik += -0.5 - Math.log(WIDE[j]); continue }
                val sd = if (obsMean != null && h.samples.size >= 2) {
                    val ss = h.samples.sumOf { (it.arr()[j] - obsMean) * (it.arr()[j] - obsMean) }
                    Math.sqrt(ss / (h.samples.size - 1))
                } else WIDE[j]
                // Two samples with sd 4 on L give (2·4 + 3·8)/5 = 6.4, which is above the floor of
                // 3.
                val scale = Math.max(FLOOR[j], (n * sd + PRIOR_N * WIDE[j]) / (PRIOR_N + n))
                val diff = (fv[j] - mu) / scale
                logLik += -0.5 * diff * diff - Math.log(scale)
                val z2 = diff * diff
                distSq += z2; distN++
                if (j < 3) { colDist += z2; colN++ }
            }
            // Takes the larger of the RMS z over scored features and 1.5 times the colour RMS; if
            // nothing is scored, the distance is MAX_VALUE.
            val dist = if (distN == 0) Double.MAX_VALUE
                else Math.max(Math.sqrt(distSq / distN), if (colN == 0) 0.0 else 3.0 * Math.sqrt(colDist / colN) / 2.0)
            Candidate(h.id, logLik, dist)
        }
        val maxLog = cands.maxOf { it.logLik }
        // Subtracting the top score keeps exp from underflowing; the leading hen becomes 1 before
        // normalising.
        val post = cands.map { it.id to Math.exp(it.logLik - maxLog) }
            .let { xs -> val tot = xs.sumOf { it.second }; xs.map { it.first to it.second / tot } }
            .sortedByDescending { it.second }
        val best = post.first()
        val bestDist = cands.first { it.id == best.first }.dist
        // Names a hen only if its posterior is at least MIN_CONF and its distance is at most
        // MAX_DIST; conf is returned either way.
        val guess = if (best.second >= MIN_CONF && bestDist <= MAX_DIST && hens.size >= 1) {
            val h = hens.first { it.id == best.first }
            // Rejects a profile that has neither prior data nor samples.
            if (priorMean(h).any { it != null } || h.samples.isNotEmpty()) best.first else null
        } else null
        return EggGuess(guess, best.second, post)
    }
}
