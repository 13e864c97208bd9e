package unnamed;

import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.Letter;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Draws a scheduler view (SchedulerXmlParser) on PDF pages: a title above, a footer with the
 * page number below, and between them the header band of column titles and the body of the view.
 * Positions are in points from the top-left corner of the page; colours are hex text.
 */
public class SchedulerPdfWriter {

	private static final double MARGIN = 20;
	private static final double TITLE_HEIGHT = 20;
	private static final double FOOTER_HEIGHT = 16;

	public PDF pdf = new PDF();
	public Font font = new Font(pdf);
	public Page page;
	public List<Page> pages = new ArrayList<Page>();
	public SchedulerXmlParser xmlParser;
	public String mode;
	public String colorProfile;
	public String linePattern = "[] 0";

	public double defaultHeaderHeight = 20;
	public double headerHeight = defaultHeaderHeight;
	public double multidayHeight;
	public double leftColumnWidth = 50;
	public double wideLeftColumnWidth = 120;
	public double textPadding = 2;
	public double offsetLeft = MARGIN;
	public double offsetTop = MARGIN + TITLE_HEIGHT;
	public double contentWidth;
	public double contentHeight;

	public String headerColor, lineColor, headerLineColor, dayBodyColor, dayHeaderColor, inactiveDayHeaderColor, inactiveDayBodyColor, todayColor,
			todayBorderColor, eventColor, eventBodyColor, eventBorderColor, eventTextColor, agendaColor, agendaLineColor, multidayColor, footerColor, textColor;

	/** Agenda lines already drawn on the current page. */
	private int agendaLine;

	public SchedulerPdfWriter() {
		font.setSize(8);
	}

	/**
	 * Starts a new page of the size (Letter.PORTRAIT or LANDSCAPE) and makes it current.
	 */
	public void addPage(double[] size) {
		page = new Page(pdf, size);
		pages.add(page);
		contentWidth = size[0] - 2 * MARGIN;
		contentHeight = size[1] - offsetTop - MARGIN - FOOTER_HEIGHT;
		agendaLine = 0;
	}

	public void selectPage(Page page) {
		this.page = page;
	}

	/**
	 * The text, cut and ended with "..." where it is wider than width.
	 */
	public static String fitText(String text, double width, Font font) {
		String t = text == null ? "" : text.trim();
		if (font.stringWidth(t) <= width)
			return t;
		while (t.length() > 0 && font.stringWidth(t + "...") > width)
			t = t.substring(0, t.length() - 1);
		return t.isEmpty() ? "" : t + "...";
	}

	private void box(double x, double y, double w, double h, String fill, String border) {
		Box box = new Box();
		box.setPosition(x, y);
		box.setSize(w, h);
		if (fill != null) {
			box.setColor(ColorUtil.toRgb(fill));
			box.setFillShape(true);
			box.drawOn(page);
		}
		if (border != null) {
			Box frame = new Box();
			frame.setPosition(x, y);
			frame.setSize(w, h);
			frame.setColor(ColorUtil.toRgb(border));
			frame.drawOn(page);
		}
	}

	private void text(String text, double x, double y, double width) {
		TextLine line = new TextLine(font, fitText(text, width - 2 * textPadding, font));
		line.setPosition(x + textPadding, y + font.getSize() + textPadding);
		line.drawOn(page);
	}

	public void drawLine(double[] color, double x1, double y1, double x2, double y2) {
		Line line = new Line();
		line.setColor(color);
		line.setPattern(linePattern);
		line.setStartPoint(x1, y1);
		line.setEndPoint(x2, y2);
		line.drawOn(page);
	}

	private void line(double x1, double y1, double x2, double y2) {
		drawLine(ColorUtil.toRgb(lineColor), x1, y1, x2, y2);
	}

	/** The view's title, above the content. */
	public void printHeader() {
		text(xmlParser.header, offsetLeft, MARGIN, contentWidth);
	}

	/** The view's footer text and the page number, below the content. */
	public void printFooter() {
		double y = offsetTop + contentHeight + 2;
		box(offsetLeft, y, contentWidth, FOOTER_HEIGHT - 2, footerColor, null);
		text(xmlParser.footer, offsetLeft, y, contentWidth / 2);
		String number = "Page " + pages.size();
		text(number, offsetLeft + contentWidth - font.stringWidth(number) - 3 * textPadding, y, font.stringWidth(number) + 3 * textPadding);
	}

	private double columnWidth() {
		return (contentWidth - leftColumnWidth) / Math.max(1, xmlParser.columns.length);
	}

	private double rowHeight() {
		return (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
	}

	/** The column titles right of the left column (day, week, timeline, matrix). */
	public void printScaleHeader() {
		box(offsetLeft, offsetTop, contentWidth, headerHeight, headerColor, null);
		double w = columnWidth();
		for (int i = 0; i < xmlParser.columns.length; i++) {
			double x = offsetLeft + leftColumnWidth + i * w;
			drawLine(ColorUtil.toRgb(headerLineColor), x, offsetTop, x, offsetTop + headerHeight);
			text(xmlParser.columns[i], x, offsetTop, w);
		}
	}

	/** Month view: the week rows of day cells under the day names. */
	public void printMonthGrid() {
		double w = contentWidth / Math.max(1, xmlParser.columns.length);
		double h = (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
		for (int r = 0; r < xmlParser.cells.length; r++)
			for (int c = 0; c < xmlParser.cells[r].length; c++) {
				Element cell = xmlParser.cells[r][c];
				boolean inactive = "true".equalsIgnoreCase(cell.getAttribute("inactive"));
				boolean today = "true".equalsIgnoreCase(cell.getAttribute("today"));
				double x = offsetLeft + c * w, y = offsetTop + headerHeight + r * h;
				box(x, y, w, h, today ? todayColor : inactive ? inactiveDayBodyColor : dayBodyColor, today ? todayBorderColor : lineColor);
				box(x, y, w, font.getSize() + 2 * textPadding, inactive ? inactiveDayHeaderColor : dayHeaderColor, null);
				text(cell.getTextContent(), x, y, w);
			}
	}

	/** Month view: each event as a bar in its week row, under the day numbers. */
	public void printMonthEvents() {
		double w = contentWidth / Math.max(1, xmlParser.columns.length);
		double h = (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
		double bar = font.getSize() + 2 * textPadding;
		int[] used = new int[Math.max(1, xmlParser.rows.length)];
		for (SchedulerXmlParser.Event e : xmlParser.events) {
			int r = Math.min(Math.max(e.row, 0), used.length - 1);
			double y = offsetTop + headerHeight + r * h + bar * (1 + used[r]++);
			if (y + bar > offsetTop + headerHeight + (r + 1) * h)
				continue;
			eventBox(e, offsetLeft + e.col * w + 1, y, e.span * w - 2, bar);
		}
	}

	private void eventBox(SchedulerXmlParser.Event e, double x, double y, double w, double h) {
		box(x, y, w, h, e.color != null ? e.color : eventBodyColor, eventBorderColor);
		text(e.text, x, y, w);
	}

	/** Year view: a block a month (the columns) in four columns and three rows. */
	public void printYear() {
		double w = contentWidth / 4, h = contentHeight / 3;
		for (int m = 0; m < xmlParser.columns.length && m < 12; m++) {
			double x = offsetLeft + (m % 4) * w, y = offsetTop + (m / 4) * h;
			box(x, y, w, h, dayBodyColor, lineColor);
			box(x, y, w, defaultHeaderHeight, headerColor, lineColor);
			text(xmlParser.columns[m], x, y, w);
		}
	}

	/**
	 * The events of the view: lines in the month blocks (year), a marker by each line (agenda),
	 * bars over the sections (timeline, matrix) or boxes in the day columns (day, week).
	 */
	public void drawEvents() {
		double bar = font.getSize() + 2 * textPadding;
		if ("year".equals(mode)) {
			double w = contentWidth / 4, h = contentHeight / 3;
			int[] used = new int[12];
			for (SchedulerXmlParser.Event e : xmlParser.events) {
				int m = Math.min(Math.max(e.row, 0), 11);
				double y = offsetTop + (m / 4) * h + defaultHeaderHeight + bar * used[m]++;
				if (y + bar <= offsetTop + (m / 4 + 1) * h)
					eventBox(e, offsetLeft + (m % 4) * w + 2, y, w - 4, bar);
			}
		} else if ("agenda".equals(mode) || "map".equals(mode)) {
			for (int i = 0; i < xmlParser.events.size() && i < agendaRows(); i++)
				box(offsetLeft + leftColumnWidth - 6, offsetTop + headerHeight + i * bar + 2, 4, bar - 4, colorOf(xmlParser.events.get(i)), null);
		} else if ("timeline".equals(mode) || "matrix".equals(mode)) {
			double w = columnWidth(), h = rowHeight();
			for (SchedulerXmlParser.Event e : xmlParser.events)
				eventBox(e, offsetLeft + leftColumnWidth + e.col * w + 1, offsetTop + headerHeight + e.row * h + 2, e.span * w - 2, Math.min(bar, h - 4));
		} else {
			double w = columnWidth(), h = (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
			int slot = 0;
			for (SchedulerXmlParser.Event e : xmlParser.events) {
				double x = offsetLeft + leftColumnWidth + e.col * w + 1;
				if (e.multiday)
					eventBox(e, x, offsetTop + headerHeight - multidayHeight + bar * slot++, e.span * w - 2, bar);
				else
					eventBox(e, x, offsetTop + headerHeight + e.start * h, w - 2, Math.max(bar, (e.end - e.start) * h));
			}
		}
	}

	private String colorOf(SchedulerXmlParser.Event e) {
		return e.color != null ? e.color : eventColor;
	}

	/** Day and week views: the height the multi-day events take above the hour grid. */
	public double computeMultidayHeight() {
		int count = 0;
		for (SchedulerXmlParser.Event e : xmlParser.events)
			if (e.multiday)
				count++;
		return Math.min(count * (font.getSize() + 2 * textPadding), contentHeight / 4);
	}

	/** Day and week views: the hour labels down the left column. */
	public void printHourScale() {
		double h = (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
		for (int i = 0; i < xmlParser.rows.length; i++) {
			double y = offsetTop + headerHeight + i * h;
			box(offsetLeft, y, leftColumnWidth, h, headerColor, lineColor);
			text(xmlParser.rows[i], offsetLeft, y, leftColumnWidth);
		}
	}

	/** Day and week views: the day columns with their hour lines. */
	public void printDayColumns() {
		double w = columnWidth(), h = (contentHeight - headerHeight) / Math.max(1, xmlParser.rows.length);
		for (int c = 0; c < xmlParser.columns.length; c++) {
			double x = offsetLeft + leftColumnWidth + c * w;
			boolean today = xmlParser.cells.length > 0 && c < xmlParser.cells[0].length && "true".equalsIgnoreCase(xmlParser.cells[0][c].getAttribute("today"));
			box(x, offsetTop + headerHeight, w, contentHeight - headerHeight, today ? todayColor : dayBodyColor, lineColor);
		}
		for (int r = 1; r < xmlParser.rows.length; r++)
			line(offsetLeft + leftColumnWidth, offsetTop + headerHeight + r * h, offsetLeft + contentWidth, offsetTop + headerHeight + r * h);
	}

	/** Timeline view: the section names in the left column. */
	public void printTimelineSections() {
		double h = rowHeight();
		for (int i = 0; i < xmlParser.rows.length; i++) {
			double y = offsetTop + headerHeight + i * h;
			box(offsetLeft, y, leftColumnWidth, h, headerColor, lineColor);
			text(xmlParser.rows[i], offsetLeft, y, leftColumnWidth);
		}
	}

	/** Timeline view: the grid of sections and scale units. */
	public void printTimelineGrid() {
		double w = columnWidth(), h = rowHeight();
		box(offsetLeft + leftColumnWidth, offsetTop + headerHeight, contentWidth - leftColumnWidth, contentHeight - headerHeight, dayBodyColor, lineColor);
		for (int c = 1; c < xmlParser.columns.length; c++)
			line(offsetLeft + leftColumnWidth + c * w, offsetTop + headerHeight, offsetLeft + leftColumnWidth + c * w, offsetTop + contentHeight);
		for (int r = 1; r < xmlParser.rows.length; r++)
			line(offsetLeft, offsetTop + headerHeight + r * h, offsetLeft + contentWidth, offsetTop + headerHeight + r * h);
	}

	/** Matrix view: the sections with the text of each of their cells. */
	public void printMatrix() {
		printTimelineSections();
		printTimelineGrid();
		double w = columnWidth(), h = rowHeight();
		for (int r = 0; r < xmlParser.cells.length; r++)
			for (int c = 0; c < xmlParser.cells[r].length; c++)
				text(xmlParser.cells[r][c].getTextContent(), offsetLeft + leftColumnWidth + c * w, offsetTop + headerHeight + r * h, w);
	}

	private int agendaRows() {
		return (int) ((contentHeight - headerHeight) / (font.getSize() + 2 * textPadding));
	}

	/** Agenda view: the titles of its two columns. */
	public void printAgendaHeader() {
		box(offsetLeft, offsetTop, contentWidth, headerHeight, headerColor, lineColor);
		text(xmlParser.columns.length > 0 ? xmlParser.columns[0] : "", offsetLeft, offsetTop, leftColumnWidth);
		text(xmlParser.columns.length > 1 ? xmlParser.columns[1] : "", offsetLeft + leftColumnWidth, offsetTop, contentWidth - leftColumnWidth);
	}

	/**
	 * Agenda view: a line an event, its row label left and its text right, on as many pages as
	 * they need.
	 */
	public void printAgendaRows() {
		double bar = font.getSize() + 2 * textPadding;
		for (SchedulerXmlParser.Event e : xmlParser.events) {
			if (agendaLine >= agendaRows()) {
				printAgendaFooter();
				addPage(Letter.PORTRAIT);
				printHeader();
				printFooter();
				printAgendaHeader();
			}
			double y = offsetTop + headerHeight + agendaLine++ * bar;
			box(offsetLeft, y, contentWidth, bar, agendaColor, null);
			drawLine(ColorUtil.toRgb(agendaLineColor), offsetLeft, y + bar, offsetLeft + contentWidth, y + bar);
			text(e.row >= 0 && e.row < xmlParser.rows.length ? xmlParser.rows[e.row] : "", offsetLeft, y, leftColumnWidth - 8);
			text(e.text, offsetLeft + leftColumnWidth, y, contentWidth - leftColumnWidth);
		}
	}

	/** Agenda view: the line closing the table of the page. */
	public void printAgendaFooter() {
		double y = offsetTop + headerHeight + agendaLine * (font.getSize() + 2 * textPadding);
		line(offsetLeft, y, offsetLeft + contentWidth, y);
	}

	/** Week agenda view: a page with a box a day (the columns) listing its events. */
	public void printWeekAgenda() {
		addPage(Letter.LANDSCAPE);
		printHeader();
		printFooter();
		int days = Math.max(1, xmlParser.columns.length);
		int perColumn = (days + 1) / 2;
		double w = contentWidth / 2, h = contentHeight / perColumn, bar = font.getSize() + 2 * textPadding;
		for (int d = 0; d < xmlParser.columns.length; d++) {
			double x = offsetLeft + (d / perColumn) * w, y = offsetTop + (d % perColumn) * h;
			box(x, y, w, h, dayBodyColor, lineColor);
			box(x, y, w, bar, dayHeaderColor, lineColor);
			text(xmlParser.columns[d], x, y, w);
			int used = 1;
			for (SchedulerXmlParser.Event e : xmlParser.events)
				if (e.col == d && bar * (used + 1) <= h)
					eventBox(e, x + 2, y + bar * used++, w - 4, bar);
		}
	}
}
