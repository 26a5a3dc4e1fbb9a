/*
 * Holds composable lambdas, each wrapped once by composableLambdaInstance so that recomposition
 * reuses the same object instead of building a new lambda. The file-level opt-in is needed because
 * composableLambdaInstance and Composer are marked with the ComposeCompilerApi opt-in. Reading any
 * field first initialises the object, which builds all 37 instances in declaration order. Each
 * field wraps a separate block object named on its own line, and no call order is needed beyond
 * that first access.
 */
@file:OptIn(ComposeCompilerApi::class)

package de.ixmelix.eier

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of MainActivity, each created once with its fixed group key and shared by all callers.
internal object `ComposableSingletons$MainActivityKt` {
    /**
     * Function2<Composer, Int, Any?> marks a block with no parameter of its own. It takes only the
     * Composer and the Int change-flag bitmask that the runtime uses to decide whether it can skip
     * the block. The first argument is the group key the runtime uses to identify this lambda's
     * group. The false argument makes the instance untracked, so it does not record which scopes
     * invoke it.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(1826839508, false, `ComposableSingletons$MainActivityKt$1`)
    /**
     * Function3<Any?, Composer, Int, Any?> puts one extra leading argument, typed Any?, before
     * Composer; it carries the block's single parameter or receiver. The block referenced here has
     * suffix 12, not 2, because field numbers and block suffixes do not run in step, so look a
     * block up by the name written on its own line.
     */
    internal val lambda_2: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1773432920, false, `ComposableSingletons$MainActivityKt$12`)
    internal val lambda_3: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1994788464, false, `ComposableSingletons$MainActivityKt$23`)
    internal val lambda_4: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-837256174, false, `ComposableSingletons$MainActivityKt$32`)
    internal val lambda_5: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(320276116, false, `ComposableSingletons$MainActivityKt$33`)
    /**
     * As an example of the mismatch, lambda_6 wraps block 34 and lambda_7 wraps block 35, while
     * lambda_10 to lambda_19 wrap blocks 2 to 11 in order.
     */
    internal val lambda_6: Function2<Composer, Int, Any?> = composableLambdaInstance(476675932, false, `ComposableSingletons$MainActivityKt$34`)
    internal val lambda_7: Function2<Composer, Int, Any?> = composableLambdaInstance(364688338, false, `ComposableSingletons$MainActivityKt$35`)
    internal val lambda_8: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1455453806, false, `ComposableSingletons$MainActivityKt$36`)
    internal val lambda_9: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-920094817, false, `ComposableSingletons$MainActivityKt$37`)
    internal val lambda_10: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-867992869, false, `ComposableSingletons$MainActivityKt$2`)
    internal val lambda_11: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1840941096, false, `ComposableSingletons$MainActivityKt$3`)
    internal val lambda_12: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1030980476, false, `ComposableSingletons$MainActivityKt$4`)
    internal val lambda_13: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(993729216, false, `ComposableSingletons$MainActivityKt$5`)
    internal val lambda_14: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(519660773, false, `ComposableSingletons$MainActivityKt$6`)
    internal val lambda_15: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(100686514, false, `ComposableSingletons$MainActivityKt$7`)
    internal val lambda_16: Function2<Composer, Int, Any?> = composableLambdaInstance(1449939595, false, `ComposableSingletons$MainActivityKt$8`)
    internal val lambda_17: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1713875334, false, `ComposableSingletons$MainActivityKt$9`)
    internal val lambda_18: Function2<Composer, Int, Any?> = composableLambdaInstance(-749696716, false, `ComposableSingletons$MainActivityKt$10`)
    internal val lambda_19: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-510522001, false, `ComposableSingletons$MainActivityKt$11`)
    /**
     * Block 12 is skipped here because lambda_2 already wraps it. Each block from 1 to 37 appears
     * exactly once in this list, so no block is shared by two fields.
     */
    internal val lambda_20: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-20478055, false, `ComposableSingletons$MainActivityKt$13`)
    internal val lambda_21: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-776817982, false, `ComposableSingletons$MainActivityKt$14`)
    internal val lambda_22: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-947717784, false, `ComposableSingletons$MainActivityKt$15`)
    internal val lambda_23: Function2<Composer, Int, Any?> = composableLambdaInstance(-1664625711, false, `ComposableSingletons$MainActivityKt$16`)
    internal val lambda_24: Function2<Composer, Int, Any?> = composableLambdaInstance(-718349197, false, `ComposableSingletons$MainActivityKt$17`)
    internal val lambda_25: Function2<Composer, Int, Any?> = composableLambdaInstance(-1594799877, false, `ComposableSingletons$MainActivityKt$18`)
    internal val lambda_26: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(159214297, false, `ComposableSingletons$MainActivityKt$19`)
    internal val lambda_27: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1438469324, false, `ComposableSingletons$MainActivityKt$20`)
    internal val lambda_28: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(737980442, false, `ComposableSingletons$MainActivityKt$21`)
    internal val lambda_29: Function2<Composer, Int, Any?> = composableLambdaInstance(-929309798, false, `ComposableSingletons$MainActivityKt$22`)
    /**
     * Block 24 follows block 22 because block 23 belongs to lambda_3.
     */
    internal val lambda_30: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1970032753, false, `ComposableSingletons$MainActivityKt$24`)
    internal val lambda_31: Function2<Composer, Int, Any?> = composableLambdaInstance(-1678244541, false, `ComposableSingletons$MainActivityKt$25`)
    internal val lambda_32: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1063713159, false, `ComposableSingletons$MainActivityKt$26`)
    internal val lambda_33: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(267819960, false, `ComposableSingletons$MainActivityKt$27`)
    internal val lambda_34: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1441073909, false, `ComposableSingletons$MainActivityKt$28`)
    internal val lambda_35: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1737524436, false, `ComposableSingletons$MainActivityKt$29`)
    internal val lambda_36: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1021632513, false, `ComposableSingletons$MainActivityKt$30`)
    /**
     * A new entry follows the same pattern: a field, a key literal and the block object it wraps.
     * Its type depends on whether the block takes a parameter.
     */
    internal val lambda_37: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1040505132, false, `ComposableSingletons$MainActivityKt$31`)
}
