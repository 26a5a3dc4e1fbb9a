/*
 * Passes only the request's code to the state's cloud joinHof, returning its result.
 */
package de.ixmelix.eier

suspend fun joinHofStep(st: AppState, r: AdmissionRequest) =
    st.cloud.joinHof(r.code)
