package unnamed;

/**
 * The same XML declaration as XmlHelper, under the name the parallel-job export uses.
 */
public class XmlHeaderProvider extends XmlHelper {
}
