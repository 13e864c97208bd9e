/*
 * Gates access to mapping projects, subjects, mappings, specification rows and their exports, and
 * works through a MappingManagerService built fresh, around this object, for every public call. A
 * guarded method checks permissions through ActionSessionManager.hasPermission in one or both of
 * two ways. An object check passes a node type string, the id as text and the current user id. An
 * action check passes one permission key. When access is refused, read methods throw a plain
 * Exception through sneakyThrow, while write methods return the service util's permission-denied
 * RequestStatus. Methods ending in As, and several other overloads, forward to the same-named
 * service method with no check in this class, and the class keeps no fields of its own between
 * calls.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionSessionManager;
import unnamed.MappingManagerService;

/**
 * Suppresses every compiler warning for the class, which also hides the raw ArrayList used in
 * exportAll and the unchecked cast inside sneakyThrow.
 */
@SuppressWarnings("ALL")
public class MappingManagerUtil extends BaseUtil {
    /**
     * Hands the locale to BaseUtil; each service the methods below build receives this object as
     * its context.
     */
    public MappingManagerUtil(String locale) {
        // BaseUtil gets only the locale here, so whatever user the checks later read comes from
        // that base state, not from an argument.
        super(locale);
    }

    /**
     * Same as the locale-only constructor but also hands a user id to BaseUtil.
     */
    public MappingManagerUtil(String locale, String userId) {
        super(locale, userId);
    }

    // Project
    public RequestStatus createProject(Project project) {
        // Only the add action key is checked, with no object check, because the project argument
        // is not consulted before the service call; refusal returns a denied status instead of
        // throwing.
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add")) {
            return service.createProject(project);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.add");
        }
    }

    /**
     * Requests the service's list with the flag pattern false, false, true, true, true, the same
     * combination getProjects(Node.Depth) uses for ALL.
     */
    public List<Project> getProjects() {
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")) {
            return service.getProjects(false,false,true,true,true);
        }
        else {
            // The call sits inside throw so the compiler treats the branch as ending; the thrown
            // object is a plain Exception whose message the service util builds from the view key.
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")));
        }
    }

    /**
     * Finds the project by name with no permission check in this method, unlike the id overload
     * below.
     */
    public Project getProject(String projectName) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getProject(projectName);
    }

    public Project getProject(int projectId) {
        MappingManagerService service=new MappingManagerService(this);
        // The object check turns the id into text, e.g. 42 becomes "42", and pairs it with the
        // current user's id before the view key is tried.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                projectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")) {
                return service.getProject(projectId);
            }
            else {
                // Both refusal branches throw the same view-denied message, so a caller cannot
                // tell whether the object check or the action check failed.
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")));
        }
    }

    /**
     * Name-to-id lookup delegated directly, with no check here.
     */
    public int getProjectId(String projectName) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getProjectId(projectName);
    }

    /**
     * Returns the service's document list for the project id unchanged, with no check here.
     */
    public ArrayList<Document> getProjectDocuments(int projectId) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getProjectDocuments(projectId);
    }

    public RequestStatus updateProject(Project project) {
        MappingManagerService service=new MappingManagerService(this);
        // The object check reads the id from the project argument, so a null project throws
        // NullPointerException before any permission is consulted.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                project.getProjectId() + "",
                service.util.getUserDetails().getUserId())) {
            // Edit is checked only after object access passed; either refusal returns the same
            // edit-denied status and no update is sent.
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit")) {
                return service.updateProject(project);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.edit");
        }
    }

    public RequestStatus deleteProject(int projectId) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access to the project is checked before the delete key; either refusal returns
        // the delete-denied status and the service is never asked to delete.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                projectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete")) {
                return service.deleteProject(projectId);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.delete");
        }
    }

    // Mapping
    public RequestStatus createMapping(Mapping mapping) {
        MappingManagerService service=new MappingManagerService(this);
        // Forwards without checks; the two-argument overload below differs only in passing the
        // withSpecifications flag on.
        return service.createMapping(mapping);
    }

    public RequestStatus createMapping(Mapping mapping, boolean withSpecifications) {
        MappingManagerService service=new MappingManagerService(this);
        return service.createMapping(mapping, withSpecifications);
    }

    /**
     * Lists mappings under a node by id and node type, with no check here.
     */
    public ArrayList<Mapping> getMappings(int nodeId, Node.NodeType nodeType) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getMappings(nodeId, nodeType);
    }

    public Mapping getMapping(int mappingId, boolean withLatestSpecifications, boolean withSpecifications) {
        MappingManagerService service=new MappingManagerService(this);
        // Both flags go to the service in the same order they arrive; no permission is checked in
        // this overload.
        return service.getMapping(mappingId, withLatestSpecifications, withSpecifications);
    }

    public Mapping getMapping(int mappingId, boolean withObjectSpecifications) {
        MappingManagerService service=new MappingManagerService(this);
        // Checks object access on the mapping id as MM_MAPPING, then the mapspec view key.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
                // The caller's flag fills the service's second argument and the third is fixed to
                // false, so this matches getMapping(id, flag, false) above with the two checks
                // added.
                return service.getMapping(mappingId, withObjectSpecifications, false);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view")));
        }
    }

    /**
     * Single-id lookup with no flags and no checks here.
     */
    public Mapping getMapping(int mappingId) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getMapping(mappingId);
    }

    /**
     * Finds a mapping by parent id, node type and name, with no checks here.
     */
    public Mapping getMapping(int projectId, Node.NodeType nodeType, String mappingName) {
        MappingManagerService service=new MappingManagerService(this);
        return service.getMapping(projectId, nodeType, mappingName);
    }

    public int getMappingId(int nodeId, String mappingName, Node.NodeType nodeType) {
        MappingManagerService service=new MappingManagerService(this);
        // Arguments reach the service in the same order as this method's parameters: node id,
        // name, node type.
        return service.getMappingId(nodeId, mappingName, nodeType);
    }

    public int getMappingId(String projectName, String mappingName) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the view action key is checked; no object check is made on the project or on the
        // mapping that is found.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
            // Scans the project's mappings loaded without object specifications and without
            // excluding node mappings, in the order the service returns them.
            for (Mapping m : service.listMappingsInProject(projectName, false, false)) {
                // Returns the first mapping whose name matches ignoring case and whose status is
                // Active in any case; e.g. "Orders" marked Inactive followed by "ORDERS" marked
                // Active yields the second one's id. A null mappingName throws
                // NullPointerException once the list has an entry.
                if (mappingName.equalsIgnoreCase(m.getMappingName()) && "Active".equalsIgnoreCase(m.getMappingStatus())) {
                    return m.getMappingId();
                }
            }
        }
        else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view")));
        }
        // Reached when no active mapping matched, including when the project has no mappings at
        // all.
        return -1;
    }

    public ArrayList<Document> getMappingDocuments(int mappingId) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the mapping comes first, then the documents view key, which is separate
        // from the mapspec view key used elsewhere.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view")) {
                return service.getMappingDocuments(mappingId);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view")));
        }
    }

    public ArrayList<Mapping> getMappingsInProject(String projectName, boolean withObjectSpecifications, boolean excludeNodeMappings) {
        MappingManagerService service=new MappingManagerService(this);
        // Project-name overload; both flags pass straight to listMappingsInProject with no check
        // here.
        return service.listMappingsInProject(projectName, withObjectSpecifications, excludeNodeMappings);
    }

    public ArrayList<Mapping> getMappingsInProject(int projectId, boolean withObjectSpecifications, boolean excludeNodeMappings) {
        MappingManagerService service=new MappingManagerService(this);
        // Project-id overload of the method above, also without checks.
        return service.listMappingsInProject(projectId, withObjectSpecifications, excludeNodeMappings);
    }

    public ArrayList<Mapping> getMappingsInSubject(String mappingName, boolean withObjectSpecifications, boolean excludeNodeMappings) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the action key is checked here, with no per-mapping object check on the mappings
        // returned.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.maptabs.mapspec.view")) {
            // Ids are first resolved statically from the given name, then loaded as an id list
            // with the two flags.
            return service.getMappings(MappingManagerService.getMappingIdsInSubject(mappingName), withObjectSpecifications, excludeNodeMappings);
        }
        else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view")));
        }
    }

    public ArrayList<Mapping> getMappingsInSubject(int mappingId, boolean withObjectSpecifications, boolean excludeNodeMappings) {
        MappingManagerService service=new MappingManagerService(this);
        // Subject-id overload delegating to listSubjectMappings, with no check here.
        return service.listSubjectMappings(mappingId, withObjectSpecifications, excludeNodeMappings);
    }

    public RequestStatus updateMapping(Mapping mapping) {
        MappingManagerService service=new MappingManagerService(this);
        // Forwards the whole mapping object for update with no check in this method.
        return service.updateMapping(mapping);
    }

    public RequestStatus deleteMapping(int mappingId) {
        MappingManagerService service=new MappingManagerService(this);
        // Single-id delete with no checks; the versioned overload further down adds object and
        // action checks.
        return service.deleteMapping(mappingId);
    }

    // Mapping Specification
    public RequestStatus addMappingSpecifications(int mappingId, ArrayList<MappingSpecificationRow> specs) {
        MappingManagerService service=new MappingManagerService(this);
        // Access is checked on the target mapping, not on the individual rows being added.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.add")) {
                // Once both checks pass, the whole list goes to the service in one call.
                return service.addMappingSpecifications(mappingId, specs);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
        }
    }

    public RequestStatus addMappingSpecification(int mappingId, MappingSpecificationRow spec) {
        MappingManagerService service=new MappingManagerService(this);
        // Same two checks as the list variant above, but for one row.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.add")) {
                return service.addMappingSpecification(mappingId, spec);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.add");
        }
    }

    public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the mapping, then the mapgrid view key, before any rows are fetched.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.view")) {
                return service.getMappingSpecifications(mappingId);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")));
        }
    }

    public RequestStatus deleteMappingSpecifications(int mappingId) {
        MappingManagerService service=new MappingManagerService(this);
        // Deletes every specification of a mapping after checking the mapping and the mapgrid
        // delete key.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit.delete")) {
                return service.deleteMappingSpecifications(mappingId);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMappingSpecification(int mappingSequenceId) {
        MappingManagerService service=new MappingManagerService(this);
        // The object check uses node type MM_MAPPING_ROW with the sequence id, not a mapping id.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING_ROW",
                mappingSequenceId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit.delete")) {
                // Used only for the invalid-id reply below; on the normal path the service's own
                // status is returned instead.
                RequestStatus status = new RequestStatus();
                // Validity is checked after both permission checks, so an id the user cannot
                // access gets the denied status rather than this message. For example, an invalid
                // id 42 yields a failed status with message "Map Sequence Id 42 is Invalid".
                if(!MappingManagerService.isValidSequenceId(mappingSequenceId)) {
                    status.setRequestSuccess(false);
                    status.setStatusMessage("Map Sequence Id "+mappingSequenceId+" is Invalid");
                    return status;
                }
                return service.deleteMappingSpecification(mappingSequenceId);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    // Subject
    public RequestStatus createSubject(Subject subject) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access is checked on the subject's parent project id, then the add-subject key; a
        // null subject throws NullPointerException here.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                subject.getProjectId() + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.addsub")) {
                return service.createSubject(subject);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
        }
    }

    public List<Subject> getSubjects(String projectName) {
        MappingManagerService service=new MappingManagerService(this);
        // The project id is derived from the name through parseProjectId and
        // ApplicationUtil.parseInt before any check, so both checks run against whatever id that
        // yields.
        int projectId = ApplicationUtil.parseInt(Integer.valueOf(MappingManagerService.parseProjectId(projectName)));
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                projectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
                // Called statically; the service instance serves here only for its util in the two
                // checks.
                return MappingManagerService.getSubjects(projectId);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public List<Subject> getSubjects(int projectId) {
        MappingManagerService service=new MappingManagerService(this);
        // Id overload of the method above, running the same project object check and subject view
        // key.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                projectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
                return MappingManagerService.getSubjects(projectId);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public Subject getSubject(int subjectId) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access is checked on the subject itself as MM_SUBJECT before the subject view
        // key.
        if (ActionSessionManager.hasPermission(service.util, "MM_SUBJECT",
                subjectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
                return MappingManagerService.getSubject(subjectId);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public Subject getSubject(int parentId, int parentSubjectId, String projectName) {
        MappingManagerService service=new MappingManagerService(this);
        // parentId is the id checked as an MM_PROJECT object; parentSubjectId and projectName are
        // only passed on to the lookup.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                parentId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
                return MappingManagerService.getSubject(parentId, parentSubjectId, projectName);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public int getSubjectId(String projectName, String subjectName) {
        MappingManagerService service=new MappingManagerService(this);
        // The project id is resolved before the checks so the object check can use it.
        int prjId = service.getProjectId(projectName);
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                prjId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
                int pnt = prjId;
                Node.NodeType nt = Node.NodeType.MM_PROJECT;
                // A non-positive project id, e.g. 0 or -1 for an unknown name, returns -1 without
                // a subject lookup, but only after both checks passed for that id.
                return ((pnt>0)?MappingManagerService.getSubjectId(pnt, nt, subjectName):-1);
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        } else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public int getSubjectId(int parentId, Node.NodeType nodeType, String subjectName) {
        MappingManagerService service=new MappingManagerService(this);
        // The action key is checked first; object access is then checked on the subject id found,
        // so the id reaches only callers allowed to see that subject.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")) {
            int vid = -1;
            // Both handled types make the same lookup; any other node type leaves vid at -1, and a
            // null nodeType throws NullPointerException at the enum switch.
            switch (nodeType) {
                case MM_PROJECT: {
                    vid = MappingManagerService.getSubjectId(parentId, nodeType, subjectName);
                    break;
                }
                case MM_SUBJECT: {
                    vid = MappingManagerService.getSubjectId(parentId, nodeType, subjectName);
                    break;
                }
            }
            // The check runs on the found id as text, e.g. 17 becomes "17", or "-1" when nothing
            // was found.
            if (ActionSessionManager.hasPermission(service.util, "MM_SUBJECT",
                    vid + "",
                    service.util.getUserDetails().getUserId())) {
                return vid;
            }
            else {
                throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
            }
        }
        else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view")));
        }
    }

    public RequestStatus updateSubject(Subject subject) {
        MappingManagerService service=new MappingManagerService(this);
        // Object check is on the subject's own id, unlike createSubject, which checks the parent
        // project.
        if (ActionSessionManager.hasPermission(service.util, "MM_SUBJECT",
                subject.getSubjectId() + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.editsub")) {
                return service.updateSubject(subject);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.editsub");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.editsub");
        }
    }

    public RequestStatus deleteSubject(int subjectId) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the subject, then the delsubject key; either refusal returns the same
        // denied status.
        if (ActionSessionManager.hasPermission(service.util, "MM_SUBJECT",
                subjectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.delsubject")) {
                return service.deleteSubject(subjectId);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
        }
    }

    // Mapping Versions
    public RequestStatus versionMapping(Mapping mapping) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the mapping read from the argument, then the version key, before the
        // service versions it.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mapping.getMappingId() + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.version")) {
                return service.versionMapping(mapping);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
        }
    }

    public RequestStatus baselineProject(int projectId, String versionNumber, String description) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the project, then the baseline key.
        if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                projectId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.baseline")) {
                RequestStatus status = new RequestStatus();
                service.util.getUserDetails().getUserId();
                // The static service call receives the full user details object, not only the user
                // id.
                return MappingManagerService.baselineProject(projectId, versionNumber, description, service.util.getUserDetails());
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
        }
    }

    public String createProjectAs(String projectName, String pattern) {
        // Like every As method in this class, this forwards to the service's same-named method and
        // returns its string, with no check here.
        return new MappingManagerService(this).createProjectAs(projectName, pattern);
    }

    public String getProjectAs(int projectId, String pattern) {
        // Project-id variant of the As lookup.
        return new MappingManagerService(this).getProjectAs(projectId, pattern);
    }

    public String getProjectAs(String projectName, String pattern) {
        // Project-name variant of the As lookup.
        return new MappingManagerService(this).getProjectAs(projectName, pattern);
    }

    public String getProjectIdAs(String projectName, String pattern) {
        // Returns the service's rendering of the project id found by name.
        return new MappingManagerService(this).getProjectIdAs(projectName, pattern);
    }

    public String getProjectsAs(String pattern) {
        // Renders all projects through the pattern; compare getProjectsAs(depth, base64String)
        // near the end, which also takes a depth.
        return new MappingManagerService(this).getProjectsAs(pattern);
    }

    public String getProjectDocumentsAs(int projectId, String pattern) {
        // Document list for a project, rendered by the service.
        return new MappingManagerService(this).getProjectDocumentsAs(projectId, pattern);
    }

    public String updateProjectAs(String projectName, String pattern) {
        // Update request identified by project name and pattern, both passed through.
        return new MappingManagerService(this).updateProjectAs(projectName, pattern);
    }

    public String deleteProjectAs(int projectId, String pattern) {
        // Delete by project id, rendered by the service.
        return new MappingManagerService(this).deleteProjectAs(projectId, pattern);
    }

    public String createSubjectAs(String subjectName, String pattern) {
        // Name-based create; the int-based createSubjectAs overloads near the end take project and
        // parent ids instead.
        return new MappingManagerService(this).createSubjectAs(subjectName, pattern);
    }

    public String getSubjectAs(int projectId, int subjectId, String projectName, String pattern) {
        // All four arguments pass through in the same order.
        return new MappingManagerService(this).getSubjectAs(projectId, subjectId, projectName, pattern);
    }

    public String getSubjectAs(int subjectId, String pattern) {
        // Single-subject rendering by id.
        return new MappingManagerService(this).getSubjectAs(subjectId, pattern);
    }

    public String getSubjectsAs(String projectName, String pattern) {
        // Subjects of a project by name; the id overload is a few methods below.
        return new MappingManagerService(this).getSubjectsAs(projectName, pattern);
    }

    public String getSubjectIdAs(int parentId, String nodeType, String subjectName, String pattern) {
        // Arguments reach the service as id, name, type, pattern, which differs from this method's
        // own order of id, type, name, pattern.
        return new MappingManagerService(this).getSubjectIdAs(parentId, subjectName, nodeType, pattern);
    }

    public String getSubjectIdAs(String projectName, String subjectName, String pattern) {
        // Project-name and subject-name lookup rendered by the service.
        return new MappingManagerService(this).getSubjectIdAs(projectName, subjectName, pattern);
    }

    public String getSubjectsAs(int projectId, String pattern) {
        // Project-id overload of getSubjectsAs.
        return new MappingManagerService(this).getSubjectsAs(projectId, pattern);
    }

    public String updateSubjectAs(String projectName, String pattern) {
        // Update request passed through with project name and pattern.
        return new MappingManagerService(this).updateSubjectAs(projectName, pattern);
    }

    public String deleteSubjectAs(int subjectId, String pattern) {
        // Delete by subject id, rendered by the service.
        return new MappingManagerService(this).deleteSubjectAs(subjectId, pattern);
    }

    public String createMappingAs(String projectName, String pattern) {
        // Create from project name and pattern; the next overload adds the withSpec flag.
        return new MappingManagerService(this).createMappingAs(projectName, pattern);
    }

    public String createMappingAs(String projectName, boolean withSpec, String pattern) {
        // The withSpec flag is passed between project name and pattern, as in the service call.
        return new MappingManagerService(this).createMappingAs(projectName, withSpec, pattern);
    }

    public String getMappingAs(int mappingId, String pattern) {
        // Single mapping rendered by id.
        return new MappingManagerService(this).getMappingAs(mappingId, pattern);
    }

    public String getMappingAs(int mappingId, boolean withSpec, String pattern) {
        // Adds the withSpec flag to the lookup above.
        return new MappingManagerService(this).getMappingAs(mappingId, withSpec, pattern);
    }

    public String getMappingAs(int mappingId, boolean withSpec, boolean excludeRows, String pattern) {
        // Adds excludeRows after withSpec; all four arguments keep their order.
        return new MappingManagerService(this).getMappingAs(mappingId, withSpec, excludeRows, pattern);
    }

    public String getMappingsInSubjectAs(String subjectName, boolean withSpec, boolean excludeRows, String pattern) {
        // Subject looked up by name, with the same two flags as the id overload below.
        return new MappingManagerService(this).getMappingsInSubjectAs(subjectName, withSpec, excludeRows, pattern);
    }

    public String getMappingsInSubjectAs(int subjectId, boolean withSpec, boolean excludeRows, String pattern) {
        // Subject-id overload of the method above.
        return new MappingManagerService(this).getMappingsInSubjectAs(subjectId, withSpec, excludeRows, pattern);
    }

    public String getMappingsInProjectAs(int projectId, boolean withSpec, boolean excludeRows, String pattern) {
        // Project-id variant; flags pass through unchanged.
        return new MappingManagerService(this).getMappingsInProjectAs(projectId, withSpec, excludeRows, pattern);
    }

    public String getMappingsInProjectAs(String projectName, boolean withSpec, boolean excludeRows, String pattern) {
        // Project-name variant of the method above.
        return new MappingManagerService(this).getMappingsInProjectAs(projectName, withSpec, excludeRows, pattern);
    }

    public String getMappingIdAs(int nodeId, String nodeType, String mappingName, String pattern) {
        // Arguments reach the service as id, name, type, pattern, swapping the name and node type
        // relative to this method's parameters.
        return new MappingManagerService(this).getMappingIdAs(nodeId, mappingName, nodeType, pattern);
    }

    public String getMappingAs(int nodeId, String nodeType, String mappingName, String pattern) {
        // Same argument swap as getMappingIdAs above: the service receives the mapping name before
        // the node type.
        return new MappingManagerService(this).getMappingAs(nodeId, mappingName, nodeType, pattern);
    }

    public String getMappingDocumentsAs(int mappingId, String pattern) {
        // Documents of a mapping rendered by the service.
        return new MappingManagerService(this).getMappingDocumentsAs(mappingId, pattern);
    }

    public String getMappingIdAs(String projectName, String mappingName, String pattern) {
        // Project-name and mapping-name lookup rendered by the service.
        return new MappingManagerService(this).getMappingIdAs(projectName, mappingName, pattern);
    }

    public String getMappingsAs(int subId, String nodeType, String pattern) {
        // The subId and node type string are passed in the order received.
        return new MappingManagerService(this).getMappingsAs(subId, nodeType, pattern);
    }

    public String updateMappingAs(String projectName, String pattern) {
        // Update request passed through with project name and pattern.
        return new MappingManagerService(this).updateMappingAs(projectName, pattern);
    }

    public String deleteMappingAs(int mappingId, String pattern) {
        // Delete by mapping id, rendered by the service.
        return new MappingManagerService(this).deleteMappingAs(mappingId, pattern);
    }

    public String addMappingSpecificationsAs(int mappingId, String projectName, String pattern) {
        // Adds several specifications; mapping id, project name and pattern pass through
        // unchanged.
        return new MappingManagerService(this).addMappingSpecificationsAs(mappingId, projectName, pattern);
    }

    public String addMappingSpecificationAs(int mappingId, String projectName, String pattern) {
        // Single-specification counterpart of the method above.
        return new MappingManagerService(this).addMappingSpecificationAs(mappingId, projectName, pattern);
    }

    public String getMappingSpecificationsAs(int projectId, String pattern) {
        // The int argument is passed to the service as received.
        return new MappingManagerService(this).getMappingSpecificationsAs(projectId, pattern);
    }

    public String deleteMappingSpecificationsAs(int mappingId, String pattern) {
        // Deletes all specifications of a mapping through the service.
        return new MappingManagerService(this).deleteMappingSpecificationsAs(mappingId, pattern);
    }

    public String deleteMappingSpecificationAs(int mappingSequenceId, String pattern) {
        // Deletes one specification by sequence id through the service.
        return new MappingManagerService(this).deleteMappingSpecificationAs(mappingSequenceId, pattern);
    }

    public String baselineProjectAs(int projectId, String versionNumber, String description, String pattern) {
        // Baseline request with version number and description, rendered by the service.
        return new MappingManagerService(this).baselineProjectAs(projectId, versionNumber, description, pattern);
    }

    public String versionMappingAs(String projectName, String pattern) {
        // Version request passed through with project name and pattern.
        return new MappingManagerService(this).versionMappingAs(projectName, pattern);
    }

    public List<Project> getProjects(Node.Depth depth) {
        MappingManagerService service=new MappingManagerService(this);
        // A refused view key throws, as in the no-argument getProjects.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")) {
            // Starts empty, so an enum constant with no case below returns an empty list; a null
            // depth throws NullPointerException at the switch.
            List<Project> projectList = new ArrayList<>();
            // Each depth picks one combination of the service's five boolean flags. NAMES sets
            // only the first, NAMES_IDS only the second and DETAILS only the third.
            // DETAILS_DOCUMENTS sets the third and fourth, DETAILS_PROJECT_RESOURCES the third and
            // fifth, and ALL the third, fourth and fifth.
            switch (depth) {
                case NAMES: {
                    projectList = service.getProjects(true, false, false, false, false);
                    break;
                }
                case NAMES_IDS: {
                    projectList = service.getProjects(false, true, false, false, false);
                    break;
                }
                case DETAILS: {
                    projectList = service.getProjects(false, false, true, false, false);
                    break;
                }
                case DETAILS_DOCUMENTS: {
                    projectList = service.getProjects(false, false, true, true, false);
                    break;
                }
                case DETAILS_PROJECT_RESOURCES: {
                    projectList = service.getProjects(false, false, true, false, true);
                    break;
                }
                case ALL: {
                    projectList = service.getProjects(false, false, true, true, true);
                    break;
                }
            }
            return projectList;
        }
        else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view")));
        }
    }

    public RequestStatus uploadMapping(int mappingId, MappingImportHelper mappingImportHelper) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the mapping, then the uploadexcel key.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.uploadexcel")) {
                // The mapping is loaded through getMappingForUpload with both flags false and
                // handed with the import helper to the service.
                RequestStatus status = service.uploadMapping(service.getMappingForUpload(mappingId, false, false), mappingImportHelper);
                // The service's message is replaced either way, so callers see only the Successful
                // or Failed text, not any detail it carried.
                if (status.isRequestSuccess()) {
                    status.setStatusMessage("Mapping Upload Successful");
                } else {
                    status.setStatusMessage("Mapping Upload Failed");
                }
                return status;
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
        }
    }

    public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
        MappingManagerService service=new MappingManagerService(this);
        // Returned as is for an unsupported node type; the supported branches replace it with the
        // service's status.
        RequestStatus status = new RequestStatus();
        switch (nodeType) {
            case MM_PROJECT:
            case MM_SUBJECT: {
                // A null import file type throws NullPointerException at this switch.
                switch (mappingImportHelper.getImportFileType()) {
                    case XLSX: {
                        // XLSX, RS_4, RS_R2_EP3 and MM_CSV all make this same service call with no
                        // permission check in this method; only LEGACY_DB is gated here.
                        status = service.uploadMapping(nodeId, nodeType, mappingImportHelper);
                        break;
                    }
                    case LEGACY_DB: {
                        // Legacy uploads need the uploadlegacymaps key before any node is
                        // resolved.
                        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.uploadlegacymaps")) {
                            // Both start at -1 so the check below can tell whether either was set.
                            int projectId=-1, subjectId=-1;
                            switch (nodeType) {
                                case MM_PROJECT: {
                                    projectId = nodeId;
                                    break;
                                }
                                case MM_SUBJECT: {
                                    // A subject node is resolved to its owning project so the
                                    // object check can run on the project, while the subject id is
                                    // kept for the upload.
                                    Subject subject = MappingManagerService.getSubject(nodeId);
                                    projectId = subject.getProjectId();
                                    subjectId = nodeId;
                                    break;
                                }
                            }
                            // Both stay -1 when, e.g., a project node was given the id -1; then no
                            // upload is attempted.
                            if(projectId==-1 && subjectId==-1) {
                                status.setRequestSuccess(false);
                                status.setStatusMessage("Invalid node details");
                            }
                            else {
                                if (ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                                        projectId + "",
                                        service.util.getUserDetails().getUserId())) {
                                    // For a project node the subject id passed here is -1.
                                    status = service.uploadMapping(projectId, subjectId, mappingImportHelper);
                                } else {
                                    // A refused project check reuses the legacy key's denied
                                    // status.
                                    status = service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
                                }
                            }
                        }
                        else {
                            status = service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
                        }
                        break;
                    }
                    case RS_4:
                    case RS_R2_EP3: {
                        status = service.uploadMapping(nodeId, nodeType, mappingImportHelper);
                        break;
                    }
                    case MM_CSV: {
                        status = service.uploadMapping(nodeId, nodeType, mappingImportHelper);
                        break;
                    }
                    // Returns at once, so the success message below is not applied and the fresh
                    // status is given back with only this message set.
                    default: {
                        status.setStatusMessage("Invalid Import Type");
                        return status;
                    }
                }
                // Only success messages are overwritten; a failed service status keeps its own
                // message.
                if (status.isRequestSuccess()) {
                    status.setStatusMessage("Mapping Upload Successful");
                }
                break;
            }
            // Any node type other than project or subject gets this message and no upload.
            default: {
                status.setStatusMessage("Invalid nodeType");
            }
        }
        return status;
    }

    public RequestStatus exportAll(int objectId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria,
                                   APIConstants.ExportOption exportOption, boolean dataOnly, boolean updateStatus) {
        MappingManagerService service=new MappingManagerService(this);
        // The exportall action key is checked first here, before any object check.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.exportall")) {
            // The export option reaches the service as its toString text.
            String exportOptionName = exportOption.toString();
            // Read once and reused for the export call below.
            String userId = service.util.getUserDetails().getUserId();
            RequestStatus status = new RequestStatus();
            int projectId = -1;
            int subjectId = -1;
            // Raw list filled from the project or subject mapping list; for any other node type it
            // stays empty.
            ArrayList mappings = new ArrayList<>();
            switch (nodeType) {
                case MM_PROJECT: {
                    mappings = MappingManagerService.getProjectMappingList(objectId);
                    projectId = objectId;
                    break;
                }
                case MM_SUBJECT: {
                    mappings = MappingManagerService.getSubjectMappingList(objectId);
                    subjectId = objectId;
                    break;
                }
            }
            // A project id takes precedence; otherwise the subject is checked
            boolean allowed = projectId > 0
                    ? ActionSessionManager.hasPermission(service.util, "MM_PROJECT",
                            projectId + "",
                            service.util.getUserDetails().getUserId())
                    : ActionSessionManager.hasPermission(service.util, "MM_SUBJECT",
                            subjectId + "",
                            service.util.getUserDetails().getUserId());
            // For example, MM_SUBJECT 12 leaves projectId at -1, so the MM_SUBJECT check runs on
            // "12"; for other node types both ids are -1 and the subject check runs on "-1".
            if (allowed) {
                // Mappings are loaded with both flags false before being exported with the
                // criteria, option text, flags and user id.
                String outputFilePath = MappingManagerService.exportMappings(service.loadMappings(mappings, false, false),
                        selectionCriteria, exportOptionName, dataOnly, updateStatus, userId);
                // Success is set only for a non-null, non-empty path, which is stored under
                // OUTPUT_FILE_PATH in a map set as the user object; otherwise the fresh status
                // goes back with none of these set.
                if (outputFilePath != null && !outputFilePath.equals("")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("OUTPUT_FILE_PATH", outputFilePath);
                    status.setUserObject(map);
                    status.setRequestSuccess(true);
                    status.setStatusMessage("Mappings Exported Successfully");
                }
                return status;
            }
            else {
                // An object refusal returns the same exportall-denied status as an action refusal.
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
            }
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportall");
        }
    }

    public RequestStatus exportMappingToExcel(int mappingId, boolean dataOnly, boolean updateStatus) {
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.exportexcel")) {
                String userId = service.util.getUserDetails().getUserId();
                RequestStatus status = new RequestStatus();
                new MappingHelper();
                // Map details are fetched statically by the mapping id as text, e.g. 42 becomes
                // "42".
                MappingVo mapDetails = MappingHelper.getMapDetails(mappingId + "");
                // The two arguments after updateStatus are fixed to false.
                String outputFilePath = MappingManagerService.exportMappingDetailsToExcel(mapDetails, dataOnly, updateStatus, false, false, userId);
                // Same success rule as exportAll: a non-empty path goes under OUTPUT_FILE_PATH,
                // otherwise the status is returned without a path or success flag being set.
                if (outputFilePath != null && !outputFilePath.equals("")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("OUTPUT_FILE_PATH", outputFilePath);
                    status.setUserObject(map);
                    status.setRequestSuccess(true);
                    status.setStatusMessage("Mapping Exported Successfully");
                }
                return status;
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
        }
    }

    public RequestStatus exportMappingToExcel(int projectId, Node.NodeType nt, String mapName, boolean dataOnly, boolean updateStatus) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the action key is checked; the mapping is found inside the service by project id,
        // node type and name.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.exportexcel")) {
            return service.exportMappingToExcel(projectId, nt, mapName, dataOnly, service.util.getUserDetails().getUserId());
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
        }
    }

    public RequestStatus exportMappingXml(int objectId, Node.NodeType nodeType, APIConstants.SelectionCriteria sc) {
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.exportmmxml")) {
            // The service takes the node type before the object id, the reverse of this method's
            // parameters.
            return service.exportMappingXml(nodeType, objectId, sc);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
        }
    }

    public Mapping getMapping(int projectId, Node.NodeType nodeType, String mapName, float version) {
        MappingManagerService service=new MappingManagerService(this);
        // Versioned lookup by project, node type and name, with no check here.
        return service.getMapping(projectId, nodeType, mapName, version);
    }

    public ArrayList<Mapping> getMappings(List<Integer> mappingIds, boolean withSpec, boolean excludeRows) {
        MappingManagerService service=new MappingManagerService(this);
        // Bulk load by ids, with no per-id checks here.
        return service.getMappings(mappingIds, withSpec, excludeRows);
    }

    public RequestStatus cloneMapping(int mappingId, boolean chainSpecs, String targetNodeType, int targetNodeId, Node.NodeType nt) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the copy key is checked; the current user id is appended for the service.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.copy")) {
            return service.cloneMapping(mappingId, chainSpecs, targetNodeType, targetNodeId, nt, service.util.getUserDetails().getUserId());
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
        }
    }

    public RequestStatus cloneMapping(int srcId, Node.NodeType srcNt, String srcName, boolean chainSpecs, String targetNodeType, int targetNodeId, Node.NodeType targetNt) {
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.copy")) {
            // Name-based clone with the same copy check and appended user id as the id-based
            // overload above.
            return service.cloneMapping(srcId, srcNt, srcName, chainSpecs, targetNodeType, targetNodeId, targetNt, service.util.getUserDetails().getUserId());
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
        }
    }

    public RequestStatus mergeMapping(int srcId, Node.NodeType srcNt, String srcName, int targetId, Node.NodeType targetNodeType, String targetName, boolean updateSpecs, String mergeDescription) {
        MappingManagerService service=new MappingManagerService(this);
        // Merges by names and node types, with no check in this class.
        return service.mergeMapping(srcId, srcNt, srcName, targetId, targetNodeType, targetName, updateSpecs, mergeDescription);
    }

    public RequestStatus mergeMapping(int srcId, int targetId, boolean updateSpecs, String mergeDescription) {
        MappingManagerService service=new MappingManagerService(this);
        // Id-based merge, with no check in this class.
        return service.mergeMapping(srcId, targetId, updateSpecs, mergeDescription);
    }

    public RequestStatus moveMapping(int mappingId, int targetId, Node.NodeType nt, boolean overwriteExisting, String moveDescription) {
        // Move by id, delegated with no check here.
        return new MappingManagerService(this).moveMapping(mappingId, targetId, nt, overwriteExisting, moveDescription);
    }

    public RequestStatus moveMapping(int nodeId, Node.NodeType nt, String mapName, int targetId, Node.NodeType targetNodeType, boolean overwriteExisting, String moveDescription) {
        // Move by node, type and name, delegated with no check here.
        return new MappingManagerService(this).moveMapping(nodeId, nt, mapName, targetId, targetNodeType, overwriteExisting, moveDescription);
    }

    public RequestStatus publishMapping(int mappingId, Date publishDate, String publishEmailId, String publishDescription) {
        // Publishes one mapping with no check here; publishMappings below calls the service's same
        // method once per id.
        return new MappingManagerService(this).publishMapping(mappingId, publishDate, publishEmailId, publishDescription);
    }

    public RequestStatus publishMapping(int projectId, Node.NodeType nodeType, String mapName, Date publishDate, String publishEmailId, String publishDescription) {
        // Name-based publish, with no check here.
        return new MappingManagerService(this).publishMapping(projectId, nodeType, mapName, publishDate, publishEmailId, publishDescription);
    }

    public RequestStatus unPublishMap(int mappingId) {
        // Unpublish by id, with no check here.
        return new MappingManagerService(this).unPublishMap(mappingId);
    }

    public RequestStatus unPublishMap(int projectId, Node.NodeType nt, String mapName, float version) {
        // Unpublish by node, name and version, with no check here.
        return new MappingManagerService(this).unPublishMap(projectId, nt, mapName, version);
    }

    public RequestStatus setMappingLock(int mappingId, boolean enableLock) {
        // Lock toggle by id, with no check here.
        return new MappingManagerService(this).setMappingLock(mappingId, enableLock);
    }

    public RequestStatus setMappingLock(int projectId, Node.NodeType nt, String mapName, boolean enableLock) {
        // Lock toggle by node and name, with no check here.
        return new MappingManagerService(this).setMappingLock(projectId, nt, mapName, enableLock);
    }

    public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingIds) {
        MappingManagerService service=new MappingManagerService(this);
        // The mapgrid view key is checked once for the whole call before any rows are fetched.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.view")) {
            List<MappingSpecificationRow> rows = new ArrayList<>();
            // Ids are grouped under the keys groupIdsByNode returns, and each group's rows are
            // fetched in one service call with that key.
            HashMap<Integer, List<Integer>> groupMappingIds = MappingManagerService.groupIdsByNode(mappingIds);
            for (Map.Entry<Integer, List<Integer>> es : groupMappingIds.entrySet()) {
                List<MappingSpecificationRow> rowsPerNode = service.getMappingSpecifications(es.getValue(), es.getKey());
                // The cache is rebuilt for each group, so each mapping id is checked at most once
                // per group.
                HashMap<Integer, Boolean> mapPermissionCache = new HashMap<>();
                boolean per = false;
                for (MappingSpecificationRow r : rowsPerNode) {
                    // A repeated mapping id reuses its stored result instead of calling
                    // hasPermission again, so e.g. 100 rows of one mapping make a single object
                    // check.
                    if (mapPermissionCache.containsKey(r.getMappingId())) {
                        per = mapPermissionCache.get(r.getMappingId());
                        if (per) {
                            rows.add(r);

                        }
                        else {
                            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")));
                        }
                    }
                    else {
                        // The first row of each mapping triggers the object check, whose result is
                        // cached before it is acted on.
                        per = ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                                r.getMappingId() + "",
                                service.util.getUserDetails().getUserId());
                        mapPermissionCache.put(r.getMappingId(), per);
                        if (per) {
                            rows.add(r);

                        }
                        else {
                            // The first row whose mapping is refused aborts the whole call,
                            // discarding rows already collected from earlier groups.
                            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")));
                        }
                    }
                }
            }
            // Groups come in HashMap iteration order, and rows keep the service's order within
            // each group.
            return rows;
        }
        else {
            throw sneakyThrow(new Exception(service.util.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view")));
        }
    }

    public RequestStatus updateMappingSpecification(MappingSpecificationRow row) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access is checked on the row's sequence id as MM_MAPPING_ROW, then the edit key.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING_ROW",
                row.getMappingSequenceId() + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit")) {
                // The single row is wrapped in a list so the bulk update path is reused.
                List<MappingSpecificationRow> list = new ArrayList<>();
                list.add(row);
                return service.updateMappingSpecifications(list);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
        }
    }

    public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> rows) {
        MappingManagerService service=new MappingManagerService(this);
        List<MappingSpecificationRow> rowsAllowed = new ArrayList<>();
        // The edit key is checked once; per-row object checks follow in the loop.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit")) {
            // Rows without permission are skipped silently
            for (MappingSpecificationRow r : rows) {
                if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING_ROW",
                        r.getMappingSequenceId() + "",
                        service.util.getUserDetails().getUserId())) {
                    rowsAllowed.add(r);
                }
            }
            // The filtered list may be empty, e.g. when none of 3 rows pass, and is still sent to
            // the service; refused rows are not reported back to the caller.
            return service.updateMappingSpecifications(rowsAllowed);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
        }
    }

    public RequestStatus deleteMappingSpecifications(List<Integer> seqIds) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the delete key is checked; no per-id object check runs for the sequence ids.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit.delete")) {
            return service.deleteMappingSpecifications(seqIds);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMappingSpecificationRow(MappingSpecificationRow row) {
        MappingManagerService service=new MappingManagerService(this);
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit.delete")) {
            // Wraps the one row in a list so the bulk row delete is reused; only the delete key is
            // checked.
            List<MappingSpecificationRow> list = new ArrayList<>();
            list.add(row);
            return service.deleteMappingSpecificationRows(list);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> rows) {
        MappingManagerService service=new MappingManagerService(this);
        // Only the delete key is checked before the rows go to the service.
        if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mapgrid.edit.delete")) {
            return service.deleteMappingSpecificationRows(rows);
        }
        else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMapping(int mappingId, APIConstants.VersionMode versionMode, float version) {
        MappingManagerService service=new MappingManagerService(this);
        // Object access on the mapping, then the mappings delete key.
        if (ActionSessionManager.hasPermission(service.util, "MM_MAPPING",
                mappingId + "",
                service.util.getUserDetails().getUserId())) {
            if (ActionSessionManager.hasPermission(service.util, "com.ads.mm.permission.mm.mappings.delete")) {
                // The id is sent as a one-element list with the version mode and version, reusing
                // the bulk delete.
                List<Integer> ids = new ArrayList<>();
                ids.add(mappingId);
                return service.deleteMappings(ids, versionMode, version);
            }
            else {
                return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }
        } else {
            return service.util.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
        }
    }

    public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float version) {
        // This and the other name-based and bulk delete overloads go straight to the service
        // without checks in this class.
        return new MappingManagerService(this).deleteMappings(mappingIds, versionMode, version);
    }

    public RequestStatus deleteMapping(int projectId, Node.NodeType nt, String mapName, APIConstants.VersionMode versionMode, float version) {
        return new MappingManagerService(this).deleteMapping(projectId, nt, mapName, versionMode, version);
    }

    public RequestStatus deleteMappings(int mappingParentId, Node.NodeType mapParentType, List<String> mapNames, APIConstants.VersionMode versionMode, float version) {
        return new MappingManagerService(this).deleteMappings(mappingParentId, mapParentType, mapNames, versionMode, version);
    }

    public RequestStatus deleteMappings(int mappingParentId, Node.NodeType mapParentType, APIConstants.VersionMode versionMode, float version) {
        return new MappingManagerService(this).deleteMappings(mappingParentId, mapParentType, versionMode, version);
    }

    public RequestStatus addMappingDocument(int mappingId, Document document) {
        // Adds a document by mapping id, with no check here.
        return new MappingManagerService(this).addMappingDocument(mappingId, document);
    }

    public RequestStatus addMappingDocument(int projectId, Node.NodeType nt, String mapName, Document document) {
        // Adds a document to a mapping found by project, node type and name.
        return new MappingManagerService(this).addMappingDocument(projectId, nt, mapName, document);
    }

    public String exportMappingToExcelAs(int mappingId, boolean dataOnly, boolean updateStatus, String pattern) {
        // The two flags and pattern pass through in order.
        return new MappingManagerService(this).exportMappingToExcelAs(mappingId, dataOnly, updateStatus, pattern);
    }

    public String exportMappingToExcelAs(int projectId, String mapName, String pattern, boolean dataOnly, boolean updateStatus, String base64string) {
        // The base64string argument is passed last, as received.
        return new MappingManagerService(this).exportMappingToExcelAs(projectId, mapName, pattern, dataOnly, updateStatus, base64string);
    }

    public String exportAllAs(int projectId, String nt, String sc, String exportOption, boolean dataOnly, boolean updateStatus, String base64string) {
        // All export arguments reach the service in the order received.
        return new MappingManagerService(this).exportAllAs(projectId, nt, sc, exportOption, dataOnly, updateStatus, base64string);
    }

    public String exportMappingXmlAs(int projectId, String nt, String sc, String pattern) {
        // Project id, node type, criteria and pattern pass through unchanged.
        return new MappingManagerService(this).exportMappingXmlAs(projectId, nt, sc, pattern);
    }

    public String getMappingAs(int projectId, String nt, String mapName, float version, String pattern) {
        // Versioned lookup rendered by the service.
        return new MappingManagerService(this).getMappingAs(projectId, nt, mapName, version, pattern);
    }

    public String getMappingsAs(String projectName, boolean withSpec, boolean excludeRows, String pattern) {
        // Project-name listing rendered with the two flags.
        return new MappingManagerService(this).getMappingsAs(projectName, withSpec, excludeRows, pattern);
    }

    public String cloneMappingAs(int mappingId, boolean chainSpecs, String targetNodeType, int targetNodeId, String nt, String base64string) {
        // Clone by id, rendered by the service.
        return new MappingManagerService(this).cloneMappingAs(mappingId, chainSpecs, targetNodeType, targetNodeId, nt, base64string);
    }

    public String cloneMappingAs(int srcId, String srcNt, String srcName, boolean chainSpecs, String targetNodeType, int targetNodeId, String targetNt, String base64string) {
        // Clone by name and node type, rendered by the service.
        return new MappingManagerService(this).cloneMappingAs(srcId, srcNt, srcName, chainSpecs, targetNodeType, targetNodeId, targetNt, base64string);
    }

    public String mergeMappingAs(int srcId, int targetId, boolean updateSpecs, String mergeDescription, String base64string) {
        // Merge by ids, rendered by the service.
        return new MappingManagerService(this).mergeMappingAs(srcId, targetId, updateSpecs, mergeDescription, base64string);
    }

    public String mergeMappingAs(int srcId, String srcNt, String srcName, int targetId, String targetNodeType, String targetName, boolean updateSpecs, String mergeDescription, String base64string) {
        // Merge by names and node types, rendered by the service.
        return new MappingManagerService(this).mergeMappingAs(srcId, srcNt, srcName, targetId, targetNodeType, targetName, updateSpecs, mergeDescription, base64string);
    }

    public String moveMappingAs(int srcId, int targetId, String targetNodeType, boolean updateSpecs, String mergeDescription, String base64string) {
        // Move by ids; the arguments named updateSpecs and mergeDescription are passed through as
        // received.
        return new MappingManagerService(this).moveMappingAs(srcId, targetId, targetNodeType, updateSpecs, mergeDescription, base64string);
    }

    public String moveMappingAs(int srcId, String srcNt, String srcName, int targetId, String targetNodeType, boolean updateSpecs, String mergeDescription, String base64string) {
        // Move by names and node types, passed through.
        return new MappingManagerService(this).moveMappingAs(srcId, srcNt, srcName, targetId, targetNodeType, updateSpecs, mergeDescription, base64string);
    }

    public String publishMappingAs(int mappingId, Date publishDate, String publishEmailId, String publishDescription, String base64string) {
        // Publish by id, rendered by the service.
        return new MappingManagerService(this).publishMappingAs(mappingId, publishDate, publishEmailId, publishDescription, base64string);
    }

    public String publishMappingAs(int srcId, String srcNt, String srcName, Date publishDate, String publishEmailId, String publishDescription, String base64string) {
        // Publish by name and node type, rendered by the service.
        return new MappingManagerService(this).publishMappingAs(srcId, srcNt, srcName, publishDate, publishEmailId, publishDescription, base64string);
    }

    public String unPublishMapAs(int mapId, String base64string) {
        // Unpublish by id, rendered by the service.
        return new MappingManagerService(this).unPublishMapAs(mapId, base64string);
    }

    public String unPublishMapAs(int srcId, String srcNt, String mappingName, float version, String base64string) {
        // Unpublish by name and version, rendered by the service.
        return new MappingManagerService(this).unPublishMapAs(srcId, srcNt, mappingName, version, base64string);
    }

    public String setMappingLockAs(int mapId, boolean locked, String base64string) {
        // Lock toggle by id, rendered by the service.
        return new MappingManagerService(this).setMappingLockAs(mapId, locked, base64string);
    }

    public String setMappingLockAs(int srcId, String srcNt, String mapName, boolean locked, String base64string) {
        // Lock toggle by name, rendered by the service.
        return new MappingManagerService(this).setMappingLockAs(srcId, srcNt, mapName, locked, base64string);
    }

    public String getMappingSpecificationsAs(String mapIds, String base64string) {
        // The mapping ids arrive as a single string and are passed on unparsed.
        return new MappingManagerService(this).getMappingSpecificationsAs(mapIds, base64string);
    }

    public String updateMappingSpecificationAs(String projectName, String base64String) {
        // Single-row update request, passed through.
        return new MappingManagerService(this).updateMappingSpecificationAs(projectName, base64String);
    }

    public String updateMappingSpecificationsAs(String projectName, String base64String) {
        // Multi-row update request, passed through.
        return new MappingManagerService(this).updateMappingSpecificationsAs(projectName, base64String);
    }

    public String deleteMappingSpecificationsAs(String projectName, String base64String) {
        // Specification delete request, passed through.
        return new MappingManagerService(this).deleteMappingSpecificationsAs(projectName, base64String);
    }

    public String deleteMappingsAs(String projectName, String mappingIds, float version, String versionMode) {
        // The ids string, version and version mode pass through in the order received.
        return new MappingManagerService(this).deleteMappingsAs(projectName, mappingIds, version, versionMode);
    }

    public String deleteMappingAs(int mappingParentId, String mapParentType, String mappingName, String versionModeString, float version, String base64string) {
        // Name-based delete with version mode string and version.
        return new MappingManagerService(this).deleteMappingAs(mappingParentId, mapParentType, mappingName, versionModeString, version, base64string);
    }

    public String deleteMappingsAs(int mappingParentId, String mapParentType, String mapNamesList, float version, String base64string) {
        // Deletes by a list of names carried in one string.
        return new MappingManagerService(this).deleteMappingsAs(mappingParentId, mapParentType, mapNamesList, version, base64string);
    }

    public String addMappingDocumentAs(int projectId, String documentName, String base64string) {
        // Adds a document by id and document name.
        return new MappingManagerService(this).addMappingDocumentAs(projectId, documentName, base64string);
    }

    public String addMappingDocumentAs(int srcId, String srcNt, String mapName, String documentName, String base64string) {
        // Adds a document to a mapping found by name and node type.
        return new MappingManagerService(this).addMappingDocumentAs(srcId, srcNt, mapName, documentName, base64string);
    }

    public String getProjectsAs(String depth, String base64String) {
        // Depth arrives as text; the enum overload of getProjects is not used here.
        return new MappingManagerService(this).getProjectsAs(depth, base64String);
    }

    public String uploadMappingAs(int mappingId, String base64string, String fileType) {
        // Upload by mapping id with the content string and file type string.
        return new MappingManagerService(this).uploadMappingAs(mappingId, base64string, fileType);
    }

    public String uploadMappingAs(int srcId, String srcNt, String base64string, String fileType) {
        // Upload to a node by id and node type string.
        return new MappingManagerService(this).uploadMappingAs(srcId, srcNt, base64string, fileType);
    }

    public String deleteMappingSpecificationRowAs(String projectName, String base64String) {
        // Single-row delete request, passed through.
        return new MappingManagerService(this).deleteMappingSpecificationRowAs(projectName, base64String);
    }

    public String deleteMappingSpecificationRowsAs(String projectName, String base64String) {
        // Multi-row delete request, passed through.
        return new MappingManagerService(this).deleteMappingSpecificationRowsAs(projectName, base64String);
    }

    public String deleteMappingsAs(int mappingParentId, String mappingParentType, String versionMode, String mappingIds, float version, String base64string) {
        // Arguments pass through in the order received, with the version mode before the ids
        // string.
        return new MappingManagerService(this).deleteMappingsAs(mappingParentId, mappingParentType, versionMode, mappingIds, version, base64string);
    }

    public String deleteMappingAs(int mappingId, String versionMode, float version, String base64string) {
        // Delete by id with version mode and version, rendered by the service.
        return new MappingManagerService(this).deleteMappingAs(mappingId, versionMode, version, base64string);
    }

    public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName) {
        // Passes an empty description to the four-argument overload.
        return createSubject(projectId, parentSubjectId, subjectName, "");
    }

    public RequestStatus createSubject(int projectId, int parentSubjectId, String subjectName, String description) {
        // Creates the subject from ids, name and description, with no check in this class.
        return new MappingManagerService(this).createSubject(projectId, parentSubjectId, subjectName, description);
    }

    public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String pattern) {
        // Passes an empty description to the five-argument overload.
        return createSubjectAs(projectId, parentSubjectId, subjectName, "", pattern);
    }

    public String createSubjectAs(int projectId, int parentSubjectId, String subjectName, String description, String pattern) {
        // All five arguments reach the service in the order received.
        return new MappingManagerService(this).createSubjectAs(projectId, parentSubjectId, subjectName, description, pattern);
    }

    public RequestStatus publishMappings(List<Integer> mapIds, Date publishDate, String publishEmailId, String publishDescription) {
        MappingManagerService s = new MappingManagerService(this);
        RequestStatus status = new RequestStatus();
        Map<Integer, String> map = new HashMap<>();
        Map<Integer, String> mapf = new HashMap<>();
        int id = -1;
        // Each id is published in list order with the same date, email and description, and one
        // failure does not stop the loop.
        for (int i=0; i<mapIds.size(); i++) {
            id = mapIds.get(i);
            // status is reassigned on every pass, so after the loop it is the last publish call's
            // status, or the fresh one when mapIds is empty.
            status = s.publishMapping(id, publishDate, publishEmailId, publishDescription);
            if (status.isRequestSuccess()) {
                // A duplicate id overwrites its earlier message and can end up in both maps if its
                // outcomes differ.
                map.put(id, status.getStatusMessage());
            }
            else {
                mapf.put(id, status.getStatusMessage());
            }
        }
        Map<String, Map<Integer, String>> finalmap = new HashMap<>();
        // For example, ids [5, 7] where 5 succeeds and 7 fails give SUCCESS_IDS {5: message} and
        // FAILED_IDS {7: message}.
        finalmap.put("SUCCESS_IDS", map);
        finalmap.put("FAILED_IDS", mapf);
        status.setUserObject(finalmap);
        // Success is set true even if every publish failed, so callers must read the two maps; the
        // status message left is that of the last call.
        status.setRequestSuccess(true);
        return status;
    }

    public String publishMappingsAs(String mapIds, Date publishDate, String publishEmailId, String publishDescription, String base64Pattern) {
        return new MappingManagerService(this).publishMappingsAs(mapIds, publishDate, publishEmailId, publishDescription, base64Pattern);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler accepts throwing a
        // checked Exception with no throws clause. The unchecked cast is erased, so the original
        // object is thrown. The RuntimeException return is never produced; it only lets callers
        // write throw sneakyThrow(...). Code catching RuntimeException will not catch the plain
        // Exception these methods throw.
        throw (T) thrown;
    }
}
