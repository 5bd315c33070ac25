<?xml version="1.0" encoding="UTF-8"?>
<!-- 9.1.1.12.03 data set whose UDC fields carry one-character codes to the 9.1.2 data set: as
     9.1.1.12.03-9.1.2.xsl, and the aggregation type and data type of each associated UDC field
     become their names (AggregatorStaticMapper, DataTypeStaticMapper; a code without a name is
     kept). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:aggr="xalan://com.jalnorex.prospect.enterprise.importexport.util.xsl.functions.AggregatorStaticMapper"
                xmlns:type="xalan://com.jalnorex.prospect.enterprise.importexport.util.xsl.functions.DataTypeStaticMapper"
                exclude-result-prefixes="aggr type">
  <xsl:import href="9.1.1.12.03-9.1.2.xsl"/>
  <xsl:output method="xml" encoding="UTF-16" indent="yes"/>

  <xsl:template match="associated-udcs/aggregation-type">
    <xsl:variable name="name" select="aggr:getName(string(.))"/>
    <aggregation-type>
      <xsl:choose>
        <xsl:when test="string($name) != ''"><xsl:value-of select="$name"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
      </xsl:choose>
    </aggregation-type>
  </xsl:template>

  <xsl:template match="associated-udcs/data-type">
    <xsl:variable name="name" select="type:getType(string(.))"/>
    <data-type>
      <xsl:choose>
        <xsl:when test="string($name) != ''"><xsl:value-of select="$name"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
      </xsl:choose>
    </data-type>
  </xsl:template>
</xsl:stylesheet>
