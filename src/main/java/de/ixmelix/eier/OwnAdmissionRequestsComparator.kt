package de.ixmelix.eier

import java.util.Comparator

/** Eigene Beitrittsanfragen neueste zuerst (Anfragezeit absteigend). */
internal class OwnAdmissionRequestsComparator : Comparator<AdmissionRequest> {
  /**
   * Arguments are swapped so the later requestedAt sorts first.
   */
  override fun compare(a: AdmissionRequest, b: AdmissionRequest): Int = compareValues(b.requestedAt, a.requestedAt)
}
