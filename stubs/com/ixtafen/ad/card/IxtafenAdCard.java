// Stand-in for the maker's ad card (com.ixtafen.ad.card.IxtafenAdCard, "more games"): no ads here, so nothing is shown.
package com.ixtafen.ad.card;

import android.app.Activity;

public final class IxtafenAdCard {

    private IxtafenAdCard() {
    }

    public static void show(Activity activity) {
    }
}
