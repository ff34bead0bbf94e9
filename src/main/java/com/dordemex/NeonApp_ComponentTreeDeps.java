/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.dordemex;

public final class NeonApp_ComponentTreeDeps {
}
