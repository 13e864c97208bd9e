package com.ads.mm.etl.vb.metadata;

import java.util.ArrayList;

/**
 * The transformations of a VB.NET project, in the order its SQL gives them.
 */
public class VBMapping {

	private final ArrayList<VBTransformation> transformations = new ArrayList<VBTransformation>();

	public ArrayList<VBTransformation> getTransformations() {
		return transformations;
	}

	@Override
	public String toString() {
		return transformations.toString();
	}
}
