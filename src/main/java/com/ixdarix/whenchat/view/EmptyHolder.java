/*
 * An empty, package-private class with no fields or methods.
 */
package com.ixdarix.whenchat.view;

class EmptyHolder {
}
