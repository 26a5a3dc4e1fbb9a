/*
 * Parses a stored admission request map into an AdmissionRequest and rejects any map whose keys,
 * types, lengths or decision fields break the expected shape. A pending request must carry no
 * decision data. A decided request must carry a decider, a decision time and a decision that
 * repeats the request's id and time.
 */
package de.ixmelix.eier

import com.google.firebase.Timestamp
import java.util.regex.Pattern

data class AdmissionRequest(
    val code: String,
    val uid: String,
    val email: String,
    val requestId: String,
    val requestedAt: Timestamp?,
    val status: String,
    val decidedBy: String,
    val decidedAt: Timestamp?,
) {
    val pending: Boolean
        get() = status == "pending"

    companion object {
        // Builds a request from document data; returns null if the data does not match the expected schema.
        fun from(
            code: String,
            data: Map<String, Any?>?,
            administrator: String? = null,
        ): AdmissionRequest? {
            if (data == null) return null
            // The key set must match exactly, so a missing or extra key rejects the map. Pending
            // documents therefore still need decidedAt and decision present with null values.
            if (data.keys != setOf(
                    "uid",
                    "email",
                    "requestId",
                    "requestedAt",
                    "status",
                    "decidedBy",
                    "decidedAt",
                    "decision",
                )
            ) {
                return null
            }

            val uid = data["uid"] as? String ?: return null
            val email = data["email"] as? String ?: return null
            val requestId = data["requestId"] as? String ?: return null
            val status = data["status"] as? String ?: return null
            val requestedAt = data["requestedAt"] as? Timestamp ?: return null
            val decidedBy = data["decidedBy"] as? String ?: return null
            val decidedAt = data["decidedAt"] as? Timestamp
            val decision = data["decision"] as? Map<*, *>
            // For a decided request, the decision map must hold exactly requestId and requestedAt,
            // and both must equal the top-level values. A pending request must have a null
            // decision.
            val forbiddenDecision =
                (status == "pending" && data["decision"] != null) ||
                    (status != "pending" && (decision == null || decision.keys != setOf("requestId", "requestedAt") ||
                        decision["requestId"] != requestId || decision["requestedAt"] != requestedAt))
            if (forbiddenDecision) return null
            // If an administrator uid is given, only requests from that uid pass.
            if ((administrator != null && administrator != uid) || decidedBy.length > 128 ||
                (status == "pending" && (decidedBy.isNotEmpty() || data["decidedAt"] != null)) ||
                (status != "pending" && (decidedBy.isBlank() || decidedAt == null))
            ) {
                return null
            }

            // Any status outside the four listed values is rejected here, even though the checks
            // above treated it as decided.
            if (!validHofCode(code) || uid.isBlank() || uid.length > 128 ||
                email.isBlank() || email.length > 320 ||
                !Pattern.compile("[a-zA-Z0-9-]{20,64}").matcher(requestId).matches() ||
                status !in listOf("pending", "approved", "rejected", "cancelled")
            ) {
                return null
            }

            // The decision map is only checked and is not kept in the result.
            return AdmissionRequest(code, uid, email, requestId, requestedAt, status, decidedBy, decidedAt)
        }
    }
}
