package com.brimevel.byapps;

/** A child of a LayoutBox. */
public class LayoutItem {
}
