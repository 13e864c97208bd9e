package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the <paths> section of SSIS package XML for a mapping. Each path joins two component ids
 * taken from getPreservedId on the tables, columns or mapping. The numeric arguments are used as
 * they stand.
 */
public class SSISUtil {
    private static HashMap<String, HashMap<String, HashMap<String, String>>> nestedPropertyMaps;

    // Each path entry is a list whose first token is the "startId=>endId" key used to skip duplicates
    // and whose second token is the <path> XML element.
    private static void appendPaths(StringBuilder builder, MMMapping mapping) {
        // Holds the "startId=>endId" keys of every path kept so far. It is shared across all
        // transformations and passed on to collectLookupPaths, so lookup paths are also checked
        // against the data-flow paths.
        ArrayList pathIds = new ArrayList();
        builder.append("\n<paths>");
        // Paths are emitted in the order they are first added. Data-flow paths come first and
        // lookup paths after them.
        ArrayList paths = new ArrayList();
        mapping.getMappingUtil().incrementUniqueCount();
        // Each transformation emits one chain of hops in this fixed stage order: source, derived
        // column, copy column, union all, multicast, target. A stage is skipped when its table
        // flag is off. The next hop then starts from the id of the last stage actually present.
        for (MMMappingTransformation transformation : mapping
                .getTransformations()) {
            transformation.getInputColumns();
            transformation.getOutputColumns();

            MMDBColumn source = MMDBColumn
                    .findFirstValidColumn(transformation.getInputColumns());
            MMDBColumn destination = MMDBColumn
                    .findFirstValidColumn(transformation.getOutputColumns());
            // A transformation with no valid input column, or with a blank source column name,
            // adds no paths at all, not even toward its destination.
            if ((source == null)
                    || (source.getColumnName().trim().length() <= 0)) {
                continue;
            }
            // The derived-column check comes before the copy, union and multicast checks. A table
            // with the derived flag set always has its first hop end at the derived component.
            if (source.getParentTable().isColumnDerived()) {
                ArrayList<String> tokens = new ArrayList<String>();
                // The dedupe key depends only on the source table's ids. If a table's ids were 17
                // and 23, the key is "17=>23" for every transformation reading that table, so only
                // the first one adds this hop.
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(41));
                // A path id is drawn from the mapping's counter before the duplicate check. When
                // the path is then dropped as a duplicate, its id is used up. Kept paths have
                // unique ids, but the sequence can skip values.
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Dervied Column\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(41)
                        + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                // From here on, hops start at the derived component's id (42) rather than the
                // source output (11).
                if (source.getParentTable().isCopyColumnRequired()) {
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + source.getParentTable().getPreservedId(70));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Copy Column\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42)
                            + "\" endId=\""
                            + source.getParentTable()
                                    .getPreservedId(70) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    // Union all sits after copy column in the chain, so this hop starts from the
                    // copy component.
                    if (source.getParentTable().isUnionAllRequired()) {
                        tokens = addCopyToUnionAll(source,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        // The multicast check is tested before the direct-target check. When the
                        // destination table needs a multicast, the chain goes through it even if a
                        // blank table name would have blocked a direct target hop.
                        if ((destination != null)
                                && (destination.getParentTable() != null)
                                && (destination.getParentTable()
                                        .isMultiCastRequired())) {
                            tokens = addUnionToMulticast(
                                    mapping, new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                            tokens = addMulticastToTarget(
                                    destination, mapping,
                                    new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                        } else if ((destination != null)
                                && (destination.getParentTable() != null)
                                && (sanitizeName(
                                        destination.getParentTable()
                                                .getTableName(), "_").trim()
                                        .length() > 0)) {
                            // A direct hop to the target is added only when the sanitized
                            // destination table name is non-blank. Otherwise the chain ends at the
                            // last upstream stage, with no error.
                            tokens = addUnionToTarget(
                                    destination, mapping,
                                    new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addCopyToMulticast(
                                source, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        tokens = addCopyToTarget(source,
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if (source.getParentTable().isUnionAllRequired()) {
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + source.getParentTable().getPreservedId(50));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Union All\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42)
                            + "\" endId=\""
                            + source.getParentTable()
                                    .getPreservedId(50) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addUnionToMulticast(mapping,
                                new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        tokens = addUnionToTarget(destination,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    // The multicast end id comes from the mapping, not from a table. Every
                    // multicast-bound chain in this mapping therefore ends at the same component.
                    // Only the start id tells their keys apart.
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + mapping.getPreservedId(5));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Dervied Column To Multicast\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42) + "\" endId=\""
                            + mapping.getPreservedId(5) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    // Derived column with no union, copy or multicast goes straight to the
                    // destination table's id 32.
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + destination.getParentTable()
                                    .getPreservedId(32));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Target\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42) + "\" endId=\""
                            + destination.getParentTable()
                                    .getPreservedId(32) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if (source.getParentTable().isCopyColumnRequired()) {
                // A copy column without a derived column starts from the source output (11), not
                // the derived id (42).
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(70));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Copy Column\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(70)
                        + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }

                // These union and target steps mirror the derived-column branch but start from the
                // copy component.
                if (source.getParentTable().isUnionAllRequired()) {
                    tokens = addCopyToUnionAll(source,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }

                    if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addUnionToMulticast(mapping,
                                new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        tokens = addUnionToTarget(destination,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    tokens = addCopyToMulticast(source,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    tokens = addCopyToTarget(source,
                            destination, mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if (source.getParentTable().isUnionAllRequired()) {
                // Union all with neither derived nor copy column starts directly from the source
                // output.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(50));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Union All\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(50)
                        + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    tokens = addUnionToMulticast(mapping,
                            new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    tokens = addUnionToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if ((destination != null)
                    && (destination.getParentTable() != null)
                    && (destination.getParentTable().isMultiCastRequired())) {
                // Multicast alone: the source output goes to the mapping-level multicast, then on
                // to the target.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + mapping.getPreservedId(5));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Multicast\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + mapping.getPreservedId(5) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                tokens = addMulticastToTarget(destination,
                        mapping, new ArrayList<String>());
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
            } else if ((destination != null)
                    && (destination.getParentTable() != null)
                    && (sanitizeName(
                            destination.getParentTable().getTableName(), "_")
                            .trim().length() > 0)) {
                // No intermediate components: the source output connects straight to the
                // destination table.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + destination.getParentTable().getPreservedId(32));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Target\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + destination.getParentTable()
                                .getPreservedId(32) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
            }
        }

        // Lookup paths are added to the same lists, so they are deduplicated against the data-flow
        // paths above. They are written after them.
        ArrayList lookupPaths = collectLookupPaths(pathIds,
                paths, mapping);
        appendListValues(builder, lookupPaths);
        builder.append("\n</paths>");
    }

    /**
     * Adds lookup paths to the given lists, then lets every lookup-using source table adjust them
     * via fixLookupMatchPaths. Returns the resulting list, which may be a different object from
     * the paths argument.
     */
    private static ArrayList<ArrayList<String>> collectLookupPaths(
            ArrayList<String> pathIds, ArrayList<ArrayList<String>> paths,
            MMMapping mapping) {
        for (MMMappingTransformation translookup : mapping
                .getTransformations()) {
            // Only transformations with a non-blank lookup-on value or lookup condition take part.
            // Both being blank means no lookup.
            if ((translookup.getLookupOn().trim().length() <= 0)
                    && (translookup.getTransLookupCondition().trim().length() <= 0)) {
                continue;
            }
            ArrayList inputColumns = translookup.getInputColumns();
            translookup.getOutputColumns();
            MMDBColumn incomingColumn = MMDBColumn
                    .findFirstValidColumn(inputColumns);

            // Lookups are chained per parent table. The table remembers the last column that had a
            // lookup, and that state stays on the table after this method returns.
            MMDBTable tableOrig = incomingColumn.getParentTable();
            MMDBColumn lastLO = tableOrig.getLastLookupOn();
            // The first lookup on a table is fed from the table's source output (11) into the
            // column's lookup input (162).
            if (lastLO == null) {
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + incomingColumn.getParentTable().getPreservedId(
                        11)
                        + "=>" + incomingColumn.getPreservedId(162));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil().incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(incomingColumn.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Lookup\" startId=\""
                        + incomingColumn.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + incomingColumn.getPreservedId(162) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                // The column is recorded even when its path was a duplicate, so the next lookup on
                // this table chains from it.
                tableOrig.setLastLookupOn(incomingColumn);
            } else {
                // Later lookups on the same table chain from the previous lookup's match output
                // (183). Transformation order therefore sets the lookup order.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add(""
                        + lastLO.getPreservedId(183)
                        + "=>"
                        + incomingColumn.getPreservedId(162));
                // The column name goes into the name attribute as-is. It is not passed through
                // sanitizeName like the table names are.
                tokens.add("<path id=\""
                        + mapping.getMappingUtil().incrementUniqueCount()
                        + "\" name=\"Lookup Match Output - "
                        + incomingColumn.getColumnName()
                        + "\" description=\"Lookup To Lookup\" startId=\""
                        + lastLO.getPreservedId(183) + "\" endId=\""
                        + incomingColumn.getPreservedId(162) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                tableOrig.setLastLookupOn(incomingColumn);
            }
        }
        // Second pass over the source systems. Null systems, environments and tables are skipped,
        // as are environments with a blank name.
        for (MMDBSystem system : mapping.getSourceSystems().values()) {
            if (system == null) {
                continue;
            }
            for (MMDBEnvironment environment : system.getEnvironmentMap()
                    .values()) {
                if ((environment == null)
                        || (environment.getEnvironmentName().trim().length() == 0)) {
                    continue;
                }
                for (MMDBTable table : environment.getTableMap().values()) {
                    if ((table == null) || (!table.isLookupUsed())) {
                        continue;
                    }
                    // The returned list replaces paths, so each table's result is what the next
                    // table and the caller receive.
                    paths = fixLookupMatchPaths(table, pathIds, paths, mapping);
                }
            }
        }
        return paths;
    }
}
