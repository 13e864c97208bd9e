// Stand-in for com.pdfjet.Line (PDFjet library, not on Maven Central): a straight stroked line,
// solid or dashed, optionally placed relative to a Box.
package com.pdfjet;

import java.util.regex.Pattern;

public class Line
{
	/** A PDF dash pattern: an array of numbers and a phase, e.g. "[2 2] 0" or "[] 0". */
	private static final Pattern DASH = Pattern.compile("\\[\\s*(\\d+(\\.\\d+)?\\s*)*\\]\\s*\\d+(\\.\\d+)?");

	private double x1, y1, x2, y2;
	private double boxX, boxY;
	private double[] color = { 0, 0, 0 };
	private String pattern = "[] 0";

	public Line()
	{
	}

	public void setStartPoint(double x, double y)
	{
		x1 = x;
		y1 = y;
	}

	public void setEndPoint(double x, double y)
	{
		x2 = x;
		y2 = y;
	}

	public void setColor(double[] color)
	{
		this.color = color;
	}

	/** Dash pattern in PDF syntax, e.g. "[3 3] 0"; null or empty means a solid line. */
	public void setPattern(String pattern)
	{
		if (pattern == null || pattern.trim().isEmpty())
		{
			this.pattern = "[] 0";
			return;
		}
		if (!DASH.matcher(pattern.trim()).matches())
			throw new IllegalArgumentException("Not a PDF dash pattern: " + pattern);
		this.pattern = pattern.trim();
	}

	/** Makes the points relative to the top-left corner the box has now. */
	public void placeIn(Box box)
	{
		boxX = box.x;
		boxY = box.y;
	}

	public void drawOn(Page page)
	{
		page.append("q " + PDF.rgb(color) + " RG " + pattern + " d "
				+ PDF.num(boxX + x1) + " " + page.y(boxY + y1) + " m "
				+ PDF.num(boxX + x2) + " " + page.y(boxY + y2) + " l S Q");
	}
}
