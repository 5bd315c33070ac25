/*
 * Declares an empty package-private class that has no members.
 */
package com.jalnorex.prospect.enterprise.api.dao;

class GetEnterpriseVendorsDAO$1
{
}
