/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.ibm.jclx;

public final class JclExpert {
}
