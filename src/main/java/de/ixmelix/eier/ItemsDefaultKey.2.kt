package de.ixmelix.eier

/** Yields null for every item. */
object ItemsDefaultKey : Function1<Any?, Nothing?> {
  /**
   * Ignores p; the Nothing? return type allows null as the only result.
   */
  override operator fun invoke(p: Any?): Nothing? {
    return null
  }

}
