/*
 * Supplies values by variant: variant 0 returns a new random UUID string on each call, and every
 * other variant, including both remaining shared instances, returns null.
 */
package app.lambdas

import java.util.UUID

internal class UuidSupplier(private val variant: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (variant) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            else -> null
        }

    companion object {
        @JvmField
        val UUID_FACTORY = UuidSupplier(0)

        @JvmField
        val NULL_FACTORY = UuidSupplier(1)

        @JvmField
        val UNUSED_FACTORY = UuidSupplier(2)
    }
}
