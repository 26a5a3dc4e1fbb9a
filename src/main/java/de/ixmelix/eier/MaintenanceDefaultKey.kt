/*
 * Key selector that maps every maintenance item to null.
 */
package de.ixmelix.eier

private val MaintenanceDefaultKey: (Any?) -> Any? = { _ -> null }
