/*
 * Gathers the content lambdas of the numbered singleton objects into one object. On first use of
 * this object, each referenced object's content is read once and kept in a field.
 */
package de.ixmelix.eier

// Shared composable lambdas used by the entry screens.
object ComposableSingletonsEntryScreens {
    internal val lambda_1 = ComposableSingletonsEntryScreens1.content

    /**
     * Field order does not follow object numbering: lambda_2 takes object 5, and objects 2 to 4
     * sit at lambda_10 to lambda_12.
     */
    internal val lambda_2 = ComposableSingletonsEntryScreens5.content

    internal val lambda_3 = ComposableSingletonsEntryScreens6.content

    internal val lambda_4 = ComposableSingletonsEntryScreens7.content

    internal val lambda_5 = ComposableSingletonsEntryScreens8.content

    internal val lambda_6 = ComposableSingletonsEntryScreens9.content

    internal val lambda_7 = ComposableSingletonsEntryScreens10.content

    internal val lambda_8 = ComposableSingletonsEntryScreens11.content

    internal val lambda_9 = ComposableSingletonsEntryScreens12.content

    internal val lambda_10 = ComposableSingletonsEntryScreens2.content

    internal val lambda_11 = ComposableSingletonsEntryScreens3.content

    internal val lambda_12 = ComposableSingletonsEntryScreens4.content
}
