/*
 * Binds a place and two Q.b0_2 values to one of two no-argument handlers and calls it on invoke.
 * The handler is selectStall when kind is 0 and onStallSelected for any other kind.
 */
package de.ixmelix.eier;

// Stall selection callbacks; kind selects the screen.
public final class PlaceSupplier implements a4.a_2 {
    public final int kind;
    public final Place place;
    public final Q.b0_2 first;
    public final Q.b0_2 second;

    /**
     * Both handlers receive place, first and second in the same order, so kind only chooses the
     * target.
     */
    public PlaceSupplier(Place place, Q.b0_2 first, Q.b0_2 second, int kind) {
        this.kind = kind;
        this.place = place;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Q.b0_2 first = this.first;
                Q.b0_2 second = this.second;
                return BirdsScreensKt$BirdEditScreen$3$1$11$4.selectStall(place, first, second);
            }
            default:
                Q.b0_2 first2 = this.first;
                Q.b0_2 second2 = this.second;
                return EntryScreensKt$EditScreen$2$1$5$4.onStallSelected(place, first2, second2);
        }
    }
}
