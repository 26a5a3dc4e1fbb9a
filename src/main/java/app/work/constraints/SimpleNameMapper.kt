package app.work.constraints

import androidx.work.impl.constraints.controllers.BaseConstraintController as ConstraintController

/**
 * Uses the runtime class, so subclasses report their own simple name.
 */
internal object SimpleNameMapper : (ConstraintController<*>) -> String {
    override fun invoke(controller: ConstraintController<*>): String {
        val clazz = controller.javaClass
        return clazz.simpleName
    }
}
