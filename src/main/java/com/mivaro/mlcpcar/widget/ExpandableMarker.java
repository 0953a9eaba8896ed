/*
 * Empty interface that declares no methods or constants.
 */
package com.mivaro.mlcpcar.widget;

public interface ExpandableMarker {
}
