/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalnorex.prospect.enterprise.api.dao;

class GetInstanceTableNameDAO$1
{

}
