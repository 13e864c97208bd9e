/*
 * Holds a set of independent on/off application settings as a serializable JavaBean. It has 62
 * private boolean fields, and each is reached only through its own is/set accessor pair. There is
 * no constructor, so a new instance starts with every flag false. No accessor reads or writes any
 * field but its own, and none checks or combines values, so any rule that links flags has to be
 * applied by whoever fills or reads the object. Because the accessors follow bean naming,
 * reflection-based tools can copy values in and out by property name.
 */
package com.brivonix.util;

import java.io.Serializable;

/**
 * Serialization uses the default form, which writes every field below. The class declares no
 * version id of its own, so the JVM derives one from the class's structure. Adding, removing or
 * renaming members changes that id, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class ApplicationSettingsVO implements Serializable
{
    /**
     * Like every field here, each is a primitive boolean, so it can never be null and stays false
     * until its setter runs.
     */
    private boolean changeLogExcelMode;
    private boolean changeLogGridSaveMode;
    private boolean changeLogTabEditMode;
    /**
     * tabFlexFieldUD1 through tabFlexFieldUD10 share one naming pattern but are not held in an
     * array or an index. Code that walks them must name each accessor, for example
     * isTabFlexFieldUD7 for the seventh.
     */
    private boolean tabFlexFieldUD1;
    private boolean tabFlexFieldUD2;
    private boolean tabFlexFieldUD3;
    private boolean tabFlexFieldUD4;
    private boolean tabFlexFieldUD5;
    private boolean tabFlexFieldUD6;
    private boolean tabFlexFieldUD7;
    private boolean tabFlexFieldUD8;
    private boolean tabFlexFieldUD9;
    private boolean tabFlexFieldUD10;
    /**
     * colFlexFieldUD1 through colFlexFieldUD10 follow the same pattern as the tab run above. Each
     * has its own accessor pair and no shared index.
     */
    private boolean colFlexFieldUD1;
    private boolean colFlexFieldUD2;
    private boolean colFlexFieldUD3;
    private boolean colFlexFieldUD4;
    private boolean colFlexFieldUD5;
    private boolean colFlexFieldUD6;
    private boolean colFlexFieldUD7;
    private boolean colFlexFieldUD8;
    private boolean colFlexFieldUD9;
    private boolean colFlexFieldUD10;
    /**
     * userBasedVersionLabel, mmVersionLabel and noLabel are stored separately. Setting one true
     * does not clear the other two, so all three, or none, can be true at once unless callers keep
     * them apart.
     */
    private boolean userBasedVersionLabel;
    private boolean mmVersionLabel;
    private boolean noLabel;
    /**
     * Fourteen further change-log flags follow: one per named area, then six numbered user-defined
     * ones. Their accessors appear in the same order as these fields.
     */
    private boolean changeLogMapSpecTabbarMode;
    private boolean changeLogMapSpecOverviewMode;
    private boolean changeLogTargetUpdateStrategyMode;
    private boolean changeLogSourceExtractSQLMode;
    private boolean changeLogTestingNotesMode;
    private boolean changeLogMapSpecDocsMode;
    private boolean changeLogAssignmentsMode;
    private boolean changeLogLevelofEffortMode;
    private boolean changeLogUserDefined1Mode;
    private boolean changeLogUserDefined2Mode;
    private boolean changeLogUserDefined3Mode;
    private boolean changeLogUserDefined4Mode;
    private boolean changeLogUserDefined5Mode;
    private boolean changeLogUserDefined6Mode;
    private boolean mmVisibleColumns;
    private boolean extWinBusRule;
    private boolean extWinExtBusRule;
    private boolean extWinTransLookup;
    private boolean additionalFields;
    private boolean subUserDefFields;
    /**
     * Five actions each get two flags, one for sending mail and one for adding comments. The two
     * flags for an action are set and read independently, so mail can be on while comments are off
     * for the same action.
     */
    private boolean sendMailOnNewMap;
    private boolean addCommentsOnNewMap;
    private boolean sendMailOnNewVersion;
    private boolean addCommentsOnNewVersion;
    private boolean sendMailOnUploadXMLMap;
    private boolean addCommentsOnUploadXMLMap;
    private boolean sendMailOnMergerMap;
    private boolean addCommentsOnMergemap;
    private boolean sendMailOnCopyPaste;
    private boolean addCommentsOnCopyPaste;
    /**
     * Two more label triples follow: one for spec versions (userBasedSpecVersionLabel,
     * rqmVersionLabel, noSpecVersionLabel) and one for env versions (userBasedEnvVersionLabel,
     * smVersionLabel, noEnvVersionLabel). As with the first triple, nothing here keeps only one of
     * each set true.
     */
    private boolean userBasedSpecVersionLabel;
    private boolean rqmVersionLabel;
    private boolean noSpecVersionLabel;
    private boolean userBasedEnvVersionLabel;
    private boolean smVersionLabel;
    private boolean noEnvVersionLabel;

    /**
     * java.beans introspection accepts the is prefix for getters only when the type is primitive
     * boolean. Together, isChangeLogExcelMode and setChangeLogExcelMode expose the read-write
     * property changeLogExcelMode.
     */
    public boolean isChangeLogExcelMode()
    {
        return this.changeLogExcelMode;
    }

    public void setChangeLogExcelMode(final boolean changeLogExcelMode)
    {
        this.changeLogExcelMode = changeLogExcelMode;
    }

    public boolean isChangeLogGridSaveMode()
    {
        return this.changeLogGridSaveMode;
    }

    public void setChangeLogGridSaveMode(final boolean changeLogGridSaveMode)
    {
        this.changeLogGridSaveMode = changeLogGridSaveMode;
    }

    public boolean isChangeLogTabEditMode()
    {
        return this.changeLogTabEditMode;
    }

    public void setChangeLogTabEditMode(final boolean changeLogTabEditMode)
    {
        this.changeLogTabEditMode = changeLogTabEditMode;
    }

    /**
     * A property name is the accessor name minus its prefix, with the first letter lowered. So
     * isColFlexFieldUD1 yields colFlexFieldUD1, and the trailing UD1 keeps its case.
     */
    public boolean isColFlexFieldUD1()
    {
        return this.colFlexFieldUD1;
    }

    public void setColFlexFieldUD1(final boolean colFlexFieldUD1)
    {
        this.colFlexFieldUD1 = colFlexFieldUD1;
    }

    public boolean isColFlexFieldUD2()
    {
        return this.colFlexFieldUD2;
    }

    public void setColFlexFieldUD2(final boolean colFlexFieldUD2)
    {
        this.colFlexFieldUD2 = colFlexFieldUD2;
    }

    public boolean isColFlexFieldUD3()
    {
        return this.colFlexFieldUD3;
    }

    public void setColFlexFieldUD3(final boolean colFlexFieldUD3)
    {
        this.colFlexFieldUD3 = colFlexFieldUD3;
    }

    public boolean isColFlexFieldUD4()
    {
        return this.colFlexFieldUD4;
    }

    public void setColFlexFieldUD4(final boolean colFlexFieldUD4)
    {
        this.colFlexFieldUD4 = colFlexFieldUD4;
    }

    public boolean isColFlexFieldUD5()
    {
        return this.colFlexFieldUD5;
    }

    public void setColFlexFieldUD5(final boolean colFlexFieldUD5)
    {
        this.colFlexFieldUD5 = colFlexFieldUD5;
    }

    public boolean isTabFlexFieldUD1()
    {
        return this.tabFlexFieldUD1;
    }

    public void setTabFlexFieldUD1(final boolean tabFlexFieldUD1)
    {
        this.tabFlexFieldUD1 = tabFlexFieldUD1;
    }

    public boolean isTabFlexFieldUD2()
    {
        return this.tabFlexFieldUD2;
    }

    public void setTabFlexFieldUD2(final boolean tabFlexFieldUD2)
    {
        this.tabFlexFieldUD2 = tabFlexFieldUD2;
    }

    public boolean isTabFlexFieldUD3()
    {
        return this.tabFlexFieldUD3;
    }

    public void setTabFlexFieldUD3(final boolean tabFlexFieldUD3)
    {
        this.tabFlexFieldUD3 = tabFlexFieldUD3;
    }

    public boolean isTabFlexFieldUD4()
    {
        return this.tabFlexFieldUD4;
    }

    public void setTabFlexFieldUD4(final boolean tabFlexFieldUD4)
    {
        this.tabFlexFieldUD4 = tabFlexFieldUD4;
    }

    public boolean isTabFlexFieldUD5()
    {
        return this.tabFlexFieldUD5;
    }

    public void setTabFlexFieldUD5(final boolean tabFlexFieldUD5)
    {
        this.tabFlexFieldUD5 = tabFlexFieldUD5;
    }

    public boolean isUserBasedVersionLabel()
    {
        return this.userBasedVersionLabel;
    }

    /**
     * This setter writes only its own field. Switching between the three label options therefore
     * takes three calls, for example setUserBasedVersionLabel(true), setMmVersionLabel(false) and
     * setNoLabel(false).
     */
    public void setUserBasedVersionLabel(final boolean userBasedVersionLabel)
    {
        this.userBasedVersionLabel = userBasedVersionLabel;
    }

    public boolean isMmVersionLabel()
    {
        return this.mmVersionLabel;
    }

    public void setMmVersionLabel(final boolean mmVersionLabel)
    {
        this.mmVersionLabel = mmVersionLabel;
    }

    public boolean isNoLabel()
    {
        return this.noLabel;
    }

    public void setNoLabel(final boolean noLabel)
    {
        this.noLabel = noLabel;
    }

    public boolean isChangeLogMapSpecTabbarMode()
    {
        return this.changeLogMapSpecTabbarMode;
    }

    public void setChangeLogMapSpecTabbarMode(final boolean changeLogMapSpecTabbarMode)
    {
        this.changeLogMapSpecTabbarMode = changeLogMapSpecTabbarMode;
    }

    public boolean isChangeLogMapSpecOverviewMode()
    {
        return this.changeLogMapSpecOverviewMode;
    }

    public void setChangeLogMapSpecOverviewMode(final boolean changeLogMapSpecOverviewMode)
    {
        this.changeLogMapSpecOverviewMode = changeLogMapSpecOverviewMode;
    }

    public boolean isChangeLogTargetUpdateStrategyMode()
    {
        return this.changeLogTargetUpdateStrategyMode;
    }

    public void setChangeLogTargetUpdateStrategyMode(final boolean changeLogTargetUpdateStrategyMode)
    {
        this.changeLogTargetUpdateStrategyMode = changeLogTargetUpdateStrategyMode;
    }

    public boolean isChangeLogSourceExtractSQLMode()
    {
        return this.changeLogSourceExtractSQLMode;
    }

    public void setChangeLogSourceExtractSQLMode(final boolean changeLogSourceExtractSQLMode)
    {
        this.changeLogSourceExtractSQLMode = changeLogSourceExtractSQLMode;
    }

    public boolean isChangeLogTestingNotesMode()
    {
        return this.changeLogTestingNotesMode;
    }

    public void setChangeLogTestingNotesMode(final boolean changeLogTestingNotesMode)
    {
        this.changeLogTestingNotesMode = changeLogTestingNotesMode;
    }

    public boolean isChangeLogMapSpecDocsMode()
    {
        return this.changeLogMapSpecDocsMode;
    }

    public void setChangeLogMapSpecDocsMode(final boolean changeLogMapSpecDocsMode)
    {
        this.changeLogMapSpecDocsMode = changeLogMapSpecDocsMode;
    }

    public boolean isChangeLogAssignmentsMode()
    {
        return this.changeLogAssignmentsMode;
    }

    public void setChangeLogAssignmentsMode(final boolean changeLogAssignmentsMode)
    {
        this.changeLogAssignmentsMode = changeLogAssignmentsMode;
    }

    /**
     * The property name here is changeLogLevelofEffortMode, with a lowercase "of", exactly as the
     * accessor spells it. A binder or map key that uses LevelOfEffort would not match it.
     */
    public boolean isChangeLogLevelofEffortMode()
    {
        return this.changeLogLevelofEffortMode;
    }

    public void setChangeLogLevelofEffortMode(final boolean changeLogLevelofEffortMode)
    {
        this.changeLogLevelofEffortMode = changeLogLevelofEffortMode;
    }

    public boolean isChangeLogUserDefined1Mode()
    {
        return this.changeLogUserDefined1Mode;
    }

    public void setChangeLogUserDefined1Mode(final boolean changeLogUserDefined1Mode)
    {
        this.changeLogUserDefined1Mode = changeLogUserDefined1Mode;
    }

    public boolean isChangeLogUserDefined2Mode()
    {
        return this.changeLogUserDefined2Mode;
    }

    public void setChangeLogUserDefined2Mode(final boolean changeLogUserDefined2Mode)
    {
        this.changeLogUserDefined2Mode = changeLogUserDefined2Mode;
    }

    public boolean isChangeLogUserDefined3Mode()
    {
        return this.changeLogUserDefined3Mode;
    }

    public void setChangeLogUserDefined3Mode(final boolean changeLogUserDefined3Mode)
    {
        this.changeLogUserDefined3Mode = changeLogUserDefined3Mode;
    }

    public boolean isChangeLogUserDefined4Mode()
    {
        return this.changeLogUserDefined4Mode;
    }

    public void setChangeLogUserDefined4Mode(final boolean changeLogUserDefined4Mode)
    {
        this.changeLogUserDefined4Mode = changeLogUserDefined4Mode;
    }

    public boolean isChangeLogUserDefined5Mode()
    {
        return this.changeLogUserDefined5Mode;
    }

    public void setChangeLogUserDefined5Mode(final boolean changeLogUserDefined5Mode)
    {
        this.changeLogUserDefined5Mode = changeLogUserDefined5Mode;
    }

    public boolean isChangeLogUserDefined6Mode()
    {
        return this.changeLogUserDefined6Mode;
    }

    public void setChangeLogUserDefined6Mode(final boolean changeLogUserDefined6Mode)
    {
        this.changeLogUserDefined6Mode = changeLogUserDefined6Mode;
    }

    /**
     * Introspection turns isMmVisibleColumns into the property mmVisibleColumns. Only the first
     * letter is lowered, because the second letter is already lowercase; the same holds for
     * isMmVersionLabel.
     */
    public boolean isMmVisibleColumns()
    {
        return this.mmVisibleColumns;
    }

    public void setMmVisibleColumns(final boolean mmVisibleColumns)
    {
        this.mmVisibleColumns = mmVisibleColumns;
    }

    /**
     * Declaration order has no effect on behaviour. The UD10 accessors sitting apart from UD1 to
     * UD5 changes nothing, and new accessors can go anywhere in the class.
     */
    public boolean isColFlexFieldUD10()
    {
        return this.colFlexFieldUD10;
    }

    public void setColFlexFieldUD10(final boolean colFlexFieldUD10)
    {
        this.colFlexFieldUD10 = colFlexFieldUD10;
    }

    /**
     * Setters for colFlexFieldUD6 to UD9 and tabFlexFieldUD6 to UD10 come first as a block, with
     * their getters after. Each setter still pairs with exactly one getter over the field of the
     * same name.
     */
    public void setColFlexFieldUD6(final boolean colFlexFieldUD6)
    {
        this.colFlexFieldUD6 = colFlexFieldUD6;
    }

    public void setColFlexFieldUD7(final boolean colFlexFieldUD7)
    {
        this.colFlexFieldUD7 = colFlexFieldUD7;
    }

    public void setColFlexFieldUD8(final boolean colFlexFieldUD8)
    {
        this.colFlexFieldUD8 = colFlexFieldUD8;
    }

    public void setColFlexFieldUD9(final boolean colFlexFieldUD9)
    {
        this.colFlexFieldUD9 = colFlexFieldUD9;
    }

    public void setTabFlexFieldUD10(final boolean tabFlexFieldUD10)
    {
        this.tabFlexFieldUD10 = tabFlexFieldUD10;
    }

    public void setTabFlexFieldUD6(final boolean tabFlexFieldUD6)
    {
        this.tabFlexFieldUD6 = tabFlexFieldUD6;
    }

    public void setTabFlexFieldUD7(final boolean tabFlexFieldUD7)
    {
        this.tabFlexFieldUD7 = tabFlexFieldUD7;
    }

    public void setTabFlexFieldUD8(final boolean tabFlexFieldUD8)
    {
        this.tabFlexFieldUD8 = tabFlexFieldUD8;
    }

    public void setTabFlexFieldUD9(final boolean tabFlexFieldUD9)
    {
        this.tabFlexFieldUD9 = tabFlexFieldUD9;
    }

    public boolean isColFlexFieldUD6()
    {
        return this.colFlexFieldUD6;
    }

    public boolean isColFlexFieldUD7()
    {
        return this.colFlexFieldUD7;
    }

    public boolean isColFlexFieldUD8()
    {
        return this.colFlexFieldUD8;
    }

    public boolean isColFlexFieldUD9()
    {
        return this.colFlexFieldUD9;
    }

    public boolean isTabFlexFieldUD10()
    {
        return this.tabFlexFieldUD10;
    }

    public boolean isTabFlexFieldUD6()
    {
        return this.tabFlexFieldUD6;
    }

    public boolean isTabFlexFieldUD7()
    {
        return this.tabFlexFieldUD7;
    }

    public boolean isTabFlexFieldUD8()
    {
        return this.tabFlexFieldUD8;
    }

    public boolean isTabFlexFieldUD9()
    {
        return this.tabFlexFieldUD9;
    }

    public boolean isExtWinBusRule()
    {
        return this.extWinBusRule;
    }

    public void setExtWinBusRule(final boolean extWinBusRule)
    {
        this.extWinBusRule = extWinBusRule;
    }

    public boolean isExtWinExtBusRule()
    {
        return this.extWinExtBusRule;
    }

    public void setExtWinExtBusRule(final boolean extWinExtBusRule)
    {
        this.extWinExtBusRule = extWinExtBusRule;
    }

    public boolean isExtWinTransLookup()
    {
        return this.extWinTransLookup;
    }

    public void setExtWinTransLookup(final boolean extWinTransLookup)
    {
        this.extWinTransLookup = extWinTransLookup;
    }

    public void setAdditionalFields(final boolean additionalFields)
    {
        this.additionalFields = additionalFields;
    }

    public boolean isAdditionalFields()
    {
        return this.additionalFields;
    }

    public boolean isSubUserDefFields()
    {
        return this.subUserDefFields;
    }

    public void setSubUserDefFields(final boolean subUserDefFields)
    {
        this.subUserDefFields = subUserDefFields;
    }

    public boolean isSendMailOnNewMap()
    {
        return this.sendMailOnNewMap;
    }

    public void setSendMailOnNewMap(final boolean sendMailOnNewMap)
    {
        this.sendMailOnNewMap = sendMailOnNewMap;
    }

    public boolean isAddCommentsOnNewMap()
    {
        return this.addCommentsOnNewMap;
    }

    public void setAddCommentsOnNewMap(final boolean addCommentsOnNewMap)
    {
        this.addCommentsOnNewMap = addCommentsOnNewMap;
    }

    public boolean isSendMailOnNewVersion()
    {
        return this.sendMailOnNewVersion;
    }

    public void setSendMailOnNewVersion(final boolean sendMailOnNewVersion)
    {
        this.sendMailOnNewVersion = sendMailOnNewVersion;
    }

    public boolean isAddCommentsOnNewVersion()
    {
        return this.addCommentsOnNewVersion;
    }

    public void setAddCommentsOnNewVersion(final boolean addCommentsOnNewVersion)
    {
        this.addCommentsOnNewVersion = addCommentsOnNewVersion;
    }

    public boolean isSendMailOnUploadXMLMap()
    {
        return this.sendMailOnUploadXMLMap;
    }

    public void setSendMailOnUploadXMLMap(final boolean sendMailOnUploadXMLMap)
    {
        this.sendMailOnUploadXMLMap = sendMailOnUploadXMLMap;
    }

    public boolean isAddCommentsOnUploadXMLMap()
    {
        return this.addCommentsOnUploadXMLMap;
    }

    public void setAddCommentsOnUploadXMLMap(final boolean addCommentsOnUploadXMLMap)
    {
        this.addCommentsOnUploadXMLMap = addCommentsOnUploadXMLMap;
    }

    public boolean isSendMailOnMergerMap()
    {
        return this.sendMailOnMergerMap;
    }

    public void setSendMailOnMergerMap(final boolean sendMailOnMergerMap)
    {
        this.sendMailOnMergerMap = sendMailOnMergerMap;
    }

    /**
     * This getter and its setter keep the field's spelling, so the property is
     * addCommentsOnMergemap even though its mail partner is sendMailOnMergerMap. Lookups by
     * property name must use each spelling exactly.
     */
    public boolean isAddCommentsOnMergemap()
    {
        return this.addCommentsOnMergemap;
    }

    public void setAddCommentsOnMergemap(final boolean addCommentsOnMergemap)
    {
        this.addCommentsOnMergemap = addCommentsOnMergemap;
    }

    public boolean isSendMailOnCopyPaste()
    {
        return this.sendMailOnCopyPaste;
    }

    public void setSendMailOnCopyPaste(final boolean sendMailOnCopyPaste)
    {
        this.sendMailOnCopyPaste = sendMailOnCopyPaste;
    }

    public boolean isAddCommentsOnCopyPaste()
    {
        return this.addCommentsOnCopyPaste;
    }

    public void setAddCommentsOnCopyPaste(final boolean addCommentsOnCopyPaste)
    {
        this.addCommentsOnCopyPaste = addCommentsOnCopyPaste;
    }

    public boolean isUserBasedSpecVersionLabel()
    {
        return this.userBasedSpecVersionLabel;
    }

    /**
     * The spec label options follow the same rule as the first triple. Each call touches one
     * field, so a switch needs all three setters.
     */
    public void setUserBasedSpecVersionLabel(final boolean userBasedSpecVersionLabel)
    {
        this.userBasedSpecVersionLabel = userBasedSpecVersionLabel;
    }

    public boolean isRqmVersionLabel()
    {
        return this.rqmVersionLabel;
    }

    public void setRqmVersionLabel(final boolean rqmVersionLabel)
    {
        this.rqmVersionLabel = rqmVersionLabel;
    }

    public boolean isNoSpecVersionLabel()
    {
        return this.noSpecVersionLabel;
    }

    public void setNoSpecVersionLabel(final boolean noSpecVersionLabel)
    {
        this.noSpecVersionLabel = noSpecVersionLabel;
    }

    public boolean isUserBasedEnvVersionLabel()
    {
        return this.userBasedEnvVersionLabel;
    }

    public void setUserBasedEnvVersionLabel(final boolean userBasedEnvVersionLabel)
    {
        this.userBasedEnvVersionLabel = userBasedEnvVersionLabel;
    }

    public boolean isSmVersionLabel()
    {
        return this.smVersionLabel;
    }

    public void setSmVersionLabel(final boolean smVersionLabel)
    {
        this.smVersionLabel = smVersionLabel;
    }

    public boolean isNoEnvVersionLabel()
    {
        return this.noEnvVersionLabel;
    }

    /**
     * This is the last accessor pair. A new setting needs a new field plus a matching is/set pair,
     * and that also changes the default serialized form described at the class declaration.
     */
    public void setNoEnvVersionLabel(final boolean noEnvVersionLabel)
    {
        this.noEnvVersionLabel = noEnvVersionLabel;
    }
}
