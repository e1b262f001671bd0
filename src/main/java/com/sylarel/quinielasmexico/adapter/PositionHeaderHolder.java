/*
 * Holds the league header TextView that PositionsAdapter keeps in a header view's tag.
 */
package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

final class PositionHeaderHolder {
    protected TextView headerLabel;
}
