/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivaro.mlcpcar;

public final class EmptyPlaceholder {
}
