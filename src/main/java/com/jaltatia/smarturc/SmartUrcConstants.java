/*
 * An empty final class with no fields or methods.
 */
package com.jaltatia.smarturc;

public final class SmartUrcConstants {
}
