package com.ads.keyvalue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;

// Builds the nested reference and dependency trees of key-value entries.
public class KeyValueDao {

    private static final Logger logger = Logger.getLogger(KeyValueDao.class);

    // Adds a placeholder option to selectable entries that have a value but no options yet.
    private void processReferenceOptions(KeyValue parent, List value, List tempKeyValues, KeyValue child) {

        // Only selectable entries with no options yet and a non-null, non-empty value get a
        // placeholder option.
        if ((child.getUIType() == KeyValue.UIType.RADIO || child.getUIType() == KeyValue.UIType.LIST
                || child.getUIType() == KeyValue.UIType.COMBOBOX) && child.getKeyValues().isEmpty() && !Objects.isNull(child.getValue()) && !"".equals(child.getValue())) {

            if (parent.isHtml()) {
                KeyValue dummyChild = new KeyValue();
                String defaultValue = null;
                if (!Objects.isNull(child.getDefaultValue()) && (!child.getDefaultValue().trim().isEmpty())) {
                    defaultValue = child.getDefaultValue();
                }
                // A null or whitespace-only default falls back to the child's key, and the child's
                // default is then overwritten with that key.
                String keyValue = Objects.isNull(defaultValue) ? child.getKey() : defaultValue;
                dummyChild.setKey(keyValue);
                dummyChild.setValue(keyValue);
                dummyChild.setDefaultValue(keyValue);
                child.setDefaultValue(keyValue);
                // For a referenced, non-startup entry without a default and without formatted
                // reference values, the placeholder is emptied but is still appended below.
                if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && child.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !child.isFormatRefValues()) {
                    dummyChild = new KeyValue();
                }
                if (child.isFormatRefValues() && child.getKeyValues().isEmpty()) {
                    dummyChild = new KeyValue();
                    List keyValues = child.getKeyValues();
                    boolean isHTML = parent.isHtmlDisabled();
                    applySelection(child, dummyChild);
                } else if (child.isFormatRefValues()) {
                    List keyValues = child.getKeyValues();
                    boolean isHTML = parent.isHtmlDisabled();
                    applySelection(child, dummyChild);
                }

                // The placeholder joins the value list only when both the reference id and the key
                // parse to positive numbers.
                if (ApplicationUtil.parseInt(child.getValueRefId()) > 0 && ApplicationUtil.parseInt(keyValue) > 0) {
                    value.add(dummyChild);
                    collectReferenceValue(child, value, tempKeyValues);
                    tempKeyValues.add(String.valueOf(ApplicationUtil.parseInt(keyValue)));
                }
                // The placeholder is appended to the child's options whether or not it joined the
                // value list.
                child.addKeyValue(dummyChild);

            }
        }
    }

    // Attaches the child to its consolidated parent, or records it as a dependency.
    private void processDependencies(Map refMap, KeyValue parent, Map dependencyMap, List<KeyValue> value, Map childDependencyMap, KeyValue child) {

        // refMap must hold an entry for every child's object id, and the object id must be
        // numeric.
        KeyValue pkv = (KeyValue) refMap.get(Integer.parseInt(child.getObjectId()));
        List pkvKeyValues = pkv.getKeyValues();
        List keyValues = pkvKeyValues == null ? new ArrayList() : pkvKeyValues;
        // Dependency-key children never become options; they only fill the two dependency maps.
        if (!"#DEPENDENCY_KEY".equals(child.getKey()) && pkv.isConsolidated() && pkv.getUIType() != null && parent.isHtml()) {
            boolean isHTML = parent.isHtmlDisabled();
            applySelection(pkv, child);
            child.setParentKey("/" + pkv.getKey());
            keyValues.add(child);
            pkv.setKeyValues(keyValues);
        } else if ("#DEPENDENCY_KEY".equals(child.getKey())) {
            int refId = ApplicationUtil.parseInt(child.getValue());
            int objectId = ApplicationUtil.parseInt(child.getObjectId());
            List tempList = (List) dependencyMap.get(objectId);
            if (Objects.isNull(tempList)) {
                tempList = new ArrayList();
                // Matches by id first, then falls back to an entry whose parent id equals the
                // reference and which is marked as both from parent and from child.
                KeyValue tempValue = (KeyValue) value.stream().filter(keyValue -> {
                    if (keyValue.getId() == ApplicationUtil.parseInt(child.getValue())) {
                        return true;
                    }
                    return false;
                }).findFirst().orElse(null);
                if (Objects.isNull(tempValue)) {
                    tempValue = (KeyValue) value.stream().filter(keyValue -> {
                        if (keyValue.getParentId() == ApplicationUtil.parseInt(child.getValue()) && keyValue.isFromParent() && keyValue.isFromChild()) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null);
                }
                if (!Objects.isNull(tempValue)) {
                    KeyValue temp = new KeyValue();
                    // Copies the entry so clearing its dependencies leaves the entry in the value
                    // list untouched.
                    BeanUtils.copyProperties(tempValue, temp);
                    temp.setDependencies(new ArrayList());
                    tempList.add(temp);
                }
                // An empty list is stored even without a match, so later dependencies on this
                // object id use the id-only lookup below.
                dependencyMap.put(objectId, tempList);
            } else {
                KeyValue tempValue = (KeyValue) value.stream().filter(keyValue -> {
                    if (keyValue.getId() == ApplicationUtil.parseInt(child.getValue())) {
                        return true;
                    }
                    return false;
                }).findFirst().orElse(null);
                if (!Objects.isNull(tempValue)) {
                    KeyValue temp = new KeyValue();
                    BeanUtils.copyProperties(tempValue, temp);
                    temp.setDependencies(new ArrayList());
                    tempList.add(temp);
                }
            }

            // Each reference id maps to a list of single-entry maps from object id to parent id;
            // repeats are appended, not merged.
            if (!childDependencyMap.containsKey(refId)) {
                List refList = new ArrayList();
                Map dependencyIdMap = new HashMap();
                dependencyIdMap.put(objectId, pkv.getId());
                refList.add(dependencyIdMap);
                childDependencyMap.put(refId, refList);
            } else {
                List dependentList = (List) childDependencyMap.get(refId);
                Map dependencyIdMap = new HashMap();
                dependencyIdMap.put(objectId, pkv.getId());
                dependentList.add(dependencyIdMap);
            }
        } else if (!"#DEPENDENCY_KEY".equals(child.getKey()) && pkv.isConsolidated() && pkv.getUIType() != null && !parent.isHtml()) {
            child.setParentKey("/" + pkv.getKey());
            keyValues.add(child);
            pkv.setKeyValues(keyValues);
        }
    }
}
