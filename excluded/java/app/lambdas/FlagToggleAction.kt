/*
 * Packs two no-argument actions into one class, and the constructor used picks which one runs: the
 * first writes the flag into a ToggleStateCallback and then notifies it, while the second calls
 * the callback only when the flag is true.
 */
package app.lambdas

internal class FlagToggleAction : () -> Unit {
    private val mode: Int
    private val flag: Boolean
    private val target: Any?

    constructor(state: ToggleStateCallback, enabled: Boolean) {
        mode = 0
        target = state
        flag = enabled
    }

    constructor(enabled: Boolean, callback: () -> Unit) {
        mode = 1
        flag = enabled
        target = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                val the = target as ToggleStateCallback
                the.enabled = flag
                the.onChanged?.invoke()
            }
            else -> if (flag) {
                (target as () -> Unit).invoke()
            }
        }
    }
}
