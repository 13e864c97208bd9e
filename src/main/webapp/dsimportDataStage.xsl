<?xml version="1.0" encoding="UTF-8"?>
<!-- Import of a DataStage job XML in the layout that the DataStage export writes (Map-Details,
     Stage-Details, then one Mapping or Mapping-Samesourcecolumn per row): each row becomes a
     source column and a target column loaded from it, the layout DataStageParser reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>
	<xsl:template match="/Mapping-Specifications">
		<Mapping-Specifications>
			<xsl:copy-of select="Map-Details"/>
			<xsl:copy-of select="Stage-Details"/>
			<xsl:for-each select="Mapping|Mapping-Samesourcecolumn">
				<SourceColumns>
					<xsl:copy-of select="SourceSystemName|SrcTableName|SrcColumnName|SrcColumnDatatype|SrcColumnPrecision|SrcColumnScale|SrcColumnLength|SrcColumnNullableFlag"/>
					<SrcLinkName><xsl:value-of select="SrcColumnName"/></SrcLinkName>
				</SourceColumns>
				<TargetColumns>
					<xsl:copy-of select="TgtSysName|TgtTableName|TgtColumnName|TgtColumnNameDatatype|TgtColumnprec|TgtColumnScale|TgtColumnLength|TgtColumnNullableFlag"/>
					<SourceColumn><xsl:value-of select="concat(SrcTableName, '.', SrcColumnName)"/></SourceColumn>
					<BusinessRule><xsl:value-of select="transformation"/></BusinessRule>
				</TargetColumns>
			</xsl:for-each>
		</Mapping-Specifications>
	</xsl:template>
</xsl:stylesheet>
