<?xml version="1.0" encoding="UTF-8"?>
<!-- 9.1.1.12.03 attribute-based data set to the element-based form of the same version: every
     attribute of an element (namespace declarations and xsi attributes aside) becomes a first child
     element of the same name holding the attribute's value; everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="*">
    <xsl:element name="{local-name()}">
      <xsl:for-each select="@*[namespace-uri() = '']">
        <xsl:element name="{local-name()}">
          <xsl:value-of select="."/>
        </xsl:element>
      </xsl:for-each>
      <xsl:apply-templates select="node()"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="text() | comment()">
    <xsl:copy/>
  </xsl:template>
</xsl:stylesheet>
