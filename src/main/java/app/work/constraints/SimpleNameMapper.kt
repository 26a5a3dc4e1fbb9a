/*
 * Maps a constraint controller to the simple name of its runtime class, not its declared type.
 */
package app.work.constraints

import androidx.work.impl.constraints.controllers.BaseConstraintController

internal object SimpleNameMapper : (BaseConstraintController<*>) -> String {
    override fun invoke(controller: BaseConstraintController<*>): String {
        return controller.javaClass.simpleName
    }
}
