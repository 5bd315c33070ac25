/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

class CancellationManager$1 {}
