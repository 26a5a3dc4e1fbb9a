/*
 * Plain exception subclass that carries only a message text.
 */
package de.ixmelix.eier

class UpdateException(msg: String) : Exception(msg)
