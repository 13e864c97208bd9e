package unnamed;

/**
 * Marks the classes that read and write the repository database.
 */
public interface DataAccessObject {
}
