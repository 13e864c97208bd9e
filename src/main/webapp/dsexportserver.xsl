<?xml version="1.0" encoding="UTF-8"?>
<!-- DataStage server job export (MappingServlet.exportDS, option ServerJob): the Mapping-Specifications
     file that exportDSXml writes becomes a DSExport job of three stages: the source stage (its type
     and link type from Stage-Details) with the mapped source columns, a transformer whose output
     columns take each row's transformation as derivation, and the target stage with the target
     columns. dsexportparallel.xsl is the same for a parallel job (JobType 3). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes"/>
	<xsl:variable name="jobType" select="'0'"/>
	<xsl:template match="/Mapping-Specifications">
		<xsl:variable name="d" select="Map-Details"/>
		<xsl:variable name="s" select="Stage-Details"/>
		<DSExport>
			<Header CharacterSet="CP1252" ExportingTool="Mapping Manager" Date="{normalize-space($d/modifieddate)}" Time="{normalize-space($d/modifiedtime)}"/>
			<Job Identifier="{normalize-space($d/mapname)}" DateModified="{normalize-space($d/modifieddate)}" TimeModified="{normalize-space($d/modifiedtime)}">
				<Record Identifier="ROOT" Type="JobDefn" Readonly="0">
					<Property Name="Name"><xsl:value-of select="normalize-space($d/mapname)"/></Property>
					<Property Name="Description"><xsl:value-of select="normalize-space($d/mapdescription)"/></Property>
					<Property Name="JobVersion"><xsl:value-of select="normalize-space($d/mapversion)"/></Property>
					<Property Name="JobType"><xsl:value-of select="$jobType"/></Property>
					<Property Name="StageList">V0S0|V0S1|V0S2</Property>
					<Property Name="StageTypes"><xsl:value-of select="normalize-space($s/StageTypes)"/></Property>
				</Record>
				<Record Identifier="V0S0" Type="{normalize-space($s/SrcStageType)}" Readonly="0">
					<Property Name="Name"><xsl:value-of select="normalize-space(Mapping[1]/SrcTableName)"/></Property>
					<Property Name="StageType"><xsl:value-of select="normalize-space($s/SrcStageName)"/></Property>
					<Property Name="OutputPins">V0S0P1</Property>
					<Property Name="UserSQL"><xsl:value-of select="normalize-space(USERSQL)"/></Property>
				</Record>
				<Record Identifier="V0S0P1" Type="{normalize-space($s/SrcColumnType)}" Readonly="0">
					<Property Name="Name">lnk_source</Property>
					<Property Name="Partner">V0S1</Property>
					<Collection Name="Columns" Type="OutputColumn">
						<xsl:for-each select="Mapping">
							<SubRecord>
								<Property Name="Name"><xsl:value-of select="normalize-space(SrcColumnName)"/></Property>
								<Property Name="SqlType"><xsl:value-of select="normalize-space(SrcSqlType)"/></Property>
								<Property Name="Nullable"><xsl:value-of select="normalize-space(SrcColumnNullableFlag)"/></Property>
							</SubRecord>
						</xsl:for-each>
					</Collection>
				</Record>
				<Record Identifier="V0S1" Type="CTransformerStage" Readonly="0">
					<Property Name="Name">xfm_<xsl:value-of select="normalize-space($d/mapname)"/></Property>
					<Property Name="InputPins">V0S0P1</Property>
					<Property Name="OutputPins">V0S1P1</Property>
				</Record>
				<Record Identifier="V0S1P1" Type="TrxOutput" Readonly="0">
					<Property Name="Name">lnk_target</Property>
					<Property Name="Partner">V0S2</Property>
					<Collection Name="Columns" Type="OutputColumn">
						<xsl:for-each select="Mapping">
							<SubRecord>
								<Property Name="Name"><xsl:value-of select="normalize-space(TgtColumnName)"/></Property>
								<Property Name="SqlType"><xsl:value-of select="normalize-space(TgtSqlType)"/></Property>
								<Property Name="Nullable"><xsl:value-of select="normalize-space(TgtColumnNullableFlag)"/></Property>
								<Property Name="Derivation"><xsl:value-of select="normalize-space(transformation)"/></Property>
							</SubRecord>
						</xsl:for-each>
					</Collection>
				</Record>
				<Record Identifier="V0S2" Type="{normalize-space($s/TgtStageType)}" Readonly="0">
					<Property Name="Name"><xsl:value-of select="normalize-space(Mapping[1]/TgtTableName)"/></Property>
					<Property Name="StageType"><xsl:value-of select="normalize-space($s/TgtStageName)"/></Property>
					<Property Name="InputPins">V0S1P1</Property>
					<Property Name="InsertSQL"><xsl:value-of select="normalize-space(TgtInsertSQL)"/></Property>
					<Property Name="UpdateSQL"><xsl:value-of select="normalize-space(TgtUpdateSQL)"/></Property>
				</Record>
			</Job>
		</DSExport>
	</xsl:template>
</xsl:stylesheet>
