/*
 * An empty final class with no fields, methods or state.
 */
package com.mapsaurus.resources;

public final class Resources { }
