package com.ads.api.beans.common;

import java.util.Collection;
import java.util.HashMap;

/**
 * The Node class represents a node in a tree structure,
 * with a node id, a node type and child nodes.
 */
public class Node 
{
	/**
	 * Represents what type of nodes required
	 *
	 */
	public static enum NodeType
	{
		MM_PROJECT,
		MM_SUBJECT,
		MM_MAPPING,
		MM_MAPPING_ROW,
		
		SM_COMPONENT,
		SM_FIELD,
		SM_SYSTEM,
		SM_ENVIRONMENT,
		SM_TABLE,
		SM_COLUMN,

		REQM_PROJECT ,
		REQM_SUBJECT ,
		
		REQM_SPECIFICATION_TEMPLATE,
		REQM_SPECIFICATION,
		REQM_ARTIFACT,
		REQM_SPECIFICATION_ARTIFACT,

		BGM_CATALOG,
		BGM_TERM,
		BGM_CATEGORY,
		BGM_RULE,
		BGM_POLICY,

		BGM_DATA_CLASSIFICATION_TYPE,
		BGM_DATA_OBJECT_TYPE,
		BGM_DATA_COLLECTION_TYPE,
		BGM_MEANING_CATEGORY_TYPE,
		BGM_GLOSSARY_STATUS,
		BGM_STEWARDSHIP_GOALS,

		BGM_TERM_CATALOG ,
		BGM_POLICY_CATALOG ,
		BGM_RULE_CATALOG,		
		CRITICALITY,
		RELATIONSHIP,
		
		TAG,
		SM_DATABASE_OPTIONS,
		
		DQ_PROJECT ,
		
		MTD_OPTION ,
		MT_DEFINITION ,
		MT_DEFINITION_VALUE ,
		MM_GRAPHICAL_PROPERTIES,
		REQM_EMAIL_TEMPLATE ,
		
		ADS_KEY_VALUE,
		ADS_PROFILE,
		ADS_USER,
		ADS_MAIL_CMD,
		REPM_REPORT,
		REPM_CATEGORY,
		REPM_CHART,
		REPM_DASHBOARD,
		
		TESTCASE_PLAN,
		
		CSM_MAP_ID,
		CSM_CODE_VALUE,
		
		CAT,
		CATFX_WORKFLOW,
		SM_INDEX,
		/**
		 * License node
		 */
		AMM_LICENSE;
	
		/**
		 * The match is on the constant name, ignoring case. A null or unknown name throws
		 * IllegalArgumentException rather than falling back.
		 */
		public static NodeType getNodeType(String name)
		{
			for(NodeType type:values())
				if(type.toString().equalsIgnoreCase(name))
					return type;
			
			throw new IllegalArgumentException();
		}
	}
	
	public static enum InputDataType
	{
		ID,
		NAME;
		
		public static InputDataType getInputDataType(String name)
		{
			for(InputDataType type:values())
				if(type.toString().equalsIgnoreCase(name))
					return type;
			
			throw new IllegalArgumentException();
		}
	}
	
	public static enum Depth
	{
		NAMES,
		NAMES_IDS ,
		DETAILS,
		DETAILS_DOCUMENTS,
		DETAILS_PROJECT_RESOURCES,
		ALL;
		
		public static Depth getDepth(String name)
		{
			for(Depth type:values())
				if(type.toString().equalsIgnoreCase(name))
					return type;
			
			throw new IllegalArgumentException();
		}
	}
	/**
	 * Defines which value is used as key of returned nodes
	 */
	public static enum ReturnType
	{
		/**
		 * The id of the node is used as key
		 */
		ID_AS_KEY ,
		
		/**
		 * The name of the node is used as key
		 */
		NAME_AS_KEY ;
		
		/**
		 * Throws IllegalArgumentException for a null or unknown name.
		 */
		public static ReturnType getRetrunType(String name)
		{
			for(ReturnType type:values())
				if(type.toString().equalsIgnoreCase(name))
					return type;
			
			throw new IllegalArgumentException();
		}
	}
	/**
	 * Defines node Id of a Node
	 */
	private String nodeId = "";
	
	/**
	 * A new node is MM_MAPPING until setNodeType is called.
	 */
	private NodeType _mmNodeType = NodeType.MM_MAPPING;
	
	/**
	 * Children are keyed by name. Adding a second child under an existing name replaces the first.
	 */
	private HashMap<String, Node> _childNodes;
	
	/**
	 * Creates a new Node instance 
	 */
	public Node()
	{
		// The map is created once here and only cleared or filled later, so it is never null.
		_childNodes = new HashMap<String, Node>();
	}
	
	/**
	 * Returns the Node Id associated with current object
	 * 
	 * @return the node Id associated with current object
	 */
	public String getNodeId() 
	{
		return nodeId;
	}
	
	/**
	 * Sets the Node Id associated with current object
	 * 
	 * @param nodeId Id to be associated with current object
	 */
	public void setNodeId( String nodeId) 
	{
		this.nodeId = nodeId;
	}	
	
	public NodeType getNodeType()
	{
		return _mmNodeType;
	}
	
	public void setNodeType( NodeType nodeType)
	{
		_mmNodeType = nodeType;
	}
	
	/**
	 * Returns a live view of the map's values in no fixed order. Removing from it removes the
	 * child from this node.
	 */
	public Collection<Node> getChildNodes()
	{
		return _childNodes.values();
	}
	
	public void addChildNode(String name, Node node)
	{
		_childNodes.put( name, node);
	}
	
	/**
	 * Entries are copied into this node's own map, so later changes to the argument do not affect
	 * this node.
	 */
	public void setChildNodes( HashMap<String, Node> childNodes)
	{
		_childNodes.clear();
		
		for (String name :childNodes.keySet())
			_childNodes.put(name, childNodes.get(name));
	}
}
