<?xml version="1.0" encoding="UTF-8"?>
<!-- Import of an Informatica PowerCenter XML export (POWERMART): every MAPPING of the file
     becomes the Mapping-Specifications layout that InformaticaJAXB reads, one map named after the
     first MAPPING (the import stores one map a file). Each SOURCEFIELD is a source column; each
     CONNECTOR of a MAPPING into a Target Definition is a target column, loaded from the source
     field that reaches it directly or through one transformation (the Source Qualifier).
     Another document gives no Mapping-Specifications, and the import reports the wrong format. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>
	<xsl:template match="/POWERMART">
		<xsl:variable name="folder" select="REPOSITORY/FOLDER"/>
		<xsl:variable name="first" select="$folder/MAPPING[1]"/>
		<Mapping-Specifications>
			<Map-Details>
				<mapname><xsl:value-of select="$first/@NAME"/></mapname>
				<mapversion>1.00</mapversion>
				<mapdescription><xsl:value-of select="$first/@DESCRIPTION"/></mapdescription>
			</Map-Details>
			<xsl:for-each select="$folder/SOURCE/SOURCEFIELD">
				<SourceColumns>
					<SourceEnvName><xsl:value-of select="../@DBDNAME"/></SourceEnvName>
					<SrcTableName><xsl:value-of select="../@NAME"/></SrcTableName>
					<SrcColumnName><xsl:value-of select="@NAME"/></SrcColumnName>
					<SrcLinkName><xsl:value-of select="@NAME"/></SrcLinkName>
					<SrcColumnDatatype><xsl:value-of select="@DATATYPE"/></SrcColumnDatatype>
					<SrcColumnPrecision><xsl:value-of select="@PRECISION"/></SrcColumnPrecision>
					<SrcColumnScale><xsl:value-of select="@SCALE"/></SrcColumnScale>
					<SrcColumnLength><xsl:value-of select="@LENGTH"/></SrcColumnLength>
					<SrcColumnNullableFlag><xsl:value-of select="@NULLABLE"/></SrcColumnNullableFlag>
				</SourceColumns>
			</xsl:for-each>
			<xsl:for-each select="$folder/MAPPING/CONNECTOR[@TOINSTANCETYPE='Target Definition']">
				<xsl:variable name="map" select=".."/>
				<xsl:variable name="target" select="$folder/TARGET[@NAME=$map/INSTANCE[@NAME=current()/@TOINSTANCE]/@TRANSFORMATION_NAME]"/>
				<xsl:variable name="field" select="$target/TARGETFIELD[@NAME=current()/@TOFIELD]"/>
				<xsl:variable name="from" select="$map/CONNECTOR[@TOINSTANCE=current()/@FROMINSTANCE and @TOFIELD=current()/@FROMFIELD][1]"/>
				<TargetColumns>
					<TgtTableName><xsl:value-of select="$target/@NAME"/></TgtTableName>
					<TgtColumnName><xsl:value-of select="@TOFIELD"/></TgtColumnName>
					<TgtColumnNameDatatype><xsl:value-of select="$field/@DATATYPE"/></TgtColumnNameDatatype>
					<TgtColumnNullableFlag><xsl:value-of select="$field/@NULLABLE"/></TgtColumnNullableFlag>
					<TgtColumnprec><xsl:value-of select="$field/@PRECISION"/></TgtColumnprec>
					<TgtColumnScale><xsl:value-of select="$field/@SCALE"/></TgtColumnScale>
					<xsl:choose>
						<xsl:when test="@FROMINSTANCETYPE='Source Definition' or not($from)">
							<SourceColumn><xsl:value-of select="@FROMFIELD"/></SourceColumn>
							<SourceTableName><xsl:value-of select="$map/INSTANCE[@NAME=current()/@FROMINSTANCE]/@TRANSFORMATION_NAME"/></SourceTableName>
						</xsl:when>
						<xsl:otherwise>
							<SourceColumn><xsl:value-of select="$from/@FROMFIELD"/></SourceColumn>
							<SourceTableName><xsl:value-of select="$map/INSTANCE[@NAME=$from/@FROMINSTANCE]/@TRANSFORMATION_NAME"/></SourceTableName>
						</xsl:otherwise>
					</xsl:choose>
					<TgtPrimaryKeyFlag><xsl:if test="$field/@KEYTYPE='PRIMARY KEY'">Y</xsl:if></TgtPrimaryKeyFlag>
				</TargetColumns>
			</xsl:for-each>
		</Mapping-Specifications>
	</xsl:template>
</xsl:stylesheet>
