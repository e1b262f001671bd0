/*
 * Three constant image scaling modes: FIT_CENTER, STREACH_TO_FIT and AS_IS.
 */
package com.sylarel.quinielasmexico.views;

public enum ImageScaleMode { FIT_CENTER, STREACH_TO_FIT, AS_IS }
