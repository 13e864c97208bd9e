package unnamed;

/**
 * Element type of the mapping specification extension list and of the per-key transformation
 * lists of MappingSpecificationVo. Nothing in the application creates or reads these elements
 * beyond holding the lists, so the type has no members of its own.
 */
public class uf {
}
