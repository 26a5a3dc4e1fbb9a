/*
 * Content-type selector that maps every maintenance item to null.
 */
package de.ixmelix.eier

private val MaintenanceDefaultType: (Any?) -> Any? = { _ -> null }
