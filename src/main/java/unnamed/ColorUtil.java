package unnamed;

/**
 * Colours of the scheduler PDF, written as hex text ("C2D5FC" or "#C2D5FC").
 */
public class ColorUtil {

	/**
	 * The colour as {r, g, b} in 0..1; black when the text is not a six digit hex colour.
	 */
	public static double[] toRgb(String hex) {
		String h = hex == null ? "" : hex.trim().replace("#", "");
		if (!h.matches("[0-9a-fA-F]{6}"))
			return new double[] { 0, 0, 0 };
		int value = Integer.parseInt(h, 16);
		return new double[] { ((value >> 16) & 0xFF) / 255.0, ((value >> 8) & 0xFF) / 255.0, (value & 0xFF) / 255.0 };
	}
}
