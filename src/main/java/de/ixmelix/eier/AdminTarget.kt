package de.ixmelix.eier

// Adressiert einen User per E-Mail ODER UID.
sealed class AdminTarget {
    /**
     * AdminTarget is sealed, so a when over it covers only Email and Uid.
     */
    data class Email(val email: String) : AdminTarget()
    data class Uid(val uid: String) : AdminTarget()
}
