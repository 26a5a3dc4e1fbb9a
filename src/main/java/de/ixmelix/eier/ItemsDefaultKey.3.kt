package de.ixmelix.eier

/** Standardfunktion für Listeneinträge: liefert immer null. */
internal val ItemsDefaultKey = fun(_: Any?): Any? = null
