/*
 * Carries per-export state for building Informatica output. It holds flags for whether a
 * transformation and a joiner component are used, those components themselves, source qualifiers
 * keyed by string, and connected lookups kept both as a list and indexed by
 * MMMappingTransformation. The two lookup collections are created with the object and have getters
 * but no setters, so callers fill them through the returned references. The source-qualifier map
 * stays null until setInformaticaSourceQualifiers is called.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaComponent;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaConnectedLookup;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil.InformaticaSourceQualifier;

import java.util.ArrayList;
import java.util.HashMap;

public class InformaticaHelper {

    private boolean transformationUsed = false;
    /**
     * Null until set, so callers must call the setter before they read entries.
     */
    private HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers;
    private InformaticaComponent informaticaTransformation;
    private InformaticaComponent informaticaJoiner;
    private ArrayList<InformaticaConnectedLookup> informaticaConnectedLookups = new ArrayList<InformaticaConnectedLookup>();
    /**
     * Keys are MMMappingTransformation instances, so lookups depend on that class's equals and
     * hashCode.
     */
    private HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = new HashMap<MMMappingTransformation, InformaticaConnectedLookup>();
    private boolean informaticaJoinerUsed = false;

    public boolean isTransformationUsed() {
        return transformationUsed;
    }

    public void setTransformationUsed(boolean transformationUsed) {
        this.transformationUsed = transformationUsed;
    }

    public HashMap<String, InformaticaSourceQualifier> getInformaticaSourceQualifiers() {
        return informaticaSourceQualifiers;
    }

    public void setInformaticaSourceQualifiers(HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers) {
        this.informaticaSourceQualifiers = informaticaSourceQualifiers;
    }

    public InformaticaComponent getInformaticaTransformation() {
        return informaticaTransformation;
    }

    public void setInformaticaTransformation(InformaticaComponent informaticaTransformation) {
        this.informaticaTransformation = informaticaTransformation;
    }

    public InformaticaComponent getInformaticaJoiner() {
        return informaticaJoiner;
    }

    public void setInformaticaJoiner(InformaticaComponent informaticaJoiner) {
        this.informaticaJoiner = informaticaJoiner;
    }

    public boolean isInformaticaJoinerUsed() {
        return informaticaJoinerUsed;
    }

    public void setInformaticaJoinerUsed(boolean informaticaJoinerUsed) {
        this.informaticaJoinerUsed = informaticaJoinerUsed;
    }

    /**
     * Returns the live list, not a copy, so additions made through it are kept by this helper.
     */
    public ArrayList<InformaticaConnectedLookup> getInformaticaConnectedLookups() {
        return informaticaConnectedLookups;
    }

    public HashMap<MMMappingTransformation, InformaticaConnectedLookup> getTransformationConnectedLookupMap() {
        return transformationConnectedLookupMap;
    }
}
