/*
 * Passes the request to the state's cloud client cancelAdmission, returning its result.
 */
package de.ixmelix.eier

suspend fun cancelAdmissionStep(st: AppState, r: AdmissionRequest) =
    st.cloud.cancelAdmission(r)
