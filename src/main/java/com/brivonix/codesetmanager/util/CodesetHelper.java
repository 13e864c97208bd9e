/*
 * Backs the codeset manager screens. Most methods are thin static wrappers over CodesetDao,
 * CategoryTreeDao and DatabaseUtilDAO: they catch the DAO's exception, usually log it, and return
 * a fallback such as an empty list, a blank workbook, RequestStatus.FAILURE, false or an empty
 * string. A later block of codeset actions queries CSM_CODESET and related tables itself through
 * the private helpers rows, ids, value and execute, which bind positional parameters on a pooled
 * connection they open and release per call. Instance methods read the public userDetails field,
 * so it must be set before the version-save, publish, paste and sheet-building calls that pass it
 * on or read its user id. Excel exports build Apache POI workbooks, and retire, reactivate and
 * assign build SQL text before handing it to DAO query and update methods.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.Codeset;
import com.ads.forms.CodesetManagerForm;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColumnDao;
import unnamed.CodesetMapVersionManager;
import unnamed.CodeDao;
import unnamed.CodesetDao;
import unnamed.CategoryTreeDao;
import unnamed.ConfigurationResolver;
import unnamed.EnvironmentProcedures;
import unnamed.SqlQueryLoader;

/**
 * public class CodesetHelper - All helper methods which makes DB operations
 * 
 * @see CodesetDao
 */
public class CodesetHelper {

    /**
     * log4j logger used by every method here; the private query helpers log the failing SQL text
     * through it before rethrowing as DaoException.
     */
    private static Logger logger = Logger.getLogger(CodesetHelper.class);

    /**
     * Column titles of the valid-values sheet written by exportValidValues, split on commas into
     * seven header cells; their order matches the seven values each CodeVo row writes there, so
     * adding a title needs a matching value in that array.
     */
    public static final String HEADERS_STRING = "Codeset Name,Code Name,Code Value,Code Description,System Name,System Env Name,Active Flag";

    /**
     * Signed-in user for the instance methods. It is handed to the DAO on version save, publish
     * and paste, and createCodesetSheet reads its user id directly to pick the language of the
     * user-defined field titles. exportCategoryCodesToExcel puts an empty UserDetails here when
     * none is set, and that object stays on the instance for later calls.
     */
    public UserDetails userDetails = null;

    /**
     * this method is used to save all codeset details.
     * 
     * @param codesetVo
     * @param userId
     * @return RequestStatus
     */

    public static RequestStatus saveCodeset(CodesetVo codesetVo, String userId) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // Delegates to the static DAO save; a DaoException is logged by its message only and
            // becomes the shared RequestStatus.FAILURE constant, so the caller never sees the
            // exception text.
            return CodesetDao.saveCodeset(codesetVo, userId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return RequestStatus.FAILURE;
    }

    /**
     * this method is used to get all the codesets in a list.
     * 
     * @return List{@link  CodesetVo}
     */

    public static List getAllCodesets() {

        CodesetDao codesetDao = new CodesetDao();
        try {

            // Returns a raw list whose elements are CodesetVo, which getCodesetsAndEnvironments
            // casts back one by one. A DaoException yields an empty list, which callers cannot
            // tell apart from having no codesets.
            return CodesetDao.getAllCodesets();
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return new ArrayList<CodesetVo>();
    }

    /**
     * this method is used to get all the codesets based on category id
     * 
     * @param categoryId
     * @param userId
     * @return List{@link  CodesetVo}
     */

    public static List<CodesetVo> getCodesets(String categoryId, String userId) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // String/String overload filtered by category and user; the later getCodesets(String,
            // boolean) queries the table directly instead of going through the DAO. Failure yields
            // an empty list after logging.
            return CodesetDao.getCodesets(categoryId, userId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return new ArrayList<CodesetVo>();
    }

    /**
     * this methid is used to get all the details of codeset using the codesetId
     * 
     * @param codesetId
     * @return CodesetVo
     */
    public static CodesetVo getCodeset(String codesetId) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // On DaoException a new CodesetVo is returned rather than null, so callers can
            // dereference the result without a null check.
            return CodesetDao.getCodeset(codesetId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return new CodesetVo();
    }

    /**
     * this method is used to add codesets to category from different users.
     * 
     * @param vo
     * @return RequestStatus
     */

    public static RequestStatus addCodeset(CodesetVo vo) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // Unlike most wrappers here, the failure status carries the exception message, so the
            // caller can show why the add failed.
            return CodesetDao.addCodeset(vo);
        }
        catch (DaoException e) {

            logger.log(Priority.ERROR, e.getMessage());
            return new RequestStatus<String>(false, e.getMessage());
        }
    }

    /**
     * this method is used to get the codeset name for a codeset
     * 
     * @param codesetId
     * @return CodesetName
     */

    public static String getCodesetValue(String codesetId) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // An empty string stands for both a failed lookup and an empty name.
            return CodesetDao.getCodesetValue(codesetId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return "";
    }

    /**
     * this method is used to export the codeset details into an excel.
     * 
     * @param categoryId
     * @return Workbook
     */

    public static Workbook exportCodesetsToExcel(String categoryId) {

        CodesetDao codesetDao = new CodesetDao();
        try {
            // Any exception, not only DaoException, is logged with its stack trace and replaced by
            // a blank XSSFWorkbook with no sheets; exportCategoryCodesToExcel still adds its Code
            // Values sheet to whatever workbook comes back.
            return CodesetDao.exportCodesetsToExcel(categoryId);
        }
        catch (Exception e) {
            logger.error("Error exporting data to Excel", e);

        }

        return new XSSFWorkbook();
    }

    /**
     * this method is used to get all the details of all the versions of the
     * codeset using the codeset id & export it into an excel.
     * 
     * @param codesetId
     * @return Workbook
     */
    public static Workbook exportCodesetVersionsToExcel(String codesetId) {
        CodesetDao codesetDao = new CodesetDao();

        try {
            // Same fallback as the category export: a blank workbook with no sheets when the DAO
            // throws anything.
            return CodesetDao.exportCodesetVersionsToExcel(codesetId);

        }
        catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
        }

        return new XSSFWorkbook();

    }

    /**
     * this method is used to get codeset ,codeName, sysem name/evn name
     * 
     * @param codesetId
     * @return LinkedList
     */
    public static LinkedList getMappingSpec(String codesetId) {
        CodesetDao codesetDao = new CodesetDao();
        try {
            // Raw LinkedList passed through from the DAO; any exception gives an empty one.
            return CodesetDao.getMappingSpec(codesetId);
        }
        catch (Exception e) {
            logger.error("Error in method mappingSpec", e);
        }
        return new LinkedList();
    }

    /**
     * this method is to get all the codesets belonging to a category
     * 
     * @param categoryId
     * @return List<CodesetVo>
     */
    public static List<CodesetVo> getCodesetsForCategory(String categoryId) {
        CodesetDao codesetDao = new CodesetDao();
        try {
            // Only the exception message is logged here, not the stack trace, before an empty list
            // comes back.
            return CodesetDao.getCodesetsForCategory(categoryId);
        }
        catch (Exception e) {
            logger.error(new StringBuilder("Exception Occured during getAllCodesets(String categoryId)").append(e.getMessage()).toString());
        }

        return new ArrayList<CodesetVo>();
    }

    /**
     * this method is to check if the given codesetId is published or not
     * 
     * @param codesetId
     * @return boolean
     */
    public static boolean isCodesetPublished(String codesetId) {
        CodesetDao codesetDao = new CodesetDao();
        boolean flag = false;
        try {
            // A DaoException is printed to standard error instead of the logger and the flag stays
            // false, so a failed lookup reads as not published.
            flag = CodesetDao.isCodesetPublished(codesetId);
        }

        catch (DaoException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * this method is used to get List of codesetvo s & publish environments
     * 
     * @return List<CodesetVo>
     */
    public final List getCodesetsAndEnvironments() {

        // Result holds two lists when it succeeds: index 0 has
        // "codesetId:codesetName:categoryName" strings and index 1 the publish targets built
        // below. Both are added only at the very end, so any exception leaves the returned list
        // empty and callers should check its size before indexing.
        CodesetVo vo = new CodesetVo();

        List list = new ArrayList();

        try {

            List codesetlist = new ArrayList();

            List publlist = new ArrayList();

            CodeHelper codeHelper = new CodeHelper();

            // The map is read with String keys and ArrayList values; each key is split on ":"
            // below, its first part used as sysname and its second as codeName.
            Map codemap = codeHelper.getAllSystemEnvs();

            Set codeset = codemap.keySet();

            for (Iterator it = codeset.iterator(); it.hasNext();) {

                String key = (String) it.next();

                // A key without a colon makes values[1] throw ArrayIndexOutOfBoundsException,
                // which the outer catch logs, leaving the whole result empty.
                String values[] = key.split(":");

                String sysname = values[0];

                String codeName = values[1];

                ArrayList subSysEnvs = (ArrayList) codemap.get(key);

                // A null value skips the key. An empty list adds the bare "codeName::sysname"
                // target and moves on; e.g. key "SYS:ENV" with no sub-entries adds "ENV::SYS".
                if (subSysEnvs != null) {

                    if (subSysEnvs.size() == 0) {

                        String name = codeName + "::" + sysname;

                        publlist.add(name);

                        continue;

                    }

                    // With sub-entries the bare target is still added once, then one
                    // "codeName:sub:sysname" per sub-entry; contains() stops duplicates when keys
                    // share names. Example: key "SYS:ENV" with [A, B] adds "ENV::SYS", "ENV:A:SYS"
                    // and "ENV:B:SYS". The double colon marks the bare form.
                    if (!publlist.contains(codeName + "::" + sysname)) {

                        String name = codeName + "::" + sysname;

                        publlist.add(name);

                    }

                    for (int i = 0; i < subSysEnvs.size(); i++) {

                        if (!publlist.contains(codeName + ":" + (String) subSysEnvs.get(i) + ":" + sysname)) {

                            String name = codeName + ":" + (String) subSysEnvs.get(i) + ":" + sysname;

                            publlist.add(name);

                        }

                    }

                }

            }

            // Goes through the static wrapper, so a DAO failure gives an empty codeset part rather
            // than an exception.
            List codesets = CodesetHelper.getAllCodesets();

            for (int i = 0; i < codesets.size(); i++) {

                vo = (CodesetVo) codesets.get(i);

                String name = vo.getCodesetId() + ":" + vo.getCodesetName() + ":" + vo.getCategoryName();

                codesetlist.add(name);

            }

            // Order matters to readers of the result: codesets first, publish targets second.
            list.add(codesetlist);

            list.add(publlist);

        }

        catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in getCodesetsAndEnvironments method", e);

        }
        return list;

    }

    /**
     * this method is used to get pagingsize
     * 
     * @param userId
     * @return String
     */

    public static String getPagingSize(final String userId) {
        DatabaseUtilDAO dau = new DatabaseUtilDAO();
        // Reads one stored string under a single preference key; savePagingSize writes the same
        // key, and getPageSizes and updatePageSizes are aliases of this pair.
        return dau.getUserPreference(userId, "CSM_PAGING_SIZES_CV_CM_CMD");
    }

    /**
     * this method is used to save codeset page size
     * 
     * @param userId
     * @param pagingSize
     */
    public static void savePagingSize(String userId, String pagingSize) {
        DatabaseUtilDAO dau = new DatabaseUtilDAO();
        // Inserts the preference or overwrites the existing one, so the whole string is replaced
        // on each save.
        dau.insertORUpdateUserPreference(userId, "CSM_PAGING_SIZES_CV_CM_CMD", pagingSize);
    }

    /**
     * this method is used to getcodesetdetails
     * 
     * @param codesetId
     * @return
     */

    public static String getCodesetDetailsForVersion(String codesetId) {

        CodesetDao codesetDao = new CodesetDao();
        CodesetVo codesetVo = new CodesetVo();
        // The next version is the current one plus 0.01. Math.pow(100, 2) is 10000, so the round
        // trims float noise at four decimals. Example: "1.00" parses to 1.0, becomes 1.01, 1.01 *
        // 10000 rounds to 10100, and dividing back gives 1.01, written as "1.01". "1.99" gives
        // 2.0, written "2.0", because the double is turned to text in its default form.
        double level1 = 0.01;
        String nextversion = null;

        try {
            codesetVo = CodesetDao.getCodesetVersionDetails(codesetId);
            // The version is turned to text and parsed; a non-numeric version throws
            // NumberFormatException, which is not among the caught exceptions.
            double dVersValue = Double.parseDouble(codesetVo.getCodesetversion().toString());
            dVersValue = dVersValue + level1;
            double nextVersion = Math.round(dVersValue * Math.pow(100, 2)) / Math.pow(100, 2);
            nextversion = nextVersion + "";

        }

        catch (DaoException e) {
            // After a DaoException, codesetVo is still the fresh object made above and nextversion
            // is still null, so the string below carries "null" for the next version instead of
            // failing.
            logger.log(Priority.ERROR, "Exception Occured in getCodesetDetailsforversion", e);

        }

        // Fields are joined with backticks as name`next`current`description`label, e.g.
        // "Colors`1.01`1.00`Primary list`v1". A backtick inside any field would shift the later
        // parts for anyone splitting on it.
        return codesetVo.getCodesetName() + "`" + nextversion + "`" + codesetVo.getCodesetversion() + "`" + codesetVo.getDescription() + "`"
                + codesetVo.getCodesetversionlabel();

    }

    // Save Codeset Version
    /**
     * this method is used to save codeset version details
     * 
     * @param csmForm
     * @return RequestStatus
     */
    public final RequestStatus saveCodesetVersionDetails(CodesetManagerForm csmForm) {

        CodesetDao codesetDao = new CodesetDao();

        RequestStatus requestStatus = new RequestStatus();

        CodesetVo vo = new CodesetVo();

        try {

            // Instance DAO call that receives userDetails; a DaoException is logged with its stack
            // trace and answered with RequestStatus.FAILURE.
            requestStatus = codesetDao.saveCodesetVersionDetails(csmForm, userDetails);
        }

        catch (DaoException e) {

            logger.log(Priority.ERROR, "Exception Occured in saveCodesetVersionDetails", e);
            requestStatus = RequestStatus.FAILURE;
        }
        return requestStatus;

    }

    // get Codeset For actions versions
    /**
     * this method is used to get codesets for a version
     * 
     * @param codesetName
     * @param bisPassive
     * @return List<CodesetVo>
     */

    public static List<CodesetVo> getCodesetsForVersion(String codesetName, boolean bisPassive) {
        CodesetDao codesetDao = new CodesetDao();

        try {

            // bisPassive is passed through unchanged; any exception, not only DaoException, ends
            // in an empty list.
            return CodesetDao.getCodesetsForVersion(codesetName, bisPassive);

        }
        catch (Exception e) {
            logger.error(new StringBuilder("Exception Occured during getCodesetsForVersion").append(e.getMessage()).toString());
        }

        return new ArrayList<CodesetVo>();
    }

    /**
     * this method is used to get the passive codesets
     * 
     * @param categoryId
     * @param userId
     * @param isfromCodeCatalog
     * @return List<CodesetVo>
     */

    public static List<CodesetVo> getPassiveCodesets(String categoryId, String userId, boolean isfromCodeCatalog) {

        CodesetDao codesetDao = new CodesetDao();

        try {

            // isfromCodeCatalog is passed through unchanged; failure is logged by message and
            // answered with an empty list.
            return CodesetDao.getPassiveCodesets(categoryId, userId, isfromCodeCatalog);

        }
        catch (Exception e) {

            logger.error(new StringBuilder("Exception Occured during getpassiveCodesets").append(e.getMessage()).toString());
        }

        return new ArrayList<CodesetVo>();
    }

    // save Codeset details details
    /**
     * this method is used to save codeset details
     * 
     * @param csmForm
     * @return RequestStatus
     */

    public static RequestStatus saveCodesetForm(CodesetManagerForm csmForm) {

        CodesetDao codesetDao = new CodesetDao();
        try {
            // On DaoException a default-constructed RequestStatus is returned, unlike the FAILURE
            // constant that saveCodeset uses.
            return CodesetDao.saveCodesetForm(csmForm);
        }

        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }

        return new RequestStatus();
    }

    // Save publish Environment

    /**
     * this method is used to add publish environment
     * 
     * @param csmForm
     * @return RequestStatus
     */

    public static RequestStatus addPublishEnvironment(CodesetManagerForm csmForm) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            // Any exception is logged by message and answered with RequestStatus.FAILURE.
            return CodesetDao.addPublishEnvironment(csmForm);

        }

        catch (Exception e) {
            logger.error(new StringBuilder("Exception Occured during addPublisheEnvironment").append(e.getMessage()).toString());

        }

        return RequestStatus.FAILURE;
    }

    // checkCodesetPublication
    /**
     * this method is used to check if given codeset is published
     * 
     * @param codesetId
     * @return boolean
     */

    public static boolean canCodesetPublish(String codesetId)

    {
        CodesetDao codesetDao = new CodesetDao();

        List list = new ArrayList();

        boolean bcodesetprsent = false;

        try {
            // True when the DAO lists at least one published row for the codeset; any exception
            // leaves it false.
            list = CodesetDao.getPublishedCodesets(codesetId);

            if (list.size() > 0)

                bcodesetprsent = true;

            else
                bcodesetprsent = false;

        }

        catch (Exception e) {

            logger.error(new StringBuilder("Exception Occured during canCodesetPublish").append(e.getMessage()).toString());
        }
        return bcodesetprsent;
    }

    // get all publish Environments

    /**
     * this method is used to get all the environment list
     * 
     * @return List{@link CsmPublishEnvironments}
     */

    public static List<CsmPublishEnvironments> getAllPublishEnvironments() {

        CodesetDao codesetDao = new CodesetDao();

        List<CsmPublishEnvironments> list = new ArrayList<CsmPublishEnvironments>();

        try {
            // The list made above stays empty when the DAO throws, so callers always get a
            // non-null list.
            list = CodesetDao.getAllPublishEnvironments();
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getAllAvailablePublishEnvironmnets", e);
        }
        return list;

    }

    // Save published Codeset
    /**
     * this method is used to save a published codeset
     * 
     * @param csmForm
     * @param userId
     * @return RequestStatus
     */
    public final RequestStatus savePublishedCodeset(CodesetManagerForm csmForm, String userId) {

        CodesetDao codesetDao = new CodesetDao();

        CodesetMapVersionManager codesetMapVersionManager = new CodesetMapVersionManager();

        RequestStatus requestStatus = null;

        CodesetVo codesetVo = new CodesetVo();

        try {
            // BeanUtils copies each same-named readable property of the form into the vo (target
            // first, source second). Its checked reflection failures are only printed, which can
            // leave the vo partly filled before the match check runs.
            BeanUtils.copyProperties(codesetVo, csmForm);

            // The form's createdBy and the vo's createBy have different names, so the copy above
            // does not carry this value and it is set by hand.
            codesetVo.setCreateBy(csmForm.getCreatedBy());

            csmForm.setLastModifiedBy(csmForm.getLastModifiedBy());

        }

        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        catch (InvocationTargetException e) {

            e.printStackTrace();
        }

        // Save only when there is no matching codeset or one of the matching codesets is already published
        boolean isUserInteractionRequired = false;

        try {

            // Matches are looked up from the copied vo, but the save below is given the original
            // form. When matches exist and none is published, nothing is saved and requestStatus
            // stays null, so callers must handle a null result.
            List<CodesetVo> codesetMVDetails = CodesetMapVersionManager.findMatchingCodesets(codesetVo);

            if (codesetMVDetails.isEmpty()) {

                isUserInteractionRequired = true;
            }
            else if (codesetMapVersionManager.isAnyPublished(codesetMVDetails)) {

                isUserInteractionRequired = true;

            }

            if (isUserInteractionRequired) {

                // Needs userDetails; the DAO receives the form, the caller's user id and the
                // instance's user.
                requestStatus = codesetDao.savePublishedCodeset(csmForm, userId, userDetails);
                requestStatus.isRequestSuccess();

            }
        }

        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in savePublishedCodeset", e);

            // Only a DaoException from the lookup or the save reaches here; it becomes
            // RequestStatus.FAILURE.
            requestStatus = RequestStatus.FAILURE;
        }
        return requestStatus;
    }

    // get Active Published Codesets

    /**
     * this method is used to get active published codeset list
     * 
     * @param columnId
     * @return List<CodesetVo>
     */
    public static List<CodesetVo> getActivePublishedCodesets(int columnId) {
        CodesetDao codesetDao = new CodesetDao();

        List<CodesetVo> publishList = new ArrayList<CodesetVo>();

        try {
            // The preset empty list is returned when the DAO throws, never null from this method
            // itself.
            publishList = CodesetDao.getActivePublishedCodesets(columnId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getActivePublishedCodesets", e);

        }
        return publishList;
    }

    // get PublishedArchive Codesets

    /**
     * this method is used to get the same codesets which are already published.
     * 
     * @param columnId
     * @param parentType
     * @param parentId
     * @return List<CodesetVo>
     */

    public static List<CodesetVo> getPublishedArchiveCodesets(int columnId, int parentType, int parentId) {
        CodesetDao codesetDao = new CodesetDao();

        List<CodesetVo> archivedlist = new ArrayList<CodesetVo>();

        try {
            // columnId, parentType and parentId are passed through as given; failure keeps the
            // preset empty list.
            archivedlist = CodesetDao.getPublishedArchiveCodesets(columnId, parentType, parentId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getPublishedArchiveCodesets", e);

        }
        return archivedlist;
    }

    /** To paste codeset details with codeset details and code details */

    public final RequestStatus pasteCodeset(CodesetVo codesetVo, String userId) {

        CodesetDao codesetDao = new CodesetDao();

        RequestStatus requestStatus = new RequestStatus();
        try {
            // Needs userDetails; a DaoException gives RequestStatus.FAILURE after logging.
            requestStatus = codesetDao.pasteCodeset(codesetVo, userId, userDetails);
        }

        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in pasteCodeset", e);
            requestStatus = RequestStatus.FAILURE;
        }
        return requestStatus;
    }

    /** To paste codeset details with versions and create version and version label */

    public final RequestStatus pasteCodesetAndCreateVersion(CodesetManagerForm csmForm, String userId) {

        CodesetDao codesetDao = new CodesetDao();

        RequestStatus reqStatus = null;
        try {
            // Needs userDetails; the form supplies the version and label for the pasted codeset,
            // and a DaoException gives RequestStatus.FAILURE.
            reqStatus = codesetDao.pasteCodesetAndCreateVersion(csmForm, userId, userDetails);
        }

        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in pasteCodesetandCreateVersion", e);
            reqStatus = RequestStatus.FAILURE;
        }
        return reqStatus;
    }

    /**
     * <This method is used while while creating new codeset to validate codeset
     * name uniqueness or editing the Codeset name.>
     * 
     * @param codesetName
     * @param categoryId
     * @param action
     * @param oldCodesetName
     * @return
     */
    public static RequestStatus validateCodesetName(String codesetName, String categoryId, String action, String oldCodesetName) {

        CodesetDao codesetDao = new CodesetDao();
        List list = new ArrayList();
        RequestStatus requestStatus = new RequestStatus();

        try {
            // categoryId must be numeric: Integer.parseInt throws NumberFormatException, which is
            // not caught here. A DaoException leaves the list empty, and then every name passes.
            list = CodesetDao.getCodesetsByCategoryId(Integer.parseInt(categoryId));

        }

        catch (DaoException e) {

        }
        String editedCodesetName = "";
        String oldCodesetNameInUpper = "";
        // Names are compared trimmed and upper-cased, so " colors" and "COLORS" count as the same
        // name.
        if (codesetName != null) {

            editedCodesetName = codesetName.trim().toUpperCase();
        }
        if (oldCodesetName != null) {

            oldCodesetNameInUpper = oldCodesetName.trim().toUpperCase();
        }

        // action must not be null, since equalsIgnoreCase is called on it. In "show" mode any
        // match fails, and the status id names the codeset that already has the name.
        if (action.equalsIgnoreCase("show")) {

            for (Object listobj : list) {

                CodesetVo codesetVo = (CodesetVo) listobj;

                String codesetNameInUpper = "";
                String codesetNameFromDb = codesetVo.getCodesetName();

                if (codesetNameFromDb != null) {

                    codesetNameInUpper = codesetNameFromDb.trim().toUpperCase();
                }

                if (editedCodesetName.equals(codesetNameInUpper)) {

                    requestStatus.setId(codesetVo.getCodesetId());
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }

            }

        }
        else if ("edit".equalsIgnoreCase(action)) {

            for (Object listobj : list) {

                CodesetVo codesetVo = (CodesetVo) listobj;

                String codesetNameFromDb = "";
                String codesetNameInUpperCase = codesetVo.getCodesetName();

                if (codesetNameInUpperCase != null) {

                    codesetNameFromDb = codesetNameInUpperCase.trim().toUpperCase();
                }

                // In "edit" mode a match counts only when it differs from the old name, so saving
                // a codeset under its own name, or a case change of it, passes. Example: old
                // "Colors", new "colors" both become "COLORS", equal the old name, and pass. No id
                // is set on this failure.
                if (editedCodesetName.equals(codesetNameFromDb) && !oldCodesetNameInUpper.equals(codesetNameFromDb)) {

                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }

            }

        }

        // Any other action, and any name with no match, succeeds.
        requestStatus.setRequestSuccess(true);
        return requestStatus;

    }

    /** This method is to get Publish environment Name */
    public static String getPublishEnvironmentName(String publishEnvironmentName) {

        CodesetDao codesetDao = new CodesetDao();

        List list = new ArrayList();

        // Starts as "true" and becomes the stored name of the first environment matching ignoring
        // case, so "true" means the name is free. Example: "prod" against a stored "PROD" returns
        // "PROD". With a non-empty environment list, a null argument throws inside the loop, is
        // logged, and "true" comes back.
        String Result = "true";

        try {

            list = CodesetDao.getAllPublishEnvironments();

            for (int i = 0; i < list.size(); i++) {
                CsmPublishEnvironments vo;

                vo = (CsmPublishEnvironments) list.get(i);

                if (publishEnvironmentName.equalsIgnoreCase(vo.getEnvironmentName())) {

                    Result = vo.getEnvironmentName();
                    break;
                }

            }

        }

        catch (Exception e) {

            logger.error(new StringBuilder("Exception Occured during addPublisheEnvironment").append(e.getMessage()).toString());
        }

        return Result;
    }

    /**
     * Returns matching Codesets for the codeset matching criteria specified.
     * 
     * @param vo
     */
    public static List<CodesetVo> getMatchingCodesets(CodesetVo vo) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            // A DaoException gives an empty list without any logging.
            return CodesetDao.getMatchingCodesets(vo);
        }
        catch (DaoException e) {
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * Checks if codeset is valid or not.
     * 
     * @param vo
     */
    public static boolean isCodesetValid(CodesetVo vo) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            // A DaoException answers false without logging, so a failed check reads as invalid.
            return CodesetDao.isCodesetValid(vo);
        }
        catch (DaoException e) {
            return false;
        }
    }

    /**
     * Returns the identifier of the given codeset, or an empty string on error.
     * 
     * @param codesetId
     *            codesetId
     */
    public static String getCodesetIdentifier(String codesetId) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            // A DaoException answers an empty string without logging.
            return CodesetDao.getCodesetIdentifier(codesetId);

        }
        catch (DaoException e) {

            return "";
        }
    }

    /**
     * <This method helps in marking a already published codeset as UnPublish.>
     * 
     * @param codesetVo
     * @return
     */
    public static RequestStatus unPublishCodeset(CodesetVo codesetVo) {

        CodesetDao codesetDao = new CodesetDao();
        RequestStatus requestStatus = null;

        // Starts as a failed status, so any exception, which is logged, yields false instead of
        // null.
        requestStatus = new RequestStatus(false);
        try {

            requestStatus = CodesetDao.unPublishCodeset(codesetVo);
        }
        catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in unPublishCodeSet method", e);

        }
        return requestStatus;
    }

    /**
     * Checks whether there are published codesets. Returns true/false
     * 
     * @return
     */
    public static boolean hasPublishedCodesets() {

        CodesetDao codesetDao = new CodesetDao();

        boolean hasPublished = false;
        try {

            // Any exception is logged by message and leaves the answer false.
            hasPublished = CodesetDao.hasPublishedCodesets();

        }

        catch (Exception e) {

            logger.error(new StringBuilder("Exception Occured during hasPublishedCodsets ").append(e.getMessage()).toString());
        }

        return hasPublished;
    }

    /**
     * Returns the active codesets.
     * 
     * @return
     */
    public static List<CodesetVo> getActiveCodesets() {

        CategoryTreeDao categoryTreeDao = new CategoryTreeDao();
        try {
            // Reads through CategoryTreeDao rather than CodesetDao; a DaoException gives an empty
            // list without logging.
            return categoryTreeDao.getActiveCodesets();
        }
        catch (DaoException e) {

            return new ArrayList<CodesetVo>();
        }

    }

    /**
     * Returns the codesets with the given codeset name
     * 
     * @param codesetName
     * @return
     */

    public static List<CodesetVo> getCodesetsByName(String codesetName) {

        CodesetDao codesetDao = new CodesetDao();

        // Called directly with no exception handling in this method.
        return codesetDao.getCodesetsByName(codesetName);
    }

    /**
     * Retires and reactivates the codesets given as JSON objects keyed by
     * category id.
     * 
     * @param retiredJSON
     * @param reactiveJSON
     * @return
     */

    public final RequestStatus generateQueries(String retiredJSON, String reactiveJSON) {

        // Both arguments are JSON objects mapping a category id in text to an array of codeset
        // names, e.g. {"12":["Colors","Sizes"]}. Retired names have their codes refreshed and
        // their status updated; reactivated names go through the same update and then
        // activateCodesets. The result is the last status set, or the default one when neither
        // object yields ids.
        RequestStatus request = new RequestStatus();
        StringBuilder queryStr = new StringBuilder();
        StringBuilder activateQuery = new StringBuilder();
        String retireSql = "";
        String activeSql = "";

        try {
            // Both objects are parsed before anything is written, so malformed JSON throws
            // JSONException, is logged below, and returns the default status with nothing changed.
            JSONObject retiredObj = new JSONObject(retiredJSON);
            JSONObject activeObj = new JSONObject(reactiveJSON);
            String key;
            if (retiredObj.length() > 0) {
                Iterator<?> keys = retiredObj.keys();
                queryStr.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    JSONArray codesetList = retiredObj.getJSONArray(key);
                    String codesetListStr = "";
                    for (int i = 0; i < codesetList.length(); i++) {
                        // Each name is wrapped in single quotes with inner quotes doubled, then
                        // added after a leading comma that the substring below drops. Example:
                        // ["A","O'B"] gives "'A','O''B'".
                        codesetListStr += ",'" + codesetList.get(i).toString().replaceAll("'", "''") + "'";
                    }
                    // With an empty array codesetListStr is "" and substring(1, 0) throws
                    // StringIndexOutOfBoundsException, which neither catch below handles.
                    codesetListStr = codesetListStr.substring(1, codesetListStr.length());
                    // Each category adds "(CATEGORY_ID = n AND CODESET_NAME in( ... )) OR"; a
                    // non-numeric key throws NumberFormatException, logged below. Keys are trimmed
                    // before parsing, so " 12" works.
                    queryStr.append("(CATEGORY_ID = " + Integer.parseInt(key.trim()) + " AND CODESET_NAME in( " + codesetListStr + " )) OR");
                }
                // Cuts at the last "OR" to drop the trailing connector. Example: two categories
                // build "... WHERE (A) OR(B) OR", which becomes "... WHERE (A) OR(B) ".
                retireSql = queryStr.substring(0, queryStr.lastIndexOf("OR"));
            }
            if (activeObj.length() > 0) {
                Iterator<?> keys = activeObj.keys();
                activateQuery.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    JSONArray codesetList = activeObj.getJSONArray(key);
                    String codesetListStr = "";
                    for (int i = 0; i < codesetList.length(); i++) {
                        codesetListStr += ",'" + codesetList.get(i).toString().replaceAll("'", "''") + "'";
                    }
                    codesetListStr = codesetListStr.substring(1, codesetListStr.length());
                    // Unlike the retire query, each term here also requires CODESET_STATUS =
                    // 'Active', so only rows already Active with these names are selected for the
                    // refresh and update below.
                    activateQuery.append("(CATEGORY_ID = " + Integer.parseInt(key.trim()) + " AND CODESET_NAME in ( " + codesetListStr + ") AND CODESET_STATUS = 'Active') OR");
                }
                activeSql = activateQuery.substring(0, activateQuery.lastIndexOf("OR"));
            }
            CodesetDao codesetDao = new CodesetDao();
            CodeDao code = new CodeDao();
            List codesetIDs;
            // Retire Codesets
            if (!"".equals(retireSql)) {
                // The ids found drive the rest; an empty result skips both the refresh and the
                // update.
                codesetIDs = codesetDao.executeQuery(retireSql);
                if (!codesetIDs.isEmpty()) {
                    // For retiring, the versions are loaded first and refreshCodes receives the
                    // CodesetVo list; the activation branch below passes it the bare id list
                    // instead. Codes are refreshed before the status changes.
                    List<CodesetVo> cvoList = codesetDao.getCodesetVersionsById(codesetIDs);
                    code.refreshCodes(cvoList);
                    // The one-argument status update of these ids; its result is what comes back
                    // unless the activation branch also runs.
                    request = codesetDao.updateCodesetsStatus(codesetIDs);
                }
            }
            // Activate Codesets
            if (!"".equals(activeSql)) {
                codesetIDs = codesetDao.executeQuery(activeSql);
                if (!codesetIDs.isEmpty()) {
                    // After the refresh and status update, activateCodesets marks the highest
                    // non-Retire version of each named codeset Active, and its status replaces the
                    // update's as the result.
                    code.refreshCodes(codesetIDs);
                    request = codesetDao.updateCodesetsStatus(codesetIDs);
                    request = activateCodesets(activeObj);
                }
            }
        }

        catch (JSONException e) {

            logger.log(Priority.ERROR, "Exception Occured in generateQueries method", e);

        }

        catch (NumberFormatException e) {

            // Thrown by Integer.parseInt for a non-numeric category key; anything already updated
            // by then stays updated.
            logger.log(Priority.ERROR, "Exception Occured in generateQueries method", e);

        }

        return request;

    }

    /**
     * Activates the latest version, not retired, of each codeset given by
     * category id and codeset name.
     * 
     * @param activeObj
     * @return
     */

    private static RequestStatus activateCodesets(JSONObject activeObj) {
        // Builds one OR term per category and name, each selecting the row whose version is the
        // highest among that name's non-Retire rows in the category. Example: {"5":["Colors"]}
        // adds "(CATEGORY_ID = 5 AND CODESET_NAME = 'Colors' AND CODESET_VERSION = (select
        // MAX(CODESET_VERSION) ... AND CODESET_STATUS <> 'Retire')) OR".
        StringBuilder queryStr = new StringBuilder();
        RequestStatus reqStatus = new RequestStatus();

        String key;
        if (activeObj.length() > 0) {
            Iterator<?> keys = activeObj.keys();
            queryStr.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
            while (keys.hasNext()) {
                key = (String) keys.next();
                JSONArray codesetList = activeObj.getJSONArray(key);
                // A non-numeric key throws NumberFormatException out of this method, since nothing
                // here catches it.
                int categoryId = Integer.parseInt(key.trim());

                for (int i = 0; i < codesetList.length(); i++) {
                    queryStr.append("(CATEGORY_ID = " + categoryId + " AND CODESET_NAME = '" + codesetList.get(i).toString().replaceAll("'", "''")
                            + "' AND CODESET_VERSION = (select MAX(CODESET_VERSION) from CSM_CODESET where CATEGORY_ID = " + categoryId
                            + " AND CODESET_NAME = '" + codesetList.get(i).toString().replaceAll("'", "''") + "' AND CODESET_STATUS <> 'Retire')) OR");
                }

            }
            // Drops the trailing "OR". The fixed prefix has no "OR", so when every array is empty
            // lastIndexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
            String query = queryStr.substring(0, queryStr.lastIndexOf("OR"));

            if (!"".equals(query)) {
                CodesetDao codesetDao = new CodesetDao();
                List<Integer> pvoList = codesetDao.executeQuery(query);

                if (!pvoList.isEmpty()) {
                    // The id list's toString, e.g. "[3, 7]", loses its brackets and spaces to give
                    // "3,7" for the IN list.
                    String updateQuery = "UPDATE CSM_CODESET SET CODESET_STATUS='Active' WHERE CODESET_ID IN ("
                            + pvoList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "") + ")";
                    reqStatus = codesetDao.executeUpdate(updateQuery);

                }

                else {
                    // No matching row is treated as success, since there is nothing to activate.
                    reqStatus.setRequestSuccess(true);
                }
            }

        }
        return reqStatus;
    }

    /**
     * Returns the codes of the given codeset.
     * 
     * @param codesetId
     * @param columnId
     * @return List<CodeVo>
     */
    public static List<CodeVo> getCodesForCodeset(String codesetId, String columnId) {
        CodesetDao codesetDao = new CodesetDao();

        // columnId is passed through as given; getValidValues passes null for it.
        return codesetDao.getCodesForCodeset(codesetId, columnId);
    }

    /**
     * This method is to get codesets and codesetVersions that are retired
     * 
     * @return List<CodesetVo>
     */
    public static List<CodesetVo> getRetiredCodesets() {
        CategoryTreeDao categoryTreeDao = new CategoryTreeDao();
        try {
            // Goes through CategoryTreeDao; a DaoException gives an empty list without logging.
            return categoryTreeDao.getRetiredCodesets();
        }
        catch (DaoException e) {

            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * This method is used to update codeset status when given with list of
     * codeset ids .
     * 
     * @param codesetIdsList
     * @param action
     * @return
     */
    public static RequestStatus updateCodesetsStatus(List<Integer> codesetIdsList, String action) {
        CodesetDao codesetDao = new CodesetDao();
        // assignCodesets treats success for "Retire" or "PASSIVE" as a reason to refuse an
        // assignment, and isExistInRetireCodesets returns this status as its answer. On
        // DaoException a default RequestStatus comes back after logging.
        RequestStatus responseTOComputationV2 = null;
        try {
            responseTOComputationV2 = codesetDao.updateCodesetsStatus(codesetIdsList, action);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());

            responseTOComputationV2 = new RequestStatus();
        }
        return responseTOComputationV2;
    }

    /**
     * Returns codesets matching criteria specified using the conn provided.
     * 
     * @param categoryIdentifier
     * @param isCatId
     * @param conn
     * @param isMatchAll
     */
    public static List<CodesetVo> getCodesetsWithConnection(String categoryIdentifier, boolean isCatId, Connection conn, boolean isMatchAll) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            // Works on the caller's connection; this method neither opens nor closes it. isCatId
            // and isMatchAll are passed through unchanged.
            return CodesetDao.getCodesetsWithConnection(categoryIdentifier, isCatId, conn, isMatchAll);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());

            return new ArrayList<CodesetVo>();

        }

    }

    /**
     * Saves the codesets on the caller's connection, which this method neither opens nor closes;
     * isMatchAll is passed through, and a DaoException gives a default RequestStatus after
     * logging.
     */
    public static RequestStatus saveCodesetsWithConnection(List<CodesetVo> codesets, Connection conn, boolean isMatchAll) {

        CodesetDao codesetDao = new CodesetDao();

        try {
            return CodesetDao.saveCodesetsWithConnection(codesets, conn, isMatchAll);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());

            return new RequestStatus();
        }

    }

    /**
     * This method is used to create codeset sheet in export desciption sheet
     * and creates all headers.
     * 
     * @param sheetName
     * @return
     */
    public final Workbook createCodesetSheet(String sheetName, String codesetId, String categoryId, Workbook workbook) {
        // Apache POI refuses a second sheet with an existing name, so callers must pass a name the
        // workbook does not already use.
        Sheet tabSheet = workbook.createSheet(sheetName);
        tabSheet.setDefaultColumnWidth(30);
        // Each key is both the headermap key for its column title and the key read from each
        // record map for the cell value, so a new column needs the same key in all three places.
        String headerString = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
        String[] headers = headerString.split(",");
        Map<String, String> headermap = new HashMap<String, String>();
        headermap.put("codeName", "Code Name");
        headermap.put("codeValue", "Code Value");
        headermap.put("codeDesc", "Code Description");
        headermap.put("systemEnvName", "System Name/Environment");
        headermap.put("codesetName", "Codeset Name");
        headermap.put("codesetVersion", "Version");
        headermap.put("codesetPublished", "Published Flag");
        headermap.put("categoryHierarchy", "Category Hierarchy");
        headermap.put("startDate", "Start Date");
        headermap.put("endDate", "End Date");
        // The ten user-defined field titles come from the user's language properties, which is why
        // userDetails must be set before this method runs.
        headermap.put("userDefinedField1",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield1"));
        headermap.put("userDefinedField2",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield2"));
        headermap.put("userDefinedField3",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield3"));
        headermap.put("userDefinedField4",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield4"));
        headermap.put("userDefinedField5",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield5"));
        headermap.put("userDefinedField6",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield6"));
        headermap.put("userDefinedField7",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield7"));
        headermap.put("userDefinedField8",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield8"));
        headermap.put("userDefinedField9",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield9"));
        headermap.put("userDefinedField10",
                LanguageUtil.getLangPropertyForUser(this.userDetails.getUserId(), "com.ads.cm.userdefinedfield10"));
        headermap.put("createdBy", "Created By");
        headermap.put("createdate", "Created Date");
        headermap.put("modifiedby", "Last Modified By");
        headermap.put("modifieddate", "Modified Date");
        Row headerRow = tabSheet.createRow(0);

        // Writes the 24 titles into row 0, one column per key; a key missing from headermap would
        // give a null title.
        for (int i = 0; i < headers.length; i++) {
            Cell cell = headerRow.createCell((short) i);
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(headermap.get(headers[i]));
        }
        CodesetDao repDao = new CodesetDao();
        // exportCategoryCodesToExcel passes an empty codesetId with a category, so the DAO
        // receives either a single codeset or a whole category.
        List<Map<String, String>> recordList = repDao.getCodesForCodesetRows(categoryId, codesetId);

        // With no records, row 1 gets one bold red centered "No records found" cell merged over
        // columns 0 to 6, and the workbook is returned early.
        if (0 == recordList.size()) {

            Row newRow = tabSheet.createRow(1);
            Cell newCell = newRow.createCell(0);
            newCell.setCellType(Cell.CELL_TYPE_STRING);
            XSSFCellStyle XSSFCellStyle = (XSSFCellStyle) workbook.createCellStyle();
            XSSFCellStyle.setAlignment(XSSFCellStyle.ALIGN_CENTER);
            Font font = workbook.createFont();
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            font.setColor(IndexedColors.RED.getIndex());
            XSSFCellStyle.setFont(font);
            newCell.setCellStyle(XSSFCellStyle);
            newCell.setCellValue("No records found");
            tabSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 6));
            return workbook;

        }
        // Data starts in row 1 under the titles; each record map is read by the same header keys,
        // and an absent key gives a null value, which POI writes as a blank cell.
        int rowId = 1;
        for (Map recordmap : recordList) {
            Row newRow = tabSheet.createRow(rowId);
            rowId++;
            for (int j = 0; j < headers.length; j++) {
                Cell newCell = newRow.createCell((short) j);
                newCell.setCellType(Cell.CELL_TYPE_STRING);
                String value = (String) recordmap.get(headers[j]);
                newCell.setCellValue(value);
            }
        }
        return workbook;

    }

    /**
     * this method is used to get all associated details of the given column id
     * 
     * @param columnId
     * @return list
     */
    @SneakyThrows
    public static List<Codeset> getAssignedCodesets(int columnId) {
        // @SneakyThrows lets the checked DaoException for an invalid column leave without a throws
        // clause. It is thrown before the try, so it reaches the caller instead of being logged.
        ConfigurationResolver configurationResolver = new ConfigurationResolver();
        if (!ConfigurationResolver.isValidColumnId(columnId)) {
            throw new DaoException("Invalid Column Id");
        }
        CodesetDao codesetDao = new CodesetDao();
        try {
            List<Integer> columnIds = new ArrayList<Integer>();
            columnIds.add(Integer.valueOf(columnId));
            // The DAO returns a map keyed by column id; get(columnId) boxes the int, and a column
            // with no entry gives null rather than an empty list.
            return CodesetDao.getAssignedCodesetsByColumn(columnIds, false, false).get(columnId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, new StringBuilder("Exception Occured during getAssignedCodesets method ").append(e.getMessage()).toString(), e);
        }
        return new ArrayList<Codeset>();

    }

    /**
     * Checks in order that the column id is positive, the column exists, the id list is non-empty,
     * none of the ids is Retire or PASSIVE, and every id is found in the database. The first
     * failing check returns its message; otherwise the DAO assigns. An exception during the column
     * lookup is logged through java.util.logging, and the checks go on.
     */
    public final RequestStatus assignCodesets(int columnId, List<Integer> idsList, boolean isPassive) {
        RequestStatus requestStatus = new RequestStatus();
        if (columnId <= 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Column Id is mandatory");
            return requestStatus;
        }
        try {
            List<Integer> colIdList = new ArrayList<Integer>();
            colIdList.add(Integer.valueOf(columnId));
            ColumnDao columnDao = new ColumnDao();

            Map columnMap = columnDao.getColumnsById(colIdList, null, false);
            if (columnMap.keySet().isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid Column Id or Passive Column Id");
                return requestStatus;
            }
        }
        catch (Exception ex) {
            java.util.logging.Logger.getLogger(CodesetHelper.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (idsList != null && !idsList.isEmpty()) {
            RequestStatus retiredStatus = updateCodesetsStatus(idsList, "Retire");
            if (retiredStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("You cannot assign the given codeset(s) as some of them are retired");
                return requestStatus;
            }
            RequestStatus passiveStatus = updateCodesetsStatus(idsList, "PASSIVE");
            if (passiveStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("You cannot assign the given codeset(s) as some of them are passive codesets");
                return requestStatus;

            }
        }
        else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset Id's List cannot be empty or null");
            return requestStatus;
        }
        String queryStr = SqlQueryLoader.loadQuery("com.ads.codesetmanager.dao.codesetdao.getcodesetids");
        StringBuilder whereCondition = new StringBuilder("");
        // Guava splits the ids into chunks of at most 999. The first chunk is written bare and
        // each later one as " OR CODESET_ID in (...)". Example: 1500 ids give " 1, ..., 999 OR
        // CODESET_ID in (1000, ..., 1500)", which replaces %CODESETIDS% in the loaded query.
        List<List<Integer>> codesetIdsLists = Lists.partition(idsList, 999);
        int count = 0;

        for (List<Integer> codesetIds : codesetIdsLists) {
            if (count == 0) {
                whereCondition.append(" ").append(codesetIds.toString().replace("[", "").replace("]", ""));
            }
            else {
                whereCondition.append(" OR CODESET_ID in (").append(codesetIds.toString().replace("[", "").replace("]", "")).append(")");
            }
            count++;
        }
        queryStr = queryStr.replace("%CODESETIDS%", whereCondition.toString());
        CodesetDao codesetDao = new CodesetDao();
        try {
            List<Integer> codesetIdsFromDb = codesetDao.executeQuery(queryStr);
            // Fewer rows than requested ids means at least one id is unknown. If the query itself
            // fails, the failure is only logged and the assignment below still runs.
            if (codesetIdsFromDb.isEmpty() || codesetIdsFromDb.size() < idsList.size()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("You cannot assign the given codeset(s) as some of them are invalid codesetId(s)");
                return requestStatus;

            }

        }
        catch (Exception e) {
            logger.log(Priority.ERROR, null, e);
        }
        return CodesetDao.assignCodesets(columnId, idsList, isPassive);
    }

    /**
     * Checks the node by type: a column through ColumnDao, a table through EnvironmentProcedures,
     * and any other type is refused. A column lookup that throws is logged and skipped, while a
     * table lookup that throws leaves the node invalid. Only a node that passes reaches the DAO
     * check.
     */
    public static RequestStatus validateNodeForCodeset(Node.NodeType nodeType, int nodeId) {
        RequestStatus requestStatus = new RequestStatus();
        if (nodeType == Node.NodeType.SM_COLUMN) {
            try {
                List<Integer> colIdList = new ArrayList<Integer>();
                colIdList.add(Integer.valueOf(nodeId));
                ColumnDao columnDao = new ColumnDao();

                Map columnMap = columnDao.getColumnsById(colIdList, null, false);
                if (columnMap.keySet().isEmpty()) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid Column Id or Passive Column Id");
                    return requestStatus;
                }
            }
            catch (Exception ex) {
                java.util.logging.Logger.getLogger(CodesetHelper.class.getName()).log(Level.SEVERE, null, ex);

            }
        }
        else if (nodeType == Node.NodeType.SM_TABLE) {
            EnvironmentProcedures enviromentProcedures = new EnvironmentProcedures();
            boolean isValidNodeId = false;
            try {
                isValidNodeId = EnvironmentProcedures.isValidNodeId(nodeId + "");
            }
            catch (Exception e) {
                logger.log(Priority.ERROR, new StringBuilder("Exception Occured during deleteIndexes by nodeType and nodeId method").append(e.getMessage()).toString(), e);
            }
            if (!isValidNodeId) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid Node Id or Passive Node Id");
                return requestStatus;
            }

        }
        else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid Node Type");
            return requestStatus;
        }
        CodesetDao codesetDao = new CodesetDao();
        return CodesetDao.validateNodeForCodeset(nodeType, nodeId);
    }

    /**
     * this method is to get all assocaited details of the codesets & the given
     * column id.
     * 
     * @param columnId
     * @param isPassive
     * @param isApplyRestriction
     * @return List{@link Codeset}
     */
    @SneakyThrows
    public static List<Codeset> getAssignedCodesetsForColumn(int columnId, boolean isPassive, boolean isApplyRestriction) {
        // Same flow as getAssignedCodesets, but isPassive and isApplyRestriction are passed on. An
        // invalid column id throws DaoException out through @SneakyThrows before the try.
        List<Integer> columnIds = new ArrayList<Integer>();
        ConfigurationResolver configurationResolver = new ConfigurationResolver();
        if (!ConfigurationResolver.isValidColumnId(columnId)) {
            throw new DaoException("Invalid Column Id");
        }
        columnIds.add(Integer.valueOf(columnId));
        CodesetDao codesetDao = new CodesetDao();
        try {
            return CodesetDao.getAssignedCodesetsByColumn(columnIds, isPassive, isApplyRestriction).get(columnId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, new StringBuilder("Exception Occured during getAssignedCodesets method ").append(e.getMessage()).toString(), e);
        }
        return new ArrayList<Codeset>();

    }

    /* ------------------------------------------------------------------ codeset manager actions */

    /**
     * The current codesets of a category: the Active ones (one a name) or, when retired is set,
     * the retired ones (the latest version of each name).
     */
    public static List<CodesetVo> getCodesets(String categoryId, boolean retired) {
        // Ids come sorted by name, then version descending, and codesetsById keeps that order. The
        // retired list then keeps only the first, highest-version row per category and name. A
        // non-numeric category id becomes 0 through parseId.
        try {
            List<CodesetVo> codesets = codesetsById(ids("SELECT CODESET_ID FROM CSM_CODESET WHERE CATEGORY_ID = ? AND CODESET_STATUS = ? "
                    + "ORDER BY CODESET_NAME, CODESET_VERSION DESC", parseId(categoryId), retired ? RETIRE : ACTIVE));
            return retired ? latestOfEachName(codesets) : codesets;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getCodesets for category " + categoryId, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * The codesets shown under a category in the metadata tree: its Active codesets.
     */
    public static List<CodesetVo> getMetadataCodesets(String categoryId) {
        return getCodesets(categoryId, false);
    }

    /**
     * The codesets of a category that are not retired, all versions (purpose: "validation" ...).
     */
    public static List<CodesetVo> getCategoryCodesets(String categoryId, String purpose) {
        try {
            // purpose is passed through to the DAO's String/String getCodesets; failure is logged
            // with the category and answered with an empty list.
            return CodesetDao.getCodesets(categoryId, purpose);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getCategoryCodesets for category " + categoryId, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * The versions of the codeset (the codesets of the category with its name), latest first: the
     * retired ones when retired is set, else the others.
     */
    public static List<CodesetVo> getCodesetVersions(String categoryId, String codesetId, boolean retired) {
        try {
            // The given id supplies only the name and, when categoryId is blank, the category;
            // every row of that category whose name matches ignoring case comes back. A missing
            // codeset gives an empty list.
            CodesetVo codeset = CodesetDao.getCodeset(codesetId);
            if (codeset.getCodesetId() == null) {
                return new ArrayList<CodesetVo>();
            }
            String category = categoryId == null || categoryId.trim().isEmpty() ? codeset.getCategoryId() : categoryId.trim();
            return codesetsById(ids("SELECT CODESET_ID FROM CSM_CODESET WHERE CATEGORY_ID = ? AND UPPER(CODESET_NAME) = UPPER(?) AND "
                    + (retired ? "CODESET_STATUS = ?" : "CODESET_STATUS <> ?") + " ORDER BY CODESET_VERSION DESC", parseId(category), codeset.getCodesetName(), RETIRE));
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getCodesetVersions for codeset " + codesetId, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * Retires the form's codesets (codesetId, comma separated ids) with all their versions: their
     * code values become inactive and their status Retire.
     */
    public static RequestStatus retireCodesets(CodesetManagerForm codesetForm) {
        List<Integer> codesetIds = new ArrayList<Integer>();
        // getCodesetId() holds comma-separated ids, e.g. "4, 9,"; blank parts are skipped. Each id
        // expands to all its non-Retire versions, and duplicates are dropped so a version reached
        // from two ids appears once.
        for (String id : codesetForm.getCodesetId().split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            for (CodesetVo version : getCodesetVersions(null, id.trim(), false)) {
                Integer versionId = Integer.valueOf(version.getCodesetId());
                if (!codesetIds.contains(versionId)) {
                    codesetIds.add(versionId);
                }
            }
        }
        if (codesetIds.isEmpty()) {
            return new RequestStatus(false, "No codeset to retire");
        }
        // Codes are refreshed before the status update, the same order generateQueries follows
        // when retiring.
        new CodeDao().refreshCodes(codesetIds);
        return new CodesetDao().updateCodesetsStatus(codesetIds);
    }

    /**
     * Adds a codeset (version 1.00, Active) to the category. Refused, with
     * AUTHORIZER_CSM_CODESET_EXCEEDS, once the licence's number of codesets is reached; a
     * database failure says "Create failed".
     */
    public static RequestStatus addCodeset(CodesetVo codesetVo, String categoryId) {
        try {
            // Without the unlimited-codesets right, the number of Active rows, counting every
            // version, is compared with the allowed number. Example: with 50 allowed and 50 Active
            // rows, a new codeset is refused. COUNT always returns a row, so the parse gets a
            // number.
            if (!Authorizer.canCreateUnlimitedCodesets()
                    && Integer.parseInt(value("SELECT COUNT(*) FROM CSM_CODESET WHERE CODESET_STATUS = ?", ACTIVE)) >= Authorizer.getAllowedCodesetsCount()) {
                return new RequestStatus(false, ApplicationConstants.AUTHORIZER_CSM_CODESET_EXCEEDS);
            }
            return CodesetDao.saveCodeset(codesetVo, categoryId);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in addCodeset for codeset " + codesetVo.getCodesetName(), e);
            return new RequestStatus(false, "Create failed: " + e.getMessage());
        }
    }

    /**
     * Saves the codeset's name (for all its versions) and description.
     */
    public static RequestStatus editCodeset(CodesetVo codesetVo) {
        try {
            // The stored row supplies the old name and category. A rename updates every row in
            // that category with the exact old name, so all versions keep one name. The rename is
            // committed on its own connection before addCodeset saves the rest of the vo, so a
            // later failure leaves the new name in place.
            CodesetVo old = CodesetDao.getCodeset(codesetVo.getCodesetId());
            if (old.getCodesetId() == null) {
                return new RequestStatus(false, "Update failed: no codeset " + codesetVo.getCodesetId());
            }
            if (!old.getCodesetName().equals(codesetVo.getCodesetName().trim())) {
                execute("UPDATE CSM_CODESET SET CODESET_NAME = ? WHERE CATEGORY_ID = ? AND CODESET_NAME = ?", codesetVo.getCodesetName().trim(),
                        parseId(old.getCategoryId()), old.getCodesetName());
            }
            return CodesetDao.addCodeset(codesetVo);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in editCodeset for codeset " + codesetVo.getCodesetId(), e);
            return new RequestStatus(false, "Update failed: " + e.getMessage());
        }
    }

    /**
     * The codesets of the category (sheet "Code Sets") and their code values (sheet "Code
     * Values").
     */
    public final Workbook exportCategoryCodesToExcel(String categoryId) {
        // The DAO workbook, or a blank one on failure, gets a "Code Values" sheet; the empty
        // codesetId makes the row query cover the whole category.
        Workbook workbook = exportCodesetsToExcel(categoryId);
        if (userDetails == null) {
            // no signed-in user given: the user defined field labels come in the default language
            userDetails = new UserDetails();
        }
        return createCodesetSheet("Code Values", "", categoryId, workbook);
    }

    /**
     * Whether the codeset is in use, so that it may not be deleted: assigned to columns or other
     * objects, part of a code mapping, or its code values mapped.
     */
    public static boolean checkCodesetDeletion(String codesetId) {
        try {
            int id = parseId(codesetId);
            // Adds four counts in one statement: object assignments, configurations, map
            // memberships, and mapping specs whose source or target code belongs to the codeset.
            // The id is bound once per ?, four times in all. Any positive total means the codeset
            // is in use.
            return Integer.parseInt(value("SELECT (SELECT COUNT(*) FROM ADS_OBJECT_CODESETS WHERE CODESET_ID = ?) "
                    + "+ (SELECT COUNT(*) FROM ADS_CODESET_CONFIGURATION WHERE CODESET_ID = ?) + (SELECT COUNT(*) FROM CSM_MAP_CODESETS WHERE CODESET_ID = ?) "
                    + "+ (SELECT COUNT(*) FROM CSM_MAPPING_SPEC S JOIN CSM_CODE_VALUE V ON V.CODE_ID IN (S.SRC_CODE_ID, S.TGT_CODE_ID) WHERE V.CODESET_ID = ?)",
                    id, id, id, id)) > 0;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in checkCodesetDeletion for codeset " + codesetId, e);
            // When the check cannot run, the answer is true, so deletion is refused rather than
            // allowed.
            return true;
        }
    }

    /**
     * The user's page sizes of the code value, code mapping and codeset grids.
     */
    public static String getPageSizes(String userId) {
        return getPagingSize(userId);
    }

    /**
     * Alias of savePagingSize; the whole string is written under the same single preference key.
     */
    public static void updatePageSizes(String userId, String pageSizes) {
        savePagingSize(userId, pageSizes);
    }

    /**
     * "name`next version`version`description`version label" of the codeset.
     */
    public static String getCodesetVersionDetails(String codesetId) {
        return getCodesetDetailsForVersion(codesetId);
    }

    /**
     * The codesets published to the environment: the latest published version of each.
     */
    public static List<CodesetVo> getPublishedCodesets(int environmentId) {
        try {
            // DISTINCT over id, name and version lists each published version once even if it was
            // published several times; ids() keeps the first column, and latestOfEachName then
            // keeps the top version per category and name thanks to the version-descending order.
            return latestOfEachName(codesetsById(ids("SELECT DISTINCT H.CODESET_ID, CS.CODESET_NAME, CS.CODESET_VERSION FROM CSM_CODESET_PUBLISH_HISTORY H "
                    + "JOIN CSM_CODESET CS ON CS.CODESET_ID = H.CODESET_ID WHERE H.ENVIRONMENT_ID = ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC", environmentId)));
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getPublishedCodesets for environment " + environmentId, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * The versions of the codeset (in the category) published to the environment, latest first.
     */
    public static List<CodesetVo> getPublishedCodesetVersions(int environmentId, int categoryId, int codesetId) {
        try {
            // The codeset is read only for its name. Versions with that name in the given category
            // that were published to the environment come back, newest first; a null name matches
            // no rows.
            CodesetVo codeset = CodesetDao.getCodeset(String.valueOf(codesetId));
            return codesetsById(ids("SELECT DISTINCT H.CODESET_ID, CS.CODESET_VERSION FROM CSM_CODESET_PUBLISH_HISTORY H JOIN CSM_CODESET CS ON CS.CODESET_ID = H.CODESET_ID "
                    + "WHERE H.ENVIRONMENT_ID = ? AND CS.CATEGORY_ID = ? AND UPPER(CS.CODESET_NAME) = UPPER(?) ORDER BY CS.CODESET_VERSION DESC", environmentId, categoryId,
                    codeset.getCodesetName()));
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getPublishedCodesetVersions for codeset " + codesetId, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * The environments a codeset can be published to.
     */
    public static List<CsmPublishEnvironments> getEnvCodesetMappings() {
        return getAllPublishEnvironments();
    }

    /**
     * Publishes the form's codeset to the environments named in its associatedEnvironemts. When a
     * version other than the codeset's own is given, that version is first made from the codeset
     * (with the form's version label and changed description) and published instead.
     */
    public final RequestStatus publishCodeset(CodesetManagerForm codesetForm, String publishedVersion) {
        // userDetails may be null here: the user id then falls back to the form's creator, but the
        // DAO still receives the null userDetails.
        String userId = userDetails != null ? userDetails.getUserId() : codesetForm.getCreatedBy();
        try {
            CodesetDao codesetDao = new CodesetDao();
            CodesetVo codeset = CodesetDao.getCodeset(codesetForm.getCodesetId());
            if (codeset.getCodesetId() == null) {
                return new RequestStatus(false, "No codeset " + codesetForm.getCodesetId());
            }
            // A non-blank version different from the stored one first saves a new version. The
            // form gets the stored name, the trimmed version and, if blank, the stored category,
            // and the new id replaces the form's codesetId so the publish targets the new row. The
            // comparison is on text, so "1.0" differs from "1.00". Example: stored "1.00" with
            // "1.01" creates and publishes 1.01.
            if (publishedVersion != null && !publishedVersion.trim().isEmpty() && !publishedVersion.trim().equals(codeset.getCodesetversion())) {
                codesetForm.setCodesetName(codeset.getCodesetName());
                codesetForm.setCodesetversion(publishedVersion.trim());
                if (codesetForm.getCategoryId() == null || codesetForm.getCategoryId().trim().isEmpty()) {
                    codesetForm.setCategoryId(codeset.getCategoryId());
                }
                RequestStatus version = codesetDao.saveCodesetVersionDetails(codesetForm, userDetails);
                if (!version.isRequestSuccess()) {
                    // The version save's failed status is returned unchanged, and nothing is
                    // published.
                    return version;
                }
                codesetForm.setCodesetId(version.getId());
            }
            return codesetDao.savePublishedCodeset(codesetForm, userId, userDetails);
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in publishCodeset for codeset " + codesetForm.getCodesetId(), e);
            return new RequestStatus(false, "Publish failed: " + e.getMessage());
        }
    }

    /**
     * Succeeds when no other codeset of the category has the name; on failure the id is the
     * codeset that has it.
     */
    public static RequestStatus checkForDuplicates(String codesetName, String categoryId, String mode, String oldName) {
        // mode takes the values validateCodesetName checks, "show" or "edit"; on a "show" clash
        // the status id names the codeset holding the name.
        return validateCodesetName(codesetName, categoryId, mode, oldName);
    }

    /**
     * "true" when no publish environment has the name, else the name of the one that has it.
     */
    public static String checkForDuplicateEnv(String environmentName) {
        return getPublishEnvironmentName(environmentName);
    }

    /**
     * The codesets, not retired, whose name or description is like the vo's search string (which
     * holds the % wildcards of a partial search), each with its category hierarchy.
     */
    public static List<CodesetVo> getCodesetSearchResults(CodesetVo codesetVo) {
        try {
            // The pattern is only upper-cased: the caller supplies the % wildcards, an underscore
            // also matches any single character, and a null search string becomes "", which LIKE
            // matches only against empty values.
            String pattern = codesetVo.getSearchString() == null ? "" : codesetVo.getSearchString().toUpperCase();
            List<CodesetVo> codesets = codesetsById(ids("SELECT CODESET_ID FROM CSM_CODESET WHERE CODESET_STATUS <> ? AND (UPPER(CODESET_NAME) LIKE ? "
                    + "OR UPPER(CODESET_DESC) LIKE ?) ORDER BY CODESET_NAME, CODESET_VERSION DESC", RETIRE, pattern, pattern));
            // Each codeset's category id looks up its slash-joined path; a category not in the map
            // gives a null hierarchy.
            Map<String, String> hierarchies = categoryHierarchies();
            for (CodesetVo codeset : codesets) {
                codeset.setCategoryHierarchy(hierarchies.get(codeset.getCategoryId()));
            }
            return codesets;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getCodesetSearchResults", e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * Locks the codeset (lock status Y) for the vo's user, or unlocks it; true when saved.
     */
    public static boolean editCodesetLockStatus(CodesetVo codesetVo) {
        // "Y" or "true" in any case means lock; anything else, null included, unlocks and clears
        // CODESET_LOCKED_BY. The result is whether a row was updated, so a non-numeric id, parsed
        // to 0, gives false unless a row with id 0 exists.
        boolean locked = "Y".equalsIgnoreCase(codesetVo.getCodesetLockStatus()) || "true".equalsIgnoreCase(codesetVo.getCodesetLockStatus());
        try {
            return execute("UPDATE CSM_CODESET SET CODESET_LOCK_STATUS = ?, CODESET_LOCKED_BY = ? WHERE CODESET_ID = ?", locked ? "Y" : "N",
                    locked ? codesetVo.getCodesetLockedBy() : null, parseId(codesetVo.getCodesetId())) > 0;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in editCodesetLockStatus for codeset " + codesetVo.getCodesetId(), e);
            return false;
        }
    }

    /**
     * "lock status:locked by" of the codeset ("Y:user" when locked, "N:" when not).
     */
    public static String getLockDetails(String codesetId) {
        try {
            List<String> ids = new ArrayList<String>();
            ids.add(codesetId);
            // The DAO takes string ids but returns a map keyed by Integer, so the key is built
            // with parseId and " 7" finds 7; a missing entry reads as "N:", meaning unlocked.
            String details = new CodesetDao().findCodesetStatuses(ids).get(Integer.valueOf(parseId(codesetId)));
            return details == null ? "N:" : details;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getLockDetails for codeset " + codesetId, e);
            return "N:";
        }
    }

    /**
     * The Active codesets with their category hierarchy and number of code values.
     */
    public static List<CodesetVo> getCategoriesWithCodevalueCount() {
        // Lists every Active row, all versions included, not only the latest of each name.
        return codesetSummary(ACTIVE);
    }

    /**
     * The retired codesets (latest version of each) with their category hierarchy and number of
     * code values.
     */
    public static List<CodesetVo> getRetiredCategorySummary() {
        // Retired rows are reduced to the highest version per category and name before returning.
        return latestOfEachName(codesetSummary(RETIRE));
    }

    /**
     * Succeeds when any of the codesets has the status (Retire, Passive, Active).
     */
    public static RequestStatus isExistInRetireCodesets(ArrayList<Integer> codesetIds, String status) {
        // Alias of updateCodesetsStatus; status is passed as the action unchanged.
        return updateCodesetsStatus(codesetIds, status);
    }

    /**
     * The code values (not deleted) of the codesets configured as valid values of the object.
     */
    public static List<CodeVo> getValidValues(String objectId, String objectTypeId) {
        List<CodeVo> codes = new ArrayList<CodeVo>();
        try {
            CodesetDao codesetDao = new CodesetDao();
            // Configured codesets are read in ID order and their codes appended in that order.
            // ids() drops repeats, so a codeset configured twice contributes its codes once.
            // Non-numeric object ids become 0, and a failed configuration query leaves the list
            // empty.
            for (Integer codesetId : ids("SELECT CODESET_ID FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY ID", parseId(objectId),
                    parseId(objectTypeId))) {
                codes.addAll(codesetDao.getCodesForCodeset(String.valueOf(codesetId), null));
            }
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in getValidValues for object " + objectTypeId + "/" + objectId, e);
        }
        return codes;
    }

    /**
     * Adds a sheet of the object's valid values (HEADERS_STRING columns) to the workbook. The
     * object type is given by id or by name (AMM_OBJECT_TYPES).
     */
    public final Workbook exportValidValues(String sheetName, String objectId, String objectType, XSSFWorkbook workbook) throws DaoException {
        // An all-digit objectType is used as the id; otherwise it is looked up by exact name, and
        // no match throws DaoException before any sheet is created.
        String objectTypeId = objectType.matches("\\d+") ? objectType
                : value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_NAME = ?", objectType);
        if (objectTypeId == null) {
            throw new DaoException("Unknown object type " + objectType);
        }
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultColumnWidth(25);
        Row header = sheet.createRow(0);
        // The seven titles go into row 0 in HEADERS_STRING order.
        String[] headers = HEADERS_STRING.split(",");
        for (int i = 0; i < headers.length; i++) {
            header.createCell(i).setCellValue(headers[i]);
        }
        int rowId = 1;
        for (CodeVo code : getValidValues(objectId, objectTypeId)) {
            Row row = sheet.createRow(rowId++);
            // Values follow the HEADERS_STRING order, and the next line writes nulls as empty text
            // so every cell holds a string.
            String[] values = { code.getCodesetName(), code.getCodeName(), code.getCodeValue(), code.getDescription(), code.getSystemName(), code.getSystemEnvName(),
                    code.getActiveFlag() };
            for (int i = 0; i < values.length; i++) {
                row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
            }
        }
        return workbook;
    }

    /**
     * Status text stored in CODESET_STATUS; the direct queries bind it as a parameter, while the
     * built SQL in generateQueries writes the same word as a literal.
     */
    private static final String ACTIVE = "Active";

    /**
     * Retired status text; getCodesetVersions and the search bind it with <> to exclude retired
     * rows.
     */
    private static final String RETIRE = "Retire";

    /**
     * Loads the rows of one status in name order, latest version first, and attaches each
     * category's slash path. It also sets the count of code values whose DELETE_FLAG is not Y,
     * with ISNULL treating a missing flag as N. Counts are keyed by CODESET_ID text, and a codeset
     * with no counted values gets "0". Failure gives an empty list.
     */
    private static List<CodesetVo> codesetSummary(String status) {
        try {
            List<CodesetVo> codesets = codesetsById(ids("SELECT CODESET_ID FROM CSM_CODESET WHERE CODESET_STATUS = ? ORDER BY CODESET_NAME, CODESET_VERSION DESC", status));
            Map<String, String> hierarchies = categoryHierarchies();
            Map<String, String> counts = new HashMap<String, String>();
            for (Map<String, String> row : rows("SELECT V.CODESET_ID, COUNT(*) AS CODE_COUNT FROM CSM_CODE_VALUE V JOIN CSM_CODESET CS ON CS.CODESET_ID = V.CODESET_ID "
                    + "WHERE CS.CODESET_STATUS = ? AND ISNULL(V.DELETE_FLAG, 'N') <> 'Y' GROUP BY V.CODESET_ID", status)) {
                counts.put(row.get("CODESET_ID"), row.get("CODE_COUNT"));
            }
            for (CodesetVo codeset : codesets) {
                codeset.setCategoryHierarchy(hierarchies.get(codeset.getCategoryId()));
                codeset.setCodeValuesCount(counts.containsKey(codeset.getCodesetId()) ? counts.get(codeset.getCodesetId()) : "0");
            }
            return codesets;
        }
        catch (DaoException e) {
            logger.log(Priority.ERROR, "Exception Occured in codesetSummary for status " + status, e);
            return new ArrayList<CodesetVo>();
        }
    }

    /**
     * Category id -> the category names from the top down to it, joined by "/".
     */
    private static Map<String, String> categoryHierarchies() throws DaoException {
        // Loads every category once as id to {name, parent id}, then walks each id up through its
        // parents, prepending names as it goes.
        Map<String, String[]> categories = new HashMap<String, String[]>();
        for (Map<String, String> row : rows("SELECT CATEGORY_ID, CATEGORY_NAME, PARENT_CATEGORY_ID FROM CSM_CATEGORY")) {
            categories.put(row.get("CATEGORY_ID"), new String[] { row.get("CATEGORY_NAME"), row.get("PARENT_CATEGORY_ID") });
        }
        Map<String, String> hierarchies = new HashMap<String, String>();
        for (String categoryId : categories.keySet()) {
            StringBuilder path = new StringBuilder();
            String id = categoryId;
            // The walk stops at a null or unknown parent, or after 100 steps, so a parent cycle
            // cannot loop forever. Example: Z under Y under X, with X having no parent, gives
            // "X/Y/Z", built as "Z", then "Y/Z", then "X/Y/Z".
            for (int depth = 0; id != null && categories.containsKey(id) && depth < 100; depth++) {
                path.insert(0, path.length() == 0 ? categories.get(id)[0] : categories.get(id)[0] + "/");
                id = categories.get(id)[1];
            }
            hierarchies.put(categoryId, path.toString());
        }
        return hierarchies;
    }

    /**
     * The first codeset of each category and name, in list order (the lists come latest version
     * first).
     */
    private static List<CodesetVo> latestOfEachName(List<CodesetVo> codesets) {
        // The key is the category id plus the upper-cased name, so "colors" and "Colors" in one
        // category count as one name, and String.valueOf turns a null name into "null".
        // LinkedHashMap keeps first-seen order, so the caller's ordering decides both which row
        // wins and the output order.
        Map<String, CodesetVo> latest = new LinkedHashMap<String, CodesetVo>();
        for (CodesetVo codeset : codesets) {
            String key = codeset.getCategoryId() + "`" + String.valueOf(codeset.getCodesetName()).toUpperCase();
            if (!latest.containsKey(key)) {
                latest.put(key, codeset);
            }
        }
        return new ArrayList<CodesetVo>(latest.values());
    }

    /**
     * The codesets of these ids, in the order of the ids.
     */
    private static List<CodesetVo> codesetsById(List<Integer> codesetIds) {
        // An empty id list returns at once, without calling the DAO.
        List<CodesetVo> ordered = new ArrayList<CodesetVo>();
        if (codesetIds.isEmpty()) {
            return ordered;
        }
        Map<String, CodesetVo> byId = new HashMap<String, CodesetVo>();
        // Rows come back in the DAO's order. They are indexed by id text and read back in the
        // order of the ids, skipping any id the DAO did not return and any vo already added.
        for (CodesetVo codeset : new CodesetDao().getCodesetVersionsById(codesetIds)) {
            byId.put(codeset.getCodesetId(), codeset);
        }
        for (Integer id : codesetIds) {
            CodesetVo codeset = byId.get(String.valueOf(id));
            if (codeset != null && !ordered.contains(codeset)) {
                ordered.add(codeset);
            }
        }
        return ordered;
    }

    /**
     * Null or non-numeric text parses to 0, e.g. " 12 " gives 12 and "x" gives 0, so queries bound
     * with it look for id 0 instead of failing.
     */
    private static int parseId(String id) {
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Binds each argument by position from 1, so argument order must match the order of the ?
     * marks; the JDBC driver maps each Java type to the SQL type.
     */
    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    /**
     * Each row as a map of upper-case column label to its text.
     */
    private static List<Map<String, String>> rows(String sql, Object... params) throws DaoException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            // Each call takes its own pooled connection, which the finally block releases with the
            // result set and statement even when the query fails.
            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(sql);
            bind(ps, params);
            rs = ps.executeQuery();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Keys are upper-cased column labels, so callers read "CODESET_ID" or
                    // "CODE_COUNT" whatever case the driver reports. Values are all text from
                    // getString, with SQL nulls kept as null. LinkedHashMap keeps select order,
                    // which ids() and value() rely on to take the first column.
                    row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getString(i));
                }
                rows.add(row);
            }
        }
        catch (SQLException e) {
            // The failing SQL is logged and the SQLException is wrapped in DaoException, the type
            // the callers here catch.
            logger.log(Priority.ERROR, "Query failed: " + sql, e);
            throw new DaoException(e);
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return rows;
    }

    /**
     * The first column of each row as an id.
     */
    private static List<Integer> ids(String sql, Object... params) throws DaoException {
        List<Integer> ids = new ArrayList<Integer>();
        for (Map<String, String> row : rows(sql, params)) {
            // Takes the first column of each row; a null or non-numeric value throws
            // NumberFormatException, not DaoException. Repeated ids keep their first position, so
            // the query's ORDER BY decides the order.
            Integer id = Integer.valueOf(row.values().iterator().next());
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The first column of the first row, or null.
     */
    private static String value(String sql, Object... params) throws DaoException {
        List<Map<String, String>> rows = rows(sql, params);
        // No rows gives null, which exportValidValues uses to detect an unknown object type; the
        // COUNT queries always return one row.
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /**
     * Runs one update on its own pooled connection and returns the number of rows affected. It
     * commits only when the connection is not in auto-commit mode, releases the statement and
     * connection in finally, and logs an SQL failure before rethrowing it as DaoException.
     */
    private static int execute(String sql, Object... params) throws DaoException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(sql);
            bind(ps, params);
            int n = ps.executeUpdate();
            if (!con.getAutoCommit()) {
                con.commit();
            }
            return n;
        }
        catch (SQLException e) {
            logger.log(Priority.ERROR, "Update failed: " + sql, e);
            throw new DaoException(e);
        }
        finally {
            ADSConnectionPool.release(null, ps, con);
        }
    }

}
