<?xml version="1.0" encoding="UTF-8"?>
<!-- 9.1.1.12.03 data set (the value objects as Castor's introspection wrote them, element-based) to
     the 9.1.2 data set (../castor/import-export-map.xml): the root becomes import-export-data-set,
     the entry lists become single entries in the 9.1.2 order (report-definition, report-template,
     schedule, folder, report-result; associated-udcs become associated-udc), and a report field's
     type, written as its character code, becomes the character. The rest is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:chr="xalan://com.jalnorex.prospect.enterprise.importexport.util.xsl.functions.IntToChar"
                exclude-result-prefixes="chr">
  <xsl:output method="xml" encoding="UTF-16" indent="yes"/>

  <xsl:template match="/*">
    <import-export-data-set>
      <xsl:apply-templates select="report-definitions"/>
      <xsl:apply-templates select="report-templates"/>
      <xsl:apply-templates select="schedules"/>
      <xsl:apply-templates select="folders"/>
      <xsl:apply-templates select="report-results"/>
    </import-export-data-set>
  </xsl:template>

  <xsl:template match="report-definitions">
    <report-definition><xsl:apply-templates select="report"/><xsl:apply-templates select="associated-udcs"/></report-definition>
  </xsl:template>

  <xsl:template match="report-templates">
    <report-template><xsl:apply-templates select="report"/><xsl:apply-templates select="associated-udcs"/></report-template>
  </xsl:template>

  <xsl:template match="schedules">
    <schedule><xsl:apply-templates select="@* | node()"/></schedule>
  </xsl:template>

  <xsl:template match="folders">
    <folder><xsl:apply-templates select="@* | node()"/></folder>
  </xsl:template>

  <xsl:template match="report-results">
    <report-result><xsl:apply-templates select="result"/></report-result>
  </xsl:template>

  <xsl:template match="associated-udcs">
    <associated-udc><xsl:apply-templates select="@* | node()"/></associated-udc>
  </xsl:template>

  <xsl:template match="field-type[string(number(.)) != 'NaN']">
    <field-type><xsl:value-of select="chr:convert(number(.))"/></field-type>
  </xsl:template>

  <xsl:template match="@* | node()">
    <xsl:copy><xsl:apply-templates select="@* | node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
