/*
 * Holds a single TextView reference as a package-private field.
 */
package com.sylarel.quinielasmexico.adapter;

import android.widget.TextView;

final class LabelHolder {

    protected TextView label;
}
