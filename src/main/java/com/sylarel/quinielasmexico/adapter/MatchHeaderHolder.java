/*
 * Holds the header TextView that MatchesAdapter keeps in a header view's tag.
 */
package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

final class MatchHeaderHolder {
    protected TextView headerLabel;
}
