/*
 * Holds a B.O_2 and a q4.e_2 value and, on invoke, passes both to MainActivityKt.dayCell, dayPage
 * or dayRow depending on kind.
 */
package de.ixmelix.eier;

// No-argument day callbacks; kind selects the handler.
public final class RepoSupplier implements a4.a_2 {
    public final int kind;
    /**
     * Declared as l4.E_2 but filled only from q4.e_2 parameters, which every case casts back
     * before the call.
     */
    public final l4.E_2 host;
    public final B.O_2 repo;

    /**
     * Fixes kind 1, so objects built with this constructor always call dayPage.
     */
    public RepoSupplier(B.O_2 repo, q4.e_2 navigator) {
        this.kind = 1;
        this.host = navigator;
        this.repo = repo;
    }

    public RepoSupplier(B.O_2 repo, q4.e_2 navigator, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.host = navigator;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                q4.e_2 navigator = (q4.e_2) host;
                return MainActivityKt.dayCell(repo, navigator);
            }
            case 1:
                return MainActivityKt.dayPage(repo, (q4.e_2) host);
            // Kinds other than 0 and 1 select dayRow.
            default:
                q4.e_2 navigator = (q4.e_2) host;
                return MainActivityKt.dayRow(repo, navigator);
        }
    }
}
