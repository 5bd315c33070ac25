/*
 * Declares an empty package-private class with no fields, constructors or methods of its own.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

class RemoveNodeQuery$1
{
}
