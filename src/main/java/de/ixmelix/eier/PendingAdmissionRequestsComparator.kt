package de.ixmelix.eier

import java.util.Comparator

/** Offene Beitrittsanfragen älteste zuerst (Anfragezeit aufsteigend). */
internal class PendingAdmissionRequestsComparator : Comparator<AdmissionRequest> {
  /**
   * Natural requestedAt order, so the longest-waiting request comes first.
   */
  override fun compare(a: AdmissionRequest, b: AdmissionRequest): Int = compareValues(a.requestedAt, b.requestedAt)
}
