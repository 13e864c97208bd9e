/*
 * Serializable holder pairing an order value with a target instance name. Both are strings that
 * stay null until their setters are called.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 目标装载顺序
 *
 */
public class TARGETLOADORDER
    implements Serializable {
    String ORDER;
    String TARGETINSTANCE;

    public TARGETLOADORDER() {
    }


    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String value) {
        this.ORDER = value;
    }

    public String getTARGETINSTANCE() {
        return TARGETINSTANCE;
    }

    public void setTARGETINSTANCE(String value) {
        this.TARGETINSTANCE = value;
    }
}
