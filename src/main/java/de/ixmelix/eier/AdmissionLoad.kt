/*
 * Holds a list of admission requests and a flag named cached.
 */
package de.ixmelix.eier

data class AdmissionLoad(
    val requests: List<AdmissionRequest>,
    val cached: Boolean,
)
