package unnamed;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.ModeEnum;

/**
 * Builds the parts of a report design whose columns are known only at run time (the columns of a
 * query): one String field a column, a header row with the column names and a detail row with the
 * values, the columns side by side across the page.
 */
public class ReportDesignUtil {

	public static final String DEFAULT_STYLE = "Default";
	public static final String HEADER_STYLE = "Header";
	public static final String DETAIL_STYLE = "Detail";

	/** The narrowest a column is drawn. */
	private static final int MIN_COLUMN_WIDTH = 80;

	private static final int ROW_HEIGHT = 20;

	public static JRDesignStyle getDefaultStyle() {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(DEFAULT_STYLE);
		style.setDefault(true);
		style.setFontName("SansSerif");
		style.setFontSize(9f);
		return style;
	}

	public static JRDesignStyle getHeaderStyle() {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(HEADER_STYLE);
		style.setFontName("SansSerif");
		style.setFontSize(9f);
		style.setBold(Boolean.TRUE);
		style.setMode(ModeEnum.OPAQUE);
		style.setBackcolor(new Color(112, 168, 218));
		style.setForecolor(Color.WHITE);
		return style;
	}

	public static JRDesignStyle getDetailStyle() {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(DETAIL_STYLE);
		style.setFontName("SansSerif");
		style.setFontSize(9f);
		return style;
	}

	/**
	 * One String field a column label.
	 */
	public static void addColumnFields(JasperDesign design, List columnLabels) throws JRException {
		for (Object label : columnLabels) {
			JRDesignField field = new JRDesignField();
			field.setName(String.valueOf(label));
			field.setValueClass(String.class);
			design.addField(field);
		}
	}

	/**
	 * Widens the page when the columns do not fit in the design's column width.
	 */
	public static void setColumnLayout(JasperDesign design, int columnCount) {
		int needed = Math.max(1, columnCount) * MIN_COLUMN_WIDTH;
		if (needed > design.getColumnWidth()) {
			design.setColumnWidth(needed);
			design.setPageWidth(needed + design.getLeftMargin() + design.getRightMargin());
		}
	}

	/**
	 * A column header band with the labels and a detail band with the values of the fields of the
	 * same names, one column each, sharing the column width equally.
	 */
	public static void addDetailBand(JasperDesign design, List columnLabels) {
		int count = Math.max(1, columnLabels.size());
		int width = design.getColumnWidth() / count;
		JRDesignBand header = new JRDesignBand();
		header.setHeight(ROW_HEIGHT);
		JRDesignBand detail = new JRDesignBand();
		detail.setHeight(ROW_HEIGHT);
		int x = 0;
		for (Object label : columnLabels) {
			String name = String.valueOf(label);
			JRDesignStaticText text = new JRDesignStaticText();
			text.setX(x);
			text.setWidth(width);
			text.setHeight(ROW_HEIGHT);
			text.setText(name);
			text.setStyleNameReference(HEADER_STYLE);
			header.addElement(text);

			JRDesignTextField value = new JRDesignTextField();
			value.setX(x);
			value.setWidth(width);
			value.setHeight(ROW_HEIGHT);
			value.setStretchWithOverflow(true);
			value.setBlankWhenNull(true);
			value.setExpression(new JRDesignExpression("$F{" + name + "}"));
			value.setStyleNameReference(DETAIL_STYLE);
			detail.addElement(value);
			x += width;
		}
		design.setColumnHeader(header);
		((JRDesignSection) design.getDetailSection()).addBand(detail);
	}
}
